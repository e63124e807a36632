/*
 * Places the cz.garrimex widgets through Robolectric's AppWidgetManager shadow. It checks their
 * loading, credit, package and error states for the stub server's prepaid and postpaid accounts.
 * Widget login goes through the WidgetRepository and LoginController that Koin supplies, either
 * directly through widgetLogin or through the widget LoginActivity. A stored login with a refused
 * token shows how the widgets log in again. Further tests check that a disposed Rx request reports
 * no error and that rating the app opens ReviewActivity, which falls back to the store page.
 */
package cz.garrimex.sazkamobil.widget;

import static com.selnovo.tutan.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.selnovo.tutan.ui.main.MainActivity;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.activity.LoginActivity;
import cz.garrimex.sazkamobil.activity.ReviewActivity;
import cz.garrimex.sazkamobil.di.LoginController;
import cz.garrimex.sazkamobil.model.LoginRequest;
import cz.garrimex.sazkamobil.model.SubscriptionType;
import cz.garrimex.sazkamobil.network.WidgetRepository;
import cz.garrimex.sazkamobil.network.rxadapter.RxCallAdapterFactory;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import retrofit2.Retrofit;
import retrofit2.http.GET;

import stubserver.StubServer;

/**
 * The newer widgets of cz.garrimex placed through AppWidgetManager against the server stand-in,
 * their widget login (through the Koin that the application starts) and the in-app review.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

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
        return widgets.getViewFor(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return this.<TextView>view(widgetId, viewId).getText().toString();
    }

    private void widgetLogin(String number, String password) {
        // The number gets the 420 prefix. blockingGet waits until the login has finished, so a
        // widget created next already finds the stored login.
        KoinJavaComponent.get(WidgetRepository.class).login(new LoginRequest("420" + number, password), false).blockingGet();
    }

    @Test
    public void notLoggedInWidgetShowsTheTextAndItsTapOpensTheWidgetLogin() {
        // No login has happened, so the widget shows the not-logged-in text and hides its credit.
        int id = widgets.createWidget(SmallWidget.class, R.layout.widget_small);
        assertEquals(app.getString(R.string.widget_not_logged_in), text(id, R.id.widget_description));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_credit_wrapper).getVisibility());

        widgets.getViewFor(id).findViewById(R.id.widget_container).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void prepaidWidgetShowsLoadingThenCreditAndPackages() {
        widgetLogin("777000111", "123456");
        int id = widgets.createWidget(MediumWidget.class, R.layout.widget_medium);
        // Right after creation the loading text shows, before the data request has answered.
        assertEquals(app.getString(R.string.widget_loading), text(id, R.id.widget_description));

        // The description hides once the data has arrived.
        waitFor(() -> view(id, R.id.widget_description).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.widget_credit), text(id, R.id.widget_title));
        // actual 250 + initial 50 + bonus 20
        assertEquals("320", text(id, R.id.widget_credit));
        // The amount and unit are joined by a non-breaking space.
        assertEquals("70\u00A0min", text(id, R.id.packages));
    }

    @Test
    public void postpaidLargeWidgetShowsSpendingAndTheDataBar() {
        widgetLogin("777000222", "654321");
        int id = widgets.createWidget(LargeWidget.class, R.layout.widget_large);

        waitFor(() -> view(id, R.id.widget_description).getVisibility() == View.GONE);
        // Postpaid shows spending under the widget_totally title, with 0 credit.
        assertEquals(app.getString(R.string.widget_totally), text(id, R.id.widget_title));
        assertEquals("0", text(id, R.id.widget_credit));
        assertEquals("10240\u00A0MB", text(id, R.id.widget_data_value));
        assertEquals(View.VISIBLE, view(id, R.id.progressBar_data).getVisibility());
        // Only the data bar is drawn. The voice bar is hidden, and its value is the bare unit
        // text.
        assertEquals(View.GONE, view(id, R.id.progressBar_voice).getVisibility());
        assertEquals(app.getString(R.string.widget_min), text(id, R.id.widget_voice_value));
        assertEquals(View.GONE, view(id, R.id.widget_package_button).getVisibility());
    }

    @Test
    public void largeWidgetWithoutPackagesShowsTheButtonToThePackagesPage() {
        // Removing the first voiceSms product leaves the account without packages, so the package
        // button appears.
        StubServer.state().accounts.get("777000111").get("products").getAsJsonArray("voiceSms").remove(0);
        widgetLogin("777000111", "123456");
        int id = widgets.createWidget(HugeWidget.class, R.layout.widget_huge);

        waitFor(() -> view(id, R.id.widget_package_button).getVisibility() == View.VISIBLE);
        // The bars are INVISIBLE rather than GONE, so they keep their place in the layout.
        assertEquals(View.INVISIBLE, view(id, R.id.widget_bars).getVisibility());
        widgets.getViewFor(id).findViewById(R.id.widget_package_button).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The tap opens the packages page through the browser helper's LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://selfcare.example/balicky/", started.getDataString());
    }

    @Test
    public void darkWidgetsReTheme() {
        widgetLogin("777000111", "123456");
        int small = widgets.createWidget(SmallWidgetDark.class, R.layout.widget_small);
        int large = widgets.createWidget(LargeWidgetDark.class, R.layout.widget_large_dark);

        waitFor(() -> view(small, R.id.widget_description).getVisibility() == View.GONE
                && view(large, R.id.widget_description).getVisibility() == View.GONE);
        // The dark variants show credit and voice values in white and the SMS value in
        // widget_grey_text.
        assertEquals(Color.WHITE, this.<TextView>view(small, R.id.widget_credit).getCurrentTextColor());
        assertEquals(Color.WHITE, this.<TextView>view(large, R.id.widget_voice_value).getCurrentTextColor());
        assertEquals(app.getColor(R.color.widget_grey_text), this.<TextView>view(large, R.id.widget_sms_value).getCurrentTextColor());
    }

    @Test
    public void refusedTokenIsRenewedWithTheStoredLoginAndTheWidgetsRefresh() {
        // The stored login carries a token the stub server refuses. Showing 320 therefore means
        // the widget logged in again with the stored number and password and then refreshed.
        KoinJavaComponent.get(LoginController.class).saveLogin("420777000111", "123456", "expired", SubscriptionType.PREPAID);
        int id = widgets.createWidget(SmallWidget.class, R.layout.widget_small);

        waitFor(() -> "320".equals(text(id, R.id.widget_credit)) && view(id, R.id.widget_description).getVisibility() == View.GONE);
    }

    @Test
    public void refusedTokenWithAWrongStoredLoginShowsTheError() {
        // With a wrong stored password, that new login fails too. The widget then shows
        // widget_data_error with its credit hidden.
        KoinJavaComponent.get(LoginController.class).saveLogin("420777000111", "wrong", "expired", SubscriptionType.PREPAID);
        int id = widgets.createWidget(SmallWidget.class, R.layout.widget_small);

        waitFor(() -> app.getString(R.string.widget_data_error).equals(text(id, R.id.widget_description)));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_credit_wrapper).getVisibility());
    }

    /**
     * A minimal Retrofit API with one GET relative to the base URL, built with the app's
     * RxCallAdapterFactory in the test below.
     */
    interface Silent {
        @GET("credit")
        Single<ResponseBody> get();
    }

    @Test
    public void aWidgetRequestDisposedWhileItRunsReportsNothing() throws IOException {
        // Port 0 picks a free port, and a backlog of 1 is enough for the one call. The socket
        // accepts the connection and never answers, so the request stays in flight.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept gives up after 10 seconds with a SocketTimeoutException, so the test fails
            // rather than hangs if no request arrives.
            server.setSoTimeout(10000);
            OkHttpClient client = new OkHttpClient();
            Silent silent = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getLocalPort() + "/").client(client)
                    .addCallAdapterFactory(RxCallAdapterFactory.create()).build().create(Silent.class);
            // test subscribes at once, which starts the call.
            TestObserver<ResponseBody> observer = silent.get().test();
            try (Socket unanswered = server.accept()) {
                // The observer is disposed while the call waits for its reply. The wait ends when
                // OkHttp no longer counts the call as running.
                observer.dispose();
                waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            }
            // The failure that cancelling causes is not passed on to the disposed observer.
            observer.assertNoErrors();
        }
    }

    private LoginActivity submitWidgetLogin(String number, String password) {
        // setup brings the login screen to resumed. The method returns right after the click
        // without waiting for the result.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.loginInput)).setText(number);
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void widgetLoginStoresTheTokenAndRefreshesTheWidgets() {
        int id = widgets.createWidget(SmallWidget.class, R.layout.widget_small);
        LoginActivity activity = submitWidgetLogin("777000111", "123456");

        // The screen finishes after a successful login.
        waitFor(activity::isFinishing);
        LoginController loginController = KoinJavaComponent.get(LoginController.class);
        assertTrue(loginController.isLoggedIn());
        assertEquals(SubscriptionType.PREPAID, loginController.getSubscriptionType());
        // The bearer token is longer than its 'Bearer ' prefix, so a token was stored.
        assertTrue(loginController.getBearerToken().length() > "Bearer ".length());
        // The widget placed before login then refreshes to the credit of 320.
        waitFor(() -> "320".equals(text(id, R.id.widget_credit)));
    }

    @Test
    public void widgetLoginWithAWrongPasswordShowsTheError() {
        LoginActivity activity = submitWidgetLogin("777000111", "wrong");

        // Both conditions mark the end of the failed attempt: the error shows and the button is
        // enabled again.
        waitFor(() -> activity.findViewById(R.id.errorText).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.loginButton).isEnabled());
        assertFalse(activity.isFinishing());
        // The button text goes back to the login label.
        assertEquals(app.getString(R.string.widget_login_button), ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
        assertFalse(KoinJavaComponent.get(LoginController.class).isLoggedIn());
    }

    @Test
    public void ratingTheAppOpensTheReviewThatFallsBackToTheStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Drops the activities that create started, so the next one read is the one onRated
        // starts.
        shadowOf(app).clearNextStartedActivities();
        main.onRated();
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());

        // no Play Store here: its review service can't be bound
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // ReviewActivity is started with the intent onRated sent. With binding refused, it opens
        // the store page for the app's package and finishes.
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("market://details?id=cz.garrimex.sazkamobil", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
