/*
 * Loads the share screen's data on a worker thread: it waits for the cached widget file, picks the
 * campaign by ID, copies its share texts and button list into ShareOptionsView, then reads the
 * cached user file for that campaign's stats. A missing or unmatched campaign fails the error
 * state and finishes the view; other problems are logged or handed to handlers posted on the main
 * looper. Button names are appended to the view's list before a refresher is posted on the UI
 * context's looper, so the refresher sees the filled fields.
 */
package com.ixvora.ixvora.ui;

import android.os.Handler;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.storage.JsonFileReader;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.Logger.LogLevel;

class ShareOptionsLoader implements Runnable {

    /**
     * The view whose static brand and campaign IDs drive every lookup and whose fields receive
     * every parsed value.
     */
    final ShareOptionsView owner;

    ShareOptionsLoader(ShareOptionsView view) {
        owner = view;
    }

    public void run() {
        int buttonIndex = 0;
        try {
            JSONObject widgetData = null;

            // Polls the WidgetFileWritten flag once a second for up to ten tries; an interrupt
            // only shortens that wait.
            for (int attempt = 0; attempt < 10; ++attempt) {
                if (owner.preferences.getPreferences().getBoolean("WidgetFileWritten", false)) {
                    widgetData = (new JsonFileReader(owner.context)).read("ir_widget_" + ShareOptionsView.brandId + ".txt");
                    break;
                }

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // keep waiting for the widget file
                }
            }

            // The two flags choose the failure message: widget data read but no match leaves
            // inactive true and fileMissing false; no widget data leaves fileMissing true and
            // inactive false.
            boolean inactive = true;
            boolean fileMissing = true;
            if (widgetData != null) {
                try {
                    // A missing campaigns array marks failure but does not stop here; the
                    // assignment is skipped and the match loop is guarded by its null check.
                    owner.campaigns = widgetData.getJSONArray("campaigns");
                } catch (JSONException e) {
                    owner.errorState.setFailed(true);
                }

                // The default campaign is taken only when the key exists, so a missing key leaves
                // the ID at 0 and skips the search.
                if (ShareOptionsView.campaignId == 0 && widgetData.has("default_campaign")) {
                    ShareOptionsView.campaignId = widgetData.getInt("default_campaign");
                }

                if (owner.campaigns != null && owner.campaigns.length() > 0 && ShareOptionsView.campaignId != 0) {
                    int index = 0;

                    while (true) {
                        if (index >= owner.campaigns.length()) {
                            break;
                        }

                        JSONObject campaign = owner.campaigns.getJSONObject(index);
                        if (ShareOptionsView.campaignId == campaign.getInt("campaignID")) {
                            owner.campaign = campaign;
                            inactive = false;
                            break;
                        }

                        ++index;
                    }
                }

                fileMissing = false;
            } else {
                Logger.log(LogLevel.ERROR, "IR-SBVC", "Some problem occurred. Widget file not written.", 1);
                inactive = false;
            }

            // Trace: widget data present and campaign 5 absent from the list gives inactive true,
            // logging "Campaign is InActive"; no widget data and no campaign set gives fileMissing
            // true, logging the not-matched message; both paths fail and finish the view.
            if (owner.campaign == null || inactive) {
                if (fileMissing) {
                    Logger.log(LogLevel.WARN, "IR-SBVC", "CampaignID not matched or not found.", 1);
                } else if (inactive) {
                    Logger.log(LogLevel.WARN, "IR-SBVC", "Campaign is InActive.", 1);
                }

                owner.errorState.setFailed(true);
                owner.finish();
                return;
            }

            owner.shareText = owner.campaign.getString("shareText");
            owner.whatsappText = owner.campaign.getString("whatsapp");
            // The invite mail body is HTML, so it is parsed and then turned into plain text by
            // String.valueOf, dropping the tags.
            owner.inviteMail = String.valueOf(Html.fromHtml(owner.campaign.getString("inviteMail")));
            owner.inviteMailSubject = owner.campaign.getString("inviteMailSubj");
            owner.shareButtons = owner.campaign.getJSONArray("shareBtns");
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-SBVC", "Error1 = " + e, 1);
        }

        ShareOptionsView view = owner;
        // The user file is read only when its own flag is set; otherwise UserFileMissingHandler is
        // posted to the main looper.
        view.userFileWritten = view.preferences.getPreferences().getBoolean("UserFileWritten", false);
        if (owner.userFileWritten) {
            JSONObject userData = null;
            JSONObject userStatsEntry = null;
            try {
                userData = (new JsonFileReader(owner.context)).read("ir_user_" + ShareOptionsView.brandId + ".txt");
                owner.userStats = userData.getJSONObject("userStats2");
                // Stats are keyed by the campaign ID as a string, e.g. ID 42 reads
                // userStats2["42"]; a missing key throws JSONException and posts
                // UserStatsMissingHandler.
                userStatsEntry = owner.userStats.getJSONObject("" + ShareOptionsView.campaignId);
            } catch (JSONException e) {
                (new Handler(owner.getMainLooper())).post(new UserStatsMissingHandler(this));
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, "IR-SBVC", "Error2 = " + e, 1);
                SdkState.errorOccurred = true;
            }

            // applyUserData runs only when both the stats object and this campaign's entry were
            // found.
            if (owner.userStats != null && userStatsEntry != null) {
                owner.applyUserData(userData);
            }
        } else {
            try {
                (new Handler(owner.getMainLooper())).post(new UserFileMissingHandler(this));
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, "IR-SBVC", "Error3 = " + e, 1);
            }
        }

        if (owner.shareButtons != null) {
            while (true) {
                if (buttonIndex >= owner.shareButtons.length()) {
                    break;
                }

                try {
                    // Each shareBtns entry is appended as a string; an unreadable entry is logged
                    // and skipped while the rest still load.
                    owner.shareButtonList.add(owner.shareButtons.getString(buttonIndex));
                } catch (JSONException e) {
                    Logger.log(LogLevel.ERROR, "IR-SBVC", "Error4 = " + e, 1);
                }

                ++buttonIndex;
            }
        }

        (new Handler(owner.uiContext.getMainLooper())).post(new ShareViewRefresher(this));
    }
}
