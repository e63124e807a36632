/*
 * Fetches account balances and active package usage from the operator API and turns them into
 * WidgetData for the home-screen widgets, logging in again when the server answers 401. Each load
 * method runs two requests through Single.zip. Each failure is mapped to an error sentinel, so the
 * combiner decides which error to rethrow and whether to start a re-login. A successful login
 * stores the new token and credentials in the LoginController. It then broadcasts an update
 * intent, built by the nested factory, to every placed widget so the widgets reload with the fresh
 * token.
 */
package cz.garrimex.sazkamobil.network;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.auth0.android.jwt.JWT;
import com.google.gson.GsonBuilder;

import cz.garrimex.sazkamobil.di.LoginController;
import cz.garrimex.sazkamobil.model.CreditBalance;
import cz.garrimex.sazkamobil.model.CreditBalanceError;
import cz.garrimex.sazkamobil.model.LoginRequest;
import cz.garrimex.sazkamobil.model.PackageError;
import cz.garrimex.sazkamobil.model.PackageType;
import cz.garrimex.sazkamobil.model.PackageUsage;
import cz.garrimex.sazkamobil.model.SpendingBalance;
import cz.garrimex.sazkamobil.model.SpendingError;
import cz.garrimex.sazkamobil.model.SubscriptionType;
import cz.garrimex.sazkamobil.network.rxadapter.RxCallAdapterFactory;
import cz.garrimex.sazkamobil.widget.HugeWidget;
import cz.garrimex.sazkamobil.widget.HugeWidgetDark;
import cz.garrimex.sazkamobil.widget.LargeWidget;
import cz.garrimex.sazkamobil.widget.LargeWidgetDark;
import cz.garrimex.sazkamobil.widget.MediumWidget;
import cz.garrimex.sazkamobil.widget.MediumWidgetDark;
import cz.garrimex.sazkamobil.widget.SmallWidget;
import cz.garrimex.sazkamobil.widget.SmallWidgetDark;
import cz.garrimex.sazkamobil.widget2.WidgetData;

import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class WidgetRepository {
    /**
     * Shared factory instance; the factory's constructor is private, so this is the only way to
     * build update intents.
     */
    public static final WidgetUpdateIntentFactory Companion = new WidgetUpdateIntentFactory();
    private final WidgetApi widgetService;
    private final LoginController loginController;
    private final Context context;
    private final Retrofit retrofit;

    /**
     * Called from doOnError in login; the error still reaches the subscriber afterwards.
     */
    private void handleLoginError(final Throwable throwable) {
        // Login errors are ignored.
    }

    /**
     * Only an HTTP 401 counts; I/O failures and other status codes do not trigger a re-login.
     */
    private boolean isUnauthorized(Throwable throwable) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == 401;
    }

    /**
     * Sends nothing when no widget is placed, because the factory returns null for an empty id
     * list.
     */
    private void broadcastUpdate(final Context context, final boolean isForced) {
        final Intent intent = WidgetRepository.Companion.buildUpdateIntent(context, isForced);
        if (intent != null) {
            context.sendBroadcast(intent);
        }
    }

    // Returns the first package of the given type, or null when there is none.
    private static PackageUsage findPackage(final List<PackageUsage> packages, final PackageType type) {
        // Later packages of the same type are ignored; an empty list gives null, which leaves that
        // type's values null in WidgetData.
        for (final PackageUsage usage : packages) {
            if (usage.getPackageType() == type) {
                return usage;
            }
        }
        return null;
    }

    // Throws the given throwable unchanged, also from lambdas that may only throw Exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original object, checked or not, is thrown.
        // The RuntimeException return type lets call sites write throw rethrow(...) so the
        // compiler sees the branch end.
        throw (T) throwable;
    }

    /**
     * Posts the credentials and, on a successful status, takes the token from the response header.
     * It saves the token with the credentials and the subscription type read from a JWT claim,
     * then broadcasts a widget update. Any other status becomes an error on the returned Single.
     */
    public final Single<Response<ResponseBody>> login(final LoginRequest loginRequest, final boolean isForced) {
        return this.widgetService.postMobileLogin(loginRequest).doOnSuccess(response -> {
            if (response.isSuccessful()) {
                // OkHttp header lookup ignores case, so a header sent as Authorization also
                // matches.
                final String firstHeader = response.headers().get("authorization");
                if (firstHeader != null) {
                    // Strips the scheme prefix when present, e.g. "Bearer abc.def.ghi" becomes
                    // "abc.def.ghi"; a header without the prefix is used unchanged.
                    final String bearerToken = firstHeader.startsWith("Bearer ") ? firstHeader.substring("Bearer ".length()) : firstHeader;
                    if (bearerToken != null) {
                        // The token must decode as a JWT; the subscription type comes from the
                        // claim spelled subscribtionType, and a decode failure here also fails the
                        // Single.
                        this.loginController.saveLogin(loginRequest.getUsername(), loginRequest.getPassword(), bearerToken, SubscriptionType.Companion.parse(new JWT(bearerToken).getClaim("subscribtionType").asString()));
                        broadcastUpdate(WidgetRepository.this.context, isForced);
                    }
                }
            }
            else {
                // Thrown inside doOnSuccess, this turns the emitted response into an error signal
                // for subscribers.
                throw new Exception("Login failed");
            }
        }).doOnError(throwable -> this.handleLoginError(throwable));
    }

    public final Single<WidgetData> loadSpending(final boolean isForced) {
        // Both tokens are read when loadSpending is called, not on subscription, so a token saved
        // by a re-login only affects later calls. Each request maps its failure to a sentinel
        // value, so zip waits for both results and the combiner sees both outcomes.
        return Single.zip(this.widgetService.fetchSpending(this.loginController.getBearerToken()).onErrorReturn(throwable -> new SpendingError(throwable)), this.widgetService.fetchActivePackages(this.loginController.getBearerToken()).onErrorReturn(throwable -> Collections.singletonList(new PackageError(throwable))), (spendingBalance, list) -> {
                // The spending error is checked first, so when both requests fail its throwable is
                // the one rethrown.
                if (spendingBalance instanceof SpendingError) {
                    if (WidgetRepository.this.isUnauthorized(((SpendingError)spendingBalance).getThrowable())) {
                        // Starts a detached re-login with the stored credentials; its result and
                        // errors are discarded, and this load still fails with the original error.
                        WidgetRepository.this.login(WidgetRepository.this.loginController.getCredentials(), isForced).subscribe(response -> { }, error -> { });
                    }
                    throw rethrow(((SpendingError)spendingBalance).getThrowable());
                }
                // A single PackageError element is the sentinel produced by onErrorReturn when the
                // package request failed.
                if (list.size() == 1 && list.get(0) instanceof PackageError) {
                    if (WidgetRepository.this.isUnauthorized(((PackageError)list.get(0)).getThrowable())) {
                        WidgetRepository.this.login(WidgetRepository.this.loginController.getCredentials(), isForced).subscribe(response -> { }, error -> { });
                    }
                    throw rethrow(((PackageError)list.get(0)).getThrowable());
                }
                final PackageUsage dataUsage = findPackage(list, PackageType.DATA);
                final PackageUsage smsUsage = findPackage(list, PackageType.SMS);
                final PackageUsage voiceUsage = findPackage(list, PackageType.VOICE);
                // A missing package type passes null for both its initial and remaining values;
                // the timestamp is the moment the two responses are combined.
                return new WidgetData(SubscriptionType.POSTPAID, spendingBalance.getActualSpendingBalance(), spendingBalance.getBillingPeriod(), Calendar.getInstance().getTime(), (dataUsage != null) ? dataUsage.getInitValue() : null, (dataUsage != null) ? dataUsage.getActualValueLeft() : null, (smsUsage != null) ? smsUsage.getInitValue() : null, (smsUsage != null) ? smsUsage.getActualValueLeft() : null, (voiceUsage != null) ? voiceUsage.getInitValue() : null, (voiceUsage != null) ? voiceUsage.getActualValueLeft() : null);
        });
    }

    public final Single<WidgetData> loadCredit(final boolean isForced) {
        // Same flow as loadSpending, but reads the prepaid credit endpoint and marks the result as
        // PREPAID.
        return Single.zip(this.widgetService.fetchCredit(this.loginController.getBearerToken()).onErrorReturn(throwable -> new CreditBalanceError(throwable)), this.widgetService.fetchActivePackages(this.loginController.getBearerToken()).onErrorReturn(throwable -> Collections.singletonList(new PackageError(throwable))), (creditBalance, list) -> {
                if (creditBalance instanceof CreditBalanceError) {
                    if (WidgetRepository.this.isUnauthorized(((CreditBalanceError)creditBalance).getThrowable())) {
                        WidgetRepository.this.login(WidgetRepository.this.loginController.getCredentials(), isForced).subscribe(response -> { }, error -> { });
                    }
                    throw rethrow(((CreditBalanceError)creditBalance).getThrowable());
                }
                if (list.size() == 1 && list.get(0) instanceof PackageError) {
                    if (WidgetRepository.this.isUnauthorized(((PackageError)list.get(0)).getThrowable())) {
                        WidgetRepository.this.login(WidgetRepository.this.loginController.getCredentials(), isForced).subscribe(response -> { }, error -> { });
                    }
                    throw rethrow(((PackageError)list.get(0)).getThrowable());
                }
                final PackageUsage dataUsage = findPackage(list, PackageType.DATA);
                final PackageUsage smsUsage = findPackage(list, PackageType.SMS);
                final PackageUsage voiceUsage = findPackage(list, PackageType.VOICE);
                // Missing balances count as zero.
                BigDecimal sum = BigDecimal.ZERO;
                // Displayed credit is the sum of the actual, initial and bonus balances, e.g. 100
                // actual, null initial and 50 bonus gives 150.
                for (final BigDecimal value : Arrays.asList(creditBalance.getActualBalance(), creditBalance.getInitialCreditBalance(), creditBalance.getBonusCreditBalance())) {
                    sum = sum.add(value != null ? value : BigDecimal.ZERO);
                }
                // Credit expiry fills the same constructor slot that the billing period fills for
                // postpaid data.
                return new WidgetData(SubscriptionType.PREPAID, sum, creditBalance.getCreditExpiry(), Calendar.getInstance().getTime(), (dataUsage != null) ? dataUsage.getInitValue() : null, (dataUsage != null) ? dataUsage.getActualValueLeft() : null, (smsUsage != null) ? smsUsage.getInitValue() : null, (smsUsage != null) ? smsUsage.getActualValueLeft() : null, (voiceUsage != null) ? voiceUsage.getInitValue() : null, (voiceUsage != null) ? voiceUsage.getActualValueLeft() : null);
        });
    }

    /**
     * The base URL can be overridden with the tutan.widget.url system property. Gson parses dates
     * in the yyyy-MM-dd'T'HH:mm:ss form, which has no time-zone part.
     */
    public WidgetRepository(final LoginController loginController, final Context context) {
        this.loginController = loginController;
        this.context = context;
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("tutan.widget.url", "https://api.operator.example/wsc/"));
        builder.client(HttpClientFactory.Companion.createHttpClient());
        builder.addCallAdapterFactory(RxCallAdapterFactory.create());
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        this.retrofit = builder.build();
        this.widgetService = this.retrofit.create(WidgetApi.class);
    }

    /**
     * Builds the APPWIDGET_UPDATE broadcast that refreshes every placed widget of the eight
     * provider classes.
     */
    public static final class WidgetUpdateIntentFactory
    {
        private WidgetUpdateIntentFactory() {
        }

        /**
         * Appends ids in array order; an empty array adds nothing.
         */
        private static void addIds(final List<Integer> list, final int[] ids) {
            for (final int id : ids) {
                list.add(id);
            }
        }

        public final Intent buildUpdateIntent(final Context context, final boolean isForced) {
            final AppWidgetManager instance = AppWidgetManager.getInstance(context);
            final List<Integer> list = new ArrayList<Integer>();
            // Collects ids from the light and dark variant of each of four sizes in this fixed
            // order; e.g. two small widgets and one dark huge widget give three ids, small ones
            // first.
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, SmallWidget.class)));
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, SmallWidgetDark.class)));
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, MediumWidget.class)));
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, MediumWidgetDark.class)));
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, LargeWidget.class)));
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, LargeWidgetDark.class)));
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, HugeWidget.class)));
            addIds(list, instance.getAppWidgetIds(new ComponentName(context, HugeWidgetDark.class)));
            // Copied into a primitive array because EXTRA_APPWIDGET_IDS is read as an int array.
            final int[] widgetIds = new int[list.size()];
            for (int index = 0; index < widgetIds.length; index++) {
                widgetIds[index] = list.get(index);
            }
            Intent intent = null;
            // No placed widgets means no intent, so callers must handle a null return.
            if (!(widgetIds.length == 0)) {
                intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                // Carries the forced flag under this key so the receiving widget providers can
                // read it.
                intent.putExtra("cz.garrimex.sazkamobil.network.NetworkProvider.IS_FORCED", isForced);
            }
            return intent;
        }
    }
}
