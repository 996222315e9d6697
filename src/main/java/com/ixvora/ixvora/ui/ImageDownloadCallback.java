/*
 * A BackgroundImageTask callback for the share screen. The bitmap becomes rootLayout's background,
 * which stays through PostLayoutTask's rebuild because removeAllViews removes only the children.
 */
package com.ixvora.ixvora.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixvora.ixvora.tracking.BackgroundImageTask;

/** Puts the downloaded background image behind the share screen. */
class ImageDownloadCallback implements BackgroundImageTask.Callback {
    final ShareScreen shareScreen;

    ImageDownloadCallback(ShareScreen screen) {
        shareScreen = screen;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        shareScreen.rootLayout.setBackground(new BitmapDrawable(shareScreen.getResources(), image));
    }
}
