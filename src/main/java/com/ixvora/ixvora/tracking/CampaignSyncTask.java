/*
 * Resolves which cached campaign a user-details request belongs to, then either answers it from
 * the stored user file through the processor or starts a fresh share request. It first waits for
 * the widget file to be written and reads it. It then picks the campaign, checks auto-login, and
 * compares the supplied mobile or e-mail with the stored one to decide between reusing and
 * refetching. All results go back through fields on the shared processor, so that object must not
 * be reused by another run at the same time.
 */
package com.ixvora.ixvora.tracking;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.invite.ShareRequest;
import com.ixvora.ixvora.storage.JsonFileReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the cached campaign widget data, compares the stored user with the supplied
 * mobile or e-mail, and either builds the response from the stored user file or
 * requests fresh share data.
 */
class CampaignSyncTask implements Runnable {
    /**
     * The processor is both input and output: run writes campaignID, cachedResponse, shareLink,
     * shareImage, pendingData and response on it before calling buildResponse or postResult.
     */
    final CampaignDataProcessor processor;
    final int campaignId;
    final String mobile;
    final String email;
    final String firstName;

    CampaignSyncTask(CampaignDataProcessor processor, int campaignId, String mobile, String email, String firstName) {
        this.processor = processor;
        this.campaignId = campaignId;
        this.mobile = mobile;
        this.email = email;
        this.firstName = firstName;
    }

    @Override
    public void run() {
        // Stays false unless a branch below decides that the stored user data cannot be reused.
        boolean shouldShare = false;
        PreferenceStore preferenceStore = new PreferenceStore(processor.context);
        int businessId = preferenceStore.getPreferences().getInt("bid", 0);
        // Cleared so that a campaign matched by an earlier run cannot satisfy the null check
        // further down.
        processor.cachedResponse = null;
        processor.campaignID = campaignId;

        // shareLink takes the mobile and shareImage takes the e-mail; null or empty input becomes
        // "", so later isEmpty checks never meet null.
        processor.shareLink = !TextUtils.isEmpty(mobile) ? mobile : "";
        processor.shareImage = !TextUtils.isEmpty(email) ? email : "";

        int retryCount = 0;
        JSONObject cachedWidget;

        // wait up to 10 seconds for the widget file to be written
        while (true) {
            // Gives up after 10 one-second waits and leaves cachedWidget null, which is reported
            // as "Campaign data not found" with ErrorType 3 in the final else branch.
            if (retryCount >= 10) {
                cachedWidget = null;
                break;
            }
            if (!preferenceStore.getPreferences().getBoolean("WidgetFileWritten", false)) {
                try {
                    Thread.sleep(1000);
                    retryCount++;
                    continue;
                } catch (InterruptedException e) {
                    try {
                        processor.response.put("Authentication", "fail");
                        processor.response.put("Error", "Request timeout");
                        processor.response.put("ErrorType", "1");
                    } catch (Exception e2) {
                        Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error1 = " + e2, 1);
                    }
                    processor.postResult(processor.response);
                    return;
                }
            }
            // Reached only once the WidgetFileWritten flag is set; the file name is keyed by the
            // stored business id, e.g. bid 7 reads ir_widget_7.txt.
            cachedWidget = new JsonFileReader(processor.context).read("ir_widget_" + businessId + ".txt");
            break;
        }

        if (cachedWidget != null) {
            try {
                JSONArray campaignCollection = cachedWidget.getJSONArray("campaigns");
                // A campaignID of 0 means no campaign was given, so the widget's default_campaign
                // is used when present.
                if (processor.campaignID == 0 && cachedWidget.has("default_campaign")) {
                    processor.campaignID = cachedWidget.getInt("default_campaign");
                }
                if (campaignCollection.length() <= 0) {
                    try {
                        processor.response.put("Authentication", "fail");
                        processor.response.put("Error", "Campaign is Inactive.");
                        processor.response.put("ErrorType", "3");
                    } catch (Exception e7) {
                        Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error3 = " + e7, 1);
                    }
                    processor.postResult(processor.response);
                    return;
                }

                // Stays true when campaignID is still 0 or no entry matches, so both cases report
                // "Campaign is Inactive."; a matched entry that is empty reports "Campaign data
                // not found".
                boolean campaignMissing = true;
                if (processor.campaignID != 0) {
                    for (int i = 0; i < campaignCollection.length(); i++) {
                        JSONObject campaignNode = campaignCollection.getJSONObject(i);
                        if (processor.campaignID == campaignNode.getInt("campaignID")) {
                            processor.cachedResponse = campaignNode;
                            campaignMissing = false;
                            break;
                        }
                    }
                }
                if (processor.cachedResponse == null || processor.cachedResponse.length() <= 0) {
                    try {
                        processor.response.put("Authentication", "fail");
                        if (campaignMissing) {
                            processor.response.put("Error", "Campaign is Inactive.");
                        } else {
                            processor.response.put("Error", "Campaign data not found");
                        }
                        processor.response.put("ErrorType", "3");
                    } catch (Exception e9) {
                        Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error2 = " + e9, 1);
                    }
                    processor.postResult(processor.response);
                    return;
                }
                // A missing auto_login counts as enabled, and any value other than "0" is treated
                // as "1", e.g. "2" becomes "1".
                String autoLoginValue = processor.cachedResponse.has("auto_login") ? processor.cachedResponse.getString("auto_login") : "1";
                autoLoginValue = autoLoginValue.equals("0") ? "0" : "1";
                if (!autoLoginValue.equals("1")) {
                    Logger.log(Logger.LogLevel.WARN, "IR-SDC", "AutoLogin is disabled for this campaign from IR web panel. Please enable auto-login first from panel to setup user details for this campaign.", 1);
                    processor.response.put("Authentication", "fail");
                    processor.response.put("Error", "Invalid authentication");
                    processor.response.put("ErrorType", "4");
                    processor.postResult(processor.response);
                    return;
                }
                // login_type 2 matches users by mobile; any other type, including a missing one
                // (default 1), matches by e-mail.
                int loginType = processor.cachedResponse.has("login_type") ? processor.cachedResponse.getInt("login_type") : 1;
                if (loginType == 2) {
                    // With no mobile supplied and the autoLogin preference off, the stored user
                    // file, or null when none is written, is handed to buildResponse and the run
                    // ends; with autoLogin on it falls through to the reuse check below.
                    if (processor.shareLink.isEmpty()) {
                        if (!preferenceStore.getPreferences().getBoolean("autoLogin", false)) {
                            if (preferenceStore.getPreferences().getBoolean("UserFileWritten", false)) {
                                try {
                                    processor.pendingData = new JsonFileReader(processor.context).read("ir_user_" + businessId + ".txt");
                                    processor.buildResponse(processor.pendingData, processor.campaignID, processor.cachedResponse);
                                } catch (Exception e3) {
                                    processor.buildResponse(null, processor.campaignID, processor.cachedResponse);
                                }
                            } else {
                                processor.buildResponse(null, processor.campaignID, processor.cachedResponse);
                            }
                            return;
                        }
                        shouldShare = false;
                    } else {
                        String existingMobile = preferenceStore.getPreferences().getString("mobile", "");
                        // A stored mobile that is empty or different means another user: the old
                        // user file and its flag are dropped so stale data cannot be served, and a
                        // share request is made.
                        if (existingMobile.equals("") || !existingMobile.equals(processor.shareLink)) {
                            processor.context.deleteFile("ir_user_" + businessId + ".txt");
                            preferenceStore.put("UserFileWritten", false);
                            shouldShare = true;
                        } else {
                            shouldShare = false;
                        }
                    }
                } else if (processor.shareImage.isEmpty()) {
                    if (!preferenceStore.getPreferences().getBoolean("autoLogin", false)) {
                        if (preferenceStore.getPreferences().getBoolean("UserFileWritten", false)) {
                            try {
                                processor.pendingData = new JsonFileReader(processor.context).read("ir_user_" + businessId + ".txt");
                                processor.buildResponse(processor.pendingData, processor.campaignID, processor.cachedResponse);
                            } catch (Exception e4) {
                                processor.buildResponse(null, processor.campaignID, processor.cachedResponse);
                            }
                        } else {
                            processor.buildResponse(null, processor.campaignID, processor.cachedResponse);
                        }
                        return;
                    }
                    shouldShare = false;
                } else {
                    String existingEmail = preferenceStore.getPreferences().getString("email", "");
                    // Same rule as the mobile branch, applied to the stored e-mail.
                    if (existingEmail.equals("") || !existingEmail.equals(processor.shareImage)) {
                        processor.context.deleteFile("ir_user_" + businessId + ".txt");
                        preferenceStore.put("UserFileWritten", false);
                        shouldShare = true;
                    } else {
                        shouldShare = false;
                    }
                }
                // The stored user file is reused only if it holds userStats2 with an entry for
                // this campaign, keyed by the id as text, e.g. campaign 42 needs "42"; otherwise a
                // share request is made.
                if (!shouldShare && processor.campaignID != 0) {
                    if (preferenceStore.getPreferences().getBoolean("UserFileWritten", false)) {
                        JSONObject statsGroup = null;
                        JSONObject userData = null;
                        try {
                            processor.pendingData = new JsonFileReader(processor.context).read("ir_user_" + businessId + ".txt");
                            statsGroup = processor.pendingData.getJSONObject("userStats2");
                            userData = statsGroup.getJSONObject("" + processor.campaignID);
                            processor.buildResponse(processor.pendingData, processor.campaignID, processor.cachedResponse);
                            return;
                        } catch (Exception e5) {
                            // If both objects were read but buildResponse threw, shouldShare stays
                            // false and the run returns below without posting a result.
                            if (statsGroup == null || userData == null) {
                                shouldShare = true;
                            }
                        }
                    } else {
                        shouldShare = true;
                    }
                }
                if (!shouldShare) {
                    return;
                }
                // The ShareData preference and SdkState.shareStarted are set before the request
                // starts, and the matched campaign JSON travels with it.
                preferenceStore.put("ShareData", true);
                Bundle shareParams = new Bundle();
                shareParams.putString("email", processor.shareImage);
                shareParams.putString("mobile", processor.shareLink);
                shareParams.putString("fname", firstName);
                shareParams.putInt("campaignID", processor.campaignID);
                SdkState.shareStarted = true;
                new ShareRequest(processor.context, shareParams, processor.cachedResponse).execute();
                return;
            } catch (Exception e6) {
                // any failure above is reported as missing campaign data below
            }
            try {
                processor.response.put("Authentication", "fail");
                processor.response.put("Error", "Campaign data not found");
                processor.response.put("ErrorType", "3");
            } catch (Exception e8) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error4 = " + e8, 1);
            }
            processor.postResult(processor.response);
        } else {
            try {
                processor.response.put("Authentication", "fail");
                processor.response.put("Error", "Campaign data not found");
                processor.response.put("ErrorType", "3");
            } catch (Exception e10) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SDC", "Error5 = " + e10, 1);
            }
            processor.postResult(processor.response);
        }
    }
}
