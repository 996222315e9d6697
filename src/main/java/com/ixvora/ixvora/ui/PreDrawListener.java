package com.ixvora.ixvora.ui;

import android.view.ViewTreeObserver;

/** Lets the share screen's web page draw every frame; the page sizes itself. */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ShareScreen shareScreen;

    PreDrawListener(ShareScreen screen) {
        shareScreen = screen;
    }

    @Override
    public boolean onPreDraw() {
        // Returning true never cancels a draw pass; false would skip the current frame.
        return true;
    }
}
