/*
 * Receives a task's TaskResult; TaskHolder implements it to forward results to callbacks.
 */
package com.selnovo.droidtasks;

interface TaskObserver<T> {
	void onResult(TaskResult<T> result);
}
