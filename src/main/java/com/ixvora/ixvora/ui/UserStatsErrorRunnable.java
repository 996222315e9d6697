package com.ixvora.ixvora.ui;

import com.ixvora.ixvora.tracking.Logger;

/** Main thread: the user file has no stats for this campaign, so the user is fetched for it. */
class UserStatsErrorRunnable implements Runnable {
    final CampaignDataLoader loader;

    UserStatsErrorRunnable(CampaignDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Logger.log(Logger.LogLevel.WARN, "IR-SS", "User stats not found for campaign " + ShareScreen.campaignId + ".", 1);
        // Set before the loader starts; MainThreadTask clears it once user data is in.
        loader.shareScreen.showLoadingDialog = true;
        // If loader 0 already exists, initLoader reuses it and no second fetch starts.
        loader.shareScreen.getSupportLoaderManager().initLoader(0, null, loader.shareScreen);
    }
}
