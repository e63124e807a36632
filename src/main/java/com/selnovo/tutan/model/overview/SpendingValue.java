/*
 * Read-only holder of one int value, zero unless set from outside.
 */
package com.selnovo.tutan.model.overview;

public class SpendingValue {

	private int value;

	public SpendingValue() {
	}

	public int getValue() {
		return value;
	}
}
