/*
 * Lists the payment requests sent to the signed-in wallet user and lets them pay or reject each
 * one. Pages of requests come from an encrypted API call: page 1 replaces the list, later pages
 * append to it, and each response refreshes the header balance and the "prefCurrentBalance"
 * preference. A pay or reject action reaches payRejectClicked, which gets a password (from a
 * confirm dialog, or from requestPass when requestAuth is set). For a payment it then checks the
 * balance, before calling the manage endpoint and removing the row. At start-up the service
 * commission list is fetched and cached as JSON in preferences, and three lookups sum its
 * percentage, flat and benchmark values into the rate handed to the adapter.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.PaymentRequestAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.custom_listener.EndlessRecyclerViewScrollListener;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.PayRejectCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.ViewPaymentRequestResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own PayRejectCallback: the instance passes itself as the callback argument when it
 * builds PaymentRequestAdapter, and row actions come back through payRejectClicked.
 */
public class PaymentRequestActivity extends BaseActivity implements PayRejectCallback {

    /**
     * Static, so the value is shared by every instance of this activity in the process and
     * outlives any one of them. False means each pay or reject asks for the password in a dialog;
     * true means requestPass is sent without asking.
     */
    private static Boolean requestAuth = false;
    /**
     * 1-based page number sent with the list request. The scroll listener increments it, while
     * swipe refresh and a new intent reset it to 1, which also makes the next successful response
     * clear mPaymentList before adding rows.
     */
    private int mPagination = 1;
    private View mParent;
    private RecyclerView mPaymentRequestRecyclerView;
    private TextView mNoRecordTv;
    /**
     * Created once in the constructor and only changed in place (clear, addAll, remove). The
     * activity never hands the adapter a new list, only calls notifyDataSetChanged after each
     * change.
     */
    private List<ViewPaymentRequestResponseBean.ResultEntity.PaymentRequestsEntity> mPaymentList;

    private PaymentRequestAdapter mPaymentRequestAdapter;
    /**
     * Sum of the three commission lookups. It is set only when the commission call succeeds and is
     * 0.0 until then, and it is read only when callPayRejectApi has to create the adapter.
     */
    private double mRate;
    private SwipeRefreshLayout mSwipeRefreshlayout;

    /**
     * Password sent with pay or reject when requestAuth is true, in place of one typed into the
     * confirm dialog.
     */
    private String requestPass;

    public PaymentRequestActivity() {
        super();

        mPaymentList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_payment_request;
    }

    @Override
    public void initializeUi() {

        setUpToolbar(getString(R.string.payment_req), R.drawable.back, true);
        mParent = findViewById(R.id.payment_request_param);

        mPaymentRequestRecyclerView = (RecyclerView) findViewById(R.id.payment_request_recycler);
        mNoRecordTv = (TextView) findViewById(R.id.payment_request_no_record_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPaymentRequestRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshlayout = (SwipeRefreshLayout)findViewById(R.id.payment_request_swipe_refresh_layout);
        mSwipeRefreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));

        // The listener's page argument is ignored; the next page is mPagination plus one, so
        // paging continues from wherever a refresh or new intent last reset the counter.
        mPaymentRequestRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                mPagination++;
                getPaymentRequest();
            }
        });
        // Pull-to-refresh reloads from page 1. The spinner is stopped in the list call's
        // onResponse or onFailure.
        mSwipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                mPagination = 1;
                getPaymentRequest();
            }
        });
        
        Utility.setFontIconTypeFace(this, ((TextView) findViewById(R.id.show_balance_currency_symbol_tv)));

        // Both calls are asynchronous and not ordered. The adapter built from the first list
        // response reads its rate from whatever commission JSON is in preferences at that moment,
        // which may be a list saved by an earlier run if the commission call has not yet returned.
        serviceCommissionListApi();
        getPaymentRequest();
    }

    /**
     * Runs when an intent is delivered to this existing instance instead of a new one being
     * created; the list is reloaded from page 1 so it matches the server.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPagination = 1;
        getPaymentRequest();
    }

    /**
     * Without a network, shows a snackbar whose retry action calls this method again, so the user
     * can keep retrying until a connection is present.
     */
    private void getPaymentRequest() {
        if (Application.getInstance().isNetworkConnected()) {
            callGetPaymentRequestApi();
        } else {
            Utility.showNoInternetSnackbarMessageWithActionButton(PaymentRequestActivity.this, mParent, getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPaymentRequest();
                }
            });
        }
        showHideProgressBar(false);
    }

    /**
     * Only the page number goes into the request. It is AES-encrypted through Utility and wrapped
     * in EncryptedRequestBean, and the string body that comes back must be decrypted into
     * ViewPaymentRequestResponseBean.
     */
    private void callGetPaymentRequestApi() {

        Utility.hideKeyboard(this);

        showHideProgressBar(true);
        CommonRequestBean requestBean = new CommonRequestBean();
        requestBean.setPageNo(mPagination);


        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, requestBean));
        Call<String> call = RestClient.getApis(true).viewPaymentRequest(encryptedRequestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (mSwipeRefreshlayout.isRefreshing()) {
                        mSwipeRefreshlayout.setRefreshing(false);
                    }

                    showHideProgressBar(false);

                    // An HTTP 401 shows the multi-login dialog but does not return. Because 401 is
                    // not a success code, the error-body branch below then runs as well.
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(PaymentRequestActivity.this, "" + response.message());
                    }

                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            // The decrypted bean carries its own status: 401 inside the body is
                            // handled like the HTTP 401, 200 with success updates the list, and
                            // any other outcome shows the server message with a dismiss action.
                            ViewPaymentRequestResponseBean baseBean = Utility.getDecryptedObject(PaymentRequestActivity.this, response.body(), ViewPaymentRequestResponseBean.class);

                            if (baseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PaymentRequestActivity.this, baseBean.getMessage());
                            } else if(baseBean.getStatus()==200) {
                                if(baseBean.isSuccess()){
                                    ((TextView)findViewById(R.id.show_balance_header_balance_tv)).setText(baseBean.getResult().getCurrentBalance());
                                    // The balance is stored as the same string the header shows.
                                    // getCurrentBalance and callPayRejectApi also write this key.
                                    PrefrenceUtil.getInstance(PaymentRequestActivity.this).writeString("prefCurrentBalance", baseBean.getResult().getCurrentBalance());
                                    // Page 1 means a fresh load, so old rows are dropped first.
                                    // For page 3, say, the new rows are appended after those from
                                    // pages 1 and 2.
                                    if (mPagination == 1) {
                                        mPaymentList.clear();
                                    }

                                    mPaymentList.addAll(baseBean.getResult().getPaymentRequests());

                                    if (mPaymentRequestAdapter == null) {

                                        // The adapter is created only on the first successful
                                        // response, and later pages and refreshes keep the rate
                                        // computed here. For example, a percentage of 1.5, flat
                                        // charges of 2.0 and benchmark charges of 0.5 give a rate
                                        // of 4.0.
                                        mPaymentRequestAdapter = new PaymentRequestAdapter(PaymentRequestActivity.this, mPaymentList, PaymentRequestActivity.this, getInitialCommissionRate() + getRequestFlatChargesRate() + getRequestBenchMarkRate(), requestAuth);

                                        mPaymentRequestRecyclerView.setAdapter(mPaymentRequestAdapter);
                                    } else {

                                        mPaymentRequestAdapter.notifyDataSetChanged();
                                    }

                                    // The empty-state text is toggled after every successful page,
                                    // so a page 1 with no requests shows it.
                                    if (mPaymentList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }

                                }else{
                                    Utility.showSnackBarWithActionButton(PaymentRequestActivity.this, mParent, baseBean.getMessage(), getString(R.string.dismiss), PaymentRequestActivity.this);
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(PaymentRequestActivity.this, mParent, baseBean.getMessage(), getString(R.string.dismiss), PaymentRequestActivity.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(PaymentRequestActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PaymentRequestActivity.this);
                        }

                    } else {

                        ErrorUtils.handleErrorBodyResponse(PaymentRequestActivity.this, response.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure only stops the spinners and prints the error. Nothing is shown to
            // the user, and mPagination keeps the value it was given for this request.
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if (mSwipeRefreshlayout.isRefreshing()) {
                    mSwipeRefreshlayout.setRefreshing(false);
                }

                showHideProgressBar(false);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * pos indexes mPaymentList, isPayClicked picks pay over reject, and amount is used only for
     * the balance check before a payment.
     */
    @Override
    public void payRejectClicked(int pos, boolean isPayClicked, double amount) {

        if (Application.getInstance().isNetworkConnected()) {

            // Without requestAuth, the password comes from the confirm dialog. A payment goes
            // through the balance check first, while a reject goes straight to the manage call.
            if (!requestAuth){
                if (isPayClicked) {
                    DialogUtil.showConfirmDialog(PaymentRequestActivity.this, new IsdCallInterface() {
                        @Override
                        public void isdCallInterface(String pass) {
                            getCurrentBalance(pos, isPayClicked, pass, amount);
                        }
                    });
                } else {
                    DialogUtil.showConfirmDialog(PaymentRequestActivity.this, new IsdCallInterface() {
                        @Override
                        public void isdCallInterface(String pass) {
                            callPayRejectApi(pos, isPayClicked, pass);
                        }
                    });
                }
            }

            // With requestAuth set, no dialog is shown and requestPass is used directly, with the
            // same split between pay and reject.
            if(requestAuth){
                if (isPayClicked) {
                    getCurrentBalance(pos, isPayClicked, requestPass, amount);
                } else {
                    callPayRejectApi(pos, isPayClicked, requestPass);
                }
            }
        } else {
            Utility.showNoInternetSnackbarMessage(PaymentRequestActivity.this, mParent);
        }
    }

    /**
     * Fetches the current balance and, if it covers the amount, performs the pay request.
     */
    private void getCurrentBalance(final int pos, final boolean isPayClicked, final String pin, final double amount) {
        // The network is checked again here because this method is entered later, from the dialog
        // callback, when the connection may have dropped.
        if (Application.getInstance().isNetworkConnected())
        {
            showHideProgressDialog(true);
            AccVerifyTvReq body = new AccVerifyTvReq();
            // The user id is read from preferences, and is 0 if none is stored.
            body.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));

            Lg.d("callVerifyAccTvApiRequest", (new Gson().toJson(body)).toString());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, body));

            Call<String> verifyAccCall = RestClient.getApis(true).getCurrentBalance();
            verifyAccCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PaymentRequestActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetCurrentAmountResponseBean decryptedObject = Utility.getDecryptedObject(PaymentRequestActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                                if (decryptedObject != null) {

                                    if (decryptedObject.isIsSuccess()) {

                                        // A missing or empty balance string gets its own message
                                        // rather than being treated as zero.
                                        if (decryptedObject.getResult() != null && decryptedObject.getResult().getCurrentBalance() != null && decryptedObject.getResult().getCurrentBalance().length() > 0) {

                                            PrefrenceUtil.getInstance(PaymentRequestActivity.this).writeString("prefCurrentBalance", decryptedObject.getResult().getCurrentBalance());

                                            try {

                                                // The amount is rounded to two decimals through
                                                // String.format before comparing, so a balance of
                                                // "10.00" covers an amount of 9.999, which formats
                                                // to "10.00". String.format uses Locale.US, so the
                                                // formatted text parses whatever the device locale.
                                                if (Double.parseDouble(decryptedObject.getResult().getCurrentBalance()) >= Double.parseDouble(String.format(Locale.US, "%.2f", amount))) {

                                                    // The password chosen earlier is passed through
                                                    // unchanged, so a payment request is sent only after
                                                    // the balance comparison above passes.
                                                    callPayRejectApi(pos, isPayClicked, pin);
                                                } else {

                                                    Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
                                                }
                                            } catch (Exception e) {
                                                // A balance string that is not a number makes
                                                // parseDouble throw, and lands here instead of
                                                // ending the whole response handler.
                                                Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
                                            }
                                        } else {
                                            Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_should_not_null));
                                        }
                                    } else {
                                        Utility.showSnackbarMessage(PaymentRequestActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                                    }
                                } else {
                                    Utility.showSnackbarMessage(PaymentRequestActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                                }
                            } else {
                                Utility.showSnackbarMessage(PaymentRequestActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PaymentRequestActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed balance call only hides the progress dialog, so the payment is not
                    // sent and no message appears.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(PaymentRequestActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * pos is read only now, after the dialog and any balance call have finished, so it must still
     * point at the same row. A page-1 reload in the meantime replaces the contents of
     * mPaymentList.
     */
    private void callPayRejectApi(final int pos, boolean isPayClicked, String pin) {

        showHideProgressDialog(true);

        CommonRequestBean requestBean = new CommonRequestBean();
        // true sends a payment and false a rejection. The password and the chosen row's request id
        // go in the same encrypted bean.
        requestBean.setAccept(isPayClicked);
        requestBean.setPassword(pin);
        requestBean.setPayMoneyRequestId(mPaymentList.get(pos).getPayMoneyRequestId());

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, requestBean));
        Call<String> call = RestClient.getApis(true).managePaymentRequest(encryptedRequestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (mSwipeRefreshlayout.isRefreshing()) {
                        mSwipeRefreshlayout.setRefreshing(false);
                    }

                    showHideProgressDialog(false);

                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(PaymentRequestActivity.this, "" + response.message());
                    }

                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            ManagePaymentRequestResponse baseBean = Utility.getDecryptedObject(PaymentRequestActivity.this, response.body(), ManagePaymentRequestResponse.class);

                            if (baseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PaymentRequestActivity.this, baseBean.getMessage());
                            } else if(baseBean.getStatus()==200)
                            {
                                // The server message is shown for every status-200 response,
                                // whether or not the body reports success.
                                Utility.showSnackBarWithActionButton(PaymentRequestActivity.this, mParent, baseBean.getMessage(), getString(R.string.dismiss), PaymentRequestActivity.this);
                                if(baseBean.isSuccess()){

                                    TextView mCurrentBalanceTv = (TextView) findViewById(R.id.show_balance_header_balance_tv);
                                    // The handled request is removed locally instead of reloading
                                    // the list, so later rows shift down by one. For instance,
                                    // handling row 2 of 5 leaves rows 3 to 5 at positions 2 to 4.
                                    mPaymentList.remove(pos);
                                    if (mPaymentRequestAdapter == null) {

                                        // Reached only if no page has loaded yet. This path uses
                                        // mRate, which stays 0.0 unless the commission call has
                                        // already succeeded.
                                        mPaymentRequestAdapter = new PaymentRequestAdapter(PaymentRequestActivity.this, mPaymentList, PaymentRequestActivity.this, mRate, requestAuth);
                                        mPaymentRequestRecyclerView.setAdapter(mPaymentRequestAdapter);
                                    } else {
                                        mPaymentRequestAdapter.notifyDataSetChanged();
                                    }

                                    if (mPaymentList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }

                                    // Only a successful payment updates the balance and moves on
                                    // to PaymentSuccessActivity, passing the response result as
                                    // "paymentMerchantSuccessData". A rejection keeps the user on
                                    // the list.
                                    if(isPayClicked){
                                        //update current balance
                                        PrefrenceUtil.getInstance(PaymentRequestActivity.this).writeString("prefCurrentBalance", baseBean.getResult().getCurrentBalance());
                                        mCurrentBalanceTv.setText(baseBean.getResult().getCurrentBalance());

                                        Intent i = new Intent(PaymentRequestActivity.this,PaymentSuccessActivity.class);
                                        i.putExtra("paymentMerchantSuccessData",baseBean.getResult());
                                        startActivity(i);
                                        // finish removes this screen so it is not left on the back
                                        // stack behind the success screen.
                                        finish();
                                    }
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(PaymentRequestActivity.this, mParent, baseBean.getMessage(), getString(R.string.dismiss), PaymentRequestActivity.this);
                            }

                        } else {
                            Utility.showSnackBarWithActionButton(PaymentRequestActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PaymentRequestActivity.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(PaymentRequestActivity.this, response.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if (mSwipeRefreshlayout.isRefreshing()) {
                    mSwipeRefreshlayout.setRefreshing(false);
                }

                showHideProgressDialog(false);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Parses the cached "prefServiceCommission" JSON and returns the percentage of the first entry
     * whose service id is 5 and wallet service id is 10. It returns 0.0 when nothing is cached or
     * no entry matches, and each call parses the JSON again.
     */
    private double getInitialCommissionRate(){
        double rateCommission=0.0;
        String commissionListStr = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if(commissionListStr!=null && !commissionListStr.isEmpty()){
            Gson gson = new Gson();
            ServiceCommissionResponse commissionResponse = gson.fromJson(commissionListStr,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> commissionList = commissionResponse.getResult();

            for (ServiceCommissionResponse.ResultItem commissionData: commissionList) {
                if(commissionData.getServiceId()== 5 && commissionData.getWalletServiceId()== 10)
                {
                    rateCommission = commissionData.getPercentage();
                    break;
                }
            }
        }
        return rateCommission;
    }


    /**
     * Fetches the service commission list, stores it and updates the request rate.
     */
    public void serviceCommissionListApi() {

        if (Application.getInstance().isNetworkConnected())
        {
            Utility.hideKeyboard(PaymentRequestActivity.this);

            Call<String> tvAmtCall = RestClient.getApis(true).serviceCommissionList();
            tvAmtCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PaymentRequestActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse decryptedObject = Utility.getDecryptedObject(PaymentRequestActivity.this, response.body(), ServiceCommissionResponse.class);
                                if (decryptedObject.isIsSuccess()) {
                                    Lg.e("commissionResponse", decryptedObject.toString());

                                    // The decrypted response is turned back into JSON with Gson
                                    // and stored, so the three rate lookups read this plain JSON
                                    // rather than the encrypted body. mRate is recomputed only
                                    // after the write, so it sees the new list.
                                    PrefrenceUtil.getInstance(PaymentRequestActivity.this).writeString("prefServiceCommission",(new Gson().toJson(decryptedObject)).toString());
                                    mRate = getInitialCommissionRate() + getRequestFlatChargesRate() + getRequestBenchMarkRate();       //write all rate and charges
                                } else {
                                    Lg.e("commissionResponse", decryptedObject.getMessage());
                                    Utility.showSnackbarMessage(getApplicationContext(), mParent, decryptedObject.getMessage());
                                }

                            } else {
                                Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PaymentRequestActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed commission call is ignored, leaving the previously stored list and
                // mRate unchanged.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } else {
            // Without a network the commission list is not fetched, so the rates come from any
            // list already in preferences, or are 0.0.
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }
    /**
     * Runs the same lookup as getInitialCommissionRate on the same cached JSON, but returns the
     * matching entry's benchmark charges.
     */
    private double getRequestBenchMarkRate(){
        double rateCommission=0.0;
        String commissionListStr = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if(commissionListStr!=null && !commissionListStr.isEmpty()){
            Gson gson = new Gson();
            ServiceCommissionResponse commissionResponse = gson.fromJson(commissionListStr,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> commissionList = commissionResponse.getResult();

            for (ServiceCommissionResponse.ResultItem commissionData: commissionList) {
                if(commissionData.getServiceId()== 5 && commissionData.getWalletServiceId()== 10)
                {
                    rateCommission = commissionData.getBenchmarkCharges();
                    break;
                }
            }
        }
        return rateCommission;
    }
    /**
     * Runs the same lookup again and returns the entry's flat charges. If no entry matches, this
     * adds 0.0 to the rate sum.
     */
    private double getRequestFlatChargesRate(){
        double rateCommission=0.0;
        String commissionListStr = PrefrenceUtil.getInstance(this).getString("prefServiceCommission","");
        if(commissionListStr!=null && !commissionListStr.isEmpty()){
            Gson gson = new Gson();
            ServiceCommissionResponse commissionResponse = gson.fromJson(commissionListStr,ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> commissionList = commissionResponse.getResult();

            for (ServiceCommissionResponse.ResultItem commissionData: commissionList) {
                if(commissionData.getServiceId()== 5 &&
                        commissionData.getWalletServiceId()== 10)
                {
                    rateCommission = commissionData.getFlatCharges();
                    break;
                }
            }
        }
        return rateCommission;
    }

    /**
     * Writes the static flag, so it changes the behaviour of every instance of this activity. An
     * adapter already built keeps the value it got when it was created, while payRejectClicked
     * reads the new value on its next call.
     */
    public void setAuthValue(Boolean setAuth) {
        requestAuth=setAuth;
    }
}
