/*
 * Collects bank, account, holder name and amount for a transfer to a bank account, shows the fee
 * as the amount is typed, and sends the payment by the method the user picks. On start it loads
 * the bank list and recent receivers. Each time it starts it caches the commission table in
 * preferences. Picking a bank or editing the amount re-reads that cache for the selected bank's
 * code into mRate, mBenchMark and mFaltCharges, which feed the fee display, the wallet balance
 * check and the analytics revenue. The send button validates the form, then shows a password
 * prompt, or an OK/Cancel dialog when bankAuth is set. After that it routes by the checked radio
 * button. The two card options, mobile money and the wallet each have their own endpoint, and the
 * wallet path checks the balance first.
 */
package com.app.ezeepay.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.adapters.SelectBankSpinnerAdapter;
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
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetBankListResponse;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.LookUpRequest;
import com.app.ezeepay.model.LookUpResponse;
import com.app.ezeepay.model.PayWithCardResponse;
import com.app.ezeepay.model.PayWithMoMoResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.TTBCardPayRequest;
import com.app.ezeepay.model.TTBPayByMoMoRequest;
import com.app.ezeepay.model.TransferToBankReq;
import com.app.ezeepay.model.TransferToBankResponse;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.app.ezeepay.utils.customdialog.DialogPayByMoMo;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferToBankActivity extends BaseActivity
        implements View.OnClickListener,IsdCallInterface, RadioGroup.OnCheckedChangeListener, DialogPayByMoMo.DialogListener {

    /**
     * ISD part of the "keyMobileNumber" extra: the text before the first comma after decoding.
     */
    private String mIsdCode = "";

    /**
     * Number part of the "keyMobileNumber" extra: the second comma-separated piece.
     */
    private String mPhoneNumber = "";

    /**
     * Created with null data in initializeUi so the spinner has an adapter at once.
     * handleBankListData fills it later through setData.
     */
    SelectBankSpinnerAdapter mBankSpinnerAdapter;
    private TextView mTvPickContacts;
    private LinearLayout mParent;
    /**
     * Passed to AskPermission when the contact-pick view is tapped.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 202;
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_CONTACT = 201;
    Spinner mSpinnerBank;
    EditText mMobileNumber;
    EditText mEditAmount;

    EditText mEditholderName;
    EditText mEditaccountNumber;
    EditText mEditswiftCode;
    EditText mEditBankAddress;
    /**
     * Trimmed name of the selected bank, empty until a bank at a position other than 0 is picked.
     * It is sent as the channel in the look-up request and the mobile-money request.
     */
    private String mBankName = "";

    //commission
    private LinearLayout mLayoutComisssion;
    TextView mTvFee, mTvFeeAmount, mTvPayable, mTvPayableAmount;
    /**
     * Symbol appended to the fee and net-payable labels only. The amounts themselves are formatted
     * without it.
     */
    private String mCurrency;
    /**
     * The three parts of the service charge, computed as amount / 100 * mRate + mBenchMark +
     * mFaltCharges. Each is 0 when the cached table has no entry for service 6 and mBankCode.
     */
    private double mRate, mBenchMark, mFaltCharges;
    /**
     * Bank code of the selected spinner item. It is the key the three commission getters match
     * against; it is null until a bank is chosen, which makes them all return 0.
     */
    private String mBankCode;
    private RecyclerView recyclerView;
    private RecentTransactionAdapter mAdapter;

    /**
     * Static, so one value is shared by every instance of this activity in the process and
     * outlives any single screen. When true, ShowConfirmationDialog skips the password prompt and
     * passes passNull as the password.
     */
    private static boolean bankAuth = false;
    /**
     * Copied from the selected bank item. When true the mobile-number field is shown and its text
     * is sent in the wallet transfer request.
     */
    private boolean isAdditional;
    /**
     * Replaced each time the mobile-money radio button becomes checked. A result for request code
     * 108 is handed to it if it exists.
     */
    private DialogPayByMoMo dialogPayByMoMo;
    RadioGroup radioGroup;
    /**
     * Never assigned, so it stays null. It is the password passed on the bankAuth path.
     */
    private String passNull;
    RadioButton cardPayRadioBttn,creditDebitCardBttn2;
    RadioButton smartPayRadioBttn;
    RadioButton momoCardButton;
    /**
     * Source-of-funds details chosen in the mobile-money dialog. Set only when provider and mobile
     * are both non-empty, and read by getPayWithMoMoReq; it stays null until then.
     */
    private AddMoneyPayByMoMoReq addMoneyRequest;
    private int addMoneyChannelId;
    private String addMoneyChannel = "";
    private String addMoneyMobile = "";

    int mServiceId,mWalletServiceId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_to_bank;
    }

    /**
     * Binds all views first, because the listeners and the network calls below use mParent and the
     * fields. It then handles an optional prefilled account from the intent and starts the
     * bank-list and recent-receiver requests together.
     */
    @Override
    public void initializeUi() {
        setUpToolbar(getResources().getString(R.string.transfer_to_bank), R.drawable.back, true);

        mCurrency = "₵";
        mTvPickContacts = (TextView) findViewById(R.id.pay_money_detail_phone_pick);
        mParent = (LinearLayout) findViewById(R.id.activity_transfer_to_bank);
        mSpinnerBank = (Spinner) findViewById(R.id.spinner_select_bank);
        // Position 0 of this spinner is treated as no bank: the selection listener ignores it, and
        // isValidFields rejects it.
        mBankSpinnerAdapter = new SelectBankSpinnerAdapter(this, null);
        mSpinnerBank.setAdapter(mBankSpinnerAdapter);
        mSpinnerBank.setOnItemSelectedListener(getBankSelectedListener());
        mMobileNumber = (EditText) findViewById(R.id.mobile_number_et);
        mEditAmount = (EditText) findViewById(R.id.transfer_bank_amount);
        recyclerView = findViewById(R.id.recent_transaction_view);
        // The amount field gets two watchers: this fee watcher, and the DecimalInputTextWatcher
        // added further down. Both run on every edit, in the order they were added.
        mEditAmount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEditAmount.addTextChangedListener(getEdtAmountTextChangeListener());

        mEditholderName = (EditText) findViewById(R.id.transfer_bank_account_holder_name);
        mEditholderName.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Looked up as an AutoCompleteTextView but held through the EditText type; only EditText
        // methods are used on it.
        mEditaccountNumber = (AutoCompleteTextView) findViewById(R.id.pay_money_detail_phone_number_et);
        mEditaccountNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        mEditswiftCode = (EditText) findViewById(R.id.transfer_bank_swift_code);
        mEditswiftCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        mEditBankAddress = (EditText) findViewById(R.id.transfer_bank_bank_address);
        mEditBankAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mLayoutComisssion = (LinearLayout) findViewById(R.id.layout_comission);
        mTvFee = (TextView) findViewById(R.id.tv_commission_fee);
        mTvFeeAmount = (TextView) findViewById(R.id.tv_commission_fee_amount);
        mTvPayable = (TextView) findViewById(R.id.tv_net_payable);
        mTvPayableAmount = (TextView) findViewById(R.id.tv_net_payable_amount);
        cardPayRadioBttn = (RadioButton)findViewById(R.id.credit_debit_card_bttn);
        smartPayRadioBttn = (RadioButton)findViewById(R.id.smart_account_card_bttn);
        momoCardButton = (RadioButton)findViewById(R.id.momo_card_bttn);
        creditDebitCardBttn2 = (RadioButton)findViewById(R.id.credit_debit_card_bttn_2);
        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        mTvFee.setText(getString(R.string.lbl_fee) + " (" + mCurrency + ") ");
        mTvPayable.setText(getString(R.string.lbl_net_payable) + " (" + mCurrency + ") ");
        mEditAmount.addTextChangedListener(new DecimalInputTextWatcher(mEditAmount, 2));
        mEditholderName.setVisibility(View.VISIBLE);
        mTvPickContacts.setOnClickListener(this);

        mEditaccountNumber.setHint(R.string.acc_no);

        Button mBtnSend = findViewById(R.id.transfer_bank_send_btn);
        TextView minAmountHeaderTv = findViewById(R.id.show_balance_header_balance_tv);
        TextView minAmountCurrentTv = findViewById(R.id.show_balance_currency_symbol_tv);
        Utility.setFontIconTypeFace(TransferToBankActivity.this, minAmountCurrentTv);
        // Shows the cached balance string, or empty text if none is stored. getCurrentBalance
        // rewrites this preference later without touching this header.
        minAmountHeaderTv.setText(PrefrenceUtil.getInstance(TransferToBankActivity.this).getString("prefCurrentBalance", ""));
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowConfirmationDialog();
            }
        });

        // The extra is expected as "<isd>,<number>", with "+" and "," possibly encoded as "%2B"
        // and "%2C". For example "%2B12%2C345" becomes "+12,345": mIsdCode is "+12", mPhoneNumber
        // is "345", and the field shows "+12 345". A value with no comma makes splitValue[1]
        // throw, which shows the invalid-QR alert and finishes the screen.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if ((extras.containsKey("keyMobileNumber"))) {
                try {
                    String numberCode = extras.getString("keyMobileNumber").replace("%2B", "+").replace("%2C", ",");
                    String splitValue[] = numberCode.split(",");
                    mIsdCode = splitValue[0];
                    mPhoneNumber = splitValue[1];
                    mEditaccountNumber.setText(numberCode.replace(",", " "));
                    // Making the field non-focusable locks the prefilled account. The bank
                    // listener checks isFocusable() so that changing bank does not clear it.
                    mEditaccountNumber.setFocusable(false);
                    mEditaccountNumber.setFocusableInTouchMode(false);

                } catch (Exception e) {
                    DialogUtil.showAlertDialog(this, getString(R.string.msg_invalid_qr_code));
                    e.printStackTrace();
                    finish();
                }
            }
        }

        // Both requests start at once, each showing the progress dialog and hiding it in its own
        // callback.
        getBankList();
        callRecentReceiverApi();

        mEditaccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // A look-up fires on every change once the text is longer than 8 characters, including
            // changes made by setText. Typing a 12-character account sends four look-ups, at
            // lengths 9, 10, 11 and 12. Clearing the field sends none.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // call lookup api

                if (s.length() > 8) {
                    callLookUpApi();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The commission table is refreshed each time the screen becomes visible and stored in
     * preferences. Rates are not recomputed when this response arrives; they are re-read only on
     * bank selection, amount edits or a picked contact.
     */
    @Override
    protected void onStart() {
        super.onStart();
        serviceCommissionListApi();
    }

    /**
     * Position 0 is skipped entirely, so choosing it leaves the previous bank code, name and rates
     * in place.
     */
    private AdapterView.OnItemSelectedListener getBankSelectedListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    GetBankListResponse.ResultItem mBankItem = (GetBankListResponse.ResultItem) mSpinnerBank.getSelectedItem();
                    try {
                        // A null bank code or bank name throws here and is caught. The rates below
                        // are then still recomputed using whatever mBankCode already held.
                        mBankCode = mBankItem.getBankCode().trim();
                        isAdditional = mBankItem.isAdditional();
                        mBankName = mBankItem.getBankName().trim();
                        mEditholderName.setEnabled(true);
                        // Changing bank clears the holder name and, unless it was locked from a scan,
                        // the account, since a looked-up name belongs to the previous bank.
                        mEditholderName.setText("");
                        if (mEditaccountNumber.isFocusable()) {
                            mEditaccountNumber.setText("");
                        }
                        // The holder-name field is visible in both branches. Only the
                        // mobile-number field depends on isAdditional.
                        if (isAdditional) {
                            mMobileNumber.setVisibility(View.VISIBLE);
                            mEditholderName.setVisibility(View.VISIBLE);
                        } else {
                            mEditholderName.setVisibility(View.VISIBLE);
                            mMobileNumber.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Rates must be re-read after mBankCode changes, or the fee would use the
                    // previous bank's entry. With an empty amount, refreshCommissionUi parses 0
                    // and still shows the layout, with the fee equal to benchmark plus flat
                    // charges.
                    mRate = getCommissionRate();
                    mBenchMark = getBenchMarkRate();
                    mFaltCharges = getFlatRates();
                    refreshCommissionUi(mEditAmount.getText().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    /**
     * Does nothing unless isValidFields passes. Otherwise the two blocks below pick the prompt by
     * bankAuth; only setAuthValue changes that flag, so only one block runs. Both use the same
     * routing: card, mobile money, card option 2, and otherwise the wallet path, which checks the
     * balance before transferring.
     */
    public void ShowConfirmationDialog() {

        if (isValidFields()) {


            Utility.hideSoftKeyBoard(this);
            // check authentication
            if (!bankAuth) {
                // The password typed here reaches only the mobile-money and wallet paths. Neither
                // card path sends a password.
                DialogUtil.showConfirmDialog(TransferToBankActivity.this, new IsdCallInterface() {
                    @Override
                    public void isdCallInterface(final String passwordConfirm) {
                        Utility.hideSoftKeyBoard(TransferToBankActivity.this);
                        if(cardPayRadioBttn.isChecked()){
                            callPayWithCardApi();
                        }else if (momoCardButton.isChecked()){
                            callPayWithMobileMoney(passwordConfirm);
                        }else if(creditDebitCardBttn2.isChecked()){
                            callPayWithCardOption2Api();
                        }
                        else {
                            getCurrentBalance(passwordConfirm);
                        }

                    }
                });
            }

            // On this path the password argument is passNull, which is null, for both the
            // mobile-money and wallet requests.
            if (bankAuth) {
                DialogUtil.showAlertDialogWithCallbackAndText(this, getString(R.string.you_sure_to_pay_), new OkCancelCallback() {
                    @Override
                    public void onOkClicked() {
                        Utility.hideSoftKeyBoard(TransferToBankActivity.this);
                        if(cardPayRadioBttn.isChecked()){
                            callPayWithCardApi();
                        }else if (momoCardButton.isChecked()){
                            callPayWithMobileMoney(passNull);
                        }else if(creditDebitCardBttn2.isChecked()){
                            callPayWithCardOption2Api();
                        }
                        else {
                            getCurrentBalance(passNull);
                        }


                    }

                    @Override
                    public void onCancelClicked() {

                    }
                }, getResources().getString(R.string.pay), getResources().getString(R.string.cancel));

            }
        }

    }

    /**
     * Sends the same request body as callPayWithCardApi, built by getPayWithCardReq, to a
     * different endpoint. Success opens AddWithMasterCardWebViewActivity with the result and
     * closes this screen. A status of 300 shows a message and closes on OK. Any other status shows
     * a snackbar and keeps the form.
     */
    private void callPayWithCardOption2Api() {
        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(TransferToBankActivity.this);
            RestClient.getApis(true).ttfPayByCreditCardOption2(getPayWithCardReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // The logout dialog does not stop processing. Since a 401 is not a
                        // successful response, the generic error snackbar below also appears.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyMasterCardResp mAddMoneyMasterCardResp = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), AddMoneyMasterCardResp.class);
                                // Needs both the success flag and status 200. A success flag with
                                // a null result does nothing and leaves the form open.
                                if (mAddMoneyMasterCardResp.isIsSuccess() && mAddMoneyMasterCardResp.getStatus() == 200) {
                                    Lg.e("AddMoney_response", mAddMoneyMasterCardResp.toString());
                                    if (mAddMoneyMasterCardResp.getResult() != null) {

                                        Intent intent = new Intent(TransferToBankActivity.this, AddWithMasterCardWebViewActivity.class);
                                        intent.putExtra("mastercardapidata", mAddMoneyMasterCardResp.getResult());
                                        intent.putExtra(
                                                AppConstants.PAY_SERVICE_HEADER,getString(R.string.transfer_to_bank));
                                        startActivity(intent);
                                        finish();
                                    }
                                } else if (mAddMoneyMasterCardResp.getStatus() == 300) {

                                    // Status 300 closes the screen once the user taps OK on the
                                    // message.
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), mAddMoneyMasterCardResp.getMessage() + "", new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });

                                } else {
                                    Utility.showSnackbarMessage(getContext(), mParent, mAddMoneyMasterCardResp.getMessage());
                                    Lg.e("pay_response", mAddMoneyMasterCardResp.getMessage());
                                }
                            }
                        } else {
                            Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.msg_something_went_wrong));
                        }
                    } catch (Exception ex) {
                        // Any exception, such as a null decrypted object, only hides the progress
                        // dialog; the user sees no message.
                        showHideProgressDialog(false);
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else {
            // Offline, no request is built or sent.
            Utility.showSnackBarWithActionButton(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false. Only
     * emptiness is tested, so an amount of "0" passes. The mobile-number field is not checked here
     * even when it is visible.
     */
    private boolean isValidFields() {
        ValidHelper mValidHelper = new ValidHelper(this);

        // Position 0 is the no-bank slot that the selection listener also skips.
        if (mSpinnerBank.getSelectedItemPosition() == 0) {
            Utility.showSnackbarMessage(this, mParent, getString(R.string.validation_msg_select_bank));
            return false;
        } else if (mValidHelper.isTextFieldEmpty(mEditaccountNumber)) {
            Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.error_account));
            return false;
        } else if (mValidHelper.isTextFieldEmpty(mEditholderName)) {
            Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.error_holder_name));
            return false;
        } else if (mValidHelper.isTextFieldEmpty(mEditAmount)) {
            Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.error_amount));
            return false;
        }
        return true;
    }

    /**
     * Looks up the account holder name for the typed account and selected bank. A success with a
     * non-null account name fills and disables the holder-name field. An unsuccessful response
     * shows its message, and a status of 401 in the body opens the logout dialog.
     */
    private void callLookUpApi() {

        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(false);
            RestClient.getApis(true).callLookUpApi(getLookUpApiRequest()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }
                        if (response.isSuccessful() && (response.body() != null)) {
                            LookUpResponse mLookUpResponse = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), LookUpResponse.class);
                            // A body status other than 200 or 401 is ignored silently.
                            if (mLookUpResponse.getStatus() == 200) {
                                if (mLookUpResponse.isSuccess()) {
                                    if ((mLookUpResponse.getResult() != null) && (mLookUpResponse.getResult() != null) && (mLookUpResponse.getResult().getAccountName() != null)) {
                                        // Disabling keeps the looked-up name from being edited.
                                        // Selecting a bank re-enables the field and clears it.
                                        mEditholderName.setEnabled(false);
                                        mEditholderName.setText(mLookUpResponse.getResult().getAccountName() + "");
                                    }
                                } else {
                                    Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, mLookUpResponse.getMessage());
                                }
                            } else if (mLookUpResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, mLookUpResponse.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else {
            Utility.showSnackBarWithActionButton(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    //Look Up Api Request
    private EncryptedRequestBean getLookUpApiRequest() {
        // The channel is the bank name, not its code, and it is "" if no bank has been picked yet.
        // The request is AES-encrypted into the bean's request field.
        LookUpRequest mRequest = new LookUpRequest();
        mRequest.setChannel(mBankName + "");
        mRequest.setAccount(mEditaccountNumber.getText().toString().trim() + "");
        mRequest.setServiceCategoryId(6L);
        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mRequest));
        return mEncryptedRequestBean;
    }

    /**
     * Unlike the other requests, this one runs without a connectivity check; offline, onFailure
     * just hides the progress dialog.
     */
    private void callRecentReceiverApi() {

        Utility.hideKeyboard(TransferToBankActivity.this);
        showHideProgressDialog(true);
        RecentReceiverRequest mRequest = new RecentReceiverRequest();
        // The user id falls back to 0 when no id is stored.
        mRequest.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        mRequest.setServiceId(6L);

        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mRequest));

        RestClient.getApis(true).getRecentTransactionApiList(mEncryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                    }

                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            RecentReceiverResponse mRecentReceiverResponse = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), RecentReceiverResponse.class);
                            if (mRecentReceiverResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, mRecentReceiverResponse.getMessage());

                            } else {
                                if (mRecentReceiverResponse.getStatus() == 200) {
                                    if (mRecentReceiverResponse.isIsSuccess()) {
                                        // A null or empty list leaves the recycler without an
                                        // adapter.
                                        if ((mRecentReceiverResponse.getResult() != null) && !mRecentReceiverResponse.getResult().isEmpty()) {
                                            setUpRecyclerView(mRecentReceiverResponse.getResult());
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // Error bodies are reported against the pay_money_parent view rather than
                        // mParent.
                        ErrorUtils.handleErrorBodyResponse(TransferToBankActivity.this, response.errorBody().string(), findViewById(R.id.pay_money_parent));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
            }
        });

    }

    /**
     * Builds a horizontal list with adapter mode 2.
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> resultBeanList) {

        mAdapter = new RecentTransactionAdapter(getContext(), resultBeanList,2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The activity registers itself, so a tapped receiver arrives in isdCallInterface.
        mAdapter.setRecyclerClickListener(this);
    }


    /**
     * Receives a value from a tapped recent receiver. A null or empty value is ignored.
     */
    @Override
    public void isdCallInterface(String passwordConfirm) {

        // Setting the text fires the account watcher, so a value longer than 8 characters triggers
        // a look-up.
        if ((passwordConfirm != null) && (!passwordConfirm.isEmpty())) {
            // for recent transaction
            mEditaccountNumber.setText(passwordConfirm + "");
            mEditaccountNumber.setSelection(passwordConfirm.trim().length());
            return;
        }




    }

    /**
     * onTextChanged hides the fee layout for empty text and otherwise recomputes the fee.
     * afterTextChanged recomputes, re-reads the three rates from preferences, and recomputes
     * again. As a result, the final display for each edit uses the latest cached rates for the
     * current bank.
     */
    private TextWatcher getEdtAmountTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // afterTextChanged skips empty text, so clearing the amount leaves the layout
                // hidden.
                if (s.length() == 0) {
                    mLayoutComisssion.setVisibility(View.GONE);
                } else {
                    refreshCommissionUi(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit parses the cached commission JSON three times, once per
                // getter.
                if ((s.toString() != null) && (!s.toString().isEmpty())) {
                    refreshCommissionUi(s.toString());

                    mRate = getCommissionRate();
                    mBenchMark = getBenchMarkRate();
                    mFaltCharges = getFlatRates();
                    refreshCommissionUi(s.toString());
                }
            }
        };
    }

    /**
     * Parses the amount, shows the fee and the net payable, and returns the payable rounded to two
     * decimals. Example: amount 200, rate 1.5, benchmark 0.5, flat 1 gives 200 / 100 * 1.5 = 3, a
     * fee of 3 + 0.5 + 1 = 4.5 and a payable of 204.5. It shows "+4.50" and "+204.50" and returns
     * 204.5.
     */
    private double refreshCommissionUi(String s) {
        double mServiceCharge, mAmount;
        try {
            // Text that is not a number, including "", is treated as 0, so the fee shown is
            // benchmark plus flat charges.
            mAmount = Double.parseDouble(s.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            mAmount = 0;
        }
        mLayoutComisssion.setVisibility(View.VISIBLE);
        // Dividing by 100 makes mRate a percentage of the amount.
        mServiceCharge = (mAmount / 100 * mRate) + mBenchMark+mFaltCharges;
        double mNetPayable = mAmount + mServiceCharge;
        mTvFeeAmount.setText("+" + String.format("%.2f", mServiceCharge));
        mTvPayableAmount.setText("+" + String.format("%.2f", mNetPayable));
        // The returned value is rounded the same way as the displayed one, so the balance check
        // compares against exactly what the user saw. The value is formatted with a fixed locale
        // so the parse works whatever the device decimal separator.
        return Double.parseDouble(String.format(Locale.US, "%.2f", mNetPayable));
    }

    /**
     * Parses the cached table and returns the percentage of the first entry whose service id is 6
     * and whose bank code equals mBankCode. It returns 0 when there is no cache or no match, and a
     * null mBankCode never matches.
     */
    private double getCommissionRate() {
        String mJsonServiceCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if ((mJsonServiceCommission != null) && (!mJsonServiceCommission.isEmpty())) {
            ServiceCommissionResponse mServiceCommissionResponse = new Gson().fromJson(mJsonServiceCommission, ServiceCommissionResponse.class);
            // Iteration follows the table's order, so a duplicate bank entry for service 6 is
            // never reached.
            for (ServiceCommissionResponse.ResultItem mServiceCommission : mServiceCommissionResponse.getResult()) {
                if ((mServiceCommission.getServiceId() == 6) && (mServiceCommission.getBankCode().equals(mBankCode))) {
                    return mServiceCommission.getPercentage();
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup as getCommissionRate, returning the benchmark charges instead.
     */
    private double getBenchMarkRate() {
        String mJsonServiceCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if ((mJsonServiceCommission != null) && (!mJsonServiceCommission.isEmpty())) {
            ServiceCommissionResponse mServiceCommissionResponse = new Gson().fromJson(mJsonServiceCommission, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem mServiceCommission : mServiceCommissionResponse.getResult()) {
                if ((mServiceCommission.getServiceId() == 6) && (mServiceCommission.getBankCode().equals(mBankCode))) {
                    return mServiceCommission.getBenchmarkCharges();
                }
            }
        }
        return 0;
    }
    /**
     * Same lookup again, returning the flat charges.
     */
    private double getFlatRates() {
        String mJsonServiceCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if ((mJsonServiceCommission != null) && (!mJsonServiceCommission.isEmpty())) {
            ServiceCommissionResponse mServiceCommissionResponse = new Gson().fromJson(mJsonServiceCommission, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem mServiceCommission : mServiceCommissionResponse.getResult()) {
                if ((mServiceCommission.getServiceId() == 6) && (mServiceCommission.getBankCode().equals(mBankCode))) {
                    return mServiceCommission.getFlatCharges();
                }
            }
        }
        return 0;
    }

    /**
     * Fetches and decrypts the bank list and loads it into the spinner through handleBankListData.
     * An unsuccessful flag shows the server message, and an error body goes to ErrorUtils.
     */
    public void getBankList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(TransferToBankActivity.this);
            RestClient.getApis(true).getBankList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetBankListResponse mGetBankListResponse = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), GetBankListResponse.class);
                                if (mGetBankListResponse.isIsSuccess()) {
                                    Lg.e("bank_list_response", mGetBankListResponse.toString());
                                    handleBankListData(mGetBankListResponse);
                                } else {
                                    Lg.e("pay_response", mGetBankListResponse.getMessage());
                                    Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, mGetBankListResponse.getMessage());
                                }
                            } else {
                                // The snackbar action is routed to this activity's onClick, which
                                // acts only on the contact-pick view id.
                                Utility.showSnackBarWithActionButton(TransferToBankActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), TransferToBankActivity.this);
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(TransferToBankActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else {
            Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Runs without a progress dialog. Only a successful response overwrites the cache, so a
     * failure keeps the previous table and network errors are dropped silently.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(TransferToBankActivity.this);
            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse mServiceCommissionResponse = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), ServiceCommissionResponse.class);
                                if (mServiceCommissionResponse.isIsSuccess()) {
                                    Lg.e("commissionResponse", mServiceCommissionResponse.toString());
                                    // Stored as re-serialised JSON under "prefServiceCommission",
                                    // the key all three rate getters read.
                                    PrefrenceUtil.getInstance(TransferToBankActivity.this).writeString("prefServiceCommission", new Gson().toJson(mServiceCommissionResponse).toString());
                                } else {
                                    Lg.e("commissionResponse", mServiceCommissionResponse.getMessage());
                                }
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(TransferToBankActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

        } else {
            Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Fetches the wallet balance, caches it, and continues to transferToBankApi only if the
     * balance covers the net payable. For example, a balance of "204.50" against a payable of
     * 204.5 proceeds, while "204.49" shows the insufficient-balance message.
     */
    private void getCurrentBalance(final String passwordConfirm) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            AccVerifyTvReq mAccVerifReq = new AccVerifyTvReq();
            mAccVerifReq.setWalletUserId(PrefrenceUtil.getInstance(TransferToBankActivity.this).getInt("prefUserId", 0));
            Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(mAccVerifReq).toString());
            EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
            mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(TransferToBankActivity.this, mAccVerifReq));
            // The balance endpoint is called with no arguments.
            RestClient.getApis(true).getCurrentBalance().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetCurrentAmountResponseBean mGetCurrentAmountResponseBean = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                                if (mGetCurrentAmountResponseBean != null && mGetCurrentAmountResponseBean.isIsSuccess()) {

                                    // A missing or empty balance shows a message and stops before
                                    // any comparison.
                                    if (mGetCurrentAmountResponseBean.getResult() != null && mGetCurrentAmountResponseBean.getResult().getCurrentBalance() != null && mGetCurrentAmountResponseBean.getResult().getCurrentBalance().length() > 0) {


                                        PrefrenceUtil.getInstance(TransferToBankActivity.this).writeString("prefCurrentBalance", mGetCurrentAmountResponseBean.getResult().getCurrentBalance());
                                    } else {
                                        Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_should_not_null));
                                        return;
                                    }
                                    try {
                                        // refreshCommissionUi recomputes the payable with the
                                        // current rates and also refreshes the displayed fee. A
                                        // balance string that is not a number lands in the catch
                                        // below.
                                        if (Double.parseDouble(mGetCurrentAmountResponseBean.getResult().getCurrentBalance()) >= refreshCommissionUi(mEditAmount.getText()
                                                .toString().trim()))
                                            // check payment method, if balance available or not
                                            checkPaymentMethod(passwordConfirm);
                                        else
                                            Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
                                    } catch (Exception e) {
                                        Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
                                    }

                                } else {
                                    Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                                }
                            } else {
                                Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(TransferToBankActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Forwards straight to transferToBankApi with the same password.
     */
    private void checkPaymentMethod(String passwordConfirm) {
        transferToBankApi(passwordConfirm);
    }

    /**
     * Sends the mobile-money payment built by getPayWithMoMoReq with the given password, which is
     * null on the bankAuth path.
     */
    private void callPayWithMobileMoney(final String passwordConfirm) {
        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(TransferToBankActivity.this);
            RestClient.getApis(true).callPayWithMoMoApi(getPayWithMoMoReq(passwordConfirm)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }
                        // Non-successful responses get no message here beyond the 401 logout
                        // dialog.
                        if (response.isSuccessful() && (response.body() != null)) {
                            handlePayWithMomoResponse(response);
                        }

                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else {
            Utility.showSnackBarWithActionButton(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Status 200 with success and a result opens PaymentSuccessActivity and closes this screen.
     * Status 200 without success, or any status other than 401, shows the message and closes on
     * OK. A 401 opens the logout dialog and keeps the form.
     */
    private void handlePayWithMomoResponse(Response<String> response) {
        PayWithMoMoResponse mPayWithMoMoResponse = Utility.getDecryptedObject(this, response.body(), PayWithMoMoResponse.class);
        // A success with a null result falls through and nothing happens.
        if (mPayWithMoMoResponse.getStatus() == 200) {
            if (mPayWithMoMoResponse.isIsSuccess()) {
                if (mPayWithMoMoResponse.getResult() != null) {
                    Intent intent = new Intent(TransferToBankActivity.this, PaymentSuccessActivity.class);
                    intent.putExtra("paywithmomodata", mPayWithMoMoResponse.getResult());
                    startActivity(intent);
                    finish();
                }

            } else {
                DialogUtil.showAlertDialogWithOkButton(getContext(), mPayWithMoMoResponse.getMessage(), new OkCallback() {
                    @Override
                    public void onOkClicked() {
                        finish();
                    }
                });
            }
        } else if (mPayWithMoMoResponse.getStatus() == 401) {
            Utility.showMultiLoginLogoutDialog(this, mPayWithMoMoResponse.getMessage());
        } else {
            DialogUtil.showAlertDialogWithOkButton(getContext(), mPayWithMoMoResponse.getMessage(), new OkCallback() {
                @Override
                public void onOkClicked() {
                    finish();
                }
            });
        }
    }

    /**
     * The destination comes from the form and the source from addMoneyRequest. While
     * addMoneyRequest is null, channelFrom and mobileNoFrom are left unset.
     */
    private EncryptedRequestBean getPayWithMoMoReq(String mPassTxt) {
        TTBPayByMoMoRequest bean = new TTBPayByMoMoRequest();
        bean.setServiceCategory("TransferToBank");
        bean.setBeneficiaryName(mEditholderName.getText().toString().trim());
        bean.setServiceCategoryId(6);
        bean.setAmount(mEditAmount.getText().toString().trim());
        bean.setDestAcctNumber(mEditaccountNumber.getText().toString().trim());
        bean.setDestBankCode(mBankCode);
        bean.setISD(getString(R.string.default_country_code));
        bean.setPassword(mPassTxt);
        bean.setComment("");
        bean.setWalletUserId(PrefrenceUtil.getInstance(TransferToBankActivity.this).getInt("prefUserId", 0));

        // Source category 3 and target category 6 are fixed.
        bean.setServiceCategoryIdFrom(3);
        if (addMoneyRequest != null) {
            bean.setChannelFrom(addMoneyRequest.getmChannel());
        }
        bean.setChannel(mBankName);
        // With a voucher, the source mobile is sent as "<mobile>,<voucher>"; for example mobile
        // "0123" and voucher "77" give "0123,77".
        if (addMoneyRequest != null && addMoneyRequest.getVoucherCode() != null && !addMoneyRequest.getVoucherCode().isEmpty()) {
            bean.setMobileNoFrom(addMoneyRequest.getMobileNumber() + "," + addMoneyRequest.getVoucherCode());
        } else {
            if (addMoneyRequest != null) {
                bean.setMobileNoFrom(addMoneyRequest.getMobileNumber());
            }
        }
        EncryptedRequestBean mEncryptedReq = new EncryptedRequestBean();
        mEncryptedReq.setRequest(Utility.getAESEncryptedString(TransferToBankActivity.this, bean));
        return mEncryptedReq;
    }

    /**
     * Sends a card payment. Status 200 with success and a non-empty URL hands that URL to
     * Utility.loadWebPageFromHtml and closes this screen. Other outcomes mirror
     * handlePayWithMomoResponse.
     */
    private void callPayWithCardApi() {
        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(TransferToBankActivity.this);
            RestClient.getApis(true).callTBBPayWithCardApi(getPayWithCardReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }
                        if (response.isSuccessful() && (response.body() != null)) {
                            PayWithCardResponse mPayWithCardResponse = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), PayWithCardResponse.class);
                            if (mPayWithCardResponse.getStatus() == 200) {
                                if (mPayWithCardResponse.isIsSuccess()) {
                                    // A success whose URL is null or empty does nothing, and the
                                    // form stays open.
                                    if (mPayWithCardResponse.getResult() != null && mPayWithCardResponse.getResult().getUrl() != null && !mPayWithCardResponse.getResult().getUrl().isEmpty()) {
                                        Utility.loadWebPageFromHtml(getContext(), mPayWithCardResponse.getResult().getUrl(),getString(R.string.transfer_to_bank));
                                        finish();
                                    }

                                } else {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), mPayWithCardResponse.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                }
                            } else if (mPayWithCardResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, mPayWithCardResponse.getMessage());
                            } else {
                                DialogUtil.showAlertDialogWithOkButton(getContext(), mPayWithCardResponse.getMessage(), new OkCallback() {
                                    @Override
                                    public void onOkClicked() {
                                        finish();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else {
            Utility.showSnackBarWithActionButton(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Request body for both card endpoints. The bank code is read from the selected spinner item,
     * not from mBankCode, and is "" when position 0 is selected. The holder name goes in as the
     * source account name.
     */
    private EncryptedRequestBean getPayWithCardReq() {
        TTBCardPayRequest mTTbCardPayRequest = new TTBCardPayRequest();
        mTTbCardPayRequest.setAmount(mEditAmount.getText().toString().trim());
        // isValidFields has already rejected position 0 on the normal path, so the else branch is
        // only a fallback.
        if (mSpinnerBank.getSelectedItemPosition() > 0) {
            mTTbCardPayRequest.setDestBankCode(((GetBankListResponse.ResultItem) mSpinnerBank.getSelectedItem()).getBankCode());
        } else {
            mTTbCardPayRequest.setDestBankCode("");
        }

        mTTbCardPayRequest.setDestAcctNumber(mEditaccountNumber.getText().toString().trim());
        mTTbCardPayRequest.setISDCode(getString(R.string.default_country_code));
        mTTbCardPayRequest.setWalletUserId(PrefrenceUtil.getInstance(TransferToBankActivity.this).getInt("prefUserId", 0));
        mTTbCardPayRequest.setSrcAcctName(mEditholderName.getText().toString().trim() + "");
        Log.d("PaymentReq", new Gson().toJson(mTTbCardPayRequest));
        EncryptedRequestBean mEncryptedReq = new EncryptedRequestBean();
        mEncryptedReq.setRequest(Utility.getAESEncryptedString(TransferToBankActivity.this, mTTbCardPayRequest));
        return mEncryptedReq;
    }

    /**
     * Sends the wallet transfer. The holder name is used as both destination and source account
     * name. Success records an analytics event and opens the success screen; failure shows the
     * server message.
     */
    public void transferToBankApi(String passwordConfirm) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(TransferToBankActivity.this);
            TransferToBankReq req = new TransferToBankReq();
            if (mSpinnerBank.getSelectedItemPosition() > 0) {
                req.setDestBankCode(((GetBankListResponse.ResultItem) mSpinnerBank.getSelectedItem()).getBankCode());
            } else {
                req.setDestBankCode("");
            }

            req.setDestAcctNumber(mEditaccountNumber.getText().toString().trim());
            req.setDestAcctName(mEditholderName.getText().toString().trim());
            req.setSrcAcctNumber("");
            req.setSrcAcctName(mEditholderName.getText().toString().trim() + "");
            req.setServiceTransId("");
            // Null when the confirmation came through the bankAuth dialog.
            req.setPassword(passwordConfirm);
            req.setISDCode("");
            // The mobile number is sent untrimmed, and only for banks flagged as additional.
            req.setMobileNo(isAdditional ? mMobileNumber.getText().toString() : "");
            req.setAdditional(isAdditional);
            req.setAmount(mEditAmount.getText().toString().trim());
            Lg.d("getAmountBundles", new Gson().toJson(req).toString());
            EncryptedRequestBean mEncryptedReq = new EncryptedRequestBean();
            mEncryptedReq.setRequest(Utility.getAESEncryptedString(TransferToBankActivity.this, req));
            RestClient.getApis(true).payMoneyTransferToBank(mEncryptedReq).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, response.message() + "");
                        }

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                TransferToBankResponse mTransferToBankResponse = Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), TransferToBankResponse.class);
                                if (mTransferToBankResponse.isIsSuccess()) {
                                    Lg.e("bank_list_response", mTransferToBankResponse.toString());
                                    // The event is recorded before navigating, once for each
                                    // successful transfer response.
                                    trackTransferToBank();
                                    handleTransferToBankResData(mTransferToBankResponse);
                                } else {
                                    Lg.e("pay_response", mTransferToBankResponse.getMessage());
                                    Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, mTransferToBankResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(TransferToBankActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), TransferToBankActivity.this);
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(TransferToBankActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else {
            Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * The analytics price is the typed amount string, the currency is a string resource, and the
     * revenue is the service charge alone.
     */
    private void trackTransferToBank() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_price", mEditAmount.getText().toString().trim());
        eventValue.put("af_currency", getString(R.string.ic_currency_symbol));
        eventValue.put("af_revenue", getCommissionForAppsFlyer(mEditAmount.getText().toString().trim()));
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pay_with_int_recharge", eventValue);
    }

    /**
     * Uses the same fee formula as refreshCommissionUi, without rounding or UI updates. With the
     * earlier example rates, "200" gives 4.5, and text that is not a number gives benchmark plus
     * flat.
     */
    private double getCommissionForAppsFlyer(String s) {
        double mServiceCharge, mAmount;
        try {
            mAmount = Double.parseDouble(s.trim());
        } catch (Exception e) {
            e.printStackTrace();
            mAmount = 0;
        }
        mServiceCharge = (mAmount / 100 * mRate) + mBenchMark+mFaltCharges;
        return mServiceCharge;
    }

    /**
     * Finishing means Back from the success screen does not return to this filled form.
     */
    private void handleTransferToBankResData(TransferToBankResponse mTransferToBankResponse) {

        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("paymenttransfertobank", mTransferToBankResponse.getResult());
        startActivity(intent);
        finish();
    }

    /**
     * The adapter is normally non-null because initializeUi creates it, so setData is the usual
     * path. The else branch builds and attaches a new adapter.
     */
    private void handleBankListData(GetBankListResponse mGetBankListResponse) {
        if (mBankSpinnerAdapter != null) {
            mBankSpinnerAdapter.setData(mGetBankListResponse.getResult());
        } else {
            mBankSpinnerAdapter = new SelectBankSpinnerAdapter(this, mGetBankListResponse.getResult());
            mSpinnerBank.setAdapter(mBankSpinnerAdapter);
        }
    }

    /**
     * Only the contact-pick view is handled. It requests contact-read permission, and the picker
     * opens only once permission is granted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_money_detail_phone_pick: {
                new AskPermission.Builder(this)
                        .setPermissions("android.permission.READ_CONTACTS", "android.permission.READ_CONTACTS")
                        .setCallback(getAskpermissionCallBack())
                        .setErrorCallback(getAskpermissionErrorCallBack())
                        .request(REQUEST_CODE_PERMISSION_READ_CONTACT);
            }
        }
    }

    /**
     * Denial only logs, so the picker does not open.
     */
    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsGranted");
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsDenied");
            }
        };
    }

    /**
     * Picks from phone-number rows, and the result comes back to onActivityResult with
     * REQUEST_PICK_CONTACT.
     */
    public void dispatchPickContactIntent() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, REQUEST_PICK_CONTACT);
    }

    /**
     * The rationale path shows an alert and then tells the library the dialog was shown. The
     * settings path only logs.
     */
    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            public void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowRationalDialog");
                DialogUtil.showAlertDialog(TransferToBankActivity.this, getString(R.string.msg_cant_access_contacts));
                permissionInterface.onDialogShown();
            }

            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowSettings");
            }

        };
    }


    /**
     * A picked number has its spaces removed and a leading "233" or "+233" stripped before it
     * fills the account field. For example "+233 12 345" becomes "+23312345" and then "12345".
     * Filling the field fires the account watcher. The rates are re-read even when no number was
     * returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            String phNo = Utility.contactPicked(this, data);
            if ((phNo != null) && (!phNo.isEmpty())) {
                phNo = phNo.trim().replace(" ", "");
                // A number starting with "+" never starts with "233", so both branches can be
                // reached.
                if(phNo.startsWith("233")){
                    phNo = phNo.substring(3);
                }else if(phNo.startsWith("+233")){
                    phNo = phNo.substring(4);
                }

                mEditaccountNumber.setText(phNo);
            }
            // Recomputes the fee so the display matches the current bank after returning from the
            // picker.
            mRate = getCommissionRate();
            mBenchMark = getBenchMarkRate();
            mFaltCharges = getFlatRates();
            refreshCommissionUi(mEditAmount.getText().toString());
        }else if(requestCode == 108 && resultCode == Activity.RESULT_OK && data != null){
            if (dialogPayByMoMo != null){
                dialogPayByMoMo.setServiceProviderData(data);
            }
        }
    }




    /**
     * Writes the static flag, so it affects the next ShowConfirmationDialog in any instance. A
     * null argument throws when unboxed.
     */
    public void setAuthValue(Boolean value) {
        bankAuth = value;
    }

    /**
     * Only the mobile-money button is handled. Each time it becomes checked a new dialog is
     * created and replaces the previous reference.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.momo_card_bttn:
                if (momoCardButton.isChecked()){
                    dialogPayByMoMo = new DialogPayByMoMo(this,this, TransferToBankActivity.this);
                }
                break;
        }
    }

    /**
     * For smart pay the smart-pay radio is checked, which sends the next payment down the wallet
     * path. Otherwise the request is kept only if provider and mobile are both non-empty; if not,
     * any earlier addMoneyRequest stays in place.
     */
    @Override
    public void listenerDialog(AddMoneyPayByMoMoReq addMoneyRequest, boolean isSmartPay) {
        if(isSmartPay){
            smartPayRadioBttn.setChecked(true);
        }else {
            if(validateProviderAndMobile(addMoneyRequest.getmChannel(),addMoneyRequest.getMobileNumber())){
                this.addMoneyRequest = addMoneyRequest;
            }
        }
    }

    /**
     * Returns true only when both values are non-null and non-empty. Whitespace-only text counts
     * as non-empty.
     */
    private boolean validateProviderAndMobile(String providerName, String mobileNumber){
        if(providerName != null && mobileNumber != null && !providerName.isEmpty() && !mobileNumber.isEmpty()){
            return true;
        }else {
            return false;
        }
    }
}
