package com.selnovo.tutan.model.login;

/**
 * Unchecked exception with constructors for a message, a cause, both, or neither; it needs no
 * throws clause.
 */
public class UnableToLoginException extends RuntimeException {

	public UnableToLoginException() {
	}

	public UnableToLoginException(String detailMessage) {
		super(detailMessage);
	}

	public UnableToLoginException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UnableToLoginException(Throwable throwable) {
		super(throwable);
	}

}
