/*
 * Fills a ShareScreen's fields from two cached JSON files and then queues the UI work on the main
 * thread. run waits once per second for the WidgetFileWritten preference and then reads the widget
 * file. It picks the campaign whose campaignID equals ShareScreen.campaignId and copies its texts,
 * buttons and layout data into the screen. It then reads the user file if UserFileWritten is set.
 * All UI follow-up is posted to the screen's main looper, and ShowScreenRunnable is posted last,
 * so it runs after every runnable this method posted before it.
 */
package com.ixvora.ixvora.ui;

import android.os.Handler;
import android.text.Html;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.storage.JsonFileReader;
import com.ixvora.ixvora.tracking.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CampaignDataLoader implements Runnable {
    final ShareScreen shareScreen;

    CampaignDataLoader(ShareScreen screen) {
        shareScreen = screen;
    }

    @Override
    public void run() {
        JSONObject campJson = null;
        // Waits up to ten attempts for the widget file, then reads the selected campaign
        for (int attempt = 0; ; attempt++) {
            try {
                JSONObject widgetObj;
                // Attempts 0 to 9 check the preference; from attempt 10 on, widgetObj is null and
                // the not-loaded error path below runs. For example, if the flag turns true after
                // three seconds, attempts 0, 1 and 2 sleep and attempt 3 reads the file.
                if (attempt < 10) {
                    if (!shareScreen.preferences.getPreferences().getBoolean("WidgetFileWritten", false)) {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            // try again on the next attempt
                        }
                        // This continue is the only way the loop repeats; every path after a file
                        // read ends in break or return, so the widget file is read at most once.
                        continue;
                    }
                    JsonFileReader reader = new JsonFileReader(shareScreen.hostContext);
                    widgetObj = reader.read("ir_widget_" + ShareScreen.bid + ".txt");
                } else {
                    widgetObj = null;
                }

                boolean notFound;
                boolean widgetLoaded;
                if (widgetObj != null) {
                    try {
                        shareScreen.extraActionIds = widgetObj.getJSONArray("campaigns");
                    } catch (JSONException e) {
                        shareScreen.resourceResolver.setError(true);
                        SdkState.userDataError = true;
                        shareScreen.finish();
                        Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Error1 = " + e, 1);
                    }
                    // A campaignId of 0 means none is chosen yet, so default_campaign is used; a
                    // nonzero id is kept even when the widget has a default.
                    if (ShareScreen.campaignId == 0 && widgetObj.has("default_campaign"))
                        ShareScreen.campaignId = widgetObj.getInt("default_campaign");
                    // notFound is cleared only by a matching campaignID, so an empty array or an
                    // id still at 0 leaves it true.
                    notFound = true;
                    if (shareScreen.extraActionIds != null && shareScreen.extraActionIds.length() > 0 && ShareScreen.campaignId != 0) {
                        for (int j = 0; j < shareScreen.extraActionIds.length(); j++) {
                            JSONObject campaign = shareScreen.extraActionIds.getJSONObject(j);
                            if (ShareScreen.campaignId == campaign.getInt("campaignID")) {
                                shareScreen.responseData = campaign;
                                notFound = false;
                                break;
                            }
                        }
                    }
                    widgetLoaded = true;
                } else {
                    Logger.log(Logger.LogLevel.WARN, "IR-SS", "Some problem occurred. Widget file not written.", 0);
                    notFound = false;
                    widgetLoaded = false;
                }

                // With no match, CampaignFoundRunnable is queued and the loader returns without
                // reading the user file or posting ShowScreenRunnable.
                if (notFound) {
                    (new Handler(shareScreen.getMainLooper())).post(new CampaignFoundRunnable(this));
                    return;
                }

                // A match always sets responseData, so null here means the widget file was not
                // loaded; the screen is then flagged and finished.
                if (shareScreen.responseData == null) {
                    if (!widgetLoaded) {
                        Logger.log(Logger.LogLevel.WARN, "IR-SS", "No data found to load as CampaignID not matched or not found.", 1);
                    }
                    shareScreen.resourceResolver.setError(true);
                    SdkState.userDataError = true;
                    shareScreen.finish();
                    return;
                }

                // A missing key throws into the catch below, and the fields assigned before it
                // keep their new values.
                shareScreen.shareText = shareScreen.responseData.getString("shareText");
                shareScreen.whatsAppText = shareScreen.responseData.getString("whatsapp");
                shareScreen.termsText = shareScreen.responseData.getString("tnc");
                shareScreen.howItWorksText = shareScreen.responseData.getString("howItWorks");
                shareScreen.inviteMailText = String.valueOf(Html.fromHtml(shareScreen.responseData.getString("inviteMail")));
                shareScreen.shareSubject = shareScreen.responseData.getString("inviteMailSubj");
                shareScreen.shareOptions = shareScreen.responseData.getJSONArray("shareBtns");
                shareScreen.screenType = shareScreen.responseData.getInt("home_form_type");
                shareScreen.subjectText = shareScreen.responseData.getString("share_custom");
                // share_custom holds a JSON string; an empty object skips referralStatistics,
                // leaving showStats unchanged.
                shareScreen.settingsData = new JSONObject(shareScreen.subjectText);
                if (shareScreen.settingsData.length() != 0)
                    shareScreen.showStats = shareScreen.settingsData.getString("referralStatistics");
                // A home_form_type of 0 means description is an HTML string; any other value means
                // description is an object with the home_* keys.
                if (shareScreen.screenType == 0) {
                    shareScreen.pageHtml = shareScreen.responseData.getString("description");
                } else {
                    shareScreen.campaignConfig = shareScreen.responseData.getJSONObject("description");
                    shareScreen.popupTitle = shareScreen.campaignConfig.getString("home_head_text");
                    shareScreen.popupDescription = shareScreen.campaignConfig.getString("home_desc_text");
                    shareScreen.headerImage = shareScreen.campaignConfig.getString("home_simple_banner");
                }
                break;
            } catch (Exception e) {
                // A failure is logged and ends the loop, but the user-file step below still runs.
                Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Error2 = " + e, 1);
                break;
            }
        }

        shareScreen.userFileWritten = shareScreen.preferences.getPreferences().getBoolean("UserFileWritten", false);
        if (shareScreen.userFileWritten) {
            shareScreen.showLoadingDialog = false;
            JSONObject object = null;
            try {
                JsonFileReader reader = new JsonFileReader(shareScreen.hostContext);
                object = reader.read("ir_user_" + ShareScreen.bid + ".txt");
                shareScreen.configData = object.getJSONObject("userStats2");
                // Stats are keyed by the campaign id as text: campaignId 42 looks up "42", and a
                // missing key throws JSONException.
                campJson = shareScreen.configData.getJSONObject("" + ShareScreen.campaignId);
            } catch (JSONException e) {
                JSONObject statsData = shareScreen.configData;
                (new Handler(shareScreen.getMainLooper())).post(new UserStatsErrorRunnable(this));
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR, "IR-SS", "Error3 = " + e, 1);
                SdkState.userDataError = true;
                shareScreen.finish();
            }
            // handleUserData receives the whole user file, not just the campaign stats, and only
            // when both lookups succeeded.
            if (shareScreen.configData != null && campJson != null) {
                final JSONObject user = object;
                (new Handler(shareScreen.getMainLooper())).post(() -> shareScreen.handleUserData(user));
            }
        } else {
            shareScreen.showLoadingDialog = true;
            (new Handler(shareScreen.getMainLooper())).post(new UserFileMissingRunnable(this));
        }
        (new Handler(shareScreen.getMainLooper())).post(new ShowScreenRunnable(this));

    }
}
