package com.selnovo.droidtasks;

import android.os.Looper;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * Class handles interaction of Task objects with Activities.
 * 
 * Created tasks can be stopped with their id.
 * Manager also accepts callbacks to handle Task results.
 * 
 */
public final class TaskManager {

	/**
	 * One holder per task id. Holders stay in the map after their task finishes, so cached results
	 * can still be replayed.
	 */
	private final Map<Long, TaskHolder<?, ?>> holders = Maps.newHashMap();
	private final Map<Long, TaskFactory> factories = Maps.newHashMap();
	private final Set<TaskCallback<Object, Object>> callbacks = Sets.newHashSet();

	TaskManager() {
		checkMainThread();
	}

	/**
	 * Registers <code>callback</code> to be notified of Task result. Newly
	 * registered callback also receives results already cached by the tasks
	 * according to their strategy.
	 */
	public <A, T> void registerCallback(TaskCallback<A, T> callback) {
		checkMainThread();
		Preconditions.checkNotNull(callback);

        if (TaskConfig.debug) Log.d("TaskManager", "Registering callback - " + callback.toString());
		// Registering the same callback again replays cached results to it again, though the set
		// holds it only once.
		callbacks.add((TaskCallback<Object, Object>) callback);
		
		// Every holder replays its cached result, so one callback sees the results of all task
		// ids.
		for (TaskHolder<?, ?> holder : holders.values()) {
			holder.registerCallback((TaskCallback<Object, Object>) callback);
		}
	}

	/**
	 * Unregisters <code>Callback</code> from being notified of Task result.
	 */
	public <A, T> void unregisterCallback(TaskCallback<A, T> callback) {
		checkMainThread();
		Preconditions.checkNotNull(callback);

        if (TaskConfig.debug) Log.d("TaskManager", "Unregistering callback - " + callback.toString());
		// Removing a callback that was never registered does nothing, and cached results are not
		// affected.
		callbacks.remove(callback);
	}
	
	public boolean hasFactory(long taskId) {
		return factories.containsKey(taskId);
	}

	public <A, T> void registerFactory(TaskFactory<A, T> factory, long taskId, long...taskIds) {
		checkMainThread();
		if (TaskConfig.debug) Log.v("TaskManager", "Registering factory for tasks ID " + taskId + " " + taskIds);

		Preconditions.checkNotNull(factory);
		
		// Each task id may map to only one factory, but several ids may share a factory.
		putFactory(factory, taskId);
		for (long i : taskIds) {
			putFactory(factory, i);
		}
	}

	private <A, T> void putFactory(TaskFactory<A, T> factory, long taskId) {
		Preconditions.checkArgument(!hasFactory(taskId),
                "Factory for task %d is already registered", taskId);

		factories.put(taskId, factory);
	}

    /**
     * Starts a task with the default delivery strategy.
     * 
     * @see #startTaskWithStrategy(long, Object, DeliveryStrategy)
     */
    public <A, T> void startTask(long taskId, A arg) {
        startTaskWithStrategy(taskId, arg, null);
    }

	/**
	 * Starts a Task with required arguments and registers it in manager.
	 * If there is already running task with the same <code>taskId</code>,
	 * it is canceled/stopped and no result is delivered to the callbacks.
	 * 
	 * @param taskId
	 *            ID of the task with a registered factory.
	 * @param arg
	 *            Task arguments. These should be inputs from the client.
	 * @param strategy
	 *            Defines how and when will be result of this task delivered.
	 */
    public <A, T> void startTaskWithStrategy(long taskId, A arg,
            DeliveryStrategy strategy) {
        if (TaskConfig.debug)
            Log.v("TaskManager", "Starting task ID " + taskId + " with arg "
                    + arg + " and strategy " + strategy);
        Preconditions.checkArgument(hasFactory(taskId),
                "No factory registered for task ID %s", taskId);

        // A null strategy falls back to NEVER_CACHE.
        final DeliveryStrategy deliveryStrategy = strategy != null ? strategy
                : DeliveryStrategy.NEVER_CACHE;
		
		// The old holder is cancelled, which drops its cached result, before a fresh holder
		// replaces it.
		if (holders.containsKey(taskId)) {
			stopTask(taskId);
		}
		
		TaskHolder<A, T> holder = new TaskHolder<A, T>(this, taskId, factories.get(taskId),
						deliveryStrategy);
		holders.put(taskId, holder);
		holder.start(arg);
	}

	/**
	 * Stop the running task with <code>taskId</code>.
	 * 
	 * @param taskId
	 *            ID of the task.
	 */
	public void stopTask(long taskId) {
		checkMainThread();

		boolean existed = hasHolder(taskId);
        if (TaskConfig.debug) Log.v(
                "TaskManager",
                "Task ID " + taskId + " to be removed "
                        + (existed ? "exists" : "does not exist"));
		
        // Cancel before removal so the holder clears its own state. An unknown id does nothing.
        if (existed) {
            TaskHolder<?, ?> holder = holders.get(taskId);
            holder.cancel();
            holders.remove(taskId);
        }
	}

	/**
	 * Determine whether the task is running.
	 */
	public boolean isTaskRunning(long taskId) {
		// False for unknown ids and for holders whose task has already delivered a result.
		TaskHolder<?, ?> holder = holders.get(taskId);
		
		if (holder != null) {
			return holder.isRunning();
		} else {
			return false;
		}
	}

	Set<TaskCallback<Object, Object>> getCallbacks() {
		return callbacks;
	}

	private boolean hasHolder(long taskId) {
		return holders.containsKey(taskId);
	}

	private void checkMainThread() {
		// A thread without a Looper has a null myLooper(), which does not match the main looper.
		Preconditions.checkArgument(Looper.myLooper() == Looper.getMainLooper(),
                "Manager accessed from non-main thread %s",
                Looper.myLooper());
	}

	/**
	 * Interface implemented by Activities or any other clients that handle
	 * tasks.
	 */
	public static interface TaskCallback<A, T> {
		/**
		 * Called with the results of every task in this manager, so implementations should check
		 * taskId.
		 */
		void onSuccess(long taskId, A arg, T result);
		void onError(long taskId, A arg, Throwable e);
	}
}
