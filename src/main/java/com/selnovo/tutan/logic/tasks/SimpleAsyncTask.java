package com.selnovo.tutan.logic.tasks;

import android.os.AsyncTask;
import android.os.Build;

import com.selnovo.droidtasks.AbstractTask;
import com.selnovo.tutan.utils.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Adapts AsyncTask to the droidtasks job type Task that has simple input/output of generic types.
 *
 * @param <I> type of input object to the created task that is then available during execution
 * @param <O> type of output object as result of task execution
 */
public abstract class SimpleAsyncTask<I, O> extends AbstractTask<I, O> {

    /**
     * One pool of ten threads that all tasks share, so the threads it starts are reused. Core size
     * equals max size and the queue is unbounded, so the 5000 ms keep-alive never shrinks the pool.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 5000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private final I input;
    private final AsyncTask<I, Void, TaskResult> asyncTask;

    /**
     * Creates new SimpleAsyncTask that is performed with specified input
     * @param input list of arguments that are accessible during task performance
     */
    public SimpleAsyncTask(final I input) {
        super();

        this.input = input;

        this.asyncTask = new AsyncTask<I, Void, TaskResult>() {

            @SafeVarargs
            @Override
            protected final TaskResult doInBackground(I... params) {
                // params is ignored; runTask reads the input stored by the constructor.
                return runTask(params);
            }

            @Override
            protected void onPostExecute(TaskResult taskResult) {
                handleResult(taskResult);
            }

            @Override
            protected void onPreExecute() {
                Log.verbose("SimpleAsyncTask", "PreExecute");
                super.onPreExecute();
            }

            @SafeVarargs
            protected final TaskResult runTask(I... params) {
                Log.verbose("SimpleAsyncTask", "Starting background task.");
                try {
                    // Uses the input captured at construction, not the varargs passed to execute.
                    O output = runInBackground(SimpleAsyncTask.this.input);

                    return new TaskResult(output);
                } catch (Exception e) {
                    Log.verbose("SimpleAsyncTask", "Caught exception in simple task", e);
                    return new TaskResult(e);
                }
            }

            protected void handleResult(TaskResult result) {
                Log.verbose("SimpleAsyncTask", "Background task done.");
                // An exception takes precedence. A null output with no exception is still
                // delivered as a normal result.
                if (result.exception != null) {
                    deliverError(result.exception);
                } else {
                    deliverResult(result.value);
                }
            }
        };
    }

    /**
     * Starts task execution. The background part runs off the UI thread and results are delivered on
     * the UI thread.
     */
    @Override
    protected void run() {
        Log.verbose("SimpleAsyncTask", "Executing SimpleAsyncTask.");
        // From API 11 plain execute runs tasks one after another, so the shared pool is passed
        // explicitly to run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(executor, input);
        } else {
            asyncTask.execute(input);
        }
    }

    /**
     * Cancel the task. Will try to stop it if execution is in progress.
     */
    @Override
    public void cancel() {
        // Interrupts the worker if it is running. A cancelled AsyncTask skips onPostExecute, so
        // neither deliverResult nor deliverError is called.
        asyncTask.cancel(true);
    }


    /**
     * To be implemented by successors. Gets an input from parent task and returns result
     * value that is then transparently sent back to the parent task
     * @param input arguments for task that are available/useful during execution
     * @return result object produced by task and returned to its consumer
     */
    protected abstract O runInBackground(I input);

    /**
     * Exactly one of value and exception is set, depending on which constructor built it.
     */
    private class TaskResult {
        private O value;
        private Exception exception;

        private TaskResult(O value) {
            this.value = value;
        }

        private TaskResult(Exception e) {
            this.exception = e;
        }
    }
}
