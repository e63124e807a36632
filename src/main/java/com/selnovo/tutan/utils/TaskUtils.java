package com.selnovo.tutan.utils;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.droidtasks.TaskManagerHolder;

public final class TaskUtils {

    /**
     * Task manager instance.
     */
    private static TaskManager taskManager;

    /**
     * Obtains instance of task manager, it's safe to call it more times (only one instance
     * per process gets created).
     *
     * @return instance of {@link TaskManager}
     */
    public static TaskManager getTaskManager() {
        // Cached after the first lookup. All callers share the manager registered as "DEFAULT".
        if (taskManager == null) {
            taskManager = TaskManagerHolder.getInstance().getManager("DEFAULT");
        }
        return taskManager;
    }

    /**
     * Forces task manager reloading, use very carefully.
     */
    public static void resetTaskManager() {
        // The cache is cleared before removal, so the next getTaskManager fetches a fresh manager
        // from the holder.
        taskManager = null;
        TaskManagerHolder.getInstance().removeManager("DEFAULT");
    }
}
