/*
 * Callback a presenter runs once per attached view through forEachView.
 */
package com.selnovo.tutan.structure;

public interface OnViewExecutable<V extends StructureView> {

    void execute(V view);
}
