package com.selnovo.droidtasks;

import android.util.Log;

import com.google.common.base.Preconditions;

/**
 * Abstract {@link Task} implementation that handles observer setup, invocation of Runnable
 * intercept and provides simple mechanism for delivering results or errors.
 * 
 */
public abstract class AbstractTask<A, T> implements Task<A, T> {
	
	private TaskObserver<T> observer;

	/**
	 * Sets observer that will receive task results. Factories should do this
	 * before starting the task via {@link #start()}.
	 */
	@Override
	public void setObserver(TaskObserver<T> observer) {
		this.observer = observer;
	}

	/**
	 * Start intercepts call, asserts if observer is set and runs {@link #run()}.
	 */
    @Override
    public final void start() {
        if (TaskConfig.debug)
            Log.d("AbstractTask", "Starting task from AbstractTask.");
        // The observer must be set first, because deliverResult and deliverError call it directly.
        Preconditions.checkArgument(observer != null, "Task observer not set, call setObserver() before start()");
        if (TaskConfig.debug)
            Log.d("AbstractTask", "Run to be invoked");
        // run() executes synchronously on the caller's thread, so a result may be delivered before
        // start() returns.
        run();
	}

    /**
     * Invoked after checking that observer is not null.
     */
    protected abstract void run();
	
	/**
	 * Deliver result to the observer.
	 */
	protected void deliverResult(T result) {
		observer.onResult(TaskResult.success(result));
	}
	
	/**
	 * Deliver error to the observer.
	 */
	protected void deliverError(Throwable e) {
		// A null throwable yields a result whose isError() is false, so callbacks see a success
		// with a null value.
		observer.onResult(TaskResult.<T>failure(e));
	}
}
