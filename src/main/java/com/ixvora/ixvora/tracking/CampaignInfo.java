package com.ixvora.ixvora.tracking;

import android.content.Context;

/**
 * The brand the app is registered under: its id (pref "bid") and encoded id (pref "bid_e"), which
 * IxvoRaApi stores at start-up.
 */
public class CampaignInfo {
    private final PreferenceStore preferences;

    public CampaignInfo(Context context) {
        preferences = new PreferenceStore(context);
    }

    public int getBid() {
        // 0 until IxvoRaApi stores one, or when the host has no ir_bid.
        return preferences.getPreferences().getInt("bid", 0);
    }

    public String getBidE() {
        // null in the same cases.
        return preferences.getPreferences().getString("bid_e", null);
    }
}
