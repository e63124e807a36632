/*
 * Holds either a success value or an error; only success and failure can build one.
 */
package com.selnovo.droidtasks;

final class TaskResult<T> {
	public static final <T> TaskResult<T> success(T value) {
		return new TaskResult<T>(value, null);
	}

	public static final <T> TaskResult<T> failure(Throwable error) {
		return new TaskResult<T>(null, error);
	}

	private final Throwable error;
	private final T value;

	private TaskResult(T successValue, Throwable exception) {
		this.error = exception;
		this.value = successValue;
	}

	/**
	 * Only the error decides the outcome, so failure(null) reads as a success with a null value.
	 */
	public boolean isError() {
		return error != null;
	}

	public T getValue() {
		return this.value;
	}

	public Throwable getError() {
		return this.error;
	}
}
