package com.ixvora.ixvora.ui;

import android.os.Bundle;
import android.os.Handler;

import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.NetworkChecker;

/**
 * Worker thread: fetches the brand's inactive-campaign page (HTML) from the service
 * (campaign/mobile_app/inactiveCampaign) and shows it; a failure closes the screen.
 */
class HtmlFetchRunnable implements Runnable {
    final IRInActiveCampaign activity;

    HtmlFetchRunnable(IRInActiveCampaign activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            final String html = NetworkChecker.get(activity, "campaign/mobile_app/inactiveCampaign", new Bundle());
            // The page is shown through the main looper, because views may only be touched on that
            // thread.
            new Handler(activity.getMainLooper()).post(() -> activity.showHtml(html));
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-IAC", "Error1 = " + e, 1);
            // The error flag is set before finishing, so anything that checks settings after the
            // screen closes sees the failure.
            activity.settings.setError(true);
            activity.finish();
        }
    }
}
