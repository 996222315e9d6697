/*
 * Collects an email address, validates it and sends it in an AES-encrypted request to the
 * forgot-password endpoint. onClick sends the submit button through isAllFieldValidated, which
 * must return 0 before callForgetPasswordApi runs, and sends the info icon to an alert. The
 * callback decrypts the reply into GeneralResponse and reports the outcome through a dialog on
 * success or a snackbar otherwise. The email field is cleared only on success.
 */
package com.app.ezeepay.activities;

import android.view.View;
import android.widget.EditText;

import com.app.ezeepay.R;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.ForgotPasswordRequest;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the email being submitted; it is cleared after a successful reply.
     */
    private EditText mEmailEt;
    /**
     * Snackbar anchor for server messages and for the offline message.
     */
    private View mParent;

    @Override
    public void initializeUi() {

        mParent = findViewById(R.id.parent_forget);
        setUpToolbar(getString(R.string.Forget_pass), R.drawable.back, true);
        // Sets the activity title to the same string used for the toolbar.
        setTitle(getResources().getString(R.string.Forget_pass));

        mEmailEt = findViewById(R.id.forget_email_id_et);

        findViewById(R.id.forget_submit_bt).setOnClickListener(this);
        findViewById(R.id.ic_forgot_pass_enter_email_info).setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forget_submit_bt:

                // A nonzero code means a snackbar has already been shown, and no request is sent.
                if (isAllFieldValidated() == 0) {
                    callForgetPasswordApi();
                }

                break;

            case R.id.ic_forgot_pass_enter_email_info:
                DialogUtil.showAlertDialog(getContext(),getString(R.string.info_forget_pass));
                break;
        }
    }

    /**
     * validates the email field
     * returns different codes for error
     *
     * @return 0 for success and rest for error
     */

    private int isAllFieldValidated() {

        // Checks stop at the first failure: an empty field returns 1, a non-empty but malformed
        // address returns 2, and anything else returns 0. Surrounding spaces are trimmed before
        // the format check, so they alone cannot cause code 2.
        ValidHelper validHelper = new ValidHelper(this);
        if (validHelper.isTextFieldEmpty(mEmailEt)) {
            Utility.showSnackbarMessage(this, mEmailEt, getResources().getString(R.string.error_email));
            return 1;
        }
        if (!validHelper.isEmailValid(mEmailEt.getText().toString().trim())) {
            Utility.showSnackbarMessage(this, mEmailEt, getResources().getString(R.string.error_invalid_email));
            return 2;
        }
        return 0;
    }

    //calling  submit button Api
    private void callForgetPasswordApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            ForgotPasswordRequest forgot_password = new ForgotPasswordRequest();
            // The same trimmed text that passed validation is sent.
            forgot_password.setEmail(mEmailEt.getText().toString().trim());

            /*Api call with encryption and decryption*/
            EncryptedRequestBean encryptedRequest = new EncryptedRequestBean();
            encryptedRequest.setRequest(Utility.getAESEncryptedString(this,forgot_password));

            // Unlike the booking screen's requests, getApis receives false here.
            RestClient.getApis(false).forgetApi(encryptedRequest).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Hidden before any parsing so an exception below cannot leave it showing.
                    showHideProgressDialog(false);

                    // The body is decrypted whatever the HTTP code; a 401 first shows the logout
                    // dialog.
                    if (response.code() == 401)
                        Utility.showMultiLoginLogoutDialog(ForgetPasswordActivity.this, "" + response.message());

                    try {

                        /*Decrypting api result  with model class*/
                        GeneralResponse forgotPassword = Utility.getDecryptedObject(ForgetPasswordActivity.this,response.body(),GeneralResponse.class);

                        // Only status 200 with success true counts as done; every other outcome
                        // shows the server message in a snackbar on mParent.
                        if (forgotPassword.getStatus() == 200) {
                            if (forgotPassword.isSuccess()) {
                                mEmailEt.setText("");
                                // The success message goes through the same dialog helper used for
                                // the 401 case.
                                Utility.showMultiLoginLogoutDialog(ForgetPasswordActivity.this, forgotPassword.getMessage());
                            }
                            else {
                                Utility.showSnackbarMessage(ForgetPasswordActivity.this, mParent, forgotPassword.getMessage());


                            }
                        }else {
                            Utility.showSnackbarMessage(ForgetPasswordActivity.this, mParent, forgotPassword.getMessage());
                        }

                    } catch (Exception e) {
                        // Decryption or parsing errors are only printed, and the user sees no
                        // message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only clears the dialog.
                    showHideProgressDialog(false);

                }
            });

        } else {
            // Offline, no request is sent, and the snackbar's action listener has an empty body.
            Utility.showNoInternetSnackbarMessageWithActionButton(this, findViewById(R.id.parent_forget), getString(R.string.dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

}
