/*
 * initializeUi prepares the toolbar and the WebView, and loadWebPage installs a WebViewClient and
 * starts loading the PAYMENT_URL extra. That happens only when the extra is present and the device
 * is online; otherwise an alert or a snackbar appears and nothing loads. At each page start,
 * isPaymentConfirmationUrl compares the new address with the host of PAYMENT_URL. On a match,
 * parsePaymentData fills the status and mdts_reference fields from the query string, and the
 * client places them in the result intent before finishing. The progress bar follows page starts,
 * finishes and errors.
 */
package com.app.ezeepay.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;

import java.util.Set;

/**
 * Hosts a payment page given by the PAYMENT_URL extra. When the page goes to the confirmation path
 * on the same host, it returns its Status and PaymentTransactionNo to the caller with RESULT_OK.
 */
public class PaymentGateWay extends BaseActivity {

    /**
     * Anchor for the no-internet snackbar.
     */
    private View mParent;
    WebView mWebView;
    /**
     * Both fields start as a single space and are overwritten by parsePaymentData. If the
     * confirmation URL lacks a parameter, Bundle.getString gives null, and that null is what the
     * caller receives.
     */
    private String mdts_reference = " ";
    private String status = " ";

    @Override
    public void initializeUi() {
        //Set up toolbar
        setUpToolbar(getResources().getString(R.string.payment_gateway), R.drawable.back, true);
        mParent = findViewById(R.id.payment_gateway_parent);
        mWebView = findViewById(R.id.payment_gateway_webView);
        // Renders in a software layer and skips the cache, so each load is fetched from the
        // network.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadWebPage();
        // The extra is read again here only to be logged; loadWebPage has already started loading
        // it.
        String url = getIntent().getStringExtra("PAYMENT_URL");
        if (url != null) {
            Lg.i("PaymentGateWayMain", url);
        }

        //Set web view setting
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        mWebView.setVerticalScrollBarEnabled(true);
    }


    private void loadWebPage() {
        //Get bundle from intent and check if bundle contains URL
        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey("PAYMENT_URL")) {
            if (Application.getInstance().isNetworkConnected()) {
                mWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        if (url != null) {
                            Uri uri = Uri.parse(url);
                            // Example: suppose PAYMENT_URL has host H. A page starting on H in any
                            // letter case, with path /CardPayment/PaymentConfirmation and query
                            // Status=Success&PaymentTransactionNo=123, returns status Success and
                            // transaction number 123. The same path on another host loads
                            // normally.
                            if (isPaymentConfirmationUrl(uri)) {
                                parsePaymentData(uri);
                                Lg.i("PaymentGateWay2", status + "Url + " + mdts_reference);
                                Intent intent = new Intent();
                                intent.putExtra("PAYMENT_URL", mdts_reference);
                                intent.putExtra("status", status);
                                // The "PAYMENT_URL" extra here holds the transaction number
                                // rather than a URL.
                                setResult(RESULT_OK, intent);
                                // setResult comes first so that the result is delivered to the
                                // caller when finish closes the screen.
                                finish();
                            } else {
                                super.onPageStarted(view, url, favicon);
                                showHideProgressBar(true);
                            }
                        }

                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        showHideProgressBar(false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentGateWay.this);
                        builder.setMessage(R.string.msg_something_went_wrong);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    // Pairs with the show in onPageStarted by hiding the progress bar once a page
                    // finishes.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        showHideProgressBar(false);
                    }

                    // Load errors also hide the bar so it does not stay visible; the rest is left
                    // to the default handling.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        showHideProgressBar(false);
                    }
                });

                mWebView.setWebChromeClient(new WebChromeClient());
                mWebView.loadUrl(extras.getString("PAYMENT_URL"));

            } else {
                // Offline: no client is installed and no page is loaded; only the no-internet
                // snackbar appears.
                showHideProgressBar(false);
                Utility.showNoInternetSnackbarMessage(this, mParent);
            }
        } else {
            // With no PAYMENT_URL extra there is nothing to load, so only an alert is shown.
            DialogUtil.showAlertDialog(this, getString(R.string.web_page_not_avail));
        }
    }


    /**
     * True only when the path contains the confirmation segment and the host equals, ignoring
     * case, the host of the original PAYMENT_URL. A missing extra, an extra without a host, or a
     * null path gives false. Because contains is used, a longer path around that segment also
     * matches.
     */
    private boolean isPaymentConfirmationUrl(Uri uri) {
        String path = uri.getPath();
        String paymentUrl = getIntent().getStringExtra("PAYMENT_URL");
        String expectedHost = paymentUrl != null ? Uri.parse(paymentUrl).getHost() : null;
        return path != null && path.contains("CardPayment/PaymentConfirmation")
                && expectedHost != null && expectedHost.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Copies every query parameter into a Bundle, then reads back only Status and
     * PaymentTransactionNo, with case-sensitive names. When a name repeats, getQueryParameter
     * returns its first value, so that is the value kept.
     */
    private void parsePaymentData(Uri uri) {
        Bundle params = new Bundle();
        Set<String> keys = uri.getQueryParameterNames();
        Lg.i("PaymentGateWay", uri.toString());
        for (String key : keys) {
            String value = uri.getQueryParameter(key);
            Lg.i("Payment", "Key :- " + key + " , Value :- " + value);
            params.putString(key, value);
        }
        status = params.getString("Status");
        mdts_reference = params.getString("PaymentTransactionNo");
    }

    /**
     * This layout must contain the payment_gateway_parent and payment_gateway_webView ids used by
     * initializeUi.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_gate_way;
    }
}
