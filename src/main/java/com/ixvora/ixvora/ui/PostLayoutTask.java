package com.ixvora.ixvora.ui;

import android.widget.TextView;

/**
 * Main thread, after user data arrived once the screen was built: builds the screen again with the
 * user's link, texts and id.
 */
class PostLayoutTask implements Runnable {
    final ShareScreen shareScreen;

    PostLayoutTask(ShareScreen screen) {
        shareScreen = screen;
    }

    @Override
    public void run() {
        // Skips the rebuild when the screen is already closing.
        if (shareScreen.isFinishing())
            return;
        // Cleared with the views, so buildLayout keeps no ids of buttons that are gone.
        shareScreen.actionIds.clear();
        shareScreen.rootLayout.removeAllViews();
        // the old link view still sits in the old link row
        shareScreen.referralLinkView = new TextView(shareScreen);
        shareScreen.buildLayout();
    }
}
