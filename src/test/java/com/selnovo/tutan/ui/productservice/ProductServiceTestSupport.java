/*
 * Helpers shared by the package, service and bonus tests, built on LoginTestSupport. They log in
 * through the app, seed packages, open main-screen tabs, read account JSON from StubServer and
 * find list rows by the text of a child view. Only the screens field holds state; every other
 * helper is static. Row lookups scan the direct children of a list, and waitForRow polls until the
 * list exists and holds the row.
 */
package com.selnovo.tutan.ui.productservice;

import static com.selnovo.tutan.ui.login.LoginTestSupport.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.model.product.ProductActivateRequest;
import com.selnovo.tutan.ui.login.LoginTestSupport;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Steps of the package, service and bonus tests: log in at the stand-in, open a main-screen tab, find a list's row. */
public final class ProductServiceTestSupport {

    public static final String PREPAID = "777000111";
    public static final String POSTPAID = "777000222";

    /**
     * Starts and finishes the activities of one test, so each support instance owns its own set.
     */
    public final LoginTestSupport screens = new LoginTestSupport();

    /** Logs in through the app's LoginController. */
    public static void login(String number) {
        // PREPAID gets the first password and every other number the second.
        LoginTestSupport.login(number, PREPAID.equals(number) ? "123456" : "654321");
    }

    /** Logs in and activates a package at once, as a package the account already owns. */
    public static void ownData(String code) {
        login(PREPAID);
        // Activates through ProductController directly with an immediate request, so the package
        // exists before any screen loads, without going through the UI.
        TutanApplication.getInstance().getProductController().activateProduct(ProductActivateRequest.immediate(code, null));
    }

    /** Confirms the dialog shown last and lets the main loop turn. */
    public static AlertDialog confirm() {
        // Casts to the support-library AlertDialog, so a platform dialog shown last throws
        // ClassCastException here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginTestSupport.idle();
        return dialog;
    }

    /** Logs in and shows one tab of the main screen. */
    public MainActivity open(String number, ScreenItem item) {
        login(number);
        return show(item);
    }

    public MainActivity show(ScreenItem item) {
        // Does not log in; the caller must have done so through open, login or ownData.
        MainActivity main = screens.start(MainActivity.class);
        main.showScreen(item);
        LoginTestSupport.idle();
        return main;
    }

    public static JsonObject account(String number, String part) {
        return StubServer.state().accounts.get(number).get(part);
    }

    /** The row of a list whose view with the given id shows the text, or null. */
    public static View row(View list, int id, String text) {
        // A list that is not a ViewGroup throws ClassCastException; only direct children are
        // scanned, each searched with findViewById for the label.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View label = group.getChildAt(i).findViewById(id);
            // instanceof also skips rows without a view of that id, where findViewById gives null.
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list found by listId in the activity holds a row showing the text, and returns it. */
    public static View waitForRow(Activity activity, int listId, int id, String text) {
        // Checks that the list exists first, because row casts it and would fail on null.
        waitFor(() -> activity.findViewById(listId) != null && row(activity.findViewById(listId), id, text) != null);
        return row(activity.findViewById(listId), id, text);
    }

    public static String text(View root, int id) {
        // The view of that id must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
