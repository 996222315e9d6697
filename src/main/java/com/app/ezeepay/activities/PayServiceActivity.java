/*
 * Runs one screen for paying airtime, internet bundles, mobile money and general bills. The
 * intent's service type picks the visible fields, a numeric serviceId (7, 8, 10 or 9) and the
 * shape of every request. The user picks a provider (channel) in another screen, then enters a
 * phone or account number and either an amount or a bundle. The fee and net payable are recomputed
 * from commission rules cached in preferences. Pressing pay validates the form and asks for a
 * password or a confirmation, then routes by the checked payment radio button to the card, card
 * option 2, mobile money or wallet balance APIs. Request payloads are AES-encrypted into an
 * EncryptedRequestBean, replies are decrypted into models and judged by status and success flag,
 * and wallet payments can be saved locally to feed the autocomplete and the recent list.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.IsdAdapter;
import com.app.ezeepay.adapters.IspBundlesSpinnerAdapter;
import com.app.ezeepay.adapters.PayContactAutocompleteAdapter;
import com.app.ezeepay.adapters.RecentListPayServicesAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.db.DbManagerPayTrans;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.interfaces.PayServices;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMasterCardResp;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.AddMoneyPayByMoMoReq;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.GetIspBundlesResponse;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.LookUpRequest;
import com.app.ezeepay.model.LookUpResponse;
import com.app.ezeepay.model.PayMoneyMobileAggregatoryRequest;
import com.app.ezeepay.model.PayWithCardRequest;
import com.app.ezeepay.model.PayWithCardResponse;
import com.app.ezeepay.model.PayWithMoMoResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.model.VerifyAccTvResponse;
import com.app.ezeepay.payement_api.PaymentReq;
import com.app.ezeepay.payement_api.PaymentRestClient;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.app.ezeepay.utils.customdialog.DialogPayByMoMo;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own ISD picker callback, payment radio group listener and listener for the mobile
 * money dialog, so those components report straight back into the fields and state below.
 */
public class PayServiceActivity extends BaseActivity implements IsdCallInterface, RadioGroup.OnCheckedChangeListener, DialogPayByMoMo.DialogListener {
    /**
     * Request codes let onActivityResult tell apart the screens that return here: provider
     * selection, the contact permission request and the contact picker.
     */
    private static final int REQUEST_CODE_PROVIDER = 108;
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 109;
    private static final int REQUEST_PICK_CONTACT = 110;
    /**
     * Static, so a value set through setAuthVAlue stays for later instances of this screen in the
     * same process; callPasswordDialog reads it to choose between entering a password and a plain
     * pay or cancel confirmation.
     */
    private static boolean authPayService = false;
    /**
     * Beneficiary name field, shown for MOBILEMONEY and for GENERAL channels 20 and 65. A
     * successful name lookup fills and locks it, and its text is sent as the beneficiary name in
     * card, mobile money and wallet mobile money requests.
     */
    EditText beneficieryName;

    EditText mEdtAmount;

    /**
     * Phone entry for AIRTIME and MOBILEMONEY; its text becomes the customer value in their
     * requests, and it receives the saved-entry autocomplete when its layout is visible at the
     * first autocomplete setup.
     */
    AutoCompleteTextView mEdtMobileNumber;

    /**
     * Account entry for ISP and GENERAL; ISP requests send it joined with the bundle id as
     * "account,bundleId", and GENERAL channels 20 and 65 add name and address.
     */
    AutoCompleteTextView mEdtAccountNo;

    EditText mInvoiceNo;

    TextView mIsdName;

    RelativeLayout mLayoutAccNo;

    RelativeLayout mPhoneNo_parent;

    Button mBtnPay;

    View mParent;

    TextView mAccountHolderNameTv;

    /**
     * Free-text description; its trimmed text is sent as the comment in every payment request and
     * saved with remembered entries.
     */
    TextView mTvDesc;

    TextView mActiveInactiveTv;

    /**
     * When checked, a wallet payment's details are stored in the local table right after its call
     * is queued.
     */
    AnimCheckBox mCheckBoxRemeber;

    TextView mTvPickContact;

    TextView mTvAccPickContact;

    TextView mTvRecent;
    TextView mTvSelectBundle;

    Spinner mSpinner;

    Spinner mSpinnerBundle;

    EditText customerName;
    LinearLayout mLayoutComisssion;

    TextView mTvFee;

    TextView mTvFeeAmount;

    TextView mTvPayable;

    TextView mTvPayableAmount;

    TextView mTvShowBalance;

    ImageView imageView;

    EditText customerAddress;
    RadioButton creDebitRadioBttn;
    RadioButton creDebitRadioBttnOption2;
    RadioButton smartAccRadioBttn;
    RadioButton momoCardButton;
    private DialogPayByMoMo dialogPayByMoMo;
    private AddMoneyPayByMoMoReq addMoneyRequest;
    /**
     * Created once by setUpAccNoAutoComplete and afterwards only refilled, so it stays attached to
     * whichever number field was visible when it was first created.
     */
    PayContactAutocompleteAdapter mAutocompleteAdapter;

    RecyclerView mRecyclerViewRecent;

    /**
     * Recent saved entries for the current channel; a selected item bypasses form validation in
     * isAllValidate and is sent as the payment request itself by getPaymentReq.
     */
    RecentListPayServicesAdapter mRecentListAdapter;

    /**
     * Toolbar title taken from the intent and forwarded to the card web view screen under the
     * PAY_SERVICE_HEADER key.
     */
    String mHeaderText = "";

    RelativeLayout mSelectBundleParent;
    RelativeLayout mPayService_parent;

    TextView mSelectProvider;

    private AlertDialog mAlert;

    RadioGroup creDebitSmartAccRadioGroup;
    /**
     * Request code for a merchant result; onActivityResult stores the returned merchant id and
     * recomputes the fee from the commission rules.
     */
    private int REQUEST_MERCHANT_CODE = 106;
    /**
     * Backs the ISD list shown by showSearchDialog.
     */
    private ArrayList<CountryCode> mCountryCodes;
    private int mMerchant_id = 0;
    private int mPos;
    /**
     * Commission parts for the current provider: percentage of the amount, benchmark charge and
     * flat charge. With rate 1.5, benchmark 0.5 and flat 1, an amount of 100 gives a fee of 100 /
     * 100 * 1.5 + 0.5 + 1 = 3.00.
     */
    private double mRate;
    private double mFlatCharges;
    private double mBenchMarkCharge;

    /**
     * Currency symbol appended in brackets to the fee and net payable labels.
     */
    private String mCurrency;
    /**
     * Last customer value built for a request; forwarded to AddMoneyActivity when a wallet payment
     * fails for lack of balance.
     */
    private String mCustomer;
    /**
     * Set in initializeUi from the service type: 7 AIRTIME, 8 ISP, 9 GENERAL, 10 MOBILEMONEY. It
     * picks the wallet pay API, the recent list mode, the field that receives a picked ISD value,
     * and is sent as the category id in card requests.
     */
    private int serviceId;
    /**
     * Provider image URL from the provider result, saved with remembered entries.
     */
    private String mProviderImageUrl;

    List<GetIspBundlesResponse.ResultBean> mResult = new ArrayList<>();
    IspBundlesSpinnerAdapter mIspBundlesSpinnerAdapter;

    /**
     * Service type name from the PAYSERVICES extra, compared with PayServices names and also used
     * as the category name for the local category lookup. When the extra is missing none of the
     * per-type branches in initializeUi match.
     */
    private String mPayServiceType = "";
    /**
     * Provider name returned by SelectProviderActivity; stays empty until one is picked, and
     * validation rejects an empty value.
     */
    private String mChannel = "";
    /**
     * Provider id from the same result; matched against walletServiceId in the commission rules,
     * and ids 20 and 65 make GENERAL payments send "account,name,address" as the customer.
     */
    private int mChannelId;
    /**
     * Category id of the service type from the local category table, 0 until found; matched
     * against serviceId in the commission rules and sent as ServiceCategoryId in wallet and mobile
     * money requests.
     */
    private int mProviderCatId;
    /**
     * Password entered in the confirmation dialog and kept for the following request; when
     * authPayService is true the dialog is skipped and this stored value is reused.
     */
    private String mPassword = "";
    private RecentTransactionAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Amount for the request: the typed amount, or for ISP the selected bundle amount, which may
     * still carry a GHS or GHC label until removeWords strips it.
     */
    private String mAmount = "";
    /**
     * Id of the selected ISP bundle, appended to the account number as the customer value and
     * checked for "olddata" before the Surf confirmation.
     */
    private String bundleId = "";
    /**
     * Account type of the selected bundle; the value "Surf" (any case) adds a purchase
     * confirmation before the password dialog.
     */
    private String mAccountType = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_service;
    }

    /**
     * Reads the intent extras, binds the views, shapes the form for the service type, wires the
     * listeners, then starts the commission, recent receiver and, for mobile money, name lookup
     * logic. mPayServiceType must be read before the category lookup and the per-type branch, and
     * serviceId must be set by that branch before callRecentReceiverApi runs.
     */
    @Override
    public void initializeUi() {

        // Both extras are optional; without them the header and the service type stay empty.
        if (getIntent().hasExtra("pay_service_header")) {
            mHeaderText = getIntent().getStringExtra("pay_service_header");
        }
        if (getIntent().hasExtra("PAYSERVICES")) {
            mPayServiceType = getIntent().getStringExtra("PAYSERVICES");
        }

        setUpToolbar(mHeaderText, R.drawable.back, true);
        mCurrency = "\u20b5";

        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);
        // Shows the balance last saved under prefCurrentBalance; getCurrentBalance rewrites that
        // preference on each wallet payment.
        mTvShowBalance.setText(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));

        mEdtAmount = (EditText) findViewById(R.id.pay_service_amount);
        imageView = findViewById(R.id.drop_down_img);
        // Two watchers sit on the amount field: this one keeps the fee and net payable in step
        // with the text, and a DecimalInputTextWatcher is added further down on the same field.
        mEdtAmount.addTextChangedListener(getEdtAmountTextChangeListener());
        mEdtMobileNumber = (AutoCompleteTextView) findViewById(R.id.pay_service_phone_no);
        mTvDesc = (TextView) findViewById(R.id.pay_service_desc);
        beneficieryName = findViewById(R.id.mobile_money_owner_name);
        customerName = findViewById(R.id.tv_customer_name);
        customerAddress = findViewById(R.id.tv_customer_address);
        mIsdName = (TextView) findViewById(R.id.pay_service_isd_name);
        mParent = findViewById(R.id.pay_service_parent);
        mEdtAccountNo = (AutoCompleteTextView) findViewById(R.id.pay_service_customer_no);
        mLayoutAccNo = (RelativeLayout) findViewById(R.id.layout_acc_no);
        mPhoneNo_parent = (RelativeLayout) findViewById(R.id.pay_service_phno_parent);
        mSelectBundleParent = (RelativeLayout) findViewById(R.id.layout_bundle);
        mSpinnerBundle = findViewById(R.id.spinner_select_bundle);
        mTvSelectBundle = (TextView) findViewById(R.id.tv_select_bundle);
        mBtnPay = (Button) findViewById(R.id.pay_service_submit);
        mActiveInactiveTv = (TextView) findViewById(R.id.active_inactive_tv);
        mAccountHolderNameTv = (TextView) findViewById(R.id.account_holder_name);
        mCheckBoxRemeber = (AnimCheckBox) findViewById(R.id.chkBox_remember);
        mTvPickContact = (TextView) findViewById(R.id.pay_services_phone_pick);
        mTvAccPickContact = (TextView) findViewById(R.id.pay_services_acc_phone_pick);
        mTvRecent = (TextView) findViewById(R.id.tv_recent);
        mEdtAmount.addTextChangedListener(new DecimalInputTextWatcher(mEdtAmount, 2));
        mLayoutComisssion = (LinearLayout) findViewById(R.id.layout_comission);
        mTvFee = (TextView) findViewById(R.id.tv_commission_fee);
        mTvFeeAmount = findViewById(R.id.tv_commission_fee_amount);
        mTvPayable = findViewById(R.id.tv_net_payable);
        mTvPayableAmount = findViewById(R.id.tv_net_payable_amount);
        creDebitRadioBttn = findViewById(R.id.credit_debit_card_bttn);
        creDebitRadioBttnOption2 = findViewById(R.id.credit_debit_card_bttn_2);
        smartAccRadioBttn = findViewById(R.id.smart_account_card_bttn);
        momoCardButton = findViewById(R.id.momo_card_bttn);
        creDebitSmartAccRadioGroup = findViewById(R.id.radio_group);
        creDebitSmartAccRadioGroup.setOnCheckedChangeListener(this);
        // Labels are built after mCurrency is set, so both carry the symbol, e.g. "Fee (symbol)".
        mTvFee.setText(getString(R.string.lbl_fee) + " (" + mCurrency + ") ");
        mTvPayable.setText(getString(R.string.lbl_net_payable) + " (" + mCurrency + ") ");
        recyclerView = (RecyclerView) findViewById(R.id.recent_transaction_view);

        // Looks the category id up in the local table first; 0 means no row was found (or the
        // lookup failed), so the list is fetched from the server and handleSubCategoryData stores
        // it and repeats the lookup.
        try {
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            if (mProviderCatId == 0) {
                getSubCategoryList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each service type shows its own fields, and isAllValidate later checks only the visible
        // ones. AIRTIME and MOBILEMONEY use the phone field and hide the account layout, while ISP
        // and GENERAL use the account field.
        if (mPayServiceType.equals(PayServices.AIRTIME.name())) {
            serviceId = 7;
            mLayoutAccNo.setVisibility(View.GONE);
            mTvDesc.setHint(R.string.acc_des_kofi);
            mEdtMobileNumber.setHint(R.string.mob_no);
            creDebitSmartAccRadioGroup.setVisibility(View.VISIBLE);
            mPhoneNo_parent.setVisibility(View.VISIBLE);
            mBtnPay.setText(getString(R.string.lbl_top_up));
        } else if (mPayServiceType.equals(PayServices.ISP.name())) {
            creDebitSmartAccRadioGroup.setVisibility(View.VISIBLE);
            serviceId = 8;
            mLayoutAccNo.setVisibility(View.VISIBLE);
            mLayoutComisssion.setVisibility(View.GONE);
            mPhoneNo_parent.setVisibility(View.GONE);
            mTvSelectBundle.setVisibility(View.VISIBLE);
            mSelectBundleParent.setVisibility(View.VISIBLE);
            mTvDesc.setHint(R.string.acc_des_kofi);
            mEdtAccountNo.setHint(R.string.acc_no);
            mEdtAmount.setVisibility(View.GONE);
        } else if (mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
            serviceId = 10;
            mLayoutAccNo.setVisibility(View.GONE);
            creDebitSmartAccRadioGroup.setVisibility(View.VISIBLE);
            mTvDesc.setHint(R.string.acc_des_kofi);
            mEdtMobileNumber.setHint(R.string.mob_no);
            mPhoneNo_parent.setVisibility(View.VISIBLE);
            creDebitRadioBttnOption2.setVisibility(View.VISIBLE);
        } else if (mPayServiceType.equals(PayServices.GENERAL.name())) {
            serviceId = 9;
            mLayoutAccNo.setVisibility(View.VISIBLE);
            creDebitSmartAccRadioGroup.setVisibility(View.VISIBLE);
            mPhoneNo_parent.setVisibility(View.GONE);
            mTvDesc.setHint(R.string.acc_des_kofi);
            mEdtAccountNo.setHint(R.string.acc_no);
        }
        mPayService_parent = findViewById(R.id.layout_select_channel);
        mSelectProvider = findViewById(R.id.tv_select_provider);
        mRecyclerViewRecent = findViewById(R.id.list_recent);
        // List of saved entries for the current channel, filled by setUpCustomerRecent.
        mRecyclerViewRecent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewRecent.setHasFixedSize(true);


        // Provider selection opens only once the category id is known, because
        // SelectProviderActivity receives it as providerId. While it is still 0, a click retries
        // the local lookup and, if that still fails, the server fetch, and the user must click
        // again after it completes.
        mSelectProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mProviderCatId == 0) {
                    try {

                        mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
                        if (mProviderCatId == 0) {

                            getSubCategoryList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(PayServiceActivity.this, SelectProviderActivity.class);
                    intent.putExtra("providerId", mProviderCatId);
                    startActivityForResult(intent, REQUEST_CODE_PROVIDER);

                }

            }
        });
        // Both pick-contact labels go to this activity's onClick, which asks for READ_CONTACTS
        // before opening the contact picker.
        mTvPickContact.setOnClickListener(this);
        mTvAccPickContact.setOnClickListener(this);

        // Losing focus on the account field triggers account verification for GENERAL payments.
        mEdtAccountNo.setOnFocusChangeListener(getEdtAccFocuschangeListener());
        mSpinnerBundle.setOnItemSelectedListener(getSpinnerBundleSelectionListener());

        // Pay flow: validate the form, optionally confirm a Surf bundle, then callPasswordDialog,
        // which picks the payment route.
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isAllValidate()) {

                    // mAccountType stays empty for non-ISP payments; a null coming from a bundle
                    // is replaced so the comparison below cannot throw.
                    if (mAccountType == null) {
                        mAccountType = "";
                    }
                    // surf bundles need a confirmation before purchase
                    if (mAccountType.equalsIgnoreCase("Surf") && !bundleId.contains("olddata")) {
                        // Bundles whose id contains "olddata" skip this prompt; cancelling leaves
                        // the form unchanged and pays nothing.
                        DialogUtil.showAlertDialogWithCallback(PayServiceActivity.this, getString(R.string.purcahse_surf_bundle), new OkCancelCallback() {
                            @Override
                            public void onOkClicked() {
                                callPasswordDialog();

                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        });
                    } else {
                        callPasswordDialog();
                    }

                }
            }
        });


        // The bundle adapter is created empty up front so the account watcher and validation find
        // it present; handleIspBundleData fills it once bundles are fetched.
        mIspBundlesSpinnerAdapter = new IspBundlesSpinnerAdapter(PayServiceActivity.this);
        mSpinnerBundle.setAdapter(mIspBundlesSpinnerAdapter);

        // For ISP, account edits pass the channel to the bundle adapter; choosing a suggestion
        // copies its saved amount.
        mEdtAccountNo.addTextChangedListener(getEdtAccTextChangeListener());
        mEdtAccountNo.setOnItemClickListener(getEdtAccSuggestionSelectedListener());
        // First load of saved entries runs before any provider is picked; onActivityResult reloads
        // them when a channel arrives.
        setUpAccNoAutoComplete();
        // Fetches commission rules into preferences; until they are cached the three getters
        // return 0, so the fee shows 0 and the net payable equals the amount.
        serviceCommissionListApi();

        // Tapping the bundle area fetches bundles for the entered account and provider once
        // ValidateField accepts both.
        mSelectBundleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ValidateField()) {
                    getAmountBundles(mEdtAccountNo.getText().toString().trim(), mChannel);
                }
            }
        });

        callRecentReceiverApi();

        // Only MOBILEMONEY (serviceId 10) resolves the beneficiary name from the phone number.
        if (serviceId == 10) {
            checkNameOnLookUp();
        }

    }


    /**
     * Asks the server for the account name behind the entered phone number under the selected
     * channel. A successful reply writes it into the beneficiary field and disables editing so the
     * name sent matches the lookup; an unsuccessful one shows the server message and leaves the
     * field editable.
     */
    private void callLookUpApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            RestClient.getApis(true).callLookUpApi(getLookUpApiRequest())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                // An HTTP 401 shows the multi-login logout dialog; isSuccessful
                                // covers only 2xx codes, so nothing else runs for it.
                                if (response.code() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                                }
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {

                                        LookUpResponse lookUpResponse = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), LookUpResponse.class);
                                        // A 401 status inside the decrypted body gets the same
                                        // logout dialog; other body statuses are ignored without a
                                        // message.
                                        if (lookUpResponse.getStatus() == 200) {
                                            if (lookUpResponse.isSuccess()) {
                                                if (lookUpResponse.getResult() != null) {
                                                    beneficieryName.setText(lookUpResponse.getResult().getAccountName() + "");
                                                    beneficieryName.setEnabled(false);
                                                }
                                            } else {
                                                Utility.showSnackbarMessage(PayServiceActivity.this, mParent, lookUpResponse.getMessage());
                                            }
                                        } else if (lookUpResponse.getStatus() == 401) {
                                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, lookUpResponse.getMessage());
                                        }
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
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Builds the lookup payload from the channel, the trimmed phone number and a fixed category id
     * of 10, the value serviceId holds for MOBILEMONEY, and AES-encrypts it as the request string.
     */
    private EncryptedRequestBean getLookUpApiRequest() {
        LookUpRequest lookUpRequest = new LookUpRequest();
        lookUpRequest.setChannel(mChannel + "");
        lookUpRequest.setAccount(mEdtMobileNumber.getText().toString().trim());
        lookUpRequest.setServiceCategoryId(10);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayServiceActivity.this, lookUpRequest));
        return encryptedRequestBean;
    }

    /**
     * Shows the beneficiary field and adds a watcher that calls the lookup on each edit once the
     * number is longer than 8 characters. Typing a 10-character number therefore fires the lookup
     * at the 9th and again at the 10th character, each time with the progress dialog.
     */
    private void checkNameOnLookUp() {
        beneficieryName.setVisibility(View.VISIBLE);
        mEdtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 8) {
                    callLookUpApi();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Second card option for services other than MOBILEMONEY. Status 200 with success hands the
     * returned result to AddWithMasterCardWebViewActivity and finishes this screen; status 300
     * shows the message and finishes on OK.
     */
    private void callPayWithCardOption2Api() {

        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            RestClient.getApis(true).payByCreditCardOption2(getPayWithCardReq())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                if (response.code() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                                }
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        AddMoneyMasterCardResp temp =
                                                Utility.getDecryptedObject(PayServiceActivity.this, response.body(), AddMoneyMasterCardResp.class);
                                        // Any other outcome of a decrypted reply only shows a
                                        // snackbar, leaving the form open for another attempt; a
                                        // non-2xx reply shows a generic error.
                                        if (temp.isIsSuccess() && temp.getStatus() == 200) {
                                            Gson gson = new Gson();
                                            Lg.e("AddMoney_response", gson.toJson(temp.toString()));
                                            if (temp.getResult() != null) {

                                                // The whole result object travels to the web view
                                                // under the mastercardapidata key, together with the
                                                // header for its toolbar.
                                                Intent intent = new Intent(PayServiceActivity.this, AddWithMasterCardWebViewActivity.class);
                                                intent.putExtra("mastercardapidata", temp.getResult());
                                                intent.putExtra(AppConstants.PAY_SERVICE_HEADER, mHeaderText);
                                                startActivity(intent);
                                                finish();

                                            }

                                        } else if (temp.getStatus() == 300) {
                                            DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage() +
                                                    "", new OkCallback() {
                                                @Override
                                                public void onOkClicked() {
                                                    finish();
                                                }
                                            });

                                        } else {
                                            Utility.showSnackbarMessage(getContext(), mParent, temp.getMessage());
                                            Lg.e("pay_response", temp.getMessage());
                                        }
                                    }
                                } else {
                                    Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.msg_something_went_wrong));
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
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Same flow as callPayWithCardOption2Api, sent to the MOBILEMONEY endpoint; on success only
     * the result URL is passed to the web view, under the momourl key.
     */
    private void callPayWithCardOption2ApiForMomo() {

        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            RestClient.getApis(true).payByCreditCardOption2ForMomo(getPayWithCardReq())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                if (response.code() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                                }
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        AddMoneyMasterCardResp temp =
                                                Utility.getDecryptedObject(PayServiceActivity.this, response.body(), AddMoneyMasterCardResp.class);
                                        if (temp.isIsSuccess() && temp.getStatus() == 200) {
                                            Gson gson = new Gson();
                                            Lg.e("AddMoney_response", gson.toJson(temp.toString()));
                                            if (temp.getResult() != null) {

                                                Intent intent = new Intent(PayServiceActivity.this, AddWithMasterCardWebViewActivity.class);
                                                intent.putExtra("momourl", temp.getResult().getURL());
                                                intent.putExtra(AppConstants.PAY_SERVICE_HEADER, mHeaderText);
                                                startActivity(intent);
                                                finish();

                                            }

                                        } else if (temp.getStatus() == 300) {
                                            DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage() +
                                                    "", new OkCallback() {
                                                @Override
                                                public void onOkClicked() {
                                                    finish();
                                                }
                                            });

                                        } else {
                                            Utility.showSnackbarMessage(getContext(), mParent, temp.getMessage());
                                            Lg.e("pay_response", temp.getMessage());
                                        }
                                    }
                                } else {
                                    Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.msg_something_went_wrong));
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
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * First card option: a successful reply with a non-empty URL is loaded through
     * Utility.loadWebPageFromHtml and this screen finishes. An unsuccessful reply or an unexpected
     * status shows its message in a dialog whose OK closes the screen, and 401 shows the logout
     * dialog.
     */
    private void callPayWithCardApi() {

        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            RestClient.getApis(true).callPayWithCardApi(getPayWithCardReq())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                if (response.code() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                                }
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        PayWithCardResponse temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), PayWithCardResponse.class);
                                        if (temp.getStatus() == 200) {
                                            if (temp.isIsSuccess()) {
                                                // A success without a URL leaves the screen open and
                                                // shows nothing.
                                                if (temp.getResult() != null && temp.getResult().getUrl() != null && !temp.getResult().getUrl().isEmpty()) {
                                                    Utility.loadWebPageFromHtml(getContext(), temp.getResult().getUrl(), getString(R.string.label_pay_services));
                                                    finish();
                                                }
                                            } else {
                                                DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                                    @Override
                                                    public void onOkClicked() {
                                                        finish();
                                                    }
                                                });
                                            }
                                        } else if (temp.getStatus() == 401) {
                                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, temp.getMessage());
                                        } else {
                                            DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                                @Override
                                                public void onOkClicked() {

                                                    finish();
                                                }
                                            });
                                        }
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
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Builds the card request shared by the four card calls. Customer starts as the phone number,
     * which suits AIRTIME and MOBILEMONEY; GENERAL and ISP then overwrite it with account-based
     * values. The category id sent is serviceId, unlike the mobile money request, which sends
     * mProviderCatId.
     */
    private EncryptedRequestBean getPayWithCardReq() {
        PayWithCardRequest payWithCardRequest = new PayWithCardRequest();
        payWithCardRequest.setAmount(mAmount);
        payWithCardRequest.setBeneficiaryName(beneficieryName.getText().toString().trim());
        payWithCardRequest.setChannel(mChannel);
        payWithCardRequest.setCustomer(mEdtMobileNumber.getText().toString().trim());
        payWithCardRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        payWithCardRequest.setPassword(mPassword);
        // ISD here comes from the default_country_code resource, not from the ISD label used by
        // wallet payments.
        payWithCardRequest.setISD(getString(R.string.default_country_code));
        payWithCardRequest.setMobileNo(mEdtMobileNumber.getText().toString().trim());
        payWithCardRequest.setComment(mTvDesc.getText().toString().trim());
        payWithCardRequest.setServiceCategory(mPayServiceType);
        payWithCardRequest.setServiceCategoryId(serviceId);

        if (mPayServiceType.equals(PayServices.GENERAL.name())) {
            // Channels 20 and 65 need name and address, which changeUiForTV shows and
            // isAllValidate requires, so the customer becomes "account,name,address".
            if (mChannelId == 20 || mChannelId == 65) {
                payWithCardRequest.setCustomer(mEdtAccountNo.getText().toString() + "," + customerName.getText().toString().trim() + "," + customerAddress.getText().toString().trim());
            } else {
                payWithCardRequest.setCustomer(mEdtAccountNo.getText().toString());
            }
        }

        if (mPayServiceType.equals(PayServices.ISP.name())) {
            // Overwrites mAmount with the stripped value, then sends it with two decimals in US
            // format: "GHS 5" becomes "5" and then "5.00".
            mAmount = removeWords(mAmount, "GHS", "GHC");
            payWithCardRequest.setAmount(String.format(Locale.US, "%.2f", Double.parseDouble(mAmount)));
            payWithCardRequest.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
        }

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayServiceActivity.this, payWithCardRequest));
        return encryptedRequestBean;
    }

    /**
     * Same handling as callPayWithCardApi, sent to the card endpoint used for MOBILEMONEY.
     */
    private void callPayWithCardApiForMomo() {

        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            RestClient.getApis(true).callPayWithCardApiForMomo(getPayWithCardReq())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                if (response.code() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                                }
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        PayWithCardResponse temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), PayWithCardResponse.class);
                                        if (temp.getStatus() == 200) {
                                            if (temp.isIsSuccess()) {
                                                if (temp.getResult() != null && temp.getResult().getUrl() != null && !temp.getResult().getUrl().isEmpty()) {
                                                    Utility.loadWebPageFromHtml(getContext(), temp.getResult().getUrl(), getString(R.string.label_pay_services));
                                                    finish();
                                                }
                                            } else {
                                                DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                                    @Override
                                                    public void onOkClicked() {
                                                        finish();
                                                    }
                                                });
                                            }
                                        } else if (temp.getStatus() == 401) {
                                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, temp.getMessage());
                                        } else {
                                            DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                                @Override
                                                public void onOkClicked() {

                                                    finish();
                                                }
                                            });
                                        }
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
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Gate before fetching bundles. It first copies the spinner's selected bundle amount into
     * mAmount, then requires a provider and, when the account layout is visible, a non-empty
     * account number; only those two checks decide the result.
     */
    private boolean ValidateField() {
        mAmount = ((GetIspBundlesResponse.ResultBean.IspBundlesResponces) mSpinnerBundle.getSelectedItem()).getAmount();
        ValidHelper mValidHelper = new ValidHelper(PayServiceActivity.this);
        if (mChannel == null || mChannel.isEmpty()) {
            Utility.showSnackbarMessage(PayServiceActivity.this,
                    mParent, getResources().getString(
                            R.string.validation_msg_select_channel));
            return false;
        }
        //accounts


        if (mLayoutAccNo.getVisibility() != View.GONE) {
            if (mValidHelper.isTextFieldEmpty(mEdtAccountNo)) {
                Utility.showError(
                        mEdtAccountNo,
                        getResources().getString(R.string.error_account));
                return false;
            }
        }
        return true;
    }

    /**
     * Empty text hides the fee row. A non-empty change refreshes the fee in onTextChanged with the
     * rates held so far, then twice in afterTextChanged, before and after re-reading the three
     * rates from the cached rules, so the last shown fee uses the current provider's rates.
     */
    private TextWatcher getEdtAmountTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0)
                    mLayoutComisssion.setVisibility(View.GONE);
                else
                    refreshCommissionUi(s.toString());


            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString() != null && !editable.toString().isEmpty()) {
                    refreshCommissionUi(editable.toString());
                    mRate = getCommissionRate();
                    mBenchMarkCharge = getBenchMarkRate();
                    mFlatCharges = getFlatCharges();
                    refreshCommissionUi(editable.toString());
                }
            }
        };
    }

    /**
     * Fee for an amount with the current rates, used as the analytics revenue value; blank or
     * unparseable text gives 0.0. For "200" with rate 1, benchmark 0 and flat 2 the result is 200
     * / 100 * 1 + 0 + 2 = 4.0.
     */
    public double getCommissionForAppsFlyer(String amount) {
        if (!amount.trim().isEmpty())
            try {
                return ((Double.parseDouble(amount) / 100.0) * mRate) + mBenchMarkCharge + mFlatCharges;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return 0.0;
    }

    /**
     * Shows the fee row, writes fee and net payable for the amount and returns the net payable
     * rounded to two decimals. With amount 50, rate 2, benchmark 0.5 and flat 0: fee = 50 / 100 *
     * 2 + 0.5 = 1.50 and net 51.50. Blank or unparseable input returns 0.0 and leaves the labels
     * as they were.
     */
    private double refreshCommissionUi(String amount) {
        if (!amount.trim().isEmpty())
            try {
                double mPayMoney = Double.parseDouble(amount);

                mLayoutComisssion.setVisibility(View.VISIBLE);

                double commissionFee = ((mPayMoney / 100.0) * mRate) + mBenchMarkCharge + mFlatCharges;
                double netPayable = mPayMoney + commissionFee;
                // Display strings use the default locale, while the return value is formatted with
                // Locale.US before parsing so a comma decimal separator cannot break parseDouble.
                mTvFeeAmount.setText("+" + String.format("%.2f", commissionFee));
                mTvPayableAmount.setText("" + String.format("%.2f", netPayable));

                return Double.parseDouble(String.format(Locale.US, "%.2f", netPayable));
            } catch (Exception e) {
                e.printStackTrace();
            }
        return 0.0;
    }


    /**
     * Verification runs only when focus leaves the field (b is false) and the service type is
     * GENERAL.
     */
    private View.OnFocusChangeListener getEdtAccFocuschangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && mPayServiceType.equals(PayServices.GENERAL.name())) {
                    verifyAccNoTv();
                }
            }
        };
    }

    /**
     * An empty account shows a field error; the channel KWESE is verified online; no channel asks
     * the user to pick one. Other channels are not verified.
     */
    private void verifyAccNoTv() {
        if (new ValidHelper(getActivity()).isTextFieldEmpty(mEdtAccountNo)) {
            Utility.showError(mEdtAccountNo,
                    getString(R.string.error_account));
        } else {
            if (mChannel != null && !mChannel.isEmpty() && mChannel.equals("KWESE")) {
                callVerifyAccTvApi();
            } else if (mChannel == null || mChannel.isEmpty()) {
                Utility.showSnackbarMessage(getActivity(), mParent, getResources().getString(
                        R.string.validation_msg_select_channel));
            }
        }
    }


    /**
     * Fetches recent receivers for the signed-in user (prefUserId, 0 if absent) and this
     * serviceId, and fills the horizontal list only when the result is non-empty. A 401 body
     * status shows the logout dialog and a non-2xx reply goes to ErrorUtils.
     */
    private void callRecentReceiverApi() {
        Utility.hideKeyboard(PayServiceActivity.this);
        showHideProgressDialog(true);

        RecentReceiverRequest recentReceiverRequest = new RecentReceiverRequest();
        recentReceiverRequest.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        // serviceId must already hold the service type's value, which is why initializeUi calls
        // this after its per-type branch.
        recentReceiverRequest.setServiceId(serviceId);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, recentReceiverRequest));

        Call<String> mGetRecentReceiverCall = RestClient.getApis(true).getRecentTransactionApiList(encryptedRequestBean);
        mGetRecentReceiverCall.enqueue(new Callback<String>() {
                                           @Override
                                           public void onResponse(Call<String> call, Response<String> response) {
                                               try {
                                                   showHideProgressDialog(false);
                                                   if (response.code() == 401) {
                                                       Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                                                   }
                                                   if (response.isSuccessful()) {
                                                       if (response.body() != null) {
                                                           RecentReceiverResponse temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), RecentReceiverResponse.class);
                                                           if (temp.getStatus() == 401) {
                                                               Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, temp.getMessage());
                                                           } else if (temp.getStatus() == 200 && temp.isIsSuccess()) {

                                                               List<RecentReceiverResponse.ResultBean> temp2 = temp.getResult();
                                                               if (temp2 != null && !temp2.isEmpty()) {
                                                                   setUpRecyclerView(temp2);
                                                               }

                                                           }
                                                       }
                                                   } else {
                                                       ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), findViewById(R.id.pay_money_parent));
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
                                       }
        );
    }

    /**
     * ISP and GENERAL pass mode 2 to the adapter and the phone-based services mode 3; the list
     * scrolls horizontally and reports clicks to this activity.
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> result) {
        if (serviceId == 8 || serviceId == 9) {
            mAdapter = new RecentTransactionAdapter(getContext(), result, 2);
        } else {
            mAdapter = new RecentTransactionAdapter(getContext(), result, 3);
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setRecyclerClickListener(this);

    }

    /**
     * Verifies a KWESE account number. The reply shows the account holder name when present, and
     * its message in green on success or red otherwise.
     */
    private void callVerifyAccTvApi() {

        if (Application.getInstance().isNetworkConnected()) {
            String accountNo = mEdtAccountNo.getText().toString().trim();
            showHideProgressDialog(true);
            AccVerifyTvReq accVerifyTvReq = new AccVerifyTvReq();
            accVerifyTvReq.setAccount(accountNo);
            accVerifyTvReq.setChannel(mChannel);
            Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(accVerifyTvReq).toString());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayServiceActivity.this, accVerifyTvReq));
            Call<String> mCallVerifyAccTvApi = RestClient.getApis(true).isVerifiedAccount(encryptedRequestBean);
            mCallVerifyAccTvApi.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                // The holder row is shown first and hidden again when the reply
                                // carries no name.
                                VerifyAccTvResponse temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), VerifyAccTvResponse.class);
                                mAccountHolderNameTv.setVisibility(View.VISIBLE);
                                if (temp.getResult().getAccountName() != null) {
                                    mAccountHolderNameTv.setText(getString(R.string.acc_holder_name) + temp.getResult().getAccountName());
                                } else {
                                    mAccountHolderNameTv.setVisibility(View.GONE);
                                }

                                if (temp.isIsSuccess()) {
                                    mActiveInactiveTv.setVisibility(View.VISIBLE);

                                    Lg.e("pay_response", temp.toString());
                                    mActiveInactiveTv.setText(temp.getMessage());
                                    mActiveInactiveTv.setTextColor(getResources().getColor(R.color.green_color));
                                } else {
                                    mActiveInactiveTv.setVisibility(View.VISIBLE);
                                    Lg.e("pay_response", temp.getMessage());
                                    mActiveInactiveTv.setText(temp.getMessage());
                                    mActiveInactiveTv.setTextColor(getResources().getColor(R.color.red_color));
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent,
                                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceActivity.this);

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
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
            Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet));
        }
    }

    /**
     * Choosing a saved entry from the autocomplete copies its stored amount into the amount field,
     * which refreshes the fee through the amount watcher.
     */
    private AdapterView.OnItemClickListener getEdtAccSuggestionSelectedListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mAutocompleteAdapter != null) {
                    PaymentReq selectedItem = (PaymentReq) mAutocompleteAdapter.getItem(i);
                    mEdtAmount.setText("" + selectedItem.getAmount());
                }
            }
        };
    }

    /**
     * For ISP, each edit of the account number passes the current channel to the bundle adapter,
     * creating the adapter if it is missing; nothing happens before a channel is chosen.
     */
    private TextWatcher getEdtAccTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (mPayServiceType.equals(PayServices.ISP.name())) {
                    if (mChannel != null && !mChannel.isEmpty()) {
                        if (mIspBundlesSpinnerAdapter != null) {
                            mIspBundlesSpinnerAdapter.setChannel(mChannel);
                        } else {

                            mTvSelectBundle.setVisibility(View.GONE);
                            mIspBundlesSpinnerAdapter = new IspBundlesSpinnerAdapter(PayServiceActivity.this);
                            mSpinnerBundle.setAdapter(mIspBundlesSpinnerAdapter);
                            mIspBundlesSpinnerAdapter.setChannel(mChannel);

                        }
                    }
                }

            }
        };
    }

    /**
     * BaseActivity handles the click first; both contact labels then ask for READ_CONTACTS, and
     * granted access opens the picker whose result onActivityResult writes into the phone or
     * account field.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pay_services_acc_phone_pick:
            case R.id.pay_services_phone_pick:
                new AskPermission.Builder(this).setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .setCallback(getAskpermissionCallBack()).setErrorCallback(getAskpermissionErrorCallBack()).request(REQUEST_CODE_PERMISSION_READ_CONTACT);
                break;
        }
    }

    /**
     * When a rationale is due, shows why contacts are needed and then calls onDialogShown on the
     * permission interface; the settings case only logs.
     */
    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            @Override
            public void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowRationalDialog");
                DialogUtil.showAlertDialog(getActivity(), getString(R.string.msg_cant_access_contacts));
                permissionInterface.onDialogShown();

            }

            @Override
            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowSettings");
            }
        };
    }

    /**
     * Granted access opens the contact picker; a denial is only logged and the field stays as
     * typed.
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
     * Opens the system picker over phone-number rows so the returned data points at a number that
     * Utility.contactPicked can read.
     */
    public void dispatchPickContactIntent() {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(pickContactIntent, REQUEST_PICK_CONTACT);
    }

    /**
     * Position 0 is the "Select Amount" placeholder inserted by handleIspBundleData and is
     * ignored. A real bundle shows its description, stores amount, bundle id and account type,
     * strips currency labels and refreshes the fee.
     */
    private AdapterView.OnItemSelectedListener getSpinnerBundleSelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    return;
                } else {
                    GetIspBundlesResponse.ResultBean.IspBundlesResponces ispBundlesResponces = (GetIspBundlesResponse.ResultBean.IspBundlesResponces) mIspBundlesSpinnerAdapter.getItem(i);
                    DialogUtil.showAlertDialog(getActivity(), (ispBundlesResponces.getDescription() + "").toString());

                    mAmount = ispBundlesResponces.getAmount().toString().trim();
                    bundleId = ispBundlesResponces.getBundleId().trim();
                    // Removes every GHC, then GHS as a whole word with its surrounding spaces:
                    // "GHS 20" becomes "20" and "20GHC" becomes "20".
                    mAmount = mAmount.replaceAll("GHC", "");
                    mAmount = mAmount.replaceAll("\\s*\\bGHS\\b\\s*", "");
                    mAccountType = ispBundlesResponces.getAccountType();


                    // Rates are re-read here because the bundle amount bypasses the amount
                    // watcher, the ISP amount field being hidden.
                    mRate = getCommissionRate();
                    mBenchMarkCharge = getBenchMarkRate();
                    mFlatCharges = getFlatCharges();
                    refreshCommissionUi(mAmount);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * Looks the category id up by name in the local category table and closes the database
     * afterwards. A failure is logged and returns 0, so callers treat it like a missing row.
     */
    private int getPayServiceTypeIdByName(String payServiceName) {
        int payServiceTypeId = 0;
        try {
            payServiceTypeId = DbManagerCategory.instance(PayServiceActivity.this).getIdByCatName(payServiceName);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payServiceTypeId;
    }

    private View.OnClickListener getDialogListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPayServiceType = getIntent().getStringExtra("PAYSERVICES");

                if (mPayServiceType.equals(PayServices.AIRTIME.name())) {
                    final List<String> serverList = Arrays.asList(getResources().getStringArray(
                            R.array.air_time));

                } else if (mPayServiceType.equals(PayServices.ISP.name())) {
                    final List<String> stateList3 = Arrays.asList(getResources().getStringArray(
                            R.array.isp));
                } else if (mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                    final List<String> stateList4 = Arrays.asList(getResources().getStringArray(
                            R.array.mobile_money));

                } else {
                    final List<String> stateList5 = Arrays.asList(getResources().getStringArray(
                            R.array.general));
                }
            }
        };
    }

    /**
     * With authPayService false, a password dialog is shown and the entered password is stored
     * before paying; with it true, a pay or cancel confirmation is shown and the stored password
     * is reused. The flag is not changed here, so exactly one of the two blocks runs.
     */
    public void callPasswordDialog() {

        if (!authPayService) {
            DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                @Override
                public void isdCallInterface(String string) {
                    Utility.hideKeyboard(PayServiceActivity.this);
                    mPassword = string;
                    // Route by checked button: first card option, mobile money, second card
                    // option, otherwise the wallet, which checks the balance first. MOBILEMONEY
                    // uses its own card endpoints for both card options.
                    if(creDebitRadioBttn.isChecked()){

                        if(mPayServiceType.equals(PayServices.MOBILEMONEY.name())){
                            callPayWithCardApiForMomo();
                        }else{
                            callPayWithCardApi();
                        }
                    }else if(momoCardButton.isChecked()){
                        callPayWithMobileMoney();
                    }else if (creDebitRadioBttnOption2.isChecked()){

                        if(mPayServiceType.equals(PayServices.MOBILEMONEY.name())){
                            callPayWithCardOption2ApiForMomo();
                        } else{
                            callPayWithCardOption2Api();
                        }
                    }else{
                        getCurrentBalance(mPassword);
                    }
                }
            });
        }

        if (authPayService) {

            DialogUtil.showAlertDialogWithCallbackAndText(this, getResources().getString(R.string.alert_msg_pay_payment), new OkCancelCallback() {
                @Override
                public void onOkClicked() {
                    if(creDebitRadioBttn.isChecked()){

                        if(mPayServiceType.equals(PayServices.MOBILEMONEY.name())){
                            callPayWithCardApiForMomo();
                        }else{
                            callPayWithCardApi();
                        }
                    }else if(momoCardButton.isChecked()){
                        callPayWithMobileMoney();
                    }else if (creDebitRadioBttnOption2.isChecked()){
                        if(mPayServiceType.equals(PayServices.MOBILEMONEY.name())){
                            callPayWithCardOption2ApiForMomo();
                        } else{
                            callPayWithCardOption2Api();
                        }
                    }else{
                        getCurrentBalance(mPassword);
                    }

                }

                @Override
                public void onCancelClicked() {

                }
            }, getResources().getString(R.string.label_pay), getResources().getString(R.string.cancel));

        }

    }

    /**
     * Fetches the wallet balance, saves it under prefCurrentBalance and compares it with the net
     * payable before starting the wallet payment for the current serviceId. With balance 50.00,
     * amount 48 and a fee of 3, the net 51.00 exceeds the balance and a balance message is shown
     * instead.
     */
    private void getCurrentBalance(String password) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);

            AccVerifyTvReq accVerifyTvReq = new AccVerifyTvReq();
            accVerifyTvReq.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
            Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(accVerifyTvReq).toString());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, accVerifyTvReq));
            Call<String> currentBalanceCall = RestClient.getApis(true).getCurrentBalance();
            currentBalanceCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {

                            if (response.body() != null) {
                                GetCurrentAmountResponseBean temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                                if (temp != null && temp.isIsSuccess()) {
                                    // A missing result or empty balance shows the
                                    // amount_should_not_null message and stops.
                                    String amount = temp.getResult() != null ? temp.getResult().getCurrentBalance() : null;
                                    if (amount != null && amount.length() > 0) {

                                        PrefrenceUtil.getInstance(PayServiceActivity.this).writeString("prefCurrentBalance", amount);

                                        double balance;
                                        try {
                                            balance = Double.parseDouble(temp.getResult().getCurrentBalance());
                                            String enterAmount = mEdtAmount.getText().toString().trim();
                                            // ISP hides the amount field, so its amount falls back
                                            // to the bundle amount with the GHS or GHC label
                                            // removed.
                                            if (enterAmount.length() == 0 && mAmount != null && mAmount.length() > 0) {
                                                enterAmount = removeWords(mAmount, "GHS", "GHC");
                                            }

                                            if (balance >= refreshCommissionUi(enterAmount)) {
                                                // serviceId picks the wallet API: 7 airtime, 8
                                                // internet, 9 TV or general, 10 mobile money.
                                                if (serviceId == 7) {

                                                    selectPayMethodForAirtime();

                                                } else if (serviceId == 8) {

                                                    callPayApiForInternet();
                                                } else if (serviceId == 9) {

                                                    callPayApiForTV();
                                                } else if (serviceId == 10) {
                                                    selectPayMethodForMobile();
                                                }
                                            } else {
                                                Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
                                            }
                                        } catch (Exception e) {
                                            Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
                                            showHideProgressDialog(false);
                                        }

                                    } else
                                        Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_should_not_null));
                                } else
                                    Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            } else
                                Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    showHideProgressDialog(false);
                }
            });

        } else

        {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(
                    R.string.alert_no_internet));
        }

    }

    /**
     * Wallet route for MOBILEMONEY; goes straight to the pay call.
     */
    private void selectPayMethodForMobile() {
        callPayApiForMobileMoney();
    }


    /**
     * Wallet route for AIRTIME; goes straight to the pay call.
     */
    private void selectPayMethodForAirtime() {
        callPayApiForAirtime();
    }

    /**
     * Pays from a mobile money account chosen in DialogPayByMoMo; the request takes its source
     * details from addMoneyRequest, and handlePayWithMomoResponse decides what follows.
     */
    private void callPayWithMobileMoney() {

        Utility.hideSoftKeyBoard(this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            RestClient.getApis(true).callPayWithMoMoApi(getPayWithMoMoReq())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                if (response.code() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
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
                        public void onFailure(Call<String> call, Throwable t) {
                            showHideProgressDialog(false);
                        }
                    });
        } else {
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Builds the mobile money request from the form, with 3 as the source category id. When
     * addMoneyRequest is null the source channel, channel id and source number stay unset.
     */
    private EncryptedRequestBean getPayWithMoMoReq() {
        PayMoneyMobileAggregatoryRequest payMoneyMobileAggregatoryRequest = new PayMoneyMobileAggregatoryRequest();
        payMoneyMobileAggregatoryRequest.setServiceCategory(mPayServiceType);
        payMoneyMobileAggregatoryRequest.setBeneficiaryName(beneficieryName.getText().toString().trim());
        payMoneyMobileAggregatoryRequest.setServiceCategoryIdFrom(3);
        // Uses the typed amount; the ISP branch below replaces it with the formatted bundle
        // amount.
        payMoneyMobileAggregatoryRequest.setAmount(mEdtAmount.getText().toString().trim());
        payMoneyMobileAggregatoryRequest.setISD(getString(R.string.default_country_code));
        payMoneyMobileAggregatoryRequest.setPassword(mPassword);
        payMoneyMobileAggregatoryRequest.setComment(mTvDesc.getText().toString().trim());
        payMoneyMobileAggregatoryRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        payMoneyMobileAggregatoryRequest.setCustomer(mEdtMobileNumber.getText().toString().trim());
        payMoneyMobileAggregatoryRequest.setChannel(mChannel);
        // Unlike the card request, the category id here is the one from the local category table.
        payMoneyMobileAggregatoryRequest.setServiceCategoryId(mProviderCatId);
        if (addMoneyRequest != null) {
            payMoneyMobileAggregatoryRequest.setChannelFrom(addMoneyRequest.getmChannel());
            payMoneyMobileAggregatoryRequest.setChennelId(addMoneyRequest.getmChannelId());
        }
        payMoneyMobileAggregatoryRequest.setMobileNo(mEdtMobileNumber.getText().toString().trim());

        // With a voucher code the source number is sent as "mobile,voucher", otherwise as the
        // mobile number alone.
        if (addMoneyRequest != null && addMoneyRequest.getVoucherCode() != null && !addMoneyRequest.getVoucherCode().isEmpty()) {
            payMoneyMobileAggregatoryRequest.setMobileNoFrom(addMoneyRequest.getMobileNumber() + "," + addMoneyRequest.getVoucherCode());
        } else if (addMoneyRequest != null) {
            payMoneyMobileAggregatoryRequest.setMobileNoFrom(addMoneyRequest.getMobileNumber());
        }

        if (mPayServiceType.equals(PayServices.GENERAL.name())) {
            if (mChannelId == 20 || mChannelId == 65) {
                payMoneyMobileAggregatoryRequest.setCustomer(mEdtAccountNo.getText().toString() + "," + customerName.getText().toString().trim() + "," + customerAddress.getText().toString().trim());
            } else {
                payMoneyMobileAggregatoryRequest.setCustomer(mEdtAccountNo.getText().toString());
            }
        }

        if (mPayServiceType.equals(PayServices.ISP.name())) {
            mAmount = removeWords(mAmount, "GHS", "GHC");
            payMoneyMobileAggregatoryRequest.setAmount(String.format(Locale.US, "%.2f", Double.parseDouble(mAmount)));
            payMoneyMobileAggregatoryRequest.setCustomer(mEdtAccountNo.getText() + "," + bundleId);

        }

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayServiceActivity.this, payMoneyMobileAggregatoryRequest));
        return encryptedRequestBean;
    }


    /**
     * Success with a result opens PaymentSuccessActivity with it and finishes. An unsuccessful 200
     * reply or any status other than 401 shows the message and finishes on OK; 401 shows the
     * logout dialog.
     */
    private void handlePayWithMomoResponse(Response<String> response) {
        PayWithMoMoResponse temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), PayWithMoMoResponse.class);
        if (temp.getStatus() == 200) {
            if (temp.isIsSuccess()) {

                if (temp.getResult() != null) {
                    Intent intent = new Intent(PayServiceActivity.this, PaymentSuccessActivity.class);
                    intent.putExtra("paywithmomodata", temp.getResult());
                    startActivity(intent);
                    finish();
                }
            } else {
                DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                    @Override
                    public void onOkClicked() {

                        finish();
                    }
                });

            }
        } else if (temp.getStatus() == 401) {
            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, temp.getMessage() + "");
        } else {
            DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                @Override
                public void onOkClicked() {
                    finish();
                }
            });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The merchant result only stores its id and recomputes the fee; the merchant name is read
        // but not shown.
        if (requestCode == REQUEST_MERCHANT_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String merchantName = data.getStringExtra("merchant_list_result");
                mMerchant_id = data.getIntExtra("merchant_id", 0);
                mRate = getCommissionRate();
                mBenchMarkCharge = getBenchMarkRate();
                mFlatCharges = getFlatCharges();
                refreshCommissionUi(mEdtAmount.getText().toString());
            }
        } else if (requestCode == REQUEST_CODE_PROVIDER && resultCode == RESULT_OK) {
            if (data != null) {

                // While the mobile money dialog is showing, a provider result belongs to that
                // dialog's source account, so this screen's channel stays as it was.
                if (dialogPayByMoMo != null && dialogPayByMoMo.isDialogVisible()) {
                    dialogPayByMoMo.setServiceProviderData(data);
                } else {
                    // A new provider resets everything that depended on the old one: saved
                    // entries, fee, account number, bundle selector, beneficiary name and phone
                    // number.
                    mChannel = data.getStringExtra("channelName");
                    mChannelId = data.getIntExtra("channelId", 0);
                    mProviderImageUrl = data.getStringExtra("image_url");

                    setUpAccNoAutoComplete();

                    mSelectProvider.setText(mChannel);
                    mRate = getCommissionRate();
                    mBenchMarkCharge = getBenchMarkRate();
                    mFlatCharges = getFlatCharges();
                    refreshCommissionUi(mEdtAmount.getText().toString());

                    mEdtAccountNo.setText("");
                    mTvSelectBundle.setVisibility(View.VISIBLE);
                    mSpinnerBundle.setVisibility(View.GONE);
                    beneficieryName.setText("");
                    beneficieryName.setEnabled(true);
                    mEdtMobileNumber.setText("");
                    changeUiForTV();
                }

            }
        } else if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            // Spaces are removed and, unless the channel is KWESE, a leading 233 or +233 is
            // dropped: "+233 12 345 678" becomes "+23312345678" and then "12345678". The number
            // goes to the phone field when the account layout is hidden, otherwise to the account
            // field.
            String phone = Utility.contactPicked(this, data);
            if (phone != null && !phone.isEmpty()) {
                phone = phone.trim().replace(" ", "");
                if (!mChannel.equalsIgnoreCase("KWESE")) {
                    if (phone.startsWith("233")) {
                        phone = phone.substring(3);
                    } else if (phone.startsWith("+233")) {
                        phone = phone.substring(4);
                    }
                }
                if (mLayoutAccNo.getVisibility() == View.GONE) {
                    mEdtMobileNumber.setText(phone);
                } else {
                    mEdtAccountNo.setText(phone);

                }
            }

        }
    }

    /**
     * For GENERAL, channels 20 and 65 show customer name, address and beneficiary fields, which
     * isAllValidate then requires; other channels hide all three. Other service types are left
     * untouched.
     */
    private void changeUiForTV() {
        if (mPayServiceType.equals(PayServices.GENERAL.name())) {
            if (mChannelId == 20 || mChannelId == 65) {
                customerAddress.setVisibility(View.VISIBLE);
                customerName.setVisibility(View.VISIBLE);
                beneficieryName.setVisibility(View.VISIBLE);
            } else {
                customerAddress.setVisibility(View.GONE);
                customerName.setVisibility(View.GONE);
                beneficieryName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the cached commission JSON on each call and returns the percentage of the first rule
     * whose serviceId equals mProviderCatId and whose walletServiceId equals mChannelId. No cache
     * or no matching rule gives 0.
     */
    private double getCommissionRate() {
        String commission_json = PrefrenceUtil.getInstance(getActivity()).getString("prefServiceCommission", "");
        if (commission_json != null && !commission_json.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(commission_json, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> commissionList = response.getResult();

            for (ServiceCommissionResponse.ResultItem item : commissionList) {
                if (item.getServiceId() == mProviderCatId && item.getWalletServiceId() == mChannelId) {
                    return item.getPercentage();
                }
            }
        }
        return 0;
    }

    /**
     * Same search as getCommissionRate, returning the benchmark charge of the matching rule, or 0.
     */
    private double getBenchMarkRate() {
        String commission_json = PrefrenceUtil.getInstance(getActivity()).getString("prefServiceCommission", "");
        if (commission_json != null && !commission_json.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(commission_json, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> commissionList = response.getResult();

            for (ServiceCommissionResponse.ResultItem item : commissionList) {
                if (item.getServiceId() == mProviderCatId && item.getWalletServiceId() == mChannelId) {
                    return item.getBenchmarkCharges();
                }
            }
        }
        return 0;
    }

    /**
     * Same search as getCommissionRate, returning the flat charge of the matching rule, or 0.
     */
    private double getFlatCharges() {
        String commission_json = PrefrenceUtil.getInstance(getActivity()).getString("prefServiceCommission", "");
        if (commission_json != null && !commission_json.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(commission_json, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> commissionList = response.getResult();

            for (ServiceCommissionResponse.ResultItem item : commissionList) {
                if (item.getServiceId() == mProviderCatId && item.getWalletServiceId() == mChannelId) {
                    return item.getFlatCharges();
                }
            }
        }
        return 0;
    }


    /**
     * Loads saved entries for the current channel. The first successful load creates the
     * autocomplete adapter on the phone field if its layout is visible, otherwise on the account
     * field; later loads only replace its data. A failed query leaves both lists unchanged.
     */
    private void setUpAccNoAutoComplete() {
        List<PaymentReq> dataAccNo = null;
        try {
            dataAccNo = DbManagerPayTrans.instance(getActivity()).queryAllEntity(mChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataAccNo != null) {

            if (mAutocompleteAdapter != null) {
                mAutocompleteAdapter.setData(dataAccNo);
            } else {
                mAutocompleteAdapter = new PayContactAutocompleteAdapter(getActivity(), dataAccNo);
                if (mPhoneNo_parent.getVisibility() != View.GONE) {
                    mEdtMobileNumber.setAdapter(mAutocompleteAdapter);
                } else {
                    mEdtAccountNo.setAdapter(mAutocompleteAdapter);
                }
            }

            // The same entries also fill the recent list.
            setUpCustomerRecent(dataAccNo);
        }
    }

    /**
     * Shows the "recent" label only when entries exist, and reuses the list adapter once created.
     */
    private void setUpCustomerRecent(List<PaymentReq> data) {
        if (data != null) {

            if (data.size() > 0) {
                mTvRecent.setVisibility(View.VISIBLE);
            } else {
                mTvRecent.setVisibility(View.GONE);
            }

            if (mRecentListAdapter != null) {
                mRecentListAdapter.setData(data);
            } else {
                mRecentListAdapter = new RecentListPayServicesAdapter(getActivity(), data);
                mRecyclerViewRecent.setAdapter(mRecentListAdapter);

            }
        }


    }


    /**
     * Sends a pay_with_airtime analytics event with the amount as price, the currency symbol, and
     * the fee from the current rates as revenue.
     */
    private void trackAirtimePayment() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.PRICE, mAmount.trim());
        eventValue.put(AFInAppEventParameterName.CURRENCY, getString(R.string.ic_currency_symbol));
        eventValue.put(AFInAppEventParameterName.REVENUE, getAirtimeComFeeForAppsFlyer(mAmount.trim()));
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pay_with_airtime", eventValue);
    }

    /**
     * Fee for the analytics revenue, same formula as refreshCommissionUi; null, empty or
     * unparseable input gives 0.0.
     */
    private double getAirtimeComFeeForAppsFlyer(String amount) {
        try {
            if (amount != null && amount.length() > 0)
                return ((Double.parseDouble(amount.trim()) / 100.0) * mRate) + mBenchMarkCharge + mFlatCharges;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0.0;
    }

    /**
     * api call to process pay transaction
     */
    public void callPayApiForAirtime() {
        if (Application.getInstance().isNetworkConnected()) {
            // Wallet payment for AIRTIME. The request bean is turned into a map before encryption,
            // and the reply is judged by isSuccess first and then by the result's statusCode.
            PaymentReq mPaymentReq = getPaymentReq(mPayServiceType);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(mPaymentReq)));

            showHideProgressDialog(true);
            Call<String> mPayCall = PaymentRestClient.getApis(true).getAirtimePayResponse(encryptedRequestBean);
            mPayCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyMobMonResp temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), AddMoneyMobMonResp.class);
                                // The analytics event is sent on isSuccess before statusCode is
                                // checked; statusCode 200 opens PaymentSuccessActivity, other
                                // codes show the result message.
                                if (temp.isIsSuccess()) {
                                    Lg.e("pay_response", temp.toString());
                                    trackAirtimePayment();
                                    try {
                                        if (Integer.parseInt(temp.getResult().getStatusCode()) == 200) {
                                            Intent intent = new Intent(getActivity(), PaymentSuccessActivity.class);
                                            intent.putExtra("keyPaymentSuccessData", temp.getResult());
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Utility.showSnackbarMessage(getContext(), mParent, temp.getResult().getMessage());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (temp.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                                    float bal = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                                    float remBalance = Float.parseFloat(mAmount) - bal;
                                    DialogUtil.showAlertDialogWithCallback(PayServiceActivity.this, getString(R.string.insufi_bal_need_to_add) + " " +
                                            String.format("%.2f", remBalance) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            Intent intent = new Intent(PayServiceActivity.this, AddMoneyActivity.class);
                                            intent.putExtra("fromPayServices", true);
                                            intent.putExtra("add_money", remBalance);
                                            intent.putExtra("total_money", mTvPayableAmount.getText().toString());
                                            intent.putExtra("channelName", mChannel);
                                            intent.putExtra("customer", mCustomer);
                                            intent.putExtra("isd", mIsdName.getText().toString());
                                            intent.putExtra("password", mPassword);
                                            intent.putExtra("comment", mTvDesc.getText().toString());
                                            intent.putExtra("serviceCategory", mPayServiceType);
                                            intent.putExtra("ServiceCategoryId", mProviderCatId);
                                            intent.putExtra("chennelId", mChannelId);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onCancelClicked() {
                                        }
                                    });
                                } else if (temp.getStatus() == 300) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage() + "", new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                } else if (temp.getMessage() != null && !temp.getMessage().isEmpty()) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                    Lg.e("pay_response", temp.getResult().getMessage());
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceActivity.this);

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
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

            // Saving happens as soon as the call is queued, without waiting for its reply, and the
            // saved lists are reloaded right after.
            PaymentReq putPaymentReq = new PaymentReq();

            if (mCheckBoxRemeber.isChecked()) {
                // The saved customer uses the same format as the request: phone number for AIRTIME
                // and MOBILEMONEY, "account,bundleId" for ISP, the account number otherwise.
                if (mPayServiceType.equals(PayServices.AIRTIME.name()) || mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                    putPaymentReq.setCustomer(mEdtMobileNumber.getText() + "");
                    mCustomer = mEdtMobileNumber.getText() + "";
                } else {
                    if (mPayServiceType.equals(PayServices.ISP.name())) {
                        putPaymentReq.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
                        mCustomer = mEdtAccountNo.getText() + "," + bundleId;
                    } else {
                        mCustomer = mEdtAccountNo.getText().toString();
                        putPaymentReq.setCustomer(mEdtAccountNo.getText().toString());
                    }
                }
                putPaymentReq.setChannel(mChannel);
                putPaymentReq.setAmount(mAmount);
                putPaymentReq.setServicecategory(mPayServiceType);
                putPaymentReq.setServiceCategoryId(mProviderCatId + "");
                putPaymentReq.setISD(mIsdName.getText().toString().trim());
                putPaymentReq.setComment(mTvDesc.getText().toString().trim());
                putPaymentReq.setImage(mProviderImageUrl);
                putPayReqIntoDb(putPaymentReq);
            }
            setUpAccNoAutoComplete();
        } else

        {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(
                    R.string.alert_no_internet));
        }
    }

    /**
     * api call to process pay transaction
     */
    public void callPayApiForTV() {
        if (Application.getInstance().isNetworkConnected()) {

            // Wallet payment for GENERAL; same flow and response handling as the airtime payment,
            // without the analytics event.
            PaymentReq mPaymentReq = getPaymentReq(mPayServiceType);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(mPaymentReq)));

            showHideProgressDialog(true);
            Call<String> mPayCall = PaymentRestClient.getApis(true).getTVPayResponse(encryptedRequestBean);
            mPayCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyMobMonResp temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), AddMoneyMobMonResp.class);
                                if (temp.isIsSuccess()) {
                                    Lg.e("pay_response", temp.toString());


                                    try {
                                        if (Integer.parseInt(temp.getResult().getStatusCode()) == 200) {
                                            Intent intent = new Intent(getActivity(), PaymentSuccessActivity.class);
                                            intent.putExtra("keyPaymentSuccessData", temp.getResult());
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Utility.showSnackbarMessage(getContext(), mParent, temp.getResult().getMessage());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (temp.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                                    float bal = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                                    float remBalance = Float.parseFloat(mAmount) - bal;
                                    DialogUtil.showAlertDialogWithCallback(PayServiceActivity.this, getString(R.string.insufi_bal_need_to_add) + " " +
                                            String.format("%.2f", remBalance) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            Intent intent = new Intent(PayServiceActivity.this, AddMoneyActivity.class);
                                            intent.putExtra("fromPayServices", true);
                                            intent.putExtra("add_money", remBalance);
                                            intent.putExtra("total_money", mTvPayableAmount.getText().toString());
                                            intent.putExtra("channelName", mChannel);
                                            intent.putExtra("customer", mCustomer);
                                            intent.putExtra("isd", mIsdName.getText().toString());
                                            intent.putExtra("password", mPassword);
                                            intent.putExtra("comment", mTvDesc.getText().toString());
                                            intent.putExtra("serviceCategory", mPayServiceType);
                                            intent.putExtra("ServiceCategoryId", mProviderCatId);
                                            intent.putExtra("chennelId", mChannelId);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onCancelClicked() {
                                        }
                                    });
                                } else if (temp.getStatus() == 300) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage() + "", new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                } else if (temp.getMessage() != null && !temp.getMessage().isEmpty()) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                    Lg.e("pay_response", temp.getResult().getMessage());
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent,
                                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceActivity.this);

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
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

            PaymentReq putPaymentReq = new PaymentReq();

            if (mCheckBoxRemeber.isChecked()) {
                if (mPayServiceType.equals(PayServices.AIRTIME.name()) || mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                    putPaymentReq.setCustomer(mEdtMobileNumber.getText() + "");
                    mCustomer = mEdtMobileNumber.getText() + "";
                } else {
                    if (mPayServiceType.equals(PayServices.ISP.name())) {
                        putPaymentReq.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
                        mCustomer = mEdtAccountNo.getText() + "," + bundleId;
                    } else {
                        mCustomer = mEdtAccountNo.getText().toString();
                        putPaymentReq.setCustomer(mEdtAccountNo.getText().toString());
                    }
                }
                putPaymentReq.setChannel(mChannel);
                putPaymentReq.setAmount(mAmount);
                putPaymentReq.setServicecategory(mPayServiceType);
                putPaymentReq.setServiceCategoryId(mProviderCatId + "");
                putPaymentReq.setISD(mIsdName.getText().toString().trim());
                putPaymentReq.setComment(mTvDesc.getText().toString().trim());
                putPaymentReq.setImage(mProviderImageUrl);
                putPayReqIntoDb(putPaymentReq);
            }
            setUpAccNoAutoComplete();
        } else

        {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(
                    R.string.alert_no_internet));
        }
    }

    /**
     * api call to process pay transaction
     */

    public void callPayApiForInternet() {
        if (Application.getInstance().isNetworkConnected()) {


            // Wallet payment for ISP; same flow as the airtime payment, without the analytics
            // event, with the bundle amount formatted by getPaymentReq.
            PaymentReq mPaymentReq = getPaymentReq(mPayServiceType);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(mPaymentReq)));

            showHideProgressDialog(true);
            Call<String> mPayCall = PaymentRestClient.getApis(true).getPayIspService(encryptedRequestBean);
            mPayCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyMobMonResp temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), AddMoneyMobMonResp.class);
                                if (temp.isIsSuccess()) {
                                    Lg.e("pay_response", temp.toString());


                                    try {
                                        if (Integer.parseInt(temp.getResult().getStatusCode()) == 200) {
                                            Intent intent = new Intent(getActivity(), PaymentSuccessActivity.class);
                                            intent.putExtra("keyPaymentSuccessData", temp.getResult());
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Utility.showSnackbarMessage(getContext(), mParent, temp.getResult().getMessage());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (temp.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                                    float bal = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                                    float remBalance = Float.parseFloat(mAmount) - bal;
                                    DialogUtil.showAlertDialogWithCallback(PayServiceActivity.this, getString(R.string.insufi_bal_need_to_add) + " " +
                                            String.format("%.2f", remBalance) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            Intent intent = new Intent(PayServiceActivity.this, AddMoneyActivity.class);
                                            intent.putExtra("fromPayServices", true);
                                            intent.putExtra("add_money", remBalance);
                                            intent.putExtra("total_money", mTvPayableAmount.getText().toString());
                                            intent.putExtra("channelName", mChannel);
                                            intent.putExtra("customer", mCustomer);
                                            intent.putExtra("isd", mIsdName.getText().toString());
                                            intent.putExtra("password", mPassword);
                                            intent.putExtra("comment", mTvDesc.getText().toString());
                                            intent.putExtra("serviceCategory", mPayServiceType);
                                            intent.putExtra("ServiceCategoryId", mProviderCatId);
                                            intent.putExtra("chennelId", mChannelId);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onCancelClicked() {
                                        }
                                    });
                                } else if (temp.getStatus() == 300) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage() + "", new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                } else if (temp.getMessage() != null && !temp.getMessage().isEmpty()) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                    Lg.e("pay_response", temp.getResult().getMessage());
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent,
                                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceActivity.this);

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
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

            PaymentReq putPaymentReq = new PaymentReq();

            if (mCheckBoxRemeber.isChecked()) {
                if (mPayServiceType.equals(PayServices.AIRTIME.name()) || mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                    putPaymentReq.setCustomer(mEdtMobileNumber.getText() + "");
                    mCustomer = mEdtMobileNumber.getText() + "";
                } else {
                    if (mPayServiceType.equals(PayServices.ISP.name())) {
                        putPaymentReq.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
                        mCustomer = mEdtAccountNo.getText() + "," + bundleId;
                    } else {
                        mCustomer = mEdtAccountNo.getText().toString();
                        putPaymentReq.setCustomer(mEdtAccountNo.getText().toString());
                    }
                }
                putPaymentReq.setChannel(mChannel);
                putPaymentReq.setAmount(mAmount);
                putPaymentReq.setServicecategory(mPayServiceType);
                putPaymentReq.setServiceCategoryId(mProviderCatId + "");
                putPaymentReq.setISD(mIsdName.getText().toString().trim());
                putPaymentReq.setComment(mTvDesc.getText().toString().trim());
                putPaymentReq.setImage(mProviderImageUrl);
                putPayReqIntoDb(putPaymentReq);
            }
            setUpAccNoAutoComplete();
        } else

        {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(
                    R.string.alert_no_internet));
        }
    }

    /**
     * Sends a pay_with_momo analytics event with the amount, the currency symbol and the fee from
     * the current rates.
     */
    private void trackPaymentMoMO() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.PRICE, mAmount.trim());
        eventValue.put(AFInAppEventParameterName.CURRENCY, getString(R.string.ic_currency_symbol));
        eventValue.put(AFInAppEventParameterName.REVENUE, getCommissionForAppsFlyer(mAmount.trim()));
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pay_with_momo", eventValue);
    }

    /**
     * api call to process pay transaction
     */
    public void callPayApiForMobileMoney() {
        if (Application.getInstance().isNetworkConnected()) {

            // Wallet payment for MOBILEMONEY; same flow as the airtime payment, with the
            // pay_with_momo event sent on isSuccess.
            PaymentReq mPaymentReq = getPaymentReq(mPayServiceType);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(mPaymentReq)));

            showHideProgressDialog(true);
            Call<String> mPayCall = PaymentRestClient.getApis(true).getPayMobileMoneyService(encryptedRequestBean);
            mPayCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyMobMonResp temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), AddMoneyMobMonResp.class);
                                if (temp.isIsSuccess()) {
                                    Lg.e("pay_response", temp.toString());
                                    trackPaymentMoMO();
                                    try {
                                        if (Integer.parseInt(temp.getResult().getStatusCode()) == 200) {
                                            Intent intent = new Intent(getActivity(), PaymentSuccessActivity.class);
                                            intent.putExtra("keyPaymentSuccessData", temp.getResult());
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Utility.showSnackbarMessage(getContext(), mParent, temp.getResult().getMessage());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (temp.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                                    float bal = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                                    float remBalance = Float.parseFloat(mAmount) - bal;
                                    DialogUtil.showAlertDialogWithCallback(PayServiceActivity.this, getString(R.string.insufi_bal_need_to_add) + " " +
                                            String.format("%.2f", remBalance) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            Intent intent = new Intent(PayServiceActivity.this, AddMoneyActivity.class);
                                            intent.putExtra("fromPayServices", true);
                                            intent.putExtra("add_money", remBalance);
                                            intent.putExtra("total_money", mTvPayableAmount.getText().toString());
                                            intent.putExtra("channelName", mChannel);
                                            intent.putExtra("customer", mCustomer);
                                            intent.putExtra("isd", mIsdName.getText().toString());
                                            intent.putExtra("password", mPassword);
                                            intent.putExtra("comment", mTvDesc.getText().toString());
                                            intent.putExtra("serviceCategory", mPayServiceType);
                                            intent.putExtra("ServiceCategoryId", mProviderCatId);
                                            intent.putExtra("chennelId", mChannelId);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onCancelClicked() {
                                        }
                                    });
                                } else if (temp.getStatus() == 300) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage() + "", new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                } else if (temp.getMessage() != null && !temp.getMessage().isEmpty()) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), temp.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                    Lg.e("pay_response", temp.getResult().getMessage());
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent,
                                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayServiceActivity.this);

                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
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
            PaymentReq putPaymentReq = new PaymentReq();
            if (mCheckBoxRemeber.isChecked()) {
                if (mPayServiceType.equals(PayServices.AIRTIME.name()) || mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                    putPaymentReq.setCustomer(mEdtMobileNumber.getText() + "");
                    mCustomer = mEdtMobileNumber.getText() + "";
                } else {
                    if (mPayServiceType.equals(PayServices.ISP.name())) {
                        putPaymentReq.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
                        mCustomer = mEdtAccountNo.getText() + "," + bundleId;
                    } else {
                        mCustomer = mEdtAccountNo.getText().toString();
                        putPaymentReq.setCustomer(mEdtAccountNo.getText().toString());
                    }
                }
                putPaymentReq.setChannel(mChannel);
                putPaymentReq.setAmount(mAmount);
                putPaymentReq.setServicecategory(mPayServiceType);
                putPaymentReq.setServiceCategoryId(mProviderCatId + "");
                putPaymentReq.setISD(mIsdName.getText().toString().trim());
                putPaymentReq.setComment(mTvDesc.getText().toString().trim());
                putPaymentReq.setImage(mProviderImageUrl);
                putPayReqIntoDb(putPaymentReq);
            }
            setUpAccNoAutoComplete();
        } else

        {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(
                    R.string.alert_no_internet));
        }
    }

    /**
     * store pay request into db to show in auto complete list
     *
     * @param paymentReq PaymentReq
     */
    private void putPayReqIntoDb(PaymentReq paymentReq) {
        // Uses insertOrReplace; a failure is only logged and does not stop the payment flow.
        try {
            DbManagerPayTrans.instance(getActivity()).insertOrReplace(paymentReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * api call to get sub category list from server and store it in db
     */
    private void getSubCategoryList() {
        // Requests sub-categories with a main category id of 0 and hands a successful result to
        // handleSubCategoryData.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            SubCategoryRequest request = new SubCategoryRequest();
            request.setMainCategoryId(0);

            EncryptedRequestBean mEncryptedRequest = new EncryptedRequestBean();
            mEncryptedRequest.setRequest(Utility.getAESEncryptedString(getActivity(), request));

            RestClient.getApis(true).getSubCategoryList(mEncryptedRequest)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                if (response.code() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                                }
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        GetSubCategoryListResponse temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), GetSubCategoryListResponse.class);
                                        if (temp.getStatus() == 200) {
                                            if (temp.isIsSuccess()) {
                                                Lg.d("response", temp.toString());
                                                handleSubCategoryData(temp.getResult());
                                            } else {
                                                Utility.showSnackbarMessage(PayServiceActivity.this, mParent, temp.getMessage());
                                            }
                                        } else if (temp.getStatus() == 401) {
                                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, temp.getMessage());
                                        }
                                    } else {
                                        Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                                    }
                                } else {
                                    ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
                                }

                            } catch (Exception e) {
                                showHideProgressDialog(false);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            showHideProgressDialog(false);
                            Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                        }
                    });
        } else {
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    public String setChannel(String channel) {
        // The channel is lowercased for the bundle request only; mChannel keeps its own form.
        return channel.toLowerCase();
    }

    private void getAmountBundles(String accNo, String channel) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceActivity.this);
            HashMap<String, String> param = new HashMap<>();
            // IspType is the lowercased channel, AccountNumber the trimmed account text.
            param.put("IspType", setChannel(channel));
            param.put("AccountNumber", accNo);
            Lg.d("getAmountBundles", param.toString());

            EncryptedRequestBean mEncryptedRequest = new EncryptedRequestBean();
            mEncryptedRequest.setRequest(Utility.getAESEncryptedString(this, param));
            Lg.d("request", new Gson().toJson(mEncryptedRequest).toString());

            RestClient.getApis(true).getBundles(mEncryptedRequest).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetIspBundlesResponse temp = Utility.getDecryptedObject(PayServiceActivity.this, response.body(), GetIspBundlesResponse.class);
                                // Status 200 with success fills the bundle spinner; an
                                // unsuccessful 200 or status 204 shows the server message, and 401
                                // shows the logout dialog.
                                if (temp.getStatus() == 200) {
                                    if (temp.isIsSuccess()) {
                                        Lg.d("response", temp.toString());
                                        handleIspBundleData(temp.getResult().getIspBundlesResponces());
                                    } else {
                                        Utility.showSnackbarMessage(PayServiceActivity.this, mParent, temp.getMessage());
                                    }
                                } else if (temp.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, temp.getMessage());
                                } else if (temp.getStatus() == 204) {
                                    Utility.showSnackbarMessage(PayServiceActivity.this, mParent, temp.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getString(R.string.server_issue_txt));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, getString(R.string.server_issue_txt), mParent);

                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(PayServiceActivity.this, mParent, getResources().getString(
                    R.string.alert_no_internet), getResources().getString(
                    R.string.retry), new View.

                    OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Stores the whole decrypted commission response as JSON under prefServiceCommission, the
     * source for the three rate getters. A failed call keeps any earlier cached value, and the
     * shown fee is not recomputed when the reply arrives.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(PayServiceActivity.this);
            Call<String> mServiceCommissionCall = RestClient.getApis(true).serviceCommissionList();
            mServiceCommissionCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayServiceActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse temp = Utility.getDecryptedObject(getActivity(), response.body(), ServiceCommissionResponse.class);
                                if (temp.isIsSuccess()) {

                                    Lg.e("commissionResponse", temp.toString());
                                    PrefrenceUtil.getInstance(getActivity()).writeString("prefServiceCommission", new Gson().toJson(temp));
                                } else {
                                    Lg.e("commissionResponse", temp.getMessage());
                                }
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(
                    R.string.alert_no_internet));
        }
    }

    /**
     * Hides the "select bundle" hint, inserts a "Select Amount" placeholder at position 0 that the
     * selection listener skips, loads the list into the spinner adapter and opens the spinner so
     * the user picks at once.
     */
    private void handleIspBundleData(List<GetIspBundlesResponse.ResultBean.IspBundlesResponces> ispBundlesResponces) {
        mTvSelectBundle.setVisibility(View.GONE);
        if (mIspBundlesSpinnerAdapter != null) {
            mSpinnerBundle.setVisibility(View.VISIBLE);
            mSpinnerBundle.performClick();
            GetIspBundlesResponse.ResultBean.IspBundlesResponces resultBean = new GetIspBundlesResponse.ResultBean.IspBundlesResponces();
            resultBean.setName("Select Amount");
            ispBundlesResponces.add(0, resultBean);

            mIspBundlesSpinnerAdapter.setData(ispBundlesResponces);
        } else {
            mIspBundlesSpinnerAdapter = new IspBundlesSpinnerAdapter(this, ispBundlesResponces);
            mIspBundlesSpinnerAdapter.setData(ispBundlesResponces);
            mSpinnerBundle.performClick();
            GetIspBundlesResponse.ResultBean.IspBundlesResponces resultBean = new GetIspBundlesResponse.ResultBean.IspBundlesResponces();
            resultBean.setName("Select Amount");
            ispBundlesResponces.add(0, resultBean);
            mSpinnerBundle.setVisibility(View.VISIBLE);
            mSpinnerBundle.setAdapter(mIspBundlesSpinnerAdapter);

        }

    }

    /**
     * Saves the fetched categories locally, then repeats the id lookup so mProviderCatId is ready
     * for provider selection and commission matching.
     */
    private void handleSubCategoryData(List<GetSubCategoryListResponse.ResultItem> resultList) {
        try {
            DbManagerCategory.instance(PayServiceActivity.this).insertOrReplace(resultList);
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A selected recent entry skips every check, because getPaymentReq sends that entry as it is.
     * Otherwise checks stop at the first failure: provider, account if visible, phone if visible,
     * bundle or typed amount, then customer name and address if shown.
     */
    private boolean isAllValidate() {

        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItem() != null) {
            return true;
        }

        ValidHelper mValidHelper = new ValidHelper(PayServiceActivity.this);

        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            return true;
        }

        if (mChannel == null || mChannel.isEmpty()) {
            Utility.showSnackbarMessage(PayServiceActivity.this,
                    mParent, getResources().getString(
                            R.string.validation_msg_select_channel));
            return false;
        } else {
            if (mLayoutAccNo.getVisibility() != View.GONE) {
                if (mValidHelper.isTextFieldEmpty(mEdtAccountNo)) {
                    Utility.showError(
                            mEdtAccountNo,
                            getResources().getString(R.string.error_account));
                    return false;
                }

            }

            if (mPhoneNo_parent.getVisibility() != View.GONE) {
                if (mValidHelper.isTextFieldEmpty(mEdtMobileNumber)) {
                    Utility.showError(
                            mEdtMobileNumber,
                            getResources().getString(R.string.error_mobile));
                    return false;
                }

                // A visible phone number needs at least 5 characters after trimming, so "1234"
                // fails with the invalid number message.
                if (mPhoneNo_parent.getVisibility() != View.GONE && mEdtMobileNumber.getText().toString().trim().length() < 5) {
                    Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.validation_invalid_phone_number));
                    return false;
                }
            }

            if (mSelectBundleParent.getVisibility() != View.GONE) {
                if (mIspBundlesSpinnerAdapter == null) {
                    Utility.showSnackbarMessage(PayServiceActivity.this,
                            mParent, getResources().getString(
                                    R.string.validation_msg_select_amount));
                    return false;
                }
                // The bundle amount becomes mAmount here, still with its currency label; the
                // placeholder item yields no amount and fails the next check.
                mAmount = ((GetIspBundlesResponse.ResultBean.IspBundlesResponces) mSpinnerBundle.getSelectedItem()).getAmount();

                if (mAmount == null || mAmount.length() <= 0) {
                    Utility.showSnackbarMessage(PayServiceActivity.this,
                            mParent, getResources().getString(
                                    R.string.lbl_select_amount));
                    return false;
                }
            } else {
                if (mValidHelper.isTextFieldEmpty(mEdtAmount)) {
                    Utility.showError(
                            mEdtAmount,
                            getResources().getString(R.string.validation_msg_empty_amount));
                    return false;
                }
                // Amount-based services take mAmount from the trimmed amount field.
                mAmount = mEdtAmount.getText().toString().trim();
            }
            if (customerName.getVisibility() != View.GONE) {
                if (customerName.getText().toString().trim().isEmpty()) {
                    Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.txt_enter_customer_name));
                    return false;
                }
            }

            if (customerAddress.getVisibility() != View.GONE) {
                if (customerAddress.getText().toString().trim().isEmpty()) {
                    Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.enter_customer_address));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks for GHS first and for GHC only when GHS is absent, removes every occurrence of the
     * matching argument and trims. With the arguments used here, "GHS 12.50" gives "12.50" and
     * "12.50 GHC" gives "12.50".
     */
    public static String removeWords(String source, String removeStr1, String removeStr2) {
        if (source.contains("GHS")) {
            source = source.replace(removeStr1, "");
        } else if (source.contains("GHC")) {
            source = source.replace(removeStr2, "");
        }
        return source.trim();
    }

    /**
     * build the pay request from the selected recent entry or the entered values
     *
     * @param mPayServiceType String
     * @return PaymentReq object
     */
    private PaymentReq getPaymentReq(String mPayServiceType) {

        // A selected recent entry is reused with category, ISD, password and user id refreshed, so
        // its saved channel, customer and amount are sent unchanged.
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            PaymentReq paymentReq = mRecentListAdapter.getSelectedItem();
            if (paymentReq != null) {
                paymentReq.setServicecategory(mPayServiceType);
                paymentReq.setServiceCategoryId(mProviderCatId + "");
                paymentReq.setISD(mIsdName.getText().toString().trim());
                paymentReq.setPassword(mPassword);
                paymentReq.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
                return paymentReq;
            }
        }
        PaymentReq mPayMoneyRequest = new PaymentReq();
        mPayMoneyRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt(
                "prefUserId", 0));
        mPayMoneyRequest.setAmount(mAmount);
        mPayMoneyRequest.setChannel(mChannel);
        // Customer format by type: phone number for AIRTIME and MOBILEMONEY (plus beneficiary name
        // for MOBILEMONEY), "account,bundleId" for ISP, and for other types the account number, or
        // "account,name,address" for channels 20 and 65.
        if (mPayServiceType.equals(PayServices.AIRTIME.name()) || mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
            mCustomer = mEdtMobileNumber.getText() + "";
            mPayMoneyRequest.setCustomer(mEdtMobileNumber.getText() + "");
            if (mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                mPayMoneyRequest.setBeneficieryName(beneficieryName.getText().toString().trim() + "");
            }
        } else {
            if (mPayServiceType.equals(PayServices.ISP.name())) {
                mAmount = removeWords(mAmount, "GHS", "GHC");
                // The ISP amount is stripped and sent with two decimals in US format, "GHS 5"
                // becoming "5.00"; mCustomer is updated to match for the add money screen.
                mPayMoneyRequest.setAmount(String.format(Locale.US, "%.2f", Double.parseDouble(mAmount)));
                mPayMoneyRequest.setCustomer(mEdtAccountNo.getText() + "," + bundleId);

                mCustomer = mEdtAccountNo.getText() + "," + bundleId;
            } else {
                mCustomer = mEdtAccountNo.getText().toString();

                if (mChannelId == 20 || mChannelId == 65) {
                    mPayMoneyRequest.setCustomer(mEdtAccountNo.getText().toString() + "," + customerName.getText().toString().trim() + "," + customerAddress.getText().toString().trim());
                } else {
                    mPayMoneyRequest.setCustomer(mEdtAccountNo.getText().toString());
                }

            }
        }
        mPayMoneyRequest.setServicecategory(mPayServiceType);
        mPayMoneyRequest.setServiceCategoryId(mProviderCatId + "");
        mPayMoneyRequest.setPassword(mPassword);
        mPayMoneyRequest.setISD(mIsdName.getText().toString().trim());
        mPayMoneyRequest.setComment(mTvDesc.getText().toString().trim());

        return mPayMoneyRequest;
    }

    /**
     * create and show search dialog with the ISD list
     */
    public void showSearchDialog() {
        // Builds the ISD search dialog around mCountryCodes; the adapter gets this activity as its
        // callback, so a picked entry arrives in isdCallInterface, and the close icon dismisses
        // the dialog held in mAlert.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(PayServiceActivity.this);
        View view = getLayoutInflater().inflate(R.layout.search_spinner, null);
        mBuilder.setView(view);
        EditText mInputSearch = (EditText) view.findViewById(R.id.search_search_isd_dialog_et);
        ImageView mDialogClose = (ImageView) view.findViewById(R.id.search_isd_dialog_close);
        ListView mListView = (ListView) view.findViewById(R.id.search_search_isd_lV);
        mListView.setAdapter(new IsdAdapter(PayServiceActivity.this, mCountryCodes, PayServiceActivity.this));
        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlert.dismiss();
            }
        });
        mAlert = mBuilder.create();
        mAlert.show();
    }


    /**
     * put the picked value into the account or mobile number field
     *
     * @param ISD String
     */
    @Override
    public void isdCallInterface(String ISD) {

        // Null or empty values are ignored. ISP and GENERAL (serviceId 8 or 9) receive the value
        // in the account field, the phone-based services in the phone field, with the cursor
        // placed after it.
        if (ISD != null && !ISD.isEmpty()) {
            if (serviceId == 8 || serviceId == 9) {
                mEdtAccountNo.setText("" + ISD);
                mEdtAccountNo.setSelection(ISD.trim().length());
            } else {
                mEdtMobileNumber.setText("" + ISD);
                mEdtMobileNumber.setSelection(ISD.trim().length());
            }
        }
    }


    /**
     * Sets the static flag read by callPasswordDialog; true makes later payments reuse the stored
     * password with a plain confirmation.
     */
    public void setAuthVAlue(Boolean isSet) {
        authPayService = isSet;
    }

    /**
     * Checking the mobile money button creates DialogPayByMoMo with this activity as context and
     * listener; its choice comes back through listenerDialog.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == momoCardButton.getId() && momoCardButton.isChecked()) {
            dialogPayByMoMo = new DialogPayByMoMo(this, this, this);
        }
    }

    /**
     * A smart account choice switches the group to the smart account button, so payment falls to
     * the wallet route. Otherwise the source details are kept only when both provider and number
     * are non-empty, and getPayWithMoMoReq reads them.
     */
    @Override
    public void listenerDialog(AddMoneyPayByMoMoReq reqAddMoneyDetail, boolean isSmartAcc) {
        if (isSmartAcc) {
            smartAccRadioBttn.setChecked(true);
        } else if (validateProviderAndMobile(reqAddMoneyDetail.getmChannel(), reqAddMoneyDetail.getMobileNumber())) {
            addMoneyRequest = reqAddMoneyDetail;
        }
    }

    /**
     * True only when both values are non-null and non-empty.
     */
    private boolean validateProviderAndMobile(String providerName, String mobileNumber) {
        return providerName != null && mobileNumber != null && !providerName.isEmpty() && !mobileNumber.isEmpty();
    }

    /**
     * Returns this activity for helpers that take an Activity or a Context.
     */
    private Activity getActivity() {
        return PayServiceActivity.this;
    }
}
