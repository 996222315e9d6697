/*
 * A BackgroundImageTask callback for the inactive-campaign activity: the bitmap is wrapped with
 * that activity's resources and set on contentLayout, replacing any earlier background.
 */
package com.ixvora.ixvora.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixvora.ixvora.tracking.BackgroundImageTask;

/** Puts the downloaded background image behind the inactive-campaign page. */
class InactiveCampaignBackgroundCallback implements BackgroundImageTask.Callback {
    final IRInActiveCampaign activity;

    InactiveCampaignBackgroundCallback(IRInActiveCampaign activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        activity.contentLayout.setBackground(new BitmapDrawable(activity.getResources(), image));
    }
}
