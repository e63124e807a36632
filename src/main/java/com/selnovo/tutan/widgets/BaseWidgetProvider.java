/*
 * Base for home-screen widget providers. onReceive looks up every widget id of the subclass's
 * component, builds fresh RemoteViews and runs performUpdate, then hands the intent to
 * AppWidgetProvider, which may dispatch onUpdate or onEnabled and so run performUpdate again.
 * Subclasses fill remoteViews and push them with updateWidgets. onEnabled reads componentName and
 * application, which only onReceive sets, so it depends on onReceive having run first in the same
 * broadcast.
 */
package com.selnovo.tutan.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.selnovo.tutan.TutanApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Set by onUpdate and onReceive; updateWidgets needs one of them to have run first.
     */
    private AppWidgetManager appWidgetManager;

    private ComponentName componentName;

    protected RemoteViews remoteViews;

    private TutanApplication application;
    private Context context;

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
            final int[] appWidgetIds) {
        this.appWidgetManager = appWidgetManager;
        remoteViews = createRemoteViews(context);
        performUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        componentName = getComponentName(context);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        this.appWidgetManager = appWidgetManager;
        application = TutanApplication.getInstance();
        this.context = context;
        remoteViews = createRemoteViews(context);
        performUpdate(context, appWidgetManager, appWidgetIds);
        // Called last so the fields and remoteViews above are ready when AppWidgetProvider
        // dispatches onUpdate or onEnabled.
        super.onReceive(context, intent);
    }

    protected abstract ComponentName getComponentName(Context context);

    protected abstract RemoteViews createRemoteViews(Context context);

    protected abstract void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds);

    @Override
    public void onEnabled(final Context context) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        // Without a session cookie the login controller is marked inactive before the update runs.
        if (application.getLoginController().getSessionCookie() == null) {
            application.getLoginController().setActive(false);
        }
        performUpdate(context, appWidgetManager, appWidgetIds);
    }

    void updateWidgets(final int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Every id receives the same RemoteViews instance.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Splits a number into its decimal digits, least significant first.
     */
    protected List<Integer> digitsOf(int value) {
        List<Integer> digits = new ArrayList<>();
        // Zero and negative values give an empty list; 305 gives [5, 0, 3].
        while (value > 0) {
            digits.add(value % 10);
            value /= 10;
        }

        return digits;
    }

    /**
     * Formats a date using the specified pattern
     * @param time      date time in milliseconds
     * @param pattern   pattern for SimpleDateFormat
     * @return String Date String
     */
    protected String formatDate(long time, String pattern) {
        // Uses the device's default locale and time zone, so the same time can format differently
        // per device.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

}
