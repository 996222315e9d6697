package com.ixvora.ixvora.ui;

import android.content.Intent;

import com.ixvora.ixvora.tracking.Logger;

/** Main thread: the campaign was looked up and is not among the brand's active ones. */
class CampaignFoundRunnable implements Runnable {
    final CampaignDataLoader loader;

    CampaignFoundRunnable(CampaignDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Logger.log(Logger.LogLevel.WARN, "IR-SS", "Campaign is InActive.", 1);
        // Finishing after opening the inactive page means the back key cannot return to the share
        // screen.
        loader.shareScreen.startActivity(new Intent(loader.shareScreen, IRInActiveCampaign.class));
        loader.shareScreen.finish();
    }
}
