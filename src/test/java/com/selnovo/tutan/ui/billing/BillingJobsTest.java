/*
 * Exercises the postpaid billing screen against the stub server: the invoice lists, the switch
 * between email and SMS invoice delivery, opening the last invoice document, paying through the
 * payment page, and setting up or cancelling direct debit. openBilling signs in as a postpaid
 * number and waits for the content to load, and it stores the MainScreen that the dialog helpers
 * use later. Assertions read both the widgets and the account's "billing" JSON in the stub
 * server's state, so every server-side change can be checked directly.
 */
package com.selnovo.tutan.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovo.tutan.R;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.topup.InvoicePaymentFragment;
import com.selnovo.tutan.ui.topup.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

    /**
     * Set only by openBilling, so openCollection and the payment steps depend on openBilling
     * having run first in the same test.
     */
    private MainScreen screen;

    private BillingPostpaidFragment openBilling() {
        screen = MainScreen.open("777000222", "654321", ScreenItem.POSTPAID_BILLING);
        BillingPostpaidFragment billing = screen.fragment(BillingPostpaidFragment.class);
        // The content becomes visible only once the billing data has loaded, so later reads see
        // filled lists.
        MainScreen.waitFor(() -> billing.content.getVisibility() == View.VISIBLE);
        return billing;
    }

    private static JsonObject billingData() {
        // The stub server's live billing record for the account; changes the app sends show up
        // here.
        return StubServer.state().accounts.get("777000222").get("billing");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Button button(AlertDialog dialog, int which) {
        return dialog.getButton(which);
    }

    private CollectionDialog openCollection(BillingPostpaidFragment billing) {
        MainScreen.click(billing.collectionButton);
        CollectionDialog dialog = screen.fragment(CollectionDialog.class);
        // The positive button turns on once the dialog's data has loaded, so the test waits for
        // that before filling fields.
        MainScreen.waitFor(() -> button((AlertDialog) dialog.getDialog(), DialogInterface.BUTTON_POSITIVE).isEnabled());
        return dialog;
    }

    @Test
    public void unpaidAndPaidInvoicesAreListed() {
        BillingPostpaidFragment billing = openBilling();
        // a header, then each invoice followed by a divider
        assertEquals(3, billing.unpaidList.getChildCount());
        assertEquals("77700022201", text(billing.unpaidList.getChildAt(1), R.id.documentNumber));
        // Amounts use a comma as the decimal separator followed by the currency, as in 499,00 Kč.
        assertEquals("499,00 Kč", text(billing.unpaidList.getChildAt(1), R.id.amount));
        assertEquals("No", text(billing.unpaidList.getChildAt(1), R.id.afterDueDate));
        assertEquals(3, billing.paidList.getChildCount());
        assertEquals("77700022202", text(billing.paidList.getChildAt(1), R.id.documentNumber));
        assertEquals("455,50 Kč", text(billing.paidList.getChildAt(1), R.id.amount));
        assertEquals(View.GONE, billing.unpaidEmptyText.getVisibility());
    }

    @Test
    public void invoiceDeliverySwitchesBetweenEmailAndSms() {
        BillingPostpaidFragment billing = openBilling();
        assertTrue(billing.billingByEmailSwitch.isChecked());
        MainScreen.click(billing.billingByEmailSwitch);
        // The change is sent asynchronously, so the test waits for both the new stored method and
        // the toast.
        MainScreen.waitFor(() -> "SMS".equals(billingData().get("invoiceDeliveryMethod").getAsString())
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invoice delivery changed.", ShadowToast.getTextOfLatestToast());

        // Maintenance makes the server refuse, so this second toggle back to email fails and the
        // switch returns to unchecked.
        StubServer.state().maintenance = true;
        MainScreen.click(billing.billingByEmailSwitch);
        MainScreen.waitFor(() -> !billing.billingByEmailSwitch.isChecked());
        assertEquals("Invoice delivery could not be changed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastInvoiceDocumentOpens() {
        BillingPostpaidFragment billing = openBilling();
        MainScreen.click(billing.downloadLastButton);
        Intent document = screen.nextViewIntent();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        // The data string is passed as the assertion message; the document URL ends with the last
        // invoice's number.
        assertTrue(document.getDataString(), document.getDataString().endsWith("/documents/77700022201"));
    }

    @Test
    public void invoicesArePaidThroughThePaymentPage() throws Exception {
        BillingPostpaidFragment billing = openBilling();
        MainScreen.click(billing.payButton);
        AlertDialog dialog = (AlertDialog) screen.fragment(InvoicePaymentFragment.class).getDialog();
        Button pay = button(dialog, DialogInterface.BUTTON_POSITIVE);
        MainScreen.waitFor(pay::isEnabled);
        TextView amount = dialog.findViewById(R.id.amount);
        // The hint holds the unpaid total, which is also the largest amount accepted.
        assertEquals("499.00", amount.getHint().toString());

        amount.setText("500");
        MainScreen.click(pay);
        // 500 is more than 499.00, so the field shows an error and no payment page opens.
        assertEquals("At most 499.00", amount.getError().toString());
        // an empty amount pays the unpaid total shown as its hint, the number is the signed-in one
        amount.setText("");
        MainScreen.click(pay);
        // The payment page is completed through the screen helper, and the app then reports the
        // payment with a toast.
        screen.pay(screen.nextViewIntent(), "Pay");
        assertEquals("Payment received, thank you.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directDebitIsSetUpAndCancelled() {
        BillingPostpaidFragment billing = openBilling();
        assertEquals("Set up direct debit", billing.collectionButton.getText().toString());
        CollectionDialog dialog = openCollection(billing);
        dialog.accountNumber.setText("19");
        dialog.collectionLimit.setText("500");
        dialog.bankCode.setSelection(1);
        // Account number 19 with bank position 1 is accepted; the server stores that bank as code
        // "0300" and the limit as 500.0.
        MainScreen.click(button((AlertDialog) dialog.getDialog(), DialogInterface.BUTTON_POSITIVE));
        MainScreen.waitFor(() -> billing.collectionButton.getText().toString().equals("Change direct debit"));
        assertEquals("Direct debit saved.", ShadowToast.getTextOfLatestToast());
        JsonObject collection = billingData().getAsJsonObject("collectionPayment");
        assertEquals("19", collection.get("accountNumber").getAsString());
        assertEquals("0300", collection.get("bankCode").getAsString());
        assertEquals(500.0, collection.get("limit").getAsDouble(), 0.001);

        CollectionDialog change = openCollection(billing);
        assertEquals("19", change.accountNumber.getText().toString());
        // Reopening the dialog fills in the stored account and selects the stored bank, shown by
        // name.
        assertEquals("Bank Three", change.bankCode.getSelectedItem().toString());
        // The negative button cancels direct debit, which removes collectionPayment from the
        // server and resets the button text.
        MainScreen.click(button((AlertDialog) change.getDialog(), DialogInterface.BUTTON_NEGATIVE));
        MainScreen.waitFor(() -> billing.collectionButton.getText().toString().equals("Set up direct debit"));
        assertEquals("Direct debit cancelled.", ShadowToast.getTextOfLatestToast());
        assertFalse(billingData().has("collectionPayment"));
    }

    @Test
    public void directDebitChecksTheAccountNumberAndTheLimit() {
        CollectionDialog dialog = openCollection(openBilling());
        dialog.accountPrefix.setText("1234567");
        dialog.accountNumber.setText("18");
        dialog.collectionLimit.setText("10000");
        MainScreen.click(button((AlertDialog) dialog.getDialog(), DialogInterface.BUTTON_POSITIVE));
        // A seven-digit prefix and account number 18 are both marked as wrong format, while 19
        // passed in the previous test.
        assertEquals("Wrong number format", dialog.accountPrefix.getError().toString());
        assertEquals("Wrong number format", dialog.accountNumber.getError().toString());
        // The limit is capped at 9999, so 10000 is refused.
        assertEquals("At most 9999", dialog.collectionLimit.getError().toString());
        dialog.accountNumber.setText("");
        MainScreen.click(button((AlertDialog) dialog.getDialog(), DialogInterface.BUTTON_POSITIVE));
        // An empty account number gets "Required" instead of the format error, and nothing reaches
        // the server.
        assertEquals("Required", dialog.accountNumber.getError().toString());
        assertFalse(billingData().has("collectionPayment"));
    }
}
