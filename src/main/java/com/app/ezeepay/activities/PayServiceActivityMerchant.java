/*
 * Lets the user pay a chosen merchant from the wallet balance, by card through either of two card
 * endpoints, or by mobile money. On start it fetches the commission rules, caches them in
 * preferences as JSON and then loads recent receivers. Picking a merchant, either from the picker
 * screen or from a recent entry, sets mMerchant_id, and the three rate lookups use it to fill
 * mRate, mBenchMark and mFlatCharges. Every amount edit recomputes the fee and payable total from
 * those fields. Submit validates the form, asks for a password or a plain confirmation depending
 * on authMerchant, and routes to the request that matches the checked radio button. Wallet
 * payments first fetch a fresh balance and only pay when it covers the total.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMasterCardResp;
import com.app.ezeepay.model.AddMoneyPayByMoMoReq;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.PayWithCardAtMerchantRequest;
import com.app.ezeepay.model.PayWithCardResponse;
import com.app.ezeepay.model.PayWithMoMoMerchantReq;
import com.app.ezeepay.model.PayWithMoMoResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.app.ezeepay.utils.customdialog.DialogPayByMoMo;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * <strong>PayServiceActivityMerchant</strong> - To show merchant service info
 * </p>
 */

public class PayServiceActivityMerchant extends BaseActivity implements View.OnClickListener, IsdCallInterface, RadioGroup.OnCheckedChangeListener, DialogPayByMoMo.DialogListener {
    /**
     * Title taken from the launching intent, empty when the extra is absent; it is also sent to
     * the picker as the provider and forwarded to the card web view.
     */
    String mHeaderText = "";
    /**
     * Anchor view for most snackbars on this screen.
     */
    View mParent;
    /**
     * Request code for the merchant picker; onActivityResult matches it to read the chosen
     * merchant name and id.
     */
    private int REQUEST_MERCHANT_CODE = 106;
    EditText mAmount, mComment;
    TextView mTvShowBalance, mTvFee, mTvFeeAmount, mTvPayable, mTvPayableAmount;
    private RecyclerView recyclerView;
    /**
     * Mobile money details returned by DialogPayByMoMo, kept only when both channel and mobile
     * number are non-empty; while null, the mobile money request leaves channel and sender number
     * unset.
     */
    private AddMoneyPayByMoMoReq addMoneyRequest;
    /**
     * Static, so a value set through setAuthValue is shared by every instance of this activity;
     * when true, submit shows a plain Pay/Cancel confirm and sends a null password instead of
     * asking for one.
     */
    private static boolean authMerchant;
    /**
     * Selected merchant id, where 0 means none chosen, which isAllValidate rejects; it is also the
     * key the three rate lookups match against.
     */
    private int mMerchant_id = 0;
    /**
     * Sent as both name and channel in the card request and as channel in the mobile money
     * request.
     */
    private String merchant_name = "";
    RadioButton creDebitRadioBttn, smartAccRadioBttn, momoCardButton, creDebitRadioBttnOption2;
    private RadioGroup creDebitSmartAccRadioGroup;

    /**
     * Fee inputs read by refreshCommissionUi: a percentage of the amount plus two fixed additions.
     * They stay 0 until a merchant is matched in the cached commission list.
     */
    private double mRate, mBenchMark, mFlatCharges;
    LinearLayout mLayoutComisssion;
    /**
     * Latest mobile money dialog, recreated each time that radio button is chosen; request 108
     * results are forwarded to it.
     */
    private DialogPayByMoMo dialogPayByMoMo;
    RelativeLayout mPhoneNo_parent, mPayService_parent;
    /**
     * Label showing the selected merchant name, set by both the picker result and a recent
     * receiver tap.
     */
    TextView mSelectName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_service_merchant;
    }

    /**
     * Binds the views, wires the listeners and starts the commission fetch, which in turn triggers
     * the recent receiver fetch.
     */
    @Override
    public void initializeUi() {

        if (getIntent().hasExtra("pay_service_header")) {
            mHeaderText = getIntent().getStringExtra("pay_service_header");
        }
        // The third argument to setUpToolbar is true and the drawable is a back arrow.
        setUpToolbar(mHeaderText, R.drawable.back, true);

        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);
        // Shows the last cached balance string; the wallet branch of callPasswordDialog later
        // parses this text back as a number.
        mTvShowBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));

        getIntent().getIntExtra("PAYSERVICES", 0);
        // Tapping this row opens the merchant picker.
        mPayService_parent = findViewById(R.id.payServiceMerchant_parent);
        mAmount = findViewById(R.id.pay_service_merchant_amount);
        mSelectName = findViewById(R.id.payservicemerchant_select_name_tv);
        // The amount field gets two watchers: this one recomputes the fee and total, and the
        // DecimalInputTextWatcher added below is constructed with the argument 2.
        mAmount.addTextChangedListener(getEdtAmountTextChangeListener());

        mParent = findViewById(R.id.pay_service_parent);
        recyclerView = findViewById(R.id.recent_transaction_view);
        mComment = findViewById(R.id.pay_service_merchant_invoice);
        mLayoutComisssion = findViewById(R.id.layout_comission);
        mTvFee = findViewById(R.id.tv_commission_fee);
        mTvFeeAmount = findViewById(R.id.tv_commission_fee_amount);
        mTvPayable = findViewById(R.id.tv_net_payable);
        mTvPayableAmount = findViewById(R.id.tv_net_payable_amount);
        creDebitRadioBttn = findViewById(R.id.credit_debit_card_bttn);
        smartAccRadioBttn = findViewById(R.id.smart_account_card_bttn);
        momoCardButton = findViewById(R.id.momo_card_bttn);
        creDebitRadioBttnOption2 = findViewById(R.id.credit_debit_card_bttn_2);

        // The labels carry the cedi sign, so the amount views hold plain numbers that can be
        // parsed back.
        mTvFee.setText(getString(R.string.lbl_fee) + " (₵) ");
        mTvPayable.setText(getString(R.string.lbl_net_payable) + " (₵) ");

        // The group listener only reacts when the mobile money button becomes checked.
        this.creDebitSmartAccRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        this.creDebitSmartAccRadioGroup.setOnCheckedChangeListener(this);
        this.creDebitSmartAccRadioGroup.setVisibility(View.VISIBLE);

        mAmount.addTextChangedListener(new DecimalInputTextWatcher(mAmount, 2));

        mPayService_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(getContext());
                // Passes the header as provider; the picker's result is handled under
                // REQUEST_MERCHANT_CODE in onActivityResult.
                Intent mselectNameList = new Intent(PayServiceActivityMerchant.this, SelectBankActivity.class);
                mselectNameList.putExtra("provider", mHeaderText);
                startActivityForResult(mselectNameList, REQUEST_MERCHANT_CODE);
            }
        });

        findViewById(R.id.pay_service_mechant_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password or confirm dialog appears only after the merchant and amount pass
                // validation.
                if (isAllValidate()) {
                    callPasswordDialog();
                }
            }
        });

        //Hit Commission api
        serviceCommissionListApi();

    }

    /**
     * For call Recent Transaction Service api
     */
    private void callRecentReceiverApi() {

        // Sends the user id from preferences (0 if missing) and service id 11, AES-encrypted into
        // the single request field, as every request in this class does.
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        RecentReceiverRequest recentReceiverRequestBean = new RecentReceiverRequest();
        recentReceiverRequestBean.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).
                getInt("prefUserId", 0));
        // Same service id 11 that the rate lookups filter on.
        recentReceiverRequestBean.setServiceId(11L);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, recentReceiverRequestBean));


        Call<String> registerCall = RestClient.getApis(true).
                getRecentTransactionApiList(encryptedRequestBean);
        registerCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    // An HTTP 401 opens the multi-login logout dialog with the response message.
                    if (response.code() == 401) {
                        String multi_login_msg = response.message();
                        Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

                    }
                    if (response.isSuccessful()) {

                        if (response.body() != null) {

                            // The body is an encrypted string and is decrypted into the typed
                            // response here.
                            RecentReceiverResponse recentResponse = Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), RecentReceiverResponse.class);

                            // The decrypted body has its own status, so a 401 can also arrive
                            // inside a successful HTTP response; handling stops there.
                            if (recentResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, recentResponse.getMessage());
                                return;
                            }

                            if (recentResponse.getStatus() == 200 && recentResponse.isIsSuccess()) {
                                // A missing or empty list leaves the recycler without an adapter,
                                // so nothing is shown.
                                if (recentResponse.getResult() != null && !recentResponse.getResult().isEmpty()) {
                                        setUpRecyclerView(recentResponse.getResult());
                                }
                            }

                        }

                    } else {
                        // Failed HTTP responses have their error body parsed by ErrorUtils against
                        // the given view.
                        String errorMsg = response.errorBody().string();
                        ErrorUtils.handleErrorBodyResponse(PayServiceActivityMerchant.this, errorMsg,
                                findViewById(R.id.pay_money_parent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                showHideProgressDialog(false);
                e.printStackTrace();
            }
        });
    }

    /**
     * Lays out recent receivers in a horizontal row; taps come back through this activity's
     * isdCallInterface, which sets the merchant and reloads its rates.
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> recentReceiverList) {
        // The adapter is constructed with the mode value 4.
        RecentTransactionAdapter recentTransactionAdapter = new RecentTransactionAdapter(getContext(), recentReceiverList, 4);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recentTransactionAdapter);
        recentTransactionAdapter.setRecyclerClickListener(this);
    }


    /**
     * To implement password dialog, validate it and call pay merchant api.
     */
    public void callPasswordDialog() { //merchant Pay
        // Without merchant auth, a password dialog runs first, and the text it returns becomes the
        // password in whichever request is sent.
        if (!authMerchant) {
            DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                @Override
                public void isdCallInterface(String msg) {
                    Utility.hideKeyboard(PayServiceActivityMerchant.this);
                    // The checked button decides the route: first card option, mobile money,
                    // second card option, and any other selection pays from the wallet balance.
                    if(creDebitRadioBttn.isChecked()) {
                        callPayWithCardApi(msg);
                    }else if(momoCardButton.isChecked()) {
                        callPayWithMobileMoney(msg);
                    }else if(creDebitRadioBttnOption2.isChecked()) {
                        callPayWithCardOption2Api(msg);
                    }else {
                        // Compares the header balance to the total including fee;
                        // refreshCommissionUi updates the fee views and returns the total rounded
                        // to 2 places, e.g. amount 100 with rate 1.5, benchmark 0.5 and flat 1
                        // gives a 3.00 fee and 103.00 total.
                        Double currentAmount = Double.parseDouble(mTvShowBalance.getText().toString());
                        Double total = refreshCommissionUi(mAmount.getText().toString().trim());
                        // Enough displayed balance still leads to a server balance check in
                        // getCurrentBalance before the payment is sent.
                        if (currentAmount >= total) {
                            getCurrentBalance(msg);
                        } else {

                            // The shortfall uses the cached balance and the payable label, e.g.
                            // 103.00 payable minus 80 balance gives 23.
                            float bal = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivityMerchant.this).getString(("prefCurrentBalance"), ""));

                            float total_money = Float.parseFloat(mTvPayableAmount.getText().toString());

                            float add_money = total_money - bal;

                            // Formatting with Locale.US keeps a dot as the decimal separator, so
                            // the re-parse succeeds on any device locale and yields a value
                            // rounded to 2 places.
                            float finalAdd = Float.parseFloat(String.format(Locale.US, "%.2f", add_money)); //2 digits after decimal

                            DialogUtil.showAlertDialogWithCallback(PayServiceActivityMerchant.this, "Your account has insufficient balance needs to add " + finalAdd + " more to your wallet", new OkCancelCallback() {
                                @Override
                                public void onOkClicked() {
                                    // Hands the shortfall, the raw amount, the merchant id and the
                                    // comment to AddMoneyActivity with flags marking a merchant
                                    // payment, then closes this screen.
                                    Intent navigateToNext = new Intent(PayServiceActivityMerchant.this, AddMoneyActivity.class);
                                    navigateToNext.putExtra("fromPayServices", true);
                                    navigateToNext.putExtra("IsMerchant", true);
                                    navigateToNext.putExtra("add_money", finalAdd);
                                    navigateToNext.putExtra("total_money", mAmount.getText().toString());
                                    navigateToNext.putExtra("chennelId", mMerchant_id);
                                    navigateToNext.putExtra("comment", mComment.getText().toString());
                                    startActivity(navigateToNext);
                                    finish();
                                }

                                @Override
                                public void onCancelClicked() {
                                }
                            });
                        }
                    }
                }
            });
        }

        // With merchant auth a plain Pay/Cancel confirm replaces the password dialog, and every
        // route receives a null password.
        if (authMerchant) {
            DialogUtil.showAlertDialogWithCallbackAndText(this, getResources().getString(R.string.alert_msg_pay_payment), new OkCancelCallback() {
                @Override
                public void onOkClicked() {
                    if(creDebitRadioBttn.isChecked()) {
                        callPayWithCardApi(null);
                    }else if(momoCardButton.isChecked()) {
                        callPayWithMobileMoney(null);
                    }else if(creDebitRadioBttnOption2.isChecked()) {
                        callPayWithCardOption2Api(null);
                    }else {
                        getCurrentBalance(null);
                    }
                }

                @Override
                public void onCancelClicked() {
                }
            }, getResources().getString(R.string.label_pay), getResources().getString(R.string.cancel));
        }
    }

    /**
     * Second card route: sends the same request built by getPayWithCardReq to a different endpoint
     * and, on success, opens AddWithMasterCardWebViewActivity with the returned result.
     */
    private void callPayWithCardOption2Api(String msg) {

        Utility.hideSoftKeyBoard(this);
        // When offline, only a snackbar with a retry label is shown and no request is made.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            Call<String> call = RestClient.getApis(true).payByCreditCardOption2(getPayWithCardReq(msg));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            String multi_login_msg = response.message();
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyMasterCardResp addMoneyMasterCardResp = Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), AddMoneyMasterCardResp.class);

                                // The success flag and status 200 are both needed to open the web
                                // page; a null result then leaves the user on this screen.
                                if (addMoneyMasterCardResp.isIsSuccess() && addMoneyMasterCardResp.getStatus() == 200) {
                                    Lg.e("AddMoney_response", addMoneyMasterCardResp.toString());
                                    if(addMoneyMasterCardResp.getResult()!=null) {
                                        Intent navigateToWeb = new Intent(PayServiceActivityMerchant.this, AddWithMasterCardWebViewActivity.class);
                                        // Along with the result, the header text is forwarded
                                        // under AppConstants.PAY_SERVICE_HEADER.
                                        navigateToWeb.putExtra("mastercardapidata",addMoneyMasterCardResp.getResult());
                                        navigateToWeb.putExtra(AppConstants.PAY_SERVICE_HEADER,mHeaderText);
                                        startActivity(navigateToWeb);
                                        // The screen closes once the web view activity is started.
                                        finish();
                                    }
                                } else {
                                    // Status 300 gets a dialog whose OK closes the screen; other
                                    // failures only show a snackbar, keeping the form for another
                                    // try.
                                    if (addMoneyMasterCardResp.getStatus() == 300) {
                                        DialogUtil.showAlertDialogWithOkButton(getContext(), "" + addMoneyMasterCardResp.getMessage(), new OkCallback() {
                                            @Override
                                            public void onOkClicked() {
                                                finish();
                                            }
                                        });

                                    } else {
                                        Utility.showSnackbarMessage(getContext(), mParent, addMoneyMasterCardResp.getMessage());
                                        Lg.e("pay_response", addMoneyMasterCardResp.getMessage());
                                    }
                                }

                            }

                        } else {
                            // Any non-successful HTTP response shows a generic message.
                            Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.msg_something_went_wrong));
                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }

    }

    /**
     * Mobile money route; the decrypted response is handled by handlePayWithMomoResponse.
     */
    private void callPayWithMobileMoney(String msg) {
        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            // The request carries the mobile money details kept from the dialog in
            // addMoneyRequest.
            Call<String> call = RestClient.getApis(true).callPayWithMoMoApi(getPayWithMoMoReq(msg));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            String multi_login_msg = response.message();
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                handlePayWithMomoResponse(response);

                            }

                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    }

    /**
     * Builds the mobile money request from the form, the merchant and the dialog's data, then
     * encrypts it into the single request field.
     */
    private EncryptedRequestBean getPayWithMoMoReq(String msg) {
        PayWithMoMoMerchantReq payWithCardReq = new PayWithMoMoMerchantReq();
        payWithCardReq.setServiceCategoryIdFrom(3);
        payWithCardReq.setAmount(mAmount.getText().toString().trim());
        payWithCardReq.setISD(getString(R.string.default_country_code));
        payWithCardReq.setPassword(msg);
        payWithCardReq.setComment(mComment.getText().toString().trim());
        payWithCardReq.setWalletUserId(PrefrenceUtil.getInstance(this).
                getInt("prefUserId", 0));

        // The merchant name goes in as channel, while the channelFrom field takes the provider
        // chosen in the dialog.
        payWithCardReq.setChannel(merchant_name);
        payWithCardReq.setServiceCategoryId(11);
        if (addMoneyRequest != null) {
            payWithCardReq.setChannelFrom(addMoneyRequest.getmChannel());
        }
        payWithCardReq.setMerchantId(mMerchant_id);
        // When a voucher code is present the sender field becomes the number and the voucher
        // joined by a comma, e.g. number N with voucher V gives "N,V"; the voucher is also sent on
        // its own.
        if (addMoneyRequest!=null && addMoneyRequest.getVoucherCode() != null && !addMoneyRequest.getVoucherCode().isEmpty()) {
            payWithCardReq.setMobileNoFrom(addMoneyRequest.getMobileNumber() + "," + addMoneyRequest.getVoucherCode());
            payWithCardReq.setVoucherCode(addMoneyRequest.getVoucherCode());
        } else {
            // Without a voucher only the mobile number is sent, and nothing at all when no dialog
            // data was kept.
            if(addMoneyRequest!=null) {
                payWithCardReq.setMobileNoFrom(addMoneyRequest.getMobileNumber());
            }
        }

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, payWithCardReq));
        return encryptedRequestBean;
    }

    /**
     * Status 200 with success and a result opens PaymentSuccessActivity; 200 without success, or
     * any status other than 200 and 401, shows the server message and closes the screen on OK; 401
     * shows the multi-login dialog.
     */
    private void handlePayWithMomoResponse(Response<String> response) {
        PayWithMoMoResponse payWithCardResponse = Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), PayWithMoMoResponse.class);
        if (payWithCardResponse.getStatus() == 200) {

            if (payWithCardResponse.isIsSuccess()) {
                // A successful 200 with a null result does nothing further.
                if (payWithCardResponse.getResult() != null) {
                    //If payment by mobile money succeeds redirect to Payment Success Page
                    Intent paySucessAct = new Intent(PayServiceActivityMerchant.this, PaymentSuccessActivity.class);
                    paySucessAct.putExtra("paywithmomodata", payWithCardResponse.getResult());
                    startActivity(paySucessAct);
                    finish();
                }
            }
            else {
                DialogUtil.showAlertDialogWithOkButton(getContext(), payWithCardResponse.getMessage(), new OkCallback() {
                    @Override
                    public void onOkClicked() {
                        finish();
                    }
                });
            }
        }else if (payWithCardResponse.getStatus() == 401) {
            String multi_login_msg = payWithCardResponse.getMessage();
            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

        } else {
            DialogUtil.showAlertDialogWithOkButton(getContext(), payWithCardResponse.getMessage(), new OkCallback() {
                @Override
                public void onOkClicked() {
                    finish();
                }
            });
        }
    }

    /**
     * This method will call the api for pay with debit/credit card
     */
    private void callPayWithCardApi(String msg) {

        // First card route; on success it loads the payment page URL returned by the server and
        // closes this screen.
        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            // Uses the same request builder as the second card option; only the endpoint and the
            // response handling differ.
            Call<String> call = RestClient.getApis(true).callPayWithCardApi(getPayWithCardReq(msg));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            String multi_login_msg = response.message();
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                PayWithCardResponse payWithCardResponse =
                                        Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), PayWithCardResponse.class);
                                if (payWithCardResponse.getStatus() == 200) {
                                    if (payWithCardResponse.isIsSuccess()) {
                                        // Only a non-empty URL is loaded; it is passed to
                                        // Utility.loadWebPageFromHtml with the pay services title.
                                        if (payWithCardResponse.getResult() != null && payWithCardResponse.getResult().getUrl() != null && !payWithCardResponse.getResult().getUrl().isEmpty()) {
                                            //Open the card payment page returned by the server
                                            Utility.loadWebPageFromHtml(getContext(),payWithCardResponse.getResult().getUrl(),getString(R.string.label_pay_services));
                                            finish();
                                        }
                                    } else {
                                        // A 200 without success shows the server message, and OK
                                        // closes the screen.
                                        DialogUtil.showAlertDialogWithOkButton(getContext(), payWithCardResponse.getMessage(), new OkCallback() {
                                            @Override
                                            public void onOkClicked() {
                                                finish();
                                            }
                                        });
                                    }

                                } else {
                                    // Non-200 statuses split into the multi-login dialog for 401
                                    // and a closing message dialog for the rest.
                                    if (payWithCardResponse.getStatus() == 401) {
                                        Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, payWithCardResponse.getMessage());

                                    } else {
                                        DialogUtil.showAlertDialogWithOkButton(getContext(), payWithCardResponse.getMessage(), new OkCallback() {
                                            @Override
                                            public void onOkClicked() {
                                                finish();
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    }

    /**
     * Builds the card request shared by both card routes; the password is null when authMerchant
     * is set.
     */
    private EncryptedRequestBean getPayWithCardReq(String msg) {
        PayWithCardAtMerchantRequest payWithCardReq = new PayWithCardAtMerchantRequest();
        payWithCardReq.setAmount(mAmount.getText().toString().trim());
        payWithCardReq.setPassword(msg);
        payWithCardReq.setComment("" + mComment.getText().toString().trim());
        // The merchant id is sent as a string here but as an int in the mobile money request.
        payWithCardReq.setMerchantId("" + mMerchant_id);
        payWithCardReq.setWalletUserId(PrefrenceUtil.getInstance(this).
                getInt("prefUserId", 0));
        payWithCardReq.setISD(getString(R.string.default_country_code));
        payWithCardReq.setServiceCategoryId(11);
        // The merchant name is sent both as the name and as the channel.
        payWithCardReq.setName(merchant_name);

        payWithCardReq.setChannel(merchant_name);

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, payWithCardReq));

        return encryptedRequestBean;
    }


    /**
     * This method will call get current balance api
     */
    private void getCurrentBalance(String msg) {

        // Refreshes the wallet balance from the server, caches it, and pays through
        // callPayServiceApi only when it covers the amount plus fee.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            AccVerifyTvReq accVerifyTvReq = new AccVerifyTvReq();
            accVerifyTvReq.setWalletUserId(PrefrenceUtil.getInstance(this).
                    getInt("prefUserId", 0));
            Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(accVerifyTvReq).toString());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, accVerifyTvReq));
            // The balance call takes no body.
            Call<String> call = RestClient.getApis(true).getCurrentBalance();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            String multi_login_msg = response.message();
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetCurrentAmountResponseBean getCurrentAmountResp = Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), GetCurrentAmountResponseBean.class);
                                // A null decrypted object or a false success flag falls to the
                                // generic error snackbar.
                                if (getCurrentAmountResp != null && getCurrentAmountResp.isIsSuccess()) {

                                    if (getCurrentAmountResp.getResult() != null && getCurrentAmountResp.getResult().getCurrentBalance() != null && getCurrentAmountResp.getResult().getCurrentBalance().length() > 0) {

                                        // Stored under prefCurrentBalance, the same key read by
                                        // initializeUi and by the shortfall calculation.
                                        PrefrenceUtil.getInstance(PayServiceActivityMerchant.this).writeString("prefCurrentBalance", getCurrentAmountResp.getResult().getCurrentBalance());
                                        try {
                                            Double currentAmount = Double.parseDouble(getCurrentAmountResp.getResult().getCurrentBalance());
                                            Double total = refreshCommissionUi(mAmount.getText().toString().trim());
                                            // E.g. balance 103.00 against total 103.00 passes
                                            // because the check is >=, while 102.99 shows the
                                            // insufficient-balance snackbar.
                                            if (currentAmount >= total) {
                                                callPayServiceApi(msg);
                                            } else {
                                                Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
                                            }

                                        } catch (Exception e) {
                                            // A balance string that is not a number ends up here,
                                            // giving a specific message rather than falling to the
                                            // outer catch.
                                            Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
                                        }
                                    } else {
                                        // A missing or empty balance blocks the payment with its
                                        // own message.
                                        Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_should_not_null));
                                    }
                                } else {
                                    Utility.showSnackbarMessage(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                                }
                            } else {
                                Utility.showSnackbarMessage(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.msg_something_went_wrong));

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivityMerchant.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Picker results and mobile money provider results both return here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utility.hideKeyboard(this);
        // The picker branch needs data to be present but does not check the result code.
        if (requestCode == REQUEST_MERCHANT_CODE) {

            if (data != null) {
                // The name and id come from the picker's extras; a missing id leaves 0, which
                // later fails validation.
                merchant_name = data.getStringExtra("merchant_list_result");
                mMerchant_id = data.getIntExtra("merchant_id", 0);
                mSelectName.setText(merchant_name);
                // Rates are reloaded before recomputing because they depend on the new
                // mMerchant_id.
                mRate = getCommissionRate();
                mBenchMark = getBenchMarkRate();
                mFlatCharges = getFlatChargeRate();
                refreshCommissionUi(mAmount.getText().toString());

            }

        } else if (requestCode == 108 && resultCode == RESULT_OK) {
            // Request 108 with RESULT_OK passes provider data to the current mobile money dialog,
            // if one has been created.
            if (data != null && dialogPayByMoMo != null) {
                dialogPayByMoMo.setServiceProviderData(data);
            }
        }


    }

    /**
     * Parses the cached commission JSON and returns the percentage of the first item with service
     * id 11 and merchant id equal to mMerchant_id; returns 0.0 when the cache is empty or nothing
     * matches.
     */
    private double getCommissionRate() {
        ServiceCommissionResponse serviceCommissionResponse = null;
        String pref_service_commission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        double rate = 0.0;
        if (pref_service_commission != null && !pref_service_commission.isEmpty()) {
            serviceCommissionResponse = new Gson().fromJson(pref_service_commission, ServiceCommissionResponse.class);
            //Get commission percentage for this merchant from the saved server response
            for (ServiceCommissionResponse.ResultItem res : serviceCommissionResponse.getResult()) {
                if (res.getServiceId() == 11 && res.getMerchantId() == mMerchant_id) {
                    return res.getPercentage();
                }
            }
        }
        return rate;
    }

    /**
     * Same scan as getCommissionRate, returning the matched item's benchmark charge, or 0.0.
     */
    private double getBenchMarkRate() {
        ServiceCommissionResponse serviceCommissionResponse = null;
        String pref_service_commission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");

        // The JSON is parsed again on every call, so each rate refresh parses it three times.
        if (pref_service_commission != null && !pref_service_commission.isEmpty()) {
            serviceCommissionResponse = new Gson().fromJson(pref_service_commission, ServiceCommissionResponse.class);
            //Get benchmark charges for this merchant from the saved server response
            for (ServiceCommissionResponse.ResultItem res : serviceCommissionResponse.getResult()) {
                if (res.getServiceId() == 11 && res.getMerchantId() == mMerchant_id) {
                    return res.getBenchmarkCharges();
                }
            }
        }
        return 0.0;
    }

    /**
     * Same scan again, returning the matched item's flat charge, or 0.0.
     */
    private double getFlatChargeRate() {
        ServiceCommissionResponse serviceCommissionResponse = null;
        String pref_service_commission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");

        if (pref_service_commission != null && !pref_service_commission.isEmpty()) {
            serviceCommissionResponse = new Gson().fromJson(pref_service_commission, ServiceCommissionResponse.class);
            //Get flat charges for this merchant from the saved server response
            for (ServiceCommissionResponse.ResultItem res : serviceCommissionResponse.getResult()) {
                if (res.getServiceId() == 11 && res.getMerchantId() == mMerchant_id) {
                    return res.getFlatCharges();
                }
            }
        }
        return 0.0;
    }

    /**
     * Clearing the field hides the fee panel; otherwise the fee is recomputed in onTextChanged and
     * again in afterTextChanged after reloading rates, so the rates follow the cache on every
     * edit.
     */
    private TextWatcher getEdtAmountTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the panel instead of showing a zero fee.
                if (s.length() == 0) {
                    mLayoutComisssion.setVisibility(View.GONE);
                } else {
                    refreshCommissionUi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rates are reloaded here so a cache written after the merchant was chosen is
                // picked up on the next edit.
                if (s.toString() != null && !s.toString().isEmpty()) {
                    mRate = getCommissionRate();
                    mBenchMark = getBenchMarkRate();
                    mFlatCharges = getFlatChargeRate();
                    refreshCommissionUi(s.toString());
                }
            }
        };
    }

    /**
     * Fee = amount / 100 × mRate + mBenchMark + mFlatCharges, and total = amount + fee. Both are
     * shown to 2 places and the total is returned rounded, e.g. 250 at rate 2 with benchmark 0 and
     * flat 1 gives a 6.00 fee and 256.00 total.
     */
    private double refreshCommissionUi(String amountText) {
        double amount = 0.0;
        try {
            // Text that cannot be parsed, such as a lone ".", skips the view updates and returns
            // 0.0, because amount still holds its initial value.
            amount = Double.parseDouble(amountText.toString().trim());
            mLayoutComisssion.setVisibility(View.VISIBLE);
            double commission = ((amount / 100) * mRate) + mBenchMark + mFlatCharges;
            double total = amount + commission;
            // Locale.US keeps a dot separator so these labels can be parsed back in
            // callPasswordDialog.
            mTvFeeAmount.setText("" + String.format(Locale.US, "%.2f", commission));
            mTvPayableAmount.setText("" + String.format(Locale.US, "%.2f", total));
            return Double.parseDouble(String.format(Locale.US, "%.2f", total));
        } catch (Exception e) {
            e.printStackTrace();
            return amount;
        }
    }

    /**
     * For call Service Commission list api
     */
    public void serviceCommissionListApi() {

        // Fetches the commission list, stores it as JSON under prefServiceCommission for the rate
        // lookups, and only then calls callRecentReceiverApi; a false success flag logs the
        // message and skips the recent list.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            Call<String> call = RestClient.getApis(true).serviceCommissionList();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            String multi_login_msg = response.message();
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse commissionResponse =
                                        Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), ServiceCommissionResponse.class);

                                if (commissionResponse.isIsSuccess()) {

                                    Lg.e("commissionResponse", commissionResponse.toString());

                                    // Re-serialised with Gson so the three rate lookups can parse
                                    // it back into ServiceCommissionResponse.
                                    PrefrenceUtil.getInstance(PayServiceActivityMerchant.this).writeString("prefServiceCommission", new Gson().toJson(commissionResponse).toString());
                                    callRecentReceiverApi();

                                } else {
                                    Lg.e("commissionResponse", commissionResponse.getMessage());

                                }

                            }
                        } else {
                            // Failed HTTP responses go to ErrorUtils with the screen's anchor
                            // view.
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivityMerchant.this, response.errorBody().string(), mParent);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }


    /**
     * For calling PayService Api
     */
    private void callPayServiceApi(String msg) {
        // Wallet payment: sends the amount, password, comment and merchant id; status 200 with
        // success opens PaymentSuccessActivity and closes this screen.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            CommonRequestBean bean = new CommonRequestBean();
            bean.setAmount(mAmount.getText().toString().trim());
            bean.setPassword(msg);
            bean.setComment("" + mComment.getText().toString().trim());
            bean.setMerchantId("" + mMerchant_id);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, bean));
            Call<String> call = RestClient.getApis(true).getPayMerchantService(encryptedRequestBean);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {

                            String multi_login_msg = response.message();
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, "" + multi_login_msg);

                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ManagePaymentRequestResponse paymentRequestResponse =
                                        Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), ManagePaymentRequestResponse.class);

                                // A decrypted 401 shows the multi-login dialog; any status other
                                // than 200 shows the server message with a Dismiss action.
                                if (paymentRequestResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this, paymentRequestResponse.getMessage());
                                } else if (paymentRequestResponse.getStatus() == 200) {
                                    // A 200 without success gives no feedback beyond the progress
                                    // dialog closing.
                                    if (paymentRequestResponse.isSuccess()) {
                                        Intent paymentSuccess = new Intent(PayServiceActivityMerchant.this, PaymentSuccessActivity.class);
                                        paymentSuccess.putExtra("paymentMerchantSuccessData", paymentRequestResponse.getResult());
                                        startActivity(paymentSuccess);
                                        finish();
                                    }
                                } else {
                                    // This activity is passed as the click listener for the
                                    // Dismiss action.
                                    Utility.showSnackBarWithActionButton(PayServiceActivityMerchant.this, mParent, paymentRequestResponse.getMessage(), getString(R.string.dismiss), PayServiceActivityMerchant.this
                                    );
                                }

                            } else {
                                // An empty body gets the generic message with the same Dismiss
                                // action.
                                Utility.showSnackBarWithActionButton(PayServiceActivityMerchant.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceActivityMerchant.this
                                );
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivityMerchant.this, response.errorBody().string(), mParent);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    showHideProgressDialog(false);
                    throwable.printStackTrace();
                }
            });
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Checks the merchant before the amount and reports only the first failure; whether the amount
     * is empty is judged by ValidHelper.
     */
    private boolean isAllValidate() {
        ValidHelper validHelper = new ValidHelper(this);

        // A merchant id of 0 means none has been picked yet.
        if (mMerchant_id <= 0) {
            Utility.showSnackbarMessage(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.validation_msg_invalid_merchant));
            return false;
        }else if (validHelper.isTextFieldEmpty(mAmount)) {
            // An amount error is shown on the field itself, while a merchant error uses a
            // snackbar.
            Utility.showError(mAmount, getResources().getString(R.string.validation_msg_empty_amount));
            return false;
        }

        return true;
    }

    /**
     * Called by the recent transaction list with a value in the form "name,id". The name updates
     * the label and the merchant name, and the id selects the merchant whose rates are then loaded.
     */
    @Override
    public void isdCallInterface(String selectName) {
        // Only the first two comma parts are used; e.g. "Shop,42" sets the label and name to Shop
        // and mMerchant_id to 42.
        if (selectName != null && !selectName.isEmpty()) {
            String[] benefData = selectName.split(",");

            // An empty name part keeps the previous label and name.
            if (benefData[0] != null && !benefData[0].isEmpty()) {
                mSelectName.setText(benefData[0]);
                merchant_name = benefData[0];
            }
            if (benefData[1] != null && !benefData[1].isEmpty()) {
                mMerchant_id = Integer.parseInt(benefData[1]);
            }
                // The rates are always reloaded and the fee recomputed, even when only the name
                // changed.
                mRate = getCommissionRate();
                mBenchMark = getBenchMarkRate();
                mFlatCharges = getFlatChargeRate();
                refreshCommissionUi(mAmount.getText().toString());

        }
    }

    /**
     * Writes the static flag read by callPasswordDialog, so it applies to every instance.
     */
    public void setAuthValue(Boolean authMerchantValue) {
        authMerchant = authMerchantValue;
    }

    // for radio buttons
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Selecting mobile money creates a new DialogPayByMoMo each time, replacing any earlier
        // one; its result comes back through listenerDialog.
        if(checkedId == R.id.momo_card_bttn) {
            if(momoCardButton.isChecked()){
                dialogPayByMoMo = new DialogPayByMoMo(this,this,this);
            }

        }

    }

    /**
     * Receives the mobile money dialog's outcome, either a smart number choice or provider and
     * mobile details.
     */
    @Override
    public void listenerDialog(AddMoneyPayByMoMoReq addMoneyRequest, boolean smartnumber) {
        if(smartnumber){
            // A smart number choice switches the selection to the smart account button, which
            // routes submit to a wallet payment.
            smartAccRadioBttn.setChecked(true);
        }else{
            // Invalid details leave any previously kept addMoneyRequest in place.
            if(validateProviderAndMobile(addMoneyRequest.getmChannel(),addMoneyRequest.getMobileNumber())){
                this.addMoneyRequest=addMoneyRequest;
            }
        }
    }

    /**
     * True only when both strings are non-null and non-empty.
     */
    private boolean validateProviderAndMobile(String mChannel, String mobileNumber) {
        if (mChannel != null && mobileNumber != null && !mChannel.isEmpty() && !mobileNumber.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
