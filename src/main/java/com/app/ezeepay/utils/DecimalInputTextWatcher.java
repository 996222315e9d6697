package com.app.ezeepay.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to at most the given number of digits after the decimal point.
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private final int mDecimals;

    /** editText: the field this watcher is added to (the watcher works on its Editable). */
    public DecimalInputTextWatcher(EditText editText, int decimals) {
        mDecimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int dot = s.toString().indexOf('.');
        if (dot >= 0 && s.length() - dot - 1 > mDecimals) {
            s.delete(dot + mDecimals + 1, s.length());
        }
    }
}
