/*
 * Shows a points-redemption dialog filled from values saved in preferences, and sends an encrypted
 * redeem request when its button is pressed. Construction builds and shows the dialog at once. The
 * button press either rejects the request locally or posts it to the server asynchronously. A
 * successful server reply closes the first dialog and opens a second, plain message dialog. The
 * two dialogs are held in separate fields and closed by separate methods, dismissDialog and
 * dismissDialog2.
 */
package com.app.ezeepay.utils.customdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.RedeemPointResponse;
import com.app.ezeepay.model.RedeemPointsHistoryRequest;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemPointsDialog {

    private Context mContext;
    private Activity mThis;
    private View mParent;
    String dialogTitle;
    private PrefrenceUtil mPreference;
    /**
     * mAlert is the redeem dialog built in initDialog, and mAlertDialog is the message dialog
     * built in openDialogAgain. Both stay null until those methods run.
     */
    private AlertDialog mAlert,mAlertDialog;
    Double RedeemPoints;


    /**
     * The dialog is built and shown inside the constructor, so creating an instance is enough to
     * display it. The context feeds the builder and preferences, the activity supplies the
     * inflater, and a null or empty s leaves the title and point fields unfilled.
     */
    public RedeemPointsDialog(Context context, Activity mThis, String s) {
        this.mContext = context;
        this.mThis = mThis;
        this.dialogTitle = s;
        initDialog();
    }

    private void initDialog() {
        mPreference= PrefrenceUtil.getInstance(mContext);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = this.mThis.getLayoutInflater();
        // No parent is passed because the AlertDialog attaches the view itself through setView.
        final View dialogView = inflater.inflate(R.layout.redeem_points_dialog, null);
        mParent = dialogView;
        dialogBuilder.setView(dialogView);

        TextView title = dialogView.findViewById(R.id.dialog_title);
        // This is read once, when the dialog is built. The click handler below captures this
        // value, so the local check uses the points as they were when the dialog opened. The value
        // defaults to "" when the key is missing.
        String redeemablePoints=mPreference.getString("prefRedeemablePoints","");
        // Only a non-empty title causes the title and the five point and amount fields to be set.
        // Otherwise they keep whatever text the inflated layout has.
        if (dialogTitle != null && !dialogTitle.isEmpty()) {
            title.setText("" + dialogTitle.trim());
            TextView totalPoints = dialogView.findViewById(R.id.total_points);
            TextView totalAmount = dialogView.findViewById(R.id.total_amount);
            TextView redeemPoints = dialogView.findViewById(R.id.redeemable_points);
            TextView redeemAmount = dialogView.findViewById(R.id.redeemable_amount);
            TextView minRedeemPoints = dialogView.findViewById(R.id.min_redeemable_points);

            totalPoints.setText(mPreference.getString("prefEarnedPoints",""));
            totalAmount.setText(mPreference.getString("prefEarnedAmount",""));
            redeemPoints.setText(redeemablePoints);
            redeemAmount.setText(mPreference.getString("prefRedeemableAmount",""));
            minRedeemPoints.setText(mPreference.getString("prefMinRedeemableAmount",""));
        }
        TextView btn_redeem = dialogView.findViewById(R.id.btn_redeem);
        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric stored value counts as no points. Anything below 49,
                // such as 48.5, closes the dialog with a toast instead of calling the server.
                double points;
                try {
                    points = Double.parseDouble(redeemablePoints);
                } catch (NumberFormatException e) {
                    points = 0;
                }
                if (points<49) {
                    dismissDialog();
                    Toast.makeText(mContext,"Could not redeem Points",Toast.LENGTH_LONG).show();
                } else {
                    callRedeemPointsApi();
                }

            }
        });
        mAlert = dialogBuilder.create();
        // getWindow can return null, so it is checked first. A transparent window background means
        // only the inflated layout's own drawing is visible around the content.
        if (mAlert.getWindow() != null) {
            mAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mAlert.show();
    }

    /**
     * Does nothing when there is no network connection. The request values are read from
     * preferences again here, not taken from the copy captured in initDialog, and the user id
     * defaults to 0 if it was never stored. The request object is AES-encrypted into a bean and
     * sent with enqueue, so the result arrives in the callback.
     */
    private void callRedeemPointsApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(mContext);
            final RedeemPointsHistoryRequest request = new RedeemPointsHistoryRequest();
            request.setRedeemAmount(PrefrenceUtil.getInstance(mContext).getString("prefRedeemableAmount",""));
            request.setRedeemPoints(PrefrenceUtil.getInstance(mContext).getString("prefRedeemablePoints",""));
            request.setWalletUserId(PrefrenceUtil.getInstance(mContext).getInt("prefUserId",0));
            EncryptedRequestBean bean=new EncryptedRequestBean();
            bean.setRequest(Utility.getAESEncryptedString(mContext,request));
            Call<String> mCall= RestClient.getApis(true).redeemPoints(bean);
            mCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A 401 shows the logout dialog, but processing still continues and tries to
                    // decrypt the body.
                    if (response.code() == 401) {
                        // Token is not valid
                        Utility.showMultiLoginLogoutDialog(mContext, response.message() + "");
                    }
                    try {
                        // If the body is null or cannot be decrypted, the exception is caught
                        // below and only printed. In that case the redeem dialog stays open with
                        // no message.
                        RedeemPointResponse redeemPointResponse = Utility.getDecryptedObject(mContext, response.body(), RedeemPointResponse.class);
                        // A redeem counts as done only when the status is 200 and isIsSuccess is
                        // true. Every other reply shows the server's message as a snackbar
                        // anchored to the dialog's view.
                        if (redeemPointResponse.getStatus() == 200) {
                            if (redeemPointResponse.isIsSuccess()) {
                                // The redeem dialog is closed first, so only the result dialog
                                // stays on screen.
                                dismissDialog();
                                openDialogAgain(redeemPointResponse.getMessage());
                            } else {
                                Utility.showSnackbarMessage(mContext, mParent, redeemPointResponse.getMessage());
                            }
                        } else {
                            Utility.showSnackbarMessage(mContext, mParent, redeemPointResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    // Shows a simple dialog titled with the given message and an OK button
    public void openDialogAgain(String dialogTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(dialogTitle);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle OK button click
                dismissDialog2();
            }
        });
        // The dialog is kept in mAlertDialog so that dismissDialog2, which the OK button calls,
        // can close it.
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Does nothing if the message dialog was never created or is already hidden. Any exception
     * from dismiss is printed and not rethrown.
     */
    public void dismissDialog2(){
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing if the redeem dialog is missing or not showing. Any exception from dismiss is
     * printed and not rethrown.
     */
    public void dismissDialog() {
        try {
            if (mAlert != null && mAlert.isShowing()) {
                mAlert.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
