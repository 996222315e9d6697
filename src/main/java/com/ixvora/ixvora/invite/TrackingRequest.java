package com.ixvora.ixvora.invite;

import android.content.Context;
import android.os.Bundle;

import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.NetworkChecker;
import com.ixvora.ixvora.tracking.PreferenceStore;

import org.json.JSONObject;

/**
 * Sends a conversion (event, orderID, purchaseValue, referCode, unique_code, networkType,
 * networkSSID, and the stored referrer) to campaign/mobile_app/tracking. An install the service
 * accepts is marked install_tracked, so it is sent once per device. Runs on the caller's (worker)
 * thread.
 */
public class TrackingRequest {
    final Bundle params;
    final Context context;

    public TrackingRequest(Bundle params, Context context) {
        this.params = params;
        this.context = context;
    }

    public void execute() {
        PreferenceStore preferences = new PreferenceStore(context);
        try {
            // null when no referrer is stored; NetworkChecker.get then leaves the parameter out.
            params.putString("referrer", preferences.getPreferences().getString("referrer", null));
            JSONObject response = new JSONObject(NetworkChecker.get(context, "campaign/mobile_app/tracking", params));
            Logger.log(Logger.LogLevel.INFO, "IR-TR", "Tracking Response = " + response, 1);
            // Only an accepted install is marked; other events, and refused installs, are sent
            // each time they are tracked.
            if (response.optString("Authentication").equals("success") && "install".equals(params.getString("event")))
                preferences.put("install_tracked", true);
        } catch (Exception e) {
            // A failed request is only logged and not retried.
            Logger.log(Logger.LogLevel.ERROR, "IR-TR", "Error1 = " + e, 1);
        }
    }
}
