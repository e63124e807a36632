/*
 * Static helpers that read the display, keyboard, telephony, connectivity and Wi-Fi system
 * services and turn their answers into pixels, flags or short strings. Each call asks the Context
 * for the service again; nothing is cached, so results reflect the state at call time.
 */
package com.selnovo.tutan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cz.garrimex.sazkamobil.R;

/**
 * Facts about the device and its connections, as the measurement screens and views show them.
 */
public final class DeviceUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private DeviceUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        // applyDimension scales by the display density, and Math.round rounds to the nearest
        // pixel. For example, 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which rounds
        // to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. LARGE and XLARGE both count as a tablet; NORMAL
        // and SMALL do not.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOperatorName(Context context) {
        return telephony(context).getNetworkOperatorName();
    }

    /** The name of the mobile network type, e.g. LTE. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Returns an empty string instead of null when there is no mobile network info or it has
        // no subtype name.
        return info != null && info.getSubtypeName() != null ? info.getSubtypeName() : "";
    }

    /** The SIM's state as a word: READY, ABSENT, ... */
    public static String getGsmState(Context context) {
        // Only the ready and absent SIM states get their own word. Locked, not-ready and every
        // other state map to UNKNOWN.
        switch (telephony(context).getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                return "READY";
            case TelephonyManager.SIM_STATE_ABSENT:
                return "ABSENT";
            default:
                return "UNKNOWN";
        }
    }

    public static boolean isWifiEnabled(Context context) {
        // Taken from the application context, so the manager is not tied to an activity; a null
        // service counts as disabled.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static String getConnectedWifi(Context context) {
        return yesNo(context, ConnectivityManager.TYPE_WIFI);
    }

    public static String getConnectedMobile(Context context) {
        return yesNo(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static String yesNo(Context context, int type) {
        NetworkInfo info = connectivity(context).getNetworkInfo(type);
        boolean connected = info != null && info.isConnected();
        // Returns the app's localized yes or no string, and yes only when a network of that type
        // exists and is connected.
        return context.getString(connected ? R.string.yes : R.string.no);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
