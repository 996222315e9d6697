/*
 * Runs a multi-step screen for buying a TV recharge product for a chosen country and taking
 * payment for it. On start it reads its intent extras, loads the country list, resolves a category
 * id from the local category database, and caches commission data. Each pick narrows the next
 * request: a country loads services, a service loads operators, an operator loads products, and a
 * product computes the fee and net payable from the cached commission. Submit validates every
 * pick, asks for confirmation or a password, and then sends one of four payment requests according
 * to the checked radio button. The wallet route checks the balance first. Every request except the
 * country list is AES-encrypted into an EncryptedRequestBean, and the replies are decrypted with
 * Utility.getDecryptedObject.
 */
package com.app.ezeepay.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.DTHOperatorSpinnerAdapter;
import com.app.ezeepay.adapters.DTHProductSpinnerAdapter;
import com.app.ezeepay.adapters.DTHServicesSpinnerAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.databinding.ActivityPayDthRechargeBinding;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMasterCardResp;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.AddMoneyPayByMoMoReq;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.DTHInternationalRechargeRequest;
import com.app.ezeepay.model.DTHIsdCodeResponse;
import com.app.ezeepay.model.DTHOperatorResponse;
import com.app.ezeepay.model.DTHPayWithCardRequest;
import com.app.ezeepay.model.DTHPayWithMoMoReq;
import com.app.ezeepay.model.DTHProductListResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.GetServiceListRequest;
import com.app.ezeepay.model.GetServiceListResponse;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.PayWithCardResponse;
import com.app.ezeepay.model.PayWithMoMoResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.customdialog.DialogDTHIsdCode;
import com.app.ezeepay.utils.customdialog.DialogPayByMoMo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements four listeners that the dialogs and widgets call back into.
 * DialogDTHIsdCode.DialogListener supplies listenerDialog(String) for the country pick.
 * IsdCallInterface supplies isdCallInterface(String), which fills the account field.
 * RadioGroup.OnCheckedChangeListener reacts to the payment mode. DialogPayByMoMo.DialogListener
 * supplies listenerDialog(AddMoneyPayByMoMoReq, boolean) with the mobile money source details.
 */
public class PayDTHRechargeActivity extends BaseActivity implements DialogDTHIsdCode.DialogListener, IsdCallInterface, RadioGroup.OnCheckedChangeListener, DialogPayByMoMo.DialogListener {
    /**
     * Toolbar title taken from the "pay_service_header" extra. It is also passed on to the web
     * view opened by card option 2.
     */
    private String mHeaderText = "";
    ActivityPayDthRechargeBinding binding;
    /**
     * Taken from the "authentication" extra, defaulting to false. When true, callPasswordDialog
     * shows only a pay confirmation, so password is never assigned and the payment requests carry
     * it unset.
     */
    private boolean auth = false;
    private String password;
    /**
     * Category name from the "PAYSERVICES" extra. It is looked up in the local category table to
     * get mProviderCatId, and the mobile money request sends it as the service category.
     */
    private String mPayServiceType = "";
    /**
     * Stays 0 until a category lookup succeeds. It is sent as the service id in the
     * recent-receiver request and as the service category id in every payment request. It is also
     * the key the commission lookups match on.
     */
    private int mProviderCatId;
    /**
     * Service id of the item currently selected in the service spinner, stored even for position
     * 0. isAllFieldValid rejects values of 0 or below.
     */
    private int channelId;
    /**
     * Operator id of the current operator spinner item. It is sent in the product list request and
     * must be positive to pass validation.
     */
    private int operatorId;
    /**
     * Countries offered by the country dialog. handleIsdOnSuccessResponse appends to it, and
     * setCountryName searches it by id.
     */
    private ArrayList<CountryCode> mCountryCodes = new ArrayList<>();
    private DialogDTHIsdCode isdCodeDialog;
    /**
     * Country id chosen in the country dialog, kept as a string. An empty value means no country
     * is chosen, and it is the first field isAllFieldValid checks.
     */
    private String isdCodeId = "";
    /**
     * Assigned "InternationalDTH" in initializeUi and sent as the channel in the mobile money and
     * wallet recharge requests. The card request uses AppConstants.internationalDTH instead.
     */
    private String channelName = "";
    /**
     * Second key, together with mProviderCatId, that a commission entry must match in the three
     * commission lookups.
     */
    int walletServiceId = 161;
    /**
     * Percentage rate, benchmark charge and flat charge. getRefreshRate refreshes them each time a
     * non-placeholder product is picked, and getFee reads them. They stay 0 until then, so the fee
     * is 0.
     */
    private double mRate, mBenchMarkCharge, mFlatCharges;
    /**
     * Created by onCheckedChanged when the mobile money button becomes checked. onActivityResult
     * hands it the result of the pick it launched.
     */
    private DialogPayByMoMo dialogPayByMoMo;
    /**
     * Mobile money source details from the dialog. They are stored only when both channel and
     * mobile number are non-empty, and they fill the source fields of the mobile money request.
     */
    private AddMoneyPayByMoMoReq addMoneyRequest;
    /**
     * Product currently selected in the product spinner. It supplies the product id and all the
     * amounts for every payment request and for the fee calculation.
     */
    private DTHProductListResponse.Result.ProductListDisplayResponse dthProductListItem;

    @Override
    public int getLayoutId() {
        // Creates binding as a side effect of setting the content view. Every other method reaches
        // the views through binding, so this has to run before any of them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_dth_recharge);
        return 0;
    }

    @Override
    public void initializeUi() {
        channelName = "InternationalDTH";
        // Must run before the next steps, because setUpToolbar reads mHeaderText and
        // setUpCategoryId reads mPayServiceType, both filled here.
        getIntentData();
        setUpToolbar(mHeaderText, R.drawable.back, true);
        // Shows the balance string cached in preferences. It does not fetch a fresh balance.
        setUpAmountAndCurrency();
        setUpClickListener();
        // Starts the country list load. Nothing else can be chosen until a country is picked,
        // because only that pick requests the service list.
        callIsdCodeApi();
        setUpCategoryId();
        // The commission response chains the recent-receiver request, which sends mProviderCatId.
        // If setUpCategoryId had to go to the network, that request may go out with 0, so
        // handleSubCategoryData asks again once the id is known.
        serviceCommissionListApi();
        setUpSpinnerBundle();
    }

    /**
     * Fetches the commission table with no request body. On any HTTP response, 401 included, it
     * stores the data if possible and then always asks for recent receivers. If the call fails or
     * there is no connection, no recent-receiver request is sent from here.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(PayDTHRechargeActivity.this);
            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                        // The logout dialog is shown, but processing continues with the same
                        // response.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        handleServiceCommissionResponse(response);
                        callRecentReceiverApi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } else
            Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
    }

    /**
     * Decrypts the commission reply and, on success, saves it as JSON under
     * "prefServiceCommission". An unsuccessful result shows the server message, a null body shows
     * a generic snackbar, and an HTTP error is passed to ErrorUtils.
     */
    private void handleServiceCommissionResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ServiceCommissionResponse mResponse = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), ServiceCommissionResponse.class);
                if (mResponse.isIsSuccess()) {
                    Lg.e("commissionResponse", mResponse.toString());
                    // getCommissionRate, getBenchMarkRate and getFlatCharges parse this JSON back
                    // with Gson, so this stored shape is what they read.
                    PrefrenceUtil.getInstance(this).writeString("prefServiceCommission", new Gson().toJson(mResponse).toString());
                } else
                    Utility.showSnackbarMessage(this, binding.getRoot(), mResponse.getMessage());
            } else
                Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getString(R.string.msg_something_went_wrong));
        } else
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), binding.getRoot());
    }

    /**
     * Triggered by choosing an operator other than the first entry. The progress dialog is shown
     * here and hidden in every callback path, including an exception while handling.
     */
    private void callGetDTHProductListApi() {
        Utility.hideKeyboard(PayDTHRechargeActivity.this);
        showHideProgressDialog(true);
        RestClient.getApis(true).getDTHProductList(getDTHProductListRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHProductListResponse(response);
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
     * Shows the logout dialog on an HTTP 401 and again on a decrypted status of 401. A status of
     * 200 with success fills the product spinner. Any other decrypted status shows the server
     * message. A non-successful HTTP reply or an empty body adds nothing beyond the 401 check.
     */
    private void handleDTHProductListResponse(Response<String> response) {
        if (response.code() == 401)
            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response.message() + "");
        if (response.isSuccessful() && (response.body() != null)) {
            DTHProductListResponse dthProductResponse = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), DTHProductListResponse.class);
            if (dthProductResponse.getStatus() == 401) {
                Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, dthProductResponse.getMessage());
            } else if (dthProductResponse.getStatus() == 200) {
                if (dthProductResponse.isIsSuccess()) {
                    if (dthProductResponse.getResult() != null) {
                        if (dthProductResponse.getResult().getProductListDisplayResponse() != null) {
                            // A missing result or product list leaves the product section in its
                            // previous state.
                            setUpProductListSpinner(dthProductResponse.getResult().getProductListDisplayResponse());
                        }
                    }
                } else
                    DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, dthProductResponse.getMessage() + "");
            } else {
                DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, dthProductResponse.getMessage() + "");
            }
        }
    }

    /**
     * Reveals the product section and swaps in a new adapter, so products from an earlier operator
     * are replaced. The selection listener treats position 0 as the placeholder.
     */
    private void setUpProductListSpinner(List<DTHProductListResponse.Result.ProductListDisplayResponse> productList) {
        binding.layoutProduct.setVisibility(View.VISIBLE);
        DTHProductSpinnerAdapter productListSpinnerAdapter = new DTHProductSpinnerAdapter(this, productList);
        binding.spinnerSelectBundleProduct.setAdapter(productListSpinnerAdapter);
    }

    /**
     * The product request carries only operator_id, converted to a string, for example 37 becomes
     * "37".
     */
    private EncryptedRequestBean getDTHProductListRequest() {
        GetServiceListRequest request = new GetServiceListRequest();
        request.setOperator_id(operatorId + "");
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, request));
        return encryptedRequestBean;
    }

    /**
     * Triggered by choosing a service other than the first entry. The reply goes to
     * handleDTHOperatorListResponse, which fills the operator spinner.
     */
    private void callGetOperatorListApi() {
        Utility.hideKeyboard(PayDTHRechargeActivity.this);
        showHideProgressDialog(true);
        RestClient.getApis(true).getDTHOperatorList(getDTHOperatorListRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHOperatorListResponse(response);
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
     * Same handling as the product reply: two levels of 401 check, a spinner fill on status 200
     * with success, and a message alert on the other statuses.
     */
    private void handleDTHOperatorListResponse(Response<String> response) {
        if (response.code() == 401)
            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response.message() + "");
        if (response.isSuccessful() && (response.body() != null)) {
            DTHOperatorResponse dthOperatorResponse = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), DTHOperatorResponse.class);
            if (dthOperatorResponse.getStatus() == 401) {
                Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, dthOperatorResponse.getMessage());
            } else if (dthOperatorResponse.getStatus() == 200) {
                if (dthOperatorResponse.isIsSuccess()) {
                    if (dthOperatorResponse.getResult() != null) {
                        if (dthOperatorResponse.getResult().getOperatorListReqponse() != null) {
                            setUpOperatorListSpinner(dthOperatorResponse.getResult().getOperatorListReqponse());
                        }
                    }
                } else
                    DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, dthOperatorResponse.getMessage() + "");
            } else {
                DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, dthOperatorResponse.getMessage() + "");
            }
        }
    }

    /**
     * Reveals the operator section and replaces its adapter. Choosing an entry there drives
     * operatorId and the product request.
     */
    private void setUpOperatorListSpinner(List<DTHOperatorResponse.Result.OperatorListReqponse> operatorList) {
        binding.relOperatorFields.setVisibility(View.VISIBLE);
        DTHOperatorSpinnerAdapter operatorListSpinnerAdapter = new DTHOperatorSpinnerAdapter(this, operatorList);
        binding.spinnerSelectOperator.setAdapter(operatorListSpinnerAdapter);
    }

    /**
     * Carries the selected service as service_id and the chosen country as country_id, so both
     * selections must exist before operators are requested.
     */
    private EncryptedRequestBean getDTHOperatorListRequest() {
        GetServiceListRequest request = new GetServiceListRequest();
        request.setService_id(channelId + "");
        request.setCountry_id(isdCodeId);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, request));
        return encryptedRequestBean;
    }

    /**
     * Called only from listenerDialog(String), after a country has been picked.
     */
    private void callGetServiceListApi() {
        Utility.hideKeyboard(PayDTHRechargeActivity.this);
        showHideProgressDialog(true);
        RestClient.getApis(true).getDTHServiceList(getDTHServiceListRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHServiceListResponse(response);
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
     * Fills the service spinner only when every nested level of the decrypted reply, down to the
     * services list, is non-null. Otherwise the spinner keeps its previous contents.
     */
    private void handleDTHServiceListResponse(Response<String> response) {
        if (response.code() == 401)
            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response.message() + "");
        if (response.isSuccessful() && (response.body() != null)) {
            GetServiceListResponse dthServiceListResponse = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), GetServiceListResponse.class);
            if (dthServiceListResponse.getStatus() == 401) {
                Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, dthServiceListResponse.getMessage());
            } else if (dthServiceListResponse.getStatus() == 200) {
                if (dthServiceListResponse.isIsSuccess()) {
                    if (dthServiceListResponse.getResult() != null) {
                        if (dthServiceListResponse.getResult().getGetServiceListResponse() != null) {
                            if (dthServiceListResponse.getResult().getGetServiceListResponse().getServices() != null) {
                                setUpServiceListSpinner(dthServiceListResponse.getResult().getGetServiceListResponse().getServices());
                            }
                        }
                    }
                } else
                    DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, dthServiceListResponse.getMessage() + "");
            } else {
                DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, dthServiceListResponse.getMessage() + "");
            }
        }
    }

    /**
     * Reveals the service section. Its listener turns a non-placeholder choice into an operator
     * request.
     */
    private void setUpServiceListSpinner(List<GetServiceListResponse.Result.GetServiceListResultResponse.Services> serviceList) {
        binding.relServiceFields.setVisibility(View.VISIBLE);
        DTHServicesSpinnerAdapter serviceListSpinnerAdapter = new DTHServicesSpinnerAdapter(this, serviceList);
        binding.spinnerSelectService.setAdapter(serviceListSpinnerAdapter);
    }

    /**
     * The service list is filtered only by the chosen country id.
     */
    private EncryptedRequestBean getDTHServiceListRequest() {
        GetServiceListRequest request = new GetServiceListRequest();
        request.setCountry_id(isdCodeId);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, request));
        return encryptedRequestBean;
    }

    /**
     * Called from the commission reply and again after the remote category lookup. It can
     * therefore run twice, with the second request carrying the resolved mProviderCatId.
     */
    private void callRecentReceiverApi() {
        Utility.hideKeyboard(PayDTHRechargeActivity.this);
        showHideProgressDialog(true);
        RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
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
     * The horizontal list is built only when the reply succeeds and holds at least one entry. In
     * every other case the list is left untouched.
     */
    private void handleRecentPayeeResponse(Response<String> response) {
        if (response.code() == 401)
            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response.message() + "");
        if (response.isSuccessful() && (response.body() != null)) {
            RecentReceiverResponse recentReceiverResponse = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), RecentReceiverResponse.class);
            if (recentReceiverResponse.getStatus() == 401) {
                Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, recentReceiverResponse.getMessage());
            } else if (recentReceiverResponse.getStatus() == 200) {
                if (recentReceiverResponse.isIsSuccess() && recentReceiverResponse.getResult() != null && !recentReceiverResponse.getResult().isEmpty())
                    setUpRecyclerView(recentReceiverResponse.getResult());
            }
        }
    }

    /**
     * The activity itself is registered as the adapter's click listener.
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> list) {
        RecentTransactionAdapter recentTransactionAdapter = new RecentTransactionAdapter(getContext(), list, 3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PayDTHRechargeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        binding.recentTransactionView.setLayoutManager(layoutManager);
        binding.recentTransactionView.setAdapter(recentTransactionAdapter);
        recentTransactionAdapter.setRecyclerClickListener(this);
    }

    /**
     * The sender is the stored "prefUserId", which defaults to 0 if absent. The service is
     * mProviderCatId, which is 0 if the category is not resolved yet.
     */
    private EncryptedRequestBean getRecentPayeeRequest() {
        RecentReceiverRequest request = new RecentReceiverRequest();
        request.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        request.setServiceId(mProviderCatId);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, request));
        return encryptedRequestBean;
    }

    /**
     * getPayServiceTypeIdByName returns 0 both when the name is missing and when the database
     * lookup throws. Either case triggers a download of the category list.
     */
    private void setUpCategoryId() {
        try {
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            if (mProviderCatId == 0) {
                getSubCategoryList();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Downloads the category list, caches it through handleSubCategoryData, and then retries the
     * id lookup.
     */
    private void getSubCategoryList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayDTHRechargeActivity.this);
            RestClient.getApis(true).getSubCategoryList(getSubCategoryListRequest()).enqueue(new Callback<String>() {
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
                    Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    private EncryptedRequestBean getSubCategoryListRequest() {
        SubCategoryRequest subCategoryRequest = new SubCategoryRequest();
        subCategoryRequest.setMainCategoryId(0);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, subCategoryRequest));
        return encryptedRequestBean;
    }

    /**
     * Only a decrypted status of 200 with success reaches handleSubCategoryData. A status of 401
     * shows the logout dialog, and any other status is ignored without a message.
     */
    private void handleSubCategoryListResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetSubCategoryListResponse response1 = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), GetSubCategoryListResponse.class);
                if (response1.getStatus() == 200) {
                    if (response1.isIsSuccess()) {
                        Lg.d("response", response1.toString());
                        handleSubCategoryData(response1.getResult());
                    } else {
                        Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), response1.getMessage());
                    }
                } else if (response1.getStatus() == 401) {
                    Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response1.getMessage());
                }

            } else {
                Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayDTHRechargeActivity.this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Saves the downloaded categories with insertOrReplace, so repeated downloads overwrite rather
     * than add. It then resolves the id again and asks for recent receivers with that id. If the
     * name is still absent, the id stays 0.
     */
    private void handleSubCategoryData(List<GetSubCategoryListResponse.ResultItem> results) {
        try {
            DbManagerCategory.instance(PayDTHRechargeActivity.this).insertOrReplace(results);
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            // The category database instance is closed after each use here and in
            // getPayServiceTypeIdByName.
            DbManagerCategory.instance().close();
            callRecentReceiverApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id stored for catName, or 0 when the lookup fails for any reason. Callers treat
     * 0 as not found.
     */
    private int getPayServiceTypeIdByName(String catName) {
        int id = 0;
        try {
            id = DbManagerCategory.instance(PayDTHRechargeActivity.this).getIdByCatName(catName);
            DbManagerCategory.instance().close();
        } catch (Exception igonre) {
            igonre.printStackTrace();
        }
        return id;
    }

    /**
     * The country layout click goes to this activity's onClick. Each spinner gets its own listener
     * that loads the next level. Submit runs isAllFieldValid and then callPasswordDialog.
     */
    private void setUpClickListener() {
        binding.countryCodeLayout.setOnClickListener(this);
        binding.radioGroup.setOnCheckedChangeListener(this);
        binding.spinnerSelectService.setOnItemSelectedListener(getSelectedServiceItem());
        binding.spinnerSelectOperator.setOnItemSelectedListener(getSelectedOperatorItem());
        binding.spinnerSelectBundleProduct.setOnItemSelectedListener(getSelectedProductItem());
        binding.payServiceSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllFieldValid()) {
                    callPasswordDialog();
                }
            }
        });
    }

    /**
     * Both branches send the same payment by the checked button, tested in order: card, mobile
     * money, card option 2. If none of those three is checked, the wallet path runs, which checks
     * the balance before paying. The branches differ only in whether a password is collected
     * first.
     */
    public void callPasswordDialog() {
        if (auth) {
            DialogUtil.showAlertDialogWithCallbackAndText(PayDTHRechargeActivity.this, getResources().getString(R.string.alert_msg_pay_payment), new OkCancelCallback() {
                @Override
                public void onOkClicked() {
                    //first option
                    if (binding.creditDebitCardBttn.isChecked()) {
                        callPayWithCardApi();
                    }
                    //second option
                    else if (binding.momoCardBttn.isChecked()) {
                        callPayWithMobileMoney();
                    }
                    //third option
                    else if (binding.creditDebitCardBttn2.isChecked()) {
                        callPayWithCardOption2Api();
                    }
                    //wallet payment
                    else {
                        getCurrentBalance();
                    }
                }

                @Override
                public void onCancelClicked() {
                }
            }, getResources().getString(R.string.label_pay), getResources().getString(R.string.cancel));
        } else {
            DialogUtil.showConfirmDialog(PayDTHRechargeActivity.this, new IsdCallInterface() {
                @Override
                public void isdCallInterface(String data) {
                    Utility.hideKeyboard(PayDTHRechargeActivity.this);
                    // Stored before any request is built, because every request builder reads this
                    // field.
                    password = data;
                    //first option
                    if (binding.creditDebitCardBttn.isChecked()) {
                        callPayWithCardApi();
                    }
                    //second option
                    else if (binding.momoCardBttn.isChecked()) {
                        callPayWithMobileMoney();
                    }
                    //third option
                    else if (binding.creditDebitCardBttn2.isChecked()) {
                        callPayWithCardOption2Api();
                    }
                    //wallet payment
                    else {
                        getCurrentBalance();
                    }
                }
            });
        }
    }

    //pay with option 2
    private void callPayWithCardOption2Api() {
        Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayDTHRechargeActivity.this);
            RestClient.getApis(true).payByCreditCardOption2(getPayWithCardReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response.message() + "");
                        // An HTTP 401 also fails this test, so the generic snackbar can show after
                        // the logout dialog.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                AddMoneyMasterCardResp response1 = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), AddMoneyMasterCardResp.class);
                                if (response1.isIsSuccess() && response1.getStatus() == 200) {
                                    Lg.e("AddMoney_response", new Gson().toJson(response1.toString()));
                                    // A success with a null result leaves the user on this screen
                                    // with no message.
                                    if (response1.getResult() != null) {
                                        Intent mastercardIntent = new Intent(PayDTHRechargeActivity.this, AddWithMasterCardWebViewActivity.class);
                                        mastercardIntent.putExtra("mastercardapidata", response1.getResult());
                                        mastercardIntent.putExtra(AppConstants.PAY_SERVICE_HEADER, mHeaderText);
                                        startActivity(mastercardIntent);
                                        finish();
                                    }

                                } else if (response1.getStatus() == 300) {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), response1.getMessage() + "", new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                } else {
                                    Utility.showSnackbarMessage(getContext(), binding.getRoot(), response1.getMessage());
                                    Lg.e("pay_response", response1.getMessage());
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
            Utility.showSnackBarWithActionButton(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    //pay with mobile money
    private void callPayWithMobileMoney() {
        Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayDTHRechargeActivity.this);
            RestClient.getApis(true).callPayWithMoMoApi(getPayWithMoMoReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response.message() + "");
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
            Utility.showSnackBarWithActionButton(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Precondition: isAllFieldValid has passed, so dthProductListItem is non-null and has a
     * product id. The amount comes from getAmountInLe and is left unset when that value is empty.
     */
    private EncryptedRequestBean getPayWithMoMoReq() {
        DTHPayWithMoMoReq dthPayWithMoMoReq = new DTHPayWithMoMoReq();
        if (dthProductListItem != null) {
            if (dthProductListItem.getAmountInLe() != null && !dthProductListItem.getAmountInLe().isEmpty()){
                // The value is formatted with a dot decimal mark. For example, "25" becomes
                // "25.00".
                dthPayWithMoMoReq.setAmount(String.format(Locale.US, "%.2f", Double.parseDouble(dthProductListItem.getAmountInLe())));
            }
        }
        dthPayWithMoMoReq.setAmountInLocalCountry(dthProductListItem.getAmountInLocalCountry());
        dthPayWithMoMoReq.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        dthPayWithMoMoReq.setChannel(channelName);
        dthPayWithMoMoReq.setChennelId(channelId);
        dthPayWithMoMoReq.setComment(binding.payServiceDesc.getText().toString().trim());
        dthPayWithMoMoReq.setCustomer(binding.payAccountNumber.getText().toString().trim());
        // The ISD sent is always the default country code resource, not the country chosen in the
        // dialog.
        dthPayWithMoMoReq.setISD(getString(R.string.default_country_code));
        dthPayWithMoMoReq.setPassword(password);
        dthPayWithMoMoReq.setProduct_Id(dthProductListItem.getProduct_id());
        dthPayWithMoMoReq.setDisplayContent(dthProductListItem.getDisplayContent());
        dthPayWithMoMoReq.setServiceCategory(mPayServiceType);
        dthPayWithMoMoReq.setServiceCategoryId(mProviderCatId);
        dthPayWithMoMoReq.setWalletUserId(PrefrenceUtil.getInstance(PayDTHRechargeActivity.this).getInt("prefUserId", 0));
        // The account number entered is sent both as customer and as mobile number.
        dthPayWithMoMoReq.setMobileNo(binding.payAccountNumber.getText().toString().trim());
        // addMoneyRequest is null unless the mobile money dialog returned a channel and mobile
        // number that passed validateProviderAndMobile. In that case the source fields stay unset.
        if (addMoneyRequest != null) {
            dthPayWithMoMoReq.setChannelFrom(addMoneyRequest.getmChannel());
        }
        //store voucher code also
        if (addMoneyRequest != null && addMoneyRequest.getVoucherCode() != null && !addMoneyRequest.getVoucherCode().isEmpty()) {
            // Packs the source number and the voucher into one field, separated by a comma. For
            // example, mobile "7700" and voucher "AB12" give "7700,AB12". The voucher is also sent
            // on its own.
            dthPayWithMoMoReq.setMobileNoFrom(addMoneyRequest.getMobileNumber() + "," + addMoneyRequest.getVoucherCode());
            dthPayWithMoMoReq.setVoucherCode(addMoneyRequest.getVoucherCode());
        } else if (addMoneyRequest != null) {
            dthPayWithMoMoReq.setMobileNoFrom(addMoneyRequest.getMobileNumber());
        }

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, dthPayWithMoMoReq));
        return encryptedRequestBean;
    }

    /**
     * A status of 200 with success and a result opens PaymentSuccessActivity with the result under
     * "paywithmomodata" and closes this screen. A status of 200 with failure, or any status other
     * than 401, shows an alert whose OK closes this screen. A status of 401 shows the logout
     * dialog.
     */
    private void handlePayWithMomoResponse(Response<String> response) {
        PayWithMoMoResponse moMoResponse = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), PayWithMoMoResponse.class);
        if (moMoResponse.getStatus() == 200) {
            if (moMoResponse.isIsSuccess()) {
                if (moMoResponse.getResult() != null) {
                    Intent successIntent = new Intent(this, PaymentSuccessActivity.class);
                    successIntent.putExtra("paywithmomodata", moMoResponse.getResult());
                    startActivity(successIntent);
                    finish();
                }
            } else {
                DialogUtil.showAlertDialogWithOkButton(getContext(), moMoResponse.getMessage(), new OkCallback() {
                    @Override
                    public void onOkClicked() {
                        finish();
                    }
                });
            }
        } else if (moMoResponse.getStatus() == 401) {
            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, moMoResponse.getMessage() + "");
        } else {
            DialogUtil.showAlertDialogWithOkButton(getContext(), moMoResponse.getMessage(), new OkCallback() {
                @Override
                public void onOkClicked() {
                    finish();
                }
            });
        }
    }

    //pay with card
    private void callPayWithCardApi() {
        Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayDTHRechargeActivity.this);
            RestClient.getApis(true).callPayWithCardApi(getPayWithCardReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response.message() + "");
                        if (response.isSuccessful() && (response.body() != null)) {
                            PayWithCardResponse response1 = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), PayWithCardResponse.class);
                            if (response1.getStatus() == 200) {
                                if (response1.isIsSuccess()) {
                                    if (response1.getResult() != null) {
                                        if (response1.getResult().getUrl() != null && !response1.getResult().getUrl().isEmpty()) {
                                            Utility.loadWebPageFromHtml(getContext(), response1.getResult().getUrl(), getString(R.string.label_pay_services));
                                            finish();
                                        }
                                    }
                                } else {
                                    DialogUtil.showAlertDialogWithOkButton(getContext(), response1.getMessage(), new OkCallback() {
                                        @Override
                                        public void onOkClicked() {
                                            finish();
                                        }
                                    });
                                }
                            } else if (response1.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, response1.getMessage());
                            } else {
                                DialogUtil.showAlertDialogWithOkButton(getContext(), response1.getMessage(), new OkCallback() {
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
            Utility.showSnackBarWithActionButton(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Shared by both card options. The amount is getAmountInUsd passed through as is, while the
     * mobile money and wallet requests send getAmountInLe formatted to two decimals. Both channel
     * and service category use AppConstants.internationalDTH.
     */
    private EncryptedRequestBean getPayWithCardReq() {
        DTHPayWithCardRequest dthPayWithCardRequest = new DTHPayWithCardRequest();
        dthPayWithCardRequest.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        dthPayWithCardRequest.setChannel(AppConstants.internationalDTH);
        dthPayWithCardRequest.setCustomer(binding.payAccountNumber.getText().toString().trim());
        dthPayWithCardRequest.setWalletUserId(PrefrenceUtil.getInstance(PayDTHRechargeActivity.this).getInt("prefUserId", 0));
        dthPayWithCardRequest.setISD(getString(R.string.default_country_code));
        dthPayWithCardRequest.setMobileNo(binding.payAccountNumber.getText().toString().trim());
        dthPayWithCardRequest.setComment(binding.payServiceDesc.getText().toString().trim());
        dthPayWithCardRequest.setServiceCategory(AppConstants.internationalDTH);
        dthPayWithCardRequest.setServiceCategoryId(mProviderCatId);
        dthPayWithCardRequest.setPassword(password);
        dthPayWithCardRequest.setAmount(dthProductListItem.getAmountInUsd());
        dthPayWithCardRequest.setAmountInLocalCountry(dthProductListItem.getAmountInLocalCountry());
        dthPayWithCardRequest.setProduct_Id(dthProductListItem.getProduct_id());
        dthPayWithCardRequest.setDisplayContent(dthProductListItem.getDisplayContent());
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, dthPayWithCardRequest));
        return encryptedRequestBean;
    }

    /**
     * Checks country, service, operator, product and account number in that order. The first
     * failure shows its alert and returns false, so only one message appears at a time.
     * Beneficiary name and comment are not checked, so they may be empty.
     */
    private boolean isAllFieldValid() {
        if (isdCodeId == null || isdCodeId.isEmpty()) {
            DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, getString(R.string.plz_select_country));
            return false;
        } else if (channelId <= 0) {
            DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, getString(R.string.plz_select_service_provider));
            return false;
        } else if (operatorId <= 0) {
            DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, getString(R.string.select_operator_first));
            return false;
        } else if (dthProductListItem == null || (dthProductListItem.getProduct_id() == null) || (dthProductListItem.getProduct_id().isEmpty())) {
            DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, getString(R.string.select_product_first));
            return false;
        } else if (binding.payAccountNumber.getText().toString().trim().isEmpty()) {
            DialogUtil.showAlertDialog(PayDTHRechargeActivity.this, getString(R.string.error_account));
            return false;
        }
        return true;
    }

    /**
     * The product is read from the spinner's selected item, not from position. Position 0
     * therefore still stores item 0 as the product, only hiding the fee section, and validation
     * then depends on that item's product id.
     */
    private AdapterView.OnItemSelectedListener getSelectedProductItem() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                dthProductListItem = (DTHProductListResponse.Result.ProductListDisplayResponse) binding.spinnerSelectBundleProduct.getSelectedItem();
                if (position != 0) {
                    if (dthProductListItem != null) {
                        // Reloads the three commission values and redraws the fee and net payable
                        // for this product's amount.
                        getRefreshRate(dthProductListItem);
                    }
                    binding.layoutComission.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutComission.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * operatorId is taken from whichever entry is selected, the placeholder included. Only a
     * non-placeholder choice requests products. Position 0 hides the fee and product sections.
     */
    private AdapterView.OnItemSelectedListener getSelectedOperatorItem() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                DTHOperatorResponse.Result.OperatorListReqponse operatorListReqponse = (DTHOperatorResponse.Result.OperatorListReqponse) binding.spinnerSelectOperator.getSelectedItem();
                operatorId = operatorListReqponse.getOperatorId();
                if (position != 0) {
                    callGetDTHProductListApi();
                } else {
                    binding.layoutComission.setVisibility(View.GONE);
                    binding.layoutProduct.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * channelId is set from the selected service even at position 0. Only other positions request
     * operators. Position 0 hides the fee and operator sections.
     */
    private AdapterView.OnItemSelectedListener getSelectedServiceItem() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                GetServiceListResponse.Result.GetServiceListResultResponse.Services services = (GetServiceListResponse.Result.GetServiceListResultResponse.Services) binding.spinnerSelectService.getSelectedItem();
                channelId = services.getServiceId();
                if (position != 0) {
                    callGetOperatorListApi();
                } else {
                    binding.layoutComission.setVisibility(View.GONE);
                    binding.relOperatorFields.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.country_code_layout:
                openCountryCodeList();
                break;
        }
    }

    /**
     * With countries loaded, it builds a new DialogDTHIsdCode and passes this activity as both
     * listener arguments. With none loaded, it only requests the list again, and the user must tap
     * once more after the list arrives.
     */
    private void openCountryCodeList() {
        if (mCountryCodes != null && !mCountryCodes.isEmpty()) {
            isdCodeDialog = new DialogDTHIsdCode(PayDTHRechargeActivity.this, this, mCountryCodes, this);
        } else {
            callIsdCodeApi();
        }
    }

    /**
     * Each value keeps its default when the intent or the extra is missing: empty header, auth
     * false, and empty service type.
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

    private void setUpAmountAndCurrency() {
        binding.showBalance.showBalanceHeaderBalanceTv.setText(PrefrenceUtil.getInstance(PayDTHRechargeActivity.this).getString("prefCurrentBalance", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the pick launched from the mobile money dialog
            case 108:
                if (resultCode == Activity.RESULT_OK && data != null && dialogPayByMoMo != null) {
                    dialogPayByMoMo.setServiceProviderData(data);
                }
                break;
        }
    }

    /**
     * Unlike the other calls, this one returns a typed DTHIsdCodeResponse and sends no encrypted
     * body. When offline, the snackbar's retry action calls this method again.
     */
    private void callIsdCodeApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayDTHRechargeActivity.this);
            RestClient.getApis(true).getCountryListForDTH().enqueue(new Callback<DTHIsdCodeResponse>() {
                @Override
                public void onResponse(@NonNull Call<DTHIsdCodeResponse> call, @NonNull Response<DTHIsdCodeResponse> response) {
                    try {
                        showHideProgressDialog(false);
                        handleIsdCodeListResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                        Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DTHIsdCodeResponse> call, @NonNull Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.unable_isd_code) + getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callIsdCodeApi();
                }
            });
        }
    }

    /**
     * A status of 200 with success fills the country list. Other statuses show the message or the
     * logout dialog. A null body or an HTTP error shows the generic error.
     */
    private void handleIsdCodeListResponse(Response<DTHIsdCodeResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                DTHIsdCodeResponse isdCodeResponse = response.body();
                if (isdCodeResponse.getStatus() == 200) {
                    if (isdCodeResponse.isIsSuccess()) {
                        handleIsdOnSuccessResponse(isdCodeResponse);
                    } else
                        Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), isdCodeResponse.getMessage());
                } else if (isdCodeResponse.getStatus() == 401) {
                    Utility.showMultiLoginLogoutDialog(PayDTHRechargeActivity.this, isdCodeResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), isdCodeResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayDTHRechargeActivity.this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Copies only the id and the country name of each entry into a CountryCode. A null result, a
     * null list or an empty list adds nothing.
     */
    private void handleIsdOnSuccessResponse(DTHIsdCodeResponse isdCodeResponse) {
        if (mCountryCodes == null) {
            mCountryCodes = new ArrayList<>();
        }
        if ((isdCodeResponse.getResult() != null) && (isdCodeResponse.getResult().getCountryListResponse() != null)) {

            if ((isdCodeResponse.getResult().getCountryListResponse().getCountries() != null) && (isdCodeResponse.getResult().getCountryListResponse().getCountries().size() > 0)) {
                for (int i = 0; i < isdCodeResponse.getResult().getCountryListResponse().getCountries().size(); i++) {
                    CountryCode countryCode = new CountryCode();
                    countryCode.setCountryId(isdCodeResponse.getResult().getCountryListResponse().getCountries().get(i).getCountryId());
                    countryCode.setName(isdCodeResponse.getResult().getCountryListResponse().getCountries().get(i).getCountry());
                    mCountryCodes.add(countryCode);
                }
            }

        }
    }

    /**
     * First step of the wallet payment: fetches the live balance.
     * handleBalResponseCallPayServiceApi then decides whether to send the recharge.
     */
    private void getCurrentBalance() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            RestClient.getApis(true).getCurrentBalance(getCurrentBalanceRequest()).enqueue(new Callback<String>() {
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
        } else Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));

    }

    /**
     * The request carries only the wallet user id from "prefUserId".
     */
    private EncryptedRequestBean getCurrentBalanceRequest() {
        AccVerifyTvReq accVerifyMobileReq = new AccVerifyTvReq();
        accVerifyMobileReq.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, accVerifyMobileReq));
        return encryptedRequestBean;
    }

    /**
     * A non-empty balance string is cached in "prefCurrentBalance" before the comparison. If
     * parsing it or the product amount throws, the parsing-error snackbar is shown instead of
     * paying.
     */
    private void handleBalResponseCallPayServiceApi(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetCurrentAmountResponseBean responseBean = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                if (responseBean != null && responseBean.isIsSuccess()) {
                    if (responseBean.getResult() != null && responseBean.getResult().getCurrentBalance() != null && responseBean.getResult().getCurrentBalance().length() > 0) {
                        PrefrenceUtil.getInstance(PayDTHRechargeActivity.this).writeString("prefCurrentBalance", responseBean.getResult().getCurrentBalance());
                        try {
                            checkBalanceAndProceedPay(responseBean);
                        } catch (Exception e) {
                            showHideProgressDialog(false);
                            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getResources().getString(R.string.amount_parsing_exception));
                        }
                    } else
                        Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getResources().getString(R.string.amount_should_not_null));
                } else
                    Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            } else
                Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
        } else
            ErrorUtils.handleErrorBodyResponse(PayDTHRechargeActivity.this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
    }

    /**
     * Compares the balance with the net payable for the selected product. For example, balance
     * "50.00" and product amount "20" at a rate of 2, benchmark 0.5 and flat 1 give 20/100*2+0.5+1
     * = 1.9, so the payable is 21.9 and the recharge is sent. Computing the payable also redraws
     * the fee section.
     */
    private void checkBalanceAndProceedPay(GetCurrentAmountResponseBean responseBean) {
        double currentBalance = Double.parseDouble(responseBean.getResult().getCurrentBalance());
        double payableAmount = refreshCommissionUi(dthProductListItem.getAmountInLe());
        if (currentBalance >= payableAmount) {
            callPayDTHRechargeApi();
        } else {
            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getString(R.string.balance_not_sufficient));
        }
    }

    /**
     * Callers pass the product's getAmountInLe value. It returns the net payable rounded to two
     * decimals, by formatting with Locale.US and parsing back; for example, 33.333 with all
     * charges 0 gives "33.33" and then 33.33. An empty or null amount hides the fee section and
     * returns 0.0, and a parse failure also returns 0.0.
     */
    private double refreshCommissionUi(String mAmountInUSD) {
        try {
            if (mAmountInUSD != null && !mAmountInUSD.isEmpty()) {
                visibleCommissionField();
                double parsedAmount = Double.parseDouble(mAmountInUSD);
                updateFeeNetPayableField(parsedAmount);
                return Double.parseDouble(String.format(Locale.US, "%.2f", getNetPayable(parsedAmount)));
            } else {
                binding.layoutComission.setVisibility(View.GONE);
                return 0.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    private void updateFeeNetPayableField(double enteredAmount) {
        // These display strings use the device's default locale, unlike the Locale.US strings sent
        // in requests, so the decimal mark shown can differ. The fee is prefixed with "+".
        binding.tvCommissionFeeAmount.setText("+" + String.format("%.2f", getFee(enteredAmount)));
        binding.tvNetPayableAmount.setText("" + String.format("%.2f", getNetPayable(enteredAmount)));
    }

    private void visibleCommissionField() {
        binding.layoutComission.setVisibility(View.VISIBLE);
    }

    /**
     * Net payable is the amount plus the fee from getFee.
     */
    private double getNetPayable(double parsedAmount) {
        double netPayable = parsedAmount + getFee(parsedAmount);
        return netPayable;
    }

    /**
     * mRate is applied as a percentage of the amount, then both fixed charges are added. For
     * example, 20 at rate 2 with charges 0.5 and 1 gives 0.4+0.5+1 = 1.9.
     */
    private double getFee(double parsedAmount) {
        double feeAmount = (parsedAmount / 100) * mRate + mBenchMarkCharge + mFlatCharges;
        return feeAmount;
    }

    /**
     * Sends the wallet recharge and is reached only after the balance check passes. The reply goes
     * to handleDTHRechargeResponse.
     */
    private void callPayDTHRechargeApi() {
        Utility.hideKeyboard(PayDTHRechargeActivity.this);
        showHideProgressDialog(true);
        RestClient.getApis(true).payAtDTHRecharge(getDTHRechargeRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHRechargeResponse(response);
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
     * Sends both the two-decimal getAmountInLe amount and the raw USD amount. The account number
     * fills both the account and customer fields. The channel is channelName, while the service
     * category is AppConstants.internationalDTH.
     */
    private EncryptedRequestBean getDTHRechargeRequest() {
        DTHInternationalRechargeRequest request = new DTHInternationalRechargeRequest();
        request.setAccount_number(binding.payAccountNumber.getText().toString().trim());
        if (dthProductListItem != null) {
            if (dthProductListItem.getAmountInLe() != null && !dthProductListItem.getAmountInLe().isEmpty()) {
                request.setAmount(String.format(Locale.US, "%.2f", Double.parseDouble(dthProductListItem.getAmountInLe())));
            }
        }
        request.setAmountInLocalCountry(dthProductListItem.getAmountInLocalCountry());
        request.setAmountInUsd(dthProductListItem.getAmountInUsd());
        request.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        request.setChannel(channelName);
        request.setChennelId(channelId);
        request.setComment(binding.payServiceDesc.getText().toString().trim());
        request.setCustomer(binding.payAccountNumber.getText().toString().trim());
        request.setISD(getString(R.string.default_country_code));
        request.setPassword(password);
        request.setProduct_id(dthProductListItem.getProduct_id());
        request.setServiceCategory(AppConstants.internationalDTH);
        request.setServiceCategoryId(mProviderCatId);
        request.setWalletUserId(PrefrenceUtil.getInstance(PayDTHRechargeActivity.this).getInt("prefUserId", 0));
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayDTHRechargeActivity.this, request));
        return encryptedRequestBean;
    }

    /**
     * Success is decided in two stages: the reply's success flag, then a status code string inside
     * the result parsed to an int. A code of 200 opens the success screen; any other code shows
     * the result message. A parse failure or a null result inside that block is caught silently.
     */
    private void handleDTHRechargeResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp mobMonResp = Utility.getDecryptedObject(PayDTHRechargeActivity.this, response.body(), AddMoneyMobMonResp.class);
                if (mobMonResp.isIsSuccess()) {
                    try {
                        int statusCode = Integer.parseInt(mobMonResp.getResult().getStatusCode());
                        if (statusCode == 200) {
                            sendToPaymentSuccessActivity(mobMonResp);
                        } else
                            Utility.showSnackbarMessage(getContext(), binding.getRoot(), mobMonResp.getResult().getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } //error message
                else {

                    // A status of 300 always shows an alert whose OK closes the screen. Other
                    // failures show the alert only when the message is non-empty, so an empty
                    // message leaves the user with no feedback.
                    if (mobMonResp.getStatus() == 300) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), mobMonResp.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else {
                        if (mobMonResp.getMessage() != null && !mobMonResp.getMessage().isEmpty()) {
                            DialogUtil.showAlertDialogWithOkButton(getContext(), mobMonResp.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                            Lg.e("pay_response", mobMonResp.getResult().getMessage());
                        }
                    }
                }

            } else {
                Utility.showSnackBarWithActionButton(PayDTHRechargeActivity.this, binding.getRoot(), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PayDTHRechargeActivity.this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayDTHRechargeActivity.this, getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Opens the success screen with the result under "keyPaymentSuccessData", a different key from
     * the mobile money path's "paywithmomodata", and closes this screen so back does not return to
     * it.
     */
    private void sendToPaymentSuccessActivity(AddMoneyMobMonResp mobMonResp) {
        Intent successIntent = new Intent(PayDTHRechargeActivity.this, PaymentSuccessActivity.class);
        successIntent.putExtra("keyPaymentSuccessData", mobMonResp.getResult());
        startActivity(successIntent);
        finish();
    }

    /**
     * Called when a country is picked. It stores the id, shows the country's name, requests that
     * country's services, and hides the fee, operator and product sections so stale choices are
     * not shown for the new country.
     */
    @Override
    public void listenerDialog(String data) {
        this.isdCodeId = data;
        setCountryName(data);
        callGetServiceListApi();
        binding.layoutComission.setVisibility(View.GONE);
        binding.relOperatorFields.setVisibility(View.GONE);
        binding.layoutProduct.setVisibility(View.GONE);
    }

    /**
     * Compares data with each country id converted to a string, for example id 12 matches "12". If
     * no entry matches, the label keeps its previous text.
     */
    private void setCountryName(String data) {
        if ((data != null) && (!data.isEmpty())) {
            if (mCountryCodes != null && !mCountryCodes.isEmpty()) {
                for (int i = 0; i < mCountryCodes.size(); i++) {
                    if (data.equals(mCountryCodes.get(i).getCountryId() + "")) {
                        binding.payServiceIsdName.setText(mCountryCodes.get(i).getName());
                    }
                }
            }
        }
    }

    private void setUpSpinnerBundle() {
    }

    /**
     * Clears the account field first, so null or empty data leaves it blank. Otherwise it writes
     * the value and puts the cursor at the end.
     */
    @Override
    public void isdCallInterface(String data) {
        binding.payAccountNumber.setText("");
        if ((data != null) && (!data.isEmpty())) {
            binding.payAccountNumber.setText("" + data);
            binding.payAccountNumber.setSelection(data.length());
        }
    }

    /**
     * Re-reads and re-parses the cached commission JSON on each call. It returns the percentage of
     * the first entry whose service id equals mProviderCatId and whose wallet service id equals
     * walletServiceId, or 0.0 when nothing is cached or nothing matches. getBenchMarkRate and
     * getFlatCharges follow the same lookup for their own fields.
     */
    private double getCommissionRate() {
        double mCommission = 0.0;
        String stringCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (stringCommission != null && !stringCommission.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(stringCommission, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> resultItems = commissionResponse.getResult();
            for (ServiceCommissionResponse.ResultItem commission : resultItems) {
                if (commission.getServiceId() == mProviderCatId && commission.getWalletServiceId() == walletServiceId) {
                    mCommission = commission.getPercentage();
                    break;
                }
            }
        }
        return mCommission;
    }

    /**
     * Same match rules as getCommissionRate, but returns the benchmark charges of the matching
     * entry.
     */
    private double getBenchMarkRate() {
        double mCommission = 0.0;
        String stringCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (stringCommission != null && !stringCommission.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(stringCommission, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> resultItems = commissionResponse.getResult();
            for (ServiceCommissionResponse.ResultItem commission : resultItems) {
                if (commission.getServiceId() == mProviderCatId && commission.getWalletServiceId() == walletServiceId) {
                    mCommission = commission.getBenchmarkCharges();
                    break;
                }
            }
        }
        return mCommission;
    }

    /**
     * Same match rules as getCommissionRate, but returns the flat charges of the matching entry.
     */
    private double getFlatCharges() {
        double mCommission = 0.0;
        String stringCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (stringCommission != null && !stringCommission.isEmpty()) {
            ServiceCommissionResponse commissionResponse = new Gson().fromJson(stringCommission, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> resultItems = commissionResponse.getResult();
            for (ServiceCommissionResponse.ResultItem commission : resultItems) {
                if (commission.getServiceId() == mProviderCatId && commission.getWalletServiceId() == walletServiceId) {
                    mCommission = commission.getFlatCharges();
                    break;
                }
            }
        }
        return mCommission;
    }

    /**
     * Must set the three fields before refreshCommissionUi, because getFee reads them during that
     * call.
     */
    private void getRefreshRate(DTHProductListResponse.Result.ProductListDisplayResponse selectedItem) {
        mRate = getCommissionRate();
        mBenchMarkCharge = getBenchMarkRate();
        mFlatCharges = getFlatCharges();
        refreshCommissionUi(selectedItem.getAmountInLe());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the mobile money button is handled. Each time it becomes checked, a new dialog is
        // created and replaces the earlier reference, so onActivityResult forwards to the newest
        // one.
        switch (checkedId) {
            case R.id.momo_card_bttn:
                if (binding.momoCardBttn.isChecked()) {
                    dialogPayByMoMo = new DialogPayByMoMo(PayDTHRechargeActivity.this, this, this);
                }
                break;
        }
    }

    @Override
    public void listenerDialog(AddMoneyPayByMoMoReq moMoReq, boolean isSmartSelected) {
        if (isSmartSelected) {
            binding.smartAccountCardBttn.setChecked(true);
        } else {
            if (validateProviderAndMobile(moMoReq.getmChannel(), moMoReq.getMobileNumber())) {
                this.addMoneyRequest = moMoReq;
            }
        }
    }

    /**
     * True only when both values are non-null and non-empty. A missing channel or number returns
     * false.
     */
    private boolean validateProviderAndMobile(String channel, String mobileNumber) {
        if (channel != null && mobileNumber != null && !channel.isEmpty() && !mobileNumber.isEmpty()) {
            return true;
        }
        return false;
    }
}
