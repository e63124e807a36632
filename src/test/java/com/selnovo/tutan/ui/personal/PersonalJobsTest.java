/*
 * Drives the personal-data and password screens through the real main screen under Robolectric and
 * checks both the widgets and the customer record that StubServer holds afterwards. Each test
 * opens a screen with the inherited open helper, reads and edits fields through the lookup helpers
 * edit, box and street, and taps with click, which turns the main loop once. Server answers arrive
 * later, so results are awaited with waitFor on a toast, a visibility or the server state before
 * anything is asserted. All lookups go through the shared view field, so it must be assigned at
 * the start of every test before any helper is used.
 */
package com.selnovo.tutan.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.ui.main.ScreenItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cz.garrimex.sazkamobil.R;
import stubserver.StubServer;

/**
 * Personal data and the password, from the main screen against the
 * server stand-in.
 */
public class PersonalJobsTest extends SelfCareHarness {

    /**
     * Root view of the fragment under test, read by every lookup helper; the recreate test reads
     * the rebuilt screen through controller instead, because this reference still points at the
     * old one.
     */
    private View view;

    /**
     * Waits for personal_view to become visible so that the form is already filled from the server
     * before a test reads a field; asserting earlier would see empty fields.
     */
    private PersonalFragment openPersonal(String number, String password) {
        PersonalFragment fragment = open(number, password, ScreenItem.COMMON_PERSONAL);
        view = fragment.getView();
        waitFor(() -> view.findViewById(R.id.personal_view).getVisibility() == View.VISIBLE);
        return fragment;
    }

    private EditText edit(int id) {
        return (EditText) view.findViewById(id);
    }

    private CheckBox box(int id) {
        return (CheckBox) view.findViewById(id);
    }

    /**
     * The home and billing sections reuse one layout, so the street field is searched inside the
     * given section; searching from view would return whichever personal_street comes first.
     */
    private EditText street(int addressId) {
        return (EditText) view.findViewById(addressId).findViewById(R.id.personal_street);
    }

    /**
     * Goes through click, so the main loop turns once after the tap and a locally set field error
     * is visible at once.
     */
    private void save() {
        click(view.findViewById(R.id.personal_save));
    }

    /**
     * Changes name, e-mail, street and four consent boxes, then checks that the stored record
     * holds them in emailMktConsent, phoneMktConsent, samSmsMktConsent and profillingConsent, that
     * a changed e-mail is stored as unverified, and that the verify button then marks it verified.
     */
    @Test
    public void personalDataIsLoadedEditedSavedAndReadBackAndTheEmailVerified() {
        openPersonal(PREPAID, PREPAID_PASSWORD);
        assertEquals("Petra", edit(R.id.personal_name).getText().toString());
        assertEquals("Dlouha", street(R.id.personal_home_address).getText().toString());
        // Before any edit a prepaid account shows no verify button and no billing section at all.
        assertEquals(View.GONE, view.findViewById(R.id.personal_email_verify).getVisibility());
        assertFalse(box(R.id.general_consent).isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.personal_billing_address_container).getVisibility());

        edit(R.id.personal_name).setText("Jana");
        edit(R.id.personal_email).setText("jana@mail.example");
        street(R.id.personal_home_address).setText("Kratka");
        box(R.id.general_consent).setChecked(true);
        box(R.id.phone_consent).setChecked(false);
        box(R.id.general_consent_small).setChecked(true);
        box(R.id.profiling_consent).setChecked(false);
        save();
        // String.valueOf turns a missing toast into the text "null", so the check stays false
        // instead of throwing while no toast has been shown yet.
        waitFor(() -> "Your details were saved.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Read only after the save toast; read earlier, the record could still hold the old
        // values.
        JsonObject customer = serverData(PREPAID, "customer");
        assertEquals("Jana", customer.get("firstName").getAsString());
        assertEquals("Kratka", customer.getAsJsonObject("address").get("street").getAsString());
        assertTrue(customer.getAsJsonObject("emailMktConsent").get("value").getAsBoolean());
        assertFalse(customer.getAsJsonObject("phoneMktConsent").get("value").getAsBoolean());
        assertTrue(customer.getAsJsonObject("samSmsMktConsent").get("value").getAsBoolean());
        assertFalse(customer.getAsJsonObject("profillingConsent").get("value").getAsBoolean());
        assertFalse(customer.get("emailIsVerified").getAsBoolean());

        // the save reloads: the form reads back what the server now holds
        waitFor(() -> view.findViewById(R.id.personal_email_verify).getVisibility() == View.VISIBLE);
        assertEquals("jana@mail.example", edit(R.id.personal_email).getText().toString());
        assertTrue(box(R.id.email_consent).isChecked());
        assertFalse(box(R.id.phone_consent).isChecked());
        assertFalse(box(R.id.profiling_consent).isChecked());
        // Verification is checked on the server only after its toast, since the flag is set by the
        // request.
        click(view.findViewById(R.id.personal_email_verify));
        waitFor(() -> "A verification e-mail was sent.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(serverData(PREPAID, "customer").get("emailIsVerified").getAsBoolean());
    }

    /**
     * The malformed e-mail error is asserted right after click without waiting, so it is set
     * before any reply could arrive; the second save instead gets one error per field back from
     * the server.
     */
    @Test
    public void theServersFieldErrorsAreShownAtTheirFieldsAndTheNextSaveIsForced() {
        openPersonal(PREPAID, PREPAID_PASSWORD);
        edit(R.id.personal_email).setText("not an address");
        save();
        assertEquals("Enter a valid e-mail address.", String.valueOf(edit(R.id.personal_email).getError()));

        // Clearing the e-mail drops the earlier local error; the changed name, blank surname and
        // two-digit zip then go to the server, which rejects the save and leaves lastName at
        // Novakova.
        edit(R.id.personal_email).setText("");
        edit(R.id.personal_name).setText("Jana2");
        edit(R.id.personal_surname).setText("");
        ((EditText) view.findViewById(R.id.personal_home_address).findViewById(R.id.personal_zip)).setText("12");
        save();
        waitFor(() -> "Your details could not be saved.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Check the first name.", String.valueOf(edit(R.id.personal_name).getError()));
        assertEquals("Enter the surname.", String.valueOf(edit(R.id.personal_surname).getError()));
        assertEquals("This address was not found.", String.valueOf(street(R.id.personal_home_address).getError()));
        Button saveButton = (Button) view.findViewById(R.id.personal_save);
        // After field errors the button reads "Save anyway", which marks the next save as forced;
        // it reads "Save" again once a save succeeds.
        assertEquals("Save anyway", saveButton.getText().toString());
        assertEquals("Novakova", serverData(PREPAID, "customer").get("lastName").getAsString());

        // a forced save skips the server's checks; only a missing value still stops it
        edit(R.id.personal_surname).setText("Nova");
        save();
        waitFor(() -> "Your details were saved.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A successful save clears the errors left on the fields by the rejected one.
        assertNull(edit(R.id.personal_name).getError());
        assertEquals("Save", saveButton.getText().toString());
        assertEquals("Jana2", serverData(PREPAID, "customer").get("firstName").getAsString());
    }

    /**
     * A postpaid account cannot edit its name, and its billing section is shown with the address
     * hidden until the other-address box is checked.
     */
    @Test
    public void postpaidSendsTheBillingAddressOnlyWhenItIsSwitchedOnAndCannotEditItsName() {
        openPersonal(POSTPAID, POSTPAID_PASSWORD);
        assertFalse(edit(R.id.personal_name).isEnabled());
        assertEquals(View.VISIBLE, view.findViewById(R.id.personal_billing_address_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.personal_billing_address).getVisibility());

        box(R.id.personal_other_billing_address).setChecked(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.personal_billing_address).getVisibility());
        View billing = view.findViewById(R.id.personal_billing_address);
        street(R.id.personal_billing_address).setText("Nadrazni");
        ((EditText) billing.findViewById(R.id.personal_city)).setText("Brno");
        ((EditText) billing.findViewById(R.id.personal_zip)).setText("60200");
        save();
        // Waits on the server state instead of a toast; the billingAddress key is sent only while
        // the box is checked.
        waitFor(() -> serverData(POSTPAID, "customer").has("billingAddress"));
        assertEquals("Brno", serverData(POSTPAID, "customer").getAsJsonObject("billingAddress").get("city").getAsString());
        // After the reload the form shows the box checked and the stored street, so the billing
        // address is read back from the server.
        waitFor(() -> box(R.id.personal_other_billing_address).isChecked()
                && "Nadrazni".equals(street(R.id.personal_billing_address).getText().toString()));

        box(R.id.personal_other_billing_address).setChecked(false);
        save();
        // Unchecking and saving removes the billingAddress key entirely instead of leaving the old
        // value.
        waitFor(() -> !serverData(POSTPAID, "customer").has("billingAddress"));
    }

    /**
     * Fills the old, new and repeated password and taps change through click, so local errors can
     * be asserted right after it.
     */
    private void changePassword(String old, String password, String again) {
        edit(R.id.password_old).setText(old);
        edit(R.id.password_new).setText(password);
        edit(R.id.password_new2).setText(again);
        click(view.findViewById(R.id.password_change));
    }

    /**
     * Success clears the form, and the server stores LoginController.hash of the new password;
     * logging in with it records the number as LAST_LOGGED_USER.
     */
    @Test
    public void passwordIsChangedHashedAndTheNewOneLogsIn() {
        view = open(PREPAID, PREPAID_PASSWORD, ScreenItem.COMMON_PASSWORD).getView();
        changePassword(PREPAID_PASSWORD, "abc987", "abc987");
        waitFor(() -> "Your password was changed.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", edit(R.id.password_new).getText().toString());
        assertEquals(app().getLoginController().hash("abc987"), StubServer.state().accounts.get(PREPAID).passwordHash);

        login(PREPAID, "abc987");
        assertEquals(PREPAID, app().getPreferenceHelper().getString(LoginPreference.LAST_LOGGED_USER, null));
    }

    @Test
    public void aPasswordChangeEndingAfterTheScreenIsRecreatedClearsTheNewForm() {
        view = open(PREPAID, PREPAID_PASSWORD, ScreenItem.COMMON_PASSWORD).getView();
        edit(R.id.password_old).setText(PREPAID_PASSWORD);
        edit(R.id.password_new).setText("abc987");
        edit(R.id.password_new2).setText("abc987");
        // performClick instead of click, so the main loop does not turn before recreate; the
        // change is still under way while the activity is rebuilt, and its result must clear the
        // new screen's form.
        view.findViewById(R.id.password_change).performClick();
        controller.recreate();
        waitFor(() -> "Your password was changed.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((EditText) controller.get().findViewById(R.id.password_new)).getText().toString());
    }

    /**
     * "12345" has five characters and fails the six-character rule on the old field; a mismatched
     * repeat fails on password_new2; idle followed by no toast shows that neither case reached a
     * reply. The six-character "654321" passes both checks, is refused, clears the old field and
     * leaves the stored hash unchanged.
     */
    @Test
    public void passwordChecksLengthAndMatchAndAWrongOldPasswordFails() {
        view = open(PREPAID, PREPAID_PASSWORD, ScreenItem.COMMON_PASSWORD).getView();
        changePassword("12345", "abc987", "abc987");
        assertEquals("The password must have 6 characters.", String.valueOf(edit(R.id.password_old).getError()));
        changePassword(PREPAID_PASSWORD, "abc987", "abc988");
        assertEquals("The new passwords do not match.", String.valueOf(edit(R.id.password_new2).getError()));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        changePassword("654321", "abc987", "abc987");
        waitFor(() -> "Your password could not be changed.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", edit(R.id.password_old).getText().toString());
        assertEquals(app().getLoginController().hash(PREPAID_PASSWORD), StubServer.state().accounts.get(PREPAID).passwordHash);
    }
}
