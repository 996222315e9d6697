/*
 * onStartLoading forces a load on every start, so no earlier result is reused. loadInBackground
 * runs on the loader's worker thread and builds the query from the identity stored in the
 * preferences. It ends in one of two ways: it hands the user on, or it sets SdkState.userDataError
 * and finishes the screen.
 */
package com.ixvora.ixvora.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.invite.ShareRequest;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.NetworkChecker;

import org.json.JSONObject;

/**
 * Fetches the share screen's user for its campaign from the service
 * (campaign/mobile_app/userDetails), keeps it as the user file and hands it to handleUserData; a
 * failure closes the screen.
 */
class ShareDataLoader extends AsyncTaskLoader<JSONObject> {
    final ShareScreen shareScreen;

    ShareDataLoader(ShareScreen screen, Context context) {
        super(context);
        shareScreen = screen;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public JSONObject loadInBackground() {
        SharedPreferences sp = shareScreen.preferences.getPreferences();
        Bundle query = new Bundle();
        // A missing e-mail, mobile, name or custom value is sent as an empty string; only
        // android_id defaults to null.
        query.putString("email", sp.getString("email", ""));
        query.putString("mobile", sp.getString("mobile", ""));
        query.putString("fname", sp.getString("fname", ""));
        query.putString("customValue", sp.getString("customValues", ""));
        query.putString("subscriptionID", shareScreen.subscriptionId);
        query.putString("android_id", sp.getString("android_id", null));
        // With campaignId 0 the query carries no campaignID at all.
        if (ShareScreen.campaignId != 0)
            query.putInt("campaignID", ShareScreen.campaignId);
        try {
            JSONObject user = new JSONObject(NetworkChecker.get(getContext(), "campaign/mobile_app/userDetails", query));
            // Both checks must pass. Authentication must be exactly "success", and userID must be
            // nonzero; optInt gives 0 when userID is missing or not a number, so such a reply is
            // improper.
            if (user.optString("Authentication").equals("success") && user.optInt("userID") != 0) {
                // The user is kept before handleUserData runs, both on this worker thread, and the
                // same object is then returned as the load result.
                ShareRequest.keepUser(getContext(), user);
                shareScreen.handleUserData(user);
                return user;
            }
            Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Improper response from User Data API.", 1);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Error9 = " + e, 1);
        }
        // Reached both for an improper reply and for any exception, including a body that is not
        // valid JSON.
        SdkState.userDataError = true;
        shareScreen.finish();
        return null;
    }
}
