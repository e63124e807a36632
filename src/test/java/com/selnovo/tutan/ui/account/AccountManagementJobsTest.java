/*
 * Drives AccountManagementActivity, the screen listing the family members whose logins are stored,
 * through adding, editing, removing and validating members. Each member lives in its own
 * LoginPreference keys, and the tests check both the list rows and those stored preferences.
 * LoginTestSupport resets state before each test and finishes started screens after it, while the
 * father's number is stored in setUp so that every list starts with one fixed row. The last part
 * checks that a member added here also appears on the matching login page.
 */
package com.selnovo.tutan.ui.account;

import static com.selnovo.tutan.ui.login.LoginTestSupport.click;
import static com.selnovo.tutan.ui.login.LoginTestSupport.pref;
import static com.selnovo.tutan.ui.login.LoginTestSupport.preferences;
import static com.selnovo.tutan.ui.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.login.LoginTestSupport;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cz.garrimex.sazkamobil.R;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementJobsTest {

    private final LoginTestSupport support = new LoginTestSupport();

    @Before
    public void setUp() {
        support.reset();
        // the father's login, as his login page stores it
        preferences().putString(LoginPreference.FATHER_USER_NUMBER, "777000111");
    }

    @After
    public void tearDown() {
        support.finish();
    }

    private static ListAdapter accounts(AccountManagementActivity activity) {
        // Rows are built through the adapter rather than read from the ListView, because
        // Robolectric lays out no visible children to read.
        return ((ListView) activity.findViewById(R.id.list_of_users)).getAdapter();
    }

    private static View row(AccountManagementActivity activity, int position) {
        return accounts(activity).getView(position, null, activity.findViewById(R.id.list_of_users));
    }

    private static View fill(String name, String number, String password) {
        // fill targets whichever dialog opened last, so it must run right after the click that
        // opens the add or edit dialog; it returns the dialog's view for the next click.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.personal_name, name);
        type(dialog, R.id.login_number, number);
        type(dialog, R.id.login_password, password);
        return dialog;
    }

    @Test
    public void theListIsShownOnceAfterTheScreenIsRecreated() {
        // Recreating the activity must not add the list fragment a second time, so exactly one
        // fragment remains.
        ActivityController<AccountManagementActivity> screen = Robolectric.buildActivity(AccountManagementActivity.class).setup().recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        // This activity was built here rather than through support, so its lifecycle is closed
        // here as well.
        screen.pause().stop().destroy();
    }

    @Test
    public void anAddedMemberIsListedStoredAndShownOnItsLoginPage() {
        AccountManagementActivity activity = support.start(AccountManagementActivity.class);
        assertEquals(1, accounts(activity).getCount());

        click(activity.getWindow().getDecorView(), R.id.add_account);
        // The second member goes into the mother's keys, which the checks below read.
        click(fill("Mom", "777000222", "654321"), R.id.save);

        assertEquals(2, accounts(activity).getCount());
        assertEquals("Mom", ((TextView) row(activity, 1).findViewById(R.id.account)).getText().toString());
        assertEquals("777000222", pref(LoginPreference.MOTHER_USER_NUMBER));
        // The password is stored as its MD5 hex digest, not as typed.
        assertEquals(DigestUtils.md5Hex("654321"), pref(LoginPreference.MOTHER_USER_PASSWORD));

        LoginActivity login = support.start(LoginActivity.class);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages; position 1 is the mother's page.
        View mothersPage = login.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.login_view_paper + ":1").getView();
        assertEquals("Mom", ((TextView) mothersPage.findViewById(R.id.userName)).getText().toString());
        assertEquals("777000222", ((TextView) mothersPage.findViewById(R.id.loginEtUserNumber)).getText().toString());
    }

    @Test
    public void editingAndRemovingChangeTheStoredMember() {
        // Storing the child's keys before the screen opens puts the child in row 1, after the
        // father.
        preferences().putString(LoginPreference.CHILD_USER_NAME, "Kid");
        preferences().putString(LoginPreference.CHILD_USER_NUMBER, "777000333");
        AccountManagementActivity activity = support.start(AccountManagementActivity.class);

        // The row's options button opens the edit dialog already filled with the stored number.
        click(row(activity, 1), R.id.options_btn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("777000333", ((TextView) dialog.findViewById(R.id.login_number)).getText().toString());
        click(fill("Junior", "777000334", "112233"), R.id.save);
        assertEquals("Junior", pref(LoginPreference.CHILD_USER_NAME));
        assertEquals("777000334", pref(LoginPreference.CHILD_USER_NUMBER));
        assertEquals("Junior", ((TextView) row(activity, 1).findViewById(R.id.account)).getText().toString());

        click(row(activity, 1), R.id.close);
        assertEquals(1, accounts(activity).getCount());
        // Removal leaves the number key as an empty string rather than deleting it.
        assertEquals("", pref(LoginPreference.CHILD_USER_NUMBER));
    }

    @Test
    public void saveNeedsANineDigitNumberAndASixCharacterPasswordAndTheFirstRowStays() {
        AccountManagementActivity activity = support.start(AccountManagementActivity.class);
        // The first row's close button is hidden, so the father's login cannot be removed from the
        // list.
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.close).getVisibility());

        click(activity.getWindow().getDecorView(), R.id.add_account);
        // A five-character password keeps save disabled even with a valid nine-digit number.
        View save = fill("", "777000222", "65432").findViewById(R.id.save);
        assertFalse(save.isEnabled());
        // An eight-digit number with a valid password also keeps it disabled.
        View dialog = fill("", "77700022", "654321");
        assertFalse(save.isEnabled());
        type(dialog, R.id.login_number, "777000222");
        // Once both fields are valid save turns on, even though the name is still empty.
        assertTrue(save.isEnabled());
    }

    @Test
    public void theAddButtonGoesOnceAllFourMembersAreStored() {
        preferences().putString(LoginPreference.MOTHER_USER_NUMBER, "777000222");
        preferences().putString(LoginPreference.CHILD_USER_NUMBER, "777000333");
        AccountManagementActivity activity = support.start(AccountManagementActivity.class);
        // Father, mother and child make three rows, so adding is still offered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_account).getVisibility());

        click(activity.getWindow().getDecorView(), R.id.add_account);
        click(fill("Grandpa", "777000444", "123456"), R.id.save);
        assertEquals(4, accounts(activity).getCount());
        // A fourth stored member hides the add button entirely (GONE, not just invisible).
        assertEquals(View.GONE, activity.findViewById(R.id.add_account).getVisibility());
    }
}
