/*
 * Covers the three top-up tabs for the prepaid login 777000111. The manual card top-up leaves the
 * app for the stub server's payment page and comes back through its link. The automatic tab offers
 * monthly and flexi top-ups, and the transfer tab sends credit to another number. Each test opens
 * the screen through MainScreen, keeps it in screen for nextViewIntent and pay, and reads or
 * changes the stub server's account JSON through account. Checks the app makes on the device are
 * asserted right after a click, while server answers are waited for.
 */
package com.selnovo.tutan.ui.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnovo.tutan.ui.main.ScreenItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TopupJobsTest {

    /**
     * Set by each open helper; nextViewIntent and pay need it.
     */
    private MainScreen screen;

    private ManualTopUpFragment openManual() {
        screen = MainScreen.open("777000111", "123456", ScreenItem.PREPAID_TOPUP);
        ManualTopUpFragment manual = screen.fragment(ManualTopUpFragment.class);
        // The wait for a visible submit button marks the manual tab as loaded before any field is
        // filled.
        MainScreen.waitFor(() -> manual.submit.getVisibility() == View.VISIBLE);
        return manual;
    }

    private AutomaticTopUpFragment openAutomatic() {
        return openAutomatic(() -> { });
    }

    private AutomaticTopUpFragment openAutomatic(Runnable serverChange) {
        screen = MainScreen.open("777000111", "123456", ScreenItem.PREPAID_TOPUP);
        // The change runs after open has reset the server and before the automatic tab is opened,
        // so the tab's load sees it.
        serverChange.run();
        MainScreen.click(screen.fragment(TopupFragment.class).fragmentSwitchAutomatic);
        AutomaticTopUpFragment automatic = screen.fragment(AutomaticTopUpFragment.class);
        // Either outcome ends the wait. An enabled submit means a loaded form. The error text
        // means the tab could not offer one, as in the test without a last name.
        MainScreen.waitFor(() -> automatic.submit.isEnabled() || automatic.tvError.getVisibility() == View.VISIBLE);
        return automatic;
    }

    private TransferTopUpFragment openTransfer() {
        screen = MainScreen.open("777000111", "123456", ScreenItem.PREPAID_TOPUP);
        MainScreen.click(screen.fragment(TopupFragment.class).fragmentSwitchTransfer);
        return screen.fragment(TransferTopUpFragment.class);
    }

    private static void submit(TransferTopUpFragment transfer, String number, String confirmation, String amount) {
        transfer.etNumber.setText(number);
        transfer.etConfirmation.setText(confirmation);
        transfer.etAmount.setText(amount);
        MainScreen.click(transfer.submit);
        // Waits out the request. When a field check stops the submit, no progress shows and the
        // wait returns at once.
        MainScreen.waitFor(() -> transfer.progress.getVisibility() != View.VISIBLE);
    }

    private static JsonObject account(String number, String part) {
        // Returns the live JSON of the stub server's account, so tests both read the server's
        // state and change it before the app loads it.
        return StubServer.state().accounts.get(number).get(part);
    }

    @Test
    public void manualTopUpOpensThePaymentPageAndTheReturnLinkShowsTheResult() throws Exception {
        ManualTopUpFragment manual = openManual();
        // Two payment types are offered, and selecting the second shows its warning.
        assertEquals(2, manual.paymentTypes.getAdapter().getCount());
        manual.paymentTypes.setSelection(1);
        MainScreen.waitFor(() -> manual.tvWarning.getVisibility() == View.VISIBLE);
        assertEquals("Takes up to 2 days", manual.tvWarning.getText().toString());
        manual.etNumber.setText("777000222");
        manual.etConfirmation.setText("777000222");
        manual.etAmount.setText("500");
        MainScreen.click(manual.submit);

        // Submitting leaves the app with a view intent to the payment page.
        Intent page = screen.nextViewIntent();
        assertTrue(page.getDataString(), page.getDataString().contains("/pay/"));
        screen.pay(page, "Pay");
        assertEquals("Payment received, thank you.", ShadowToast.getTextOfLatestToast());
        // The same page is followed again, this time through its cancel link, to check the failure
        // result.
        screen.pay(page, "Cancel");
        assertEquals("The payment failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualTopUpChecksItsFields() {
        ManualTopUpFragment manual = openManual();
        // Without a hint, the empty number field counts as empty, so the number is reported as
        // required.
        manual.etNumber.setHint(null);
        manual.etAmount.setText("99");
        // The latest dialog is kept so the check below proves that failing fields open no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        MainScreen.click(manual.submit);
        assertEquals("Required", manual.etNumber.getError().toString());
        assertEquals("At least 100", manual.etAmount.getError().toString());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // the hints (the signed-in number) stand in for empty number fields
        manual.etNumber.setHint("777000111");
        // 150 passes the minimum of 100 but brings up a low-amount dialog. Confirming it sends a
        // top-up of 300, not 150.
        manual.etAmount.setText("150");
        MainScreen.click(manual.submit);
        AlertDialog lowAmount = (AlertDialog) ShadowDialog.getLatestDialog();
        MainScreen.click(lowAmount.getButton(DialogInterface.BUTTON_POSITIVE));
        screen.nextViewIntent();
        // Item 0 is the account's existing top-up, so the new one is at index 1.
        JsonObject topup = account("777000111", "topups").getAsJsonArray("items").get(1).getAsJsonObject();
        assertEquals(300, topup.get("amount").getAsInt());
    }

    @Test
    public void manualTopUpOfAnotherOperatorsNumberMarksTheNumber() {
        ManualTopUpFragment manual = openManual();
        manual.etNumber.setText("601000000");
        manual.etConfirmation.setText("601000000");
        manual.etAmount.setText("300");
        MainScreen.click(manual.submit);
        // The number is refused by the server, so the error appears only after its answer.
        MainScreen.waitFor(() -> manual.etNumber.getError() != null);
        assertEquals("This number is not ours.", manual.etNumber.getError().toString());
    }

    @Test
    public void automaticMonthlyTopUpIsCreatedThroughThePaymentPageAndCancelled() throws Exception {
        AutomaticTopUpFragment automatic = openAutomatic();
        // Without a monthly top-up, the inactive group is shown.
        assertEquals(View.VISIBLE, automatic.monthlyInactiveGroup.getVisibility());
        MainScreen.click(automatic.radioMonthly);
        // The server stores the second monthly type as '15th day of the month'.
        automatic.monthlyTypes.setSelection(1);
        automatic.etAmount.setText("400");
        MainScreen.click(automatic.consent);
        MainScreen.click(automatic.submit);

        // Creating it goes through the same payment page as a manual top-up.
        screen.pay(screen.nextViewIntent(), "Pay");
        assertEquals("15th day of the month", account("777000111", "automatic").getAsJsonObject("monthly").get("recurrenceName").getAsString());
        // refresh reloads the tab. The active group then shows the stored amount, and the inactive
        // one hides.
        automatic.refresh();
        MainScreen.waitFor(() -> automatic.monthlyActiveGroup.getVisibility() == View.VISIBLE);
        assertTrue(automatic.monthlyActiveText.getText().toString().contains("400 Kč"));
        assertEquals(View.GONE, automatic.monthlyInactiveGroup.getVisibility());

        // Deleting needs no payment page: the group hides and the server drops its monthly entry.
        MainScreen.click(automatic.monthlyActiveGroup.findViewById(com.selnovo.tutan.R.id.topup_automatic_monthly_delete));
        MainScreen.waitFor(() -> automatic.monthlyActiveGroup.getVisibility() == View.GONE);
        assertFalse(account("777000111", "automatic").has("monthly"));
    }

    @Test
    public void automaticFlexiTopUpSendsItsLimit() {
        AutomaticTopUpFragment automatic = openAutomatic();
        MainScreen.click(automatic.radioFlexi);
        automatic.etLimit.setText("80");
        automatic.etAmount.setText("350");
        MainScreen.click(automatic.consent);
        MainScreen.click(automatic.submit);

        // Only waited for so the request has reached the server before its state is read.
        screen.nextViewIntent();
        JsonObject flexi = account("777000111", "automatic").getAsJsonObject("flexi");
        // limit and amount arrive as the strings typed in.
        assertEquals("80", flexi.get("limit").getAsString());
        assertEquals("350", flexi.get("amount").getAsString());
    }

    @Test
    public void automaticTopUpNeedsAKindAndTheConsent() {
        AutomaticTopUpFragment automatic = openAutomatic();
        automatic.etAmount.setText("400");
        MainScreen.click(automatic.submit);
        // With neither kind chosen, both radio buttons carry the error, and missing consent is
        // flagged too.
        assertEquals("Choose monthly or flexi top-up.", automatic.radioFlexi.getError().toString());
        assertEquals("Choose monthly or flexi top-up.", String.valueOf(automatic.radioMonthly.getError()));
        assertEquals("Please agree to card payments.", automatic.consent.getError().toString());
        // No activity was started, so no payment page was opened.
        assertNull(org.robolectric.Shadows.shadowOf(screen.activity).getNextStartedActivity());
    }

    @Test
    public void automaticTopUpWithoutTheCustomersNameShowsWhy() {
        // An empty lastName on the customer makes the tab show tvError in place of the form.
        AutomaticTopUpFragment automatic = openAutomatic(() -> account("777000111", "customer").addProperty("lastName", ""));
        assertEquals(View.VISIBLE, automatic.tvError.getVisibility());
        assertEquals(View.GONE, automatic.formContainer.getVisibility());
    }

    @Test
    public void creditIsTransferredWithinTheLoginsLimits() {
        submit(openTransfer(), "777000333", "777000333", "100");
        assertEquals("Credit transferred.", ShadowToast.getTextOfLatestToast());
        // The sender starts at 250, as the refusal test below shows unchanged, and drops to 150.
        // The assertion after this one expects the receiver at 250 plus the 100 sent.
        assertEquals(150.0, account("777000111", "balance").get("newBalance").getAsDouble(), 0.001);
        assertEquals(100.0, account("777000333", "balance").get("newBalance").getAsDouble() - 250.0, 0.001);
    }

    @Test
    public void creditTransferChecksNumbersAndLimits() {
        TransferTopUpFragment transfer = openTransfer();
        // Both errors of one submit show together: an eight-digit number and an amount over 1000.
        submit(transfer, "77700033", "777000333", "1001");
        assertEquals("Wrong number format", transfer.etNumber.getError().toString());
        assertEquals("At most 1000", transfer.etAmount.getError().toString());
        submit(transfer, "777000333", "777000333", "49");
        assertEquals("At least 50", transfer.etAmount.getError().toString());
        // No refused transfer touched the sender's balance of 250.
        assertEquals(250.0, account("777000111", "balance").get("newBalance").getAsDouble(), 0.001);
    }

    @Test
    public void creditTransferRefusalsShowTheirMessages() {
        TransferTopUpFragment transfer = openTransfer();
        // The server refuses 777000222 as a receiver.
        submit(transfer, "777000222", "777000222", "100");
        assertEquals("The receiving number is not valid.", ShadowToast.getTextOfLatestToast());
        // 900 is more than the sender's 250 credit.
        submit(transfer, "777000333", "777000333", "900");
        assertEquals("Not enough credit for this transfer.", ShadowToast.getTextOfLatestToast());
        // The flag makes the stub server fail both the transfer and its rollback, which has its
        // own message.
        StubServer.state().transferRollbackFails = true;
        submit(transfer, "777000333", "777000333", "100");
        assertEquals("The transfer failed and could not be reverted. Please call us.", ShadowToast.getTextOfLatestToast());
    }
}
