/*
 * Checks a single tracking call on a background thread and, if it passes, sends it through
 * TrackingRequest. With no referrer stored and no refer or unique code, it parks the event name in
 * the tracker's static fields for trackPendingInstall to replay, and reports nothing. Missing
 * names, repeat installs, app updates and non-install events without an order id are answered with
 * failure JSON through reportResult. Installs seen after more than two app launches are dropped
 * without any report.
 */
package com.ixvora.ixvora.tracking;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixvora.ixvora.invite.TrackingRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that validates tracking parameters, applies throttling rules,
 * and delegates the actual conversion report through {@link TrackingRequest}.
 * The task skips duplicate or invalid installs, remembers the event when referrer data is
 * still missing, and reports fully formed JSON responses back to the caller.
 */
class TrackEventTask implements Runnable {
    /**
     * The tracker supplies the context, the preference store and the reportResult callback.
     */
    final EventTracker tracker;
    final String eventName;
    final String orderId;
    final int purchaseValue;
    final String referCode;
    final String uniqueCode;

    TrackEventTask(EventTracker tracker, String referCode, String uniqueCode, String eventName, String orderId, int purchaseValue) {
        this.tracker = tracker;
        this.eventName = eventName;
        this.orderId = orderId;
        this.purchaseValue = purchaseValue;
        this.referCode = referCode;
        this.uniqueCode = uniqueCode;
    }

    @Override
    public void run() {
        try {
            // A code counts as missing when it is null, empty or the literal text "null", which is
            // the order id trackPendingInstall passes when it replays an install.
            String existingReferrer = tracker.preferences.getPreferences().getString("referrer", null);
            if (existingReferrer == null && (referCode == null || referCode.isEmpty() || referCode.equals("null")) && (uniqueCode == null || uniqueCode.isEmpty() || uniqueCode.equals("null"))) {
                try {
                    Logger.log(Logger.LogLevel.WARN, "IR-ET", "Required referrer to track events..!", 1);
                    // trackPendingInstall only replays the event when the parked name is "install"
                    // (ignoring case), so other events parked here are never sent.
                    tracker.awaitingReferrer = true;
                    tracker.pendingEvent = eventName;
                } catch (Exception e) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Error2 = " + e, 0);
                }
                return;
            }

            JSONObject conversionDetails = new JSONObject();
            JSONObject response = new JSONObject();
            // An empty or null event name fails with ErrorType 7, before any install-specific
            // checks run.
            if (TextUtils.isEmpty(eventName)) {
                try {
                    conversionDetails.put("conversion", "fail");
                    conversionDetails.put("Error", "Parameter missing, orderID or eventName cannot be empty or null");
                    conversionDetails.put("ErrorType", "7");
                    response.put("Authentication", "fail");
                    response.put("conversion_details", conversionDetails);
                } catch (JSONException e) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Tracking Response = Authentication : Invalid " + "\nError : Parameter missing, orderID or eventName cannot be empty or null", 1);
                }
                tracker.reportResult(response);
                return;
            }
            Logger.log(Logger.LogLevel.INFO, "IR-ET", "Going to check event --->  " + eventName, 1);

            // Install checks run in order: already tracked, then app update, then launch count;
            // the first two report ErrorType 9.
            if (eventName.equals("install")) {
                if (tracker.preferences.getPreferences().getBoolean("install_tracked", false)) {
                    try {
                        conversionDetails.put("conversion", "fail");
                        conversionDetails.put("Error", eventName + " already tracked or not eligible");
                        conversionDetails.put("ErrorType", "9");
                        response.put("Authentication", "fail");
                        response.put("conversion_details", conversionDetails);
                    } catch (JSONException e) {
                        Logger.log(Logger.LogLevel.INFO, "IR-ET", "IR Tracking Response = Authentication : Success " + "\nConversion : Failed " + "\nError : " + eventName + " already tracked on this device.", 1);
                    }
                    tracker.reportResult(response);
                    return;
                }
                else if (tracker.waitForAppUpdate()) {
                    try {
                        conversionDetails.put("conversion", "fail");
                        conversionDetails.put("Error", eventName + " already tracked or not eligible");
                        conversionDetails.put("ErrorType", "9");
                        response.put("Authentication", "fail");
                        response.put("conversion_details", conversionDetails);
                    } catch (JSONException e) {
                        Logger.log(Logger.LogLevel.ERROR, "IR-ET", "IR Tracking Response = Authentication : Success " + "\nConversion : Failed " + "\nError : not a new install only app updated.", 1);
                    }
                    tracker.reportResult(response);
                    return;
                }
                else {
                    int appLaunchCount = tracker.preferences.getPreferences().getInt("app_launches", 0);
                    Logger.log(Logger.LogLevel.INFO, "IR-ET", "app_launch count for install tracking :: " + appLaunchCount, 1);
                    // With more than two recorded launches, e.g. 3, the install is dropped without
                    // calling reportResult.
                    if (appLaunchCount > 2) {
                        return;
                    }
                }
            }

            // Every non-install event needs an order id; without one it fails with ErrorType 9 and
            // the shared "already tracked or not eligible" text.
            if (!eventName.equals("install") && TextUtils.isEmpty(orderId)) {
                try {
                    conversionDetails.put("conversion", "fail");
                    conversionDetails.put("Error", eventName + " already tracked or not eligible");
                    conversionDetails.put("ErrorType", "9");
                    response.put("Authentication", "fail");
                    response.put("conversion_details", conversionDetails);
                } catch (JSONException e) {
                    Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Tracking Response = Authentication : Invalid " + "\nConversion : Failed " + "\nError : Parameter missing, orderID or eventName cannot be empty or null.", 1);
                }
                tracker.reportResult(response);
                return;
            }

            Bundle intentData = new Bundle();
            intentData.putString("event", eventName);
            intentData.putString("orderID", orderId);
            intentData.putInt("purchaseValue", purchaseValue);
            intentData.putString("referCode", referCode);
            intentData.putString("unique_code", uniqueCode);

            // Network details are optional: if the lookup fails, only an error is logged and the
            // request is still sent without them.
            try {
                Bundle networkInfo = NetworkChecker.getNetworkInfo(tracker.context);
                intentData.putString("networkType", networkInfo.getString("networkType"));
                intentData.putString("networkSSID", networkInfo.getString("wifi_ssid"));
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Error1 = " + e, 1);
            }
            // No result is reported from this task once the request is handed off.
            new TrackingRequest(intentData, tracker.context).execute();
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-ET", "Error3 = " + e, 0);
        }
    }
}
