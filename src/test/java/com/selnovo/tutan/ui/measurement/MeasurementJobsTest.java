/*
 * Checks the measurement screen's two tabs end to end, with the app, a logged-in postpaid account
 * and the server all running together. The signal tab is fed a fake LTE strength, then the bar,
 * rating and connection rows are checked. Sending a report goes through the location permission,
 * the location settings request, a progress dialog, a simulated location fix and the server's
 * stored signals array. The speed tab runs a real test, and the test watches the dial text and the
 * saved history. It also checks the history screen's list, its clear action and what happens when
 * that screen is recreated. The local waitFor steps the main looper and sleeps so the app's worker
 * threads can finish between checks.
 */
package com.selnovo.tutan.ui.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnovo.tutan.R;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.measurement.HistoryDatabaseManager;
import com.selnovo.tutan.model.measurement.SpeedHistory;
import com.selnovo.tutan.ui.login.LoginTestSupport;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.measurement.history.SpeedMeterHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The measurement screen's jobs from the main screen, against the stand-in server: the signal
 * report with its location, the speed test and the history of its results.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {

    /**
     * The postpaid account; its reports land in this account's server data, which signals() reads.
     */
    private static final String NUMBER = "777000222";

    private TutanApplication app;
    private MainActivity activity;
    private MeasurementFragment measurement;

    @Before
    public void setUp() {
        StubServer.reset();
        app = TutanApplication.getInstance();
        // Logs in before the activity is built, so MainActivity starts as a logged-in screen.
        LoginTestSupport.login(NUMBER, "654321");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showScreen(ScreenItem.COMMON_MEASUREMENT);
        // Lets the fragment transaction from showScreen commit; before that the measurement
        // fragment is not in the manager.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last MeasurementFragment found; the assert that follows fails the setup if
        // there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeasurementFragment) {
                measurement = (MeasurementFragment) fragment;
            }
        }
        assertNotNull(measurement);
    }

    @Test
    public void signalFillsTheBarAndIsReportedWithTheLocation() {
        Fragment signal = measurement.getChildFragmentManager().findFragmentByTag("SIGNAL");
        // Setting the strength on the telephony shadow is what notifies the listener; -95 is the
        // RSRP that lteSignal puts in the LTE cell.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(lteSignal(-95));
        assertTrue(text(signal, R.id.signal_dbm_asu).startsWith("-95 dBm "));
        assertEquals("Dobrá ", text(signal, R.id.signal_rate));
        // Four grey columns out of ten means six are lit for -95 dBm.
        assertEquals(4, greyBars(signal.getView().findViewById(R.id.signalbar)));
        assertEquals("No", valueBeside(signal.getView(), app.getString(R.string.measurement_conected_wifi)));
        assertEquals("Yes", valueBeside(signal.getView(), app.getString(R.string.measurement_conected_mobile)));

        // Providers are enabled before sending, so the flow goes straight to waiting for a fix
        // instead of asking for the location settings.
        providers(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(50.0875);
        location.setLongitude(14.4213);
        grantLocation(signal);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A progress dialog stays up while the location fix is awaited.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());

        locationManager().simulateLocation(location);
        // The report is sent on another thread, so the test waits until the server holds exactly
        // one signal.
        waitFor(() -> signals().size() == 1);
        JsonObject sent = signals().get(0).getAsJsonObject();
        // The tolerance of 1e-4 allows for the coordinates being converted on their way through
        // JSON.
        assertEquals(50.0875, sent.get("latitude").getAsDouble(), 1e-4);
        assertEquals(14.4213, sent.get("longitude").getAsDouble(), 1e-4);
        assertEquals(-95, sent.get("signal").getAsInt());
        waitFor(() -> app.getString(R.string.measurement_send_data_success).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog must be closed once the success message has appeared.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aClosedSignalTabNoLongerFollowsTheSignal() {
        // The view is taken while the signal tab is showing, so it still points at that tab's view
        // after the switch.
        TextView closed = measurement.getChildFragmentManager().findFragmentByTag("SIGNAL").getView().findViewById(R.id.signal_dbm_asu);
        speedFragment();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(lteSignal(-95));
        // After switching to the speed tab, a new strength must no longer change the old tab's
        // text.
        assertFalse(closed.getText().toString().startsWith("-95"));
    }

    @Test
    public void refusedLocationPermissionShowsItsMessage() {
        Fragment signal = measurement.getChildFragmentManager().findFragmentByTag("SIGNAL");
        signal.getView().findViewById(R.id.send_data).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Answers the app's permission request with a denial, exactly as the platform would
        // deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.measurement_gps_not_avaiable), ShadowToast.getTextOfLatestToast());
        // A denial must send nothing to the server.
        assertEquals(0, signals().size());
    }

    @Test
    public void locationSettingsOffAskForThemAndGoOnOnlyWhenAccepted() {
        Fragment signal = measurement.getChildFragmentManager().findFragmentByTag("SIGNAL");
        providers(false);
        grantLocation(signal);
        // With both providers off, the app asks for the location settings through an intent
        // sender, which the test expects under request code 199.
        assertEquals(199, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // Replays the settings answer under the same code; a cancel must only show the message.
        shadowOf(activity).callOnActivityResult(199, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.measurement_gps_not_avaiable), ShadowToast.getTextOfLatestToast());

        // Providers are turned on before the OK answer, so the retried location request can
        // succeed.
        providers(true);
        shadowOf(activity).callOnActivityResult(199, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        locationManager().simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        waitFor(() -> signals().size() == 1);
    }

    @Test
    public void rejectedReportShowsTheFailure() {
        Fragment signal = measurement.getChildFragmentManager().findFragmentByTag("SIGNAL");
        providers(true);
        grantLocation(signal);
        // Maintenance is switched on after the permission is granted and before the fix, so only
        // the send itself fails.
        StubServer.state().maintenance = true;
        locationManager().simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        waitFor(() -> app.getString(R.string.main_topup_failed_title).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void speedTestShowsProgressAndSavesBothResults() {
        Fragment speed = speedFragment();
        CircleProgressBar tachometer = speed.getView().findViewById(R.id.custom_progressBar);
        tap(tachometer);

        // The flag lives in an array so the lambda can set it; it is sampled on every wait step,
        // because the download progress text only shows for a while.
        boolean[] progressShown = new boolean[1];
        SimpleTwoLinesLayout upload = speed.getView().findViewById(R.id.upload_text);
        waitFor(() -> {
            progressShown[0] |= app.getString(R.string.measurement_download).equals(tachometer.getTopMiddleText())
                    && tachometer.getBottomMiddleText().endsWith("Mb/s");
            // A non-empty upload result marks the end of the test, since upload is measured after
            // download.
            return !upload.getBottomText().isEmpty();
        });
        assertTrue(progressShown[0]);
        SimpleTwoLinesLayout download = speed.getView().findViewById(R.id.download_text);
        assertTrue(download.getBottomText().endsWith("Mb/s"));
        assertTrue(upload.getBottomText().endsWith("Mb/s"));
        // Once the test is over, the dial's middle text offers a repeat.
        assertEquals(app.getString(R.string.measurement_repeat), tachometer.getBottomMiddleText());

        List<SpeedHistory> history = app.getHistoryDatabaseManager().getHistory();
        assertEquals(1, history.size());
        SpeedHistory saved = history.get(0);
        // The saved entry must hold exactly the texts the screen showed.
        assertEquals(download.getBottomText(), saved.getDownloadSpeed());
        assertEquals(upload.getBottomText(), saved.getUploadSpeed());
    }

    @Test
    public void unreachableSpeedTestHostShowsTheErrorAndAllowsARepeat() {
        // The current port is kept so it can be put back in finally, and later tests then reach
        // the normal speed test host.
        String port = System.getProperty("tutan.speedtest.port");
        // Port 1 makes the speed test connection fail.
        System.setProperty("tutan.speedtest.port", "1");
        try {
            CircleProgressBar tachometer = speedFragment().getView().findViewById(R.id.custom_progressBar);
            tap(tachometer);
            waitFor(() -> app.getString(R.string.measurement_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(app.getString(R.string.measurement_repeat), tachometer.getBottomMiddleText());
            // A failed test must save nothing to history.
            assertTrue(app.getHistoryDatabaseManager().getHistory().isEmpty());
        } finally {
            System.setProperty("tutan.speedtest.port", port);
        }
    }

    @Test
    public void historyListsPastTestsInTheCodesOrderAndIsCleared() {
        HistoryDatabaseManager history = app.getHistoryDatabaseManager();
        // Per the rows checked below, the second argument shows as the upload value and the third
        // as the download value: "Phone A" gets download "2,00 Mb/s".
        history.addSpeedHistory("Phone A", "1,00 Mb/s", "2,00 Mb/s", "1.1.2026 10:00");
        history.addSpeedHistory("Phone B", "3,00 Mb/s", "4,00 Mb/s", "2.1.2026 10:00");
        speedFragment().getView().findViewById(R.id.history).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedMeterHistoryActivity.class.getName(), started.getComponent().getClassName());

        SpeedMeterHistoryActivity screen = Robolectric.buildActivity(SpeedMeterHistoryActivity.class, started).setup().get();
        ListView list = screen.findViewById(R.id.list_of_measure_speeds);
        // The list only builds its child rows once populated, so getChildAt works after this call.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // Rows follow the order of insertion: "Phone A" first, "Phone B" second.
        assertEquals("Phone A", ((TextView) list.getChildAt(0).findViewById(R.id.connection_type)).getText().toString());
        assertEquals("2,00 Mb/s", ((TextView) list.getChildAt(0).findViewById(R.id.download_value)).getText().toString());
        assertEquals("3,00 Mb/s", ((TextView) list.getChildAt(1).findViewById(R.id.upload_value)).getText().toString());

        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.remove_items));
        // The remove action must empty the adapter on screen and the database behind it.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.remove_items));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(history.getHistory().isEmpty());
    }

    @Test
    public void historyShowsOneListAfterItIsRecreated() {
        speedFragment().getView().findViewById(R.id.history).performClick();
        SpeedMeterHistoryActivity screen = Robolectric.buildActivity(SpeedMeterHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().recreate().get();
        // Exactly one fragment after recreation means the restored list was not added a second
        // time.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
    }

    private Fragment speedFragment() {
        // Clicks the speed switch and idles the looper so the transaction commits before the
        // fragment is looked up by tag.
        measurement.getView().findViewById(R.id.measurement_fragment_switch_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return measurement.getChildFragmentManager().findFragmentByTag("SPEED");
    }

    /** Sends the measurement and grants the location permission that it asks for. */
    private void grantLocation(Fragment signal) {
        // The permission request comes from the send button, and its first permission must be fine
        // location.
        signal.getView().findViewById(R.id.send_data).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Grants the permission on the app shadow as well as in the callback, so the app's later
        // permission checks also pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs what the grant posted, such as showing the progress dialog and asking for location.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void providers(boolean enabled) {
        // Both GPS and network providers are switched together, so the app sees location as fully
        // on or fully off.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    private ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private JsonArray signals() {
        // The server stores each received report in the account's signals array, in the order they
        // arrive.
        return StubServer.state().accounts.get(NUMBER).data.getAsJsonArray("signals");
    }

    private static SignalStrength lteSignal(int rsrp) {
        // Only the LTE cell carries values; the others are empty, so the app's reading comes from
        // the given RSRP, the second LTE argument.
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(-60, rsrp, -10, 10, 5, 1), new CellSignalStrengthNr());
    }

    /** How many of the bar's ten columns are drawn grey (unlit); -95 dBm lights six. */
    private int greyBars(SignalStrengthBar bar) {
        Canvas canvas = new Canvas();
        // The legacy canvas shadow records each rectangle drawn along with its paint, which is
        // then read back from the history.
        bar.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        int grey = 0;
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            // Columns are told apart by colour alone: grey is the list separator colour, and every
            // other colour counts as lit.
            if (drawn.getDrawnRect(i).paint.getColor() == app.getColor(R.color.list_item_separator)) {
                grey++;
            }
        }
        return grey;
    }

    /** The value shown beside a label in the signal screen's rows, or null without that label. */
    private static String valueBeside(View view, String label) {
        // A search that fails in one branch returns null, so the loop goes on to the next sibling.
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                // The value is taken to be the view right after the label in the same parent.
                return ((TextView) group.getChildAt(i + 1)).getText().toString();
            }
            // Searches depth first, so the first matching label in layout order wins.
            String value = valueBeside(child, label);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Touches the middle of the dial, where its button is. */
    private static void tap(CircleProgressBar tachometer) {
        // Half the width serves as both x and y, and only a down event is sent.
        float middle = tachometer.getWidth() / 2f;
        tachometer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, middle, 0));
    }

    /** Runs the main thread's tasks one at a time until the condition holds (the work runs on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Busy steps run one task and are not counted; only idle rounds count toward the limit.
        for (int waits = 0; !condition.getAsBoolean(); ) {
            // 1500 idle rounds of 20 ms sleep come to about 30 seconds of real time before the
            // test fails.
            assertTrue("timed out", waits < 1500);
            if (looper.isIdle()) {
                waits++;
                try {
                    // The real sleep gives the worker threads time to post their results to the
                    // main looper.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // Advances the looper clock by the same 20 ms, so delayed messages and timers
                // become due.
                looper.idleFor(Duration.ofMillis(20));
            } else {
                looper.runOneTask();
            }
        }
    }
}
