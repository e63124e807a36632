/*
 * Thin wrapper over one private SharedPreferences file that stores strings and longs by key.
 * Absent keys read as defaults: 0 for longs and empty text for strings. Writes use apply, so
 * memory is updated at once and the change reaches disk in the background.
 */
package cz.garrimex.sazkamobil.di;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceController {
    private final Context context;
    private final SharedPreferences prefs;
    private final String prefsName;

    public PreferenceController(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.prefsName = "WIDGET_PREFS";
        // MODE_PRIVATE limits access to the file to this app.
        this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    public final boolean hasKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.prefs.contains(key);
    }

    public final long getLongValue(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.prefs.getLong(key, 0);
    }

    public final String getStringValue(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String value = this.prefs.getString(key, "");
        // getString returns null only if a stored value or the default is null. Neither happens
        // through this class, because putStringValue rejects null.
        Intrinsics.checkNotNull(value);
        return value;
    }

    public final void putLongValue(String key, long value) {
        Intrinsics.checkNotNullParameter(key, "key");
        prefs.edit().putLong(key, value).apply();
    }

    public final void putStringValue(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        prefs.edit().putString(key, value).apply();
    }
}
