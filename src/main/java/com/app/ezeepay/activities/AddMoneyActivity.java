/*
 * Lets the user top up the wallet in one of three ways: a card payment through a gateway page, a
 * Mastercard flow opened in a web view, or a mobile-money transfer from a chosen provider after a
 * password prompt. Requests are built from the form and the launching intent, wrapped by
 * Utility.getAESEncryptedString in an EncryptedRequestBean, and sent with Retrofit; replies are
 * turned back into response objects and update the balance, open the next screen or show a
 * message. serviceCommissionListApi caches the fee table in preferences, and the rate getters read
 * that cache to fill the shared fee fields behind the live fee preview. A provider must be picked
 * before mobile money can be sent, because that choice sets the channel the validation, lookup and
 * fee match all use.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.app.ezeepay.R;
import com.app.ezeepay.adapters.CustomerAutocompleteAdapter;
import com.app.ezeepay.adapters.RecentListWalletServicesAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.db.DbManagerAddMoney;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.db.model.WalletServicesEntity;
import com.app.ezeepay.expandablelayout.ExpandableLayout;
import com.app.ezeepay.expandablelayout.ExpandableLayoutListenerAdapter;
import com.app.ezeepay.expandablelayout.ExpandableLinearLayout;
import com.app.ezeepay.expandablelayout.Utils;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.model.AddMoneyByMasterCardReq;
import com.app.ezeepay.model.AddMoneyCardResponse;
import com.app.ezeepay.model.AddMoneyMasterCardResp;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.CardPaymentRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.LookUpRequest;
import com.app.ezeepay.model.LookUpResponse;
import com.app.ezeepay.model.MobileMoneyReq;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.appsflyer.AppsFlyerLib;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen controller for adding money; it also implements IsdCallInterface so that a chosen
 * customer string can be pushed back into the phone field through isdCallInterface.
 */
public class AddMoneyActivity extends BaseActivity implements IsdCallInterface {

    /**
     * Request code for the system contact picker; its result is handled in onActivityResult, which
     * normalises the number.
     */
    private static final int REQUEST_PICK_CONTACT = 110;
    /**
     * Request code passed to AskPermission when asking to read contacts before the picker is
     * opened.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 109;
    private View mParent;
    RadioButton mobileMoneyRadioButton;
    RadioButton creditDebitRadioButton;
    PrefrenceUtil mPreference;
    AutoCompleteTextView mEdtCustomerNo;
    private EditText mVoucherCodeEt;
    TextView mTvShowBalance;
    EditText mAmountEt , beneficiaryName;
    private TextView mTvPickPhone;
    /**
     * Tracks which payment section is expanded, keyed 0 for card and Mastercard, 1 for net banking
     * and 2 for mobile money; missing keys read as false, so every section starts collapsed.
     */
    private SparseBooleanArray mExpandState = new SparseBooleanArray();
    /**
     * credit_banking_header and credit_detail_header are both looked up by the same view id, so
     * both fields refer to one layout.
     */
    ExpandableLinearLayout credit_banking_header , masterCardExpanLayout;
    ExpandableLinearLayout credit_detail_header, mExpandLayoutMobBanking;
    private ArrayAdapter<WalletServicesEntity> mAutocompleteAdapter;
    private RecyclerView mRecyclerViewRecent;
    private TextView mTvRecent;
    private RecentListWalletServicesAdapter mRecentListAdapter;
    private RecyclerView recyclerView;
    private RecentTransactionAdapter mAdapter;
    /**
     * True when this screen was opened mid-payment to cover a shortfall; it is sent in every
     * payment request and selects which saved customer list is used.
     */
    private boolean mFromPayServices;
    /**
     * Request code for SelectProviderActivity; its result sets mChannel and mChannelId.
     */
    public static final int REQUEST_CODE_PROVIDER = 108;
    /**
     * Provider category sent to the provider picker and in the account lookup request.
     */
    private final int mProviderCatId = 3;
    /**
     * Name of the chosen mobile-money provider; it stays empty until a provider is returned, and
     * while empty the mobile-money submit shows a select-channel message instead of asking for the
     * password.
     */
    private String mChannel = "";
    /**
     * Password typed in the confirm dialog; it is kept here so callMobileMoneyApi and the merchant
     * part of the card request can send it.
     */
    private String mPassword = "";
    private TextView mSelectProvider;
    private TextView mIsd;
    /**
     * The mPay fields carry the pending payment from the launching intent, so the server can
     * finish that payment once the top-up succeeds; they stay null or zero when the screen was
     * opened directly.
     */
    private String mPayTotalAmount;
    private String mPayChannelName;
    private String mPayCustomer;
    private String mPayIsdName;
    RadioButton masterCardRadioBttn;
    RadioGroup radioGroup;
    private String mPayPaswrd;
    private String mPayComment;
    private String mPayServiceCategoryName;
    private int mPayServiceCategoryId;
    LinearLayout mVodafoneVoucherLayout;
    TextView mVoucherCodeHintPopup;
    /**
     * Channel id from the intent; in the merchant flow the same value is sent as the merchant id.
     */
    private int mPayChannelId;
    DecimalFormat format = new DecimalFormat("##.##");

    /**
     * Service type of the active option, 1 for card and 3 for mobile money; it is sent with the
     * recent-receiver request and gates the customer handling in isdCallInterface.
     */
    private int serviceId=1;
    AnimCheckBox mCheckBoxRemeber;

    //-----------------------COMMISSION------------------------------------------
    TextView mTvFeeAmount;
    LinearLayout mLayoutComisssion;
    /**
     * The three fee parts combine as amount / 100 * mRate + mBenchMark + mFlatChargers; all are
     * zero until a commission lookup assigns them.
     */
    private double mRate;
    private double mBenchMark;
    private double mFlatChargers;
    private float mAmountWithFee;
    /**
     * Wallet service id of the chosen provider, matched against the cached commission items to
     * find the mobile-money fee.
     */
    private int mChannelId;
    TextView mTvPayableAmount;

    //--------------------from merchant--------------------------
    private boolean mFromMerchat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_money;
    }

    @Override
    public void initializeUi() {
        // Reads the launching intent, wires every view and listener, and starts the commission
        // download; it runs once as the screen is built.
        mPreference = PrefrenceUtil.getInstance(getContext());
        setUpToolbar(getResources().getString(R.string.add_money), R.drawable.back, true);
        mParent = findViewById(R.id.activity_add_money);

        creditDebitRadioButton      = findViewById(R.id.app_usage_graph_negative_effect_title_tv);
        mobileMoneyRadioButton      = findViewById(R.id.mobile_money_title_tv);
        radioGroup                  = findViewById(R.id.radio_group);

        credit_detail_header = findViewById(R.id.credit_detail_expandable_linear_layout);
        credit_detail_header.move(500);
        // The state array is still empty here, so get(0) gives false and the card section opens
        // collapsed.
        credit_detail_header.setExpanded(mExpandState.get(0));
        mAmountEt = findViewById(R.id.add_money_amount_et);
        mVodafoneVoucherLayout = findViewById(R.id.vodafone_layout);
        mEdtCustomerNo = findViewById(R.id.mob_money_phone_no);
        mVoucherCodeEt = findViewById(R.id.mobile_money_voucher_code_et);
        mLayoutComisssion = findViewById(R.id.layout_comission);
        // Invisible rather than gone keeps the layout height steady until an amount is typed.
        mLayoutComisssion.setVisibility(View.INVISIBLE);
        beneficiaryName = findViewById(R.id.mobile_money_owner_name);
        recyclerView = findViewById(R.id.recent_transaction_view);
        mTvFeeAmount = findViewById(R.id.tv_commission_fee_amount);
        mTvPayableAmount = findViewById(R.id.tv_net_payable_amount);
        mVoucherCodeHintPopup = findViewById(R.id.mobile_money_voucher_code_image);

        /* IF AMOUNT IS ADD DURING PAYMENT PROCESS --------------------------------------------------------------*/
        mFromPayServices = getIntent().getBooleanExtra("fromPayServices", false);
        mFromMerchat = getIntent().getBooleanExtra("IsMerchant", false);
        // When topping up during a payment, the amount field is prefilled with the shortfall and
        // the pending payment details are stored; the merchant branch keeps only the total,
        // channel id and comment.
        if (mFromPayServices) {
            if (mFromMerchat) {
                // The extra is a float, so a shortfall of 25 shows as "25.0" in the field.
                String amount = Float.toString(getIntent().getFloatExtra("add_money",0));
                mAmountEt.setText(amount);
                // Moves the cursor to the end of the prefilled amount so further typing appends.
                Selection.setSelection(mAmountEt.getText(), mAmountEt.getText().length());
                mPayTotalAmount = getIntent().getStringExtra("total_money");
                mPayChannelId = getIntent().getIntExtra("chennelId", 0);
                mPayComment = getIntent().getStringExtra("comment");
                // The commission download is asynchronous and its reply does not refresh the
                // preview, so this refresh uses whatever values the rate fields hold now, which
                // are zero on first entry.
                serviceCommissionListApi();
                refreshCommissionUi(mAmountEt.getText().toString());

            } else {
                String amount = Float.toString(getIntent().getFloatExtra("add_money",0));
                mAmountEt.setText(amount);
                Selection.setSelection(mAmountEt.getText(), mAmountEt.getText().length());
                mPayTotalAmount = getIntent().getStringExtra("total_money");
                mPayChannelName = getIntent().getStringExtra("channelName");
                mPayCustomer = getIntent().getStringExtra("customer");
                mPayIsdName = getIntent().getStringExtra("isd");
                mPayPaswrd = getIntent().getStringExtra("password");
                mPayComment = getIntent().getStringExtra("comment");
                mPayServiceCategoryName = getIntent().getStringExtra("serviceCategory");
                mPayServiceCategoryId = getIntent().getIntExtra("ServiceCategoryId", 0);
                mPayChannelId = getIntent().getIntExtra("chennelId",0);
                serviceCommissionListApi();
                refreshCommissionUi(mAmountEt.getText().toString());
            }
        }
        // Added before the commission watcher, so Android calls it first on each edit of the
        // amount field.
        mAmountEt.addTextChangedListener(new DecimalInputTextWatcher(mAmountEt,2));
        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);

        TextView creditScreenIconTv = findViewById(R.id.credit_screen_icon);
        TextView netBankingIconTv = findViewById(R.id.net_banking_icon);
        TextView mobileMakingIconTv = findViewById(R.id.mobile_making_icon);
        TextView addMoneySeconfexpand_iconTv = findViewById(R.id.add_money_seconfexpand_select_);

        Utility.setFontIconTypeFace(AddMoneyActivity.this, (TextView) findViewById(R.id.show_balance_currency_symbol_tv),addMoneySeconfexpand_iconTv, creditScreenIconTv, netBankingIconTv, mobileMakingIconTv,
                (TextView) findViewById(R.id.show_balance_currency_symbol_tv));

        // Shows the cached balance string; it stays empty if no balance has been stored yet.
        mTvShowBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
        mTvPickPhone = findViewById(R.id.add_money_phone_pick);

        // Routed to this activity's onClick, which asks for the contacts permission before picking
        // a number.
        mTvPickPhone.setOnClickListener(this);



        credit_banking_header = findViewById(R.id.credit_detail_expandable_linear_layout);
        // Card is the option selected by default, matching serviceId starting at 1.
        creditDebitRadioButton.setChecked(true);
        credit_banking_header.move(500);
        credit_banking_header.setExpanded(mExpandState.get(0));

        masterCardExpanLayout = findViewById(R.id.master_card_expandable_linear_layout);
        masterCardRadioBttn = findViewById(R.id.master_card_title_tv);
        masterCardRadioBttn.setChecked(false);
        masterCardExpanLayout.move(500);
        masterCardExpanLayout.setExpanded(mExpandState.get(2));

        final ExpandableLinearLayout net_banking_header = findViewById(R.id.net_banking_expandable_linear_layout);
        net_banking_header.move(500);
        net_banking_header.setExpanded(mExpandState.get(1));

        mExpandLayoutMobBanking = findViewById(R.id.mobile_money_expandable_linear_layout);
        mExpandLayoutMobBanking.move(500);
        mExpandLayoutMobBanking.setExpanded(mExpandState.get(2));

        mAmountEt.addTextChangedListener(getEdtAmountTextChangeListener());



        final RelativeLayout mCardDropLayout = findViewById(R.id.credit_detail_parent_relative);
        final RelativeLayout mNetBankingDropLayout = findViewById(R.id.net_banking_parent_relative);
        final RelativeLayout mMobMonDropLayout = findViewById(R.id.mobile_money_parent_relative);
        final RelativeLayout layoutMmobileMoney = findViewById(R.id.layout_mobile_money);
        final RelativeLayout layoutCard = findViewById(R.id.layout_card);
        final RelativeLayout selectChannel = findViewById(R.id.add_money_select);
        selectChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the provider list; the picked channel comes back under REQUEST_CODE_PROVIDER.
        mSelectProvider = mExpandLayoutMobBanking.findViewById(R.id.tv_select_provider);
        mIsd = findViewById(R.id.pay_service_isd_name);
        mSelectProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddMoneyActivity.this, SelectProviderActivity.class);
                intent.putExtra("providerId", mProviderCatId);
                startActivityForResult(intent, REQUEST_CODE_PROVIDER);
            }
        });

        // The card button only checks that the amount is not blank; callCreditCardApi sends the
        // text as typed.
        layoutCard.findViewById(R.id.add_money_credit_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAmountEt.getText().toString().trim().length()>0 ) {
                    callCreditCardApi();

                }else {
                    Utility.showSnackbarMessage(AddMoneyActivity.this,mParent,getResources().getString(R.string.validation_msg_empty_amount));

                }



            }
        });
        mCheckBoxRemeber = mExpandLayoutMobBanking.findViewById(R.id.chkBox_remember);
        // Mobile money checks in order: amount present, customer number at least five characters
        // after trimming, then a provider chosen; only when all pass is the password asked for.
        mExpandLayoutMobBanking.findViewById(R.id.add_money_credit_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(mAmountEt.getText().toString().trim().length()>0 ) {
                    if(mEdtCustomerNo.getText().toString().trim().length()>=5 ) {

                        if(mChannel!=null && !mChannel.isEmpty()) {
                            // The password dialog's callback stores the password and then sends
                            // the request, so the request is never sent without going through it.
                            callPasswordDialog();

                        }else {
                            Utility.showSnackbarMessage(AddMoneyActivity.this,mParent,getResources().getString(R.string.validation_msg_select_channel));
                        }


                    }else {
                        Utility.showSnackbarMessage(AddMoneyActivity.this,mParent,getResources().getString(R.string.validation_msg_customer_no));
                    }


                }else {
                    Utility.showSnackbarMessage(AddMoneyActivity.this,mParent,getResources().getString(R.string.validation_msg_empty_amount));

                }

            }
        });

        mTvRecent = findViewById(R.id.tv_recent);

        mRecyclerViewRecent = findViewById(R.id.list_recent);
        mRecyclerViewRecent.setLayoutManager(new LinearLayoutManager(this));

        // Sections behave as an accordion: opening net banking rotates its arrow, records key 1 as
        // open and collapses card and mobile money.
        net_banking_header.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                net_banking_header.initLayout();
                createRotateAnimator(mNetBankingDropLayout, 0f, 180f).start();
                mExpandState.put(1, true);
                if (credit_detail_header.isExpanded()) {
                    credit_detail_header.collapse();
                }
                if (mExpandLayoutMobBanking.isExpanded()) {
                    mExpandLayoutMobBanking.collapse();
                }
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(mNetBankingDropLayout, 180f, 0f).start();
                mExpandState.put(1, false);
            }
        });

        // Tapping a header only toggles its section; the open and close listeners below do the
        // arrow rotation and the collapsing of the other sections.
        layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(credit_banking_header);
            }
        });
        masterCardRadioBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(masterCardExpanLayout);
            }
        });

        mNetBankingDropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(net_banking_header);
            }
        });
        layoutMmobileMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(mExpandLayoutMobBanking);
            }
        });
        mVoucherCodeHintPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtil.showVoucherCodeHint(AddMoneyActivity.this);
            }
        });

        // Fetches and caches the fee table each time the screen is built, so the rate getters have
        // data to read.
        serviceCommissionListApi();


        // Opening mobile money hides the voucher fields; they come back only when VODAFONE is
        // picked or a comma-separated customer string arrives.
        mExpandLayoutMobBanking.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                mExpandLayoutMobBanking.initLayout();
                createRotateAnimator(mMobMonDropLayout, 0f, 180f).start();
                mExpandState.put(2, true);
                mVoucherCodeEt.setVisibility(View.GONE);
                mVodafoneVoucherLayout.setVisibility(View.GONE);

                if (credit_detail_header.isExpanded()) {
                    credit_detail_header.collapse();
                }
                if (net_banking_header.isExpanded()) {
                    net_banking_header.collapse();
                }
                if (masterCardExpanLayout.isExpanded()) {
                    masterCardExpanLayout.collapse();
                }
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(mMobMonDropLayout, 180f, 0f).start();
                mExpandState.put(2, false);
            }
        });

        // Opening the card section collapses the other three and records key 0 as open.
        credit_detail_header.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                credit_detail_header.initLayout();
                createRotateAnimator(mCardDropLayout, 0f, 180f).start();
                mExpandState.put(0, true);
                if (net_banking_header.isExpanded()) {
                    net_banking_header.collapse();
                }
                if (mExpandLayoutMobBanking.isExpanded()) {
                    mExpandLayoutMobBanking.collapse();
                }
                if(masterCardExpanLayout.isExpanded()){
                    masterCardExpanLayout.collapse();
                }

            }

            @Override
            public void onPreClose() {
                createRotateAnimator(mCardDropLayout, 180f, 0f).start();
                mExpandState.put(0, false);
            }
        });

        // Opening Mastercard also moves the radio selection to it; it shares key 0 with the card
        // section and has no arrow to rotate.
        masterCardExpanLayout.setListener(new ExpandableLayoutListenerAdapter(){

            @Override
            public void onPreOpen() {
                masterCardExpanLayout.initLayout();
                creditDebitRadioButton.setChecked(false);
                mobileMoneyRadioButton.setChecked(false);
                masterCardRadioBttn.setChecked(true);
                mExpandState.put(0, true);
                if (net_banking_header.isExpanded()) {
                    net_banking_header.collapse();
                }
                if (mExpandLayoutMobBanking.isExpanded()) {
                    mExpandLayoutMobBanking.collapse();
                }
                if(credit_detail_header.isExpanded()){
                    credit_detail_header.collapse();
                }
            }

            @Override
            public void onPreClose() {
                mExpandState.put(0, false);
            }
        });
        // Looks up the account holder's name once the number is long enough.
        mEdtCustomerNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
               // Fires on every change while the text is longer than eight characters, so each
               // further keystroke sends another lookup.
               if(text.length() > 8) {

                   callLookUpApi();

               }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The Mastercard flow runs only after isAmountFieldHasValue has shown any error dialog.
        findViewById(R.id.add__money_master_card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAmountFieldHasValue()) {
                    callAddMoneyByMasterCardApi();
                }
            }
        });
    }

    /**
     * Returns false with an alert when the amount is empty or not above zero; for example "0" or
     * "-5" both give the zero-amount message, while "12.5" passes.
     */
    private boolean isAmountFieldHasValue() {
        String amount = mAmountEt.getText().toString().trim();
        double amnt = 0 ;
        if (!amount.isEmpty()) {
           amnt = Double.parseDouble(amount);
        }
        boolean validAmount = true;
        if (amount.isEmpty()){
            DialogUtil.showAlertDialog(AddMoneyActivity.this, getString(R.string.error_amount));
            validAmount = false;
        } else if (amnt <= 0) {
                DialogUtil.showAlertDialog(AddMoneyActivity.this,
                        getString(R.string.amount_val_should_not_be_zero));
                validAmount = false;
        }
        return validAmount;
    }

    /**
     * Sends the trimmed amount for a Mastercard top-up and hands the reply to
     * handleAddMoneyWithMasterCardResponse; without a network connection it only shows the
     * no-internet snackbar.
     */
    private void callAddMoneyByMasterCardApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            EncryptedRequestBean addMoneyByMasterCardReq = getAddMoneyWithMasterCardReq();
            Call<String> call = RestClient.getApis(true).addMoneyByMasterCard(addMoneyByMasterCardReq);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // An HTTP 401 shows the multi-login dialog, but the response is still
                        // passed on to the handler.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
                        }
                        handleAddMoneyWithMasterCardResponse(response);
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(AddMoneyActivity.this,mParent,getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(AddMoneyActivity.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Decides what follows a Mastercard reply: success with status 200 opens the web view, status
     * 300 shows a dialog that closes the screen, and anything else shows the server message.
     */
    private void handleAddMoneyWithMasterCardResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                    AddMoneyMasterCardResp addMoneyMasterCardResp = Utility.getDecryptedObject(this,response.body(),AddMoneyMasterCardResp.class);
                    // Both the success flag and status 200 are required; the event is tracked
                    // before the result is checked for null.
                    if (addMoneyMasterCardResp.isIsSuccess() && addMoneyMasterCardResp.getStatus() == 200) {
                        Lg.e("AddMoney_response", addMoneyMasterCardResp.toString());
                        trackAddMoneyWithCreditDebitCard();
                        //----------------------------open Webview to add money-------------------------------
                        AddMoneyMasterCardResp.Result mastercardapi = addMoneyMasterCardResp.getResult();
                        // The result object goes to AddWithMasterCardWebViewActivity as an extra
                        // and this screen finishes, so back navigation does not return to the
                        // form.
                        if (addMoneyMasterCardResp.getResult() != null) {
                            Intent intent = new Intent(this, AddWithMasterCardWebViewActivity.class);
                            intent.putExtra("mastercardapidata", mastercardapi);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else if (addMoneyMasterCardResp.getStatus() == 300) {
                        // Status 300 is answered by a dialog whose OK closes this screen.
                        DialogUtil.showAlertDialogWithOkButton(getContext(), "" + addMoneyMasterCardResp.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    }
                    else {
                        // Any other status shows the server message in a snackbar and keeps the
                        // form open.
                        Utility.showSnackbarMessage(getContext(), mParent, addMoneyMasterCardResp.getMessage());
                        Lg.e("pay_response", addMoneyMasterCardResp.getMessage());
                    }

            } else {
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.transaction_failed));
            }
        } else {

            Utility.showSnackbarMessage(this, mParent, response.message());
        }
    }

    /**
     * Builds the Mastercard request from the trimmed amount and wraps its encrypted form for
     * sending.
     */
    private EncryptedRequestBean getAddMoneyWithMasterCardReq() {
        AddMoneyByMasterCardReq addMoneyByMasterCardReq = new AddMoneyByMasterCardReq();
        addMoneyByMasterCardReq.setAmount(mAmountEt.getText().toString().trim());
        addMoneyByMasterCardReq.setPassword(null);
        Lg.i(" request: ", new Gson().toJson(addMoneyByMasterCardReq));
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this,addMoneyByMasterCardReq));
        return encryptedRequestBean;
    }

    /**
     * Reads the cached fee table and returns the percentage of the first item whose service id is
     * 3 and whose wallet service id equals mChannelId; it returns 0 when the cache is empty or
     * nothing matches.
     */
    private double getCommissionRate() {
        //----------------------------COMMISSION-------------------------------------------------------
        String servicesList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if (servicesList!=null && !servicesList.isEmpty() ) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(servicesList,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> itemResult = serviceCommissionResponse.getResult();
            double rate = 0;
            for (int i = 0; i < itemResult.size(); i++) {
                ServiceCommissionResponse.ResultItem resultItem = itemResult.get(i);
                // The first match wins, so duplicate entries for one provider after it are
                // ignored.
                if (resultItem.getServiceId() == 3 && resultItem.getWalletServiceId() == mChannelId) {
                    rate = resultItem.getPercentage();
                    return rate;
                }
            }
        }
        return 0;
    }
    /**
     * Same lookup as getCommissionRate, returning the benchmark charge for the chosen provider.
     */
    private double getBenchMarkRate() {
        //----------------------------COMMISSION-------------------------------------------------------
        String servicesList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if (servicesList!=null && !servicesList.isEmpty() ) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(servicesList,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> itemResult = serviceCommissionResponse.getResult();
            double rate = 0;
            for (int i = 0; i < itemResult.size(); i++) {
                ServiceCommissionResponse.ResultItem resultItem = itemResult.get(i);
                if (resultItem.getServiceId() == 3 && resultItem.getWalletServiceId() == mChannelId) {
                    rate = resultItem.getBenchmarkCharges();
                    return rate;
                }
            }
        }
        return 0;
    }
    /**
     * Same lookup as getCommissionRate, returning the flat charge for the chosen provider.
     */
    private double getFlatRate() {
        //----------------------------COMMISSION-------------------------------------------------------
        String servicesList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if (servicesList!=null && !servicesList.isEmpty() ) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(servicesList,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> itemResult = serviceCommissionResponse.getResult();
            double rate = 0;
            for (int i = 0; i < itemResult.size(); i++) {
                ServiceCommissionResponse.ResultItem resultItem = itemResult.get(i);
                if (resultItem.getServiceId() == 3 && resultItem.getWalletServiceId() == mChannelId) {
                    rate = resultItem.getFlatCharges();
                    return rate;
                }
            }
        }
        return 0;
    }


    /**
     * Keeps the base class click handling, then for the phone-pick view requests contact access;
     * the pick itself starts only from the granted callback.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.add_money_phone_pick) {
            new AskPermission.Builder(AddMoneyActivity.this)
                    .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                    .setCallback(getAskpermissionCallBack())
                    .setErrorCallback(getAskpermissionErrorCallBack())
                    .request(REQUEST_CODE_PERMISSION_READ_CONTACT);
        }
    }
    /**
     * Computes the fee with the same formula as the preview, for analytics; an empty or unparsable
     * amount counts as 0, so the result is just benchmark plus flat charge.
     */
    public double getCommissionFeeForAppsFlyer(String amount) {
        double d = 0.0;
        try {
            if (amount != null && amount.length() > 0) {
                d = Double.parseDouble(amount.trim());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: amount 200, rate 1.5, benchmark 2, flat 1 gives 200 / 100 * 1.5 + 2 + 1 = 6.0.
        double fee = (d / 100) * mRate + mBenchMark + mFlatChargers;
        return fee;
    }
    /**
     * Shows the fee and the total to pay for the given amount text using the current rate fields.
     */
    private void refreshCommissionUi(String amount) {
        double d = 0.0;
        try {
            if (amount != null && amount.length() > 0) {
                // If parsing throws, the visibility line is skipped and d stays 0, so an entry
                // like "." shows benchmark plus flat charge as the fee.
                d = Double.parseDouble(amount.toString().trim());
                mLayoutComisssion.setVisibility(View.VISIBLE);
            } else {
                mLayoutComisssion.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

            // Example: amount "200" with rate 1.5, benchmark 2 and flat 1 shows "+6.00" as the fee
            // and "+206.00" as the payable amount.
            double fee = (d / 100) * mRate + mBenchMark + mFlatChargers;
            mTvFeeAmount.setText("+" + String.format("%.2f", fee));

            mTvPayableAmount.setText("+" + String.format("%.2f", fee+d));

    }
    /**
     * On the rationale path it shows a cannot-access-contacts alert and then reports the dialog as
     * shown to the permission library.
     */
    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            @Override
            public void onShowRationalDialog(final PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowRationalDialog");
                DialogUtil.showAlertDialog(AddMoneyActivity.this, getString(R.string.msg_cant_access_contacts));
                permissionInterface.onDialogShown();
            }

            @Override
            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowSettings");
            }
        };
    }

    /**
     * Only a granted permission leads to the contact picker; a denial is logged and nothing else
     * happens.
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
     * The radio listeners are set on every resume, replacing the previous ones, so each option
     * always has exactly one handler.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mobileMoneyRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing mobile money switches to service 3, reloads recent receivers and takes
                // the provider-based fees, which stay zero until a provider is picked.
                serviceId = 3;
                callRecentReceiverApi();
                creditDebitRadioButton.setChecked(false);
                mobileMoneyRadioButton.setChecked(true);
                masterCardRadioBttn.setChecked(false);
                //----------------------------------COMMISSION-----------------------------------------------------------------------------------
                mRate = getCommissionRate();
                mBenchMark = getBenchMarkRate();
                mFlatChargers = getFlatRate();
                refreshCommissionUi(mAmountEt.getText().toString());

                onClickButton(mExpandLayoutMobBanking);
            }
        });
        creditDebitRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing card switches back to service 1, reloads recent receivers and uses the
                // fixed card fee entry.
                serviceId = 1;
                callRecentReceiverApi();
                creditDebitRadioButton.setChecked(true);
                mobileMoneyRadioButton.setChecked(false);
                masterCardRadioBttn.setChecked(false);
                //----------------------------------COMMISSION-----------------------------------------------------------------------------------
                mRate = getInitialCommissionRate();
                mBenchMark = getInitialBenchMarkRate();
                mFlatChargers = getInitialFlatRate();
                refreshCommissionUi(mAmountEt.getText().toString());
                onClickButton(credit_detail_header);
            }
        });
    }

    /**
     * Opens the phone-number contact picker; the result arrives under REQUEST_PICK_CONTACT.
     */
    public void dispatchPickContactIntent() {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(pickContactIntent, REQUEST_PICK_CONTACT);
    }

    /**
     * Shows the password dialog; its callback hides the keyboard, keeps the password and sends the
     * mobile-money request for the current channel.
     */
    public void callPasswordDialog() {

        DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
            @Override
            public void isdCallInterface(String text) {
                Utility.hideKeyboard(AddMoneyActivity.this);
                mPassword = text;

                callMobileMoneyApi(mChannel);
            }
        });
    }

    /**
     * Looks up a category id by name in the local category database and closes it; any error is
     * logged and 0 returned.
     */
    private int getProviderCatIdByName(String cateName) {
        System.out.println("cateName===>"+cateName);
        int result = 0;
        try {
            result = DbManagerCategory.instance(this).getIdByCatName(cateName);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(result+",<=cateName===>"+cateName);
        return result;
    }

    /**
     * Every section header goes through here so open and close behaviour stays in the layout
     * listeners.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {

        // Toggle the State. if (expanded == true) -> collapse ; if (expanded == false) -> expand;
        expandableLayout.toggle();
    }

    /**
     * Rotates a drop-arrow view between two angles over 300 ms, for example 0 to 180 when its
     * section opens.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }
    /**
     * Loads recent receivers for the signed-in user and the current serviceId and shows them in
     * the horizontal list; no connectivity check is made first.
     */
    private void callRecentReceiverApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);

        RecentReceiverRequest request = new RecentReceiverRequest();
        // Falls back to user id 0 when no id is stored.
        request.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        request.setServiceId(serviceId);
        EncryptedRequestBean encryptedRequest = new EncryptedRequestBean();
        encryptedRequest.setRequest(Utility.getAESEncryptedString(this, request));

        Call<String> getRecentTransactionApiCall =  RestClient.getApis(true).getRecentTransactionApiList(encryptedRequest);
        getRecentTransactionApiCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);

                    // An HTTP 401 shows the multi-login dialog and handling continues below.
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            RecentReceiverResponse recentReceiverResponse = Utility.getDecryptedObject(AddMoneyActivity.this, response.body(), RecentReceiverResponse.class);
                            // Status 401 inside the decrypted body is handled separately from the
                            // HTTP code; only status 200 with success and a result fills the list.
                            if (recentReceiverResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, recentReceiverResponse.getMessage());
                            } else if (recentReceiverResponse.getStatus() == 200 &&
                                    recentReceiverResponse.isIsSuccess() && recentReceiverResponse.getResult() != null) {
                                setUpRecyclerView(recentReceiverResponse.getResult());
                            }
                        }

                    } else {
                        // Error bodies are shown against the pay_money_parent view rather than
                        // mParent.
                        ErrorUtils.handleErrorBodyResponse(AddMoneyActivity.this, response.errorBody().string(), findViewById(R.id.pay_money_parent));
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
    }
    /**
     * Builds a new adapter each time and sets this activity as its click listener.
     */
    private void setUpRecyclerView( List<RecentReceiverResponse.ResultBean> resultBeanList) {


        mAdapter = new RecentTransactionAdapter(getContext(), resultBeanList, 2);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Views held by the old layout manager are removed before a new horizontal manager
        // replaces it.
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().removeAllViews();
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setRecyclerClickListener(this);
    }

    /**
     * Fetches every sub-category (main category 0) and stores them in the local category database
     * through handleSubCategoryData.
     */
    private void getSubCategoryList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            SubCategoryRequest request = new SubCategoryRequest();
            // Main category 0 is the value this request always sends.
            request.setMainCategoryId(0);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(AddMoneyActivity.this, request));
            Call<String> getSubCategoryListCall = RestClient.getApis(true).getSubCategoryList(encryptedRequestBean);
            getSubCategoryListCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetSubCategoryListResponse subCategoryListResponse = Utility.getDecryptedObject(AddMoneyActivity.this,response.body(), GetSubCategoryListResponse.class);
                                if (subCategoryListResponse.getStatus() == 200) {
                                    if (subCategoryListResponse.isIsSuccess()) {
                                        Lg.d("response", subCategoryListResponse.toString());
                                        handleSubCategoryData(subCategoryListResponse.getResult());
                                    } else {
                                        Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, subCategoryListResponse.getMessage());
                                    }
                                 } else if (subCategoryListResponse.getStatus() == 401) {
	                                Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this,
			                                subCategoryListResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(AddMoneyActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(AddMoneyActivity.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Writes the sub-categories with insert-or-replace, so repeated downloads overwrite rows
     * instead of adding duplicates, then closes the database.
     */
    private void handleSubCategoryData(List<GetSubCategoryListResponse.ResultItem> resultList) {
        try {
            DbManagerCategory.instance(this).insertOrReplace(resultList);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Sends the mobile-money top-up together with any pending payment or merchant payment, then
     * optionally saves the customer and refreshes the suggestions.
     */
    private void callMobileMoneyApi(String mChannelName) {
        if (Application.getInstance().isNetworkConnected()) {

            String mobNo = mEdtCustomerNo.getText().toString().trim();
            String amount = mAmountEt.getText().toString();
            Lg.d("callMobileMoneyApiRequestMOB_NO", mEdtCustomerNo.getText().toString());

            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            final MobileMoneyReq mobileMoneyReq = new MobileMoneyReq();
            mobileMoneyReq.setAmount(mAmountEt.getText()+"");
            mobileMoneyReq.setChannel(mChannelName);
            // For VODAFONE the visible voucher code is joined to the number with a comma, for
            // example number 0241234567 and voucher 123456 become "0241234567,123456".
            String customer = mobNo;
            if (mVoucherCodeEt.getVisibility() != View.GONE) {
                customer +=","+mVoucherCodeEt.getText().toString().trim();
            }
            mobileMoneyReq.setCustomer(customer);
            // The same combined string is sent as both customer and mobile number.
            mobileMoneyReq.setMobileNo(customer);
            mobileMoneyReq.setPassword(mPassword);
            mobileMoneyReq.setISD(mIsd.getText().toString());
            mobileMoneyReq.setInvoiceNo("");
            mobileMoneyReq.setComment(mPayComment);
            // These flags tell the server whether a pending payment or merchant payment should
            // follow the top-up.
            mobileMoneyReq.setIsAddDuringPay(mFromPayServices);
            mobileMoneyReq.setIsMerchant(mFromMerchat);
            // Merchant content is added only in the merchant flow, using the channel id as the
            // merchant id and the password from the dialog.
            if (mFromMerchat) {
                MobileMoneyReq.MerchantContentBean mMerchantContent = new MobileMoneyReq.MerchantContentBean();
                mMerchantContent.setMerchantId(mPayChannelId);
                mMerchantContent.setAmount(mAmountEt.getText() + "");
                mMerchantContent.setComment(mPayComment);
                mMerchantContent.setPassword(mPassword);
                mobileMoneyReq.setMerchantContent(mMerchantContent);
            }

            // Pay-money content is always attached; when the screen was opened directly its pay
            // fields are null or zero.
            MobileMoneyReq.PayMoneyContentBean mPayMoneyContent = new MobileMoneyReq.PayMoneyContentBean();
            mPayMoneyContent.setAmount(mPayTotalAmount);
            mPayMoneyContent.setChannel(mPayChannelName);
            mPayMoneyContent.setCustomer(customer);
            mPayMoneyContent.setISD(mPayIsdName);
            mPayMoneyContent.setPassword(mPayPaswrd);
            mPayMoneyContent.setInvoiceNo("");
            mPayMoneyContent.setComment(mPayComment);
            mPayMoneyContent.setServiceCategory(mPayServiceCategoryName);
            mPayMoneyContent.setServiceCategoryId(mPayServiceCategoryId);
            mPayMoneyContent.setChennelId(mPayChannelId);
            mPayMoneyContent.setIsAddDuringPay(mFromPayServices);

            mobileMoneyReq.setPayMoneyContent(mPayMoneyContent);
            // The beneficiary name is the one the account lookup may have filled and locked.
            mobileMoneyReq.setBeneficiaryName("" + beneficiaryName.getText().toString().trim());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mobileMoneyReq));
            Call<String> mobileMoneyCall = RestClient.getApis(true).mobileMoneyPayment(encryptedRequestBean);
            mobileMoneyCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                            showHideProgressDialog(false);
                            if (response.code() == 401) {
                                Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
                            }
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // isIsSuccess decides the branch first; the result's own
                                    // status code then picks between the balance update and the
                                    // other outcomes.
                                    AddMoneyMobMonResp addMoneyMobResp = Utility.getDecryptedObject(AddMoneyActivity.this,response.body(), AddMoneyMobMonResp.class);
                                    if (addMoneyMobResp.isIsSuccess()) {
                                        Lg.e("AddMoney_response", addMoneyMobResp.toString());
                                        trackAddMoneyWithMOMO();
                                        try {
                                            // The status code arrives as text; a non-numeric value
                                            // throws and is caught below, so nothing is shown.
                                            int code = Integer.parseInt(addMoneyMobResp.getResult().getStatusCode());
	                                        if (code == 200) {
                                                    // The new balance is cached and displayed, and the
                                                    // message shown, only when the server sent a
                                                    // non-empty balance.
                                                    if (addMoneyMobResp.getResult().getCurrentBalance() != null && !addMoneyMobResp.getResult().getCurrentBalance().isEmpty()) {
				                                        PrefrenceUtil.getInstance(getApplicationContext()).writeString("prefCurrentBalance", addMoneyMobResp.getResult().getCurrentBalance());
                                                        mTvShowBalance.setText(PrefrenceUtil.getInstance(getApplicationContext()).getString("prefCurrentBalance", ""));
                                                        Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobResp.getResult().getMessage());
                                                    }
                                                } else {
                                                    // During a payment any non-200 result code sends the
                                                    // user to transaction history and closes this
                                                    // screen; the message is shown in both cases.
                                                    if (mFromPayServices) {
                                                        Intent intent = new Intent(AddMoneyActivity.this, TransactionHistoryActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
	                                                Utility.showSnackbarMessage(getContext(), mParent,
			                                                addMoneyMobResp.getResult().getMessage());
                                                }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (addMoneyMobResp.getStatus() == 300) {
                                        // Status 300 is answered by a dialog whose OK closes this
                                        // screen.
                                        DialogUtil.showAlertDialogWithOkButton(getContext(), "" + addMoneyMobResp.getMessage(), new OkCallback() {
                                            @Override
                                            public void onOkClicked() {
                                                finish();
                                            }
                                        });
                                    } else{
                                        Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobResp.getMessage());
                                        Lg.e("pay_response", addMoneyMobResp.getMessage());
                                        }

                                } else {
                                    Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.transaction_failed));
                                }
                            } else {

                                Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, response.message());
                            }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(AddMoneyActivity.this,mParent,getResources().getString(R.string.msg_something_went_wrong));
                }
            });
            // The request is queued asynchronously, so the customer is saved here before any reply
            // arrives, whatever the outcome; the suggestion list is rebuilt straight after.
            if (mCheckBoxRemeber.isChecked()) {
                //------------add customer to db------------------
                WalletServicesEntity entity = new WalletServicesEntity();
                entity.setCustomer(customer);
                entity.setAmount(amount +"");
                entity.setComment("");
                entity.setIsd(mIsd.getText().toString());
                // The id "0" marks entries saved during a payment and "1" direct top-ups;
                // setUpAccNoAutoComplete queries with the same rule, so the two lists stay apart.
                entity.setmId(mFromPayServices ? "0" : "1");
                putCustomerIntoDb(entity);
            }
            //-----------autocomplete------------------
            setUpAccNoAutoComplete();

        } else {
            Utility.showSnackBarWithActionButton(AddMoneyActivity.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Sends the mobile-money event with the amount, currency "XOF" and the computed fee as
     * revenue.
     */
    private void trackAddMoneyWithMOMO() {
        Map<String, Object> addMoneyMOMOMap = new HashMap<String, Object>();
        addMoneyMOMOMap.put("af_price", mAmountEt.getText().toString().trim());
        addMoneyMOMOMap.put("af_currency", "XOF");
        addMoneyMOMOMap.put("af_revenue", getCommissionFeeForAppsFlyer(""+mAmountEt.getText().toString().trim()) );
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "add_money_momo", addMoneyMOMOMap);
    }

    /**
     * Sends a card top-up with any pending payment or merchant content, and on success opens the
     * payment gateway page for request code 105.
     */
    private void callCreditCardApi() {

        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            final CardPaymentRequestBean cardPaymentRequestBean = new CardPaymentRequestBean();

            cardPaymentRequestBean.setAmount(mAmountEt.getText().toString().trim()+"");
            // The top-level password is the one passed in with the pending payment, while the
            // merchant content below uses the one from the dialog.
            cardPaymentRequestBean.setPassword(mPayPaswrd);
            cardPaymentRequestBean.setIsAddDuringPay(mFromPayServices);
            cardPaymentRequestBean.setIsMerchant(mFromMerchat);
            // Merchant content is attached only when the screen was opened for a merchant payment.
            if (mFromMerchat) {
                CardPaymentRequestBean.MerchantContentBean mMerchantContent = new CardPaymentRequestBean.MerchantContentBean();
                mMerchantContent.setMerchantId(mPayChannelId);
                mMerchantContent.setAmount(mAmountEt.getText() + "");
                mMerchantContent.setComment(mPayComment);
                mMerchantContent.setPassword(mPassword);
                cardPaymentRequestBean.setMerchantContent(mMerchantContent);
            }
            // The customer for the pending payment comes from the phone field, trimmed.
            CardPaymentRequestBean.PayMoneyContentBean mPayMoneyContent = new CardPaymentRequestBean.PayMoneyContentBean();
            mPayMoneyContent.setAmount(mPayTotalAmount);
            mPayMoneyContent.setChannel(mPayChannelName);
            mPayMoneyContent.setCustomer(mEdtCustomerNo.getText().toString().trim());
            mPayMoneyContent.setISD(mPayIsdName);
            mPayMoneyContent.setPassword(mPayPaswrd);
            mPayMoneyContent.setInvoiceNo("");
            mPayMoneyContent.setComment(mPayComment);
            mPayMoneyContent.setIsAddDuringPay(mFromPayServices);
            mPayMoneyContent.setServiceCategory(mPayServiceCategoryName);
            mPayMoneyContent.setServiceCategoryId(mPayServiceCategoryId);
            mPayMoneyContent.setChennelId(mPayChannelId);
            cardPaymentRequestBean.setPayMoneyContent(mPayMoneyContent);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(AddMoneyActivity.this, cardPaymentRequestBean));
            Call<String> addMoneyCall = RestClient.getApis(true).cardPayment(encryptedRequestBean);
            addMoneyCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyCardResponse addMoneyResponse = Utility.getDecryptedObject(AddMoneyActivity.this,response.body(), AddMoneyCardResponse.class);
                                // Only status 200 with success opens the gateway; status 200
                                // without success shows the server message.
                                if (addMoneyResponse.getStatus() == 200) {
                                    if (addMoneyResponse.isIsSuccess()) {
                                        String addMoneyUrl = addMoneyResponse.getResult().getUrl();
                                        Lg.d("addMoneyUrl", " - " + addMoneyUrl);
                                        Lg.d("response", addMoneyResponse.toString());

                                        // The gateway's result returns under request code 105 and
                                        // is handled in onActivityResult.
                                        Intent intent = new Intent(AddMoneyActivity.this, PaymentGateWay.class);
                                        intent.putExtra("PAYMENT_URL", addMoneyUrl);
                                        startActivityForResult(intent, 105);
                                    } else {
                                        Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, addMoneyResponse.getMessage());
                                    }
                                }
                                else {
                                    // A body status of 401 shows the multi-login dialog, and the
                                    // message is also shown as a snackbar.
                                    if (addMoneyResponse.getStatus() == 401) {
                                        Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, addMoneyResponse.getMessage());
                                    }
                                    Utility.showSnackbarMessage(getContext(), mParent, addMoneyResponse.getMessage());

                                }
                            } else {
                                Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(AddMoneyActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(AddMoneyActivity.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Sends the card event with the trimmed amount, the currency symbol resource and a revenue of
     * 0.
     */
    private void trackAddMoneyWithCreditDebitCard() {
        Map<String, Object> addMoneyCreditCardMap = new HashMap<String, Object>();
        addMoneyCreditCardMap.put("af_price", mAmountEt.getText().toString().trim());
        addMoneyCreditCardMap.put("af_currency", getString(R.string.ic_currency_symbol));
        addMoneyCreditCardMap.put("af_revenue", 0);
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "add_money_credit_debit_card", addMoneyCreditCardMap);
    }

    /**
     * Handles results from the card gateway (105), the provider picker and the contact picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK with data counts as a completed card top-up; it is tracked, the fee
            // preview refreshed and the success screen opened.
            case 105:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        trackAddMoneyWithCreditDebitCard();
                        //-----------------------DYNAMIC COMMISSION-----------------------------------
                        mRate = getCommissionRate();
                        mBenchMark = getBenchMarkRate();
                        mFlatChargers = getFlatRate();
                        refreshCommissionUi(mAmountEt.getText().toString());

                        startActivity(new Intent(this, PaymentSuccessActivity.class));
                        Lg.d("CallBCAK", " - " + data.getStringExtra("status"));
                    } else {
                        Lg.d("CallBCAK2", " -null ");
                    }
                }
                break;
            // A picked provider clears the beneficiary and customer fields, since a lookup done
            // for the old provider no longer applies.
            case REQUEST_CODE_PROVIDER:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Re-enables the name field that a successful lookup locks.
                        beneficiaryName.setEnabled(true);
                        beneficiaryName.setText("");
                        mEdtCustomerNo.setText("");
                        mChannel = data.getStringExtra("channelName");
                        mChannelId = Integer.parseInt("" + data.getIntExtra("channelId", 0));
                        mSelectProvider.setText(mChannel);
                        // The voucher fields show only when the channel equals the VODAFONE
                        // constant name exactly.
                        if (mChannel.equals(AppConstants.Mobile_Money_Channel.VODAFONE.name())) {
                            mVoucherCodeEt.setVisibility(View.VISIBLE);
                            mVodafoneVoucherLayout.setVisibility(View.VISIBLE);
                        } else {
                            mVodafoneVoucherLayout.setVisibility(View.GONE);
                            mVoucherCodeEt.setVisibility(View.GONE);
                        }
                        // Reloads the saved-customer suggestions and recomputes the fee for the
                        // new provider, in that order.
                        setUpAccNoAutoComplete();
                        //-----------------------DYNAMIC COMMISSION-----------------------------------
                        mRate = getCommissionRate();
                        mBenchMark = getBenchMarkRate();
                        mFlatChargers = getFlatRate();
                        refreshCommissionUi(mAmountEt.getText().toString());
                    }
                }
                break;
            // The picked number is trimmed and stripped of spaces, and a leading 233 or +233 is
            // removed.
            case REQUEST_PICK_CONTACT:
                if (resultCode == RESULT_OK) {
                    String phoneNo = Utility.contactPicked(this, data);
                    if (phoneNo != null && !phoneNo.isEmpty()) {
                        phoneNo = phoneNo.trim();
                        phoneNo = phoneNo.replace(" ", "");
                        // The 233 check comes first but cannot match a number starting with "+",
                        // so "+233 24 123 4567" becomes "+233241234567" and then "241234567".
                        if (phoneNo.startsWith("233")) {
                            phoneNo = phoneNo.substring(3);
                        } else if (phoneNo.startsWith("+233")) {
                            phoneNo = phoneNo.substring(4);
                        }
                        mEdtCustomerNo.setText(phoneNo);
                    }
                }
                break;
        }

    }

    /**
     * Keeps the fee preview in step with the amount field.
     */
    private TextWatcher getEdtAmountTextChangeListener() {

        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty amount hides the fee row with GONE, not the INVISIBLE used elsewhere,
                // so the layout collapses.
                if (s.length() == 0) {
                    mLayoutComisssion.setVisibility(View.GONE);
                } else {
                    refreshCommissionUi(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty edit is refreshed here as well as in onTextChanged, so the preview
                // is computed twice per change.
                if (editable != null && !editable.toString().isEmpty()){
                    refreshCommissionUi(editable.toString());
                }
            }
        };
    }

    /**
     * Asks the server for the account name of the typed number on the current channel and, if one
     * is found, fills and locks the beneficiary field.
     */
    private void callLookUpApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            Call<String> mobileLookUpCall = RestClient.getApis(true).callLookUpApi(getLookUpApiRequest());
            mobileLookUpCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                LookUpResponse lookUpResponse = Utility.getDecryptedObject(AddMoneyActivity.this,response.body(), LookUpResponse.class);
                                if (lookUpResponse.getStatus() == 200) {
                                    // Only a non-empty account name is applied; otherwise the
                                    // field is left as it was and stays editable.
                                    if (lookUpResponse.isSuccess() && lookUpResponse.getResult() != null && lookUpResponse.getResult().getAccountName() != null && !lookUpResponse.getResult().getAccountName().isEmpty()) {
                                        beneficiaryName.setText("" + lookUpResponse.getResult().getAccountName());
                                        beneficiaryName.setEnabled(false);
                                    }

                                } else if (lookUpResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, lookUpResponse.getMessage());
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
            Utility.showSnackBarWithActionButton(AddMoneyActivity.this, mParent, getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Builds the lookup request from the channel, the trimmed customer number and the provider
     * category.
     */
    private EncryptedRequestBean getLookUpApiRequest() {

        LookUpRequest lookUpRequest = new LookUpRequest();
        lookUpRequest.setChannel("" + mChannel);
        lookUpRequest.setAccount("" + mEdtCustomerNo.getText().toString().trim());
        // The category id field is a long, so the int constant is widened.
        lookUpRequest.setServiceCategoryId((long) mProviderCatId);

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, lookUpRequest));
        return encryptedRequestBean;
    }

    /**
     * Loads saved customers for the current flow into the phone field's suggestions and the recent
     * list; a database error leaves both unchanged.
     */
    private void setUpAccNoAutoComplete() {
        List<WalletServicesEntity> customerList = null;
        try {
            // "0" selects customers saved during a payment and "1" those saved from direct
            // top-ups, matching putCustomerIntoDb.
            customerList = DbManagerAddMoney.instance(this).queryAllEntity(mFromPayServices  ? "0" : "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (customerList != null) {
            CustomerAutocompleteAdapter customerAutocompleteAdapter = new CustomerAutocompleteAdapter(this, customerList);
            mEdtCustomerNo.setAdapter(customerAutocompleteAdapter);
            setUpCustomerRecent(customerList);
        }
    }

    /**
     * The recent section is shown only when there is at least one customer; an empty list leaves
     * it as it was.
     */
    private void setUpCustomerRecent(List<WalletServicesEntity> customerList) {
        if (customerList != null && customerList.size() >= 1) {
            mTvRecent.setVisibility(View.VISIBLE);
            // The adapter is created once and then refreshed with setData, so the list keeps its
            // adapter across reloads.
            if (mRecentListAdapter != null) {
                mRecentListAdapter.setData(customerList);
            } else {
                mRecyclerViewRecent.setVisibility(View.VISIBLE);
                mRecentListAdapter = new RecentListWalletServicesAdapter(this, customerList);
                mRecyclerViewRecent.setAdapter(mRecentListAdapter);
            }
        }
    }

    /**
     * Insert-or-replace, so saving the same entity again overwrites the earlier one; errors are
     * only logged.
     */
    private void putCustomerIntoDb(WalletServicesEntity entity) {
        try {
            DbManagerAddMoney.instance(this).insertOrReplace(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the fee table, caches it as JSON for the rate getters and sets the card rates as
     * the starting fees.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);

            Call<String> serviceCommissionCall = RestClient.getApis(true).serviceCommissionList();
            serviceCommissionCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse serviceCommissionResponse = Utility.getDecryptedObject(AddMoneyActivity.this,response.body(), ServiceCommissionResponse.class);
                                if (serviceCommissionResponse.isIsSuccess()) {
                                    // Recent receivers load only after a successful commission
                                    // reply.
                                    callRecentReceiverApi();
                                    Lg.e("commissionResponse", serviceCommissionResponse.toString());
                                    // The whole response is stored as JSON under
                                    // prefServiceCommission, which every rate getter parses on
                                    // each call.
                                    PrefrenceUtil.getInstance(AddMoneyActivity.this).writeString("prefServiceCommission",
                                            new com.google.gson.Gson().toJson(serviceCommissionResponse).toString());
                                    // The starting fees are always the card entry, whatever option
                                    // is currently selected.
                                    double initialRate = getInitialCommissionRate();
                                    mRate = initialRate;
                                    mBenchMark = getInitialBenchMarkRate();
                                    mFlatChargers = getInitialFlatRate();


                                } else {
                                    Lg.e("commissionResponse", serviceCommissionResponse.getMessage());
                                }
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(AddMoneyActivity.this, response.errorBody().string(), mParent);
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
            // Without a network connection only a snackbar is shown and the cached table, if any,
            // stays in use.
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }
    /**
     * Returns the flat charge of the first cached item with service id 1 and wallet service id 1,
     * or 0 if there is no cache or no match.
     */
    private double getInitialFlatRate() {
        //----------------------------COMMISSION-------------------------------------------------------
        String servicesList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if (servicesList!=null && !servicesList.isEmpty() ) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(servicesList,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> itemResult = serviceCommissionResponse.getResult();
            double rate = 0;
            for (int i = 0; i < itemResult.size(); i++) {
                ServiceCommissionResponse.ResultItem resultItem = itemResult.get(i);
                if (resultItem.getServiceId() == 1 && resultItem.getWalletServiceId() == 1) {
                    rate = resultItem.getFlatCharges();
                    return rate;
                }
            }
        }
        return 0;
    }
    /**
     * Returns the benchmark charge of the card entry, with the same matching and the same 0
     * fallback.
     */
    private double getInitialBenchMarkRate() {
        //----------------------------COMMISSION-------------------------------------------------------
        String servicesList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if (servicesList!=null && !servicesList.isEmpty() ) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(servicesList,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> itemResult = serviceCommissionResponse.getResult();
            double rate = 0;
            for (int i = 0; i < itemResult.size(); i++) {
                ServiceCommissionResponse.ResultItem resultItem = itemResult.get(i);
                if (resultItem.getServiceId() == 1 && resultItem.getWalletServiceId() == 1) {
                    rate = resultItem.getBenchmarkCharges();
                    return rate;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the card percentage from the same entry, or 0 when it is missing.
     */
    private double getInitialCommissionRate() {
        //----------------------------COMMISSION-------------------------------------------------------
        String servicesList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if (servicesList!=null && !servicesList.isEmpty() ) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(servicesList,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> itemResult = serviceCommissionResponse.getResult();
            double rate = 0;
            for (int i = 0; i < itemResult.size(); i++) {
                ServiceCommissionResponse.ResultItem resultItem = itemResult.get(i);
                if (resultItem.getServiceId() == 1 && resultItem.getWalletServiceId() == 1) {
                    rate = resultItem.getPercentage();
                    return rate;
                }
            }
        }
        return 0;
    }

    /**
     * Fills the phone field from a selected customer string, only while mobile money is active and
     * the string is not empty.
     */
    @Override
    public void isdCallInterface(String result) {
        if (result != null && !result.isEmpty()) {
            // With serviceId 1 the call is ignored, so card mode never changes the phone field.
            if (serviceId == 3) {
                if(result.contains(",")) {
                    mVoucherCodeEt.setVisibility(View.VISIBLE);
                    mVodafoneVoucherLayout.setVisibility(View.VISIBLE);
                    // A comma marks a voucher entry: the fields are shown and only the part before
                    // the first comma goes into the phone field, for example "0241234567,123456"
                    // puts "0241234567".
                    String vodaphoneNumber[] = result.split(",");
                    mEdtCustomerNo.setText("" + vodaphoneNumber[0]);
                    mEdtCustomerNo.setSelection(vodaphoneNumber[0].trim().length());
                } else {
                    mVodafoneVoucherLayout.setVisibility(View.GONE);
                    mVoucherCodeEt.setVisibility(View.GONE);
                    mEdtCustomerNo.setText("" + result);
                    mEdtCustomerNo.setSelection(result.trim().length());
                }
            }
        }
    }
}
