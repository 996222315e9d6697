/*
 * Runs off the main thread to find the selected campaign in the cached widget JSON and copy its
 * login-screen settings onto the CampaignLogin activity. It polls a preference flag before reading
 * the brand's widget file, matches the campaign by ID, then fills the activity's texts, login type
 * and field-visibility values. Results reach the UI by posting to the main looper: a not-found
 * handler, or a refresher once fields are set or an error has been logged; a null campaign instead
 * finishes the activity.
 */
package com.ixvora.ixvora.ui;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixvora.ixvora.storage.JsonFileReader;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.Logger.LogLevel;

class CampaignLoadTask implements Runnable {

    /**
     * Source of the brand and campaign IDs and target of every parsed field; the fields are
     * written here on the worker thread before any handler is posted.
     */
    final CampaignLogin activity;

    CampaignLoadTask(CampaignLogin login) {
        activity = login;
    }

    public void run() {
        try {
            JSONObject widgetData = null;
            // Waits at most about ten seconds; the file is read only once WidgetFileWritten is
            // true, and if it never becomes true, widgetData stays null.
            for (int attempt = 0; attempt < 10; attempt++) {
                if (activity.preferences.getPreferences().getBoolean("WidgetFileWritten", false)) {
                    widgetData = (new JsonFileReader(activity)).read("ir_widget_" + activity.brandId + ".txt");
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.log(LogLevel.ERROR, "IR-CL", "Error1 = " + e, 0);
                }
            }
            // Stays true only when widget data was read but no campaign matched; a missing file
            // clears it, so that case goes to the finish path below.
            boolean nullCampaign = true;
            if (widgetData != null) {
                JSONArray jSONArray = widgetData.getJSONArray("campaigns");

                // Campaign ID 0 means none was chosen, so default_campaign is used; if that is
                // also 0 the search is skipped and the not-found handler runs.
                if (activity.campaignId == 0) {
                    activity.campaignId = widgetData.getInt("default_campaign");
                }

                if (jSONArray.length() > 0 && activity.campaignId != 0) {

                    for (int i = 0; i < jSONArray.length(); i++) {

                        JSONObject object = jSONArray.getJSONObject(i);

                        // The first entry whose campaignID equals the activity's ID wins.
                        if (activity.campaignId == object.getInt("campaignID")) {
                            activity.campaign = object;
                            nullCampaign = false;
                            break;
                        }
                    }
                }
            } else {
                Logger.log(LogLevel.WARN, "IR-CL", "Some problem occurred. Widget file not written.", 0);
                nullCampaign = false;
            }

            if(nullCampaign){
                new Handler(activity.getMainLooper()).post(new CampaignNotFoundHandler(this));
                return;
            }

            // Null here when, for example, the widget file was never written; the error state is
            // failed and the activity closes with no refresh.
            if ((activity.campaign != null)) {
                activity.termsText = activity.campaign.getString("tnc");
                activity.howItWorks = activity.campaign.getString("howItWorks");
                activity.loginType = activity.campaign.getInt("login_type");
                activity.loginFormType = activity.campaign.getInt("login_form_type");

                // Form type 0 stores boxDesc as plain text; any other value expects an object with
                // head_text, desc_text and simple_banner, and a missing key throws into the catch
                // below.
                if (activity.loginFormType == 0) {
                    activity.boxDescText = activity.campaign.getString("boxDesc");
                } else {
                    activity.boxDesc = activity.campaign.getJSONObject("boxDesc");
                    activity.headText = activity.boxDesc.getString("head_text");
                    activity.descText = activity.boxDesc.getString("desc_text");
                    activity.simpleBanner = activity.boxDesc.getString("simple_banner");
                }

                if (activity.campaign.has("hide_name")) {
                    activity.hideName = activity.campaign.getInt("hide_name");
                } else {
                    activity.hideName = 0;
                }

                if (activity.campaign.has("hide_email")) {
                    activity.hideEmail = activity.campaign.getInt("hide_email");
                } else {
                    activity.hideEmail = 0;
                }

                // A missing hide_mobile depends on login type: type 2 shows the mobile field (0),
                // every other type hides it (1).
                if (activity.campaign.has("hide_mobile")) {
                    activity.hideMobile = activity.campaign.getInt("hide_mobile");
                } else {
                    if (activity.loginType == 2)
                        activity.hideMobile = 0;
                    else
                        activity.hideMobile = 1;
                }
            } else {
                activity.errorState.setFailed(true);
                activity.finish();
                return;
            }

        } catch (Exception e) {
            // Parsing failures are only logged; control still falls through to post the refresher
            // with whatever fields were set.
            Logger.log(LogLevel.ERROR, "IR-CL", "Error2 = " + e, 1);
        }
        new Handler(activity.getMainLooper()).post(new CampaignLoginRefresher(this));

    }
}
