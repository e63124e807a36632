/*
 * Drives the first-login flow of a new account against StubServer. The flow has three steps:
 * entering the phone number, confirming the SMS code, and saving an email and password; the first
 * test then logs in with that password. Each test starts from a reset server and cleared login
 * preferences through LoginTestSupport, and tearDown destroys every activity it started. The
 * private helpers each move one step forward and wait until the next step's views exist, so they
 * must run in order: requestCode, then confirmCode, then newPassword. Error cases check the toast,
 * and check that the flow stayed on its step with the step's button enabled again.
 */
package com.selnovo.tutan.ui.firstLogin;

import static com.selnovo.tutan.ui.login.LoginTestSupport.click;
import static com.selnovo.tutan.ui.login.LoginTestSupport.nextStarted;
import static com.selnovo.tutan.ui.login.LoginTestSupport.type;
import static com.selnovo.tutan.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.login.LoginTestSupport;
import com.selnovo.tutan.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.garrimex.sazkamobil.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstLoginJobsTest {

    /**
     * One instance per test keeps the controllers of the activities started through it, and
     * tearDown destroys them.
     */
    private final LoginTestSupport support = new LoginTestSupport();

    @Before
    public void setUp() {
        // Runs before every test, so server accounts changed by an earlier test (such as a
        // password set here) do not carry over.
        support.reset();
    }

    @After
    public void tearDown() {
        support.finish();
    }

    private static void waitForToast(FirstLoginActivity activity, int message) {
        // The resource is resolved once; the lambda then only compares strings on each poll until
        // waitFor's timeout.
        String text = activity.getString(message);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends the number and waits for the code step. */
    private static View requestCode(FirstLoginActivity activity, String number) {
        // The window's decor view is the root for every lookup, so views that a later step adds to
        // the same window are found from this one root.
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.first_login_phone_number, number);
        click(screen, R.id.login_send_confirmation);
        // The code field exists only once the number step has passed (the rejection test asserts
        // it stays null), so its presence ends this step.
        waitFor(() -> activity.findViewById(R.id.confirm_code) != null);
        return screen;
    }

    private static void confirmCode(FirstLoginActivity activity, View screen) {
        // Only "1234" gets past the code step; the other test shows "9999" being refused.
        type(screen, R.id.confirm_code, "1234");
        click(screen, R.id.continue_button);
        waitFor(() -> activity.findViewById(R.id.first_login_email) != null);
    }

    /**
     * Nothing is awaited here: a mismatch is toasted at once, and callers that expect a server
     * answer wait for it themselves.
     */
    private static void newPassword(View screen, String password, String again) {
        type(screen, R.id.first_login_email, "filip@example.com");
        type(screen, R.id.first_login_password, password);
        type(screen, R.id.first_login_check, again);
        click(screen, R.id.save_password);
    }

    @Test
    public void firstLoginFromTheLoginPageSetsAPasswordThatThenLogsIn() {
        LoginActivity login = support.start(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.firstLoginButton);
        // nextStarted consumes the intent, and the same intent then starts FirstLoginActivity, so
        // any extras LoginActivity put in it reach the screen.
        Intent intent = nextStarted(login);
        assertEquals(FirstLoginActivity.class.getName(), intent.getComponent().getClassName());

        FirstLoginActivity activity = support.start(FirstLoginActivity.class, intent);
        View screen = requestCode(activity, "777000333");
        waitForToast(activity, R.string.first_login__insert_phone__code_send);
        // The code step shows the number typed in the first step.
        assertEquals("777000333", ((TextView) activity.findViewById(R.id.phone_number)).getText().toString());
        confirmCode(activity, screen);
        newPassword(screen, "112233", "112233");

        // After a successful save the screen sends the user back to LoginActivity and finishes
        // itself.
        Intent back = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The server's record for the number now holds the typed email under
        // customer.contactEmail, which shows the save reached the server.
        assertEquals("filip@example.com",
                StubServer.state().accounts.get("777000333").get("customer").get("contactEmail").getAsString());

        // Destroys both earlier screens before the new login screen starts, so only one screen is
        // attached to the app's shared presenters.
        support.finish();
        // Login is started with the intent first-login sent, as the system would start it.
        LoginActivity again = support.start(LoginActivity.class, back);
        // Pager pages are found by the FragmentPagerAdapter tag "android:switcher:" + pager id +
        // ":" + position; position 0 is the first page.
        View page = again.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.login_view_paper + ":0").getView();
        type(page, R.id.loginEtUserNumber, "777000333");
        type(page, R.id.loginEtPassword, "112233");
        click(page, R.id.loginButtonSubmit);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void numberStepRefusesAnEmptyOrShortNumberAndOneTheServerRejects() {
        FirstLoginActivity activity = support.start(FirstLoginActivity.class);
        View screen = activity.getWindow().getDecorView();

        // With the field empty the check needs no server answer, so the toast is read right after
        // the click without waiting.
        click(screen, R.id.login_send_confirmation);
        assertEquals(activity.getString(R.string.first_login__insert_phone__no_phone), ShadowToast.getTextOfLatestToast());
        // Eight digits is one short of nine and is refused locally as an invalid number.
        type(screen, R.id.first_login_phone_number, "77700033");
        click(screen, R.id.login_send_confirmation);
        assertEquals(activity.getString(R.string.first_login__insert_phone__invalid_phone), ShadowToast.getTextOfLatestToast());

        // a number that already has a password
        type(screen, R.id.first_login_phone_number, "777000111");
        click(screen, R.id.login_send_confirmation);
        // This refusal comes from the server, so the test waits for it; the screen stays on the
        // number step with the send button enabled for another try.
        waitForToast(activity, R.string.first_login__server_error__not_valid_phone_number);
        assertNull(activity.findViewById(R.id.confirm_code));
        assertTrue(activity.findViewById(R.id.login_send_confirmation).isEnabled());
    }

    @Test
    public void codeAndPasswordStepsReportAWrongCodeAMismatchAndAFailedSave() {
        FirstLoginActivity activity = support.start(FirstLoginActivity.class);
        View screen = requestCode(activity, "777000333");

        // A code the server does not accept is answered with its own toast, and the email step
        // does not appear.
        type(screen, R.id.confirm_code, "9999");
        click(screen, R.id.continue_button);
        waitForToast(activity, R.string.first_login__server_error__not_valid_sms_confirmation);
        assertNull(activity.findViewById(R.id.first_login_email));
        // The same screen then takes the accepted code, so a wrong code does not stop the flow.
        confirmCode(activity, screen);

        newPassword(screen, "112233", "112234");
        // Password and confirmation differ by one digit; this is caught before any request, so the
        // toast can be read at once.
        assertEquals(activity.getString(R.string.first_login__new_password__invalid_password), ShadowToast.getTextOfLatestToast());

        // the number got a password meanwhile, so the server refuses to set one
        StubServer.state().accounts.get("777000333").passwordHash = "set elsewhere";
        newPassword(screen, "112233", "112233");
        waitForToast(activity, R.string.first_login__server_error__password_not_set);
        // After the refusal no screen is started, and the save button is enabled again for a
        // retry.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.save_password).isEnabled());
    }
}
