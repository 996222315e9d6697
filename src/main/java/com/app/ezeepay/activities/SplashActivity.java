/*
 * Decides the first screen at launch. For a user marked as logged in, it refreshes the profile in
 * the background and after two seconds opens the home screen if online. Otherwise it sets up a
 * device session in two chained calls. The first is a temporary token request that stores the
 * token and key pair. The second is an encrypted anonymous-user registration whose success leads,
 * after SPLASH_TIME, to the login and sign-up screen. Each network step shows a progress dialog
 * and reports failures in snackbars, some of them with a retry action that reruns only that step.
 */
package com.app.ezeepay.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.model.AnonymousUserRequest;
import com.app.ezeepay.model.AnonymousUserResponse;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetProfileResponse;
import com.app.ezeepay.model.TempTokenResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the login screen opens once anonymous registration succeeds.
     */
    public final int SPLASH_TIME = 2000;
    PrefrenceUtil mPrefernce;
    private View mParent;

    private void showDeviceRootedDialog() {
        DialogUtil.showAlertDialogWithOkButton(getContext(),getString(R.string.you_cant_use_ezipay_on_rooted_device),new OkCallback() {
            @Override
            public void onOkClicked() {
                finish();
            }
        });
    }

    private void sendToLogin() {
        // finish removes the splash from the back stack, so Back from the login screen does not
        // return here.
        Intent intent = new Intent(SplashActivity.this, LoginSignUpActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Held in a field so every MoveToNext call posts the same action, which only calls
     * sendToLogin.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendToLogin();
        }
    };

    public void MoveToNext(boolean isIpConfig) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread where Retrofit delivers callbacks on Android.
        new Handler().postDelayed(runnable, SPLASH_TIME);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    public void initializeUi() {
        mParent = findViewById(R.id.splash_parent);

        mPrefernce = PrefrenceUtil.getInstance(SplashActivity.this);

        if (mPrefernce != null) {
            // prefIsLogin picks the path: true refreshes the profile and opens home, while false
            // or absent starts the token and anonymous-user chain.
            if (mPrefernce.getBoolean("prefIsLogin", false)) {
                callGetProfileApi();
                // The move to home runs on a fixed two-second timer that is not chained to the
                // profile call, so home can open before the profile response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendToHome();
                    }
                }, 2000);
            } else {
                callGenerateTempTokenApi();
            }
        }
    }

    private void sendToHome() {
        // When offline, the user stays on the splash with a message, and nothing reschedules the
        // move.
        if(Application.getInstance().isNetworkConnected()){
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }else{
            Utility.showSnackbarMessage(this,mParent,getResources().getString(R.string.no_internet_conn));
        }
    }

    private void getHashKey(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    private void callGenerateTempTokenApi() {
        if(Application.getInstance().isNetworkConnected()){
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            // ANDROID_ID is stored first and then read back for the request, so
            // callAnonymousUserApi later sends the same identifier from preferences.
            @SuppressLint("HardwareIds") String deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            mPrefernce.writeString("prefDeviceId", deviceId);
            CommonRequestBean requestBean = new CommonRequestBean();
            requestBean.setDeviceUniqueId(mPrefernce.getString("prefDeviceId", ""));

            RestClient.getApis(false).generateTempToken(requestBean).enqueue(new Callback<TempTokenResponseBean>() {
                @Override
                public void onResponse(Call<TempTokenResponseBean> call, Response<TempTokenResponseBean> response) {
                    try {
                        showHideProgressDialog(false);
                        // A null body throws here and lands in the catch, which shows the generic
                        // error message.
                        if(response.body().isSuccess()){
                            // The token, both keys and prefTempTokenGenerated are written before
                            // the anonymous-user call starts, so that call runs only after a
                            // successful token response.
                            mPrefernce.writeString("prefDeviceToken", response.body().getResult().getToken());
                            mPrefernce.writeString("prefEncryptionKey", response.body().getResult().getPublicKey());
                            mPrefernce.writeString("prefDecryptionKey", response.body().getResult().getPrivateKey());
                            mPrefernce.writeBoolean("prefTempTokenGenerated",true);
                            callAnonymousUserApi();
                        }else{
                            // An unsuccessful token response shows the server message with a
                            // dismiss action and ends the chain without a retry.
                            Utility.showSnackBarWithActionButton(SplashActivity.this,mParent,response.body().getMessage(),getString(R.string.dismiss),SplashActivity.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(SplashActivity.this,mParent,getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<TempTokenResponseBean> call, Throwable t) {
                    // A transport failure hides the dialog and shows a generic message, and no
                    // retry action is offered.
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(SplashActivity.this,mParent,getResources().getString(R.string.msg_something_went_wrong));
                    t.printStackTrace();
                }
            });
        }else{
            // When offline, the message joins the invalid-token and no-internet strings. Retry
            // reruns this whole method, including the network check.
            Utility.showSnackBarWithActionButton(this,mParent,
                    getResources().getString(R.string.invalid_token)+
                            getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry),new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callGenerateTempTokenApi();
                        }
                    });
        }
    }

    public void callGetProfileApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(false);
            RestClient.getApis(true).getprofileapi().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            if(response.body()!=null){
                                // The body is a string that Utility.getDecryptedObject turns into
                                // a GetProfileResponse.
                                GetProfileResponse responseBean = Utility.getDecryptedObject(getApplicationContext(),response.body(),GetProfileResponse.class);
                                // A status other than 200 is dropped without any message. Only 200
                                // with isSuccess stores the document status under kyctransaction.
                                if(responseBean.getStatus()==200){
                                    if(responseBean.isIsSuccess()){
                                        mPrefernce.writeBoolean("kyctransaction",responseBean.getResult().isDocStatus());
                                    }else{
                                        Utility.showSnackbarMessage(getApplicationContext(),mParent,responseBean.getMessage());
                                    }
                                }
                            }else{
                                Utility.showSnackbarMessage(getApplicationContext(),mParent,getResources().getString(R.string.msg_something_went_wrong));
                            }

                        } else {
                            // Non-2xx responses hand the raw error body to ErrorUtils for display
                            // on mParent.
                            ErrorUtils.handleErrorBodyResponse(getApplicationContext(),response.errorBody().string(),mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(getApplicationContext(),mParent,getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            // When offline, the profile step is skipped, but the two-second home timer set in
            // initializeUi still fires.
            Utility.showNoInternetSnackbarMessage(this, mParent);
        }
    }

    private void callAnonymousUserApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        final AnonymousUserRequest request = new AnonymousUserRequest();
        request.setDeviceType(1);
        request.setDeviceUniqueId(mPrefernce.getString("prefDeviceId", ""));
        // prefFcmToken is sent as the device token, and an empty string is sent when none is
        // stored.
        request.setDeviceToken(mPrefernce.getString("prefFcmToken", ""));
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // Only the encrypted form of the request goes into the body, wrapped in
        // EncryptedRequestBean.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, request));
        Log.d("anonymousreq",new Gson().toJson(encryptedRequestBean));
        RestClient.getApis(true).getAnonymousUser(encryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            AnonymousUserResponse responseBean = Utility.getDecryptedObject(SplashActivity.this,response.body(),AnonymousUserResponse.class);
							// Status 401 shows the multi-login logout dialog, and 200 with
							// isSuccess moves on to login. Any other status, or 200 without
							// success, shows the server message with a dismiss action.
							if (responseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(SplashActivity.this,responseBean.getMessage());
                            }else if (responseBean.getStatus() == 200) {
                                if (responseBean.isSuccess()) {
                                    MoveToNext(false);

                                } else {
                                    Utility.showSnackBarWithActionButton(SplashActivity.this, findViewById(R.id.pay_money_parent),
                                            responseBean.getMessage(), getString(R.string.dismiss),
                                            SplashActivity.this);
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(SplashActivity.this, findViewById(R.id.pay_money_parent),
                                        responseBean.getMessage(), getString(R.string.dismiss),
                                        SplashActivity.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(SplashActivity.this, findViewById(R.id.pay_money_parent),
                                    getString(R.string.msg_something_went_wrong), getString(R.string.dismiss),
                                    SplashActivity.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(SplashActivity.this, response.errorBody().string(), findViewById(R.id.pay_money_parent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
                // Transport failures offer Retry, which reruns only the anonymous-user step with
                // the token already stored.
                Utility.showSnackBarWithActionButton(SplashActivity.this, mParent,
                        getResources().getString(R.string.msg_something_went_wrong),
                        getResources().getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                callAnonymousUserApi();
                            }
                        });
            }
        });
    }
}
