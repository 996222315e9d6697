/*
 * Lets the user change their password. The three fields are checked locally, then sent as an
 * AES-encrypted request to the change-password API, and the encrypted reply is decrypted and
 * shown. The isFromLogin extra switches to a mode reached from login: the back icon is hidden,
 * leaving clears all stored preferences, and success returns the user to LoginSignUpActivity on a
 * fresh task. Otherwise success only clears the fields and shows the server message.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.model.ChangePasswordRequest;
import com.app.ezeepay.model.ChangePasswordResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    private View mParent;
    private EditText mCurrentPassword, mNewPassword, mConfirmpassword;
    private boolean mIsFromLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initializeUi() {
        // Starts without a back icon. The icon is added below only when the screen was not opened
        // from login.
        setUpToolbar(getResources().getString(R.string.change_password), 0,true);
        Bundle isDataExists = getIntent().getExtras();

        // The containsKey check means a missing extra leaves mIsFromLogin false.
        if (isDataExists != null && isDataExists.containsKey("isFromLogin")) {
            mIsFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        }

        if (!mIsFromLogin)
            setUpToolbar(getResources().getString(R.string.change_password), R.drawable.back,true);


        mParent = findViewById(R.id.activity_change_password);

        mConfirmpassword = (EditText) findViewById(R.id.change_password_confirm_password);
        mNewPassword = (EditText) findViewById(R.id.change_password_new);
        mCurrentPassword = (EditText) findViewById(R.id.change_password_current);

        findViewById(R.id.change_password_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllFieldValidated()) {
                    callChangePasswordApi();
                }
            }
        });
    }

    private void callChangePasswordApi() {
        // The flag is kept by BaseActivity's connectivity receiver. When it is false, no request
        // is made and only a no-internet snackbar appears.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();

            changePasswordRequest.setNewPassword(mNewPassword.getText().toString());
            changePasswordRequest.setOldPassword(mCurrentPassword.getText().toString());
            // Only the confirmation is trimmed. The new and current passwords are sent exactly as
            // typed.
            changePasswordRequest.setConfirmPassword(mConfirmpassword.getText().toString().trim());

            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            // The request object leaves the app only in encrypted form, wrapped in
            // EncryptedRequestBean.
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this,changePasswordRequest));

            Lg.d("ChengeRequest", " - " + Utility.getAESEncryptedString(this,changePasswordRequest));

            Call<String> responseCall = RestClient.getApis(true).changepasswordapi(encryptedRequestBean);

            responseCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        int errorCode = response.code();
                        // An HTTP 401 shows the logout dialog without returning. The
                        // unsuccessful-response branch below then still passes the error body to
                        // ErrorUtils.
                        if(errorCode == 401){
                            Utility.showMultiLoginLogoutDialog(ChangePasswordActivity.this, "" + response.message());
                        }


                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The body is an encrypted string that is decrypted into
                                // ChangePasswordResponse. The status inside it is checked apart
                                // from the HTTP code.
                                ChangePasswordResponse changePasswordResponse = Utility.getDecryptedObject(ChangePasswordActivity.this,response.body(),
                                        ChangePasswordResponse.class);

                                if (changePasswordResponse.getStatus() == 200) {
                                    // Status 200 alone is not success. isIsSuccess must also be
                                    // true, otherwise the server message is shown.
                                    if (changePasswordResponse.isIsSuccess()) {
                                        mCurrentPassword.setText("");
                                        mNewPassword.setText("");
                                        mConfirmpassword.setText("");

                                        if (mIsFromLogin) {
                                            // All preferences are cleared before the dialog
                                            // appears. On OK, the new-task and clear-task flags
                                            // replace the whole back stack with the login screen.
                                            PrefrenceUtil.getInstance(ChangePasswordActivity.this).clearAllPref();
                                            DialogUtil.showAlertDialogWithOkButton(ChangePasswordActivity.this,
                                                    getString(R.string.change_password_success), new OkCallback() {
                                                        @Override
                                                        public void onOkClicked() {
                                                            Intent loginIntent = new Intent(ChangePasswordActivity.this, LoginSignUpActivity.class);
                                                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(loginIntent);
                                                            finish();
                                                        }
                                                    });
                                        } else {
                                            Utility.showSnackbarMessage(ChangePasswordActivity.this,
                                                    mParent, changePasswordResponse.getMessage());
                                        }

                                    } else {
                                        Utility.showSnackbarMessage(ChangePasswordActivity.this,
                                                mParent, changePasswordResponse.getMessage());
                                    }
                                }else if(changePasswordResponse.getStatus() == 401){
                                    // A 401 inside the decrypted body also shows the logout
                                    // dialog.
                                    Utility.showMultiLoginLogoutDialog(ChangePasswordActivity.this, changePasswordResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(ChangePasswordActivity.this, mParent, changePasswordResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(ChangePasswordActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(ChangePasswordActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        // Any exception while reading or decrypting the reply is only logged, and
                        // the progress dialog is hidden so it does not stay on screen.
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network or conversion failures end with the generic error message.
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(ChangePasswordActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(this, mParent);
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing a snackbar anchored to that
     * field. The current password must be present and valid, the new one present and matching the
     * pattern, and the confirmation present and equal to it. For example, a new password "abc1"
     * with confirmation "abc1 " fails the last check, because this comparison does not trim.
     */
    private boolean isAllFieldValidated() {
        ValidHelper validHelper = new ValidHelper(this);
        if (validHelper.isTextFieldEmpty(mCurrentPassword)) {
            Utility.showSnackbarMessage(this, mCurrentPassword, getResources().getString(R.string.error_old_password_));
            return false;
        } else if (!validHelper.isPasswordValid(mCurrentPassword)) {
            Utility.showSnackbarMessage(this, mCurrentPassword, getResources().getString(R.string.error_password_invalid));
            return false;
        } else if (validHelper.isTextFieldEmpty(mNewPassword)) {
            Utility.showSnackbarMessage(this, mNewPassword, getResources().getString(R.string.error_new_password_));
            return false;
        } else if (!validHelper.isPasswordPatternValid(mNewPassword)) {
            Utility.showSnackbarMessage(this, mNewPassword, getResources().getString(R.string.error_password_pattern_invalid));
            return false;
        } else if (validHelper.isTextFieldEmpty(mConfirmpassword)) {
            Utility.showSnackbarMessage(this, mConfirmpassword, getResources().getString(R.string.error_confirm_password_));
            return false;
        } else if (!mConfirmpassword.getText().toString().equals(mNewPassword.getText().toString())) {
            Utility.showSnackbarMessage(this, mConfirmpassword, getResources().getString(R.string.error_confirmpassword_mismatch));
            return false;
        }
        return true;
    }

    @Override
    public void onArrowPress() {
        // In login mode, leaving also clears all preferences before the shared keyboard-hide and
        // finish.
        if (mIsFromLogin) {
            PrefrenceUtil.getInstance(ChangePasswordActivity.this).clearAllPref();
            super.onArrowPress();
        } else {
            super.onArrowPress();
        }
    }


}
