/*
 * Holds the app-wide objects. The constructor publishes the instance through a static field.
 * onCreate initializes toasts and Firebase, then takes each controller, presenter and helper from
 * TutanConfig's lazy static providers. The getters hand out those stored references. Because
 * TutanConfig keeps its own static copies, these fields point to the same instances TutanConfig
 * returns to any other caller. The banner timer, the widget data cache and the analytics tracker
 * are instead created by their getters on first call.
 */
package com.selnovo.tutan;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.tutan.logic.TutanConfig;
import com.selnovo.tutan.logic.banner.BannerTimerController;
import com.selnovo.tutan.logic.billing.BillingController;
import com.selnovo.tutan.logic.bonus.BonusController;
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
import com.selnovo.tutan.logic.widget.WidgetDataCache;
import com.selnovo.tutan.presenter.firstLogin.FirstLoginPresenter;
import com.selnovo.tutan.presenter.login.LoginPresenter;
import com.selnovo.tutan.utils.PermissionManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import cz.garrimex.sazkamobil.GarrimexApp;

import io.fabric.sdk.android.Fabric;

/**
 * Application object that builds the shared controllers once at startup through TutanConfig and
 * hands them out through getters. It extends GarrimexApp, a MultiDexApplication that starts Koin for
 * the widgets of cz.garrimex, so the app can span several dex files.
 */
public class TutanApplication extends GarrimexApp {

    /**
     * Set in the constructor rather than in onCreate, so it is non-null as soon as the platform
     * instantiates the application; TutanConfig.provideSslSocketFactory reads the certificate
     * asset through it.
     */
    private static TutanApplication instance;

    /**
     * Filled once in onCreate from TutanConfig. Each getter below returns its field unchanged, so
     * any of these is still null if read before onCreate has run.
     */
    private LoginController loginController;
    private SummaryController summaryController;
    private OverviewController overviewController;
    private ServiceController serviceController;
    private PersonalController personalController;
    private ProductController productController;
    private PreferenceHelper preferenceHelper;
    private TopupController topupController;
    private RatingController ratingController;
    private BonusController bonusController;
    private BillingController billingController;
    private FcmPushController fcmPushController;
    private WidgetController widgetController;
    private FirstLoginController firstLoginController;
    private HistoryDatabaseManager historyDatabaseManager;
    private PermissionManager permissionManager;
    /**
     * Not set in onCreate; getBannerTimerController creates it on first use.
     */
    private BannerTimerController bannerTimerController;
    private WidgetDataCache dataCache;
    private LoginPresenter loginPresenter;
    private FirstLoginPresenter firstLoginPresenter;
    /**
     * Created by the first getTracker call and reused afterwards.
     */
    private Tracker tracker;

    public TutanApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        // Runs the parent application's setup before any of the providers below.
        super.onCreate();
        Toasts.init(this);
        FirebaseApp.initializeApp(this);
        // Built first; the login, FCM and first-login providers call providePreferenceHelper again
        // and receive this same instance.
        preferenceHelper = TutanConfig.providePreferenceHelper(this);
        // The login controller must come before the other controllers. Its provider stores the
        // controller before requesting the login resource, so the shared rest adapter is built
        // once, inside this call, with a request interceptor that finds the controller already
        // present.
        loginController = TutanConfig.provideLoginController(this);
        // From here on each resource provider reuses the rest adapter already built during the
        // login controller call.
        summaryController = TutanConfig.provideSummaryController(this);
        overviewController = TutanConfig.provideOverviewController(this);
        serviceController = TutanConfig.provideServiceController(this);
        personalController = TutanConfig.providePersonalController(this);
        productController = TutanConfig.provideProductController(this);
        topupController = TutanConfig.provideTopupController(this);
        ratingController = TutanConfig.provideRatingController(this);
        bonusController = TutanConfig.provideBonusController(this);
        billingController = TutanConfig.provideBillingController(this);
        fcmPushController = TutanConfig.provideFcmPushController(this);
        widgetController = TutanConfig.provideWidgetController(this);
        firstLoginController = TutanConfig.provideFirstLoginController(this);
        historyDatabaseManager = TutanConfig.provideHistoryDatabaseManager(this);
        // Both presenter providers ignore the context they receive.
        loginPresenter = TutanConfig.provideLoginPresenter(this);
        firstLoginPresenter = TutanConfig.provideFirstLoginPresenter(this);
        // The only provider here that takes no context.
        permissionManager = TutanConfig.providePermissionManager();

        // Installs a default-built Picasso as the global singleton. Picasso accepts this only once
        // and only before its default instance is first requested, so no image may be loaded
        // through Picasso before this line runs.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());

        // Crash reporting is started last, after all providers have run.
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Synchronized, so concurrent first callers cannot create two trackers; every call after the
     * first returns the same tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        }
        return tracker;
    }

    /**
     * Returns null only before the platform has constructed the application.
     */
    public static TutanApplication getInstance() {
        return instance;
    }

    public LoginController getLoginController() {
        return loginController;
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    public SummaryController getSummaryController() {
        return summaryController;
    }

    public OverviewController getOverviewController() {
        return overviewController;
    }

    public ServiceController getServiceController() {
        return serviceController;
    }

    public PersonalController getPersonalController() {
        return personalController;
    }

    public ProductController getProductController() {
        return productController;
    }

    public TopupController getTopupController() {
        return topupController;
    }

    public RatingController getRatingController() {
        return ratingController;
    }

    public BonusController getBonusController() {
        return bonusController;
    }

    public BillingController getBillingController() {
        return billingController;
    }

    public FcmPushController getFcmPushController() {
        return fcmPushController;
    }

    public WidgetController getWidgetController() {
        return widgetController;
    }

    public LoginPresenter getLoginPresenter() {
        return loginPresenter;
    }

    public FirstLoginPresenter getFirstLoginPresenter() {
        return firstLoginPresenter;
    }

    public FirstLoginController getFirstLoginController() {
        return firstLoginController;
    }

    public HistoryDatabaseManager getHistoryDatabaseManager() {
        return historyDatabaseManager;
    }

    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    /**
     * Created on the first call without a lock; later calls return the same controller.
     */
    public BannerTimerController getBannerTimerController() {
        if(bannerTimerController == null) {
            bannerTimerController = new BannerTimerController();
        }
        return bannerTimerController;
    }

    /**
     * Same lazy pattern as the banner timer: created on the first call, then reused.
     */
    public WidgetDataCache getDataCache() {
        if (dataCache == null) {
            dataCache = new WidgetDataCache();
        }
        return dataCache;
    }

}
