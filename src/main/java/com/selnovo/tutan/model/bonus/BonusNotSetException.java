/*
 * Unchecked exception that can carry a message or a cause, so code that throws it needs no throws
 * clause.
 */
package com.selnovo.tutan.model.bonus;

public class BonusNotSetException extends RuntimeException {
	public BonusNotSetException(String detailMessage) {
		super(detailMessage);
	}

	public BonusNotSetException(Throwable throwable) {
		super(throwable);
	}

	public BonusNotSetException() {
	}
}
