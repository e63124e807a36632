/*
 * Base of the app widget providers. A subclass supplies the layout, an optional theme and the show
 * methods, and this class decides which state to draw into every widget of the concrete class.
 * onUpdate pushes the not-logged-in or loading state at once. It then subscribes to the
 * repository's Single and pushes the data or the error once that Single finishes on the main
 * thread.
 */
package cz.garrimex.sazkamobil.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.selnovo.tutan.utils.FormatUtils;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.activity.LoginActivity;
import cz.garrimex.sazkamobil.di.LoginController;
import cz.garrimex.sazkamobil.model.SubscriptionType;
import cz.garrimex.sazkamobil.network.WidgetRepository;
import cz.garrimex.sazkamobil.widget2.WidgetData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.koin.java.KoinJavaComponent;

/**
 * The provider of the newer widgets. Each update builds the subclass's layout and theme, and shows
 * either the not-logged-in text, whose tap opens the widget login, or loading and then the data or
 * the error that WidgetRepository answers for the stored subscription type.
 */
public abstract class BaseWidget extends AppWidgetProvider {
    /**
     * Set in onReceive from the broadcast extra and read by onUpdate during the same dispatch. It
     * is false when the extra is missing.
     */
    private boolean isForced;

    public abstract int getLayoutId();

    /**
     * Applied to every RemoteViews built here, before a show method writes into it; it does
     * nothing by default.
     */
    public void applyTheme(RemoteViews views, Context context) {
    }

    public abstract void showData(RemoteViews views, WidgetData widgetData, Context context);

    public abstract void showError(RemoteViews views, Context context);

    public abstract void showLoading(RemoteViews views, Context context);

    public abstract void showNotLoggedIn(RemoteViews views, Context context);

    public String getDateText() {
        return FormatUtils.formatNow();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        isForced = intent.getBooleanExtra("cz.garrimex.sazkamobil.network.NetworkProvider.IS_FORCED", false);
        // Must run after isForced is set, because the superclass's onReceive is what calls
        // onUpdate for an update broadcast.
        super.onReceive(context, intent);
    }

    /**
     * The repository's update broadcast carries the ids of all eight providers, so each provider
     * updates only its own.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Context appContext = context.getApplicationContext();
        // Uses the ids of all widgets of this provider class, not the ids passed in.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        LoginController loginController = KoinJavaComponent.get(LoginController.class);
        RemoteViews views = createViews(appContext);
        if (!loginController.isLoggedIn()) {
            showNotLoggedIn(views, appContext);
            Intent login = new Intent(appContext, LoginActivity.class);
            // FLAG_IMMUTABLE stops the receiving side from changing the login intent. With request
            // code 0, every widget gets the same pending intent for LoginActivity.
            views.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getActivity(appContext, 0, login, PendingIntent.FLAG_IMMUTABLE));
            appWidgetManager.updateAppWidget(ids, views);
            return;
        }
        // Loading is pushed before the request starts, so the widget changes at once; the result
        // later replaces it.
        showLoading(views, appContext);
        appWidgetManager.updateAppWidget(ids, views);
        WidgetRepository repository = KoinJavaComponent.get(WidgetRepository.class);
        // Postpaid subscriptions load spending; every other type loads credit. Both pass on
        // whether the update was forced.
        Single<WidgetData> load = loginController.getSubscriptionType() == SubscriptionType.POSTPAID
                ? repository.loadSpending(isForced) : repository.loadCredit(isForced);
        load.observeOn(AndroidSchedulers.mainThread()).subscribe(widgetData -> {
            // A new RemoteViews is built for each result, so nothing drawn for the loading state
            // carries over into the data or error state.
            RemoteViews dataViews = createViews(appContext);
            showData(dataViews, widgetData, appContext);
            appWidgetManager.updateAppWidget(ids, dataViews);
        }, error -> {
            RemoteViews errorViews = createViews(appContext);
            showError(errorViews, appContext);
            appWidgetManager.updateAppWidget(ids, errorViews);
        });
    }

    private RemoteViews createViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        applyTheme(views, context);
        return views;
    }
}
