package com.ixvora.ixvora.ui;

import com.ixvora.ixvora.tracking.Logger;

/** Main thread: the user file has no stats for this campaign, so the user is fetched for it. */
class UserStatsMissingHandler implements Runnable {
    final ShareOptionsLoader loader;

    UserStatsMissingHandler(ShareOptionsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Logger.log(Logger.LogLevel.WARN, "IR-SBVC", "User stats not found for campaign " + ShareOptionsView.campaignId + ".", 1);
        // Fetches for the static campaignId, which the loader may already have set to the file's
        // default.
        new UserDataLoader(loader.owner, loader.owner.context).startLoading();
    }
}
