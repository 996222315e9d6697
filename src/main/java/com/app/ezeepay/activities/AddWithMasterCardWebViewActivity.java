/*
 * Shows a card or mobile-money payment page in a web view and closes itself once the page
 * navigates back to the app's own site. initializeUi sets the toolbar title and web view settings,
 * then loadWebPage installs a client and loads the page. The page address comes from the "momourl"
 * extra or, failing that, is built from the card session data passed in the intent. The client
 * shows a progress bar while pages load and schedules finish() when the redirect is seen.
 */
package com.app.ezeepay.activities;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ezeepay.R;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.AddMoneyMasterCardResp;

import java.net.URLEncoder;

/**
 * Activity class to show the card payment page in a web view
 */

public class AddWithMasterCardWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private View mParent;

    /**
     * Layout providing the parent view and the web view that initializeUi looks up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_webpageloader;
    }

    @Override
    public void initializeUi() {
        mParent = findViewById(R.id.webpageloader_parent);
        // Only a missing header extra falls back to the add-money title; a header that is present
        // but empty sets no toolbar at all.
        if (getIntent() != null && getIntent().getStringExtra(AppConstants.PAY_SERVICE_HEADER) != null) {
            String header = getIntent().getStringExtra(AppConstants.PAY_SERVICE_HEADER);
            if (header != null && !header.isEmpty()) {
                setUpToolbar(header, R.drawable.back, true);
            }
        } else {
            setUpToolbar(getResources().getString(R.string.add_money), R.drawable.back, true);
        }

        mWebView = (WebView) findViewById(R.id.webpageloader_webview);

        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);

        // Runs after all settings are applied so that they already hold for the first page load.
        loadWebPage();
    }


    /**
     * Load given web url to web view
     */
    private void loadWebPage() {
        try {
            // The client is installed before loadUrl so that the very first navigation already
            // passes through onPageStarted.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returns the default result, so every link is loaded inside this web view
                    // rather than handed to another app.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    if (url.startsWith("https://www.wallet-app.example")) {
                        // Redirect back to the app's site: payment flow is done
                        closeWebSuccesScreen();
                    } else {
                        super.onPageStarted(view, url, favicon);
                        // The progress bar is shown on each page start and hidden again in
                        // onPageFinished or onReceivedError.
                        showHideProgressBar(true);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    showHideProgressBar(false);

                    AddMoneyMasterCardResp.Result responseModel = (AddMoneyMasterCardResp.Result)
                            getIntent().getSerializableExtra("mastercardapidata");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    showHideProgressBar(false);
                }
            });

            // A non-empty "momourl" extra is loaded as is; otherwise the card page URL is built
            // from the session, merchant and invoice values.
            if (getIntent() != null) {
                String momoUrlData = getIntent().getStringExtra("momourl");
                if (momoUrlData != null && !momoUrlData.isEmpty()) {
                    mWebView.loadUrl(momoUrlData);
                } else {
                    AddMoneyMasterCardResp.Result responseModel =
                            (AddMoneyMasterCardResp.Result) getIntent().getSerializableExtra("mastercardapidata");

                    // JVM setting `ezeepay.cardpage` points the card page at another host.
                    StringBuffer parms = new StringBuffer(System.getProperty("ezeepay.cardpage", "https://203.0.113.10:9097/HtmlTemplates/GatewayTest.html"));
                    // Each value is URL-encoded so that spaces or ampersands cannot break the
                    // query string; for example, merchant "A&B" is sent as "A%26B".
                    parms.append("?SessionId=" + URLEncoder.encode(responseModel.getSessionId()));
                    parms.append("&Merchant=" + URLEncoder.encode(responseModel.getMerchant()));
                    parms.append("&InvoiceNumber=" + URLEncoder.encode(responseModel.getInvoiceNumber()));

                    mWebView.loadUrl(parms.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close the screen after a short delay
     */
    private void closeWebSuccesScreen() {
        // The handler binds to the looper of the calling thread, which is the main thread when
        // called from onPageStarted, so finish() runs there after the 5000 ms delay.
        Handler h = new Handler();
        long delayInMilliseconds = 5000;
        h.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, delayInMilliseconds);
    }


}
