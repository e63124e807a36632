/*
 * Reads and writes typed values in Android SharedPreferences. Each key is an enum constant that
 * also names its own preferences file. Every accessor takes the file from getPreferencesName() and
 * uses name() as the entry key. As a result, enums that point at the same file share it, and
 * renaming a constant leaves its stored value unreachable. Writes use commit, which saves
 * synchronously before returning.
 */
package com.selnovo.tutan.logic.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class PreferenceHelper {

    /**
     * Held weakly so the helper does not keep the Context alive. Once the Context is collected,
     * get() returns null.
     */
    private WeakReference<Context> contextRef;

    public PreferenceHelper(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    private SharedPreferences getPreferences(String prefsName) {
        // Private mode limits the file to this app.
        return getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private Context getContext() {
        return contextRef.get();
    }

    // Type-safe access
    public <T extends Enum<T> & PreferenceEnum> boolean getBoolean(T key, boolean defaultValue) {
        // The bound T extends Enum<T> & PreferenceEnum lets one generic method take any key enum
        // while reading both its file name and its entry name.
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        return prefs.getBoolean(key.name(), defaultValue);
    }

    /**
     * The lint suppression covers the editor kept in a local variable. Commit still runs, blocking
     * until the value is written.
     */
    @SuppressLint("CommitPrefEdits")
    public <T extends Enum<T> & PreferenceEnum> void putBoolean(T key, boolean value) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key.name(), value);
        editor.commit();
    }

    public <T extends Enum<T> & PreferenceEnum> int getInt(T key, int defaultValue) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        return prefs.getInt(key.name(), defaultValue);
    }

    public <T extends Enum<T> & PreferenceEnum> void putInt(T key, int value) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        prefs.edit().putInt(key.name(), value).commit();
    }

    public <T extends Enum<T> & PreferenceEnum> void putString(T key, String value) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        prefs.edit().putString(key.name(), value).commit();
    }

    public <T extends Enum<T> & PreferenceEnum> String getString(T key, String defValue) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        // Returns defValue, which may be null, when the key has never been stored.
        return prefs.getString(key.name(), defValue);
    }

    public <T extends Enum<T> & PreferenceEnum> long getLong(T key, long defaultValue) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        return prefs.getLong(key.name(), defaultValue);
    }

    public <T extends Enum<T> & PreferenceEnum> void putLong(T key, long value) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        // The boolean result of commit is ignored, as in every put method here.
        prefs.edit().putLong(key.name(), value).commit();
    }

    public <T extends Enum<T> & PreferenceEnum> void removePreference(T key) {
        String prefsName = key.getPreferencesName();
        SharedPreferences prefs = getPreferences(prefsName);
        // Removing a key that was never stored has no effect. Later reads return the caller's
        // default.
        prefs.edit().remove(key.name()).commit();
    }

}
