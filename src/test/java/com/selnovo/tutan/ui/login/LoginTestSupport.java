/*
 * Shared helpers for the Robolectric UI tests. They reset StubServer and the stored login values,
 * start activities and later destroy them, log in directly, and type and click. The app's
 * background work reaches the screen through the main looper, which Robolectric runs only when
 * asked; each helper that triggers work therefore idles the looper, and waitFor repeats that until
 * a condition holds. A test calls reset first, start for each screen, and finish at the end.
 */
package com.selnovo.tutan.ui.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the tests: a fresh stand-in and login state, a login, started activities, waiting for tasks. */
public final class LoginTestSupport {

    /**
     * Controllers of every activity started through start, in start order; finish destroys and
     * empties them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Restores the stand-in's accounts and forgets every stored login value. */
    public void reset() {
        StubServer.reset();
        PreferenceHelper preferences = preferences();
        // Every LoginPreference key is removed, so session, stored member logins and the splash
        // count all start empty.
        for (LoginPreference key : LoginPreference.values()) {
            preferences.removePreference(key);
        }
    }

    /** Destroys what the test started, so no old screen stays attached to the shared presenters. */
    public void finish() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or destroyed by the test
            }
        }
        // Cleared so that a finish inside a test followed by tearDown does not destroy the same
        // activities twice.
        started.clear();
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs work the activity posted while starting, such as an immediate start of another
        // screen, before the test looks at it.
        idle();
        return controller.get();
    }

    /** Logs in through the app's LoginController, as its login screen does. */
    public static void login(String number, String password) {
        LoginController loginController = TutanApplication.getInstance().getLoginController();
        // The password is hashed through the controller before the call, the same form in which
        // stored passwords are kept.
        loginController.login(number, loginController.hash(password), false);
    }

    public static PreferenceHelper preferences() {
        return TutanApplication.getInstance().getPreferenceHelper();
    }

    public static String pref(LoginPreference key) {
        // Returns null for a missing key, so tests can tell a removed value from an empty string.
        return preferences().getString(key, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's background tasks have delivered what the condition waits for. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit of 15 seconds, because the background work runs on real threads while
        // the paused looper's clock stands still.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short pause gives worker threads time to post their results before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Fails with an AssertionError when the condition never held within the limit.
        fail("condition not reached");
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        // Peeking does not consume the intent, so the following get takes exactly the intent that
        // was checked.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        // Runs whatever the text change posted, such as enabling or disabling a button, before the
        // helper returns.
        idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
