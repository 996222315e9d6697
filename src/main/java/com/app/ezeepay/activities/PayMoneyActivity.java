/*
 * Lets the user choose a payee by scanning a code, picking a recent receiver or tapping through to
 * manual entry. A scan and a recent-receiver tap each open PayMoneyDetailActivity with the payee
 * number; the manual-entry tap opens it without a number and closes this screen. initializeUi sets
 * up the ZXing CaptureManager, arms a single-shot decode and requests the recent-receivers list.
 * The activity's lifecycle callbacks forward to the capture manager, and onResume re-arms the
 * decode so scanning works again after returning. Recent receivers are shown in a horizontal list
 * whose row taps come back through isdCallInterface.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements IsdCallInterface so the recent-receivers adapter can pass a tapped row's mobile
 * number back to this activity.
 */
public class PayMoneyActivity extends BaseActivity implements IsdCallInterface {

    /**
     * Created in initializeUi. onResume, onPause, onDestroy and onSaveInstanceState all call it,
     * so each assumes initializeUi has run.
     */
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    /**
     * One callback instance is kept so that initializeUi and every onResume can arm decodeSingle
     * with the same handler.
     */
    private BarcodeCallback barcodeCallback;

    RecyclerView recyclerView;
    RecentTransactionAdapter mAdapter;

    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.label_enter_mob_to_pay), R.drawable.back, true);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        capture = new CaptureManager(this, barcodeScannerView);
        recyclerView = findViewById(R.id.recent_transaction_view);
        // Configures the capture from this activity's intent, with no saved state passed in, and
        // starts decoding.
        capture.initializeFromIntent(getIntent(), null);
        capture.decode();
        // A tap on the root layout reaches onClick, which opens manual number entry.
        findViewById(R.id.pay_money_parent).setOnClickListener(this);
        Utility.setFontIconTypeFace(this, (TextView) findViewById(R.id.pay_money_phone_image));
        barcodeCallback = new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Treats the scanned text as the payee's mobile number. This activity is not
                // finished, so going back from the detail screen returns here.
                Intent intent = new Intent(PayMoneyActivity.this, PayMoneyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("keyIsFromPayMoney", true);
                bundle.putString("keyHeaderTitle", getString(R.string.label_you_are_sending));
                bundle.putString("keyMobileNumber", result.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        };
        // A single decode stops after one result. That is why onResume arms it again when the user
        // comes back to this screen.
        barcodeScannerView.decodeSingle(barcodeCallback);

        // Unlike the other requests on these screens, this fetch has no network check before it is
        // sent.
        callRecentReceiverApi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_money;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the scanner view first and fall back to the default handling only when
        // the scanner does not consume them.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The capture manager's camera handling follows the activity lifecycle. onPause and
        // onDestroy forward the matching calls.
        capture.onResume();
        barcodeScannerView.decodeSingle(barcodeCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture manager's state is saved into the same bundle as the activity's own state.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation in the toolbar behaves exactly like the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_money_parent:
                // Manual-entry path: no mobile number is passed. This activity finishes, so back
                // from the detail screen does not come here.
                Intent intent = new Intent(PayMoneyActivity.this, PayMoneyDetailActivity.class);
                intent.putExtra("keyHeaderTitle", getString(R.string.label_enter_mob_to_pay));
                intent.putExtra("keyIsFromPayMoney", true);
                startActivity(intent);
                finish();
                break;

        }


    }

    private void callRecentReceiverApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        RecentReceiverRequest request = new RecentReceiverRequest();
        // The stored user id is sent as the sender, or 0 when no id has been saved.
        request.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));

        request.setServiceId(4L);
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        Log.d("recentpay", new Gson().toJson(bean));
        RestClient.getApis(true).getRecentTransactionApiList(bean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(PayMoneyActivity.this, "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            RecentReceiverResponse data = Utility.getDecryptedObject(PayMoneyActivity.this, response.body(), RecentReceiverResponse.class);
                            // Only a body status of 200 with the success flag set and a non-empty
                            // result changes the screen. A body status of 401 shows the logout
                            // dialog, and other statuses show nothing.
                            if (data.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(PayMoneyActivity.this, data.getMessage());
                            } else if (data.getStatus() == 200) {
                                if (data.isIsSuccess()) {
                                    // A null or empty result leaves the recycler view without an
                                    // adapter.
                                    if (data.getResult() != null && !data.getResult().isEmpty()) {
                                        setUpRecyclerView(data.getResult());
                                    }
                                }
                            }
                        }
                    } else {
                        // For a non-2xx reply, the error body is passed to ErrorUtils. A read
                        // failure is caught and logged below.
                        ErrorUtils.handleErrorBodyResponse(PayMoneyActivity.this, response.errorBody().string(), findViewById(R.id.pay_money_parent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only hides the progress dialog and logs the error; no message
                // is shown.
                showHideProgressDialog(false);
                t.printStackTrace();

            }
        });


    }

    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> result) {
        // A new adapter and a new horizontal layout manager are made for each non-empty result.
        mAdapter = new RecentTransactionAdapter(getContext(), result, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Row taps come back through isdCallInterface with that row's number.
        mAdapter.setRecyclerClickListener(this);
    }

    @Override
    public void isdCallInterface(String mobileNumber) {
        // A null or empty number is ignored. Otherwise it is trimmed before sending, so "  12345 "
        // becomes "12345".
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            Intent intent = new Intent(PayMoneyActivity.this, PayMoneyDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("keyIsFromPayMoney", true);
            bundle.putString("keyHeaderTitle", getString(R.string.label_you_are_sending));
            bundle.putString("keyMobileNumber", mobileNumber.trim());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
