/*
 * Drives a sign-up form: it loads a list of country ISD codes, sends a one-time password to the
 * entered mobile number, verifies the code as soon as it is fully typed or read from an SMS, then
 * validates the other fields and submits an AES-encrypted registration request. initializeUi wires
 * the views, builds the terms link, shows a help dialog, fetches the ISD list and starts SMS
 * retrieval; onStart registers the SMS receiver that feeds getOtpFromMessage. The flags mIsOtpSent
 * and mIsOtpVerfiy make the steps happen in order: verification runs only after a send succeeded,
 * and registration only after verification succeeded. mPos and mCountryCodes are shared by every
 * request builder and decide which ISD code is sent. On success the server's user data, token and
 * keys are written to preferences.
 */
package com.app.ezeepay.fragments;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.adapters.HelpListAdapter;
import com.app.ezeepay.adapters.IsdAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.IsdCodeResponse;
import com.app.ezeepay.model.SendOtpRequest;
import com.app.ezeepay.model.SendOtpResponce;
import com.app.ezeepay.model.SignUpRequest;
import com.app.ezeepay.model.SignUpRespo;
import com.app.ezeepay.model.VerifyOtpRequest;
import com.app.ezeepay.model.VerifyOtpResponce;
import com.app.ezeepay.smsreading.SmsBroadcastReceiver;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends BaseFragment implements View.OnClickListener, IsdCallInterface {
    private static final String TAG = SignUpFragment.class.getName();
    private View mParent;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private EditText mMobileNumber;
    private EditText mEnterOtp;
    private TextView mVerify;
    private TextView mTerms;
    /**
     * Becomes true only when a send-OTP response has status 200 and its success flag set. The OTP
     * text watcher checks it before calling verifyOtp. No code here sets it back to false.
     */
    private boolean mIsOtpSent;
    /**
     * Becomes true only when the verify-OTP response has status 200. The register button will not
     * submit while it is false.
     */
    private boolean mIsOtpVerfiy;
    private TextView mIsdName;
    private TextView mIsdIcon;
    private CheckBox mCheckbox;
    private FirebaseAnalytics mFirebaseAnalytics;
    private PrefrenceUtil mPreference;
    RecyclerView helpListRecycler;
    /**
     * Index into mCountryCodes of the country picked in the search dialog. -1 means none was
     * picked, and each request builder then sends the trimmed text of mIsdName instead.
     */
    private int mPos = -1;
    /**
     * Null until the first successful ISD response, then filled in server order. The dialog
     * adapter, filter, isdCallInterface and every request builder read it.
     */
    private ArrayList<CountryCode> mCountryCodes;
    /**
     * Holds whichever dialog was created last, either the help table or the ISD search. The close
     * handlers and isdCallInterface dismiss the dialog it holds at that moment.
     */
    private AlertDialog mAlert;
    /**
     * Elapsed-realtime stamp of the last register tap that got past the 3-second debounce in
     * onClick.
     */
    private long mLastClickTime = 0;
    private String android_id;
    AppEventsLogger logger;
    IsdAdapter isdAdapter;
    /**
     * Search box of the ISD dialog. It is reassigned each time showSearchDialog builds a new
     * dialog, and openSearchBar acts on the latest one.
     */
    EditText edt;
    HelpListAdapter helpListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.signup_fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup_send_otp_tv:
                ValidHelper valid = new ValidHelper(getActivity());
                // An empty number gets its own message. A non-empty one must pass isPhoneValid
                // with argument 5 before the send-OTP request is made.
                if (!TextUtils.isEmpty(mMobileNumber.getText().toString())) {
                    if (valid.isPhoneValid(mMobileNumber, 5)) {
                        callSendOtpApi();
                    } else {
                        Utility.hideKeyboard(getActivity());
                        Utility.showSnackbarMessage(getActivity(), mParent,
                                getActivity().getResources().getString(R.string.validation_invalid_phone_number));
                    }
                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent,
                            getActivity().getResources().getString(R.string.signup_empty_mobile));
                }
                break;
            case R.id.mIsd_parent:
                // With no network this case does nothing at all. With a network it opens the
                // picker once the list has loaded, and otherwise shows a snackbar whose action
                // refetches the ISD list.
                if (Application.getInstance().isNetworkConnected()) {
                    if (mCountryCodes != null && mCountryCodes.size() > 0) {
                        showSearchDialog();
                    } else {
                        Utility.showSnackBarWithActionButton(getActivity(), mParent, "", getString(R.string.err_isd_code), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                callIsdCodeApi();
                            }
                        });
                    }

                }
                break;
            case R.id.signUp_already_login_tv:
                ((LoginSignUpActivity) getActivity()).moveToLogin();
                break;
            case R.id.signUp_register_tv:
                // Taps within 3000 ms of the last accepted tap are dropped. For example, a tap at
                // 11,500 ms after one accepted at 10,000 ms gives 1,500 < 3,000 and returns. The
                // stamp is updated only when a tap passes, so the window always counts from the
                // last accepted tap.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Submission needs, in this order: every field valid, a verified OTP and a loaded
                // country list. A failed validation has already shown its own snackbar, so nothing
                // more is shown here.
                if (isAllFieldValidated()) {
                    if (mIsOtpVerfiy) {
                        // The ISD list is checked again here because callSignUpApi may read an
                        // entry from it through mPos.
                        if (mCountryCodes.size() > 0) {
                            callSignUpApi();
                        } else {
                            Utility.showSnackBarWithActionButton(getActivity(), mParent,
                                    getActivity().getResources().getString(R.string.unable_isd_code)
                                            + getActivity().getResources().getString(R.string.alert_no_internet), getActivity().getResources().getString(R.string.retry),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            callIsdCodeApi();
                                        }
                                    });
                        }

                    } else {
                        // Reached when every field is valid but the OTP has not been verified,
                        // whether it was never sent, never fully entered or rejected by the
                        // server.
                        Utility.showSnackbarMessage(getActivity(), mEnterOtp, getActivity().getResources().getString(R.string.wrong_otp));
                    }
                }
                break;
            case R.id.ic_info_first_name:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_first_name));
                break;
            case R.id.ic_info_last_name:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_last_name));
                break;
            case R.id.ic_info_password:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_password));
                break;
            case R.id.ic_info_confirm_password:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_re_enter_pass));
                break;
            case R.id.ic_info_send_otp:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_phone));
                break;
            case R.id.ic_otp_info:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_otp));
                break;
            case R.id.ic_email_info:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_email));
                break;
            default:
                break;
        }
    }

    public void showSearchDialog() {
        // Builds a new picker dialog each time it opens. The adapter gets the full mCountryCodes
        // list and this fragment as the IsdCallInterface that receives the chosen code.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppTheme);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.search_spinner, null);
        dialogBuilder.setView(dialogView);
        ImageView search_isd = dialogView.findViewById(R.id.search_isd);
        edt = dialogView.findViewById(R.id.search_search_isd_dialog_et);
        ListView listView = dialogView.findViewById(R.id.search_search_isd_lV);
        isdAdapter = new IsdAdapter(getActivity(), mCountryCodes, this);

        ImageView search_isd_close = dialogView.findViewById(R.id.search_isd_dialog_close);
        listView.setAdapter(isdAdapter);
        // The search icon reveals the filter box and brings up the keyboard rather than filtering
        // at once.
        search_isd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchBar();
            }
        });

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs after every edit to the search box. An empty box matches every
                // entry, because any string contains the empty string.
                filter(editable.toString());
            }
        });

        search_isd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog held in mAlert and hides the keyboard that openSearchBar
                // may have forced open.
                mAlert.dismiss();
                Utility.hideKeyboard(mContext);
            }
        });

        // Keeping the dialog in mAlert lets isdCallInterface dismiss it once a country is chosen.
        mAlert = dialogBuilder.create();
        mAlert.show();

    }

    private void filter(String text) {
        // Builds a new list and leaves mCountryCodes unchanged, so clearing the query brings every
        // entry back. The match is a case-insensitive substring test on the name or the ISD code.
        // For example, typing "AN" keeps every country whose lowercased name contains "an", and
        // typing "4" keeps every country whose code contains a 4.
        ArrayList<CountryCode> arrlist = new ArrayList<>();
        // running a for loop to compare elements.
        for (CountryCode cc : mCountryCodes) {
            // checking if the entered string matches the country name or ISD code.
            if (cc.getName().toLowerCase().contains(text.toLowerCase()) || cc.getIsdCode().toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are adding it to our filtered list.
                arrlist.add(cc);
            }
        }
        // Only the adapter's view is narrowed. isdCallInterface still looks up the chosen code in
        // the full list, so mPos always indexes mCountryCodes and not the filtered list.
        isdAdapter.filterList(arrlist);
    }

    private void openSearchBar(){

        // Shows the search box, forces the soft keyboard up and focuses the box, so typing goes
        // straight into the filter.
        edt.setVisibility(View.VISIBLE);
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imgr) {
            imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        edt.requestFocus();
    }

    private void verifyOtp() {
        // Hides the keyboard because this runs from the OTP text watcher the moment the last digit
        // arrives.
        Utility.hideKeyboard(getActivity());
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            VerifyOtpRequest request = new VerifyOtpRequest();
            // Same ISD rule as the other requests: the trimmed text of mIsdName when no country
            // was picked, otherwise the picked entry's code.
            if (mPos == -1)
                request.setIsdCode(mIsdName.getText().toString().trim());
            else
                request.setIsdCode("" + mCountryCodes.get(mPos).getIsdCode());
            request.setMobileNo("" + mMobileNumber.getText().toString().trim());
            request.setOtp(mEnterOtp.getText().toString());
            EncryptedRequestBean requestBean = new EncryptedRequestBean();
            // The request object is encrypted through Utility before it is sent. The reply body is
            // an encrypted string that is decrypted into VerifyOtpResponce.
            requestBean.setRequest(Utility.getAESEncryptedString(getActivity(), request));
            RestClient.getApis(true).verifyApi(requestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.body() != null) {
                            VerifyOtpResponce verifyOtpResponce = Utility.getDecryptedObject(getActivity(), response.body(), VerifyOtpResponce.class);
                            // The server's message is shown for any status, so a rejected code
                            // surfaces the server's own wording.
                            Utility.showSnackbarMessage(getActivity(), getView().findViewById(R.id.parent_signUp), verifyOtpResponce.getMessage());
                            // Only status 200 marks the OTP verified and restyles mVerify. Any
                            // other status leaves mIsOtpVerfiy unchanged.
                            if (verifyOtpResponce.getStatus() == 200) {
                                mIsOtpVerfiy = true;
                                Lg.d("verifyOtp", verifyOtpResponce.toString());
                                mVerify.setTextColor(getActivity().getResources().getColor(R.color.login_button_text));
                                mVerify.setBackground(getActivity().getResources().getDrawable(R.drawable.verfiy_box));
                            }

                        } else {
                            Utility.showSnackbarMessage(getActivity(), getView().findViewById(R.id.parent_signUp),
                                    getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling this reply is only printed, and no
                        // message is shown for it here.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    // The callback can arrive after the fragment has left its activity. The
                    // message needs the activity's resources, so it is skipped in that case.
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent,
                            getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    private void callSendOtpApi() {
        Utility.hideKeyboard(getActivity());
        if (Application.getInstance().isNetworkConnected()) {
            // The OTP is requested only after the ISD list has loaded. Otherwise the retry action
            // refetches the list, and the user must tap send again afterwards.
            if (mCountryCodes != null && mCountryCodes.size() > 0) {
                showHideProgressDialog(true);
                SendOtpRequest request = new SendOtpRequest();
                // mPos is either -1 or a valid index set by isdCallInterface, so one of these two
                // branches always sets the code.
                if (mPos == -1) {
                    request.setIsdCode(mIsdName.getText().toString().trim());
                } else if (mPos >= 0) {
                    request.setIsdCode("" + mCountryCodes.get(mPos).getIsdCode());
                }
                request.setMobile("" + mMobileNumber.getText().toString());
                EncryptedRequestBean requestBean = new EncryptedRequestBean();
                // Encrypted the same way as in verifyOtp, and the reply is decrypted into
                // SendOtpResponce.
                requestBean.setRequest(Utility.getAESEncryptedString(getActivity(), request));
                RestClient.getApis(true).sendotpApi(requestBean).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            showHideProgressDialog(false);
                            Lg.d("SendOtpResponse", " - " + response.body());
                            if (response.body() != null) {
                                SendOtpResponce responce = Utility.getDecryptedObject(getActivity(), response.body(), SendOtpResponce.class);
                                // The server message is always shown first. When the status or
                                // success check below fails, the same message is shown again,
                                // anchored on mParent.
                                Utility.showSnackbarMessage(getActivity(), getView().findViewById(R.id.parent_signUp), responce.getMessage());
                                Lg.d("SendOtpResponse", " - " + responce.toString());
                                // mIsOtpSent needs both status 200 and the success flag. Once set,
                                // it lets the OTP watcher call verifyOtp.
                                if (responce.getStatus() == 200) {
                                    if (responce.isSuccess()) {
                                        mIsOtpSent = true;

                                    } else {
                                        Utility.showSnackbarMessage(getActivity(), mParent,
                                                responce.getMessage());
                                    }
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mParent,
                                            responce.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent,
                                        getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } catch (Exception e) {
                            // A decrypt or view failure falls back to the generic error message.
                            e.printStackTrace();
                            Utility.showSnackbarMessage(getActivity(), mParent,
                                    getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        showHideProgressDialog(false);
                        if (getActivity() == null) {
                            return;
                        }
                        Utility.showSnackbarMessage(getActivity(), mParent,
                                getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                });
            } else {
                Utility.showSnackBarWithActionButton(getActivity(), mParent,
                        getActivity().getResources().getString(R.string.unable_isd_code)
                                + getActivity().getResources().getString(R.string.alert_no_internet), getActivity().getResources().getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                callIsdCodeApi();
                            }
                        });
            }
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    private void callIsdCodeApi() {
        // This is the only request here whose reply arrives as a plain IsdCodeResponse rather than
        // an encrypted string. It runs from initializeUi and from every retry action.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(getActivity());
            RestClient.getApis(true).isdApi().enqueue(new Callback<IsdCodeResponse>() {
                @Override
                public void onResponse(Call<IsdCodeResponse> call, Response<IsdCodeResponse> response) {
                    try {
                        showHideProgressDialog(false);
                        // HTTP-level failures pass the raw error body to ErrorUtils. Otherwise the
                        // body's status decides: 200 with success fills the list, 401 opens the
                        // multi-login logout dialog, and any other value shows the server message.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Lg.d("SignUpOtp2", " - " + response.body().toString());
                                IsdCodeResponse isdCodeResponse = response.body();
                                if (isdCodeResponse.getStatus() == 200) {
                                    if (isdCodeResponse.isSuccess()) {
                                        // The list is created on first use. Each successful reply
                                        // appends its entries to the existing list, and nothing
                                        // clears it first.
                                        if (mCountryCodes == null)
                                            mCountryCodes = new ArrayList<>();
                                        if (isdCodeResponse.getResult().size() > 0) {
                                            for (int i = 0; i < isdCodeResponse.getResult().size(); i++) {
                                                // Each result is copied field by field into a new
                                                // CountryCode, so the list holds app model objects
                                                // rather than the response's own items.
                                                CountryCode countryCode = new CountryCode();
                                                countryCode.setCountryCode(isdCodeResponse.getResult().get(i).getCountryCode());
                                                countryCode.setCountryId(isdCodeResponse.getResult().get(i).getCountryId());
                                                countryCode.setIsdCode(isdCodeResponse.getResult().get(i).getIsdCode());
                                                countryCode.setName(isdCodeResponse.getResult().get(i).getName());
                                                countryCode.setCountryFlag(isdCodeResponse.getResult().get(i).getCountryFlag());
                                                mCountryCodes.add(countryCode);
                                            }
                                        }
                                        // Resets mIsdName to its own trimmed text, which removes
                                        // surrounding whitespace from the default code that
                                        // requests send when mPos is -1.
                                        mIsdName.setText(mIsdName.getText().toString().trim());
                                        Utility.hideKeyboard(mContext);
                                    } else {
                                        Utility.showSnackbarMessage(getActivity(), mParent,
                                                isdCodeResponse.getMessage());
                                    }
                                } else if (isdCodeResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), isdCodeResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mParent,
                                            isdCodeResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent,
                                        getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // errorBody().string() can throw IOException, which the catch below
                            // turns into the generic error message.
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(getActivity(), mParent,
                                getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<IsdCodeResponse> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent,
                            getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            // When offline, the retry action calls this same method, so each retry checks the
            // network again before requesting.
            Utility.showSnackBarWithActionButton(getActivity(), mParent,
                    getActivity().getResources().getString(R.string.unable_isd_code)
                            + getActivity().getResources().getString(R.string.alert_no_internet), getActivity().getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callIsdCodeApi();
                        }
                    });
        }
    }

    private void callSignUpApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(getActivity());
            SignUpRequest request = new SignUpRequest();
            request.setFirstName(mFirstName.getText().toString());
            request.setLastName(mLastName.getText().toString());
            request.setEmail(mEmail.getText().toString());
            request.setPassword(mPassword.getText().toString());
            // Same ISD rule as the OTP requests, sent here as the std code field.
            if (mPos == -1)
                request.setStdCode(mIsdName.getText().toString().trim());
            else
                request.setStdCode(mCountryCodes.get(mPos).getIsdCode());
            request.setMobileNumber(mMobileNumber.getText().toString());
            request.setOTP(mEnterOtp.getText().toString());
            // The device id is the ANDROID_ID that initializeUi stored under this key. The device
            // token comes from the same preferences and is an empty string when absent. The device
            // type is fixed to "1".
            request.setDeviceUniqueId(mPreference.getString("prefDeviceId", ""));
            request.setDeviceToken(mPreference.getString("prefDeviceToken", ""));
            request.setDeviceType("1");

            try {
                // Reads Branch's latest referring params as JSON. If the link-clicked flag is true
                // and the tags value is not empty, the first tag becomes the referral detail; if
                // the flag is false, the detail is an empty string. A missing key makes org.json
                // throw JSONException, which is caught, so the referral detail stays unset and
                // sign-up still proceeds.
                JSONObject referredToData = new JSONObject(Branch.getInstance().getLatestReferringParams().toString());
                if (referredToData.getBoolean("+clicked_branch_link")) {
                    if (!referredToData.getString("~tags").equalsIgnoreCase("")) {
                        JSONArray jsonArrayList = referredToData.getJSONArray("~tags");
                        request.setReferalDetails(jsonArrayList.getString(0));
                        Log.e("signup_tag_value", jsonArrayList.getString(0));
                        Log.e("clicked_branch_link", referredToData.getBoolean("+clicked_branch_link") + "");
                    }
                } else {
                    request.setReferalDetails("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            EncryptedRequestBean requestBean = new EncryptedRequestBean();
            requestBean.setRequest(Utility.getAESEncryptedString(getActivity(), request));
            // Encrypted like the other requests, and the reply string is decrypted into
            // SignUpRespo.
            RestClient.getApis(false).signUpApi(requestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        Lg.d("Error", " - " + response.body());
                        Lg.d("Error2", " - " + response.errorBody());
                        if (response.body() != null) {
                            SignUpRespo signUpResponse = Utility.getDecryptedObject(getActivity(), response.body(), SignUpRespo.class);
                            // Only status 200 with success creates the session. Every other
                            // outcome shows the server message and leaves the user on this form.
                            if (signUpResponse.getStatus() == 200) {
                                if (signUpResponse.isSuccess()) {
                                    // Copies the result's profile fields, auth token, key pair,
                                    // balance and user id into preferences under fixed keys.
                                    // prefIsLogin is written last, after every other value.
                                    mPreference.writeString("prefUserFirstName", signUpResponse.getResult().getFirstName());
                                    mPreference.writeString("prefUserLastName", signUpResponse.getResult().getLastName());
                                    mPreference.writeString("prefUserEmail", signUpResponse.getResult().getEmailId());
                                    mPreference.writeString("preUserMobile", signUpResponse.getResult().getMobileNo());
                                    mPreference.writeString("preUserCountryCode", signUpResponse.getResult().getStdCode());
                                    mPreference.writeString("prefQrCode", signUpResponse.getResult().getQrCode());
                                    mPreference.writeString("prefQrCodeUrl", signUpResponse.getResult().getQrCodeUrl());
                                    mPreference.writeString("prefAuthToken", signUpResponse.getResult().getToken());
                                    mPreference.writeString("prefEncryptionKey", signUpResponse.getResult().getPublicKey());
                                    mPreference.writeString("prefDecryptionKey", signUpResponse.getResult().getPrivateKey());
                                    mPreference.writeString("prefCurrentBalance", signUpResponse.getResult().getCurrentBalance());
                                    mPreference.writeString("prefUserImage", signUpResponse.getResult().getProfileImage());
                                    mPreference.writeInt("prefUserId", signUpResponse.getResult().getWalletUserId());
                                    mPreference.writeBoolean("prefNotification", signUpResponse.getResult().getIsNotificationOn());
                                    mPreference.writeBoolean("prefIsLogin", true);
                                    // After the session is stored, shows the sign-up dialog with
                                    // the email-verification text and logs the event to both
                                    // Facebook and Firebase.
                                    String messageBody = getResources().getString(R.string.alert_email_verify_signup);
                                    Utility.signUpDialog(getActivity(), signUpResponse.getMessage(), messageBody);
                                    setSignUpFbEvent(signUpResponse.getResult().getFirstName(), signUpResponse.getResult().getEmailId());
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.METHOD, "signup");
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mParent,
                                            signUpResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent,
                                        signUpResponse.getMessage());
                            }
                        } else {
                            Utility.showSnackbarMessage(getActivity(), mParent,
                                    getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, including a missing result
                        // object, ends in the generic error message.
                        e.printStackTrace();
                        Utility.showSnackbarMessage(getActivity(), mParent,
                                getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent,
                            getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }


    /**
     * Logs the sign-up event to Facebook.
     */
    private void setSignUpFbEvent(String firstName, String emailId) {
        // logger is created in initializeUi only on API 23 and above, so on older devices nothing
        // is sent.
        if (logger != null) {
            Bundle params = new Bundle();

            params.putString("FirstName", firstName);

            params.putString("EmailId", emailId);

            logger.logEvent("SignUp", params);
            Log.d("FBSIGNUP", "");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message and
     * returns false. Fields are first checked for emptiness one by one, with the password pattern
     * and the confirm-password match checked right after the two password fields. Email format is
     * checked only after the mobile and OTP fields are filled. For example, an empty last name
     * together with a malformed email reports only the last name. Most messages anchor to
     * mFirstName.
     */
    private boolean isAllFieldValidated() {
        ValidHelper valid = new ValidHelper(getActivity());
        if (valid.isTextFieldEmpty(mFirstName)) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_first_name));
            return false;
        } else if (valid.isTextFieldEmpty(mLastName)) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_last_name));
            return false;
        } else if (valid.isTextFieldEmpty(mEmail)) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_email));
            return false;
        } else if (valid.isTextFieldEmpty(mPassword)) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_password_));
            return false;
        } else if (!valid.isPasswordPatternValid(mPassword)) {
            Utility.showSnackbarMessage(getActivity(), mPassword,
                    getActivity().getResources().getString(R.string.error_password_pattern_invalid));
            return false;
        } else if (valid.isTextFieldEmpty(mConfirmPassword)) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_confirm_password_));
            return false;
        } else if (!mConfirmPassword.getText().toString().equals(mPassword.getText().toString())) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_confirmpassword_mismatch));
            return false;
        } else if (valid.isTextFieldEmpty(mMobileNumber)) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_mobile));
            return false;
        } else if (valid.isTextFieldEmpty(mEnterOtp)) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.please_enter_otp));
            return false;
        } else if (!valid.isEmailValid(mEmail.getText().toString().trim())) {
            Utility.showSnackbarMessage(getActivity(), mFirstName,
                    getActivity().getResources().getString(R.string.error_invalid_email));
            return false;
        } else if (!mCheckbox.isChecked()) {
            Utility.showSnackbarMessage(getActivity(), mParent,
                    getActivity().getResources().getString(R.string.error_terms_condition));
            return false;
        }
        return true;
    }

    @Override
    public void initializeUi() {
        // Every lookup below dereferences view, so the fragment's view must already exist when
        // this runs.
        final View view = getView();
        mPreference = PrefrenceUtil.getInstance(getActivity());
        // The Facebook event logger is created only on API 23 and above, and setSignUpFbEvent
        // skips logging while it is null.
        if (Build.VERSION.SDK_INT >= 23) {
            logger = AppEventsLogger.newLogger(getContext());
        }
        mParent = view.findViewById(R.id.parent_signUp);
        view.findViewById(R.id.signup_send_otp_tv).setOnClickListener(this);
        view.findViewById(R.id.signUp_register_tv).setOnClickListener(this);
        view.findViewById(R.id.signUp_already_login_tv).setOnClickListener(this);
        view.findViewById(R.id.signup_verify_email_tv).setOnClickListener(this);
        view.findViewById(R.id.mIsd_parent).setOnClickListener(this);
        view.findViewById(R.id.ic_info_first_name).setOnClickListener(this);
        view.findViewById(R.id.ic_info_last_name).setOnClickListener(this);
        view.findViewById(R.id.ic_info_password).setOnClickListener(this);
        view.findViewById(R.id.ic_info_confirm_password).setOnClickListener(this);
        view.findViewById(R.id.ic_info_send_otp).setOnClickListener(this);
        view.findViewById(R.id.ic_otp_info).setOnClickListener(this);
        view.findViewById(R.id.ic_email_info).setOnClickListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mFirstName = (EditText) view.findViewById(R.id.signup_first_name_et);
        mLastName = (EditText) view.findViewById(R.id.signup_last_name_et);
        mEmail = (EditText) view.findViewById(R.id.signup_email_id_et);
        mPassword = (EditText) view.findViewById(R.id.signup_password_et);
        mConfirmPassword = (EditText) view.findViewById(R.id.signup_confirm_password_et);
        mMobileNumber = (EditText) view.findViewById(R.id.signup_verfiy_phone_et);
        mEnterOtp = view.findViewById(R.id.signup_enter_otp_et);
        // The OTP box gets the input filters that Utility.setFilter(4) returns.
        mEnterOtp.setFilters(Utility.setFilter(4));
        mVerify = view.findViewById(R.id.verfiy_otp_icon_tv);
        mIsdName = view.findViewById(R.id.isd_name_tv);
        mIsdIcon = view.findViewById(R.id.isd_icon_tv);
        mCheckbox = view.findViewById(R.id.signup_checkbox);
        mTerms = view.findViewById(R.id.signup_terms_txt);
        // Without LinkMovementMethod the ClickableSpan set below would not receive taps.
        mTerms.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckbox.setOnClickListener(this);
        // ANDROID_ID is stored under prefDeviceId, the key that callSignUpApi reads as the device
        // unique id.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        mPreference.writeString("prefDeviceId", android_id);

        // The help dialog opens every time the UI is initialized, and stays in mAlert until
        // another dialog replaces it.
        showHelpTable();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the bundled terms page from the app's assets, with the terms title.
                Utility.loadWebPageFromHtml(getActivity(), "file:///android_asset/terms.html", getString(R.string.label_view_terms_condition));
            }
        };

        SpannableString spanString = new SpannableString(getActivity().getResources().getString(R.string.signup_terms_condition));

        // Colors the text from character index 15 to the end of the string, and the next line
        // makes the same range clickable. For a 40-character string that is characters 15 through
        // 39. A string shorter than 15 characters would make setSpan throw, because the start
        // would then be past the end.
        spanString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorPrimary)), 15,
                getActivity().getResources().getString(R.string.signup_terms_condition).length(), 0);

        spanString.setSpan(clickableSpan, 15, getActivity().getResources().getString(R.string.signup_terms_condition).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTerms.setText(spanString);
        Utility.setFontIconTypeFace(getActivity(), mVerify, mIsdIcon);
        mEnterOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Acts only when the box holds exactly sign_up_otp_length characters, whether
                // typed or set by getOtpFromMessage. If an OTP was sent it verifies; otherwise it
                // warns. Any later edit that again leaves that length, such as retyping the last
                // digit, sends another verify request.
                if (mEnterOtp.getText().length() == getActivity().getResources().getInteger(R.integer.sign_up_otp_length)) {
                    if (mIsOtpSent)
                        verifyOtp();
                    else {
                        Utility.hideKeyboard(getActivity());
                        Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.send_otp_error));
                    }
                }
            }
        });
        // Both start at init, so the ISD list and the SMS retriever are ready before the user asks
        // for an OTP.
        callIsdCodeApi();
        startSmsUserConsent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The SMS receiver is registered once in onStart and unregistered in onDestroy.
        if (smsBroadcastReceiver == null) {
            // Guarded by null so that returning to the foreground does not register a second
            // receiver.
            registerBroadcastReceiver();
        }
    }

    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();

        smsBroadcastReceiver.smsBroadcastReceiverListener =
                new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                    @Override
                    public void onSuccess(String message) {
                        // The full SMS text goes to getOtpFromMessage. The failure callback does
                        // nothing.
                        getOtpFromMessage(message);
                    }

                    @Override
                    public void onFailure() {
                    }
                };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Listens for SMS_RETRIEVED_ACTION and requires the Play services SEND permission from the
        // sender, so only broadcasts from holders of that permission reach the receiver.
        requireActivity().registerReceiver(smsBroadcastReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }


    private SmsBroadcastReceiver smsBroadcastReceiver;

    private void showHelpTable() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppTheme);

        // Two parallel lists of eight entries each, labels and descriptions in matching order,
        // given to HelpListAdapter together.
        ArrayList<String> name = new ArrayList(Arrays.asList(getString(R.string.first_name), getString(R.string.last_name), getString(R.string.password), getString(R.string.confirm_password), getString(R.string.txt_country_code), getString(R.string.my_profile_mobile), getString(R.string.send_otp), getString(R.string.email_id)));

        ArrayList<String> desc = new ArrayList(Arrays.asList(getString(R.string.txt_info_first_name), getString(R.string.txt_info_last_name), getString(R.string.txt_info_password),
                getString(R.string.txt_info_re_enter_pass), getString(R.string.txt_info_country_code), getString(R.string.txt_info_phone), getString(R.string.txt_info_otp), getString(R.string.txt_info_email)));

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.item_help_dialog, null);
        dialogBuilder.setView(dialogView);
        helpListRecycler = dialogView.findViewById(R.id.help_list_recycler_view);
        // The RecyclerView needs a layout manager before it will lay out any rows.
        RecyclerView.LayoutManager recyce = new LinearLayoutManager(mContext);
        helpListRecycler.setLayoutManager(recyce);

        helpListAdapter = new HelpListAdapter(getContext(), name, desc);

        helpListRecycler.setAdapter(helpListAdapter);

        View close_icon_help = dialogView.findViewById(R.id.ic_close_help);
        close_icon_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog held in mAlert and hides the keyboard.
                mAlert.dismiss();
                Utility.hideKeyboard(mContext);
            }
        });

        mAlert = dialogBuilder.create();
        mAlert.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onStart, on the same activity.
        requireActivity().unregisterReceiver(smsBroadcastReceiver);
    }

    @Override
    public void isdCallInterface(String name) {
        mIsdName.setText(name);

        for (int i = 0; i < mCountryCodes.size(); i++) {
            if (mCountryCodes.get(i).getIsdCode().toString().equals(name)) {
                mPos = i;
                break;
            }
        }
        mAlert.dismiss();
    }

    private void startSmsUserConsent() {
        // Starts the Play services SMS retriever. A message it captures arrives as an
        // SMS_RETRIEVED_ACTION broadcast at the receiver registered in onStart. The success and
        // failure listeners do nothing.
        Task<Void> task = SmsRetriever.getClient(requireActivity()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // successfully registered.
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    private void getOtpFromMessage(String message) {
        // This will match the first 4 digit number in the message
        Pattern pattern = Pattern.compile("(\\d{4})");
        Matcher matcher = pattern.matcher(message);
        // find stops at the first four consecutive digits. For example, "code 123456" yields
        // "1234", and a message with no run of four digits leaves the box unchanged. group(0) is
        // the whole match, so it is never null after find returns true.
        if (matcher.find()) {
            String otp = matcher.group(0);
            if (otp != null) {
                // Setting the text fires the OTP watcher, which verifies as soon as the length
                // matches. The cursor is then moved to the end of the text.
                mEnterOtp.setText("" + otp);
                mEnterOtp.setSelection(mEnterOtp.getText().toString().trim().length());
            }
        }
    }
}
