/*
 * Holds the widget info result in memory. load registers this object with the shared task manager
 * and then starts the task, but only if a factory for it exists and it is not already running.
 * onSuccess stores the matching result, which getData returns; until a run succeeds, getData
 * returns null.
 */
package com.selnovo.tutan.logic.widget;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.model.widget.WidgetInfoResponse;
import com.selnovo.tutan.utils.TaskUtils;

/**
 * The widget info that the app keeps between widget updates: the last result of the widget info
 * task (registered by the widgets), which load starts when it is not already running.
 */
public class WidgetDataCache implements TaskManager.TaskCallback<Object, Object> {

    private static final long GET_WIDGET_INFO_TASK = 2131296838L;

    private WidgetInfoResponse data;

    public WidgetInfoResponse getData() {
        return data;
    }

    public void load() {
        TaskManager taskManager = TaskUtils.getTaskManager();
        // The callback is registered before the task starts, so a result that arrives quickly
        // still reaches it. An error leaves the previously stored data as it was.
        taskManager.registerCallback(this);
        if (taskManager.hasFactory(GET_WIDGET_INFO_TASK) && !taskManager.isTaskRunning(GET_WIDGET_INFO_TASK)) {
            taskManager.startTask(GET_WIDGET_INFO_TASK, null);
        }
    }

    @Override
    public void onSuccess(long taskId, Object arg, Object result) {
        if (taskId == GET_WIDGET_INFO_TASK) {
            data = (WidgetInfoResponse) result;
        }
    }

    @Override
    public void onError(long taskId, Object arg, Throwable e) {
    }
}
