/*
 * Gathers a mobile-money provider, a phone number and, for one provider, a voucher code, then
 * passes them to the caller as an AddMoneyPayByMoMoReq. The dialog is shown from the constructor
 * and is not cancelable, so it closes only through its cancel or add-money buttons. Choosing a
 * provider starts SelectProviderActivity for a result. The host activity has to pass that result
 * into setServiceProviderData, which fills the channel fields that validation and the request
 * depend on.
 */
package com.app.ezeepay.utils.customdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.databinding.DialogPayByMomoBinding;
import com.app.ezeepay.model.AddMoneyPayByMoMoReq;
import com.app.ezeepay.utils.Utility;

public class DialogPayByMoMo {

    private final Context mContext;
    private final Activity mThis;
    private DialogListener dialogListener;
    private AlertDialog mAlert;

    /**
     * Channel name and id from the provider picker; an id of 0 means no provider has been chosen
     * yet.
     */
    private String mChannel = "";
    private int mChannelId = 0;
    DialogPayByMomoBinding binding;

    public DialogPayByMoMo(Context mContext, Activity mThis, DialogListener dialogListener) {
        this.mContext = mContext;
        this.mThis = mThis;
        this.dialogListener = dialogListener;
        initDialog();
    }

    private void initDialog() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_pay_by_momo, null, false);
        alertBuilder.setView(binding.getRoot());

        alertBuilder.setCancelable(false);
        setOnClickListener();
        mAlert = alertBuilder.create();
        mAlert.show();
    }

    private void setOnClickListener() {
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlert.dismiss();
                // A null request with isCancel true tells the listener the user backed out.
                dialogListener.listenerDialog(null, true);
                Utility.hideKeyboard(mThis);
            }
        });
        binding.addmoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When a check fails, the dialog stays open showing a snackbar; the keyboard is
                // hidden in both cases.
                if (isAllFieldValid()) {

                    mAlert.dismiss();
                    dialogListener.listenerDialog(getAddMoneyRequest(), false);
                }
                Utility.hideKeyboard(mThis);
            }
        });

        binding.selectProvider.addMoneySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openServiceProviderList();
                Utility.hideKeyboard(mThis);

            }
        });
    }

    /**
     * Requires a provider with an id above zero, then a non-empty trimmed phone number, and
     * reports only the first one missing.
     */
    private boolean isAllFieldValid() {

        if (mChannelId <= 0) {
            Utility.showSnackbarMessage(mThis, binding.getRoot(), mThis.getString(R.string.plz_select_service_provider));
            return false;
        } else if (binding.mobMoneyPhoneNo.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(mThis, binding.getRoot(), mThis.getString(R.string.plz_enter_mobile_num));
            return false;
        }
        return true;
    }

    private AddMoneyPayByMoMoReq getAddMoneyRequest() {

        AddMoneyPayByMoMoReq request = new AddMoneyPayByMoMoReq();
        request.setmChannel(mChannel);
        request.setmChannelId(mChannelId);
        // The voucher text is included for every provider, even while the field is hidden.
        request.setVoucherCode(binding.mobileMoneyVoucherCodeEt.getText().toString().trim());
        request.setMobileNumber(binding.mobMoneyPhoneNo.getText().toString().trim());
        return request;
    }
    private void openServiceProviderList() {
        Intent intent = new Intent(mContext, SelectProviderActivity.class);
        // The result for request code 108 arrives in the host activity's onActivityResult, not in
        // this dialog.
        intent.putExtra("providerId", 3);
        mThis.startActivityForResult(intent, 108);
    }

    /**
     * Lets the host check that the dialog is still open before forwarding a provider result.
     */
    public boolean isDialogVisible() {
        return mAlert != null && mAlert.isShowing();
    }

    public void setServiceProviderData(Intent data) {
        mChannel = data.getStringExtra("channelName");
        // A missing channelId extra yields 0, which keeps isAllFieldValid failing until a real
        // provider arrives.
        mChannelId = Integer.parseInt("" + data.getIntExtra("channelId", 0));
        binding.selectProvider.tvSelectProvider.setText(mChannel);


        // The voucher field and its layout are shown only when the channel name equals the
        // VODAFONE constant's name, and are hidden for every other channel.
        if (mChannel.equals(AppConstants.Mobile_Money_Channel.VODAFONE.name())) {
            binding.mobileMoneyVoucherCodeEt.setVisibility(View.VISIBLE);
            binding.vodafoneLayout.setVisibility(View.VISIBLE);
        } else {
            binding.vodafoneLayout.setVisibility(View.GONE);
            binding.mobileMoneyVoucherCodeEt.setVisibility(View.GONE);
        }
    }

    public interface DialogListener {
        void listenerDialog(AddMoneyPayByMoMoReq request, boolean isCancel);
    }

}
