/*
 * Collects a first name, last name and age for an adult or a child in a dialog that is built and
 * shown as soon as the constructor runs. The title passed in decides which age range the spinner
 * offers, and a select-age prompt is placed at the top of that range. Submit checks the fields in
 * order. On success it hands an AddPersonChildBean to the DialogListener and closes the dialog, so
 * initListener must be called before the user can tap submit.
 */
package com.app.ezeepay.utils.customdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.AgeSpinnerAdapter;
import com.app.ezeepay.model.AddPersonChildBean;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class AddPersonChildDialog {

    private Context mContext;
    private Activity mThis;
    String dialogTitle;
    AppCompatSpinner spinner;
    /**
     * Ages 20 to 99 as strings, used only when the title matches the add-person-details text.
     */
    ArrayList<String> personAgeList = new ArrayList<>();
    /**
     * Ages 1 to 19 as strings, used for any other non-empty title.
     */
    ArrayList<String> childAgeList = new ArrayList<>();
    private AlertDialog mAlert;

    private DialogListener dialogListener;

    public AddPersonChildDialog(Context mContext, Activity mThis, String dialogTitle) {
        this.mContext = mContext;
        this.mThis = mThis;
        this.dialogTitle = dialogTitle;
        initChildAgeList();
        initPersonAgeList();
        initDialog();
    }

    private void initPersonAgeList() {

        for (int i = 20; i < 100; i++) {
            personAgeList.add("" + i);
        }
    }

    private void initChildAgeList() {

        for (int i = 1; i < 20; i++) {
            childAgeList.add("" + i);
        }
    }

    private void initDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        View view = (mThis.getLayoutInflater()).inflate(R.layout.layout_add_person, null);
        alertBuilder.setView(view);

        TextView dialogTitleView = view.findViewById(R.id.dialog_title);
        spinner = view.findViewById(R.id.edt_age);
        if (dialogTitle != null && !dialogTitle.isEmpty()) {

            dialogTitleView.setText("" + dialogTitle.trim());

            // An exact match with the localised add-person-details string picks the adult list,
            // and any other non-empty title picks the child list. A null or empty title leaves the
            // spinner with no adapter.
            if (dialogTitle.equals(mContext.getString(R.string.txt_add_person_details))) {
                // Index 0 holds the prompt, which isAllFiledValid treats as no choice. The adult
                // list becomes prompt, 20, 21 … 99, which is 81 entries.
                personAgeList.add(0, mContext.getString(R.string.txt_select_age));
                AgeSpinnerAdapter personSpinnerAdapter = new AgeSpinnerAdapter(mContext, personAgeList);
                spinner.setAdapter(personSpinnerAdapter);
            } else {
                childAgeList.add(0, mContext.getString(R.string.txt_select_age));
                AgeSpinnerAdapter childSpinnerAdapter = new AgeSpinnerAdapter(mContext, childAgeList);
                spinner.setAdapter(childSpinnerAdapter);
            }

        }
        TextView submitButton = view.findViewById(R.id.bttn_add);
        EditText firstNameEdit = view.findViewById(R.id.edt_first_name);
        EditText lastNameEdit = view.findViewById(R.id.edt_last_name);
        final LinearLayout parentLayout = view.findViewById(R.id.dialog_parent_view);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAllFiledValid(firstNameEdit, lastNameEdit, spinner, parentLayout)) {

                    AddPersonChildBean bean = new AddPersonChildBean();
                    bean.setFirstName("" + firstNameEdit.getText().toString().trim());
                    bean.setLastName("" + lastNameEdit.getText().toString().trim());
                    bean.setAge("" + spinner.getSelectedItem().toString().trim());

                    // Code 1 is the only value this dialog sends, and the listener runs before the
                    // dismiss.
                    dialogListener.listenerDialog(1, bean);
                    dismissDialog();

                }

            }
        });
        mAlert = alertBuilder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        if (mAlert.getWindow() != null) {
            mAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mAlert.show();
    }

    /**
     * Checks first name, then last name, then age, and stops at the first failure with a snackbar
     * on the dialog's root layout. Names count as empty after trimming, and age fails while the
     * prompt is still selected.
     */
    private boolean isAllFiledValid(EditText firstNameEdit, EditText lastNameEdit, AppCompatSpinner spinner, LinearLayout parentLayout) {


        if (firstNameEdit.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(mContext, parentLayout, mContext.getString(R.string.txt_enter_first_name));
            return false;
        } else if (lastNameEdit.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(mContext, parentLayout, mContext.getString(R.string.txt_enter_last_name));
            return false;
        } else if (spinner.getSelectedItem().toString().trim().equals(mContext.getString(R.string.txt_select_age))) {
            Utility.showSnackbarMessage(mContext, parentLayout, mContext.getString(R.string.txt_select_age));
            return false;
        }
        return true;
    }

    public void initListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Does nothing if the dialog was never created or is already closed; any exception from
     * dismiss is printed, not thrown.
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

    public interface DialogListener {
        void listenerDialog(int value, AddPersonChildBean bean);
    }
}
