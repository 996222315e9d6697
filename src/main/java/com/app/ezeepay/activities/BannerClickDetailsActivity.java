/*
 * Shows the web page passed in the "bannerurl" extra inside a WebView, keeps link navigation
 * inside that view, and drives BaseActivity's shared progress dialog from the page load progress.
 * BaseActivity.onCreate runs first. It skips setContentView because getLayoutId returns 0, so this
 * class sets its own layout after super returns.
 */
package com.app.ezeepay.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ezeepay.R;

public class BannerClickDetailsActivity extends BaseActivity {

    String bannerUrl="";
    WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_click_details);
        findViewById(R.id.ic_back_button).setOnClickListener(this);
        final Intent intent = getIntent();
        // The extra is optional. Without it bannerUrl stays empty and no page is loaded.
        if(intent != null && intent.getStringExtra("bannerurl")  != null)
            bannerUrl = intent.getStringExtra("bannerurl");


        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        webview = (WebView) findViewById(R.id.banner_click_web_view);
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress)
            {
                // Every update below 100 asks for the dialog, and showHideProgressDialog reuses
                // the dialog it already holds.
                if(progress < 100) {
                    showHideProgressDialog(true);
                }
                final Activity MyActivity = BannerClickDetailsActivity.this;
                // Window progress runs from 0 to 10000, so the WebView's 0–100 value is scaled by
                // 100: 45 becomes 4500.
                MyActivity.setProgress(progress * 100);
                if(progress == 100) {
                    showHideProgressDialog(false);
                }
            }
        });
        webview.setWebViewClient(new HelloWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);

        if(bannerUrl != null && !bannerUrl.isEmpty()){
            webview.loadUrl(bannerUrl);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ic_back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void initializeUi() {

    }


    /**
     * Loading the URL here and returning true keeps every followed link in this WebView.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
