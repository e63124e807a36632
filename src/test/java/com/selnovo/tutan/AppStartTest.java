/*
 * Checks under Robolectric that startup leaves the application object with its login controller,
 * login presenter and tracker in place. It then checks that the login screen opens fully: resumed,
 * with a four-page pager and a resumed login fragment showing.
 */
package com.selnovo.tutan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cz.garrimex.sazkamobil.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithItsControllersAndShowsTheLoginPages() {
        TutanApplication application = TutanApplication.getInstance();
        assertNotNull(application.getLoginController());
        assertNotNull(application.getLoginPresenter());
        assertNotNull(application.getTracker());

        // setup() drives the activity through create, start, resume and visible, so it must
        // already report RESUMED before the pager is looked up.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(android.arch.lifecycle.Lifecycle.State.RESUMED));

        ViewPager pager = activity.findViewById(R.id.login_view_paper);
        assertEquals(4, pager.getAdapter().getCount());
        // The fragment manager lists every attached fragment, so the check needs one that is both
        // a LoginFragment and resumed, not just present.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof LoginFragment && fragment.isResumed()));
    }
}
