package com.ixvora.ixvora.ui;

import android.graphics.Bitmap;

import com.ixvora.ixvora.tracking.BackgroundImageTask;

/** Shows the downloaded image on the action bar's close button. */
class CloseButtonImageCallback implements BackgroundImageTask.Callback {
    final ActionBarView actionBarView;

    CloseButtonImageCallback(ActionBarView view) {
        actionBarView = view;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        // Replaces the close button's current image; the button keeps its place and its click
        // listener.
        actionBarView.closeButton.setImageBitmap(image);
    }
}
