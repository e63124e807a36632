/*
 * Gives the screen tests one way to reach a signed-in MainActivity. open resets the stub server,
 * ends any earlier session, logs in, builds and sets up the activity and switches it to the
 * requested screen item. The instance keeps the activity controller, which pay needs to hand a
 * return link back to the running activity. click, idle and waitFor all drain the main looper
 * through LoginTestSupport, and fragment and nextViewIntent wait the same way, so no test sleeps.
 */
package com.selnovo.tutan.ui.topup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.ui.login.LoginTestSupport;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Test helper: signs in against the server stand-in, opens the main screen on one tab, waits for the
 * app's background tasks and follows the stand-in's payment page back into the app.
 */
public final class MainScreen {

    /**
     * Kept so pay can deliver a new intent to this same activity instead of building another one.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private MainScreen(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static MainScreen open(String number, String password, ScreenItem item) {
        // The server is reset before login, so the login and every later load see the initial
        // account data.
        StubServer.reset();
        LoginController login = TutanApplication.getInstance().getLoginController();
        // the app's own sign-out first: it drops the shared task manager and cached results, which
        // outlive one test's application
        login.clearSession(false);
        LoginTestSupport.login(number, password);
        // setup runs the activity through create, start and resume, so it is in the foreground
        // before showScreen.
        MainScreen screen = new MainScreen(Robolectric.buildActivity(MainActivity.class).setup());
        screen.activity.showScreen(item);
        idle();
        return screen;
    }

    /** Clicks and lets ButterKnife's debouncing listener enable clicks again (a static flag that outlives a test). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        LoginTestSupport.idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(BooleanSupplier condition) {
        LoginTestSupport.waitFor(condition);
    }

    public <T extends Fragment> T fragment(Class<T> type) {
        // Waits until a resumed fragment of the type exists anywhere in the tree, then searches
        // once more to return it.
        waitFor(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Searches depth-first in the order getFragments returns. A match must be resumed, so a
        // fragment of the type that is not resumed is passed over, and children are searched only
        // for fragments that are added. The first match wins, so with two resumed fragments of one
        // type the earlier one in the tree is returned.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The view intent the app started last (e.g. a payment page or a document), waiting for it. */
    public Intent nextViewIntent() {
        // A one-element array carries the result out of the lambda, which cannot assign a local.
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity and none is returned twice.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the stand-in's payment page of the intent and comes back through its link labelled label. */
    public void pay(Intent paymentPage, String label) throws Exception {
        String page;
        // Fetches the payment page over HTTP from the URL in the intent's data.
        try (InputStream in = new URL(paymentPage.getData().toString()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The pattern takes the href whose link text is exactly label, followed by the next tag.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">" + label + "<").matcher(page);
        // The page text is the failure message, so a missing link shows what the page held.
        assertTrue(page, link.find());
        // newIntent hands the link to the running activity through onNewIntent as a VIEW intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1))));
        idle();
    }
}
