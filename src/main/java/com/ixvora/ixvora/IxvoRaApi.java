package com.ixvora.ixvora;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixvora.ixvora.config.IRPreferences;
import com.ixvora.ixvora.invite.InviteTracker;
import com.ixvora.ixvora.tracking.CampaignDataProcessor;
import com.ixvora.ixvora.tracking.CampaignInfo;
import com.ixvora.ixvora.tracking.EventTracker;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.NetworkChecker;
import com.ixvora.ixvora.tracking.PreferenceStore;
import com.ixvora.ixvora.ui.ShareOptionsView;
import com.ixvora.ixvora.ui.ShareScreen;

import org.json.JSONObject;

import java.io.OutputStream;

/**
 * The referral program's entry point for the host app. The first getInstance starts the package:
 * stores the brand (host resources ir_bid, ir_bid_e), counts the launch, asks Play for the install
 * referrer once, and downloads the brand's campaigns into ir_widget_&lt;bid&gt;.txt.
 */
public class IxvoRaApi {
    private static IxvoRaApi instance;
    final Context context;
    final SdkState sdkState;
    final PreferenceStore preferences;

    private IxvoRaApi(Context context) {
        // The singleton lives as long as the process, so it holds the application context, not an
        // Activity.
        this.context = context.getApplicationContext();
        // Gets the caller's own context, so an Activity passed to the first getInstance becomes
        // the current activity.
        sdkState = SdkState.getInstance(context);
        preferences = new PreferenceStore(this.context);
        SdkVersionLogger.logSdkVersion();

        IRPreferences hostSettings = new IRPreferences(this.context);
        // 0 when the host has no ir_bid; requests and file names then use bid 0.
        preferences.put("bid", hostSettings.getInt("ir_bid", 0));
        preferences.putString("bid_e", hostSettings.getString("ir_bid_e"));
        SharedPreferences sp = preferences.getPreferences();
        // Counted once per process, since the constructor runs only for the first getInstance.
        preferences.put("app_launches", sp.getInt("app_launches", 0) + 1);
        // The version at the first start is the baseline; only a later, higher version is an update.
        if (!sp.contains("VER_CODE")) {
            try {
                preferences.put("VER_CODE", this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-API", "Error1 = " + e, 1);
            }
        }

        ReferrerFetcher referrerFetcher = ReferrerFetcher.create(this.context);
        // Play is asked only until a referrer has been stored; after a failed attempt, the next
        // start asks again.
        if (!referrerFetcher.hasStoredReferrer())
            referrerFetcher.connect();
        // Runs on every start, off the main thread because NetworkChecker.get blocks on the
        // network.
        new Thread(this::downloadCampaigns).start();
    }

    /**
     * Only the first call's context is used; later calls ignore theirs.
     */
    public static synchronized IxvoRaApi getInstance(Context context) {
        if (instance == null)
            instance = new IxvoRaApi(context);
        return instance;
    }

    /** Fetches the brand's campaigns; readers wait for WidgetFileWritten before reading the file. */
    private void downloadCampaigns() {
        try {
            String campaigns = NetworkChecker.get(context, "campaign/mobile_app/widget", new Bundle());
            // A refused answer keeps the previous file and flag; a body that is not JSON throws
            // and is logged below.
            if (!new JSONObject(campaigns).has("campaigns")) {
                Logger.log(Logger.LogLevel.ERROR, "IR-API", "Campaign download refused: " + campaigns, 1);
                return;
            }
            // apply() updates the in-memory prefs at once, so the bid stored in the constructor is
            // already seen here.
            try (OutputStream out = context.openFileOutput("ir_widget_" + new CampaignInfo(context).getBid() + ".txt", Context.MODE_PRIVATE)) {
                out.write(campaigns.getBytes("UTF-8"));
            }
            // Set only after the stream is closed, so a reader that sees the flag finds the whole
            // file.
            preferences.put("WidgetFileWritten", true);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-API", "Error2 = " + e, 1);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void userDetailListener(IRInterfaces.UserDetailsCallback callback) {
        sdkState.userDetailsListener = callback;
    }

    /**
     * Joins the user to the campaign (0: the brand's default campaign); the result reaches the
     * UserDetailsCallback.
     */
    public void userDetails(String fname, String email, String mobile, int campaignID, String customValue, String subscriptionID) {
        // Stored first because ShareRequest reads both from the prefs; a null removes the key and
        // is then sent as "".
        preferences.putString("customValues", customValue);
        preferences.putString("subscriptionID", subscriptionID);
        // Each call replaces the processor that builds the result.
        sdkState.processor = new CampaignDataProcessor(context, sdkState);
        sdkState.processor.requestCampaign(fname, email, mobile, campaignID);
    }

    /** Opens the share screen of the campaign. */
    public void inline_btn(int campaignID) {
        Bundle params = new Bundle();
        params.putInt("campaignID", campaignID);
        Intent intent = new Intent(context, ShareScreen.class).putExtra("com.ixvora.sdk.sharescreen.params", params);
        Activity current = SdkState.getCurrentActivity();
        // Starting an activity from the application context needs a new task, or Android throws.
        if (current == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (current != null ? current : context).startActivity(intent);
    }

    public void tracking(String eventName, String orderId, int purchaseValue, String referCode, String uniqueCode) {
        new EventTracker(context).track(eventName, orderId, purchaseValue, referCode, uniqueCode);
    }

    /** Counts an invite sent through source for the user and campaign of the share screen. */
    public void trackInvite(String source) {
        Bundle extras = new Bundle();
        extras.putString("source", source);
        extras.putInt("userID", ShareOptionsView.userId);
        extras.putInt("campaignID", ShareOptionsView.campaignId);
        new InviteTracker(context, extras).trackInvite();
    }
}
