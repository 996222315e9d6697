/*
 * Shows a searchable list of country codes and reports the ISD code the user taps. DTHIsdAdapter
 * renders the entries and calls back into isdCallInterface on a tap, which forwards the code to
 * DialogListener and then closes the dialog. Each edit of the search field refilters by country
 * name only. The full list given to the constructor is never changed, so every search starts from
 * all entries.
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
import com.app.ezeepay.adapters.DTHIsdAdapter;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class DialogDTHIsdCode implements IsdCallInterface {

    private final Context mContext;
    private final Activity mThis;
    /**
     * Unfiltered source list; filter builds each result from this, never from the adapter's
     * current contents.
     */
    private ArrayList<CountryCode> mCountryCodes;
    private DialogListener dialogListener;
    private AlertDialog mAlert;
    private EditText edt;
    private DTHIsdAdapter isdAdapter;

    public DialogDTHIsdCode(Context mContext, Activity mThis, ArrayList<CountryCode> mCountryCodes, DialogListener listener) {
        this.mContext = mContext;
        this.mThis = mThis;
        this.mCountryCodes = mCountryCodes;
        this.dialogListener = listener;
        initDialog();
    }

    private void initDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mThis, R.style.AppTheme);
        LayoutInflater inflater = this.mThis.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.search_spinner, null);
        builder.setView(dialogView);
        ImageView searchIcon = dialogView.findViewById(R.id.search_isd);
        edt = (EditText) dialogView.findViewById(R.id.search_search_isd_dialog_et);
        edt.setHint(mThis.getString(R.string.search_dth_isd));
        ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.search_isd_dialog_close);
        ListView list = (ListView) dialogView.findViewById(R.id.search_search_isd_lV);


        // Passing this as the IsdCallInterface lets the adapter report taps back to
        // isdCallInterface.
        isdAdapter = new DTHIsdAdapter(mThis, mCountryCodes, this);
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

        // Closing dismisses without calling the listener, so the caller receives nothing when no
        // code is picked.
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
     * Shows the search field, forces the soft keyboard open and focuses the field, so typing
     * starts filtering at once.
     */
    private void openSearchBar() {

        edt.setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) mThis.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        edt.requestFocus();
    }

    /**
     * Case-insensitive substring match on the country name across the whole source list. An empty
     * query matches every item, so clearing the field restores the full list; "gh" keeps an entry
     * named "Ghana".
     */
    private void filter(String text) {
        ArrayList<CountryCode> filteredList = new ArrayList<>();

        for (CountryCode item : mCountryCodes) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        isdAdapter.filterList(filteredList);
    }

    @Override
    public void isdCallInterface(String isdCode) {
        setSelectedIsdCode(isdCode);
    }

    /**
     * The listener receives the code before the dismiss, and the dismiss is skipped if the dialog
     * is no longer showing.
     */
    private void setSelectedIsdCode(String selectedIsdCode) {

        dialogListener.listenerDialog(selectedIsdCode);
        if (mAlert != null && mAlert.isShowing()) {
            mAlert.dismiss();
        }
    }

    public interface DialogListener {
        void listenerDialog(String isdCode);
    }
}
