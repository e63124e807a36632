package com.selnovo.droidtasks;

import android.util.Log;

import com.selnovo.droidtasks.TaskManager.TaskCallback;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Class handles interaction of Task objects with TaskManager and
 * stores data requiring to restore task state after restart.
 */
final class TaskHolder<A, T> implements TaskObserver<T> {

	private Task task;
	private A argument;
	private final TaskFactory factory;
	private final DeliveryStrategy strategy;
	private final TaskManager manager;
	private final long taskId;
	
	private TaskResult<T> cachedResult;
	private boolean hasCachedResult = false;
	
	private boolean running;

	public TaskHolder(TaskManager manager, long taskId, TaskFactory factory,
			DeliveryStrategy strategy) {
		Preconditions.checkNotNull(factory);
		Preconditions.checkNotNull(strategy);
		this.manager = manager;
		this.taskId = taskId;
		this.factory = factory;
		this.strategy = strategy;
	}
	
	public boolean isRunning() {
		return running;
	}

	/**
	 * Replays the cached result, if there is one, to this single callback only.
	 */
	public void registerCallback(TaskCallback<Object, Object> callback) {
		if (hasCachedResult) {
            if (TaskConfig.debug)
                Log.d("TaskHolder", "Delivering cached result to 1 callback");
			deliverResult(cachedResult, ImmutableSet.of(callback));
			
			if (!strategy.shouldCache()) {
                if (TaskConfig.debug)
                    Log.d("TaskHolder", "Clearing cached result after on-registration delivery");
			    clearCachedResult();
			}
		}
	}
	
	/**
	 * Cancels the previous task and starts a new one with the given argument.
	 */
	public void start(A argument) {
		// Cancelling first clears the previous run's cached result and argument.
		cancel();
		this.argument = argument;
		task = factory.createTask(taskId, this.argument);
		task.setObserver(this);
		// Set before task.start(), because a task may deliver synchronously inside start() and
		// reset running to false.
		running = true;
		task.start();
	}

	public void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		clearCachedResult();
		argument = null;

		running = false;
	}

	@Override
	public void onResult(TaskResult<T> result) {
		// A cancelled task may still report: its result is dropped, as startTask and stopTask promise.
		if (task == null) {
			return;
		}
		// A copy, so a callback may register or unregister callbacks while the result is delivered.
		Set<TaskCallback<Object, Object>> callbacks = ImmutableSet.copyOf(manager.getCallbacks());
		
        // Caching is decided from the number of callbacks present at completion, before delivery.
        if (strategy.shouldCacheFor(callbacks.size())) {
            if (TaskConfig.debug)
                Log.d("TaskHolder", "Caching result after task finish");
            cacheResult(result);
        } else {
			clearCachedResult();
		}
        
        if (TaskConfig.debug)
            Log.d("TaskHolder", "Delivering current result to " + callbacks.size() + " callbacks");
		// Cleared before delivery, so a callback that queries isTaskRunning already sees the task
		// as finished.
		running = false;
		deliverResult(result, callbacks);
	}

	private void cacheResult(TaskResult<T> result) {
		cachedResult = result;
		hasCachedResult = true;
	}
	
	private void clearCachedResult() {
		hasCachedResult = false;
		cachedResult = null;
	}
	
	private void deliverResult(TaskResult<T> result, Set<TaskCallback<Object, Object>> callbacks) {
		for (TaskCallback<Object, Object> callback : callbacks) {
			if (result.isError()) {
				logDelivery("Error", callback);
				// Callbacks receive the argument of the current run.
				callback.onError(taskId, argument, result.getError());
			} else {
				logDelivery("Success", callback);
				callback.onSuccess(taskId, argument, result.getValue());
			}
		}
	}

    private void logDelivery(String type, TaskCallback<Object, Object> callback) {
        if (TaskConfig.debug)
            Log.d("TaskHolder", "Delivering " + type + " result to " + callback.toString());
    }
}
