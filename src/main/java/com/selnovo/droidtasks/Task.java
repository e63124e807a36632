package com.selnovo.droidtasks;

/**
 * Defines basic behavior of the task.
 */
public interface Task<A, T> {

	/**
	 * Observer that is expecting to be notified of Task progress will receive
	 * result of this task execution.
	 */
	void setObserver(TaskObserver<T> observer);

	/**
	 * If implemented, this should start task and notify observer of its result
	 * at the end.
	 */
	void start();

	/**
	 * Even if implemented, it does not have to stop the task.
	 */
	void cancel();
}
