/*
 * Fetches the user's details from the share API in a loader's background thread, using identity
 * fields stored in preferences. The request is a GET carrying brand, contact details, subscription
 * ID and the optional campaign and Android IDs as query parameters. An authenticated reply is
 * written back to preferences and the cached user file, then passed to UserDataResultHandler on
 * the current activity's main looper; the loader's own result is always null.
 */
package com.ixvora.ixvora.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.loader.content.AsyncTaskLoader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.Logger.LogLevel;

class UserDataLoader extends AsyncTaskLoader<JSONObject> {
    final ShareOptionsView owner;

    UserDataLoader(ShareOptionsView view, Context context) {
        super(context);
        this.owner = view;
    }

    protected void onStartLoading() {
        // Forces a fresh load every time the loader starts, since no earlier result is kept.
        this.forceLoad();
    }

    public JSONObject loadInBackground() {
        // Missing preferences fall back to 0 or empty text, except the encoded brand ID and
        // Android ID, which fall back to null.
        int brandId = this.owner.preferences.getPreferences().getInt("bid", 0);
        String encodedBrandId = this.owner.preferences.getPreferences().getString("bid_e", null);
        String androidId = this.owner.preferences.getPreferences().getString("android_id", null);
        String email = this.owner.preferences.getPreferences().getString("email", "");
        String firstName = this.owner.preferences.getPreferences().getString("fname", "");
        String mobile = this.owner.preferences.getPreferences().getString("mobile", "");
        String customValues = this.owner.preferences.getPreferences().getString("customValues", "");

        try {
            // The base address comes from the ixvora.api system property, with a built-in default;
            // the encoded path and query parameters are appended to it.
            Uri.Builder builder = Uri.parse(System.getProperty("ixvora.api", "https://www.share-api.example/")).buildUpon().appendEncodedPath("campaign/mobile_app/userDetails").appendQueryParameter("bid", "" + brandId).appendQueryParameter("bid_e", encodedBrandId).appendQueryParameter("email", email).appendQueryParameter("mobile", mobile).appendQueryParameter("fname", firstName).appendQueryParameter("customValue", customValues).appendQueryParameter("subscriptionID", this.owner.subscriptionId);
            // Campaign 0 means none chosen, so the parameter is left out of the request.
            if (ShareOptionsView.campaignId != 0) {
                builder.appendQueryParameter("campaignID", "" + ShareOptionsView.campaignId);
            }

            if (androidId != null) {
                builder.appendQueryParameter("android_id", androidId);
            }

            URL url = new URL(builder.build().toString());
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            // Reads time out after 10 s and connecting after 15 s; either failure throws into the
            // catch below.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            InputStream inputStream = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            StringBuilder response = new StringBuilder();
            char[] buffer = new char[256];

            int read;
            // Copies the UTF-8 body in 256-character chunks until end of stream.
            while((read = reader.read(buffer)) != -1) {
                response.append(buffer, 0, read);
            }

            JSONObject result = new JSONObject(response.toString());
            // An empty JSON object counts as an improper response; a non-empty reply that is not a
            // success with a non-zero userID is ignored.
            if (result.length() > 0) {
                String authentication = result.getString("Authentication");
                int userId = result.getInt("userID");
                // E.g. Authentication "success" with userID 7 stores email, fname and mobile,
                // writes the whole reply as the brand's user file, then notifies the UI.
                if (authentication.equals("success") && userId != 0) {
                    this.owner.preferences.putString("email", result.getString("email"));
                    this.owner.preferences.putString("fname", result.getString("fname"));
                    this.owner.preferences.putString("mobile", result.getString("mobile"));
                    this.owner.writeUserFile(String.valueOf(result), String.valueOf(brandId));
                    (new Handler(SdkState.getCurrentActivity().getMainLooper())).post(new UserDataResultHandler(this, result));
                }
            } else {
                Logger.log(LogLevel.ERROR, "IR-SBVC", "Improper response from User Data API.", 1);
                SdkState.errorOccurred = true;
                // Finishes whichever activity is current, which need not be the owner view.
                SdkState.getCurrentActivity().finish();
            }
        } catch (Exception e) {
            // Network, HTTP and JSON errors, including missing keys, are only logged.
            Logger.log(LogLevel.ERROR, "IR-SBVC", "Error5 = " + e, 1);
        }

        // Results are delivered through the posted handler, so the loader itself always yields
        // null.
        return null;
    }
}
