package com.selnovo.tutan.logic.tasks;

import com.selnovo.droidtasks.Task;
import com.selnovo.droidtasks.TaskFactory;

/**
 * Factory for creation of SimpleAsyncTask.
 *
 * @param <I> described in {@link SimpleAsyncTask}
 * @param <O> described in {@link SimpleAsyncTask}
 */
public abstract class SimpleServiceTaskFactory<I, O> implements TaskFactory<I, O> {

    @Override
    public Task<I, O> createTask(long id, final I input) {
        // The id is not used. Each call wraps performTask in a new task bound to the given input.
        return new SimpleAsyncTask<I, O>(input) {
            @Override
            protected O runInBackground(I input) {
                return performTask(input);
            }
        };
    }

    /**
     * Runs on a background thread and may throw; exceptions reach the task's error delivery.
     */
    protected abstract O performTask(I input);
}
