/*
 * Lets the user either pay money to a phone number or send that number a payment request. The
 * keyIsFromPayMoney extra picks the mode, and keyMobileNumber can prefill the ISD code, the number
 * and a store id. initializeUi wires the views and starts three loads: the country list for the
 * ISD picker dialog, saved recent entries from the local database, and the service commission
 * table, which is cached as JSON in preferences. As the amount changes, the commission getters
 * read that cached table and refreshCommissionUi shows the fee and payable totals. The button
 * validates fields, then either runs a confirm dialog, getCurrentBalance and callPayMoneyApi, or
 * calls callMakePaymentRequestApi; in both requests a selected recent entry overrides the typed
 * fields.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.CustomerAutocompleteAdapter;
import com.app.ezeepay.adapters.IsdAdapter;
import com.app.ezeepay.adapters.RecentListWalletServicesAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.db.DbManagerAddMoney;
import com.app.ezeepay.db.model.WalletServicesEntity;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.IsdCodeResponse;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.PayMoneyResponseBean;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.facebook.appevents.AppEventsLogger;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity is used to show Pay money detail screen
 */

public class PayMoneyDetailActivity extends BaseActivity implements View.OnClickListener, IsdCallInterface {
    /**
     * Request code for the contact picker started in dispatchPickContactIntent and matched in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_CONTACT = 201;
    /**
     * Request code passed to AskPermission for the READ_CONTACTS request made in onClick.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 202;
    AutoCompleteTextView mPhoneNumberEt;
    private EditText mAmountET, mOptionalDescEt;
    private TextView mCountryCodeTv, mTvPickContacts;
    /**
     * Country list filled by callIsdCodeApi; it stays null until the first successful response,
     * and each later successful call appends to it.
     */
    private ArrayList<CountryCode> mCountryCodes;
    private View mParent;
    private IsdAdapter isdAdapter;
    private EditText edt;
    private AlertDialog mAlert;
    /**
     * Filled only from the keyMobileNumber extra. When non-empty, they take priority over the
     * visible views in callPayMoneyApi, and mIsdCode changes the phone length check in
     * isAllFieldValid.
     */
    private String mIsdCode = "", mPhoneNumber = "";
    private AnimCheckBox mCheckBoxRemeber;
    private boolean mIsFromPayMoney;
    private RecentListWalletServicesAdapter mRecentListAdapter;
    private RecyclerView mRecyclerViewRecent;
    private TextView mTvRecent;
    private TextView mTvShowBalance;
    /**
     * Index into mCountryCodes of the ISD chosen in the search dialog. -1 means no choice was
     * made, and callMakePaymentRequestApi then reads the code from mCountryCodeTv.
     */
    private int mPos = -1;
    /**
     * Store id parsed from the keyMobileNumber extra. It is 0 when absent and is sent with the pay
     * request only when no recent entry is selected.
     */
    private long StoreId;
    /**
     * Percentage, benchmark charge and flat charge used by refreshCommissionUi. They start at 0
     * and are loaded from the cached commission table only in afterTextChanged and after a contact
     * is picked.
     */
    private double mRate, mBenchMarkCharge, mFlatCharge;
    TextView mTvFeeAmount, mTvPayableAmount;
    LinearLayout mLayoutComisssion;
    /**
     * Static, so the value set through setAuthValue is shared by every instance of this activity
     * and stays set after one closes.
     */
    private static Boolean fingerAuth = false;
    AppEventsLogger logger;
    String passwordNull;
    /**
     * Store previous transactions list
     */
    List<WalletServicesEntity> entityList = new ArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_money_detail;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void initializeUi() {

        // Set parent layout
        mParent = findViewById(R.id.pay_money_detail_parent);

        // Set amount edit text
        mAmountET = (EditText) findViewById(R.id.pay_money_detail_amount_et);

        // Set phone number edit text
        mPhoneNumberEt = (AutoCompleteTextView) findViewById(R.id.pay_money_detail_phone_number_et);

        // Set description edit text
        mOptionalDescEt = (EditText) findViewById(R.id.pay_money_detail_description_et);

        // Set button
        Button mPayButton = (Button) findViewById(R.id.pay_money_detail_pay_button);

        // Phone icon view. It is hidden together with the country code view when a number comes
        // from the keyMobileNumber extra, and it gets the icon font at the end of initializeUi.
        TextView mPhoneImageTv = (TextView) findViewById(R.id.pay_money_detail_phone_image);
        mCountryCodeTv = (TextView) findViewById(R.id.pay_money_detail_code);
        mTvPickContacts = (TextView) findViewById(R.id.pay_money_detail_phone_pick);
        mCheckBoxRemeber = (AnimCheckBox) findViewById(R.id.chkBox_remember);


        // Recent transction
        mTvRecent = (TextView) findViewById(R.id.tv_recent);
        mRecyclerViewRecent = (RecyclerView) findViewById(R.id.list_recent);

        // Vertical list for saved recent entries; setUpCustomerRecent attaches its adapter only
        // once there is at least one entry.
        mRecyclerViewRecent.setLayoutManager(new LinearLayoutManager(this));

        // Text watcher for amount
        mAmountET.addTextChangedListener(getEdtAmountTextChangeListener());

        // Routes taps on the pick-contacts view to this activity's onClick, which asks for the
        // contacts permission before opening the picker.
        mTvPickContacts.setOnClickListener(this);
        mLayoutComisssion = (LinearLayout) findViewById(R.id.layout_comission);
        logger = AppEventsLogger.newLogger(getContext());

        mTvFeeAmount = (TextView) findViewById(R.id.tv_commission_fee_amount);
        mTvPayableAmount = (TextView) findViewById(R.id.tv_net_payable_amount);
        // The picker opens only when online, because the dialog lists mCountryCodes, which is
        // filled from the network.
        mCountryCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Application.getInstance().isNetworkConnected()) {
                    showSearchDialog();
                } else {
                    Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
                }
            }
        });
        // Added after the commission watcher, so on each edit that watcher runs first, then this
        // one.
        mAmountET.addTextChangedListener(new DecimalInputTextWatcher(mAmountET, 2));
        Intent intent = getIntent();
        String title = "";
        // Extras are optional. Without them the screen runs in request mode (mIsFromPayMoney stays
        // false), with an empty title and no prefilled number.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("keyIsFromPayMoney")) {
                mIsFromPayMoney = intent.getExtras().getBoolean("keyIsFromPayMoney", false);
            }
            if (bundle.containsKey("keyHeaderTitle")) {
                title = intent.getExtras().getString("keyHeaderTitle");
            }

            if (bundle.containsKey("keyMobileNumber")) {
                try {
                    // Decodes %2B to + and %2C to a comma, then splits on the comma. Example:
                    // "%2B1%2C5550100_42" becomes "+1,5550100_42", giving ISD "+1", number
                    // "5550100" and store id 42, shown as "+15550100". With no underscore part,
                    // "+1,5550100" is shown as "+1 5550100" and StoreId stays 0.
                    String mobileNumber = intent.getExtras().getString("keyMobileNumber").replace("%2B", "+").replace("%2C", ",");
                    mPhoneImageTv.setVisibility(View.GONE);
                    mCountryCodeTv.setVisibility(View.GONE);
                    String[] sourceArr = mobileNumber.split(",");
                    mIsdCode = sourceArr[0];
                    // A value without a comma has no second element, so reading sourceArr[1]
                    // throws, and the catch below turns that into the invalid QR alert.
                    if (sourceArr[1] != null && sourceArr[1].contains("_")) {
                        String[] phoneSourceArr = sourceArr[1].split("_");
                        sourceArr[1] = phoneSourceArr[0];
                        mPhoneNumber = phoneSourceArr[0];
                        // A trailing underscore with nothing after it leaves a one-element array,
                        // because split drops trailing empty strings, so this index throws into
                        // the catch. A non-numeric id throws NumberFormatException there too.
                        if (phoneSourceArr[1] != null && !phoneSourceArr[1].isEmpty()) {
                            StoreId = Long.parseLong(phoneSourceArr[1]);
                        }
                    } else
                        mPhoneNumber = sourceArr[1];
                    // With a store id, the ISD and number are joined without a space; otherwise
                    // the comma in the decoded value is shown as a space.
                    if (StoreId > 0) {
                        mPhoneNumberEt.setText(sourceArr[0] + sourceArr[1]);
                    } else
                        mPhoneNumberEt.setText(mobileNumber.replace(",", " "));
                    // A prefilled number can't be focused, so the user can't edit it.
                    mPhoneNumberEt.setFocusable(false);
                    mPhoneNumberEt.setFocusableInTouchMode(false);
                } catch (Exception e) {
                    // Any parsing failure shows the invalid QR alert and closes the screen.
                    DialogUtil.showAlertDialog(this, getString(R.string.msg_invalid_qr_code));
                    e.printStackTrace();
                    finish();
                }

            }
        }

        setUpToolbar(title, R.drawable.back, true);
        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);
        // Cached balance from preferences; getCurrentBalance overwrites it with the server value
        // during each payment attempt.
        String currentBalance = PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", "");
        mTvShowBalance.setText(currentBalance);
        mPhoneNumberEt.setHint("Mobile no (eg:0241234567)");

        // One button serves both modes; only its label and its click path differ.
        if (mIsFromPayMoney) {
            mPayButton.setText(getString(R.string.pay_money));
        } else {
            mPayButton.setText(getString(R.string.make_request_caps));
        }

        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeyBoard(PayMoneyDetailActivity.this);
                // Validation runs before the network check, so field errors show even while
                // offline.
                if (isAllFieldValid()) {
                    if (Application.getInstance().isNetworkConnected()) {
                        if (mIsFromPayMoney) {

                            // fingerAuth is a static Boolean set through setAuthValue (false until
                            // then). Without it, the user confirms with a password; with it, a
                            // plain OK/Cancel dialog is shown and passwordNull is sent as the password.
                            if (!fingerAuth) {
                                DialogUtil.showConfirmDialog(PayMoneyDetailActivity.this, new IsdCallInterface() {
                                    @Override
                                    public void isdCallInterface(String password) {
                                        Utility.hideKeyboard(PayMoneyDetailActivity.this);
                                        double fees = 0;
                                        // The total is recomputed only when the payable view has
                                        // text; if no amount was ever drawn, 0 is compared
                                        // instead.
                                        if (!mTvPayableAmount.getText().toString().trim().equalsIgnoreCase(""))
                                            fees = refreshCommissionUi(mAmountET.getText().toString().trim());

                                        // A first check against the cached balance;
                                        // getCurrentBalance repeats the comparison against a fresh
                                        // server balance before paying.
                                        if (fees <= Double.parseDouble(PrefrenceUtil.getInstance(PayMoneyDetailActivity.this).getString("prefCurrentBalance", ""))) {
                                            getCurrentBalance(password);
                                        } else {
                                            Toast.makeText(PayMoneyDetailActivity.this, getString(R.string.label_insufficient_bal), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                            // A separate if, not an else. fingerAuth isn't changed in between, so
                            // exactly one of the two dialogs opens per click.
                            if (fingerAuth) {
                                DialogUtil.showAlertDialogWithCallbackAndText(PayMoneyDetailActivity.this,
                                        getResources().getString(R.string.alert_msg_pay_payment)
                                        , new OkCancelCallback() {
                                            @Override
                                            public void onOkClicked() {
                                                // Connectivity is checked again because time can
                                                // pass between the tap and pressing OK.
                                                if (Application.getInstance().isNetworkConnected()) {
                                                    Utility.hideKeyboard(PayMoneyDetailActivity.this);
                                                    double fees = 0;
                                                    if (!mTvPayableAmount.getText().toString().trim().equalsIgnoreCase(""))
                                                        fees = refreshCommissionUi(mAmountET.getText().toString().trim());

                                                    // Same cached-balance check as the password path
                                                    // before getCurrentBalance runs.
                                                    if (fees <= Double.parseDouble(PrefrenceUtil.getInstance(PayMoneyDetailActivity.this).getString("prefCurrentBalance", ""))) {
                                                        getCurrentBalance(passwordNull);
                                                    } else {
                                                        Toast.makeText(PayMoneyDetailActivity.this, getString(R.string.label_insufficient_bal), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Utility.showNoInternetSnackbarMessageWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.dismiss), PayMoneyDetailActivity.this);
                                                }
                                            }

                                            // Cancel sends no request.
                                            @Override
                                            public void onCancelClicked() {

                                            }
                                        }, getString(R.string.label_pay), getString(R.string.cancel));
                            }
                        } else {
                            // Call make payment request api
                            callMakePaymentRequestApi();
                        }
                    } else {
                        // Offline taps only show a snackbar whose dismiss action is handled by
                        // this activity's onClick.
                        Utility.showNoInternetSnackbarMessageWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.dismiss), PayMoneyDetailActivity.this);
                    }
                }

            }
        });
        Utility.setFontIconTypeFace(this, mPhoneImageTv);
        // Starts the ISD list load, fills recents from the database and starts the commission
        // fetch. The two network calls finish later, and rates are read from whatever table is
        // cached when the amount is next edited.
        getIsdCode();
        setUpAccNoAutoComplete();
        serviceCommissionListApi();
    }

    /**
     * Fetches the wallet balance, stores it in prefCurrentBalance and calls callPayMoneyApi with
     * the given password only if the balance covers the payable total from refreshCommissionUi.
     */
    private void getCurrentBalance(String password) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            AccVerifyTvReq acc = new AccVerifyTvReq();
            acc.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
            Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(acc).toString());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, acc));
            Call<String> call = RestClient.getApis(true).getCurrentBalance();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 shows the logout dialog but does not return; a 401 is not
                        // successful, so the error-body branch below also runs.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The body is an encrypted string, decrypted here into the
                                // response bean.
                                GetCurrentAmountResponseBean currentAmountResponseBean = Utility.getDecryptedObject(PayMoneyDetailActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                                if (currentAmountResponseBean != null && currentAmountResponseBean.isIsSuccess()) {
                                    if (currentAmountResponseBean.getResult() != null &&
                                            currentAmountResponseBean.getResult().getCurrentBalance() != null &&
                                            currentAmountResponseBean.getResult().getCurrentBalance().length() > 0) {
                                        // Cached before the comparison, so the pay button's later
                                        // checks use this value even when the payment does not go
                                        // ahead.
                                        PrefrenceUtil.getInstance(PayMoneyDetailActivity.this).writeString("prefCurrentBalance", currentAmountResponseBean.getResult().getCurrentBalance());
                                        try {
                                            Double currentBalance = Double.parseDouble(currentAmountResponseBean.getResult().getCurrentBalance());
                                            // Recomputes the payable total from the current amount
                                            // text, which also redraws the fee and payable views.
                                            Double requiredAmount = refreshCommissionUi(mAmountET.getText().toString().trim());

                                            // The check uses >=, so a balance exactly equal to the
                                            // payable total still pays.
                                            if (currentBalance >= requiredAmount) {
                                                callPayMoneyApi(password);
                                            } else {
                                                Utility.showSnackbarMessage(getApplicationContext(), mParent,
                                                        getString(R.string.balance_not_sufficient));
                                            }
                                        } catch (Exception e) {
                                            // Reached when the stored balance string can't be
                                            // parsed as a number.
                                            Utility.showSnackbarMessage(getApplicationContext(), mParent,
                                                    getResources().getString(R.string.amount_parsing_exception));
                                        }

                                    } else {
                                        Utility.showSnackbarMessage(getApplicationContext(), mParent,
                                                getResources().getString(R.string.amount_should_not_null));
                                    }
                                } else {
                                    Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                                }

                            } else {
                                Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {

                        // Exceptions in the callback, including reading the error body, are only
                        // printed; the progress dialog was already hidden at its start.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a network failure only the progress dialog is hidden; no message is
                    // shown.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Fetches the commission table and caches it under prefServiceCommission. The rate getters
     * below read that cached copy, not this response.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            Call<String> call = RestClient.getApis(true).serviceCommissionList();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse commissionResponse = Utility.getDecryptedObject(PayMoneyDetailActivity.this, response.body(), ServiceCommissionResponse.class);
                                if (commissionResponse.isIsSuccess()) {
                                    Lg.e("commissionResponse", commissionResponse.toString());
                                    // The decrypted bean is serialized back to JSON with Gson, so
                                    // the getters can parse it with the same class.
                                    PrefrenceUtil.getInstance(PayMoneyDetailActivity.this).writeString("prefServiceCommission", new Gson().toJson(commissionResponse).toString());
                                } else {
                                    Lg.e("commissionResponse", commissionResponse.getMessage());
                                }


                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failures are ignored, and any table cached earlier stays in use.
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }


    /**
     * Call api to fetch the provider's isd code
     */
    private void getIsdCode() {
        // While offline, the snackbar's retry action calls this method again; callIsdCodeApi
        // checks connectivity once more itself.
        if (Application.getInstance().isNetworkConnected()) {
            callIsdCodeApi();
        } else {
            // Show no internet message with retry action button visible
            Utility.showNoInternetSnackbarMessageWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getIsdCode();
                }
            });
        }
    }

    /**
     * Call make payment request api
     */
    private void callMakePaymentRequestApi() {
        // Builds the request, encrypts it and posts it. On status 200 it may save a recent entry,
        // and it shows the server message with a dismiss action.
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        final CommonRequestBean commonRequestBean = new CommonRequestBean();

        // A selected recent entry supplies all four fields, and anything typed is ignored.
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            commonRequestBean.setAmount(mRecentListAdapter.getSelectedItem().getAmount());
            commonRequestBean.setIsdCode(mRecentListAdapter.getSelectedItem().getIsd());
            commonRequestBean.setMobileNo(mRecentListAdapter.getSelectedItem().getCustomer());
            commonRequestBean.setComment(mRecentListAdapter.getSelectedItem().getComment());

        } else {
            // Typed fields are copied only while connected.
            if (Application.getInstance().isNetworkConnected()) {
                commonRequestBean.setAmount(mAmountET.getText().toString().trim());
                // With mPos at -1 (no dialog choice), the code shown in mCountryCodeTv is sent;
                // otherwise the code of the chosen list entry.
                if (mPos == -1) {
                    commonRequestBean.setIsdCode(mCountryCodeTv.getText().toString().trim());
                } else if (mPos >= 0) {
                    commonRequestBean.setIsdCode(mCountryCodes.get(mPos).getIsdCode());
                }

                commonRequestBean.setMobileNo(mPhoneNumberEt.getText().toString().trim());
                commonRequestBean.setComment(mOptionalDescEt.getText().toString().trim());
            }
        }

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, commonRequestBean));

        Call<String> call = RestClient.getApis(true).paymentRequest(encryptedRequestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            final PayMoneyResponseBean payMoneyResponseBean = Utility.getDecryptedObject(PayMoneyDetailActivity.this, response.body(), PayMoneyResponseBean.class);
                            // The status inside the decrypted body is checked separately from the
                            // HTTP code.
                            if (payMoneyResponseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, payMoneyResponseBean.getMessage());

                            } else if (payMoneyResponseBean.getStatus() == 200) {
                                WalletServicesEntity walletServicesEntity = new WalletServicesEntity();
                                // A recent entry is saved only after status 200 and only when the
                                // remember box is checked.
                                if (mCheckBoxRemeber.isChecked()) {

                                    // mPhoneNumber comes from the prefilled extra; without it, the
                                    // typed text is stored.
                                    if (mPhoneNumber.isEmpty()) {
                                        walletServicesEntity.setCustomer(mPhoneNumberEt.getText().toString().trim());
                                    } else {
                                        walletServicesEntity.setCustomer(mPhoneNumber);
                                    }

                                    walletServicesEntity.setAmount(commonRequestBean.getAmount());
                                    walletServicesEntity.setComment(commonRequestBean.getComment());
                                    walletServicesEntity.setIsd(commonRequestBean.getIsdCode());
                                    // mId "0" marks pay entries and "1" request entries.
                                    // setUpAccNoAutoComplete queries by the same key, so each mode
                                    // lists only its own entries.
                                    walletServicesEntity.setmId(mIsFromPayMoney ? "0" : "1");
                                    putCustomerIntoDb(walletServicesEntity);
                                }
                                // Reloads recents from the database so a newly saved entry appears
                                // at once.
                                setUpAccNoAutoComplete();

                                Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(),
                                        getString(R.string.dismiss), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dismiss action closes the screen only when the
                                                // response reports success.
                                                if (payMoneyResponseBean.isSuccess()) {
                                                    finish();
                                                }
                                            }
                                        });
                            } else {
                                Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(), getString(R.string.dismiss), PayMoneyDetailActivity.this);

                            }
                        } else {
                            Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayMoneyDetailActivity.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, response.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the progress dialog is hidden and the error is only
                // printed.
                showHideProgressDialog(false);
                t.printStackTrace();
            }
        });

    }

    /**
     * Call pay money api
     */
    private void callPayMoneyApi(String password) {
        // Builds and encrypts the pay request, including the password (passwordNull on the
        // fingerAuth path) and the store id. On status 200 with success it opens
        // PaymentSuccessActivity with the result and finishes.
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);

        final CommonRequestBean commonRequestBean = new CommonRequestBean();

        // A selected recent entry supplies ISD, amount, number and comment; no store id is set on
        // this path.
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            commonRequestBean.setIsdCode(mRecentListAdapter.getSelectedItem().getIsd());
            commonRequestBean.setAmount(mRecentListAdapter.getSelectedItem().getAmount());
            commonRequestBean.setMobileNo(mRecentListAdapter.getSelectedItem().getCustomer());
            commonRequestBean.setPassword(password);
            commonRequestBean.setComment(mRecentListAdapter.getSelectedItem().getComment());
        } else {
            commonRequestBean.setAmount(mAmountET.getText().toString().trim());
            // A prefilled ISD from the extra wins over the visible code text. mPos isn't consulted
            // here, unlike in callMakePaymentRequestApi.
            if (!mIsdCode.isEmpty())
                commonRequestBean.setIsdCode(mIsdCode);
            else
                commonRequestBean.setIsdCode(mCountryCodeTv.getText().toString().trim());

            if (mPhoneNumber.isEmpty()) {
                commonRequestBean.setMobileNo(mPhoneNumberEt.getText().toString().trim());
            } else {
                commonRequestBean.setMobileNo(mPhoneNumber);
            }
            commonRequestBean.setPassword(password);
            commonRequestBean.setStoreId(StoreId);
            commonRequestBean.setComment(mOptionalDescEt.getText().toString().trim());
        }
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, commonRequestBean));

        Call<String> call = RestClient.getApis(true).payMoney(encryptedRequestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    showHideProgressDialog(false);
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            final ManagePaymentRequestResponse payMoneyResponseBean = Utility.getDecryptedObject(PayMoneyDetailActivity.this, response.body(), ManagePaymentRequestResponse.class);

                            // Status 401 in the body shows the logout dialog; status 200 without
                            // success, or any other status, shows the server message.
                            if (payMoneyResponseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, payMoneyResponseBean.getMessage());
                            } else if (payMoneyResponseBean.getStatus() == 200) {
                                if (payMoneyResponseBean.isSuccess()) {
                                    Intent intent = new Intent(PayMoneyDetailActivity.this, PaymentSuccessActivity.class);
                                    intent.putExtra("paymentMerchantSuccessData", payMoneyResponseBean.getResult());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(), getString(R.string.dismiss), PayMoneyDetailActivity.this);
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(), getString(R.string.dismiss), PayMoneyDetailActivity.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayMoneyDetailActivity.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, response.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
            }
        });

        // Runs right after the request is queued, not in the callback, so the entry is saved
        // whatever the server answers.
        WalletServicesEntity walletServicesEntity = new WalletServicesEntity();
        if (mCheckBoxRemeber.isChecked()) {

            if (mPhoneNumber.isEmpty()) {
                walletServicesEntity.setCustomer(mPhoneNumberEt.getText().toString().trim());
            } else {
                walletServicesEntity.setCustomer(mPhoneNumber);
            }

            walletServicesEntity.setAmount(commonRequestBean.getAmount());
            walletServicesEntity.setComment(commonRequestBean.getComment());
            walletServicesEntity.setIsd(commonRequestBean.getIsdCode());
            walletServicesEntity.setmId(mIsFromPayMoney ? "0" : "1");
            putCustomerIntoDb(walletServicesEntity);
        }
        setUpAccNoAutoComplete();
    }

    /**
     * Logs a Transactions event through the app events logger created in initializeUi.
     */
    private void logFbTransactionsEvent() {
        Log.e("FBTRANSACTION", "FBTRANSACTION");
        logger.logEvent("Transactions");
    }

    /**
     * Check all field valid or not
     */
    private boolean isAllFieldValid() {
        // Length argument passed to isPhoneValid for typed numbers.
        int countryCodeLength = 5;
        // A selected recent entry skips all checks, since both requests then use its stored
        // values.
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItem() != null) {
            return true;
        }
        // For a prefilled number, the current text length is passed instead of 5.
        if (!mIsdCode.isEmpty()) {
            countryCodeLength = mPhoneNumberEt.getText().toString().trim().length();
        }
        ValidHelper validHelper = new ValidHelper(this);
        // Checks run in this order: phone empty, phone valid, amount empty. The first failure
        // shows its message and returns false.
        if (validHelper.isTextFieldEmpty(mPhoneNumberEt)) {
            Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.validation_msg_empty_phone_number));
            return false;
        } else if (!validHelper.isPhoneValid(mPhoneNumberEt, countryCodeLength)) {
            Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.validation_invalid_phone_number));
            return false;
        } else if (validHelper.isTextFieldEmpty(mAmountET)) {
            Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.validation_msg_empty_amount));
            return false;
        }
        return true;

    }

    /**
     * Opens a dialog with the app theme that lists mCountryCodes. Typing in its search field
     * filters the list. The adapter gets this activity as its IsdCallInterface, and
     * isdCallInterface sets the chosen code and dismisses mAlert.
     */
    public void showSearchDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.search_spinner, null);
        dialogBuilder.setView(dialogView);

        ImageView imgsearch = (ImageView) dialogView.findViewById(R.id.search_isd);
        // Kept in a field so openSearchBar and filter-driven typing can reach it.
        edt = (EditText) dialogView.findViewById(R.id.search_search_isd_dialog_et);

        ImageView imgCancel = (ImageView) dialogView.findViewById(R.id.search_isd_dialog_close);
        ListView lv = (ListView) dialogView.findViewById(R.id.search_search_isd_lV);
        // A new adapter over the full list each time the dialog opens, so an earlier filter does
        // not carry over.
        isdAdapter = new IsdAdapter(this, mCountryCodes, this);
        lv.setAdapter(isdAdapter);


        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchBar();
            }
        });

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable etMessage) {
                filter(etMessage.toString());
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlert.dismiss();
                Utility.hideKeyboard(getContext());
            }
        });
        // Stored so isdCallInterface and the close icon can dismiss the same dialog.
        mAlert = dialogBuilder.create();
        mAlert.show();
    }

    /**
     * Case-insensitive substring match on country name or ISD code, so an empty query keeps every
     * entry; lowercasing uses the default locale.
     */
    private void filter(String text) {
        ArrayList<CountryCode> temp = new ArrayList<>();
        for (CountryCode d : mCountryCodes) {
            if (d.getName().toLowerCase().contains(text.toLowerCase()) || d.getIsdCode().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }

        isdAdapter.filterList(temp);
    }

    private void openSearchBar() {
        edt.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles the soft keyboard so the user can type the search at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        edt.requestFocus();
    }

    /**
     * Call api to fetch the provider's isd code
     */
    private void callIsdCodeApi() {
        // Fetches the country list. Unlike the other calls, the response arrives as an
        // IsdCodeResponse object rather than an encrypted string.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            Call<IsdCodeResponse> call = RestClient.getApis(true).isdApi();
            call.enqueue(new Callback<IsdCodeResponse>() {
                @Override
                public void onResponse(Call<IsdCodeResponse> call, Response<IsdCodeResponse> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, "" + response.message());
                        }
                        Lg.d("Error", " - " + response.body());
                        Lg.d("Error2", " - " + response.errorBody());
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Lg.d("SignUpOtp2", " - " + response.body().toString());
                                IsdCodeResponse isdCodeResponse = response.body();
                                if (isdCodeResponse.getStatus() == 200) {

                                    if (isdCodeResponse.isSuccess()) {
                                        // Entries are appended without clearing, so a repeated
                                        // successful call adds the same countries again.
                                        if (mCountryCodes == null) {
                                            mCountryCodes = new ArrayList<>();
                                        }
                                        if (isdCodeResponse.getResult().size() > 0) {
                                            for (int i = 0; i < isdCodeResponse.getResult().size(); i++) {
                                                CountryCode code = new CountryCode();
                                                code.setCountryCode(isdCodeResponse.getResult().get(i).getCountryCode());
                                                code.setCountryId(isdCodeResponse.getResult().get(i).getCountryId());
                                                code.setIsdCode(isdCodeResponse.getResult().get(i).getIsdCode());
                                                code.setName(isdCodeResponse.getResult().get(i).getName());
                                                code.setCountryFlag(isdCodeResponse.getResult().get(i).getCountryFlag());
                                                mCountryCodes.add(code);
                                            }
                                        }
                                        // Sets the code view to its own trimmed text; no fetched
                                        // entry replaces the code shown.
                                        mCountryCodeTv.setText(mCountryCodeTv.getText().toString().trim());
                                    } else {
                                        // Show error msg
                                        Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, isdCodeResponse.getMessage());
                                    }
                                } else if (isdCodeResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayMoneyDetailActivity.this, isdCodeResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, isdCodeResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong));

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        // Unlike the other callbacks, an exception here also shows the generic
                        // error message.
                        e.printStackTrace();
                        Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<IsdCodeResponse> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            // Show no internet message with retry action button visible
            Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.unable_isd_code) + getString(R.string.alert_no_internet), getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callIsdCodeApi();
                        }
                    });
        }
    }

    /**
     * Receives the chosen ISD code, shows it, stores in mPos the index of the first entry with
     * that code (unchanged if none matches) and closes the dialog.
     */
    @Override
    public void isdCallInterface(String count) {
        Lg.d("Poslakd", " - " + count);
        mCountryCodeTv.setText(count);
        for (int i = 0; i < mCountryCodes.size(); i++) {
            Lg.d("Mposs", mCountryCodes.get(i).getIsdCode() + " -" + count);
            if (mCountryCodes.get(i).getIsdCode().toString().equals(count)) {
                mPos = i;
                Lg.d("Mposs2", mCountryCodes.get(i).getIsdCode() + " -" + mPos);
                break;
            }
        }

        mAlert.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the pick-contacts view is handled. AskPermission calls onPermissionsGranted to
        // launch the picker, or the error callback to show a rationale.
        switch (v.getId()) {
            case R.id.pay_money_detail_phone_pick:
                new AskPermission.Builder(this)
                        .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .setCallback(getAskpermissionCallBack())
                        .setErrorCallback(getAskpermissionErrorCallBack()).request(REQUEST_CODE_PERMISSION_READ_CONTACT);

                break;
        }
    }

    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            @Override
            public void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowRationalDialog");
                DialogUtil.showAlertDialog(PayMoneyDetailActivity.this, getString(R.string.msg_cant_access_contacts));
                // Tells AskPermission that the rationale dialog was shown.
                permissionInterface.onDialogShown();
            }

            @Override
            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowSettings");
            }
        };
    }

    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {

                Lg.d("PermissionCallback", "onPermissionsGranted");
                // The picker launches only after the permission is granted.
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                // A denial is only logged, and the field is left as it was.
                Lg.d("PermissionCallback", "onPermissionsDenied");

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker result is handled here, and only when it is RESULT_OK.
        if (requestCode == REQUEST_PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                String phoneNo = Utility.contactPicked(this, data);
                if (phoneNo != null && !phoneNo.isEmpty()) {
                    // Spaces are removed before the prefix checks. Example: "+233 24 123 4567"
                    // becomes "+233241234567", fails the "233" check, then loses four characters
                    // to give "241234567"; a number starting "233" loses three.
                    phoneNo = phoneNo.trim().replace(" ", "");
                    if (phoneNo.startsWith("233")) {
                        phoneNo = phoneNo.substring(3);
                    } else if (phoneNo.startsWith("+233")) {
                        phoneNo = phoneNo.substring(4);
                    }

                    mPhoneNumberEt.setText(phoneNo);

                }

                // Reloads the rates for the current mode and redraws the totals for the amount
                // already typed, even when no number was returned.
                if (mIsFromPayMoney) {
                    mRate = getCommissionRate();
                    mBenchMarkCharge = getBenchMarkRate();
                    mFlatCharge = getFlatChargesRate();
                    refreshCommissionUi(mAmountET.getText().toString());
                } else {
                    mRate = getRequestCommissionRate();
                    mBenchMarkCharge = getRequestBenchMarkRate();
                    mFlatCharge = getRequestFlatChargesRate();
                    refreshCommissionUi(mAmountET.getText().toString());
                }
            }
        }

    }

    public void dispatchPickContactIntent() {
        // ACTION_PICK on the phone content URI lets the user pick a single phone entry, returned
        // to onActivityResult with REQUEST_PICK_CONTACT.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(pickContactIntent, REQUEST_PICK_CONTACT);
    }


    private void setUpAccNoAutoComplete() {
        // Get all previous account numbers
        try {
            // The "0" or "1" key matches the mId written when an entry is saved; if the query
            // throws, the previous entityList is kept.
            entityList = DbManagerAddMoney.instance(this).queryAllEntity(mIsFromPayMoney ? "0" : "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entityList != null) {
            // Set the adapter
            CustomerAutocompleteAdapter autocompleteAdapter = new CustomerAutocompleteAdapter(this, entityList);
            // The same list backs both the phone field's suggestions and the recent list.
            mPhoneNumberEt.setAdapter(autocompleteAdapter);
            setUpCustomerRecent(entityList);
        }
    }

    private void setUpCustomerRecent(List<WalletServicesEntity> entityList) {
        // An empty list leaves the recent title and list as they were. An existing adapter is
        // given the new data rather than replaced.
        if (entityList != null && entityList.size() >= 1) {
            mTvRecent.setVisibility(View.VISIBLE);
            if (mRecentListAdapter != null) {
                mRecentListAdapter.setData(entityList);
            } else {
                mRecentListAdapter = new RecentListWalletServicesAdapter(this, entityList);
                mRecyclerViewRecent.setAdapter(mRecentListAdapter);
            }
        }
    }

    private void putCustomerIntoDb(WalletServicesEntity walletServicesEntity) {
        try {
            // insertOrReplace, so an entry with the same database key replaces the old one;
            // failures are only printed.
            DbManagerAddMoney.instance(this).insertOrReplace(walletServicesEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the amount, using 0 when it isn't a number, then computes fee = amount / 100 ×
     * percentage + benchmark + flat and payable = amount + fee, and shows both with a + prefix.
     * Example: amount "100" with rate 1.5, benchmark 0.5 and flat 1.0 gives fee 3.00 and payable
     * 103.00, shown as "+3.00" and "+103.00", and returns 103.0.
     */
    private double refreshCommissionUi(String amount) {
        double val = 0.00;
        try {
            val = Double.parseDouble(amount.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The commission row is shown on every call, even when the amount fails to parse and all
        // values come from 0.
        mLayoutComisssion.setVisibility(View.VISIBLE);
        double fees = (val / 100 * mRate) + mBenchMarkCharge + mFlatCharge;
        double payable = val + fees;
        // The displayed text uses the device locale's number format, unlike the returned value.
        mTvFeeAmount.setText("+" + String.format("%.2f", fees));

        mTvPayableAmount.setText("+" + String.format("%.2f", payable));
        // The return value is the rounded payable, not the fee; callers compare it against the
        // balance. It is parsed back from a String.format output that always uses a dot as the
        // decimal separator, whatever the device locale.
        return Double.parseDouble(String.format(Locale.US, "%.2f", payable));
    }

    /**
     * Text watcher for amount edit text
     */
    private TextWatcher getEdtAmountTextChangeListener() {
        // An empty field hides the commission row. Otherwise totals are drawn in onTextChanged and
        // again in afterTextChanged: first with the rates held before the edit, then after
        // reloading the rates for the current mode.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mLayoutComisssion.setVisibility(View.GONE);
                } else
                    refreshCommissionUi(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !s.toString().isEmpty()) {
                    refreshCommissionUi(s.toString());
                    // Rates are re-read from the cached table on every non-empty edit, so a table
                    // cached after the screen opened is picked up on the next keystroke.
                    if (mIsFromPayMoney) {
                        mRate = getCommissionRate();
                        mBenchMarkCharge = getBenchMarkRate();
                        mFlatCharge = getFlatChargesRate();
                        refreshCommissionUi(mAmountET.getText().toString());
                    } else {
                        mRate = getRequestCommissionRate();
                        mBenchMarkCharge = getRequestBenchMarkRate();
                        mFlatCharge = getRequestFlatChargesRate();
                        refreshCommissionUi(mAmountET.getText().toString());
                    }
                }
            }
        };
    }

    /**
     * Parses the cached table and returns the percentage of the first item with service id 4 and
     * wallet service id 9, the pair used in pay mode. Returns 0 if nothing is cached or no item
     * matches.
     */
    private double getCommissionRate() {

        String commissionString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (commissionString != null && !commissionString.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(commissionString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : commissionResponse.getResult()) {
                if (item.getServiceId() == 4 && item.getWalletServiceId() == 9) {
                    return item.getPercentage();
                }
            }
        }

        return 0.00;
    }

    /**
     * Same lookup as getCommissionRate for the 4 and 9 pair, returning that item's benchmark
     * charge, or 0.
     */
    private double getBenchMarkRate() {
        String commissionString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (commissionString != null && !commissionString.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(commissionString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : commissionResponse.getResult()) {
                if (item.getServiceId() == 4 && item.getWalletServiceId() == 9) {
                    return item.getBenchmarkCharges();
                }
            }
        }
        return 0.00;
    }

    /**
     * Same lookup for the 4 and 9 pair, returning the flat charge, or 0.
     */
    private double getFlatChargesRate() {
        String commissionString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (commissionString != null && !commissionString.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(commissionString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : commissionResponse.getResult()) {
                if (item.getServiceId() == 4 && item.getWalletServiceId() == 9) {
                    return item.getFlatCharges();
                }
            }
        }
        return 0.00;
    }

    /**
     * Request-mode counterpart of getCommissionRate: the same lookup for service id 5 and wallet
     * service id 10, returning the percentage, or 0.
     */
    private double getRequestCommissionRate() {

        String commissionString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (commissionString != null && !commissionString.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(commissionString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : commissionResponse.getResult()) {
                if (item.getServiceId() == 5 && item.getWalletServiceId() == 10) {
                    return item.getPercentage();
                }
            }
        }

        return 0.00;
    }

    /**
     * Same lookup for the 5 and 10 pair, returning the benchmark charge, or 0.
     */
    private double getRequestBenchMarkRate() {
        String commissionString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (commissionString != null && !commissionString.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(commissionString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : commissionResponse.getResult()) {
                if (item.getServiceId() == 5 && item.getWalletServiceId() == 10) {
                    return item.getBenchmarkCharges();
                }
            }
        }
        return 0.00;

    }

    /**
     * Same lookup for the 5 and 10 pair, returning the flat charge, or 0.
     */
    private double getRequestFlatChargesRate() {
        String commissionString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (commissionString != null && !commissionString.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(commissionString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : commissionResponse.getResult()) {
                if (item.getServiceId() == 5 && item.getWalletServiceId() == 10) {
                    return item.getFlatCharges();
                }
            }

        }
        return 0.00;
    }

    /**
     * Sets the static fingerAuth flag, which then applies to every instance of this activity.
     */
    public void setAuthValue(Boolean fingerpassValue) {
        fingerAuth = fingerpassValue;
    }
}
