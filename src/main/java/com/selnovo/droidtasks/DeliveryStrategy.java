package com.selnovo.droidtasks;

/**
 * Defines if and how long the cached result will be delivered to newly registered callbacks.
 * 
 */
public interface DeliveryStrategy {

    /**
     * Default strategy which caches the result only if no callback is registered at the time
     * of task completion and delivers it to the first callback registered afterwards.
     */
	public static final DeliveryStrategy NEVER_CACHE = new DeliveryStrategy() {

        @Override
        public boolean shouldCache() {
            return false;
        }

        @Override
        public boolean shouldCacheFor(int numCallbacks) {
            // Caches only when no callback is registered at completion. The next callback to
            // register receives the result, and because shouldCache() is false the cache is then
            // cleared.
            return numCallbacks == 0;
        }

	};

	/**
	 * The result will be cached and delivered to each newly registered callback.
	 * Do not use this strategy lightly, this result will be accessible as long as the manager
	 * is not disposed.
	 */
    public static final DeliveryStrategy ALWAYS_CACHE = new DeliveryStrategy() {
        @Override
        public boolean shouldCache() {
            return true;
        }

        @Override
        public boolean shouldCacheFor(int numCallbacks) {
            // The result is kept until the task is restarted or stopped, since only
            // TaskHolder.cancel clears it under this strategy.
            return true;
        }
    };

    /**
     * Cached result will be kept after delivering it to a newly registered callback.
     */
    boolean shouldCache();

    /**
     * Result will be cached if <code>numCallbacks</code> is matching the condition.
     * 
     * @param numCallbacks
     *            As given by {@link TaskManager#getCallbacks()}.size().
     */
    boolean shouldCacheFor(int numCallbacks);
}
