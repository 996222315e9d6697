/*
 * A BackgroundImageTask callback tied to one action bar view and to the bar layout that view
 * built; each bitmap it receives replaces that layout's background.
 */
package com.ixvora.ixvora.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.ixvora.ixvora.tracking.BackgroundImageTask;

/** Puts the downloaded image behind the action bar. */
class ActionBarBackgroundCallback implements BackgroundImageTask.Callback {
    final ActionBarView actionBarView;
    final LinearLayout bar;

    ActionBarBackgroundCallback(ActionBarView view, LinearLayout bar) {
        actionBarView = view;
        this.bar = bar;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        // Wrapping the bitmap with the activity's resources gives the drawable that screen's
        // density.
        bar.setBackground(new BitmapDrawable(actionBarView.activity.getResources(), image));
    }
}
