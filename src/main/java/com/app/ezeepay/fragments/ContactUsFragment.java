/*
 * Contact screen with six social icons and a button that sends a call-back request for the
 * logged-in wallet user. Each icon opens a fixed web address through an ACTION_VIEW intent.
 * onClick routes every tap by view id. callRequestCallBackApi checks the network, encrypts the
 * request and, once the server answers with a body, marks the button as sent. The iSRequestSent
 * flag stops further taps from sending again for the life of this fragment instance.
 */
package com.app.ezeepay.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Call-back button; it also anchors this screen's snackbars.
     */
    TextView mRequestSent;
    /**
     * Set only after a successful response that has a body, and nothing here resets it.
     */
    Boolean iSRequestSent = false;

    @Override
    public void initializeUi() {
        // The views are found through the activity rather than getView, and each icon and the
        // button share this fragment as click listener.
        getActivity().findViewById(R.id.fb_iv).setOnClickListener(this);
        getActivity().findViewById(R.id.twitter_iv).setOnClickListener(this);
        getActivity().findViewById(R.id.insta_iv).setOnClickListener(this);
        getActivity().findViewById(R.id.g_plus_iv).setOnClickListener(this);
        getActivity().findViewById(R.id.pintrest_iv).setOnClickListener(this);
        getActivity().findViewById(R.id.linkdin_iv).setOnClickListener(this);
        mRequestSent = getActivity().findViewById(R.id.request_call_back_button);
        mRequestSent.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_us;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.request_call_back_button:
                // Taps are ignored once a request has succeeded.
                if (!iSRequestSent) {
                    callRequestCallBackApi();
                }
                break;

            // Each social icon opens its fixed page through openLink.
            case R.id.fb_iv:
                openLink("https://www.facebook.com/samplecompany/");
                break;
            case R.id.twitter_iv:
                openLink("https://twitter.com/samplecompany");
                break;
            case R.id.insta_iv:
                openLink("https://www.instagram.com/samplecompany/");
                break;
            case R.id.g_plus_iv:
                openLink("https://plus.google.com/u/0/000000000000000000000");
                break;
            case R.id.pintrest_iv:
                openLink("https://www.pinterest.com/samplecompany/");
                break;
            case R.id.linkdin_iv:
                openLink("https://gh.linkedin.com/company/samplecompany");
                break;
        }
    }

    /**
     * This Method use to check network availability before sending a call back request
     */
    private void callRequestCallBackApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            AccVerifyTvReq accVerifyTvReq = new AccVerifyTvReq();
            // The user id is read from preferences under prefUserId, with 0 when it is absent.
            accVerifyTvReq.setWalletUserId(PrefrenceUtil.getInstance(getActivity()).getInt("prefUserId", 0));
            // Logs the plain request as JSON before it is encrypted.
            Lg.d("callRequestCallBackApi", new Gson().toJson(accVerifyTvReq).toString());

            final EncryptedRequestBean masterRequest = new EncryptedRequestBean();
            // Encrypted the same way as the other requests here: the AES string is wrapped in an
            // EncryptedRequestBean.
            final String commonRequest = Utility.getAESEncryptedString(getActivity(), accVerifyTvReq);
            masterRequest.setRequest(commonRequest);
            Call<String> call = RestClient.getApis(true).sendRequestCallBack(masterRequest);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // The dialog closes first, so it goes away even if a later step throws.
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            // Only the presence of a body is checked; its content is neither
                            // decrypted nor read before the button switches to the sent state.
                            if (response.body() != null) {
                                mRequestSent.setText(getString(R.string.request_sent));
                                // The text, the green background and the flag change together, so
                                // the button shows that the request was sent and no longer sends.
                                mRequestSent.setBackgroundColor(getActivity().getResources().getColor(R.color.green_color));
                                iSRequestSent = true;
                                DialogUtil.showAlertDialog(getActivity(), getString(R.string.support_teammsg_sent));

                            } else {
                                Utility.showSnackbarMessage(getActivity(), mRequestSent, getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // Error bodies from responses that were not successful go to
                            // ErrorUtils, anchored on the button.
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mRequestSent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only closes the dialog; the flag stays false, so the user
                    // can tap again.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(getActivity(), mRequestSent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Parses the URL as given and starts an ACTION_VIEW intent, leaving the system to choose which
     * app opens it.
     */
    public void openLink(String linkUrl) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(linkUrl));
        startActivity(i);
    }
}
