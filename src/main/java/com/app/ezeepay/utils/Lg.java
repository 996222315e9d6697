package com.app.ezeepay.utils;

import android.util.Log;

import com.app.ezeepay.BuildConfig;

/**
 * Logging that only speaks in debug builds (some callers log keys and server replies).
 */
public class Lg {

    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG) Log.d(tag, "" + message);
    }

    public static void e(String tag, String message) {
        if (BuildConfig.DEBUG) Log.e(tag, "" + message);
    }

    public static void i(String tag, String message) {
        if (BuildConfig.DEBUG) Log.i(tag, "" + message);
    }
}
