/*
 * Handles the result of the install-referrer connection opened by ReferrerFetcher. When setup
 * succeeds, control goes back to the fetcher to read the details; otherwise only the response code
 * is logged.
 */
package com.ixvora.ixvora;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.ixvora.ixvora.tracking.Logger;

/**
 * Reads the referrer details once the connection to Play's install-referrer service is set up.
 */
class ReferrerStateListener implements InstallReferrerStateListener {
    final ReferrerFetcher fetcher;

    ReferrerStateListener(ReferrerFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any code other than OK ends the attempt with a warning, and this class never retries.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK)
            fetcher.fetchReferrerDetails();
        else
            Logger.log(Logger.LogLevel.WARN, ReferrerFetcher.appContext, "IR-FIR", "PlayStore connection failed, response code = " + responseCode, 1);
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // A disconnect is only logged, and nothing here reconnects.
        Logger.log(Logger.LogLevel.INFO, ReferrerFetcher.appContext, "IR-FIR", "PlayStore service disconnected.", 1);
    }
}
