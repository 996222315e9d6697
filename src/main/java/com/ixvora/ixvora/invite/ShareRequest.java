/*
 * execute adds the stored custom value and subscription id to the query and GETs the user. On
 * success it saves the user through keepUser and lets sdkState.processor build the result. Any
 * other answer or exception falls through to one fixed failure result posted to the main thread,
 * and shareStarted is cleared on both paths.
 */
package com.ixvora.ixvora.invite;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.tracking.CampaignInfo;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.NetworkChecker;
import com.ixvora.ixvora.tracking.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Joins the user to the campaign on the referral service (campaign/mobile_app/userDetails, which
 * answers the user with referral code, link and stats), keeps the answer as the user file and
 * builds the user-details result from it. Runs on the caller's (worker) thread.
 */
public class ShareRequest {
    final Context context;
    final Bundle params;
    final JSONObject campaign;

    public ShareRequest(Context context, Bundle params, JSONObject campaign) {
        this.context = context;
        this.params = params;
        this.campaign = campaign;
    }

    /** Keeps the service's user: its identity in the prefs, the whole answer as ir_user_&lt;bid&gt;.txt. */
    public static void keepUser(Context context, JSONObject user) throws IOException, JSONException {
        PreferenceStore preferences = new PreferenceStore(context);
        // getString throws JSONException when email, fname or mobile is absent, so a partial user
        // stops before the file is written.
        preferences.putString("email", user.getString("email"));
        preferences.putString("fname", user.getString("fname"));
        preferences.putString("mobile", user.getString("mobile"));
        try (OutputStream out = context.openFileOutput("ir_user_" + new CampaignInfo(context).getBid() + ".txt", Context.MODE_PRIVATE)) {
            out.write(user.toString().getBytes("UTF-8"));
        }
        // The flag is set only after the stream is closed, so a reader that checks it first never
        // sees a half-written file.
        preferences.put("UserFileWritten", true);
    }

    public void execute() {
        final SdkState sdkState = SdkState.getInstance(context);
        PreferenceStore preferences = new PreferenceStore(context);
        try {
            // The preference key is customValues but the query parameter is customValue. Both
            // values default to empty strings if IxvoRaApi.userDetails never stored them.
            params.putString("customValue", preferences.getPreferences().getString("customValues", ""));
            params.putString("subscriptionID", preferences.getPreferences().getString("subscriptionID", ""));
            JSONObject user = new JSONObject(NetworkChecker.get(context, "campaign/mobile_app/userDetails", params));
            // optInt gives 0 for a missing or non-numeric userID, so an answer reading success but
            // lacking an id still takes the failure path.
            if (user.optString("Authentication").equals("success") && user.optInt("userID") != 0) {
                keepUser(context, user);
                SdkState.shareStarted = false;
                // If processor is null, the exception is caught and the failure result is posted,
                // even though keepUser has already saved the user.
                sdkState.processor.buildResponse(user, params.getInt("campaignID"), campaign);
                return;
            }
            Logger.log(Logger.LogLevel.ERROR, "IR-SR", "Improper response from User Data API: " + user, 1);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-SR", "Error1 = " + e, 1);
        }
        SdkState.shareStarted = false;
        try {
            final JSONObject failure = new JSONObject().put("Authentication", "fail").put("Error", "Data not found").put("ErrorType", "2");
            // The post moves delivery off the worker thread, since SdkState.userDetails expects
            // the main thread.
            new Handler(context.getMainLooper()).post(() -> sdkState.userDetails(failure));
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-SR", "Error2 = " + e, 1);
        }
    }
}
