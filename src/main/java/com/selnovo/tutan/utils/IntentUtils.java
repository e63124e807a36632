/*
 * Builds and starts the app's intents: explicit activity launches, ACTION_VIEW for links and the
 * store page, and the main screen with a banner action. Starting an activity from a context that
 * is not an activity needs FLAG_ACTIVITY_NEW_TASK, which each method adds where that can happen.
 */
package com.selnovo.tutan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnovo.tutan.model.overview.BannerAction;
import com.selnovo.tutan.ui.main.MainActivity;

/**
 * Starts the activities that links, banners and store pages lead to.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static void startActivity(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // The context may be the application, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openUri(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Only a context that is not an activity needs a new task; an activity opens the viewer in
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Uri uri, Activity activity) {
        openUri(uri, activity);
    }

    public static void openUrl(String url, Activity activity) {
        openUri(Uri.parse(url), activity);
    }

    public static void openStorePage(Activity activity) {
        // Builds a market: link for this app's own package name.
        openUri(Uri.parse("market://details?id=" + activity.getPackageName()), activity);
    }

    /**
     * Opens the main screen at the banner's action; MainActivity reads the BANNER_ACTION extra.
     */
    public static void performAction(BannerAction action, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("BANNER_ACTION", action);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of recreating
        // it, so the new intent reaches the existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
