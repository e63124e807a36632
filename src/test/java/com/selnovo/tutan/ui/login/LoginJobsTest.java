/*
 * Exercises LoginActivity against StubServer. It covers logging in from a family member's pager
 * page, the rules that enable the submit button, and the stay-logged-in dialog with the automatic
 * login it enables. It also covers the links, the version and maintenance refusals, and the splash
 * overlay. Results are read from started intents, toasts, dialogs and values stored under
 * LoginPreference keys. Tests that start the screen more than once call support.finish() between
 * starts so the earlier screen does not stay attached to the shared presenters.
 */
package com.selnovo.tutan.ui.login;

import static com.selnovo.tutan.ui.login.LoginTestSupport.click;
import static com.selnovo.tutan.ui.login.LoginTestSupport.nextStarted;
import static com.selnovo.tutan.ui.login.LoginTestSupport.pref;
import static com.selnovo.tutan.ui.login.LoginTestSupport.preferences;
import static com.selnovo.tutan.ui.login.LoginTestSupport.type;
import static com.selnovo.tutan.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.ui.login.familyMembers.MotherMember;
import com.selnovo.tutan.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cz.garrimex.sazkamobil.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final LoginTestSupport support = new LoginTestSupport();

    @Before
    public void setUp() {
        support.reset();
    }

    @After
    public void tearDown() {
        support.finish();
    }

    /** The view of a family member's login page: 0 father, 1 mother, 2 child, 3 grandpa. */
    static View page(LoginActivity activity, int position) {
        // The tag is built from the pager id and the position, as FragmentPagerAdapter names its
        // fragments; position 1 gives "android:switcher:" + id + ":1".
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.login_view_paper + ":" + position).getView();
    }

    static void submit(View page, String number, String password) {
        // The fields are filled before the click because the button is enabled only while number
        // and password both pass their checks.
        type(page, R.id.loginEtUserNumber, number);
        type(page, R.id.loginEtPassword, password);
        click(page, R.id.loginButtonSubmit);
    }

    @Test
    public void logInOnAMembersPageOpensMainActivityForTheAccountsType() {
        LoginActivity activity = support.start(LoginActivity.class);
        // Page 1 belongs to the mother, and this account is postpaid on the server.
        submit(page(activity, 1), "777000222", "654321");

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The controller keeps both the account type from the server and the member whose page was
        // used.
        assertTrue(TutanApplication.getInstance().getLoginController().isPostpaid());
        assertTrue(TutanApplication.getInstance().getLoginController().getFamilyMember() instanceof MotherMember);
        // The credit transfer limits from the login answer are stored as strings.
        assertEquals("1000", pref(LoginPreference.CREDIT_TRANSFER_MAX_AMOUNT));
        assertEquals("50", pref(LoginPreference.CREDIT_TRANSFER_MIN_AMOUNT));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheFailureMessageAndTheTypedPasswordCleared() {
        LoginActivity activity = support.start(LoginActivity.class);
        View page = page(activity, 0);
        submit(page, "777000111", "654321");

        TextView password = page.findViewById(R.id.loginEtPassword);
        // The cleared password field marks that the failed answer has been handled, so the
        // assertions below run only after it.
        waitFor(() -> password.length() == 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No stored subscription type means no session was created.
        assertNull(pref(LoginPreference.SUBSCRIPTION_TYPE));
        // With the password now empty the submit button is disabled again.
        assertFalse(page.findViewById(R.id.loginButtonSubmit).isEnabled());
        assertEquals(activity.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitNeedsANineDigitNumberAndASixCharacterPasswordAndStoresThePagesMember() {
        View page = page(support.start(LoginActivity.class), 0);
        View button = page.findViewById(R.id.loginButtonSubmit);
        View hint = page.findViewById(R.id.passwordHint);

        // Eight digits keep the button disabled and the hint visible, even with a valid
        // six-character password.
        type(page, R.id.loginEtUserNumber, "77700011");
        type(page, R.id.loginEtPassword, "123456");
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Name and number are stored under the father's keys as they are typed, before any submit,
        // because page 0 is the father's.
        type(page, R.id.userName, "Dad");
        type(page, R.id.loginEtUserNumber, "777000111");
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("Dad", pref(LoginPreference.FATHER_USER_NAME));
        assertEquals("777000111", pref(LoginPreference.FATHER_USER_NUMBER));

        // One character short of six disables the button again.
        type(page, R.id.loginEtPassword, "12345");
        assertFalse(button.isEnabled());
    }

    @Test
    public void stayLoggedInStoresTheLoginTheNextStartLogsInAndASavedSessionResumes() {
        LoginActivity first = support.start(LoginActivity.class);
        View page = page(first, 0);
        ((CheckBox) page.findViewById(R.id.permanentLoginCheckBox)).setChecked(true);
        // With the checkbox on, submit first asks for confirmation in an AlertDialog; the positive
        // button lets the login go ahead.
        submit(page, "777000111", "123456");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        // The stored name is the member of the page used, here "Father".
        assertEquals("Father", pref(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NAME));
        assertEquals("777000111", pref(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER));

        // the session is gone, the stored login is not: the next start logs in by itself
        support.finish();
        // Only the session key is removed; the permanent-login keys stay, so the next start logs
        // in by itself and the server's answer stores "PREPAID" again.
        preferences().removePreference(LoginPreference.SUBSCRIPTION_TYPE);
        LoginActivity second = support.start(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertEquals("PREPAID", pref(LoginPreference.SUBSCRIPTION_TYPE));

        // with the session kept, a start goes on to the main screen at once
        support.finish();
        LoginActivity third = support.start(LoginActivity.class);
        // The session is found during setup and MainActivity is started then, so the intent is
        // read without waiting.
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheStayLoggedInDialogNeitherLogsInNorStoresNorDoesALaterPlainLogin() {
        LoginActivity activity = support.start(LoginActivity.class);
        View page = page(activity, 0);
        ((CheckBox) page.findViewById(R.id.permanentLoginCheckBox)).setChecked(true);
        submit(page, "777000111", "123456");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the cancellation's posted work run before its effects are checked.
        LoginTestSupport.idle();

        // The presenter no longer counts a login as running, which is why the button is enabled
        // again.
        assertFalse(TutanApplication.getInstance().getLoginPresenter().isLoginRunning());
        assertTrue(page.findViewById(R.id.loginButtonSubmit).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(pref(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NAME));

        ((CheckBox) page.findViewById(R.id.permanentLoginCheckBox)).setChecked(false);
        submit(page, "777000111", "123456");
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // A plain login stores the permanent-login name as an empty string, not as a missing
        // value, and the controller reports no member login.
        assertEquals("", pref(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NAME));
        assertFalse(TutanApplication.getInstance().getLoginController().hasFamilyMemberLogin());
    }

    @Test
    public void linksOpenTheSelfCareWebPageFromTheServerAndTheForgottenPasswordPage() {
        LoginActivity activity = support.start(LoginActivity.class);
        View page = page(activity, 0);
        // The web address comes from the server after the screen starts, and the web link needs
        // it, so the test waits for it first.
        waitFor(() -> pref(LoginPreference.WSC_URL) != null);

        click(page, R.id.loginWebLink);
        // The web link opens the address the server supplied; the forgotten-password link opens a
        // fixed page.
        assertEquals("https://www.operator.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        click(page, R.id.forgottenPasswordLink);
        assertEquals("https://selfcare.operator.example/zapomenute-heslo",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void unsupportedVersionShowsTheServersTitleAndMessageAndAButtonToTheStore() {
        // A minimal version above the app's own makes the server refuse the login with a
        // version-unsupported answer.
        StubServer.state().minimalVersion = "999";
        LoginActivity activity = support.start(LoginActivity.class);
        submit(page(activity, 0), "777000111", "123456");

        // The dialog fragment is added only after the background answer arrives, so the test waits
        // for its tag before reading it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("VersionUnsupportedDialogFragment") != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("VersionUnsupportedDialogFragment");
        View dialog = fragment.getDialog().getWindow().getDecorView();
        // Title and text are the ones the server sent, not resources of the app.
        assertEquals("Error", ((TextView) dialog.findViewById(R.id.warning_title)).getText().toString());
        assertEquals("app version unsupported", ((TextView) dialog.findViewById(R.id.warning_info)).getText().toString());

        click(dialog, R.id.update_app);
        // The update button opens the store's details page for the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted(activity).getDataString());
    }

    @Test
    public void maintenanceShowsItsMessage() {
        // With maintenance on, the login answer leads to the maintenance toast.
        StubServer.state().maintenance = true;
        LoginActivity activity = support.start(LoginActivity.class);
        submit(page(activity, 0), "777000111", "123456");

        String message = activity.getString(R.string.login_maintenance);
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is stored as a session after a maintenance answer.
        assertNull(pref(LoginPreference.SUBSCRIPTION_TYPE));
    }

    @Test
    public void splashOverlayShowsOnTheFirstLaunchItsTicketLinkOpensThePageAndItCloses() {
        LoginActivity activity = support.start(LoginActivity.class);
        // The preferences were cleared in setUp, so this is a first launch and the overlay shows.
        View splash = activity.findViewById(R.id.splashLayout);
        assertEquals(View.VISIBLE, splash.getVisibility());

        click(splash, R.id.ticket_check);
        assertEquals("http://www.lottery.example/mobilni-aplikace", nextStarted(activity).getDataString());
        // Opening the ticket page leaves the overlay up; only the save button hides it.
        assertEquals(View.VISIBLE, splash.getVisibility());
        click(splash, R.id.save);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void splashHidesItselfAfterFiveSecondsAndStopsAfterThreeLaunches() {
        // A count of 2 makes this start the third launch, which still shows the overlay, and the
        // fourth start below shows none.
        preferences().putInt(LoginPreference.SPLASH_SHOWN_COUNT, 2);
        LoginActivity third = support.start(LoginActivity.class);
        View splash = third.findViewById(R.id.splashLayout);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Moving the main looper's clock five seconds ahead runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, splash.getVisibility());

        support.finish();
        LoginActivity fourth = support.start(LoginActivity.class);
        assertEquals(View.GONE, fourth.findViewById(R.id.splashLayout).getVisibility());
    }
}
