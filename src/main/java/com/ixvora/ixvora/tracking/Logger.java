package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.util.Log;

/**
 * The package's log: each message goes to the Android log under its tag, at the priority of its
 * level.
 */
public class Logger {

    public enum LogLevel {
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    /**
     * The last argument tells who the message is for (1 the integrating developer, 0 the package
     * itself, 2 progress of a wait); every message is logged.
     */
    public static void log(LogLevel level, String tag, String message, int audience) {
        // audience neither filters nor changes anything; every message reaches the Android log.
        Log.println(level.priority, tag, message);
    }

    public static void log(LogLevel level, Context context, String tag, String message, int audience) {
        // The context is not used.
        log(level, tag, message, audience);
    }
}
