/*
 * Read-only pair of whole-number values, current and initial, both zero unless set from outside.
 */
package com.selnovo.tutan.model.overview;

public class DataUsage {

	private int value;

	private int initialValue;

	public DataUsage() {
	}

	public int getValue() {
		return value;
	}

	public int getInitialValue() {
		return initialValue;
	}
}
