/*
 * The constructor copies the ids, link and share texts from the params bundle and draws the first
 * buttons at once. buildView starts ShareOptionsLoader and returns that same layout, so later
 * redraws land in place. applyUserData fills the placeholders in the texts once the user arrives,
 * and writeUserFile saves the user's JSON. Because brandId is static too, each new instance
 * overwrites all three static ids.
 */
package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvora.ixvora.config.IRPreferences;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The row of share buttons of a campaign. It starts with the ids and texts its screen hands over,
 * then reloads the campaign and the user (ShareOptionsLoader, UserDataLoader) and redraws.
 * campaignId and userId are static: IxvoRaApi.trackInvite counts invites for them.
 */
public class ShareOptionsView {
    static int brandId;
    public static int campaignId, userId;
    final Context context;
    final Context uiContext;
    final PreferenceStore preferences;
    final IRPreferences errorState;
    JSONArray campaigns, shareButtons;
    JSONObject campaign, userStats;
    String shareText, whatsappText, inviteMail, inviteMailSubject, referralLink, smsMessage, subscriptionId;
    boolean userFileWritten;
    final List<String> shareButtonList = new ArrayList<>();
    final LinearLayout layout;

    /**
     * Keys missing from the bundle give 0 for the ids and null for the texts.
     */
    ShareOptionsView(Context context, ArrayList<String> ids, Bundle params) {
        this.context = context;
        uiContext = context;
        preferences = new PreferenceStore(context);
        errorState = new IRPreferences(context);
        subscriptionId = preferences.getPreferences().getString("subscriptionID", "");
        brandId = params.getInt("bid");
        campaignId = params.getInt("campaignID");
        userId = params.getInt("userID");
        referralLink = params.getString("referral_link");
        shareText = params.getString("popup_shareText");
        inviteMail = params.getString("inviteMail");
        whatsappText = params.getString("whatsp_txt");
        inviteMailSubject = params.getString("shareSubject");
        layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        new ShareMenu(this).show(ids);
    }

    /**
     * Each call starts another loader thread; the layout is returned before loading ends and is
     * redrawn in place by ShareMenu.
     */
    View buildView() {
        new Thread(new ShareOptionsLoader(this)).start();
        return layout;
    }

    /**
     * uiContext must be an Activity here, or the cast throws ClassCastException.
     */
    void finish() {
        ((Activity) uiContext).finish();
    }

    Looper getMainLooper() {
        return uiContext.getMainLooper();
    }

    /** Takes the user, link and placeholders ({referral link}, {unique code}, ...) from the user file's data. */
    void applyUserData(JSONObject user) {
        // The user's userID replaces the bundle's only when present; otherwise the current static
        // value stays.
        userId = user.optInt("userID", userId);
        JSONObject stats = user.optJSONObject("userStats2");
        // Stats are keyed by the campaign id as a string, e.g. campaignId 12 reads
        // userStats2["12"]; without that entry nothing changes, the texts included.
        JSONObject entry = stats == null ? null : stats.optJSONObject("" + campaignId);
        if (entry == null)
            return;
        // A missing referral_link keeps the bundle's link, which is then also what {referral link}
        // is replaced with.
        referralLink = entry.optString("referral_link", referralLink);
        String[] keys = {"{referrer code}", "{customer name}", "{customer email}", "{unique code}", "{referral link}"};
        String[] values = {user.optString("referral_code"), user.optString("fname"), user.optString("email"), entry.optString("unique_code"), referralLink};
        for (int i = 0; i < keys.length; i++) {
            // optString turns a JSON null into the text "null", which is replaced with an empty
            // string here; a missing key already gives "". For example, "Join with {unique code}"
            // and unique_code "AB12" give "Join with AB12".
            String value = values[i].equals("null") ? "" : values[i];
            // Each text is replaced on its own, and a null text stays null.
            if (shareText != null) shareText = shareText.replace(keys[i], value);
            if (whatsappText != null) whatsappText = whatsappText.replace(keys[i], value);
            if (inviteMail != null) inviteMail = inviteMail.replace(keys[i], value);
            if (inviteMailSubject != null) inviteMailSubject = inviteMailSubject.replace(keys[i], value);
        }
    }

    void writeUserFile(String json, String bid) {
        // The file is named per brand, e.g. bid "7" writes ir_user_7.txt in the app's private
        // files, replacing any earlier one; try-with-resources closes the stream on both paths.
        try (OutputStream out = context.openFileOutput("ir_user_" + bid + ".txt", Context.MODE_PRIVATE)) {
            out.write(json.getBytes("UTF-8"));
            // The flag is set only after the write succeeds; a failure is only logged and leaves
            // the flag as it was.
            preferences.put("UserFileWritten", true);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-SBVC", "Error6 = " + e, 1);
        }
    }
}
