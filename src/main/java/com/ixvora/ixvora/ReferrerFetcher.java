/*
 * Reads the Play Store install referrer through InstallReferrerClient and records what it finds in
 * PreferenceStore. The static create sets the shared context, and connect must run before
 * fetchReferrerDetails because connect builds the client that the fetch uses. The fetch logs the
 * details, saves them as a JSON string, and splits the decoded referrer into query parameters. An
 * ir_ref parameter is saved as "referrer" and triggers pending-install tracking. hasStoredReferrer
 * later reads the saved JSON back to report whether a usable referrer URL was recorded.
 */
package com.ixvora.ixvora;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.ixvora.ixvora.tracking.EventTracker;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.Logger.LogLevel;
import com.ixvora.ixvora.tracking.PreferenceStore;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReferrerFetcher {

    /**
     * This is static, so each call to create overwrites it for every instance, and every method
     * here reads it.
     */
    static Context appContext = null;
    private InstallReferrerClient referrerClient;

    public static ReferrerFetcher create(Context context) {
        appContext = context;
        return new ReferrerFetcher();
    }


    void connect() {
        Logger.log(LogLevel.INFO, appContext, "IR-FIR", "Connecting to PlayStore...", 1);
        try {
            referrerClient = InstallReferrerClient.newBuilder(appContext).build();
            // startConnection is asynchronous. The outcome is reported to the
            // ReferrerStateListener, which is given this instance.
            referrerClient.startConnection(new ReferrerStateListener(this));
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error1 = " + e, 1);
        }
    }

    /**
     * If connect never built a client, this only logs. endConnection runs whether or not details
     * came back, but it is skipped when getInstallReferrer throws, because the catch is reached
     * first.
     */
    final void fetchReferrerDetails() {
        Logger.log(LogLevel.INFO, appContext, "IR-FIR", "IN getReferrerDetails!!", 1);
        try {
            if (referrerClient != null) {
                ReferrerDetails response = referrerClient.getInstallReferrer();
                if (response != null) {
                    String referrerUrl = response.getInstallReferrer();
                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                    boolean instantExperienceLaunched = response.getGooglePlayInstantParam();


                    String dataMsg = "**********ReferrerInfo Details**********" +
                            "\nReferrerUrl => " + referrerUrl +
                            "\nReferrerClickTime => " + referrerClickTime +
                            "\nAppInstallTime => " + appInstallTime +
                            "\nInstantExperienceLaunched => " + instantExperienceLaunched;

                    Logger.log(LogLevel.INFO, appContext, "IR-FIR", "Referrer Details = " + dataMsg, 0);

                    parseReferrerData(referrerUrl, referrerClickTime, appInstallTime, instantExperienceLaunched);

                } else {
                    Logger.log(LogLevel.INFO, appContext, "IR-FIR", "No Referrer Found!!", 0);
                }
                referrerClient.endConnection();
            } else {
                Logger.log(LogLevel.INFO, appContext, "IR-FIR", "Found instance of InstallReferrerClient NULL.", 1);
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error2 = " + e, 1);
        }
    }

    /**
     * The two try blocks are independent, so a failure while storing the JSON does not stop
     * parameter parsing.
     */
    private void parseReferrerData(String referrerUrl, long referrerClickTime, long appInstallTime, boolean instantExperienceLaunched) {
        Logger.log(LogLevel.INFO, appContext, "IR-FIR", "IN parseReferrerData!!", 1);
        PreferenceStore preferenceStore = new PreferenceStore(appContext);
        //Storing referrer details
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nv_ref_url", referrerUrl);
            jsonObject.put("nv_ref_click_time", referrerClickTime);
            jsonObject.put("nv_app_install_time", appInstallTime);
            // If referrerUrl is null, JSONObject.put removes the nv_ref_url key instead of storing
            // it.
            jsonObject.put("nv_instant_exp_launch", instantExperienceLaunched);
            preferenceStore.putString("nv_install_ref_detail", jsonObject.toString());
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error3 = " + e, 1);
        }
        //Storing referrer-params from referrer-url in Preference
        try {
            // The whole URL is decoded before splitting, so encoded separators become real ones.
            // For example, "ir_ref%3DABC%26x%3D1" decodes to "ir_ref=ABC&x=1" and parses to
            // {ir_ref=ABC, x=1}. A null referrerUrl makes decode throw, which is logged as Error4.
            String decodedUrl = URLDecoder.decode(referrerUrl, "UTF-8");
            Map<String, String> referrerParams = parseQueryParams(decodedUrl);
            // The map is stored in its toString form, such as "{ir_ref=ABC, x=1}", and HashMap
            // does not fix the entry order.
            preferenceStore.putString("ir_referral_params", String.valueOf(referrerParams));
            // Only a missing key is rejected here. "ir_ref=" yields an empty value, which is still
            // stored and tracked.
            if (referrerParams.get("ir_ref") != null) {
                Logger.log(LogLevel.INFO, appContext, "IR-FIR", "REFERRER found after downloading app from PlayStore.", 0);
                preferenceStore.putString("referrer", referrerParams.get("ir_ref"));
                new EventTracker(appContext).trackPendingInstall();
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error4 = " + e, 1);
        }
    }


    /**
     * Returns null when the context is null, the key is absent, the stored value is empty, or
     * reading throws. Each of these cases logs its own error.
     */
    private String getStoredReferrerData() {
        String referrerData = null;
        if (appContext != null) {
            try {
                PreferenceStore preferenceStore = new PreferenceStore(appContext);
                if (preferenceStore.getPreferences().contains("nv_install_ref_detail")) {
                    referrerData = preferenceStore.getPreferences().getString("nv_install_ref_detail", null);
                    if (referrerData == null || referrerData.isEmpty()) {
                        referrerData = null;
                        Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error5 = Stored Referrer Data is NULL/Empty in Preference.", 0);
                    }
                } else {
                    Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error6 = No Referrer Data available in Preference.", 0);
                }
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error7 = " + e, 1);
            }
        } else {
            Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error8 = Context found NULL.", 1);
        }
        return referrerData;
    }

    /**
     * Starts true and turns false when no data is stored, the JSON has no entries, the URL is
     * empty, or anything throws. A URL that was null at storage time has no nv_ref_url key, so
     * getString throws and the result is false.
     */
    boolean hasStoredReferrer() {
        boolean status = true;
        try {
            String referrerData = getStoredReferrerData();
            if (referrerData != null && !referrerData.isEmpty()) {
                JSONObject referrerJson = new JSONObject(referrerData);
                if (referrerJson.length() > 0) {
                    String referrerURL = referrerJson.getString("nv_ref_url");
                    if (referrerURL.isEmpty()) {
                        status = false;
                        Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error9 = Found Referrer URL Empty in Preference.", 1);
                    }
                } else {
                    status = false;
                    Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error10 = NO Referrer data in JSON in Preference.", 0);
                }
            } else {
                status = false;
                Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error13 = NO Referrer data in JSON in Preference.", 0);
            }
        } catch (Exception e) {
            status = false;
            Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error11 = " + e, 1);
        }
        return status;
    }

    /**
     * Pairs are split on "&" and then on "=". A pair with no "=" maps to "", and only the text
     * between the first and second "=" is kept, so "a=b=c" gives a→b. A repeated key keeps its
     * last value. A null url throws inside the try, so an empty map is returned.
     */
    public Map<String, String> parseQueryParams(String url) {
        Map<String, String> paramMap = new HashMap<>();
        try {
            String[] params = url.split("&");
            for (String param : params) {
                String[] keyValue = param.split("=");
                String value = keyValue.length > 1 ? keyValue[1] : "";
                paramMap.put(keyValue[0], value);
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, appContext, "IR-FIR", "Error12 = " + e, 1);
        }

        return paramMap;
    }
}
