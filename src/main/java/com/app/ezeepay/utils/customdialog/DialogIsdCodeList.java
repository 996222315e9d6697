/*
 * Presents a searchable list of country codes and hands the chosen ISD code back to the caller.
 * IsdAdapter displays the entries and reports a tap through isdCallInterface, which closes the
 * dialog and then notifies DialogListener. Search text is matched against both the country name
 * and the ISD code. Each search starts again from the full list given to the constructor, so
 * deleting characters widens the results again.
 */
package com.app.ezeepay.utils.customdialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.IsdAdapter;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class DialogIsdCodeList implements IsdCallInterface {

    private final Context mContext;
    private final Activity mThis;
    private DialogListener isdCodeInterface;
    private EditText edt;

    /**
     * Unfiltered source list that every search starts from; filterList only ever receives new
     * lists built from it.
     */
    private ArrayList<CountryCode> mCountryCodes;
    private IsdAdapter isdAdapter;
    private AlertDialog mAlert;

    public DialogIsdCodeList(Context mContext, Activity mThis, ArrayList<CountryCode> mCountryCodes, DialogListener isdCodeInterface) {
        this.mContext = mContext;
        this.mThis = mThis;
        this.isdCodeInterface = isdCodeInterface;
        this.mCountryCodes = mCountryCodes;
        initDialog();
    }

    private void initDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mThis, R.style.AppTheme);
        LayoutInflater inflater = this.mThis.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.search_spinner, null);
        builder.setView(dialogView);
        ImageView searchIcon = dialogView.findViewById(R.id.search_isd);
        edt = (EditText) dialogView.findViewById(R.id.search_search_isd_dialog_et);
        ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.search_isd_dialog_close);
        ListView list = (ListView) dialogView.findViewById(R.id.search_search_isd_lV);
        // Passing this as the IsdCallInterface routes the adapter's tap callbacks into
        // isdCallInterface.
        isdAdapter = new IsdAdapter(mThis, mCountryCodes, this);
        list.setAdapter(isdAdapter);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchBar();
            }
        });

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                filter(s.toString());
            }
        });

        // Close dismisses without notifying the listener and hides the keyboard.
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlert.dismiss();
                Utility.hideKeyboard(mThis);
            }
        });
        mAlert = builder.create();
        mAlert.show();
    }

    /**
     * Reveals the search field, forces the soft keyboard open and moves focus there so input goes
     * straight into filtering.
     */
    private void openSearchBar() {

        edt.setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) mThis.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        edt.requestFocus();
    }

    @Override
    public void isdCallInterface(String isdCode) {
        setSelectedIsdCode(isdCode);
    }

    /**
     * Keeps an entry when the query appears, ignoring case, in its name or its ISD code. Digits
     * can match codes while letters match names, and an empty query keeps every entry.
     */
    private void filter(String text) {
        ArrayList<CountryCode> filteredList = new ArrayList<>();

        for (CountryCode item : mCountryCodes) {
            if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getIsdCode().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        isdAdapter.filterList(filteredList);
    }


    /**
     * Dismisses first and then notifies, so the listener runs after the dialog is gone; the
     * dismiss is skipped if it is no longer showing.
     */
    private void setSelectedIsdCode(String selectedIsdCode) {

        if (mAlert != null && mAlert.isShowing()) {
            mAlert.dismiss();
        }

        isdCodeInterface.listenerDialog(selectedIsdCode);
    }

    public interface DialogListener {
        void listenerDialog(String isdCode);
    }
}
