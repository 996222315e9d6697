/*
 * Shows one of two server-provided web pages inside an embedded WebView, choosing which API to
 * call from an int intent extra. initializeUi binds the views, sets the toolbar title and starts
 * one of two encrypted requests. Both callbacks decrypt the reply into the same response model.
 * When that model carries a non-null responseString, they install the progress-tracking chrome
 * client and load the string as a URL. The progress dialog is shown before each request and hidden
 * when the callback runs, on failure, or when page loading reaches 100 percent.
 */
package com.app.ezeepay.activities;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.FlightAndHotelBookingReponse;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightHotelBookingActivity extends BaseActivity {
    /**
     * Root view used as the anchor for the snackbars shown by both request callbacks and by the
     * offline message.
     */
    LinearLayout parentLayout;
    /**
     * Displays the page whose URL comes back from either API; it is configured in initializeUi,
     * loadWebView and openFlightAndHotelWebView.
     */
    WebView webView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing else happens here; view setup is done in initializeUi.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initializeUi() {
        parentLayout = findViewById(R.id.parent_view);
        webView = findViewById(R.id.flight_hotel_web_view);

        // Example: an extra of 1 selects the flight and hotel title and request. A missing extra
        // reads as the default 0 and, like any value other than 1, selects the afro basket title
        // and request.
        if(getIntent() != null){
            if(getIntent().getIntExtra("afrobasketorflightbook",0) == 1) {
                setUpToolbar(getString(R.string.flight_amp_hotel), R.drawable.back,true);
                callFlightAndBookingApi();
            }else {
               setUpToolbar(getString(R.string.txt_afro_basket), R.drawable.back,true);
               callAfroBasketLogInApi();
            }
        }


        // The request above is only enqueued, and its callback arrives later on the main thread,
        // so this client is in place before any page is loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flight_hotel_booking;
    }

    /**
     * Both callbacks call this just before openFlightAndHotelWebView, so progress updates from the
     * first load reach the listener.
     */
    private void loadWebView(){
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress below 100 keeps the dialog showing and reaching 100 hides it, so the
                // dialog spans the whole page load.
                if (progress == 100) {
                    showHideProgressDialog(false);
                } else {
                    showHideProgressDialog(true);
                }
            }
        });


    }

    //calling  flightAndBooking Api
    private void callFlightAndBookingApi(){
        if (Application.getInstance().isNetworkConnected()) {
            // Stays up until the callback runs or, on success, until the page finishes loading.
            showHideProgressDialog(true);

            // Sent with no fields set; the encrypted bean carries it as a single request string.
            CommonRequestBean commonRequest = new CommonRequestBean();

            /*Api call with encryption and decryption*/
            EncryptedRequestBean encryptedRequest = new EncryptedRequestBean();
            // Utility AES-encrypts the request object into a string before it is wrapped.
            encryptedRequest.setRequest(Utility.getAESEncryptedString(this,commonRequest));

            RestClient.getApis(true).getFlightAndHotelDetailsl(encryptedRequest).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Hidden first so the dialog cannot remain if a later step throws into the
                        // catch below.
                        showHideProgressDialog(false);
                        // An HTTP 401 is outside the success range, so after this dialog the flow
                        // also reaches the error-body branch below.
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(FlightHotelBookingActivity.this, "" + response.message());

                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                /*Decrypting api result  with model class*/
                                FlightAndHotelBookingReponse decryptedResult = Utility.getDecryptedObject(FlightHotelBookingActivity.this,response.body(),FlightAndHotelBookingReponse.class);

                                Log.d("FLIGHTANDHOTEL",decryptedResult.toString());
                                // Server-level status: 401 shows the logout dialog, 200 continues,
                                // and any other value shows nothing.
                                if (decryptedResult.getStatus() == 401)
                                    Utility.showMultiLoginLogoutDialog(FlightHotelBookingActivity.this, decryptedResult.getMessage());
                                else if (decryptedResult.getStatus() == 200) {
                                    if (decryptedResult.isSuccess()) {
                                         // Both the result and its responseString must be present;
                                         // otherwise the call ends with only the dialog hidden.
                                         if(decryptedResult.getResult() != null) {
                                             if(decryptedResult.getResult().responseString != null) {
                                                 loadWebView();
                                                 openFlightAndHotelWebView(decryptedResult.getResult().responseString);
                                             }
                                         }
                                    }else {
                                       // Status 200 with success false shows the server's message
                                       // with a dismiss action.
                                       Utility.showSnackBarWithActionButton(FlightHotelBookingActivity.this, parentLayout,decryptedResult.getMessage(),
                                                FlightHotelBookingActivity.this.getString(R.string.dismiss), FlightHotelBookingActivity.this);
                                    }
                                }
                            }
                            else{
                                // An empty body on a successful HTTP reply gets the generic error
                                // message.
                                Utility.showSnackBarWithActionButton(FlightHotelBookingActivity.this, parentLayout, FlightHotelBookingActivity.this.getString(R.string.msg_something_went_wrong), FlightHotelBookingActivity.this.getString(R.string.dismiss),FlightHotelBookingActivity.this);

                            }
                        } else {

                            // Replies outside the success range pass the raw error body text to
                            // ErrorUtils for display under parentLayout.
                            ErrorUtils.handleErrorBodyResponse(FlightHotelBookingActivity.this,response.errorBody().string(),parentLayout);
                        }
                    } catch (Exception e) {
                        // Exceptions from decryption or parsing are only printed, and the user
                        // sees no message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network or conversion failure only clears the dialog.
                    showHideProgressDialog(false);
                }
            });
        } else {
            // Offline, no request is sent.
            Utility.showSnackbarMessage(this, parentLayout, getResources().getString(R.string.alert_no_internet));
        }
    }

    //calling  afroBasket login Api
    private void callAfroBasketLogInApi(){
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);

            CommonRequestBean commonRequest = new CommonRequestBean();
            // This request differs from the flight and hotel one only by explicitly setting the
            // password to null; the reply is decoded into the same model and handled the same way.
            commonRequest.setPassword(null);

            /*Api call with encryption and decryption*/
            EncryptedRequestBean encryptedRequest = new EncryptedRequestBean();
            encryptedRequest.setRequest(Utility.getAESEncryptedString(this,commonRequest));

            RestClient.getApis(true).getAfroBasketDetails(encryptedRequest).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(FlightHotelBookingActivity.this, "" + response.message());

                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                /*Decrypting api result  with model class*/
                                FlightAndHotelBookingReponse decryptedResult = Utility.getDecryptedObject(FlightHotelBookingActivity.this,response.body(),FlightAndHotelBookingReponse.class);

                                Log.d("FLIGHTANDHOTEL",decryptedResult.toString());
                                if (decryptedResult.getStatus() == 401)
                                    Utility.showMultiLoginLogoutDialog(FlightHotelBookingActivity.this, decryptedResult.getMessage());
                                else if (decryptedResult.getStatus() == 200) {
                                    if (decryptedResult.isSuccess()) {
                                        if(decryptedResult.getResult() != null) {
                                            if(decryptedResult.getResult().responseString != null) {
                                                loadWebView();
                                                 openFlightAndHotelWebView(decryptedResult.getResult().responseString);
                                            }
                                        }
                                    }else {
                                        Utility.showSnackBarWithActionButton(FlightHotelBookingActivity.this, parentLayout,decryptedResult.getMessage(),
                                                FlightHotelBookingActivity.this.getString(R.string.dismiss), FlightHotelBookingActivity.this);
                                    }
                                }
                            }
                            else{
                                Utility.showSnackBarWithActionButton(FlightHotelBookingActivity.this, parentLayout, FlightHotelBookingActivity.this.getString(R.string.msg_something_went_wrong), FlightHotelBookingActivity.this.getString(R.string.dismiss),FlightHotelBookingActivity.this);

                            }
                        } else {

                            ErrorUtils.handleErrorBodyResponse(FlightHotelBookingActivity.this,response.errorBody().string(),parentLayout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, parentLayout, getResources().getString(R.string.alert_no_internet));
        }
    }


    private void openFlightAndHotelWebView(String responseString) {
        // JavaScript is enabled on every call before loading, and responseString is treated as a
        // URL, not as HTML content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(responseString);

    }
}
