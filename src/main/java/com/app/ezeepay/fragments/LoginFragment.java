/*
 * Runs the login screen. On set-up it requests a temporary device token unless the stored
 * prefTempTokenGenerated flag is true, then wires the input fields and buttons. A tap on the login
 * button checks that both fields are filled, sends the credentials encrypted, stores the returned
 * profile, token and keys in preferences, and opens the next screen based on the login type. The
 * token call and the login call share one PrefrenceUtil instance, and the login request reads the
 * prefDeviceId value that the token call stored. Sign-up and forgot-password navigation go to the
 * host, which must be a LoginSignUpActivity.
 */
package com.app.ezeepay.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.TutorialActivity;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.LoginRequestModel;
import com.app.ezeepay.model.LoginResponseModel;
import com.app.ezeepay.model.TempTokenResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements a fragment which is having signup and login buttons.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the email or mobile number exactly as typed; it is checked only for emptiness before
     * being sent as the request's email field.
     */
    private EditText mEmailMobileEt;
    /**
     * The password is sent as typed, inside the encrypted request body.
     */
    private EditText mPswdEt;
    /**
     * Root view of the layout, used as the anchor for the snackbars shown by the API callbacks.
     */
    private View mParent;
    /**
     * Shared preference store, set first in initializeUi; both API calls read and write the device
     * id, token and key entries through it, so it must be set before either call runs.
     */
    private PrefrenceUtil mPreference;
    /**
     * Used only to log the login event after a successful login.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public int getLayoutId() {
        return R.layout.login_fragment;
    }

    @Override
    public void initializeUi() {
        // Fetched before the token check because callGenerateTempTokenApi uses mPreference
        // straight away.
        mPreference = PrefrenceUtil.getInstance(getActivity());
        Lg.d("Comes", "Yes");
        // The token request is skipped when no preference instance is available, or when the flag
        // is already true.
        if (mPreference != null && !mPreference.getBoolean("prefTempTokenGenerated", false)) {
            callGenerateTempTokenApi();
        }


        mParent = getView().findViewById(R.id.fragment_login_parent);
        mEmailMobileEt = (EditText) getView().findViewById(R.id.login_email_phone_et);
        mPswdEt = (EditText) getView().findViewById(R.id.login_password_et);


        getView().findViewById(R.id.login_button).setOnClickListener(this);
        getView().findViewById(R.id.login_signup_tv).setOnClickListener(this);
        getView().findViewById(R.id.login_forgetPassword_image).setOnClickListener(this);

        // The forgot-password control is a TextView that shows an icon glyph, so the icon typeface
        // is applied to it; the same view also received the click listener above.
        TextView mTvForgetPassword = (TextView) getView().findViewById(R.id.login_forgetPassword_image);
        Utility.setFontIconTypeFace(getActivity(), mTvForgetPassword);

        // The two info icons only show an alert that explains what the id field and the password
        // field expect.
        getView().findViewById(R.id.ic_info_login_id).setOnClickListener(this);
        getView().findViewById(R.id.ic_info_login_pass).setOnClickListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, and unknown ids fall through to the empty default branch.
        int viewId = v.getId();

        switch (viewId) {

            case R.id.ic_info_login_id:
                DialogUtil.showAlertDialog(mContext, getString(R.string.err_login));
                break;

            case R.id.ic_info_login_pass:
                DialogUtil.showAlertDialog(mContext, getString(R.string.error_password_));
                break;


            case R.id.login_button:
                // The login call is made only when both fields pass the emptiness check; otherwise
                // the validator has already shown a snackbar.
                if (isAllFieldValidated()) {
                    callLoginApi();
                }
                break;
            case R.id.login_forgetPassword_image:
                // The cast requires the host to be a LoginSignUpActivity, and it is skipped when
                // the fragment is detached and getActivity() is null.
                if (getActivity() != null) {
                    ((LoginSignUpActivity) getActivity()).moveToForgotPassword();
                }
                break;
            case R.id.login_signup_tv:
                if (getActivity() != null) {
                    ((LoginSignUpActivity) getActivity()).moveToSignUp();
                }

                break;

            default:
                break;
        }
    }

    /**
     * @Description : call API Temporary Token .
     */
    private void callGenerateTempTokenApi() {
        // When online, this clears every stored preference, saves the device's ANDROID_ID as
        // prefDeviceId and posts it to get a temporary token. When offline, it shows a snackbar
        // whose retry button calls this method again.
        if (Application.getInstance().isNetworkConnected()) {
            // Clearing removes any earlier login values and keys as well, so it must happen before
            // the device id is written below, or that id would be wiped.
            mPreference.clearAllPref();
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            mPreference.writeString("prefDeviceId", androidId);

            CommonRequestBean request = new CommonRequestBean();
            // The id is read back from preferences, so the request carries the same value that was
            // just stored.
            request.setDeviceUniqueId(mPreference.
                    getString("prefDeviceId", ""));
            // The reply is parsed straight into TempTokenResponseBean, unlike the login call,
            // which receives a String that must be decrypted.
            RestClient.getApis(false).generateTempToken(request).enqueue(new Callback<TempTokenResponseBean>() {
                @Override
                public void onResponse(Call<TempTokenResponseBean> call, Response<TempTokenResponseBean> response) {
                    try {
                        // If the body is null, this line throws; the catch below then only hides
                        // the progress dialog and shows no message.
                        if (response.body().isSuccess()) {
                            showHideProgressDialog(false);
                            Lg.d("EncryptionKey", " - " + response.body().getResult().getPublicKey());
                            // The token and both keys are stored here. A successful login later
                            // overwrites prefEncryptionKey and prefDecryptionKey with the keys it
                            // returns.
                            mPreference.writeString("prefDeviceToken", response.body().getResult().getToken());
                            mPreference.writeString("prefEncryptionKey", response.body().getResult().getPublicKey());
                            mPreference.writeString("prefDecryptionKey", response.body().getResult().getPrivateKey());
                        } else {
                            showHideProgressDialog(false);
                            Utility.showSnackbarMessage(getActivity(), mParent, response.body().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }


                }

                @Override
                public void onFailure(Call<TempTokenResponseBean> call, Throwable t) {
                    // A network failure only hides the dialog, with no message and no retry
                    // action.
                    showHideProgressDialog(false);
                    t.printStackTrace();
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(getActivity(),
                    mParent,
                    getResources().getString(R.string.invalid_token) +
                            getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callGenerateTempTokenApi();
                        }
                    });
        }
    }

    /**
     * @Description : call API for Login.
     */
    private void callLoginApi() {
        // Builds a LoginRequestModel from the two fields and the stored device values, wraps its
        // encrypted form in an EncryptedRequestBean and decrypts the String reply into a
        // LoginResponseModel.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            LoginRequestModel request = new LoginRequestModel();
            request.setEmail_id(mEmailMobileEt.getText().toString());
            request.setPassword(mPswdEt.getText().toString());
            request.setDeviceType("1");
            request.setDeviceUniqueId(mPreference.getString("prefDeviceId", ""));
            // The push token is taken from prefFcmToken, and an empty string is used when it has
            // not been stored.
            request.setDeviceToken(mPreference.getString("prefFcmToken", ""));

            EncryptedRequestBean jsonObject = new EncryptedRequestBean();
            jsonObject.setRequest(Utility.getAESEncryptedString(getActivity(), request));
            RestClient.getApis(true).loginApi(jsonObject).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // The dialog is hidden before any parsing, so it closes even if decryption
                        // throws.
                        showHideProgressDialog(false);
                        if (response.body() != null) {
                            LoginResponseModel mLoginResponse = Utility.
                                    getDecryptedObject(getActivity(), response.body(), LoginResponseModel.class);

                            // The login goes on only when the decrypted status is 200 and
                            // isSuccess is true; in both failing cases the server's message is
                            // shown.
                            if (mLoginResponse.getStatus() == 200) {
                                //Login Success
                                if (mLoginResponse.isSuccess()) {

                                    // The profile, auth token and new key pair are saved before
                                    // any navigation, so the next activity can read them;
                                    // prefIsLogin is set to true last among these writes.
                                    mPreference.writeString("prefUserFirstName", mLoginResponse.getResult().getFirstName());
                                    mPreference.writeString("prefUserLastName", mLoginResponse.getResult().getLastName());
                                    mPreference.writeString("prefUserEmail", mLoginResponse.getResult().getEmailId());
                                    mPreference.writeString("preUserMobile", mLoginResponse.getResult().getMobileNo());
                                    mPreference.writeString("preUserCountryCode", mLoginResponse.getResult().getStdCode());
                                    mPreference.writeString("prefQrCode", mLoginResponse.getResult().getQrCode());
                                    mPreference.writeString("prefQrCodeUrl", mLoginResponse.getResult().getQrCodeUrl());
                                    mPreference.writeString("prefAuthToken", mLoginResponse.getResult().getToken());
                                    mPreference.writeString("prefEncryptionKey", mLoginResponse.getResult().getPublicKey());
                                    mPreference.writeString("prefDecryptionKey", mLoginResponse.getResult().getPrivateKey());
                                    mPreference.writeString("prefCurrentBalance", mLoginResponse.getResult().getCurrentBalance());
                                    mPreference.writeString("prefUserImage", mLoginResponse.getResult().getProfileImage());
                                    mPreference.writeInt("prefUserId", mLoginResponse.getResult().getWalletUserId());
                                    mPreference.writeInt("usertype", mLoginResponse.getResult().getUserType());
                                    mPreference.writeBoolean("prefNotification", mLoginResponse.getResult().getIsNotificationOn());
                                    mPreference.writeBoolean("prefIsLogin", true);

                                    // The referral URL is written only when it is non-null and
                                    // non-empty, so in other cases any stored value is left as it
                                    // was.
                                    if (mLoginResponse.getResult().getReferalUrl() != null &&
                                            !mLoginResponse.getResult().getReferalUrl().equalsIgnoreCase("")) {
                                        mPreference.writeString("referalUrl", mLoginResponse.getResult().getReferalUrl());
                                    }
                                    // The login type picks the next screen: 3 opens
                                    // ChangePasswordActivity in a new, cleared task with
                                    // isFromLogin set, 1 opens TutorialActivity and 2 opens
                                    // HomeActivity. Any other value starts no activity, yet the
                                    // host is still finished below.
                                    if (mLoginResponse.getResult().getLoginType() == 3) {

                                        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                                        intent.putExtra("isFromLogin", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if (mLoginResponse.getResult().getLoginType() == 1) {
                                        startActivity(new Intent(getActivity(), TutorialActivity.class));

                                    } else if (mLoginResponse.getResult().getLoginType() == 2) {
                                        startActivity(new Intent(getActivity(), HomeActivity.class));
                                    }

                                    Bundle bundle = new Bundle();
                                    // A login event is logged for every successful login, whatever
                                    // the login type.
                                    bundle.putString(FirebaseAnalytics.Param.METHOD, "login");
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);

                                    // Finishing the host removes the login screen from the back
                                    // stack after the new activity has been started.
                                    getActivity().finish();


                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mParent, mLoginResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent, mLoginResponse.getMessage());
                            }

                        } else {
                            Utility.showSnackbarMessage(getActivity(), mParent,
                                    getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    } catch (Exception e) {
                        // Decryption errors and missing result fields are only printed, and no
                        // message reaches the user.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure only hides the dialog and shows nothing to the user.
                    showHideProgressDialog(false);
                }
            });
        } else {
            // When offline, the snackbar's dismiss action does nothing, so the user has to tap
            // login again to retry.
            Utility.showNoInternetSnackbarMessageWithActionButton(getActivity(),
                    getView().findViewById(R.id.fragment_login_parent),
                    getString(R.string.dismiss), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

        }

    }

    /**
     * @Description : checks all field in screen.
     * @return : validate or not field.
     */
    private boolean isAllFieldValidated() {
        // Only emptiness is checked, and the id is checked before the password. At most one
        // message is shown: with both fields empty, only the id error appears.
        ValidHelper mValidator = new ValidHelper(getActivity());
        if (mValidator.isTextFieldEmpty(mEmailMobileEt)) {
            Utility.showSnackbarMessage(getActivity(), mEmailMobileEt, getActivity().getResources().
                    getString(R.string.err_login));
            return false;
        } else if (mValidator.isTextFieldEmpty(mPswdEt)) {
            Utility.showSnackbarMessage(getActivity(), mPswdEt, getActivity().getResources().
                    getString(R.string.error_password_));
            return false;
        }
        return true;
    }

}
