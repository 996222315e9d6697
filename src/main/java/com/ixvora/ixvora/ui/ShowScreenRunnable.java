package com.ixvora.ixvora.ui;

/** Main thread: the campaign is loaded, so the share screen is built. */
class ShowScreenRunnable implements Runnable {
    final CampaignDataLoader loader;

    ShowScreenRunnable(CampaignDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The screen may have closed while the campaign loaded, and then building is skipped.
        if (!loader.shareScreen.isFinishing())
            loader.shareScreen.buildLayout();
    }
}
