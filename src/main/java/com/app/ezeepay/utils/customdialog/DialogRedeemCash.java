/*
 * Lets the user turn earned reward points into cash. It shows the current earned amount and
 * points, recomputes the cash value as points are typed, and on process passes a
 * RedeemPointsRequest to the listener. The balances come from the reward-point result and the
 * conversion rate from the list result, and both are read when the constructor builds the dialog.
 * The dialog is not cancelable, so only its cancel and process buttons close it. The amount sent
 * is parsed back from the displayed text rather than recomputed.
 */
package com.app.ezeepay.utils.customdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.databinding.LayoutShareEarnBinding;
import com.app.ezeepay.model.GetRewardPointResponse;
import com.app.ezeepay.model.RedeemPointsRequest;
import com.app.ezeepay.model.RewardPointListResponse;
import com.app.ezeepay.utils.Utility;

public class DialogRedeemCash {

    private final Context mContext;
    private final Activity mThis;
    DialogListener dialogListener;
    private AlertDialog mAlert;

    private String mChannel = "";
    private int mChannelId = 0;
    /**
     * Supplies the conversion rate; while it is null, typing points never updates the amount.
     */
    RewardPointListResponse.Result rewardPointListResult;
    /**
     * Supplies the balances shown at the top, which are filled only when it and both its values
     * are non-null.
     */
    GetRewardPointResponse.Result rewardPointResult;
    LayoutShareEarnBinding binding;

    public DialogRedeemCash(Context mContext, Activity mThis, DialogListener dialogListener, GetRewardPointResponse.Result rewardPointResult, RewardPointListResponse.Result rewardPointListResult) {
        this.mContext = mContext;
        this.mThis = mThis;
        this.dialogListener = dialogListener;
        this.rewardPointListResult = rewardPointListResult;
        this.rewardPointResult = rewardPointResult;
        initDialog();
    }

    private void initDialog() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_share_earn, null, false);
        alertBuilder.setView(binding.getRoot());

        alertBuilder.setCancelable(false);
        // Balances are filled and the watcher attached before the dialog is created and shown.
        setResultDataOnUi();
        setEditTextOnPointField();
        setOnClickListener();
        mAlert = alertBuilder.create();
        mAlert.show();
    }

    private void setEditTextOnPointField() {
        binding.enterPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                updateAmount(s);
            }
        });
    }

    /**
     * Divides the typed points by the conversion point and shows the raw double, so 500 points
     * with a conversion point of 100 shows "5.0". An empty field clears the amount instead.
     */
    private void updateAmount(Editable s) {
        if (rewardPointListResult != null && s != null) {
            if (!s.toString().isEmpty()) {
                double points = Double.parseDouble(s.toString().trim());
                double conversionPoint = rewardPointListResult.getConversionPoint();
                double ans = points / conversionPoint;
                binding.amount.setText("" + ans);
            } else {
                binding.amount.setText("");
            }
        }
    }


    private void setResultDataOnUi() {
        if (rewardPointResult != null && rewardPointResult.getEarnedAmount() != null && rewardPointResult.getEarnedPoints() != null) {
            binding.amountInGhana.setText(rewardPointResult.getEarnedAmount());
            binding.availablePoints.setText(rewardPointResult.getEarnedPoints());
        }
    }

    private void setOnClickListener() {

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener.
                mAlert.dismiss();
                Utility.hideKeyboard(mThis);
            }
        });
        binding.process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Valid input dismisses and passes the request; the keyboard is hidden either way.
                if (isAllFieldValid()) {

                    mAlert.dismiss();
                    dialogListener.listenerDialog(getRedeemPointsRequest());
                }
                Utility.hideKeyboard(mThis);
            }
        });
    }

    /**
     * Only an empty trimmed points field is rejected here.
     */
    private boolean isAllFieldValid() {

        if (binding.enterPoints.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(mThis, binding.getRoot(), mContext.getString(R.string.plz_enter_points));
            return false;
        }
        return true;
    }

    private RedeemPointsRequest getRedeemPointsRequest() {
        RedeemPointsRequest request = new RedeemPointsRequest();

        // Points and amount are set only when both fields are non-empty. Otherwise the request
        // comes back with neither set, as when the list result was null and the amount never
        // filled.
        if (!binding.enterPoints.getText().toString().trim().isEmpty() && !binding.amount.getText().toString().trim().isEmpty()) {

            double enteredPointsInEdit = Double.parseDouble(binding.enterPoints.getText().toString().trim());
            double amountFromPoints = Double.parseDouble(binding.amount.getText().toString().trim());

            request.setRedeemAmount(amountFromPoints);
            request.setRedeemPoints(enteredPointsInEdit);
        }

        return request;
    }

    private void openServiceProviderList() {

        Intent intent = new Intent(mContext, SelectProviderActivity.class);
        intent.putExtra("providerId", 3);
    }

    /**
     * Lets the host check whether the dialog is still open.
     */
    public boolean isDialogVisible() {
        return mAlert != null && mAlert.isShowing();
    }

    /**
     * Stores the channel name and id, with a missing id extra read as 0.
     */
    public void setServiceProviderData(Intent data) {
        mChannel = data.getStringExtra("channelName");
        mChannelId = Integer.parseInt("" + data.getIntExtra("channelId", 0));
    }

    public interface DialogListener {
        void listenerDialog(RedeemPointsRequest request);
    }

}
