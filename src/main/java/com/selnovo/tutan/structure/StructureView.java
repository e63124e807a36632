/*
 * Empty marker type that a view implements so it can attach to a presenter.
 */
package com.selnovo.tutan.structure;

public interface StructureView {

}
