/*
 * Read-only holder of one double balance, 0.0 unless set from outside.
 */
package com.selnovo.tutan.model.overview;

public class SpendingBalance {

	private double balance;

	public SpendingBalance() {
	}

	public double getBalance() {
		return balance;
	}
}
