/*
 * Tests MainActivity on top of MainScreenHarness. It checks which pager screens each account type
 * gets and the options menu: logout, help, privacy, family member switching and the lottery card.
 * It also checks the return links and push extras that pick a page, and how an unauthorized server
 * answer is handled. loginAndOpen leaves controller and activity set for each test. Started
 * intents are read from the application's shadow; several tests call nextStarted() only to drop an
 * intent queued by the login before triggering the action under test.
 */
package com.selnovo.tutan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.model.overview.BannerAction;
import com.selnovo.tutan.ui.account.AccountManagementActivity;
import com.selnovo.tutan.ui.billing.BillingPostpaidFragment;
import com.selnovo.tutan.ui.browser.GarrimexBrowserActivity;
import com.selnovo.tutan.ui.card.GarrimexCardActivity;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.topup.TopupFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.garrimex.sazkamobil.R;
import stubserver.StubServer;

/**
 * The main screen's jobs: the screens of each account type, the menu, and the links into the app.
 */
public class MainJobsTest extends MainScreenHarness {

    /**
     * Page titles are collected in pager order, so a whole list can be compared at once.
     */
    private List<String> titles() {
        final PagerAdapter adapter = pager().getAdapter();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return titles;
    }

    /**
     * Does not wait and returns null when nothing was started; each call consumes one intent.
     */
    private Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void prepaidLoginShowsPrepaidScreensAndATabOpensItsScreen() {
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        assertEquals(Arrays.asList("Overview", "Bonus", "Top-up", "Packages", "Summary", "Rating", "Measurement",
                "Services", "Personal data", "Password", "Game", "Notifications"), titles());

        // The tabs view's first child holds one view per tab; index 2 is "Top-up" in the prepaid
        // list.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager().getCurrentItem());
        assertTrue(pageFragment(2) instanceof TopupFragment);
    }

    @Test
    public void postpaidLoginShowsPostpaidScreensWithBonusOnlyForVoucherAccounts() {
        loginAndOpen(POSTPAID, POSTPAID_PASSWORD);
        assertEquals(Arrays.asList("Overview", "Billing", "Settings", "Summary", "Rating", "Measurement",
                "Personal data", "Password", "Game", "Notifications"), titles());
        // The first main screen is destroyed before the second login, so only the new one is live.
        controller.pause().stop().destroy();

        // A login answer with voucherReward set puts "Bonus" at index 1 for postpaid too.
        serverData(POSTPAID, "login").addProperty("voucherReward", true);
        loginAndOpen(POSTPAID, POSTPAID_PASSWORD);
        assertEquals("Bonus", titles().get(1));
    }

    @Test
    public void withoutASubscriptionTheMainScreenLogsOut() {
        // Created without any login, so no subscription type is stored; the screen finishes and
        // starts login.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(controller.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPasswordChangeRequestAfterLogoutStillLogsOut() {
        // The login answer asks for a password change; after logout a new main screen must still
        // finish and start login, not the change.
        serverData(PREPAID, "login").addProperty("temporaryPasswordSetUpFlag", true);
        login(PREPAID, PREPAID_PASSWORD);
        app().getLoginController().logout();
        // Drops the intent started by the logout.
        nextStarted();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(controller.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        nextStarted();
        // A stored permanent login is placed before logout so the test can show logout removes it
        // as well.
        preferences().putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER, PREPAID);
        preferences().putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD, "stored");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_logout));
        assertFalse(app().getLoginController().hasFamilyMemberLogin());
        assertNull(preferences().getString(LoginPreference.SUBSCRIPTION_TYPE, null));
        assertNull(preferences().getString(LoginPreference.COOKIE, null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void helpOpensTheBrowserAndPrivacyTheDocument() {
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        shadowOf(activity).clickMenuItem(R.id.action_help);
        final Intent help = nextStarted();
        assertEquals(GarrimexBrowserActivity.class.getName(), help.getComponent().getClassName());
        final GarrimexBrowserActivity browser = Robolectric.buildActivity(GarrimexBrowserActivity.class, help).setup().get();
        final WebView webView = (WebView) browser.findViewById(R.id.webview);
        // The browser loads exactly the address passed in its "arg_url" extra.
        assertEquals(help.getStringExtra("arg_url"), shadowOf(webView).getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        final Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Privacy opens a VIEW intent whose address ends in ".pdf".
        assertTrue(privacy.getDataString().endsWith(".pdf"));
    }

    @Test
    public void familyMenuOpensAccountsAndSwitchesToAnotherMember() {
        // The mother entry gets the postpaid number, a name and the hashed password, so the menu
        // shows "Mum" and switching can log in without typing.
        final String hash = app().getLoginController().hash(POSTPAID_PASSWORD);
        preferences().putString(LoginPreference.FATHER_USER_NUMBER, PREPAID);
        preferences().putString(LoginPreference.MOTHER_USER_NUMBER, POSTPAID);
        preferences().putString(LoginPreference.MOTHER_USER_NAME, "Mum");
        preferences().putString(LoginPreference.MOTHER_USER_PASSWORD, hash);
        loginAndOpen(PREPAID, PREPAID_PASSWORD);

        shadowOf(activity).clickMenuItem(R.id.action_change_accounts);
        assertEquals(AccountManagementActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertEquals("Mum", shadowOf(activity).getOptionsMenu().findItem(R.id.action_menu_mother).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_menu_mother);
        // Switching finishes the current main screen and starts a new one, now for the postpaid
        // account.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(POSTPAID, preferences().getString(LoginPreference.LAST_LOGGED_USER, null));
        assertEquals("POSTPAID", preferences().getString(LoginPreference.SUBSCRIPTION_TYPE, null));
    }

    @Test
    public void switchingMembersDuringMaintenanceShowsTheMaintenanceMessageAndLogsOut() {
        preferences().putString(LoginPreference.FATHER_USER_NUMBER, PREPAID);
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        nextStarted();
        // Maintenance is turned on after the login, so only the switch's login meets it.
        StubServer.state().maintenance = true;
        shadowOf(activity).clickMenuItem(R.id.action_menu_father);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.login_maintenance), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lotteryCardShowsTheNumberAndItsBarcode() {
        serverData(PREPAID, "login").addProperty("cardNumber", "1234567890");
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_garrimex_card).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_garrimex_card);
        final Intent card = nextStarted();
        assertEquals(GarrimexCardActivity.class.getName(), card.getComponent().getClassName());

        final GarrimexCardActivity cardActivity = Robolectric.buildActivity(GarrimexCardActivity.class, card).setup().get();
        // The card screen shows the number with a space between digits; trim drops spaces at the
        // ends.
        assertEquals("1 2 3 4 5 6 7 8 9 0", ((TextView) cardActivity.findViewById(R.id.barcode_number)).getText().toString().trim());
        assertNotNull(((ImageView) cardActivity.findViewById(R.id.barcode_image)).getDrawable());
    }

    @Test
    public void withoutACardTheMenuHidesTheLotteryCard() {
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_garrimex_card).isVisible());
        // A plain prepaid login without a card also leaves account_management hidden.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.account_management).isVisible());
    }

    @Test
    public void topUpReturnLinksOpenTheTopUpScreenWithTheResult() {
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sazkamobil://topup/success")));
        idle();
        // The success link selects page 2, Top-up in the prepaid list, and toasts the success
        // text.
        assertEquals(2, pager().getCurrentItem());
        assertEquals(activity.getString(R.string.topup_payment_sucess), ShadowToast.getTextOfLatestToast());

        // Going back to page 0 first shows that the error link moves the pager again.
        pager().setCurrentItem(0);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sazkamobil://topup/error")));
        idle();
        assertEquals(2, pager().getCurrentItem());
        assertEquals(activity.getString(R.string.topup_payment_failure), ShadowToast.getTextOfLatestToast());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sazkamobil://topup/errorProcessing")));
        idle();
        // The processing error is shown in a dialog rather than a toast.
        final TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.main_topup_failed_message), message.getText().toString());
    }

    @Test
    public void invoiceReturnLinkOpensBillingForPostpaidAndOtherHostsNothing() {
        loginAndOpen(POSTPAID, POSTPAID_PASSWORD);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sazkamobil://topup/success")));
        idle();
        // A postpaid account has no top-up page, so the top-up link leaves the pager on page 0.
        assertEquals(0, pager().getCurrentItem());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sazkamobil://invoice/success")));
        idle();
        assertEquals(1, pager().getCurrentItem());
        // The invoice link selects page 1, which is Billing in the postpaid list.
        assertTrue(pageFragment(1) instanceof BillingPostpaidFragment);
    }

    @Test
    public void pushViewCodesAndBannerActionsOpenTheirScreens() {
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        controller.newIntent(new Intent().putExtra("view", "4"));
        idle();
        // Push code "4" selects page 1 (Bonus) and code "2" selects page 3 (Packages) in the
        // prepaid list.
        assertEquals(1, pager().getCurrentItem());
        controller.newIntent(new Intent().putExtra("view", "2"));
        idle();
        assertEquals(3, pager().getCurrentItem());

        controller.newIntent(new Intent().putExtra("BANNER_ACTION", BannerAction.SERVICES));
        idle();
        // The services banner selects index 7, "Services" in the prepaid list.
        assertEquals(7, pager().getCurrentItem());
        // billing exists only for postpaid: a prepaid account stays where it is
        controller.newIntent(new Intent().putExtra("BANNER_ACTION", BannerAction.BILLING));
        idle();
        assertEquals(7, pager().getCurrentItem());
    }

    @Test
    public void unauthorizedAnswerSendsAPlainLoginBackToLogin() {
        preferences().putString(LoginPreference.LAST_LOGGED_NUMBER, PREPAID);
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        nextStarted();
        // Resetting the server drops the session it knew, so the refresh gets an unauthorized
        // answer.
        StubServer.reset();
        ((TutanPullToRefreshFragment) pageFragment(0)).refresh();
        // Without a permanent login the session type is removed, and login is started after that.
        waitFor(() -> preferences().getString(LoginPreference.SUBSCRIPTION_TYPE, null) == null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unauthorizedAnswerRenewsAPermanentLoginAndReloads() {
        final String hash = app().getLoginController().hash(PREPAID_PASSWORD);
        // A stored permanent login with the hashed password lets the app log in again by itself on
        // an unauthorized answer.
        preferences().putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER, PREPAID);
        preferences().putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD, hash);
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        final String oldCookie = preferences().getString(LoginPreference.COOKIE, null);
        StubServer.reset();
        ((TutanPullToRefreshFragment) pageFragment(0)).refresh();
        // The renewal restarts the main screen: this one finishes, a new MainActivity starts, and
        // a new cookie replaces the old one.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(preferences().getString(LoginPreference.SUBSCRIPTION_TYPE, null));
        assertFalse(oldCookie.equals(preferences().getString(LoginPreference.COOKIE, null)));
    }
}
