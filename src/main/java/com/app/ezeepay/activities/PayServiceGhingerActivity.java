/*
 * Fetches a page address from the backend and shows it in an embedded browser. initializeUi finds
 * the views, keeps link clicks inside the WebView, and then starts callGhingerWebApi. That method
 * sends an AES-encrypted GhingerWebUrlRequest with service type GHINGER. handleGhingerResponse
 * decrypts the reply into a GhingerWebUrlResponse. A page is loaded only when the decoded status
 * is 200, isIsSuccess is true and a response string is present: loadWebView installs the progress
 * listener and openGhingerWebView loads that string with JavaScript on. Other outcomes end in a
 * logout dialog, a snackbar or nothing visible.
 */
package com.app.ezeepay.activities;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GhingerWebUrlRequest;
import com.app.ezeepay.model.GhingerWebUrlResponse;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayServiceGhingerActivity extends BaseActivity {

    /**
     * Set in initializeUi; the other methods use it without a null check, so they depend on
     * initializeUi having run first.
     */
    WebView webView;
    /**
     * Anchor view for every snackbar on this screen, including the no-internet message.
     */
    LinearLayout parentLayout;

    @Override
    public void initializeUi() {
        parentLayout = findViewById(R.id.parent_view);
        webView = findViewById(R.id.ghinger_web_view);
        setUpToolbar(getString(R.string.ghinger), R.drawable.back, true);
        // Calling loadUrl and returning true makes each clicked link open in this same WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

        });

        // The request starts only after both views are found, because the callback and the offline
        // snackbar use them.
        callGhingerWebApi();
    }


    /**
     * Ties the progress dialog to page loading: any progress below 100 shows it and 100 hides it.
     * For a load that reports 10, 60 and then 100, the dialog is shown twice and then hidden. It
     * is called just before openGhingerWebView, so progress is tracked only once a server URL is
     * in hand.
     */
    private void loadWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    showHideProgressDialog(false);
                } else {
                    showHideProgressDialog(true);
                }

            }
        });
    }


    /* API call to fetch the Ghinger web URL */
    private void callGhingerWebApi() {
        // Offline, no request is made and only the no-internet snackbar appears.
        if (Application.getInstance().isNetworkConnected()) {
            // This dialog is closed again in both onResponse and onFailure.
            showHideProgressDialog(true);
            Call<String> calling = RestClient.getApis(true).getGhingerWebUrl(getEncryptedGhingerReq());
            calling.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // An HTTP 401 shows the logout dialog here, and the response is still
                        // passed on. Because a 401 is not successful, it then reaches the
                        // error-body branch of handleGhingerResponse.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayServiceGhingerActivity.this, "" + response.message());
                        }
                        handleGhingerResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only closes the dialog: no message is shown and the call
                    // is not retried.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, parentLayout, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Checks two layers: the HTTP result first, then the status and flag inside the decrypted
     * body. For example, HTTP 200 with a body decoding to status 200, isIsSuccess true and a
     * result string loads that string. The same body with isIsSuccess false shows the server
     * message with a dismiss action.
     */
    private void handleGhingerResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GhingerWebUrlResponse operatorsResponse = Utility.getDecryptedObject(PayServiceGhingerActivity.this, response.body(), GhingerWebUrlResponse.class);
                Log.d("response", operatorsResponse.toString());
                // A decoded status other than 401 or 200 matches neither branch, so nothing is
                // shown.
                if (operatorsResponse.getStatus() == 401) {
                    Utility.showMultiLoginLogoutDialog(PayServiceGhingerActivity.this, operatorsResponse.getMessage());
                } else if (operatorsResponse.getStatus() == 200) {
                    if (operatorsResponse.isIsSuccess()) {
                        // A success that has no result or no response string also leaves the
                        // screen unchanged.
                        if (operatorsResponse.getResult() != null && operatorsResponse.getResult().getResponseString() != null) {
                            loadWebView();
                            openGhingerWebView(operatorsResponse.getResult().getResponseString());
                        }
                    } else {
                        Utility.showSnackBarWithActionButton(PayServiceGhingerActivity.this, parentLayout,
                                operatorsResponse.getMessage(), getString(R.string.dismiss), PayServiceGhingerActivity.this);
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(PayServiceGhingerActivity.this, parentLayout,
                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceGhingerActivity.this);
            }
        } else {
                /* Response is not successful, handle the error body */
            try {
                // The raw error body is read as a string and interpreted by ErrorUtils, which
                // shows its outcome against parentLayout.
                ErrorUtils.handleErrorBodyResponse(this, response.errorBody().string(), parentLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Encrypts the request object and wraps the result in the EncryptedRequestBean that
     * getGhingerWebUrl takes as its body.
     */
    private EncryptedRequestBean getEncryptedGhingerReq() {
        EncryptedRequestBean getMobileOpReq = new EncryptedRequestBean();
        getMobileOpReq.setRequest(Utility.getAESEncryptedString(PayServiceGhingerActivity.this, getGhingerWebUrlReq()));
        return getMobileOpReq;
    }

    /* Creating Ghinger web URL request object */
    private GhingerWebUrlRequest getGhingerWebUrlReq() {
        GhingerWebUrlRequest request = new GhingerWebUrlRequest();
        // Password is sent as null; the service type GHINGER is the value this screen sets.
        request.setPassword(null);
        request.setServiceType("GHINGER");
        return request;
    }

    private void openGhingerWebView(String responseString) {
        // JavaScript is switched on here, immediately before the server-provided URL is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(responseString);
    }

    /**
     * Layout for this screen; it must contain the parent_view and ghinger_web_view ids that
     * initializeUi looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_service_ghinger;
    }

}
