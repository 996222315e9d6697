/*
 * Drives an international mobile airtime top-up screen in two stages: the user picks a country
 * code and enters a phone number, the first submit fetches the operator and its bundles, and the
 * second submit confirms and pays. Startup resolves the service category id, from the local
 * category table or from the server when the table lookup gives 0, and loads country codes, recent
 * receivers and commission rules. The chosen bundle and the cached commission rules give the fee
 * and net payable shown on screen. Payment takes one of four routes chosen by the checked radio
 * button: card, card option 2, mobile money, or the wallet, which first checks the server balance
 * against the net payable. State such as mProviderCatId, the rates, the selected bundle and the
 * stage flag hasProductList is shared through fields, so it must be set before the payment
 * builders read it.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.InternationalRechargeBundleAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.databinding.ActivityPayInternationalRechargeBinding;
import com.app.ezeepay.db.DbManagerCategory;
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
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.IntMobRechargeAtMoMoReq;
import com.app.ezeepay.model.IntMobRechargeWithCardReq;
import com.app.ezeepay.model.InternationalRechargeProductRequest;
import com.app.ezeepay.model.InternationalRechargeProductResponse;
import com.app.ezeepay.model.IsdCodeResponse;
import com.app.ezeepay.model.PayAtIntRechargeRequest;
import com.app.ezeepay.model.PayWithCardResponse;
import com.app.ezeepay.model.PayWithMoMoResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.payement_api.PaymentRestClient;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.customdialog.DialogIsdCodeList;
import com.app.ezeepay.utils.customdialog.DialogPayByMoMo;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.PermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for its own view clicks, the payment radio group, IsdCallInterface
 * callbacks and the mobile money dialog's results, so all those events land back in this one
 * instance and share its fields.
 */
public class PayMobInternationalRechargeActivity extends BaseActivity implements IsdCallInterface, RadioGroup.OnCheckedChangeListener, DialogPayByMoMo.DialogListener {

    /**
     * Created in getLayoutId; every other method reaches the views through it, so no view may be
     * touched before getLayoutId has run.
     */
    ActivityPayInternationalRechargeBinding binding;
    /**
     * Filled by handleIsdOnSuccessResponse and handed to the country dialog; while it is empty,
     * tapping the country row requests the list instead of opening the dialog.
     */
    private ArrayList<CountryCode> mCountryCodes = new ArrayList<>();
    /**
     * Stage flag: false while only country and phone are asked for, true after a successful
     * product fetch. onClick uses it to decide whether submit fetches products or starts payment,
     * and setIsdCodeOnUi puts it back to false.
     */
    private boolean hasProductList = false;
    /**
     * Starts empty and is set only by the password dialog shown when auth is false; every request
     * builder copies it, so with auth true the requests carry whatever value it already holds.
     */
    private String mPassword = "";
    private String mHeaderText = "";
    /**
     * Read from the "authentication" extra; true replaces the password prompt with a plain pay
     * confirmation in callPasswordDialog.
     */
    private boolean auth = false;
    /**
     * Service category id, 0 until setUpCategoryId or handleSubCategoryData resolves it. It
     * selects the commission rule, filters the recent receivers and is sent in every payment
     * request.
     */
    private int mProviderCatId;
    /**
     * Category name from the "PAYSERVICES" extra, used to look up mProviderCatId in the local
     * category table; stays empty when the extra is absent.
     */
    private String mPayServiceType = "";
    /**
     * Commission parameters copied from the cached rule in showBundleDetails; getFee combines
     * them, so they stay 0 until a real bundle is chosen.
     */
    private double mRate, mBenchMarkCharge, mFlatCharges;
    /**
     * Created empty in setUpSpinnerBundle and refilled after each product fetch; position 0 always
     * holds the "Select Amount" placeholder once data is loaded.
     */
    private InternationalRechargeBundleAdapter rechargeBundleAdapter;
    /**
     * The bundle at the chosen spinner position, set only in showBundleDetails and read by every
     * payment builder and by the balance check. Choosing position 0 afterwards does not clear it,
     * which is why isAllFieldsValid also checks the spinner position.
     */
    private InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean spinnerSelectedResultItem;
    /**
     * Source wallet details returned by the mobile money dialog; listenerDialog sets it only when
     * both provider and number are non-empty, and getPayWithMoMoReq reads it.
     */
    private AddMoneyPayByMoMoReq addMoneyRequest;
    /**
     * Replaced each time the mobile money radio becomes checked; onActivityResult forwards request
     * code 108 results to the latest instance.
     */
    private DialogPayByMoMo dialogPayByMoMo;
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 109;
    /**
     * Request code for the contact picker; onActivityResult matches it to fill the phone field.
     */
    private static final int REQUEST_PICK_CONTACT = 110;

    /**
     * Installs the layout through DataBindingUtil, which sets the content view and returns the
     * binding every method uses; the layout is already attached when this returns, and 0 is handed
     * back instead of a resource id.
     */
    @Override
    public int getLayoutId() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_international_recharge);

        return 0;
    }

    /**
     * Order matters: intent data comes first because the header text, auth flag and
     * mPayServiceType feed the toolbar, the payment confirmation and the category lookup, and
     * setUpCategoryId must run before callRecentReceiverApi reads mProviderCatId. The network
     * calls started here complete in any order.
     */
    @Override
    public void initializeUi() {
        // For getting service Type from pay services
        getIntentData();
        setUpToolbar(mHeaderText, R.drawable.back, true);
        setUpAmountAndCurrency();
        setUpClickListener();
        callIsdCodeApi();
        setUpCategoryId();
        // Runs right after setUpCategoryId. If the id had to be fetched from the server, this
        // request carries 0 and handleSubCategoryData asks again once the id is known.
        callRecentReceiverApi();
        // Caches the commission rules in preferences when it answers; a bundle chosen before then
        // is priced from any older cached copy, or with zero rates when none exists.
        serviceCommissionListApi();
        // Creates the empty bundle adapter so rechargeBundleAdapter is non-null before any product
        // fetch returns.
        setUpSpinnerBundle();
    }


    /**
     * Missing extras leave the field defaults in place: header and service type empty, auth false.
     */
    private void getIntentData() {

        if (getIntent() != null) {
            if (getIntent().hasExtra("pay_service_header"))
                mHeaderText = getIntent().getStringExtra("pay_service_header");
            auth = getIntent().getBooleanExtra("authentication", false);
            if (getIntent().hasExtra("PAYSERVICES")) {
                mPayServiceType = getIntent().getStringExtra("PAYSERVICES");
            }
        }

    }

    /**
     * Shows the balance cached under prefCurrentBalance exactly as stored, or an empty text when
     * none has been saved.
     */
    private void setUpAmountAndCurrency() {

        String amount = PrefrenceUtil.getInstance(PayMobInternationalRechargeActivity.this).getString("prefCurrentBalance", "");
        binding.showBalanceLayout.showBalanceHeaderBalanceTv.setText(amount);

    }

    /**
     * The phone pick listener set here is detached once products load and restored by
     * setIsdCodeOnUi, keeping the number fixed during the pay stage.
     */
    private void setUpClickListener() {

        binding.countryCodeLayout.setOnClickListener(this);
        binding.payServiceSubmit.setOnClickListener(this);
        binding.payServicesPhonePick.setOnClickListener(this);
        binding.radioGroup.setOnCheckedChangeListener(this);
        binding.spinnerSelectBundle.setOnItemSelectedListener(getSpinnerBundleSelectionListener());

    }

    /* Spinner Bundle OnItemSelectedListener */
    private AdapterView.OnItemSelectedListener getSpinnerBundleSelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "Select Amount" placeholder, so only real bundles trigger
                // pricing; choosing it just hides the fee block.
                if (position != 0) {
                    showBundleDetails(position);
                } else {
                    binding.layoutComission.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        };

    }

    /**
     * Reads the commission rule for mProviderCatId once per selection into the rate fields, so
     * later fee calculations in the balance check and the analytics revenue use the rates read
     * here. The fee block is priced from the bundle's amountInLe.
     */
    private void showBundleDetails(final int position) {

        // To get info of selected Top Up
        spinnerSelectedResultItem = (InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean) rechargeBundleAdapter.getItem(position);

        mRate = getCommissionRate();
        mBenchMarkCharge = getBenchMarkRate();
        mFlatCharges = getFlatCharges();


        refreshCommissionUi(spinnerSelectedResultItem.getAmountInLe());


    }

    /**
     * Parses the cached JSON on every call and returns the percentage of the first rule whose
     * service id equals mProviderCatId and whose wallet service id is 157, the same number sent as
     * channel id in the wallet payment. No cache or no matching rule gives 0.0.
     */
    private double getCommissionRate() {
        String serviceCommissionResult = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResult != null && !serviceCommissionResult.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(serviceCommissionResult, ServiceCommissionResponse.class);

            for (ServiceCommissionResponse.ResultItem resultItem : serviceCommissionResponse.getResult()) {
                if (resultItem.getServiceId() == mProviderCatId && resultItem.getWalletServiceId() == 157)
                    return resultItem.getPercentage();

            }

        }
        return 0.0;
    }

    /**
     * Same lookup as getCommissionRate, returning the matching rule's benchmark charge; the three
     * getters must keep the same match condition or the fee would mix values from different rules.
     */
    private double getBenchMarkRate() {
        String serviceCommissionResult = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResult != null && !serviceCommissionResult.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(serviceCommissionResult, ServiceCommissionResponse.class);

            for (ServiceCommissionResponse.ResultItem resultItem : serviceCommissionResponse.getResult()) {
                if (resultItem.getServiceId() == mProviderCatId && resultItem.getWalletServiceId() == 157)
                    return resultItem.getBenchmarkCharges();

            }

        }
        return 0.0;
    }

    /**
     * Same lookup again, returning the matching rule's flat charge, or 0.0 when nothing matches.
     */
    private double getFlatCharges() {
        String serviceCommissionResult = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResult != null && !serviceCommissionResult.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(serviceCommissionResult, ServiceCommissionResponse.class);

            for (ServiceCommissionResponse.ResultItem resultItem : serviceCommissionResponse.getResult()) {
                if (resultItem.getServiceId() == mProviderCatId && resultItem.getWalletServiceId() == 157)
                    return resultItem.getFlatCharges();

            }

        }
        return 0.0;
    }



    /**
     * Shows the fee block and returns the net payable rounded to two decimals. A null or empty
     * amount hides the block and returns 0.0; an amount that does not parse also returns 0.0 after
     * printing the stack trace. For amount 200 with rate 2.5, benchmark 1 and flat 0.5 it shows
     * +6.50 and 206.50 and returns 206.5.
     */
    private double refreshCommissionUi(String amountInLe) {
        double netPayable = 0.0;
        if (amountInLe != null && !amountInLe.isEmpty()) {
            try {
                visibleCommissionField();
                double amount = Double.parseDouble(amountInLe);
                updateFeeNetPayableField(amount);
                // Rounds through "%.2f" so the value compared with the balance matches the figure
                // on screen. For example, 206.004 becomes 206.00. String.format uses Locale.US
                // here, so parseDouble always reads a dot decimal separator.
                netPayable = Double.parseDouble(String.format(Locale.US, "%.2f", getNetPayable(amount)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            binding.layoutComission.setVisibility(View.GONE);
        }
        return netPayable;
    }

    private void visibleCommissionField() {
        binding.layoutComission.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the fee with a leading plus sign and the net total, each to two decimals; both come
     * from getFee, so the two figures always agree with each other.
     */
    private void updateFeeNetPayableField(double amount) {
        binding.tvCommissionFeeAmount.setText("+" + String.format("%.2f", +getFee(amount)));
        binding.tvNetPayableAmount.setText("" + String.format("%.2f", getNetPayable(amount)));
    }

    // Amount plus the commission fee
    private double getNetPayable(double amount) {
        return amount + getFee(amount);
    }

    // Commission Applied on Entered Transfer Amount
    private double getFee(double amount) {

        // Percentage part plus two fixed charges: amount 1000 with mRate 1.5, benchmark 2 and flat
        // 3 gives 10 * 1.5 + 2 + 3 = 20. The fixed charges apply even when the percentage is 0.
        return ((amount / 100) * mRate) + mBenchMarkCharge + mFlatCharges;
    }

    /**
     * super.onClick runs first. The submit button is then a two-step control keyed on
     * hasProductList: before products exist it checks country and phone and fetches the bundles,
     * afterwards it also checks the bundle and opens the payment confirmation.
     */
    @Override
    public void onClick(View view) {

        super.onClick(view);

        switch (view.getId()) {

            case R.id.country_code_layout:
                showIsdCodeList();
                break;

            case R.id.pay_service_submit:
                if (hasProductList && isAllFieldsValid()) {
                    callPasswordDialog(); // Call password for payment
                } else if (isProductFieldsValid()) { // Call get product list api
                    callGetProductListApi();
                }

                break;

            case R.id.pay_services_phone_pick:
                // The contact picker opens only from onPermissionsGranted; a denial is just
                // logged.
                new AskPermission.Builder(this)
                        .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .setCallback(getAskpermissionCallBack()).request(REQUEST_CODE_PERMISSION_READ_CONTACT);
                break;


        }

    }

    /**
     * Checks in order and stops at the first failure with a snackbar: a country chosen (label
     * neither empty nor the select_country text), a phone number present with at least 5
     * characters after trimming, so "1234" fails, and a real bundle selected. The bundle check
     * protects the payment builders, which read spinnerSelectedResultItem without null checks.
     */
    private boolean isAllFieldsValid() {
        if (!binding.payServiceIsdName.getText().toString().trim().equalsIgnoreCase(this.getString(R.string.select_country)) && !binding.payServiceIsdName.getText().toString().trim().isEmpty()) {
            if (binding.payServicePhoneNo.getText().toString().trim().isEmpty()) {
                Utility.showSnackbarMessage(getContext(), binding.getRoot(), getString(R.string.error_mobile));
                return false;
            } else if (binding.payServicePhoneNo.getText().toString().trim().length() < 5) {
                Utility.showSnackbarMessage(getContext(), binding.getRoot(), getString(R.string.enter_digit_valid_phone_num));
                return false;
            } else if (rechargeBundleAdapter == null || spinnerSelectedResultItem == null || binding.spinnerSelectBundle.getSelectedItemPosition() == 0) {
                Utility.showSnackbarMessage(getContext(), binding.getRoot(), this.getString(R.string.plz_select_amount));
                return false;
            }
        } else {
            Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.plz_select_country));
            return false;
        }
        return true;
    }

    /**
     * Same country and phone checks as isAllFieldsValid without the bundle check, used before
     * products exist; the two methods must be changed together.
     */
    private boolean isProductFieldsValid() {
        if (!binding.payServiceIsdName.getText().toString().trim().equalsIgnoreCase(this.getString(R.string.select_country)) && !binding.payServiceIsdName.getText().toString().trim().isEmpty()) {
            if (binding.payServicePhoneNo.getText().toString().trim().isEmpty()) {
                Utility.showSnackbarMessage(getContext(), binding.getRoot(), getString(R.string.error_mobile));
                return false;
            } else if (binding.payServicePhoneNo.getText().toString().trim().length() < 5) {
                Utility.showSnackbarMessage(getContext(), binding.getRoot(), getString(R.string.enter_digit_valid_phone_num));
                return false;
            }
        } else {
            Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.plz_select_country));
            return false;
        }
        return true;
    }

    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsDenied");
            }
        };
    }

    /**
     * Opens the phone-number picker over the contacts phone table; the result comes back in
     * onActivityResult under REQUEST_PICK_CONTACT.
     */
    public void dispatchPickContactIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked contact is used only on RESULT_OK. Results for request code 108 with data go to
        // the mobile money dialog and are dropped when that dialog was never created.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            setSelectedContactNumber(data);
        } else if (requestCode == 108
                && resultCode == Activity.RESULT_OK && data != null) {
            if (dialogPayByMoMo != null) {
                dialogPayByMoMo.setServiceProviderData(data);
            }
        }

    }

    /**
     * Removes every space from the picked number, so "12 34 56" becomes "123456", then puts the
     * cursor at the end. A null or empty pick leaves the field unchanged.
     */
    private void setSelectedContactNumber(Intent data) {

        String phone = Utility.contactPicked(this, data);
        if (phone != null && !phone.isEmpty()) {
            String mobilePhone = phone.trim().replace(" ", "");
            binding.payServicePhoneNo.setText(mobilePhone);
            binding.payServicePhoneNo.setSelection(binding.payServicePhoneNo.getText().toString().trim().length());
        }

    }


    /* Setup Bundle Spinner */
    private void setUpSpinnerBundle() {

        // Created with no items; handleProductBundleData later fills it through setData, so it
        // must exist before the first product fetch returns.
        rechargeBundleAdapter = new InternationalRechargeBundleAdapter(PayMobInternationalRechargeActivity.this);
        binding.spinnerSelectBundle.setAdapter(rechargeBundleAdapter);

    }

    /**
     * While the country list is empty this only starts the fetch and returns; the user has to tap
     * again once it has loaded.
     */
    private void showIsdCodeList() {

        if (mCountryCodes == null || mCountryCodes.isEmpty()) {
            callIsdCodeApi();
            return;
        }

        new DialogIsdCodeList(this, PayMobInternationalRechargeActivity.this, mCountryCodes, new DialogIsdCodeList.DialogListener() {
            @Override
            public void listenerDialog(String selectedIsd) {
                setIsdCodeOnUi(selectedIsd);
            }
        });
    }

    /**
     * Picking a country resets the screen to the first stage: button back to the product label,
     * phone and operator cleared, pay fields hidden, recent receivers shown, phone editable with
     * the contact picker restored, and hasProductList false so the next submit fetches products
     * again.
     */
    private void setIsdCodeOnUi(String selectedIsd) {

        binding.payServiceIsdName.setText("" + selectedIsd);
        binding.payServiceSubmit.setText(getString(R.string.get_product));
        binding.payServicePhoneNo.setText("");
        binding.payServiceName.setText("");
        binding.relPayFields.setVisibility(View.GONE);
        binding.recentTransactionView.setVisibility(View.VISIBLE);
        binding.payServicesPhonePick.setOnClickListener(this);
        binding.payServicePhoneNo.setEnabled(true);
        hasProductList = false;

    }

    /**
     * Set up services Category Id according to service type
     */
    private void setUpCategoryId() {

        try {
            // The assignment inside the condition stores the local lookup in mProviderCatId; only
            // a result of 0, from no match or a failed lookup, starts the server category fetch.
            if ((mProviderCatId = getPayServiceTypeIdByName(mPayServiceType)) == 0) {
                getSubCategoryList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 when the name is not in the table or the lookup throws, which callers treat as an
     * unresolved id. The database is closed after each lookup.
     */
    private int getPayServiceTypeIdByName(String categoryName) {

        int SERVICE_ID = 0;

        try {
            SERVICE_ID = DbManagerCategory.instance(PayMobInternationalRechargeActivity.this).getIdByCatName(categoryName);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return SERVICE_ID;

    }

    /**
     * Fetches the full category list so the local table can be filled and the service name looked
     * up again in handleSubCategoryData.
     */
    private void getSubCategoryList() {

        if (Application.getInstance().isNetworkConnected()) {

            showHideProgressDialog(true);
            Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
            Call<String> getSubCategoryList = RestClient.getApis(true).getSubCategoryList(getSubCategoryListRequest());
            getSubCategoryList.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleSubCategoryListResponse(response);
                    } catch (Exception e) {

                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));

                }
            });

        } else {
            Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private EncryptedRequestBean getSubCategoryListRequest() {

        SubCategoryRequest request = new SubCategoryRequest();
        request.setMainCategoryId(0);
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        // As with the other requests here, the bean is serialized and AES-encrypted by Utility
        // into the single string field of EncryptedRequestBean.
        requestBean.setRequest(Utility.getAESEncryptedString(PayMobInternationalRechargeActivity.this, request));
        return requestBean;
    }

    /**
     * Decrypts the string body into the response type. Status 200 with success stores the data, a
     * failed 200 shows the server message, 401 opens the multi-login logout dialog, and any other
     * status shows nothing.
     */
    private void handleSubCategoryListResponse(Response<String> response) {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetSubCategoryListResponse getSubCategoryListResponse = Utility.getDecryptedObject(PayMobInternationalRechargeActivity.this, response.body(), GetSubCategoryListResponse.class);
                if (getSubCategoryListResponse.getStatus() == 200) {
                    if (getSubCategoryListResponse.isIsSuccess()) {
                        Lg.d("response", getSubCategoryListResponse.toString());
                        handleSubCategoryData(getSubCategoryListResponse.getResult());
                    } else {
                        Utility.showSnackbarMessage(this, binding.getRoot(), getSubCategoryListResponse.getMessage());
                    }
                } else if (getSubCategoryListResponse.getStatus() == 401) {
                    Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, getSubCategoryListResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }

    }

    /**
     * Writes the fetched categories into the local table, resolves mProviderCatId again from the
     * same service name, then repeats the recent-receiver request with the resolved id.
     */
    private void handleSubCategoryData(List<GetSubCategoryListResponse.ResultItem> resultItemList) {

        try {
            DbManagerCategory.instance(PayMobInternationalRechargeActivity.this).insertOrReplace(resultItemList);
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            DbManagerCategory.instance().close();
            callRecentReceiverApi();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Call recent Receiver Api */

    private void callRecentReceiverApi() {

        Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
        showHideProgressDialog(true);
        // Sent without a network check; a failure only hides the progress dialog and prints the
        // error.
        Call<String> getRecentPayee = RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeRequest());
        getRecentPayee.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayMobInternationalRechargeActivity.this);
                    handleRecentPayeeResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    showHideProgressDialog(false);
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
     * An HTTP 401 opens the logout dialog and processing continues. The list is built only for
     * status 200 with success and at least one receiver, so an empty result leaves any earlier
     * list in place.
     */
    private void handleRecentPayeeResponse(Response<String> response) {

        if (response.code() == 401) {
            Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, "" + response.message());
        }

        if (response.isSuccessful() && response.body() != null) {
            RecentReceiverResponse recentReceiverResponse = Utility.getDecryptedObject(PayMobInternationalRechargeActivity.this, response.body(), RecentReceiverResponse.class);
            if (recentReceiverResponse.getStatus() == 401) {
                Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, recentReceiverResponse.getMessage());
            } else if (recentReceiverResponse.getStatus() == 200 && recentReceiverResponse.isIsSuccess() && recentReceiverResponse.getResult() != null && !recentReceiverResponse.getResult().isEmpty()) {
                setUpRecyclerView(recentReceiverResponse.getResult());
            }
        }

    }

    /**
     * The sender is the stored prefUserId, 0 when none is stored, and the service is
     * mProviderCatId, so the results are limited to this category.
     */
    private EncryptedRequestBean getRecentPayeeRequest() {

        RecentReceiverRequest receiverRequest = new RecentReceiverRequest();
        receiverRequest.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        receiverRequest.setServiceId(mProviderCatId);
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(PayMobInternationalRechargeActivity.this, receiverRequest));
        return requestBean;
    }

    /**
     * Each call builds a fresh horizontal adapter; taps on items come back to this activity
     * through setRecyclerClickListener.
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> resultBeans) {

        RecentTransactionAdapter recentTransactionAdapter = new RecentTransactionAdapter(getContext(), resultBeans, 3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PayMobInternationalRechargeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        binding.recentTransactionView.setLayoutManager(layoutManager);
        binding.recentTransactionView.setAdapter(recentTransactionAdapter);
        recentTransactionAdapter.setRecyclerClickListener(this);

    }


    /* *********Service Commission List API ********** */

    public void serviceCommissionListApi() {

        // Runs without a progress dialog, and onFailure does nothing, leaving any earlier cached
        // rules in use.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
            Call<String> serviceCommissionListResponseCall = RestClient.getApis(true).serviceCommissionList();
            serviceCommissionListResponseCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Utility.hideSoftKeyBoard(PayMobInternationalRechargeActivity.this);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        handleServiceCommissionResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

        } else {
            Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }

    }

    /**
     * On success the decrypted response is serialized again with Gson into prefServiceCommission,
     * the string the three commission getters parse; a server failure shows its message and keeps
     * the previous cache.
     */
    private void handleServiceCommissionResponse(Response<String> response) {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                ServiceCommissionResponse serviceCommissionResponse = Utility.getDecryptedObject(this, response.body(), ServiceCommissionResponse.class);
                if (serviceCommissionResponse.isIsSuccess()) {
                    Lg.e("commissionResponse", serviceCommissionResponse.toString());
                    PrefrenceUtil.getInstance(PayMobInternationalRechargeActivity.this).writeString("prefServiceCommission", new Gson().toJson(serviceCommissionResponse).toString());

                } else {
                    Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), serviceCommissionResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMobInternationalRechargeActivity.this, getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /*To get Isd Code List */
    private void callIsdCodeApi() {

        // Offline, the snackbar's retry action calls this method again. The response arrives
        // already typed, so unlike the string responses elsewhere it needs no decryption.
        if (Application.getInstance().isNetworkConnected()) {

            showHideProgressDialog(true);
            Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
            Call<IsdCodeResponse> mGetISDCodeCall = RestClient.getApis(true).isdApi();
            mGetISDCodeCall.enqueue(new Callback<IsdCodeResponse>() {
                @Override
                public void onResponse(Call<IsdCodeResponse> call, Response<IsdCodeResponse> response) {

                    try {
                        showHideProgressDialog(false);
                        handleIsdCodeListResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                        Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<IsdCodeResponse> call, Throwable t) {

                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));

                }
            });


        } else {
            Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.unable_isd_code) + getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callIsdCodeApi();
                }
            });
        }
    }

    /**
     * Status 200 with success fills the country list, 401 opens the logout dialog, and a failed
     * 200 or any other status shows the server message.
     */
    private void handleIsdCodeListResponse(Response<IsdCodeResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                IsdCodeResponse isdCodeResponse = response.body();
                if (isdCodeResponse.getStatus() == 200) {
                    if (isdCodeResponse.isSuccess()) {
                        handleIsdOnSuccessResponse(isdCodeResponse);
                    } else {
                        Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), isdCodeResponse.getMessage());
                    }
                } else if (isdCodeResponse.getStatus() == 401) {
                    Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, isdCodeResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), isdCodeResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMobInternationalRechargeActivity.this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Appends every returned country as a new CountryCode carrying its code, id, ISD, name and
     * flag; the list is not cleared first, so each successful call adds to its contents.
     */
    private void handleIsdOnSuccessResponse(IsdCodeResponse isdCodeResponse) {

        if (mCountryCodes == null) {
            mCountryCodes = new ArrayList<>();
        }

        if (isdCodeResponse.getResult().size() > 0) {
            for (int i = 0; i < isdCodeResponse.getResult().size(); i++) {

                CountryCode countryCode = new CountryCode();
                countryCode.setCountryCode(isdCodeResponse.getResult().get(i).getCountryCode());
                countryCode.setCountryId(isdCodeResponse.getResult().get(i).getCountryId());
                countryCode.setIsdCode(isdCodeResponse.getResult().get(i).getIsdCode());
                countryCode.setName(isdCodeResponse.getResult().get(i).getName());
                countryCode.setCountryFlag(isdCodeResponse.getResult().get(i).getCountryFlag());
                mCountryCodes.add(countryCode);


            }
        }
    }

    /* Call Get Product List Api */
    public void callGetProductListApi() {

        if (Application.getInstance().isNetworkConnected()) {
            // Unlike most requests, the bean is turned into a map with Utility.getBeanToMap before
            // encryption, and the call goes through PaymentRestClient; the wallet payment request
            // is built the same way.
            InternationalRechargeProductRequest request = getProductListRequest();
            EncryptedRequestBean requestBean = new EncryptedRequestBean();
            requestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(request)));
            showHideProgressDialog(true);
            Call<String> getProductListCall = PaymentRestClient.getApis(true).getInternationalRechargeProducts(requestBean);
            getProductListCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleGetProductListResponse(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayMobInternationalRechargeActivity.this);
                }
            });

        } else {
            Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * The ISD comes from the country field text and the number from the phone field; mPassword is
     * included as it stands at the moment of the fetch.
     */
    private InternationalRechargeProductRequest getProductListRequest() {

        InternationalRechargeProductRequest request = new InternationalRechargeProductRequest();
        request.setIsdCode(binding.payServiceIsdName.getText().toString().trim());
        request.setMobileNo(binding.payServicePhoneNo.getText().toString().trim());
        request.setPassword(mPassword);
        return request;
    }

    /**
     * Success with status 200 moves the screen to the pay stage: operator shown, button
     * relabelled, phone locked with the contact picker detached, recent receivers hidden,
     * hasProductList set, then bundles loaded; success with another status shows the message. A
     * failed response with status 300, or with a non-empty message, shows an alert that closes the
     * screen on OK; a failed response with no message shows nothing.
     */
    private void handleGetProductListResponse(Response<String> response) {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                InternationalRechargeProductResponse productListResponse = Utility.getDecryptedObject(this, response.body(), InternationalRechargeProductResponse.class);
                if (productListResponse.isIsSuccess()) {
                    try {
                        if (productListResponse.getStatus() == 200) {
                            binding.relPayFields.setVisibility(View.VISIBLE);
                            binding.payServiceName.setText("" + productListResponse.getResult().getTransferTo().getOperator());
                            binding.payServiceSubmit.setText("" + getString(R.string.pay_money));
                            binding.payServicePhoneNo.setEnabled(false);
                            binding.recentTransactionView.setVisibility(View.GONE);
                            binding.payServicesPhonePick.setOnClickListener(null);
                            hasProductList = true;
                            setUpSpinnerList(productListResponse);
                        } else {
                            Utility.showSnackbarMessage(getContext(), binding.getRoot(), productListResponse.getMessage());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    if (productListResponse.getStatus() == 300) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), productListResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else {
                        if (productListResponse.getMessage() != null && !productListResponse.getMessage().isEmpty()) {
                            DialogUtil.showAlertDialogWithOkButton(getContext(), productListResponse.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                        }
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayMobInternationalRechargeActivity.this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMobInternationalRechargeActivity.this, getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /* Setup Spinner values */
    private void setUpSpinnerList(InternationalRechargeProductResponse internationalRechargeProductResponse) {

        Utility.hideSoftKeyBoard(PayMobInternationalRechargeActivity.this);
        // A missing result or bundle list skips loading and leaves the spinner as it was.
        if (internationalRechargeProductResponse != null && internationalRechargeProductResponse.getResult() != null && internationalRechargeProductResponse.getResult().getInternationalAirtimeAmountResponses() != null) {
            handleProductBundleData(internationalRechargeProductResponse.getResult().getInternationalAirtimeAmountResponses());
        }

    }

    /**
     * setUpSpinnerBundle already created the adapter during initializeUi, so updateBundleSpinner
     * is the usual path; setDataInSpinnerBundle builds the adapter when none exists.
     */
    private void handleProductBundleData(List<InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean> resultBean) {

        if (rechargeBundleAdapter != null) {
            updateBundleSpinner(resultBean);
        } else {
            setDataInSpinnerBundle(resultBean);
        }

    }

    /**
     * Creates the adapter from the list and inserts the "Select Amount" placeholder at index 0 of
     * that list before attaching it, so position 0 is the entry the selection listener and
     * validation skip.
     */
    private void setDataInSpinnerBundle(List<InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean> resultBean) {

        binding.tvSelectBundle.setVisibility(View.GONE);
        rechargeBundleAdapter = new InternationalRechargeBundleAdapter(PayMobInternationalRechargeActivity.this, resultBean);
        rechargeBundleAdapter.setData(resultBean);
        InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean item = new InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean();
        item.setDisplayContent("Select Amount");
        resultBean.add(0, item);
        binding.spinnerSelectBundle.setVisibility(View.VISIBLE);
        binding.spinnerSelectBundle.setAdapter(rechargeBundleAdapter);

    }


    /**
     * Inserts the placeholder into the newly decoded response list before setData, so each fetch
     * yields one placeholder at position 0 followed by the server's bundles in their order.
     */
    private void updateBundleSpinner(List<InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean> resultBean) {

        binding.tvSelectBundle.setVisibility(View.GONE);
        binding.spinnerSelectBundle.setVisibility(View.VISIBLE);
        InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean item = new InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean();
        item.setDisplayContent("Select Amount");
        resultBean.add(0, item);
        rechargeBundleAdapter.setData(resultBean);

    }

    /**
     * Both branches end in the same choice on the radio buttons: card, mobile money, card option
     * 2, and when none of those three is checked, including when smart account is, the wallet path
     * through getCurrentBalance. The two copies must be changed together. With auth false the
     * entered password is stored in mPassword before the route runs, since every request builder
     * reads it.
     */
    public void callPasswordDialog() {

        if (auth == true) {

            DialogUtil.showAlertDialogWithCallbackAndText(this, getResources().getString(R.string.alert_msg_pay_payment), new OkCancelCallback() {
                        @Override
                        public void onOkClicked() {

                            if (binding.creditDebitCardBttn.isChecked()) {
                                callPayWithCardApi(); // for international recharge
                            } else if (binding.momoCardBttn.isChecked()) {
                                callPayWithMobileMoney();
                            } else if (binding.creditDebitCardBttn2.isChecked()) {
                                callPayWithCardOption2Api(); // for international recharge
                            } else {
                                getCurrentBalance(); // for international recharge
                            }

                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    }, getResources().getString(R.string.label_pay), getResources().getString(R.string.cancel)
            );

        } else {
            DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                @Override
                public void isdCallInterface(String password) {

                    Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
                    mPassword = password;
                    if (binding.creditDebitCardBttn.isChecked()) {
                        callPayWithCardApi(); // for international recharge
                    } else if (binding.momoCardBttn.isChecked()) {
                        callPayWithMobileMoney();
                    } else if (binding.creditDebitCardBttn2.isChecked()) {
                        callPayWithCardOption2Api(); // for international recharge
                    } else {
                        getCurrentBalance(); // for international recharge
                    }

                }
            });
        }

    }

    /**
     * Sends the same body as callPayWithCardApi to a different endpoint. Status 200 with success
     * and a result opens AddWithMasterCardWebViewActivity with that result and the header, then
     * closes this screen; status 300 shows an alert that closes the screen on OK; anything else
     * shows the server message. An unsuccessful HTTP response shows a generic error.
     */
    private void callPayWithCardOption2Api() {
        Utility.hideSoftKeyBoard(PayMobInternationalRechargeActivity.this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
            Call<String> payByMasterCardResponse = RestClient.getApis(true).payByCreditCardOption2(getPayWithCardReq());
            payByMasterCardResponse.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, "" + response.message());
                        }

                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                AddMoneyMasterCardResp addMoneyMasterCardResp = Utility.getDecryptedObject(PayMobInternationalRechargeActivity.this, response.body(), AddMoneyMasterCardResp.class);
                                if (addMoneyMasterCardResp.isIsSuccess() && addMoneyMasterCardResp.getStatus() == 200) {
                                    Lg.e("AddMoney_response", addMoneyMasterCardResp.toString());

                                    if (addMoneyMasterCardResp.getResult() != null) {
                                        Intent intent = new Intent(PayMobInternationalRechargeActivity.this, AddWithMasterCardWebViewActivity.class);
                                        intent.putExtra("mastercardapidata", addMoneyMasterCardResp.getResult());
                                        intent.putExtra(AppConstants.PAY_SERVICE_HEADER, mHeaderText);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else if (addMoneyMasterCardResp.getStatus() == 300) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), "" + addMoneyMasterCardResp.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                } else {
                                    Utility.showSnackbarMessage(getContext(), binding.getRoot(), addMoneyMasterCardResp.getMessage());
                                    Lg.e("pay_response", addMoneyMasterCardResp.getMessage());
                                }
                            }
                        } else {
                            Utility.showSnackbarMessage(getContext(), binding.getRoot(), getString(R.string.msg_something_went_wrong));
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
            Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /* Pay with Mobile Money on International recharge */

    private void callPayWithMobileMoney() {
        Utility.hideSoftKeyBoard(PayMobInternationalRechargeActivity.this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
            // The body comes from getPayWithMoMoReq, which reads addMoneyRequest; only a
            // successful HTTP response with a body reaches handlePayWithMomoResponse.
            Call<String> payByMomoResponse = RestClient.getApis(true).callPayWithMoMoApi(getPayWithMoMoReq());
            payByMomoResponse.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {

                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, "" + response.message());
                        }

                        if (response.isSuccessful() && response.body() != null) {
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
            Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Fills the recharge fields from the screen and the selected bundle, with the bundle's msisdn
     * sent as product id. The source side comes from addMoneyRequest and is left unset when the
     * mobile money dialog never returned valid details.
     */
    private EncryptedRequestBean getPayWithMoMoReq() {

        IntMobRechargeAtMoMoReq momoReq = new IntMobRechargeAtMoMoReq();
        momoReq.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        momoReq.setChannel("InternationalAirtime");
        momoReq.setCustomer(binding.payServicePhoneNo.getText().toString().trim());
        momoReq.setWalletUserId(PrefrenceUtil.getInstance(PayMobInternationalRechargeActivity.this).getInt("prefUserId", 0));
        momoReq.setISD(getString(R.string.default_country_code));
        momoReq.setMobileNo(binding.payServicePhoneNo.getText().toString().trim());
        momoReq.setComment(binding.payServiceDesc.getText().toString().trim());
        momoReq.setServiceCategory(PayServices.InternationalRecharge.name());
        momoReq.setServiceCategoryId(mProviderCatId);
        momoReq.setPassword(mPassword);
        momoReq.setAmount(spinnerSelectedResultItem.getAmountInUsd());
        momoReq.setAmountInLocalCountry(spinnerSelectedResultItem.getAmountInLocalCountry());
        momoReq.setProduct_Id(spinnerSelectedResultItem.getMsisdn());
        momoReq.setDisplayContent(spinnerSelectedResultItem.getDisplayContent());

        if (addMoneyRequest != null) {
            momoReq.setChannelFrom(addMoneyRequest.getmChannel());
        }
        momoReq.setServiceCategoryIdFrom(3);

        // With a voucher the source number and voucher code are joined by a comma, so number N
        // with voucher V is sent as "N,V"; without a voucher only the number is sent.
        if (addMoneyRequest != null && addMoneyRequest.getVoucherCode() != null && !addMoneyRequest.getVoucherCode().isEmpty()) {
            momoReq.setMobileNoFrom(addMoneyRequest.getMobileNumber() + "," + addMoneyRequest.getVoucherCode());
            momoReq.setVoucherCode(addMoneyRequest.getVoucherCode());
        } else {

            if (addMoneyRequest != null)
                momoReq.setMobileNoFrom(addMoneyRequest.getMobileNumber());
        }

        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(PayMobInternationalRechargeActivity.this, momoReq));
        return requestBean;


    }

    /**
     * Status 200 with success and a result opens PaymentSuccessActivity and closes this screen,
     * while success without a result does nothing. A failed 200 or any status other than 401 shows
     * an alert that closes the screen on OK; 401 opens the logout dialog.
     */
    private void handlePayWithMomoResponse(Response<String> response) {
        PayWithMoMoResponse payWithMoMoResponse =
                Utility.getDecryptedObject(PayMobInternationalRechargeActivity.this, response.body(), PayWithMoMoResponse.class);

        if (payWithMoMoResponse.getStatus() == 200) {
            if (payWithMoMoResponse.isIsSuccess()) {
                if (payWithMoMoResponse.getResult() != null) {
                    Intent intent = new Intent(PayMobInternationalRechargeActivity.this, PaymentSuccessActivity.class);
                    intent.putExtra("paywithmomodata", payWithMoMoResponse.getResult());
                    startActivity(intent);
                    finish();
                }

            } else {
                DialogUtil.showAlertDialogWithOkButton(getContext(), payWithMoMoResponse.getMessage(), new OkCallback() {
                    @Override
                    public void onOkClicked() {
                        finish();
                    }
                });
            }

        } else if (payWithMoMoResponse.getStatus() == 401) {
            Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, "" + payWithMoMoResponse.getMessage());
        } else {
            DialogUtil.showAlertDialogWithOkButton(getContext(), payWithMoMoResponse.getMessage(), new OkCallback() {
                @Override
                public void onOkClicked() {
                    finish();
                }
            });
        }
    }

    // for Payment with card on international recharge
    private void callPayWithCardApi() {
        Utility.hideSoftKeyBoard(PayMobInternationalRechargeActivity.this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayMobInternationalRechargeActivity.this);
            // Status 200 with success and a non-empty result URL loads that page through
            // Utility.loadWebPageFromHtml and closes this screen; success without a URL leaves the
            // screen as it is. A failed 200 or a status other than 401 shows an alert that closes
            // the screen on OK.
            Call<String> callPayWithCard = RestClient.getApis(true).callPayWithCardApi(getPayWithCardReq());
            callPayWithCard.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);

                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, "" + response.message());
                        }

                        if (response.isSuccessful() && response.body() != null) {

                            PayWithCardResponse payWithCardResponse = Utility.getDecryptedObject(PayMobInternationalRechargeActivity.this, response.body(), PayWithCardResponse.class);

                            if (payWithCardResponse.getStatus() == 200) {
                                if (payWithCardResponse.isIsSuccess()) {
                                    if (payWithCardResponse.getResult() != null && payWithCardResponse.getResult().getUrl() != null && !payWithCardResponse.getResult().getUrl().isEmpty()) {

                                        Utility.loadWebPageFromHtml(getContext(), payWithCardResponse.getResult().getUrl(), getString(R.string.label_pay_services));
                                        finish();
                                    }
                                } else {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), payWithCardResponse.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                }
                            } else if (payWithCardResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PayMobInternationalRechargeActivity.this, payWithCardResponse.getMessage());
                            } else {
                                DialogUtil.showAlertDialogWithOkButton(getContext(), payWithCardResponse.getMessage(), new OkCallback() {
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
            Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Shared by both card routes. The ISD sent is the default_country_code string resource and the
     * service category is the literal "InternationalAirtime"; amounts and product come from
     * spinnerSelectedResultItem, which isAllFieldsValid requires to be set.
     */
    private EncryptedRequestBean getPayWithCardReq() {

        IntMobRechargeWithCardReq payWithCardRequest = new IntMobRechargeWithCardReq();
        payWithCardRequest.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        payWithCardRequest.setChannel("InternationalAirtime");
        payWithCardRequest.setCustomer(binding.payServicePhoneNo.getText().toString().trim());
        payWithCardRequest.setWalletUserId(PrefrenceUtil.getInstance(PayMobInternationalRechargeActivity.this).getInt("prefUserId", 0));
        payWithCardRequest.setISD(getString(R.string.default_country_code));
        payWithCardRequest.setMobileNo(binding.payServicePhoneNo.getText().toString().trim());
        payWithCardRequest.setComment(binding.payServiceDesc.getText().toString().trim());
        payWithCardRequest.setServiceCategory("InternationalAirtime");
        payWithCardRequest.setServiceCategoryId(mProviderCatId);
        payWithCardRequest.setPassword(mPassword);
        payWithCardRequest.setAmount(spinnerSelectedResultItem.getAmountInUsd());
        payWithCardRequest.setAmountInLocalCountry(spinnerSelectedResultItem.getAmountInLocalCountry());
        payWithCardRequest.setProduct_Id(spinnerSelectedResultItem.getMsisdn());
        payWithCardRequest.setDisplayContent(spinnerSelectedResultItem.getDisplayContent());
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(PayMobInternationalRechargeActivity.this, payWithCardRequest));
        return requestBean;
    }


    /* For getting Current Balance*/

    private void getCurrentBalance() {
        // Start of the wallet path: the server balance goes to handleBalResponseCallPayServiceApi,
        // which decides whether to pay.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Call<String> getCurrentAmountResponseBeanCall = RestClient.getApis(true).getCurrentBalance();
            getCurrentAmountResponseBeanCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);
                        handleBalResponseCallPayServiceApi(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(getContext(), binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }

    private EncryptedRequestBean getCurrentBalanceRequest() {
        AccVerifyTvReq request = new AccVerifyTvReq();
        request.setWalletUserId(PrefrenceUtil.getInstance(PayMobInternationalRechargeActivity.this).getInt("prefUserId", 0));
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(PayMobInternationalRechargeActivity.this, request));
        return requestBean;
    }

    /**
     * A non-empty balance string is cached under prefCurrentBalance and then compared; a balance
     * that does not parse as a number lands in the catch and shows the parsing message. A missing
     * or empty balance shows the null-amount message, and a failed or undecoded response the
     * generic one.
     */
    private void handleBalResponseCallPayServiceApi(Response<String> response) {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetCurrentAmountResponseBean currentAmountResponseBean = Utility.getDecryptedObject(PayMobInternationalRechargeActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                if (currentAmountResponseBean != null && currentAmountResponseBean.isIsSuccess()) {
                    if (currentAmountResponseBean.getResult() != null && currentAmountResponseBean.getResult().getCurrentBalance() != null && currentAmountResponseBean.getResult().getCurrentBalance().length() > 0) {
                        PrefrenceUtil.getInstance(PayMobInternationalRechargeActivity.this).writeString("prefCurrentBalance", currentAmountResponseBean.getResult().getCurrentBalance());
                        try {
                            checkBalanceAndProceedPay(currentAmountResponseBean);
                        } catch (Exception e) {
                            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getResources().getString(R.string.amount_parsing_exception));
                        }
                    } else {
                        Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getResources().getString(R.string.amount_should_not_null));
                    }
                } else {
                    Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            } else {
                Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMobInternationalRechargeActivity.this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Compares the server balance with the rounded net payable recomputed from the bundle's
     * amountInLe with the stored rates; equality passes, so a balance of 206.50 against a net of
     * 206.50 proceeds. Recomputing also refreshes the fee block on screen.
     */
    private void checkBalanceAndProceedPay(GetCurrentAmountResponseBean currentAmountResponseBean) {

        if (Double.parseDouble(currentAmountResponseBean.getResult().getCurrentBalance()) >= refreshCommissionUi(spinnerSelectedResultItem.getAmountInLe())) {
            callPayAtInternationalRechargeApi(); // for international recharge
        } else {
            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getString(R.string.balance_not_sufficient));
        }
    }


    /* Call Payment for IR */

    public void callPayAtInternationalRechargeApi() {
        if (Application.getInstance().isNetworkConnected()) {

            PayAtIntRechargeRequest request = getPaymentReqForInternationalRecharge();
            EncryptedRequestBean reqBean = new EncryptedRequestBean();
            reqBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(request)));

            showHideProgressDialog(true);

            // Goes through PaymentRestClient like the product fetch; handlePayForRechargeResponse
            // decides the outcome.
            Call<String> pay = PaymentRestClient.getApis(true).payInternationalRecharge(reqBean);
            pay.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);
                        handlePayForRechargeResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(getContext(), binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });

        } else {
            Utility.showSnackbarMessage(PayMobInternationalRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Amount and amountInUsd both carry the bundle's USD value, alongside its local-country and
     * amountInLe figures; channel id 157 equals the wallet service id used to pick the commission
     * rule. The ISD here is the text of the country field.
     */
    private PayAtIntRechargeRequest getPaymentReqForInternationalRecharge() {

        PayAtIntRechargeRequest request = new PayAtIntRechargeRequest();
        request.setAmount(spinnerSelectedResultItem.getAmountInUsd());
        request.setChannel("InternationalAirtime");
        request.setChennelId(157);
        request.setMobileNo(binding.payServicePhoneNo.getText().toString().trim());
        request.setCustomer(binding.payServicePhoneNo.getText().toString().trim());
        request.setServiceCategory("InternationalAirtime");
        request.setServiceCategoryId(mProviderCatId);
        request.setPassword(mPassword);
        request.setISD(binding.payServiceIsdName.getText().toString().trim());
        request.setComment(binding.payServiceDesc.getText().toString().trim());
        request.setWalletUserId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        request.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        request.setAmountInUsd(spinnerSelectedResultItem.getAmountInUsd());
        request.setAmountInLocalCountry(spinnerSelectedResultItem.getAmountInLocalCountry());
        request.setAmountInLe(spinnerSelectedResultItem.getAmountInLe());
        request.setMsisdn(spinnerSelectedResultItem.getMsisdn());
        request.setDisplayContent(spinnerSelectedResultItem.getDisplayContent());

        return request;
    }

    /**
     * Reports the local-country price with the currency symbol and, as revenue, the fee getFee
     * computes on that local amount with the rates stored at bundle selection.
     */
    private void trackPaymentInteRecharge() {

        Map<String, Object> values = new HashMap<>();
        values.put("af_price", spinnerSelectedResultItem.getAmountInLocalCountry());
        values.put("af_currency", getString(R.string.ic_currency_symbol));
        values.put("af_revenue", getCommissionForAppsFlyer(spinnerSelectedResultItem.getAmountInLocalCountry()));

        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pay_with_int_recharge", values);
    }

    /**
     * Returns 0.0 for a null, empty or unparsable amount; "500" with rate 2, benchmark 1 and flat
     * 0 gives 500 / 100 * 2 + 1 = 11.0.
     */
    private double getCommissionForAppsFlyer(String amountInLocalCountry) {

        double commission = 0.0;
        if (amountInLocalCountry != null && !amountInLocalCountry.isEmpty()) {
            try {
                double amount = Double.parseDouble(amountInLocalCountry);
                // To get Commission on Entered amount
                commission = getFee(amount);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return commission;

    }

    /**
     * An outer success sends the tracking event first, then the inner result's status code, parsed
     * from a string, decides: 200 opens the success screen and anything else shows the inner
     * message; a null result or a non-numeric code is caught and only printed. A failed response
     * with status 300, or with a non-empty message, shows an alert that closes the screen on OK.
     */
    private void handlePayForRechargeResponse(Response<String> response) {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp payForInternationalRecharge = Utility.getDecryptedObject(PayMobInternationalRechargeActivity.this, response.body(), AddMoneyMobMonResp.class);
                if (payForInternationalRecharge.isIsSuccess()) {
                    trackPaymentInteRecharge();
                    try {
                        if (Integer.parseInt(payForInternationalRecharge.getResult().getStatusCode()) == 200) {
                            sendToPaymentSuccessActivity(payForInternationalRecharge);
                        } else {
                            Utility.showSnackbarMessage(getContext(), binding.getRoot(), payForInternationalRecharge.getResult().getMessage());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (payForInternationalRecharge.getStatus() == 300) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), payForInternationalRecharge.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else {
                        if (payForInternationalRecharge.getMessage() != null && !payForInternationalRecharge.getMessage().isEmpty()) {
                            DialogUtil.showAlertDialogWithOkButton(getContext(), payForInternationalRecharge.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                            Lg.e("pay_response", payForInternationalRecharge.getResult().getMessage());
                        }
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(PayMobInternationalRechargeActivity.this, binding.getRoot(), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayMobInternationalRechargeActivity.this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMobInternationalRechargeActivity.this, getString(R.string.msg_something_went_wrong), binding.getRoot());
        }

    }

    /**
     * Passes the inner result under keyPaymentSuccessData and closes this screen after starting
     * the success screen.
     */
    private void sendToPaymentSuccessActivity(AddMoneyMobMonResp payForInternationalRecharge) {

        Intent intent = new Intent(PayMobInternationalRechargeActivity.this, PaymentSuccessActivity.class);
        intent.putExtra("keyPaymentSuccessData", payForInternationalRecharge.getResult());
        startActivity(intent);
        finish();

    }


    /**
     * Replaces the phone field's text with a code received through IsdCallInterface and moves the
     * cursor to the end; a null or empty code is ignored.
     */
    @Override
    public void isdCallInterface(String selectedCode) {
        if (selectedCode != null && !selectedCode.isEmpty()) {
            binding.payServicePhoneNo.setText("");
            binding.payServicePhoneNo.setText("" + selectedCode.trim());
            binding.payServicePhoneNo.setSelection(selectedCode.length());
        }
    }

    /**
     * Checking mobile money opens a new DialogPayByMoMo each time and replaces the stored
     * reference; the other buttons need no setup here.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {

            case R.id.momo_card_bttn:
                if (binding.momoCardBttn.isChecked()) {
                    dialogPayByMoMo = new DialogPayByMoMo(this, this, PayMobInternationalRechargeActivity.this);
                }
                break;

            default:
                break;
        }
    }




    /**
     * Choosing smart account in the dialog checks the smart account button instead, which sends a
     * later payment down the wallet path in callPasswordDialog. Otherwise the request is kept only
     * when provider and number are both non-empty; an invalid one leaves any earlier
     * addMoneyRequest in place.
     */
    @Override
    public void listenerDialog(AddMoneyPayByMoMoReq request, boolean isSmartAccSelected) {

       if (isSmartAccSelected) {
            binding.smartAccountCardBttn.setChecked(true);
        } else {
           if (validateProviderAndMobile(request.getmChannel(), request.getMobileNumber())) {
               addMoneyRequest = request;
           }

        }
    }

    /**
     * True only when both values are non-null and non-empty.
     */
    private boolean validateProviderAndMobile(String selectedServiceProvider, String mobileNumber) {
        return selectedServiceProvider != null && mobileNumber != null && !selectedServiceProvider.isEmpty() && !mobileNumber.isEmpty();
    }
}
