/*
 * Builds the task for an id and argument; TaskHolder calls it on each start.
 */
package com.selnovo.droidtasks;

public interface TaskFactory<A, T> {
	Task<A, T> createTask(long taskId, A arg);
}
