/*
 * Reports a manual invite to the share-link server and keeps the result it sends back. trackInvite
 * starts an inner task that reads the share source, user id and campaign id from the Bundle and
 * the bid values from CampaignInfo. It turns the source into one of a fixed set of server keys and
 * sends a GET request only when every value is present and the source is known. On an answer with
 * "Authentication" equal to "success" it merges the referral stats into a per-campaign JSON object
 * in preferences and saves the thank-you message. The shared SdkState.userDataError flag decides
 * whether the success is logged and is set to true at the end of each run.
 */
package com.ixvora.ixvora.invite;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixvora.ixvora.SdkState;
import com.ixvora.ixvora.tracking.CampaignInfo;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.PreferenceStore;

public class InviteTracker {
    Context context;
    Bundle extras;

    public InviteTracker(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    public void trackInvite() {
        // Each call starts a new task; nothing stops two invites from being sent at the same time.
        new InviteUpdateTask().execute();
    }

    /**
     * Does all of its work in doInBackground on a worker thread and reports results only through
     * preferences and the log.
     */
    public class InviteUpdateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            CampaignInfo campaignInfo = new CampaignInfo(context);

            JSONObject response;
            String authentication;
            String referralStats;
            String message;

            int bid = campaignInfo.getBid();
            String bidE = campaignInfo.getBidE();
            String source = extras.getString("source");
            // Bundle.getInt returns 0 for a missing key, so 0 is treated as "not given" for both
            // ids below.
            int userID = extras.getInt("userID");
            int campaignID = extras.getInt("campaignID");
            // Stays empty when the source is already in server form, so the success log then names
            // no network.
            String name = "";

            // An empty or null source is only warned about; the request check below still skips
            // it.
            if (source != null && !source.isEmpty()) {
                // Sources already given in their canonical form are used as they are
                if (!source.equals("watsapp") && !source.equals("email") && !source.equals("fbMessage")
                        && !source.equals("fbShare") && !source.equals("tweet") && !source.equals("linkedin")
                        && !source.equals("gShare") && !source.equals("sms") && !source.equals("pinterest")
                        && !source.equals("telegram") && !source.equals("referral_link_invites_app")) {
                    // Other spellings are matched case-insensitively, e.g. "WhatsApp" becomes
                    // "whatsapp", giving name "WhatsApp" and source "watsapp"; "Google+" becomes
                    // "google+" and maps to "gShare".
                    switch (source.toLowerCase()) {
                        case "watsapp":
                        case "whatsapp":
                            name = "WhatsApp";
                            source = "watsapp";
                            break;
                        case "email":
                        case "gmail":
                            name = "Gmail";
                            source = "email";
                            break;
                        case "messenger":
                        case "fbmessage":
                            name = "Facebook Messenger";
                            source = "fbMessage";
                            break;
                        case "facebook":
                        case "fbshare":
                            name = "Facebook";
                            source = "fbShare";
                            break;
                        case "twitter":
                        case "tweet":
                            name = "Twitter";
                            source = "tweet";
                            break;
                        case "linkedin":
                            name = "LinkedIn";
                            source = "linkedin";
                            break;
                        case "gshare":
                        case "googleplus":
                        case "google+":
                        case "g+":
                            name = "Google+";
                            source = "gShare";
                            break;
                        case "sms":
                            name = "SMS";
                            source = "sms";
                            break;
                        case "pinterest":
                            name = "Pinterest";
                            source = "pinterest";
                            break;
                        case "telegram":
                            name = "Telegram";
                            source = "telegram";
                            break;
                        case "referral_link_invites_app":
                            name = "Referral Link";
                            source = "referral_link_invites_app";
                            break;
                        default:
                            // An unknown network is set to null, which makes the request condition
                            // below fail, so no request is sent.
                            source = null;
                            break;
                    }
                }
            } else {
                Logger.log(Logger.LogLevel.WARN, "IR-TIA", "Invite source cannot be empty..!", 1);
            }

            if (userID == 0 || campaignID == 0)
                Logger.log(Logger.LogLevel.WARN, "IR-TIA", "To track Manual Invites, User details required.", 1);

            try {
                // The request is sent only when every value is present: a nonzero bid, a non-null
                // bidE, nonzero user and campaign ids and a known source.
                if (bid != 0 && bidE != null && userID != 0 && campaignID != 0 && source != null && !source.isEmpty()) {
                    Uri.Builder uriBuilder = Uri.parse(System.getProperty("ixvora.link", "https://www.sharelink.example/")).buildUpon()
                            .appendEncodedPath("campaign/mobile_app/updatePoints")
                            .appendQueryParameter("bid", "" + bid)
                            .appendQueryParameter("bid_e", bidE)
                            .appendQueryParameter("userID", "" + userID)
                            .appendQueryParameter("campaignID", "" + campaignID)
                            .appendQueryParameter("source", source);

                    URL url = new URL(uriBuilder.build().toString());

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    // Starts the query

                    connection.setReadTimeout(10000 /* milliseconds */);
                    // Up to 15 seconds to connect and 10 seconds per read; a timeout throws and is
                    // logged as Error2.
                    connection.setConnectTimeout(15000 /* milliseconds */);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);

                    InputStream inputStream = connection.getInputStream();

                    Reader reader = new InputStreamReader(inputStream, "UTF-8");
                    StringBuilder data = new StringBuilder();
                    char[] rawData = new char[256];
                    int read;
                    // Reads in 256-character chunks, appending only the count returned by each
                    // read.
                    while ((read = reader.read(rawData)) != -1)
                        data.append(rawData, 0, read);

                    response = new JSONObject(data.toString());
                    // An empty JSON object is reported as failed authentication; a missing
                    // "Authentication", "referral_stats" or "message" key throws and is logged as
                    // Error1.
                    if (response.length() > 0) {
                        try {
                            authentication = response.getString("Authentication");
                            referralStats = response.getString("referral_stats");
                            message = response.getString("message");
                            Logger.log(Logger.LogLevel.DEBUG, "IR-TIA", "Authentication for Invite is " + authentication, 0);

                            if (authentication.equals("success") && message != null) {
                                // The value on entry decides; a run that begins with the flag
                                // false does not log this success.
                                if (SdkState.userDataError)
                                    Logger.log(Logger.LogLevel.INFO, "IR-TIA", "Invite count successfully increased for " + name, 1);

                                PreferenceStore preferenceStore = new PreferenceStore(context);
                                String s = preferenceStore.getPreferences().getString("referral_stats", null);
                                JSONObject object = new JSONObject();
                                // Stats for earlier campaigns are kept, e.g. a stored {"7":"a"}
                                // with campaignID 9 becomes {"7":"a","9":<new stats>}; a repeat
                                // for the same campaign replaces its entry.
                                if (s != null) {
                                    object = new JSONObject(s);
                                }
                                object.put(String.valueOf(campaignID), referralStats);
                                preferenceStore.putString("referral_stats", object.toString());
                                preferenceStore.putString("invite_thanks", message);
                            }
                        } catch (Exception ex) {
                            Logger.log(Logger.LogLevel.ERROR, "IR-TIA", "Error1 = " + ex, 1);
                        }
                    } else {
                        Logger.log(Logger.LogLevel.ERROR, "IR-TIA", "Invalid Authentication for Track Invite.", 1);
                    }
                }
            } catch (Exception ex) {
                Logger.log(Logger.LogLevel.ERROR, "IR-TIA", "Error2 = " + ex, 1);
            }

            // Runs after every attempt, whether it succeeded, failed or sent nothing.
            SdkState.userDataError = true;
            return null;
        }
    }
}
