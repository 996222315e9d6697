package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The device's network: whether it is online, what it is on, and the GET requests that the
 * package's own classes send to the referral service.
 */
public class NetworkChecker {
    private static NetworkChecker instance;
    private final Context context;

    private NetworkChecker(Context context) {
        // The singleton holds the application context, so no Activity is kept alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkChecker getInstance(Context context) {
        if (instance == null)
            instance = new NetworkChecker(context);
        return instance;
    }

    public boolean isConnected() {
        // getActiveNetworkInfo is null when there is no default network.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * networkType is the active network's type name (WIFI, MOBILE); wifi_ssid the Wi-Fi network's
     * name when on Wi-Fi. A key is absent when offline.
     */
    public static Bundle getNetworkInfo(Context context) {
        Bundle networkInfo = new Bundle();
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null) {
            networkInfo.putString("networkType", info.getTypeName());
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                networkInfo.putString("wifi_ssid", ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID());
        }
        return networkInfo;
    }

    /**
     * GETs path on the referral service, whose base URL is the setting ixvora.api (default
     * https://www.share-api.example/), with bid, bid_e and every non-null value of query as
     * parameters, and answers the body.
     */
    public static String get(Context context, String path, Bundle query) throws IOException {
        // Blocking network I/O: call off the main thread, where Android throws
        // NetworkOnMainThreadException.
        CampaignInfo campaignInfo = new CampaignInfo(context);
        // Writes into the caller's Bundle, replacing any bid or bid_e it held.
        query.putInt("bid", campaignInfo.getBid());
        // A null bid_e is dropped by the loop below.
        query.putString("bid_e", campaignInfo.getBidE());
        // appendEncodedPath keeps path's slashes as they are, so path must already be URL-encoded.
        Uri.Builder builder = Uri.parse(System.getProperty("ixvora.api", "https://www.share-api.example/")).buildUpon()
                .appendEncodedPath(path);
        for (String key : query.keySet())
            if (query.get(key) != null)
                builder.appendQueryParameter(key, String.valueOf(query.get(key)));

        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        // At most 15 s to connect and 10 s per read, then a SocketTimeoutException.
        connection.setReadTimeout(10000 /* milliseconds */);
        connection.setConnectTimeout(15000 /* milliseconds */);
        // A 4xx or 5xx status makes getInputStream throw, so an error body is never returned.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                data.write(buffer, 0, read);
            // Always decoded as UTF-8, whatever charset the response names.
            return data.toString("UTF-8");
        }
    }
}
