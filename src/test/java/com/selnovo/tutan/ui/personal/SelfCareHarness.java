/*
 * Base for the self-care screen tests built on MainScreenHarness. Before each test it re-enables
 * ButterKnife clicks. open logs in, asks the main activity for a screen and finds that screen's
 * fragment, and click taps and then turns the main loop so the next tap is accepted.
 */
package com.selnovo.tutan.ui.personal;

import android.support.v4.app.Fragment;
import android.view.View;

import com.selnovo.tutan.ui.main.MainScreenHarness;
import com.selnovo.tutan.ui.main.ScreenItem;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Shared steps of the personal data, rating, game and push tests, beside the main screen's: a
 * screen chosen on the main screen and taps.
 */
public abstract class SelfCareHarness extends MainScreenHarness {

    @Before
    public void clicksAllowed() throws ReflectiveOperationException {
        // ButterKnife lets one click through per main-loop turn; a test that ended between the two
        // leaves the next one's clicks ignored
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // Made accessible so the field can be written, and set with a null target because the
        // field is static.
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Logs in, opens the main screen and chooses the screen; returns its fragment. */
    protected <F extends Fragment> F open(String number, String password, ScreenItem item) {
        loginAndOpen(number, password);
        activity.showScreen(item);
        // Lets the fragment transaction run before the fragment manager is searched; without it
        // the fragment is not listed yet.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the item's fragment class wins; the cast to F is unchecked, so
            // a caller expecting another type fails at its own assignment.
            if (item.getFragmentClass().isInstance(fragment)) {
                return (F) fragment;
            }
        }
        // Fails the test, naming the item, when no fragment of its class was added.
        throw new AssertionError(item + " not shown");
    }

    /** Taps the view and lets the main loop turn, as between two taps of a user. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }
}
