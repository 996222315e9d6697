package com.ixvora.ixvora.ui;

/** Main thread: redraws the share buttons from the campaign's reloaded ids. */
class ShareViewRefresher implements Runnable {
    final ShareOptionsLoader loader;

    ShareViewRefresher(ShareOptionsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // A new ShareMenu clears the row first, so this replaces the constructor's buttons.
        new ShareMenu(loader.owner).show(loader.owner.shareButtonList);
    }
}
