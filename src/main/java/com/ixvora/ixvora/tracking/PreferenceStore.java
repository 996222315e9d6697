/*
 * Wraps the one SharedPreferences file ixvora_prefs. Each put opens its own editor and uses apply,
 * so a value is readable at once but written to disk later.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The package's own preferences, shared by every part of it (referrer, campaign files, user,
 * tracking state).
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("ixvora_prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Keys must be read back with the matching type; for example, reading a boolean key with
     * getInt throws ClassCastException.
     */
    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
