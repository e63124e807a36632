/*
 * Base fragment that loads its data through the shared task manager and supports pull-to-refresh.
 * Subclasses supply task factories, registered in onViewCreated, and the ids of the tasks to run.
 * On each resume, results cached for this fragment in FragmentDataCache are replayed to
 * onTaskSuccess or onTaskFailure, and all tasks are started only when none exist. Results of its
 * own tasks are cached and end the refresh spinner once none of them is still running, while
 * results of other tasks are only forwarded.
 */
package com.selnovo.tutan.ui.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selnovo.droidtasks.TaskFactory;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.utils.TaskUtils;

import java.util.Collection;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Provides common interace for task regisration and handling,
 * as well as pull to refresh features.
 */
public abstract class TutanPullToRefreshFragment extends Fragment implements TaskManager.TaskCallback<Object, Object>,
        OnRefreshListener {

    private TaskManager taskManager;
    /**
     * Null when the subclass has no refresh layout; every use checks for that.
     */
    private PullToRefreshLayout refreshLayout;
    protected Form form;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        taskManager = TaskUtils.getTaskManager();

        form = Form.create(getResources());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // enables pulltorefresh feature
        refreshLayout = getRefreshLayout();
        if (refreshLayout != null) {
            // Every child can start the pull, and refresh gestures are sent to onRefreshStarted on
            // this fragment.
            ActionBarPullToRefresh.from(getActivity())
                    .allChildrenArePullable()
                    .options(Options.create()
                            .scrollDistance(.2f)
                            .build())
                    .listener(this)
                    .setup(refreshLayout);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before onResume, which may start these tasks. A factory already registered for the
        // same id in the shared manager is kept.
        for (TaskFactoryRegistration registration : getTaskRegistrations()) {
            if (!taskManager.hasFactory(registration.taskId)) {
                taskManager.registerFactory(registration.factory, registration.taskId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before the tasks below are started, so their completions reach this fragment.
        taskManager.registerCallback(this);
        FragmentDataCache dataCache = FragmentDataCache.getInstance();
        Collection<FragmentDataCache.CachedResult> results = dataCache.getResults(this);
        if (results != null && !results.isEmpty()) {
            for (FragmentDataCache.CachedResult result : results) {
                // Flagged entries come from onSuccess. The others hold the Throwable stored by
                // onError, hence the cast.
                if (result.isFlagged()) {
                    onTaskSuccess(result.getId(), result.getTag(), result.getPayload());
                } else {
                    onTaskFailure(result.getId(), result.getTag(), (Throwable) result.getPayload());
                }
            }
        } else {
            // A null or empty cache, for example when nothing is stored yet for this fragment,
            // means a fresh load.
            loadData();
        }
    }

    @Override
    public void onPause() {
        this.taskManager.unregisterCallback(this);
        super.onPause();
    }

    @Override
    public void onRefreshStarted(View view) {
        loadData();
    }

    /**
     * Unlike a resume, this ignores cached results and always reloads. It shows the spinner
     * itself, since no pull gesture started it.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadData();
    }

    /**
     * Starts every task id with a null argument after onPrepareLoad; getTaskIds must not return
     * null here.
     */
    private void loadData() {
        onPrepareLoad();
        for (long taskId : getTaskIds()) {
            taskManager.startTask(taskId, null);
        }
    }

    /**
     * Example: with ids A and B, A's callback while B still runs leaves the spinner on, and B's
     * callback then ends it.
     */
    private void stopRefreshIfDone() {
        if (refreshLayout != null && noTasksRunning()) {
            refreshLayout.setRefreshComplete();
        }
    }

    /**
     * ANDs "not running" over all ids, so an empty id list counts as done.
     */
    private boolean noTasksRunning() {
        boolean noTasksRunning = true;
        for (long taskId : getTaskIds()) {
            noTasksRunning &= !taskManager.isTaskRunning(taskId);
        }
        return noTasksRunning;
    }

    @Override
    public void onSuccess(long taskId, Object tag, Object result) {
        // Only this fragment's own tasks are cached and checked for the spinner. Results of other
        // tasks in the shared manager still go to onTaskSuccess.
        if (getTaskIds() != null && getTaskIds().contains(taskId)) {
            stopRefreshIfDone();
            FragmentDataCache.getInstance().store(this, result, tag, taskId, true);
        }
        onTaskSuccess(taskId, tag, result);
    }

    @Override
    public void onError(long taskId, Object tag, Throwable error) {
        if (getTaskIds() != null && getTaskIds().contains(taskId)) {
            stopRefreshIfDone();
            // Stored with the flag false, which onResume reads to replay it as a failure.
            FragmentDataCache.getInstance().store(this, error, tag, taskId, false);
        }
        onTaskFailure(taskId, tag, error);
    }

    /**
     * Requires an AppCompatActivity host; this method and hideProgress toggle its indeterminate
     * progress indicator.
     */
    public void showProgress() {
        ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
    }

    public void hideProgress() {
        ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * Returns layout containing pull to refresh.
     *
     * @return pull to refresh layout
     */
    protected abstract PullToRefreshLayout getRefreshLayout();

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
     * Called at the start of every load: a resume with no cache, a pull gesture or refresh.
     */
    protected void onPrepareLoad() {
        // to be overridden if needed
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Class that encapsulates task factory for fragment
     */
    public static class TaskFactoryRegistration {

        /**
         * Read by onViewCreated when it registers factories.
         */
        long taskId;
        TaskFactory<?, ?> factory;

        public TaskFactoryRegistration(long taskId, TaskFactory<?, ?> factory) {
            this.taskId = taskId;
            this.factory = factory;
        }
    }
}
