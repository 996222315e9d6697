/*
 * Shows a receipt for a completed payment, then refreshes the wallet balance from the server.
 * initializeUi reads one of three parcelable results or a serializable pay-with-MoMo result from
 * the intent. It fills the amount, recipient, date and transaction-number views from that result
 * and calls getCurrentBalance. When the balance call succeeds and the stored isfirsttransaction
 * flag is false, isFirstTransactionApi runs, stores the server's flag and logs a Transactions app
 * event through the logger created in initializeUi. Both network callbacks share the progress
 * dialog and send 401 responses to the multi-login dialog.
 */
package com.app.ezeepay.activities;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.IsFirstTransactionResponse;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.PayWithMoMoResponse;
import com.app.ezeepay.model.TransferToBankResponse;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentSuccessActivity extends BaseActivity {
    TextView transferredAmountTv;
    /**
     * Filled only after getCurrentBalance's response decrypts, so it keeps its layout text until
     * then or when that call fails.
     */
    TextView updatedWalletBlnctv;
    /**
     * Created only on API level 23 and above, so on older devices it stays null.
     */
    AppEventsLogger logger;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_success;
    }

    @Override
    public void initializeUi() {
        setUpToolbarLogo(R.drawable.logo_header, R.drawable.back, true);
        Bundle bundle = getIntent().getExtras();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            logger = AppEventsLogger.newLogger(getContext());
        }

        transferredAmountTv = findViewById(R.id.payment_success_transferred_amount_tv);
        TextView transferredMobTv = findViewById(R.id.payment_success_transferred_mob_tv);
        TextView transactionDateTv = findViewById(R.id.payment_success_date_time_tv);
        TextView walletTransactionNumberTv = findViewById(R.id.payment_success_wallet_txn_numb);
        updatedWalletBlnctv = findViewById(R.id.payment_success_updated_wallet_blnc_tv);

        if (bundle != null) {
            // Sets the icon font on both amount views before any text is written to them, and this
            // happens only when extras are present.
            Utility.setFontIconTypeFace(this, transferredAmountTv, updatedWalletBlnctv);
            // The three keys are tested in order, so only the first one present is shown. Each
            // branch leaves the views unchanged if its parcelable is null.
            if (bundle.containsKey("paymentMerchantSuccessData")) {
                ManagePaymentRequestResponse.ResultEntity managePaymentRequestResultEntity = bundle.getParcelable("paymentMerchantSuccessData");

                if (managePaymentRequestResultEntity != null) {
                    transferredAmountTv.setText(getString(R.string.ic_currency_symbol) + " " + managePaymentRequestResultEntity.getTransactionAmount());
                    transferredMobTv.setText(managePaymentRequestResultEntity.getToMobileNo() + "");
                    // The input pattern has no zone or fraction part. The output is 12-hour time
                    // with AM/PM, then day, short month and year, with a trailing space.
                    transactionDateTv.setText(Utility.parseDateTimeUtc(managePaymentRequestResultEntity.getTransactionDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy "));
                    walletTransactionNumberTv.setText(getString(R.string.wallet_transaction_xliff) + " " + managePaymentRequestResultEntity.getTransactionId());
                    // The balance is requested only after a receipt has been filled in, so with no
                    // known extra the balance view is never updated.
                    getCurrentBalance();
                }
            } else if (bundle.containsKey("keyPaymentSuccessData")) {
                AddMoneyMobMonResp.Result result = bundle.getParcelable("keyPaymentSuccessData");

                if (result != null) {
                    transferredAmountTv.setText(getString(R.string.ic_currency_symbol) + " " + result.getAmount());
                    transferredMobTv.setText(result.getMobileNo() + "");
                    transactionDateTv.setText(Utility.parseDateTimeUtc(result.getTranasctionDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy "));
                    walletTransactionNumberTv.setText(getString(R.string.wallet_transaction_xliff) + " " + result.getTransactionId());
                    getCurrentBalance();
                }
            } else if (bundle.containsKey("paymenttransfertobank")) {
                // For bank transfers the recipient view shows the destination account number, and
                // the number view shows the tracking number instead of a transaction id.
                TransferToBankResponse.Result result = bundle.getParcelable("paymenttransfertobank");

                if (result != null) {
                    transferredAmountTv.setText(getString(R.string.ic_currency_symbol) + " " + result.getAmount());
                    transferredMobTv.setText(result.getDestAcctNumber() + "");
                    transactionDateTv.setText(Utility.parseDateTimeUtc(result.getTransactionDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy "));
                    walletTransactionNumberTv.setText(getString(R.string.wallet_transaction_xliff) + " " + result.getTrackingNum());
                    getCurrentBalance();
                }
            }
        }

        // This check runs after the bundle branches and apart from them, so a paywithmomodata
        // extra overwrites any values set above and starts a second balance request.
        if (getIntent() != null) {
            // Read with getSerializableExtra and cast. A missing key gives null, and the block is
            // skipped.
            PayWithMoMoResponse.Result result = (PayWithMoMoResponse.Result) getIntent().getSerializableExtra("paywithmomodata");
            if (result != null) {
                transferredAmountTv.setText(getString(R.string.ic_currency_symbol) + " " + result.getAmount());
                transferredMobTv.setText(result.getMobileNo() + "");
                transactionDateTv.setText(Utility.parseDateTimeUtc(result.getTransactionDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy "));
                walletTransactionNumberTv.setText(getString(R.string.wallet_transaction_xliff) + " " + result.getTransactionId());
                getCurrentBalance();
            }
        }
    }

    /**
     * Calls the balance endpoint, shows the decrypted balance and caches it under
     * prefCurrentBalance. If the isfirsttransaction preference is still false, it also starts
     * isFirstTransactionApi. Without a connection it only shows a no-internet snackbar.
     */
    private void getCurrentBalance() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            AccVerifyTvReq mRequestModel = new AccVerifyTvReq();
            PrefrenceUtil prefrenceUtil = PrefrenceUtil.getInstance(this);
            // The user id comes from prefUserId and defaults to 0 when nothing is stored.
            mRequestModel.setWalletUserId(prefrenceUtil.getInt("prefUserId", 0));
            Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(mRequestModel).toString());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mRequestModel));
            RestClient.getApis(true).getCurrentBalance().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 shows the multi-login dialog but does not return. Because a 401 is
                        // not successful, the response then also reaches the error-body branch
                        // below.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PaymentSuccessActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The first-transaction check is started before the balance is
                                // decrypted, so it runs even if decryption below throws.
                                if (!PrefrenceUtil.getInstance(PaymentSuccessActivity.this).getBoolean("isfirsttransaction", false))
                                    isFirstTransactionApi();
                                GetCurrentAmountResponseBean jsonResponse = Utility.getDecryptedObject(PaymentSuccessActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                                // The balance string is stored before it is shown, so anything
                                // reading prefCurrentBalance afterwards sees the new value.
                                PrefrenceUtil.getInstance(PaymentSuccessActivity.this).writeString("prefCurrentBalance", jsonResponse.getResult().getCurrentBalance());
                                updatedWalletBlnctv.setText(getString(R.string.ic_currency_symbol) + " " + jsonResponse.getResult().getCurrentBalance());
                            } else {
                                Utility.showSnackBarWithActionButton(PaymentSuccessActivity.this, transferredAmountTv, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PaymentSuccessActivity.this);
                            }
                        } else {
                            // Any exception thrown while handling the response, here or above, is
                            // caught and only printed.
                            ErrorUtils.handleErrorBodyResponse(PaymentSuccessActivity.this, response.errorBody().string(), transferredAmountTv);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only hides the progress dialog, and the balance view keeps
                    // its previous text.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, transferredAmountTv, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Sends the user id to the is-first-transaction endpoint, stores the returned flag under
     * isfirsttransaction, then logs a Transactions event. Once true is stored, getCurrentBalance
     * no longer calls this method.
     */
    private void isFirstTransactionApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            AccVerifyTvReq mRequestModel = new AccVerifyTvReq();
            PrefrenceUtil prefrenceUtil = PrefrenceUtil.getInstance(this);
            // Unlike getCurrentBalance, this request sets userId rather than walletUserId.
            mRequestModel.setUserId(prefrenceUtil.getInt("prefUserId", 0));
            Lg.d("callIsFirstTransactionApi", new Gson().toJson(mRequestModel).toString());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mRequestModel));
            // The progress dialog, already hidden by the balance callback that started this call,
            // is shown again until this response arrives.
            RestClient.getApis(true).isFirstTransaction(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(PaymentSuccessActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                IsFirstTransactionResponse jsonResponse = Utility.getDecryptedObject(PaymentSuccessActivity.this, response.body(), IsFirstTransactionResponse.class);
                                PrefrenceUtil.getInstance(PaymentSuccessActivity.this).writeBoolean("isfirsttransaction", jsonResponse.getResult().isIsFirstTransaction());
                                // The event is logged after every successfully decrypted response,
                                // whatever flag value the server returned.
                                logTransactionsEvent();
                            } else {
                                Utility.showSnackBarWithActionButton(PaymentSuccessActivity.this, transferredAmountTv, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PaymentSuccessActivity.this);
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PaymentSuccessActivity.this, response.errorBody().string(), transferredAmountTv);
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
            Utility.showSnackbarMessage(this, transferredAmountTv, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Logs a custom Transactions event through the logger, which is set only on API level 23 and
     * above.
     */
    public void logTransactionsEvent() {
        logger.logEvent("Transactions");
    }
}
