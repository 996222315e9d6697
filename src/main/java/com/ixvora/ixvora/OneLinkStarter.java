/*
 * Checks a smart link id and referrer id, then in the background asks a share-link server about
 * that pair and, on a successful answer, saves the returned referral codes and starts
 * pending-install tracking. The constructor validates its input and starts a task; the task builds
 * the request path before it runs, downloads and parses JSON on a worker thread, and writes
 * preferences back on the main thread. The response travels through the task's own response field,
 * not only through the return value. A failed request or a bad reply is logged and nothing is
 * stored.
 */
package com.ixvora.ixvora;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixvora.ixvora.tracking.EventTracker;
import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.PreferenceStore;

public class OneLinkStarter {

    public OneLinkStarter(Context context, String smartOneLink, String refererId, boolean isClickUnique, String queryParams) {
        // Both ids are needed to build the request path, so a null or empty value for either is
        // only logged as a warning and no request is sent.
        if (smartOneLink != null && !smartOneLink.isEmpty() && refererId != null && !refererId.isEmpty()) {
            new OneLinkTask(smartOneLink, refererId, isClickUnique, queryParams, context).execute();
        } else {
            Logger.log(Logger.LogLevel.WARN, "OneLinkAsync", "Found incorrect parameters.", 1);

        }
    }

    /**
     * Holds one lookup; onPreExecute, doInBackground and onPostExecute run in that order, each
     * using fields set by the step before.
     */
    private static class OneLinkTask extends AsyncTask<Void, Void, JSONObject> {
        String path;
        String smartOneLink;
        String refererId;
        String clickUnique;
        String queryParams;
        WeakReference<Context> contextRef;
        Uri.Builder uriBuilder = null;
        /**
         * Filled by doInBackground and read again in onPostExecute; it stays null when the
         * download or the JSON parse fails.
         */
        JSONObject response = null;
        Context context;

        private OneLinkTask(String smartOneLink, String refererId, boolean isClickUnique, String queryParams, Context context) {
            this.clickUnique = "0";
            this.smartOneLink = smartOneLink;
            this.refererId = refererId;
            // The server gets the flag as the text "1" or "0", never as a boolean.
            if (isClickUnique) this.clickUnique = "1";
            this.queryParams = queryParams;
            this.contextRef = new WeakReference<>(context);
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // For example smartOneLink "abc" and refererId "42" give "/c/o/abc/42".
            path = "/c/o/" + smartOneLink + "/" + refererId;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {

                // The base URL can be replaced with the "ixvora.link" system property;
                // substring(1) drops the leading slash so "/c/o/abc/42" is appended as
                // "c/o/abc/42" under the base path.
                uriBuilder = Uri.parse(System.getProperty("ixvora.link", "https://www.sharelink.example/")).buildUpon()
                        .appendEncodedPath(path.substring(1))
                        .appendQueryParameter("isClickUnique", clickUnique)
                        .appendQueryParameter("query_params", queryParams);

                URL url = new URL(uriBuilder.build().toString());

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

//                 Starts the query

                connection.setReadTimeout(10000 /* milliseconds */);
                // Connecting may take up to 15 seconds and each read up to 10 seconds before an
                // exception ends the attempt.
                connection.setConnectTimeout(15000 /* milliseconds */);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                InputStream inputStream = connection.getInputStream();
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                StringBuilder data = new StringBuilder();
                char[] rawData = new char[256];
                int read;
                // Reads in 256-character chunks until end of stream, appending only the count
                // actually read so a short last chunk adds no stale characters.
                while ((read = reader.read(rawData)) != -1)
                    data.append(rawData, 0, read);

                response = new JSONObject(data.toString());

            } catch (Exception ex) {
                Logger.log(Logger.LogLevel.ERROR, "OneLinkAsync", "Error1 = " + ex, 1);
            }
            // The result is also the response field, so onPostExecute gets the same object either
            // way.
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            try {
                // Only a "status" of "1" counts as success; a missing "status", "data", "ir_ref"
                // or "ir_code" key throws and is logged as Error2.
                if (this.response != null && this.response.getString("status").equals("1")) {
                    JSONObject data = this.response.getJSONObject("data");
                    String referralCode = data.getString("ir_ref");
                    String referralPhoneCode = data.getString("ir_code");
                    // The preference store is built from the weakly held context, while the event
                    // tracker below uses the strong one.
                    PreferenceStore preferenceStore = new PreferenceStore(contextRef.get());

                    long timestamp = System.currentTimeMillis();
                    if (referralCode != null && referralPhoneCode != null) {
                        preferenceStore.putString("referrer", referralCode);
                        preferenceStore.putString("referrer_code", referralPhoneCode);
                        preferenceStore.putString("referer_id", refererId);
                        preferenceStore.putString("m_campaign_id", smartOneLink);
                        preferenceStore.putLong("referrer_time", timestamp);
                        // Pending-install tracking starts only after all five values above have
                        // been written.
                        new EventTracker(context).trackPendingInstall();
                    }
                } else {
                    Logger.log(Logger.LogLevel.INFO, "OneLinkAsync", "Response = " + response, 1);
                }
            } catch (Exception ex) {
                Logger.log(Logger.LogLevel.ERROR, "OneLinkAsync", "Error2 = " + ex, 1);
            }
        }

    }
}
