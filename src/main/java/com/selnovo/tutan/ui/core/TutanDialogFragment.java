package com.selnovo.tutan.ui.core;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.selnovo.droidtasks.TaskFactory;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.utils.TaskUtils;

import java.util.Collection;
import java.util.List;

/**
 * Provides common interace for task regisration and handling.
 */
public abstract class TutanDialogFragment extends DialogFragment implements TaskManager.TaskCallback<Object, Object> {

    protected TaskManager taskManager;
    protected Form form;

    /**
     * Task factories are keyed by id in the shared task manager. The first registration wins, and
     * later instances reuse that factory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        taskManager = TaskUtils.getTaskManager();

        form = Form.create(getResources());

        // register task factories (if not already registered)
        for (TaskFactoryRegistration registration : getTaskRegistrations()) {
            if (!taskManager.hasFactory(registration.taskId)) {
                taskManager.registerFactory(registration.factory, registration.taskId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        taskManager.registerCallback(this);
        // The callback is registered first, so tasks started below report back to this fragment.
        // Cached results are replayed instead of rerunning tasks. Tasks start only when nothing is
        // cached for this fragment.
        FragmentDataCache dataCache = FragmentDataCache.getInstance();
        Collection<FragmentDataCache.CachedResult> results = dataCache.getResults(this);
        if (results != null && !results.isEmpty()) {
            for (FragmentDataCache.CachedResult result : results) {
                if (result.isFlagged()) {
                    onTaskSuccess(result.getId(), result.getTag(), result.getPayload());
                } else {
                    // A failure is stored with flag false and its Throwable as payload, so this
                    // cast holds.
                    onTaskFailure(result.getId(), result.getTag(), (Throwable) result.getPayload());
                }
            }
        } else {
            runTasks();
        }
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no results arrive while paused.
        taskManager.unregisterCallback(this);
        super.onPause();
    }

    private void runTasks() {
        // getTaskIds must not return null here, or the loop throws.
        for (long taskId : getTaskIds()) {
            taskManager.startTask(taskId, null);
        }
    }

    @Override
    public void onSuccess(long taskId, Object tag, Object result) {
        // Only results for this fragment's own task ids are cached for replay. Every result is
        // still passed on to onTaskSuccess.
        if (getTaskIds() != null && getTaskIds().contains(taskId)) {
            FragmentDataCache.getInstance().store(this, result, tag, taskId, true);
        }
        onTaskSuccess(taskId, tag, result);
    }

    @Override
    public void onError(long taskId, Object tag, Throwable error) {
        if (getTaskIds() != null && getTaskIds().contains(taskId)) {
            FragmentDataCache.getInstance().store(this, error, tag, taskId, false);
        }
        onTaskFailure(taskId, tag, error);
    }

    /**
     * Returns task factories to be registered with task manager.
     */
    protected abstract List<TaskFactoryRegistration> getTaskRegistrations();

    /**
     * Returns ids for tasks that should be started upon resume if no cached data are
     * available.
     */
    protected abstract List<Long> getTaskIds();

    /**
     * Called when task finished successfully.
     *
     * @param taskId  id of task
     * @param tag     tag of task
     * @param payload payload of task
     */
    protected abstract void onTaskSuccess(long taskId, Object tag, Object payload);

    /**
     * Called when task failed.
     *
     * @param taskId    id of task
     * @param tag       tag of task
     * @param throwable throwable of task
     */
    protected abstract void onTaskFailure(long taskId, Object tag, Throwable throwable);

    /**
     * Class that encapsulates task factory for fragment
     */
    public static class TaskFactoryRegistration {

        /**
         * Package-private fields, read directly in onCreate.
         */
        long taskId;
        TaskFactory<?, ?> factory;

        public TaskFactoryRegistration(long taskId, TaskFactory<?, ?> factory) {
            this.taskId = taskId;
            this.factory = factory;
        }
    }
}
