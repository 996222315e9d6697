package com.app.ezeepay.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;

/**
 * The app's alert, confirm and progress dialogs.
 */
public class DialogUtil {

    /** A spinner dialog that the user can't dismiss; BaseActivity/BaseFragment show and hide it. */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    /** The screen's own progress bar with the given id. */
    public static ProgressBar getProgressBarInstance(Activity activity, int progressBarId) {
        return (ProgressBar) activity.findViewById(progressBarId);
    }

    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** A message with OK only; OK tells the callback. */
    public static void showAlertDialogWithOkButton(Context context, String message, final OkCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onOkClicked();
                    }
                })
                .show();
    }

    public static void showAlertDialogWithCallback(Context context, String message, OkCancelCallback callback) {
        showAlertDialogWithCallbackAndText(context, message, callback,
                context.getString(R.string.ok), context.getString(R.string.cancel));
    }

    /** A message with two buttons of the given texts; each tells the callback. */
    public static void showAlertDialogWithCallbackAndText(Context context, String message, final OkCancelCallback callback,
                                                          String positiveText, String negativeText) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onOkClicked();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelClicked();
                    }
                })
                .show();
    }

    /**
     * Asks for the wallet password before a payment; OK with a password hands it to the callback,
     * OK with none shows an error and keeps the dialog open.
     */
    public static void showConfirmDialog(Activity activity, final IsdCallInterface callback) {
        final EditText passwordEt = new EditText(activity);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setHint(R.string.password);
        FrameLayout container = new FrameLayout(activity);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(passwordEt);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.password)
                .setView(container)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    passwordEt.setError(v.getContext().getString(R.string.error_password_));
                } else {
                    dialog.dismiss();
                    callback.isdCallInterface(password);
                }
            }
        });
    }

    /** Explains where a mobile-money voucher code comes from (AddMoneyActivity's hint icon). */
    public static void showVoucherCodeHint(Activity activity) {
        showAlertDialog(activity, activity.getString(R.string.voucher_code_hint));
    }
}
