package cz.garrimex.sazkamobil.di;

import android.content.Context;
import android.content.SharedPreferences;

import i.c0.c.i_2;

public final class PreferenceController {
    private final Context context;
    private final SharedPreferences prefs;
    private final String prefsName;

    public PreferenceController(Context context) {
        i_2.f(context, "context");
        this.context = context;
        this.prefsName = "WIDGET_PREFS";
        SharedPreferences prefs = context.getSharedPreferences(this.prefsName, SharedPreferences.MODE_PRIVATE);
        this.prefs = prefs;
    }

    public final boolean hasKey(String key) {
        i_2.f(key, "key");
        return this.prefs.contains(key);
    }

    public final long getLongValue(String key) {
        i_2.f(key, "key");
        return this.prefs.getLong(key, 0);
    }

    public final String getStringValue(String key) {
        i_2.f(key, "key");
        String value = this.prefs.getString(key, "");
        i_2.c(value);
        return value;
    }

    public final void putLongValue(String key, long value) {
        i_2.f(key, "key");
        prefs.edit().putLong(key, value).apply();
    }

    public final void putStringValue(String key, String value) {
        i_2.f(key, "key");
        i_2.f(value, "value");
        prefs.edit().putString(key, value).apply();
    }
}
