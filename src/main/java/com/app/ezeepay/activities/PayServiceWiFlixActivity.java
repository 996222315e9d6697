/*
 * Gets a page address from the backend for service type WIFLIX and displays it in a WebView. It
 * uses the same getGhingerWebUrl endpoint and the same GhingerWebUrlRequest and
 * GhingerWebUrlResponse types as the GHINGER screen; only the service type, toolbar title and
 * layout differ. initializeUi sets up the views and link handling, and then callWiFlixWebApi posts
 * the encrypted request. handleGhingerResponse decides between loading the returned string,
 * showing a logout dialog, showing a snackbar or doing nothing. The progress dialog is tied first
 * to the request and then, through loadWebView, to page loading.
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

public class PayServiceWiFlixActivity extends BaseActivity {

    /**
     * Assigned in initializeUi and then used unchecked by the other methods, which therefore rely
     * on that call having come first.
     */
    WebView webView;
    /**
     * Every snackbar shown here is attached to this view.
     */
    LinearLayout parentLayout;

    @Override
    public void initializeUi() {
        parentLayout = findViewById(R.id.parent_view);
        webView = findViewById(R.id.ghinger_web_view);
        setUpToolbar(getString(R.string.wi_flix), R.drawable.back, true);
        // Each link navigation is reloaded into this WebView and reported as handled by returning
        // true, so browsing never leaves the screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

        });

        // Started last so that both views exist before any callback or snackbar needs them.
        callWiFlixWebApi();
    }


    /**
     * Shows the progress dialog for every progress value below 100 and hides it at 100. For
     * example, progress steps 30 and then 100 give one show and then one hide. It is set up only
     * after a successful reply, so page loading is tracked only from that point.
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


    /* API call to fetch the WiFlix web URL */
    private void callWiFlixWebApi() {
        // Without a connection nothing is sent; the user sees the no-internet snackbar.
        if (Application.getInstance().isNetworkConnected()) {
            // This dialog is closed again on both the response and the failure path.
            showHideProgressDialog(true);
            Call<String> calling = RestClient.getApis(true).getGhingerWebUrl(getEncryptedGhingerReq());
            calling.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 shows the logout dialog and then still goes through
                        // handleGhingerResponse. As an unsuccessful response, it lands in the
                        // error-body branch there.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayServiceWiFlixActivity.this, "" + response.message());
                        }
                        handleGhingerResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On failure the dialog is closed with no message and no retry.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, parentLayout, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * First checks whether the call succeeded, then the decoded status, then isIsSuccess. For
     * example, a decoded status 200 with isIsSuccess false shows the server message with a dismiss
     * button. An HTTP 200 whose body is null shows the generic error message instead.
     */
    private void handleGhingerResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GhingerWebUrlResponse operatorsResponse = Utility.getDecryptedObject(PayServiceWiFlixActivity.this, response.body(), GhingerWebUrlResponse.class);
                Log.d("response", operatorsResponse.toString());
                // A decoded status that is neither 401 nor 200 is ignored without any feedback.
                if (operatorsResponse.getStatus() == 401) {
                    Utility.showMultiLoginLogoutDialog(PayServiceWiFlixActivity.this, operatorsResponse.getMessage());
                } else if (operatorsResponse.getStatus() == 200) {
                    if (operatorsResponse.isIsSuccess()) {
                        // A successful reply that lacks a result or a response string loads
                        // nothing.
                        if (operatorsResponse.getResult() != null && operatorsResponse.getResult().getResponseString() != null) {
                            loadWebView();
                            openGhingerWebView(operatorsResponse.getResult().getResponseString());
                        }
                    } else {
                        Utility.showSnackBarWithActionButton(PayServiceWiFlixActivity.this, parentLayout,
                                operatorsResponse.getMessage(), getString(R.string.dismiss), PayServiceWiFlixActivity.this);
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(PayServiceWiFlixActivity.this, parentLayout,
                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceWiFlixActivity.this);
            }
        } else {
                /* Response is not successful, handle the error body */
            try {
                // The unsuccessful body is read as text and passed to ErrorUtils; an exception
                // while reading it is only printed.
                ErrorUtils.handleErrorBodyResponse(this, response.errorBody().string(), parentLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The request is AES-encrypted and placed in the wrapper that the endpoint expects.
     */
    private EncryptedRequestBean getEncryptedGhingerReq() {
        EncryptedRequestBean getMobileOpReq = new EncryptedRequestBean();
        getMobileOpReq.setRequest(Utility.getAESEncryptedString(PayServiceWiFlixActivity.this, getGhingerWebUrlReq()));
        return getMobileOpReq;
    }

    /* Creating WiFlix web URL request object */
    private GhingerWebUrlRequest getGhingerWebUrlReq() {
        GhingerWebUrlRequest request = new GhingerWebUrlRequest();
        // Password stays null; the service type WIFLIX is what this screen sets.
        request.setPassword(null);
        request.setServiceType("WIFLIX");
        return request;
    }

    private void openGhingerWebView(String responseString) {
        // JavaScript is enabled only right before the returned address is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(responseString);
    }

    @Override
    public int getLayoutId() {
        // This layout must provide the parent_view and ghinger_web_view ids that initializeUi
        // looks up.
        return R.layout.activity_pay_service_wi_flix;
    }

}
