/*
 * Robolectric tests of the prepaid package and service screens and the postpaid settings screen
 * against account data held by StubServer. Each test first shapes the account JSON with account or
 * ownData, opens a main-screen tab, finds rows by their text with waitForRow or row, confirms
 * dialogs with confirm, and then checks both the widgets and the account JSON. setUp calls reset
 * and tearDown calls finish on the shared screens helper, so every test starts its activities
 * afresh. Requests finish later, so results are awaited with waitFor on a toast, a row or the
 * server state.
 */
package com.selnovo.tutan.ui.productservice;

import static com.selnovo.tutan.ui.login.LoginTestSupport.click;
import static com.selnovo.tutan.ui.login.LoginTestSupport.waitFor;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.POSTPAID;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.PREPAID;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.account;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.confirm;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.ownData;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.row;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.text;
import static com.selnovo.tutan.ui.productservice.ProductServiceTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;
import com.selnovo.tutan.ui.login.LoginTestSupport;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cz.garrimex.sazkamobil.R;

@RunWith(RobolectricTestRunner.class)
public class ProductServiceJobsTest {

    /**
     * A new instance per test, as JUnit builds a new test object for each method.
     */
    private final ProductServiceTestSupport support = new ProductServiceTestSupport();

    @Before
    public void setUp() {
        support.screens.reset();
    }

    @After
    public void tearDown() {
        support.screens.finish();
    }

    /**
     * Joins the code of every product in the named list of the account's products with single
     * spaces, so two DATA1G give "DATA1G DATA1G" and an empty list gives "".
     */
    static String codes(String number, String list) {
        StringBuilder codes = new StringBuilder();
        for (JsonElement product : account(number, "products").getAsJsonArray(list)) {
            codes.append(product.getAsJsonObject().get("code").getAsString()).append(' ');
        }
        return codes.toString().trim();
    }

    /**
     * Sets newBalance to 1000 and gives the account DATA1G before the screen is shown; the other
     * data package is then activated in two steps, first listing the collision and then replacing
     * it.
     */
    @Test
    public void packagesShowTheirMetersAndAnotherPackageIsActivatedAfterConfirmingItsCollisions() {
        account(PREPAID, "balance").addProperty("newBalance", 1000);
        ownData("DATA1G");
        // show instead of open, because ownData has already logged in.
        MainActivity main = support.show(ScreenItem.PREPAID_PRODUCT);

        View calls = waitForRow(main, R.id.product_items_voice, R.id.product_item_name, "100 minutes");
        assertEquals("30", text(calls, R.id.product_progress_left_used));
        assertEquals("/100", text(calls, R.id.product_progress_left_total));
        View data = row(main.findViewById(R.id.product_items_data), R.id.product_item_name, "Data 1 GB");
        assertEquals("/1.02", text(data, R.id.product_progress_right_total));
        assertEquals("GB", text(data, R.id.product_progress_units));
        assertEquals(View.GONE, main.findViewById(R.id.send_configuration_container).getVisibility());

        // The tap only records an intent; the test starts the catalog with that intent through
        // screens.start, because Robolectric does not launch it.
        click(data, R.id.product_item_different);
        Intent catalog = shadowOf(main).getNextStartedActivity();
        ProductListActivity list = support.screens.start(ProductListActivity.class, catalog);
        ListView products = list.findViewById(R.id.available_products);
        assertEquals(2, products.getAdapter().getCount());
        // Position 1 picks the second of the two listed products, whose dialog shows Data 5 GB.
        products.performItemClick(null, 1, 1);
        LoginTestSupport.idle();

        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data 5 GB", text(dialog.getWindow().getDecorView(), R.id.product_title));
        DatePicker picker = dialog.findViewById(R.id.product_choose_dialog_picker);
        LocalDate start = LocalDate.now().plusDays(10);
        // DatePicker months count from 0 while Joda's getMonthOfYear counts from 1, so one is
        // subtracted.
        picker.updateDate(start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
        // The first confirmation only shows the collisions: the dialog stays open, the colliding
        // package is on the last line of the text, and the account still owns DATA1G.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView collisions = dialog.findViewById(R.id.collision_text);
        waitFor(() -> collisions.getVisibility() == View.VISIBLE);
        assertTrue(collisions.getText().toString().endsWith("\nData 1 GB"));
        assertEquals("DATA1G", codes(PREPAID, "data"));

        // The second press on the same button activates the package, which replaces DATA1G and is
        // listed as PENDING.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("DATA5G", codes(PREPAID, "data"));
        assertEquals("PENDING", account(PREPAID, "products").getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsString());
    }

    /**
     * After the catalog is recreated exactly one ProductListFragment is present, so recreation
     * does not add the fragment a second time.
     */
    @Test
    public void theCatalogShowsOneListAfterItIsRecreated() {
        MainActivity main = support.open(PREPAID, ScreenItem.PREPAID_PRODUCT);
        waitFor(() -> main.findViewById(R.id.product_items_data).findViewById(R.id.product_choose_new) != null);
        click(main.findViewById(R.id.product_items_data), R.id.product_choose_new);
        ActivityController<ProductListActivity> catalog = Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().recreate();
        assertEquals(1, catalog.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductListFragment).count());
        // The catalog was built outside screens, so it is torn down here.
        catalog.pause().stop().destroy();
    }

    /**
     * After confirmation the voice list shows its choose-new panel in place of rows, and the
     * account's voiceSms list is empty.
     */
    @Test
    public void aPackageIsDeactivatedAfterConfirmationAndTheListShowsTheEmptyPanel() {
        MainActivity main = support.open(PREPAID, ScreenItem.PREPAID_PRODUCT);
        View calls = waitForRow(main, R.id.product_items_voice, R.id.product_item_name, "100 minutes");

        click(calls, R.id.product_item_deactivate);
        confirm();
        waitFor(() -> main.findViewById(R.id.product_items_voice).findViewById(R.id.product_choose_new) != null);
        assertEquals("The package has been deactivated.", ShadowToast.getTextOfLatestToast());
        assertEquals("", codes(PREPAID, "voiceSms"));
    }

    @Test
    public void aDeactivationTheServerRefusesShowsTheFailure() {
        MainActivity main = support.open(PREPAID, ScreenItem.PREPAID_PRODUCT);
        View calls = waitForRow(main, R.id.product_items_voice, R.id.product_item_name, "100 minutes");
        // Removing the package after its row is shown leaves the screen offering it while the
        // server no longer knows it.
        account(PREPAID, "products").getAsJsonArray("voiceSms").remove(0);

        click(calls, R.id.product_item_deactivate);
        confirm();
        waitFor(() -> "The package could not be deactivated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Confirming the renew dialog without changing its choice adds a second DATA1G whose row shows
     * "Being activated" and a valid-from date.
     */
    @Test
    public void renewingAfterTheCurrentEndAddsThePackageAsPending() {
        account(PREPAID, "balance").addProperty("newBalance", 1000);
        ownData("DATA1G");
        MainActivity main = support.show(ScreenItem.PREPAID_PRODUCT);
        View data = waitForRow(main, R.id.product_items_data, R.id.product_item_name, "Data 1 GB");

        click(data, R.id.product_item_refresh);
        confirm();
        View pending = waitForRow(main, R.id.product_items_data, R.id.product_item_valid, "Being activated");
        assertEquals(View.VISIBLE, pending.findViewById(R.id.product_item_validfrom).getVisibility());
        assertEquals("DATA1G DATA1G", codes(PREPAID, "data"));
    }

    @Test
    public void renewingNowWithoutEnoughCreditShowsTheLowCreditMessage() {
        ownData("DATA1G");
        // newBalance 0 is set after ownData, so the package is bought before the credit runs out.
        account(PREPAID, "balance").addProperty("newBalance", 0);
        MainActivity main = support.show(ScreenItem.PREPAID_PRODUCT);
        View data = waitForRow(main, R.id.product_items_data, R.id.product_item_name, "Data 1 GB");

        click(data, R.id.product_item_refresh);
        // The renew dialog is a support-library AlertDialog, fetched through ShadowDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.product_dialog_renew_group_now)).setChecked(true);
        // Choosing the renew-now option switches the dialog message to the product_choose_price
        // string.
        assertEquals(main.getString(R.string.product_choose_price), text(dialog.getWindow().getDecorView(), R.id.product_dialog_renew_message));
        confirm();
        waitFor(() -> "Your credit is too low for this package.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServiceIsSwitchedOnAfterConfirmationAndReadBack() {
        // The second service is set to PENDING before the screen loads, and the Voicemail row then
        // shows a state label instead of a switch.
        account(PREPAID, "services").getAsJsonArray("services").get(1).getAsJsonObject().addProperty("status", "PENDING");
        MainActivity main = support.open(PREPAID, ScreenItem.PREPAID_SERVICE);
        View roaming = waitForRow(main, R.id.service_list, R.id.service_name, "Roaming");
        View voicemail = row(main.findViewById(R.id.service_list), R.id.service_name, "Voicemail");
        assertEquals(View.GONE, voicemail.findViewById(R.id.service_switch).getVisibility());
        assertEquals(View.VISIBLE, voicemail.findViewById(R.id.service_state).getVisibility());
        ToggleButton toggle = roaming.findViewById(R.id.service_switch);
        assertFalse(toggle.isChecked());
        assertFalse(((ToggleButton) row(main.findViewById(R.id.service_list), R.id.service_name, "Premium SMS")
                .findViewById(R.id.service_switch)).isEnabled());

        toggle.performClick();
        // The tap leaves the toggle off; the switch changes only after the dialog is confirmed and
        // the list is reloaded.
        assertFalse(toggle.isChecked());
        confirm();
        // Compares views by identity: the wait ends when the list has been rebuilt with a new
        // Roaming row.
        waitFor(() -> row(main.findViewById(R.id.service_list), R.id.service_name, "Roaming") != roaming);
        View reloaded = row(main.findViewById(R.id.service_list), R.id.service_name, "Roaming");
        assertTrue(((ToggleButton) reloaded.findViewById(R.id.service_switch)).isChecked());
        assertEquals("ACTIVE", account(PREPAID, "services").getAsJsonArray("services").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aServiceChangeTheServerRefusesShowsTheFailure() {
        MainActivity main = support.open(PREPAID, ScreenItem.PREPAID_SERVICE);
        View roaming = waitForRow(main, R.id.service_list, R.id.service_name, "Roaming");
        // Marked disabled after its row is shown, so the screen still offers the switch while the
        // server refuses the change.
        account(PREPAID, "services").getAsJsonArray("services").get(0).getAsJsonObject().addProperty("disabled", true);

        click(roaming, R.id.service_switch);
        confirm();
        waitFor(() -> "The change could not be made. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The postpaid settings screen lists packages and services together and shows the
     * configuration panel, which is GONE on the prepaid screen.
     */
    @Test
    public void postpaidSettingsListProductsAndServicesAndRebuyTheDataPackage() {
        MainActivity main = support.open(POSTPAID, ScreenItem.POSTPAID_SETTINGS);
        View offer = waitForRow(main, R.id.product_items_voice, R.id.product_item_name, "Christmas 200 minutes");
        assertEquals(View.GONE, offer.findViewById(R.id.product_item_rebuy).getVisibility());
        assertNotNull(waitForRow(main, R.id.service_list, R.id.service_name, "Voicemail"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_configuration_container).getVisibility());
        // The package's productInstanceId before the rebuy; a rebuy must leave a different one in
        // the first data entry.
        String before = account(POSTPAID, "products").getAsJsonArray("data").get(0).getAsJsonObject().get("productInstanceId").getAsString();

        View data = row(main.findViewById(R.id.product_items_data), R.id.product_item_name, "Data 10 GB");
        assertEquals("/10.24", text(data, R.id.product_progress_right_total));
        click(data, R.id.product_item_rebuy);
        confirm();
        waitFor(() -> "The package has been activated.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(before.equals(account(POSTPAID, "products").getAsJsonArray("data").get(0).getAsJsonObject().get("productInstanceId").getAsString()));
    }
}
