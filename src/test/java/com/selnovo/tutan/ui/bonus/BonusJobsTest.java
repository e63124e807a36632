/*
 * Covers the prepaid bonus screen: choosing a monthly bonus, activating a voucher code, and
 * pairing a lottery card number. ProductServiceTestSupport opens screens for an account and reads
 * or changes that account's data on the stub server, and its screens are reset before and finished
 * after each test. Most actions open a confirmation that confirm() accepts, and the results show
 * up either as server data, as toasts, or as widget state.
 */
package com.selnovo.tutan.ui.bonus;

import static com.selnovo.tutan.ui.login.LoginTestSupport.click;
import static com.selnovo.tutan.ui.login.LoginTestSupport.waitFor;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.PREPAID;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.account;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.confirm;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.ownData;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.row;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.text;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.productservice.ProductServiceTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.garrimex.sazkamobil.R;

@RunWith(RobolectricTestRunner.class)
public class BonusJobsTest {

    private final ProductServiceTestSupport support = new ProductServiceTestSupport();

    @Before
    public void setUp() {
        support.screens.reset();
    }

    @After
    public void tearDown() {
        support.screens.finish();
    }

    @Test
    public void aBonusIsChosenAfterConfirmationAndShownAsChosen() {
        MainActivity main = support.open(PREPAID, ScreenItem.COMMON_BONUS);
        // Rows load asynchronously, so the test waits for the row whose name reads "30 minutes"
        // and keeps it for the click.
        View minutes = waitForRow(main, R.id.bonus_list, R.id.bonus_item_name, "30 minutes");
        assertEquals("Pick one bonus each month", text(main.getWindow().getDecorView(), R.id.bonus_header));

        click(minutes, R.id.bonus_item_submit);
        // Choosing a bonus takes effect only after the confirmation dialog is accepted.
        confirm();
        waitFor(() -> row(main.findViewById(R.id.bonus_list), R.id.bonus_item_name, "30 minutes")
                .findViewById(R.id.bonus_item_chosen).getVisibility() == View.VISIBLE);
        // The server's bonuses array has the chosen flag set on its entry at index 1.
        assertTrue(account(PREPAID, "bonus").getAsJsonArray("bonuses").get(1).getAsJsonObject().get("chosen").getAsBoolean());
    }

    @Test
    public void aVoucherCodeIsActivatedAfterItsCollisionsAreGoneAndAUsedOneIsRefused() {
        // The account is given a data package first, so the second voucher below collides with it.
        ownData("DATA1G");
        MainActivity main = support.show(ScreenItem.COMMON_BONUS);
        // The voucher row appears only after the screen has loaded its data.
        waitFor(() -> main.findViewById(R.id.bonus_voucher_item_select) != null);
        click(main.findViewById(R.id.bonus_voucher), R.id.bonus_voucher_item_select);
        EditText code = main.findViewById(R.id.bonus_voucher_submit_input);
        // Selecting the voucher row reveals the code input.
        assertTrue(code.isShown());

        code.setText("4444555566");
        click(main.findViewById(R.id.bonus_voucher), R.id.bonus_voucher_item_verify_button);
        confirm();
        // This code is already used, so the server refuses it and the refusal appears as a toast.
        waitFor(() -> "This voucher has already been used.".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("1111222233");
        click(main.findViewById(R.id.bonus_voucher), R.id.bonus_voucher_item_verify_button);
        confirm();
        // The toast names each product the voucher's package cannot be combined with, one per
        // line.
        waitFor(() -> "The package cannot be combined with:\nData 1 GB".equals(ShadowToast.getTextOfLatestToast()));

        // Removing the owned package on the server clears the collision, so the same code is
        // retried unchanged.
        account(PREPAID, "products").getAsJsonArray("data").remove(0);
        click(main.findViewById(R.id.bonus_voucher), R.id.bonus_voucher_item_verify_button);
        confirm();
        waitFor(() -> "The voucher has been activated.".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful activation the code field is emptied and the new product is first in
        // the account's data list.
        assertEquals("", code.getText().toString());
        assertEquals("VOUCHER1G", account(PREPAID, "products").getAsJsonArray("data").get(0).getAsJsonObject().get("code").getAsString());
    }

    @Test
    public void aLotteryCardNumberIsPairedAndTheServersRefusalIsShown() {
        MainActivity main = support.open(PREPAID, ScreenItem.COMMON_BONUS);
        View add = main.findViewById(R.id.add_garrimex_card);
        assertEquals(View.VISIBLE, add.getVisibility());

        // The server refuses "12"; its error text becomes the toast and the add button stays
        // visible.
        pair(main, "12");
        assertEquals("business error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, add.getVisibility());

        pair(main, "1234567890");
        // A paired card hides the add button and is stored in the login controller.
        assertEquals(View.INVISIBLE, add.getVisibility());
        assertEquals("1234567890", TutanApplication.getInstance().getLoginController().getCardNumber().get());
    }

    private static void pair(MainActivity main, String number) {
        click(main.getWindow().getDecorView(), R.id.add_garrimex_card);
        // The card dialog is found by its fragment tag, since it is not the activity's own view.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("GarrimexNumberCardDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.card_number)).setText(number);
        click(dialog.getWindow().getDecorView(), R.id.pair_it);
        // The dialog closes both when the server refuses and when it accepts, so waiting for that
        // means the answer has arrived.
        waitFor(() -> !dialog.isShowing());
    }
}
