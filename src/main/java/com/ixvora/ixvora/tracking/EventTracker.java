package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.ixvora.ixvora.IxvoRaApi;

import org.json.JSONObject;

/**
 * Manages IR campaign conversion tracking so external callers can report global
 * events or purchase details without dealing with SDK internals. The class monitors
 * referrer availability, throttles installs, and hands each event to a
 * {@link TrackEventTask} running on its own thread.
 */
public class EventTracker {

    /**
     * Application context, storage handle, and request buffering state shared by
     * background tasks responsible for posting conversions.
     */
    Context context;
    static boolean awaitingReferrer = false;
    static String pendingEvent = null;
    String eventName;
    PreferenceStore preferences;


    /**
     * Prepares a tracker bound to {@code context} together with its preference store.
     */
    public EventTracker(Context context) {
        this.context = context;
        preferences = new PreferenceStore(this.context);

    }

    /**
     * Remembers the event name and starts a {@link TrackEventTask}, which validates
     * the parameters, applies throttling, and sends the tracking request when ready.
     */
    public void track(String eventName, String orderId, int purchaseValue, String referCode, String uniqueCode) {
        this.eventName = eventName;

        // Each call starts a new thread. Nothing orders or limits concurrent tasks, and all of
        // them share the awaitingReferrer and pendingEvent fields.
        new Thread(new TrackEventTask(this, referCode, uniqueCode, eventName, orderId, purchaseValue)).start();

    }

    /**
     * Results are posted to the main looper, so ReportResultTask runs on the UI thread even though
     * the tasks run in the background.
     */
    final void reportResult(JSONObject response) {
        try {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new ReportResultTask(this, response));
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Error5 = " + e, 1);
        }
    }

    /**
     * Returns true when the installed version is newer than the stored one and the
     * update flag shows up within 20 one-second checks; otherwise stores the new
     * version code (after the checks ran out) and returns false.
     */
    final boolean waitForAppUpdate() {
        int attemptCount = 0;
        boolean shouldWait = false;
        PreferenceStore preferences = new PreferenceStore(context);
        // Falls back to 1 if the package lookup fails, which equals the stored default, so no
        // update wait happens.
        int versionCode = 1;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Error6 = " + e, 1);
        }

        // Only a version above the stored one triggers polling. Because VER_CODE is written only
        // on timeout, a found update flag leaves VER_CODE unchanged, so later calls poll again.
        if (versionCode > preferences.getPreferences().getInt("VER_CODE", 1)) {
            while (attemptCount < 20) {
                Logger.log(Logger.LogLevel.INFO, "IR-ET", "Checking for app update to track UPDATE event >> " + attemptCount, 2);
                boolean updated = preferences.getPreferences().getBoolean("IsUpdated", false);
                if (updated) {
                    break;
                }

                try {
                    Thread.sleep(1000);
                    // The counter only advances after a sleep that was not interrupted, so an
                    // interrupt causes an extra check without using up an attempt.
                    attemptCount++;
                } catch (InterruptedException e) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Error7 = " + e, 1);
                }

            }

            // Exactly 20 means the flag never appeared. The new version is then stored as the
            // baseline and install tracking may go on.
            if (attemptCount == 20) {
                preferences.put("VER_CODE", versionCode);
                shouldWait = false;
            } else {
                shouldWait = true;
            }
        }

        return shouldWait;
    }


    /**
     * Replays a parked install once a referrer may be available, then clears the parked state. It
     * has no effect unless install was parked earlier.
     */
    public void trackPendingInstall() {
        Logger.log(Logger.LogLevel.INFO, "IR-ET", "Checking for Tracking Status..", 0);
        try {
            if(awaitingReferrer) {
                if(pendingEvent != null && pendingEvent.equalsIgnoreCase("install")) {
                    Logger.log(Logger.LogLevel.INFO, "IR-ET", "INSTALL tracking called by the User.", 0);
                    // The order ID is sent as the literal text "null", which install tracking
                    // allows.
                    IxvoRaApi.getInstance(context).tracking("install", "null", 0, null, null);
                    awaitingReferrer = false;
                    pendingEvent = null;
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Error8 = " + e, 1);
        }
        Logger.log(Logger.LogLevel.INFO, "IR-ET", "Checking for Tracking Status completed.", 0);
    }

}
