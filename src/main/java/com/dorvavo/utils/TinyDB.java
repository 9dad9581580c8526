/*
 * Typed wrapper over the default SharedPreferences with fixed results for missing keys; every
 * instance on the same app reads and writes the same preferences.
 */
package com.dorvavo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small settings store on the app's default SharedPreferences, so values survive a restart.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * "" when the key is unset.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // get right after a put sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * false when the key is unset.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
