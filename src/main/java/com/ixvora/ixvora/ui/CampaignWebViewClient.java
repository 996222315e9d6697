package com.ixvora.ixvora.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Hides the inactive-campaign page's progress bar once the page has loaded. */
class CampaignWebViewClient extends WebViewClient {
    final IRInActiveCampaign activity;

    CampaignWebViewClient(IRInActiveCampaign activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Called on the main thread after each page load, so hiding the bar again later does no
        // harm.
        activity.progressBar.setVisibility(View.GONE);
    }
}
