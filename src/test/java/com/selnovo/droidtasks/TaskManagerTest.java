/*
 * Exercises TaskManager with tasks whose results the test delivers by hand. Each callback appends
 * "name arg result" to heard, so the list shows exactly what reached the listeners. The tests
 * check that replaced or stopped runs are dropped, that callbacks may unregister during delivery,
 * and that the shared manager does not need a new thread per SimpleAsyncTask run.
 */
package com.selnovo.droidtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnovo.tutan.logic.tasks.SimpleAsyncTask;
import com.selnovo.tutan.ui.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * How the task manager that every screen's tasks run through delivers results: only the current
 * run's, to the callbacks registered at the time, and on a pool whose threads are reused.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private final TaskManager manager = new TaskManager();
    private final List<String> heard = new ArrayList<>();
    private final List<AbstractTask<Object, Object>> started = new ArrayList<>();

    /** Tasks that report only when the test makes them, and whose cancel doesn't stop them. */
    private final TaskFactory<Object, Object> factory = (taskId, arg) -> {
        // Both methods are empty, so a task reports only when the test calls deliverResult, and
        // stopping it cannot prevent the late delivery under test.
        AbstractTask<Object, Object> task = new AbstractTask<Object, Object>() {
            @Override
            protected void run() {
            }

            @Override
            public void cancel() {
            }
        };
        started.add(task);
        return task;
    };

    private TaskManager.TaskCallback<Object, Object> callback(String name, boolean leaves) {
        return new TaskManager.TaskCallback<Object, Object>() {
            @Override
            public void onSuccess(long taskId, Object arg, Object result) {
                heard.add(name + " " + arg + " " + result);
                // With leaves true, the callback unregisters itself inside onSuccess, while the
                // manager is still delivering.
                if (leaves) {
                    manager.unregisterCallback(this);
                }
            }

            @Override
            public void onError(long taskId, Object arg, Throwable e) {
                heard.add(name + " error");
            }
        };
    }

    @Test
    public void aRestartedOrStoppedTaskThatStillReportsDeliversNothing() {
        manager.registerFactory(factory, 1);
        manager.registerCallback(callback("screen", false));
        manager.startTask(1, "first");
        manager.startTask(1, "second");
        // The first run was replaced by the second start, so its late "stale" result is dropped
        // and the task still counts as running.
        started.get(0).deliverResult("stale");
        assertTrue(manager.isTaskRunning(1));
        started.get(1).deliverResult("fresh");
        manager.startTask(1, "third");
        manager.stopTask(1);
        // Stopped before it reports, so "stopped" is dropped as well, leaving only "screen second
        // fresh".
        started.get(2).deliverResult("stopped");

        assertEquals(List.of("screen second fresh"), heard);
        assertFalse(manager.isTaskRunning(1));
    }

    @Test
    public void callbacksMayUnregisterThemselvesWhileAResultIsDelivered() {
        manager.registerFactory(factory, 1);
        for (String name : new String[]{"a", "b", "c"}) {
            manager.registerCallback(callback(name, true));
        }
        manager.startTask(1, "x");
        // Each of a, b and c hears "done" once and then unregisters itself during the delivery.
        started.get(0).deliverResult("done");
        manager.startTask(1, "y");
        started.get(1).deliverResult("again");

        // Three entries, because the second run's "again" finds no callback left.
        assertEquals(3, heard.size());
    }

    @Test
    public void simpleTasksReuseTheThreadsOfOnePool() {
        TaskManager shared = com.selnovo.tutan.utils.TaskUtils.getTaskManager();
        shared.registerFactory((taskId, arg) -> new SimpleAsyncTask<Object, Object>(arg) {
            @Override
            protected Object runInBackground(Object input) {
                return input;
            }
        }, 1);
        // Counts live threads before and after 20 runs made one after another. A new thread per
        // run would add 20, so a smaller rise shows that threads are reused.
        int before = Thread.activeCount();
        for (int i = 0; i < 20; i++) {
            shared.startTask(1, i);
            LoginTestSupport.waitFor(() -> !shared.isTaskRunning(1));
        }
        assertTrue(Thread.activeCount() - before < 20);
    }
}
