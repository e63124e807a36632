/*
 * Gives main screen tests a common setup: each test starts from a freshly reset server, logs in
 * through the login support helpers, then builds MainActivity the same way the login flow would.
 * The activity and its controller are kept in fields, so subclasses can look up views and later
 * drive the lifecycle to log in again. The remaining helpers read what the screen shows. They pick
 * pager pages by fragment tag and turn per-character digit views back into strings, so tests can
 * compare them with plain text.
 */
package com.selnovo.tutan.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.ui.login.LoginTestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cz.garrimex.sazkamobil.R;
import stubserver.StubServer;

/**
 * Shared steps of the main screen tests: a login against the server stand-in, the main screen
 * started as the login screen starts it, and waiting for the background tasks' results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenHarness {

    /**
     * Two accounts the server knows, each with the password it accepts; tests pick the prepaid or
     * the postpaid overview by number.
     */
    protected static final String PREPAID = "777000111";
    protected static final String PREPAID_PASSWORD = "123456";
    protected static final String POSTPAID = "777000222";
    protected static final String POSTPAID_PASSWORD = "654321";

    /**
     * Set by loginAndOpen; tests use it to pause, stop and destroy the screen before logging in
     * again.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void freshState() {
        // Runs before every subclass test, so server data changed by one test never reaches the
        // next.
        StubServer.reset();
    }

    protected static TutanApplication app() {
        return TutanApplication.getInstance();
    }

    protected static PreferenceHelper preferences() {
        return app().getPreferenceHelper();
    }

    /**
     * Looks up one part of one account's server data by number, then by part name. Tests change
     * the returned object before opening the screen to change what the server answers.
     */
    protected static JsonObject serverData(String number, String part) {
        return StubServer.state().accounts.get(number).get(part);
    }

    /** Logs in through the login controller and opens the main screen. */
    protected MainActivity loginAndOpen(String number, String password) {
        // The login must come first so the activity is created in the logged-in state, as the
        // login screen would start it.
        login(number, password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Flushes work posted during setup so the first layout and fragment transactions are done
        // before the caller looks at views.
        idle();
        return activity;
    }

    protected static void login(String number, String password) {
        LoginTestSupport.login(number, password);
    }

    protected static void idle() {
        LoginTestSupport.idle();
    }

    /** Runs the main looper until the background tasks have delivered what the condition needs. */
    protected static void waitFor(BooleanSupplier condition) {
        LoginTestSupport.waitFor(condition);
    }

    protected ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The fragment the pager shows at position. */
    protected Fragment pageFragment(int position) {
        // Uses the tag a FragmentPagerAdapter gives its pages, built from the pager id and the
        // position.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** The digits a TutanTextView shows, one child per character. */
    protected static String digits(View tutanTextView) {
        final StringBuilder text = new StringBuilder();
        final ViewGroup group = (ViewGroup) tutanTextView;
        // Concatenates the children in order, so a view with children "3", "2", "0" yields "320".
        for (int i = 0; i < group.getChildCount(); i++) {
            text.append(((TextView) group.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /** A price view's whole and cent parts, e.g. "320.00". */
    protected static String price(View priceView) {
        // Two empty digit views give just ".", which callers use as the sign that prices have not
        // loaded yet.
        return digits(priceView.findViewById(R.id.tutan_big)) + "." + digits(priceView.findViewById(R.id.tutan_small));
    }
}
