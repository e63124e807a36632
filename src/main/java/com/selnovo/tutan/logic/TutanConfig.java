/*
 * Acts as a service locator built from static lazy providers. Each provideX method builds its
 * object on the first call, stores it in a static field and returns that same object afterwards,
 * so the whole process shares one instance. The network resources are Retrofit interfaces created
 * from one shared RestAdapter. That adapter combines an OkHttp client, a session interceptor tied
 * to the login controller, a custom error handler and a Gson converter. Controllers receive their
 * resource and, where needed, the preference helper or login controller through setters. None of
 * the providers take a lock, and objects keep whatever Context was passed on the first call.
 */
package com.selnovo.tutan.logic;

import android.content.Context;
import android.os.Build;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.config.Environment;
import com.selnovo.tutan.config.RestClient;
import com.selnovo.tutan.logic.billing.BillingController;
import com.selnovo.tutan.logic.bonus.BonusController;
import com.selnovo.tutan.logic.core.SessionRequestInterceptor;
import com.selnovo.tutan.logic.core.TutanErrorHandler;
import com.selnovo.tutan.logic.fcm.FcmPushController;
import com.selnovo.tutan.logic.firstLogin.FirstLoginController;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.measurement.HistoryDatabaseManager;
import com.selnovo.tutan.logic.overview.OverviewController;
import com.selnovo.tutan.logic.personal.PersonalController;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.product.ProductController;
import com.selnovo.tutan.logic.rate.RatingController;
import com.selnovo.tutan.logic.service.ServiceController;
import com.selnovo.tutan.logic.summary.SummaryController;
import com.selnovo.tutan.logic.topup.TopupController;
import com.selnovo.tutan.logic.widget.WidgetController;
import com.selnovo.tutan.net.DateTimeAdapter;
import com.selnovo.tutan.net.billing.BillingResource;
import com.selnovo.tutan.net.bonus.BonusResource;
import com.selnovo.tutan.net.login.FirstLoginResource;
import com.selnovo.tutan.net.login.LoginResource;
import com.selnovo.tutan.net.overview.OverviewResource;
import com.selnovo.tutan.net.packs.ProductResource;
import com.selnovo.tutan.net.personal.PersonalResource;
import com.selnovo.tutan.net.push.FcmPushResource;
import com.selnovo.tutan.net.rate.RatingResource;
import com.selnovo.tutan.net.service.ServiceResource;
import com.selnovo.tutan.net.summary.SummaryResource;
import com.selnovo.tutan.net.topup.TopupResource;
import com.selnovo.tutan.net.widget.WidgetResource;
import com.selnovo.tutan.presenter.firstLogin.FirstLoginPresenter;
import com.selnovo.tutan.presenter.login.LoginPresenter;
import com.selnovo.tutan.utils.PermissionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.joda.time.DateTime;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class TutanConfig {

    /**
     * Each static field caches what its provider built; a null field means that provider has not
     * run yet.
     */
    private static FirstLoginResource firstLoginResource;
    private static FirstLoginController firstLoginController;
    private static HistoryDatabaseManager historyDatabaseManager;
    private static PermissionManager permissionManager;

    private static LoginPresenter loginPresenter;
    private static FirstLoginPresenter firstLoginPresenter;

    /**
     * The adapter that every resource below is created from; the analytics adapter is separate and
     * is not cached.
     */
    private static RestAdapter restAdapter;
    /**
     * A single Gson instance, shared by the main adapter and every analytics adapter.
     */
    private static Gson gson;
    private static LoginResource loginResource;
    private static LoginController loginController;
    private static PreferenceHelper preferenceHelper;
    private static SummaryResource summaryResource;
    private static SummaryController summaryController;
    private static OverviewResource overviewResource;
    private static OverviewController overviewController;
    private static ServiceResource serviceResource;
    private static ServiceController serviceController;
    private static PersonalResource personalResource;
    private static PersonalController personalController;
    private static ProductResource productResource;
    private static ProductController productController;
    private static TopupResource topupResource;
    private static TopupController topupController;
    private static RatingResource ratingResource;
    private static RatingController ratingController;
    private static BonusResource bonusResource;
    private static BonusController bonusController;
    private static BillingResource billingResource;
    private static BillingController billingController;
    private static WidgetController widgetController;
    private static WidgetResource widgetResource;
    private static FcmPushResource fcmPushResource;
    private static FcmPushController fcmPushController;

    /**
     * Public, as are the summary and first-login resource providers; the other resource providers
     * are private and reached only through their controllers. The first call to any of them builds
     * the shared adapter if it does not exist yet.
     */
    public static LoginResource provideLoginResource(Context context) {
        if (loginResource == null) {
            loginResource = provideRestAdapter(context).create(LoginResource.class);
        }
        return loginResource;
    }

    public static SummaryResource provideSummaryResource(Context context) {
        if (summaryResource == null) {
            summaryResource = provideRestAdapter(context).create(SummaryResource.class);
        }
        return summaryResource;
    }

    /**
     * Private resource providers follow the same pattern: create the Retrofit interface from the
     * shared adapter once, then reuse it.
     */
    private static OverviewResource provideOverviewResource(Context context) {
        if (overviewResource == null) {
            overviewResource = provideRestAdapter(context).create(OverviewResource.class);
        }
        return overviewResource;
    }

    private static ServiceResource provideServiceResource(Context context) {
        if (serviceResource == null) {
            serviceResource = provideRestAdapter(context).create(ServiceResource.class);
        }
        return serviceResource;
    }

    private static PersonalResource providePersonalResource(Context context) {
        if (personalResource == null) {
            personalResource = provideRestAdapter(context).create(PersonalResource.class);
        }
        return personalResource;
    }

    private static ProductResource provideProductResource(Context context) {
        if (productResource == null) {
            productResource = provideRestAdapter(context).create(ProductResource.class);
        }
        return productResource;
    }

    private static TopupResource provideTopupResource(Context context) {
        if (topupResource == null) {
            topupResource = provideRestAdapter(context).create(TopupResource.class);
        }
        return topupResource;
    }

    private static RatingResource provideRatingResource(Context context) {
        if (ratingResource == null) {
            ratingResource = provideRestAdapter(context).create(RatingResource.class);
        }
        return ratingResource;
    }

    private static BonusResource provideBonusResource(Context context) {
        if (bonusResource == null) {
            bonusResource = provideRestAdapter(context).create(BonusResource.class);
        }
        return bonusResource;
    }

    private static BillingResource provideBillingResource(Context context) {
        if (billingResource == null) {
            billingResource = provideRestAdapter(context).create(BillingResource.class);
        }
        return billingResource;
    }

    private static FcmPushResource provideFcmPushResource(Context context) {
        if (fcmPushResource == null) {
            fcmPushResource = provideRestAdapter(context).create(FcmPushResource.class);
        }
        return fcmPushResource;
    }

    private static WidgetResource provideWidgetResource(Context context) {
        if (widgetResource == null) {
            widgetResource = provideRestAdapter(context).create(WidgetResource.class);
        }
        return widgetResource;
    }

    public static FirstLoginResource provideFirstLoginResource(Context context) {
        if (firstLoginResource == null) {
            firstLoginResource = provideRestAdapter(context).create(FirstLoginResource.class);
        }
        return firstLoginResource;
    }

    /**
     * Registers DateTimeAdapter for Joda DateTime fields; every other type uses Gson's default
     * handling.
     */
    public static Gson provideGson() {
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeAdapter()).create();
        }
        return gson;
    }

    /**
     * Builds the shared adapter on the first call. Every resource provider funnels through here,
     * so the endpoint, client, interceptor, error handler and converter chosen now apply to all of
     * them.
     */
    public static RestAdapter provideRestAdapter(Context context) {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("tutan.api.url", "https://m.operator.example/mobile"))
                    .setClient(new RestClient(provideOkHttpClient()))
                    .setErrorHandler(provideErrorHandler())
                    .setRequestInterceptor(provideRequestInterceptor(context))
                    .setLogLevel(Environment.logLevel)
                    .setConverter(new GsonConverter(provideGson()))
                    .build();
        }
        return restAdapter;
    }

    /**
     * API analytic endpoint for tracking event.
     */
    public static RestAdapter provideAnalyticsRestAdapter(Context context) {
        // Builds a fresh adapter on every call, with no request interceptor and no error handler.
        // Requests through it therefore get no headers from SessionRequestInterceptor, and errors
        // go to Retrofit's default handler.
        return new RestAdapter.Builder()
                        .setEndpoint(System.getProperty("tutan.analytics.url", "https://api-analytics.operator.example/track"))
                        .setClient(new RestClient(provideOkHttpClient()))
                        .setLogLevel(Environment.logLevel)
                        .setConverter(new GsonConverter(provideGson()))
                        .build();
    }

    private static RequestInterceptor provideRequestInterceptor(Context context) {
        // A new interceptor is created each time an adapter is built, but it always holds the
        // single shared login controller.
        SessionRequestInterceptor sessionRequestInterceptor = new SessionRequestInterceptor();
        sessionRequestInterceptor.setLoginController(provideLoginController(context));
        return sessionRequestInterceptor;
    }

    /**
     * A new handler instance is returned per call; only the main adapter installs one.
     */
    private static ErrorHandler provideErrorHandler() {
        return new TutanErrorHandler();
    }

    private static OkHttpClient provideOkHttpClient() {
        // Creates a new client per call, so the main adapter and each analytics adapter have
        // separate OkHttp clients. On API levels above KITKAT (19), the client keeps OkHttp's
        // default socket factory.
        OkHttpClient okHttpClient = new OkHttpClient();
        // older platforms get a socket factory trusting the bundled certificate
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            okHttpClient.setSslSocketFactory(provideSslSocketFactory());
        }
        return okHttpClient;
    }

    private static SSLSocketFactory provideSslSocketFactory() {
        try {
            // Depends on TutanApplication.getInstance(), which is non-null only once the
            // application object has been constructed.
            InputStream sslCertificateStream = TutanApplication.getInstance().getAssets().open("garrimexCert.cer");
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(sslCertificateStream);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initializes an empty key store; entries cannot be added until a
            // store has been loaded.
            keyStore.load(null, null);
            // The bundled certificate is the store's only entry, so the resulting trust managers
            // accept only chains that lead to it.
            keyStore.setCertificateEntry("ca", certificate);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are supplied, so no client certificate is offered; the null third
            // argument selects the default random source.
            context.init(null, trustManagerFactory.getTrustManagers(), null);
            return context.getSocketFactory();

        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            // Any failure while reading or parsing the certificate, or while setting up TLS, ends
            // here; the stack trace is printed and null is returned to provideOkHttpClient.
            e.printStackTrace();

            return null;
        }
    }

    public static PreferenceHelper providePreferenceHelper(Context context) {
        if (preferenceHelper == null) {
            // PreferenceHelper keeps the context from the first call; contexts passed on later
            // calls are ignored.
            preferenceHelper = new PreferenceHelper(context);
        }
        return preferenceHelper;
    }

    public static LoginController provideLoginController(Context context) {
        if (loginController == null) {
            // Assigned before the setters run. provideLoginResource may build the rest adapter,
            // whose interceptor calls this method again; the non-null field then returns this
            // controller and stops the recursion.
            loginController = new LoginController();
            loginController.setResource(provideLoginResource(context));
            loginController.setPreferences(providePreferenceHelper(context));
            // Only the first caller's context reaches the controller.
            loginController.setContext(context);
        }
        return loginController;
    }

    public static SummaryController provideSummaryController(Context context) {
        if (summaryController == null) {
            summaryController = new SummaryController();
            summaryController.setSummaryResource(provideSummaryResource(context));
        }
        return summaryController;
    }

    public static OverviewController provideOverviewController(Context context) {
        if (overviewController == null) {
            overviewController = new OverviewController();
            overviewController.setResource(provideOverviewResource(context));
        }
        return overviewController;
    }

    public static ServiceController provideServiceController(Context context) {
        if (serviceController == null) {
            serviceController = new ServiceController();
            serviceController.setResource(provideServiceResource(context));
        }
        return serviceController;
    }

    public static PersonalController providePersonalController(Context context) {
        if (personalController == null) {
            personalController = new PersonalController();
            personalController.setResource(providePersonalResource(context));
            // Uses the same login controller that the request interceptor holds.
            personalController.setLoginController(provideLoginController(context));
        }
        return personalController;
    }

    public static ProductController provideProductController(Context context) {
        if (productController == null) {
            productController = new ProductController();
            productController.setResource(provideProductResource(context));
            // Shares the single login controller, as the personal controller does.
            productController.setLoginController(provideLoginController(context));
        }
        return productController;
    }

    public static TopupController provideTopupController(Context context) {
        if (topupController == null) {
            topupController = new TopupController();
            topupController.setTopupResource(provideTopupResource(context));
        }
        return topupController;
    }

    public static RatingController provideRatingController(Context context) {
        if (ratingController == null) {
            ratingController = new RatingController();
            ratingController.setResource(provideRatingResource(context));
        }
        return ratingController;
    }

    public static BonusController provideBonusController(Context context) {
        if (bonusController == null) {
            bonusController = new BonusController();
            bonusController.setBonusResource(provideBonusResource(context));
        }
        return bonusController;
    }

    public static BillingController provideBillingController(Context context) {
        if (billingController == null) {
            billingController = new BillingController();
            billingController.setBillingResource(provideBillingResource(context));
        }
        return billingController;
    }

    public static FcmPushController provideFcmPushController(Context context) {
        if (fcmPushController == null) {
            fcmPushController = new FcmPushController();
            fcmPushController.setPushResource(provideFcmPushResource(context));
            // Receives the same preference helper used by the login and first-login controllers.
            fcmPushController.setPreferenceHelper(providePreferenceHelper(context));
        }
        return fcmPushController;
    }

    public static WidgetController provideWidgetController(Context context) {
        if (widgetController == null) {
            widgetController = new WidgetController();
            widgetController.setWidgetResource(provideWidgetResource(context));
        }
        return widgetController;
    }

    public static LoginPresenter provideLoginPresenter(Context context) {
        if (loginPresenter == null) {
            // No collaborators are injected here; the context argument is unused.
            loginPresenter = new LoginPresenter();
        }
        return loginPresenter;
    }

    public static FirstLoginPresenter provideFirstLoginPresenter(Context context) {
        if (firstLoginPresenter == null) {
            firstLoginPresenter = new FirstLoginPresenter();
        }
        return firstLoginPresenter;
    }

    public static FirstLoginController provideFirstLoginController(Context context) {
        if (firstLoginController == null) {
            firstLoginController = new FirstLoginController();
            // Its resource comes from the shared adapter, so the session interceptor applies to
            // first-login calls too.
            firstLoginController.setResource(provideFirstLoginResource(context));
            firstLoginController.setPreferences(providePreferenceHelper(context));
        }
        return firstLoginController;
    }

    public static HistoryDatabaseManager provideHistoryDatabaseManager(Context context) {
        if (historyDatabaseManager == null) {
            // Keeps the context from the first call, as PreferenceHelper does.
            historyDatabaseManager = new HistoryDatabaseManager(context);
        }
        return historyDatabaseManager;
    }

    public static PermissionManager providePermissionManager() {
        if (permissionManager == null) {
            // Created without a context; one instance is shared by every caller.
            permissionManager = new PermissionManager();
        }
        return permissionManager;
    }
}
