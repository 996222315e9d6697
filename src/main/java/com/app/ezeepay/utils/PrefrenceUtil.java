package com.app.ezeepay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session (keys in constants.PrefrenceConstant), in one
 * SharedPreferences file. Android keeps the file cached, so a wrapper per call is cheap.
 */
public class PrefrenceUtil {

    private static final String PREF_FILE = "ezeepay_prefs";

    private final SharedPreferences mPreferences;

    private PrefrenceUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static PrefrenceUtil getInstance(Context context) {
        return new PrefrenceUtil(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void writeString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void writeInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void writeBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Forgets everything: login, keys and tokens. LoginFragment fetches new keys afterwards,
     * since "prefTempTokenGenerated" is gone too.
     */
    public void clearAllPref() {
        mPreferences.edit().clear().apply();
    }
}
