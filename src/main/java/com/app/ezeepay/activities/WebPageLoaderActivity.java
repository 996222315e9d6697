/*
 * Loads the address passed in the "keyWebUrl" extra into a WebView with JavaScript on, caching off
 * and software rendering. A progress indicator is shown while each page loads. The toolbar title
 * comes from "keyHeaderTitle", or falls back to the terms-and-conditions label. When a navigation
 * starts at a fixed return-address prefix, the spinner is not shown and the activity finishes five
 * seconds later.
 */
package com.app.ezeepay.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ezeepay.R;
import com.app.ezeepay.utils.Utility;

public class WebPageLoaderActivity extends BaseActivity {
    private WebView mWebView;
    private View mParent;

    private void loadWebPage() {
        // The client and the load are set up only when the intent carries extras; otherwise a
        // snackbar is shown on mParent, so initializeUi must look up mParent before calling this
        // method.
        if (null != getIntent().getExtras()) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // A page starting with the return prefix skips both the base callback and the
                    // spinner, and schedules the close instead.
                    if (url.startsWith("https://www.wallet-return.example")){
                        closeWebSuccesScreen();
                    }else {
                        super.onPageStarted(view, url, favicon);
                        showHideProgressBar(true);
                    }

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the spinner on finish and, in onReceivedError below, on error as well,
                    // so a failed request does not leave it spinning.
                    showHideProgressBar(false);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    showHideProgressBar(false);
                }
            });
            mWebView.loadUrl(getIntent().getExtras().getString("keyWebUrl"));
        } else {
            Utility.showSnackbarMessage(this, mParent, getString(R.string.web_page_not_found));
        }
    }

    private void closeWebSuccesScreen() {

        // The Handler is created on the thread running onPageStarted and posts finish() there
        // after 5000 ms, so the return page stays visible for five seconds.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);

    }

    @Override
    public void initializeUi() {
        mParent = findViewById(R.id.webpageloader_parent);


        if (getIntent() != null) {

            String title = getIntent().getStringExtra("keyHeaderTitle");
            // A null or empty title falls back to the terms-and-conditions label.
            if (title != null && !title.isEmpty()) {
                setUpToolbar(title, R.drawable.back, true);
            }else {

                setUpToolbar(getResources().getString(R.string.label_view_terms__and_condition), R.drawable.back, true);
            }
        }



        mWebView = findViewById(R.id.webpageloader_webview);
        // The WebView settings are applied before loadWebPage, so the first request already uses
        // no cache and has JavaScript enabled.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        loadWebPage();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webpageloader;
    }
}
