package com.ixvora.ixvora.ui;

/** Main thread: no user file yet, so the share screen fetches the user (ShareDataLoader). */
class UserFileMissingRunnable implements Runnable {
    final CampaignDataLoader loader;

    UserFileMissingRunnable(CampaignDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Loader id 0 with the screen as its callbacks; if loader 0 already exists, initLoader
        // reuses it.
        loader.shareScreen.getSupportLoaderManager().initLoader(0, null, loader.shareScreen);
    }
}
