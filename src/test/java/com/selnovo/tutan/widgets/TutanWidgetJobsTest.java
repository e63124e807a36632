/*
 * Places the three tutan widgets through Robolectric's AppWidgetManager shadow and checks what
 * their inflated views show. The cases are a not-logged-in state without a token, prepaid credit,
 * validity and remaining units after login, the postpaid variants, and the refresh that
 * MainActivity starts. The stub server is reset before each test, and login goes through
 * LoginTestSupport, so the widgets read the token the app stored. Besides the views,
 * widgetsListening counts how many widget providers are still registered for task results.
 */
package com.selnovo.tutan.widgets;

import static com.selnovo.tutan.ui.login.LoginTestSupport.login;
import static com.selnovo.tutan.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubserver.StubServer;

/**
 * The three tutan widgets placed through AppWidgetManager, fed by GET /v1/tokenauth/widget/ of the
 * server stand-in with the widget token that the app's login stores.
 */
@RunWith(RobolectricTestRunner.class)
public class TutanWidgetJobsTest {

    /**
     * JUnit builds a new test instance for each test, so these fields are fresh every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    private <T extends View> T view(int widgetId, int viewId) {
        // getViewFor returns the view inflated from the widget's latest RemoteViews, so lookups
        // reflect the last update.
        return widgets.getViewFor(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return this.<TextView>view(widgetId, viewId).getText().toString();
    }

    /** Visible with all its parents, as the home screen shows it. */
    private static boolean shown(View view) {
        // Walks up through parents that are Views. The first one not VISIBLE makes the view count
        // as hidden.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private String digits(int widgetId) {
        // Joins the digit views that are shown, from thousands to ones. So 300 with the thousands
        // digit hidden gives '300', and all digits hidden give an empty string.
        StringBuilder digits = new StringBuilder();
        for (int id : new int[]{R.id.widget_digit_thousands, R.id.widget_digit_hundreds, R.id.widget_digit_tens, R.id.widget_digit_ones}) {
            if (shown(view(widgetId, id))) {
                digits.append(text(widgetId, id));
            }
        }
        return digits.toString();
    }

    /** Widgets that still wait for task results: Android makes a new receiver for each broadcast. */
    private static int widgetsListening() throws ReflectiveOperationException {
        // getCallbacks is private, so it is made accessible and called by reflection on the app's
        // task manager.
        Method callbacks = TaskManager.class.getDeclaredMethod("getCallbacks");
        callbacks.setAccessible(true);
        int listening = 0;
        for (Object callback : (Set<?>) callbacks.invoke(TaskUtils.getTaskManager())) {
            // Only callbacks that are widget providers count, so 0 means no widget receiver stayed
            // registered.
            listening += callback instanceof AppWidgetProvider ? 1 : 0;
        }
        return listening;
    }

    @Test
    public void withoutTokenTheyShowNotLoggedInAndTheTapOpensLogin() throws ReflectiveOperationException {
        int status = widgets.createWidget(StatusWidget.class, R.layout.widget_status);
        int tachometer = widgets.createWidget(TachometerWidget.class, R.layout.widget_tachometer);
        int simple = widgets.createWidget(SimpleSmallWidget.class, R.layout.widget_simple_small);

        String notLoggedIn = app.getString(R.string.widget_not_logged_in);
        // Each widget falls back to the same not-logged-in text.
        assertEquals(notLoggedIn, text(status, R.id.widget_intro_text));
        assertEquals(notLoggedIn, text(tachometer, R.id.widget_intro_text));
        assertEquals(notLoggedIn, text(simple, R.id.widget_intro_text));
        assertEquals(View.GONE, view(status, R.id.widget_digit_ones).getVisibility());
        // Without a token, no widget waits for a task result.
        assertEquals(0, widgetsListening());

        // The tap goes through the container's click intent and starts the login screen.
        widgets.getViewFor(status).findViewById(R.id.widget_container).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void afterLoginTheyShowCreditValidityAndUsage() throws ReflectiveOperationException {
        // standard and initial credit only: bonus credit of all three kinds is not shown (below)
        StubServer.state().accounts.get("777000111").get("balance").addProperty("bonusCreditBalance", 0);
        // The balance of 300 is what the digits show. The simple widget splits it into 250
        // standard and 50 initial credit.
        StubServer.state().accounts.get("777000111").get("balance").addProperty("balance", 300.0);
        login("777000111", "123456");
        int status = widgets.createWidget(StatusWidget.class, R.layout.widget_status);
        int tachometer = widgets.createWidget(TachometerWidget.class, R.layout.widget_tachometer);
        int simple = widgets.createWidget(SimpleSmallWidget.class, R.layout.widget_simple_small);

        // Waits until all three widgets show the credit.
        waitFor(() -> "300".equals(digits(status)) && "300".equals(digits(tachometer)) && "300".equals(digits(simple)));
        long expire = StubServer.state().accounts.get("777000111").get("balance").get("expire").getAsLong();
        // The expected date is the stub's expire in milliseconds, formatted in the default time
        // zone.
        String validUntil = app.getString(R.string.widget_valid_until) + new SimpleDateFormat("dd.MM.yyyy").format(new Date(expire));
        assertEquals(validUntil, text(status, R.id.credit_validate_value));
        assertEquals(View.VISIBLE, view(status, R.id.credit_validate_value).getVisibility());
        assertEquals("70 min, 0 SMS, 0 MB", text(status, R.id.widget_status_line));
        assertEquals("70 min", text(tachometer, R.id.widget_min_value));
        assertEquals(View.VISIBLE, view(tachometer, R.id.progressBar_min).getVisibility());
        assertEquals("250 Kč", text(simple, R.id.simple_widget_standard));
        assertEquals("+ 50 Kč initial credit", text(simple, R.id.simple_widget_extra));
        // Once the results are in, no widget stays registered with the task manager.
        assertEquals(0, widgetsListening());
    }

    @Test
    public void postpaidStatusShowsSpendingWhileTheTachometerSaysPrepaidOnly() {
        login("777000222", "654321");
        int status = widgets.createWidget(StatusWidget.class, R.layout.widget_status);
        int tachometer = widgets.createWidget(TachometerWidget.class, R.layout.widget_tachometer);

        // The status widget lists postpaid usage, while the tachometer shows its prepaid-only
        // text.
        waitFor(() -> "85 min, 12 SMS, 10240 MB".equals(text(status, R.id.widget_status_line))
                && app.getString(R.string.widget_is_not_support_for_postpaid).equals(text(tachometer, R.id.widget_intro_text)));
        assertEquals(app.getString(R.string.widget_totally), text(status, R.id.widget_intro_text));
        // A postpaid status widget shows 0 in its digits.
        assertEquals("0", digits(status));
    }

    @Test
    public void creditOfAllThreeKindsIsNotShown() {
        login("777000111", "123456");
        int status = widgets.createWidget(StatusWidget.class, R.layout.widget_status);

        // Without the bonus credit being zeroed as above, the account holds all three kinds, so no
        // amount is shown.
        waitFor(() -> app.getString(R.string.widget_is_not_support_for_all_credit).equals(text(status, R.id.widget_intro_text)));
        assertEquals("", digits(status));
    }

    @Test
    public void mainActivityRefreshesTheWidgetsAfterLogin() {
        // The widget is placed before login, so the spending it shows later comes from the refresh
        // after login.
        int status = widgets.createWidget(StatusWidget.class, R.layout.widget_status);
        login("777000222", "654321");
        // Only create is run; by then both update broadcasts have been sent.
        Robolectric.buildActivity(MainActivity.class).create();

        waitFor(() -> "85 min, 12 SMS, 10240 MB".equals(text(status, R.id.widget_status_line)));
        List<String> actions = new ArrayList<>();
        // Actions are collected so a failure message lists them all.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(actions.toString(), actions.contains("TUTAN_TACHOMETER_WIDGET_UPDATE"));
        assertTrue(actions.toString(), actions.contains("TUTAN_CREDIT_WIDGET_UPDATE"));
    }
}
