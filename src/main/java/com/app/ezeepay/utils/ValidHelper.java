package com.app.ezeepay.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Form checks used before a request is sent.
 */
public class ValidHelper {

    /** At least 8 characters with a lower-case letter, an upper-case letter, a digit and a symbol. */
    private static final Pattern PASSWORD_PATTERN =
            Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^a-zA-Z\\d\\s]).{8,}$");
    /**
     * Only an existing password's length is checked here; new passwords go through
     * PASSWORD_PATTERN, which needs 8.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PHONE_LENGTH = 15;

    public ValidHelper(Context context) {
    }

    public boolean isTextFieldEmpty(EditText editText) {
        // Text of only whitespace counts as empty.
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * A phone number of digits (Patterns.PHONE form) at least minLength and at most 15 long.
     */
    public boolean isPhoneValid(EditText editText, int minLength) {
        // The length counts the separators Patterns.PHONE allows: "+1 (555) 123-4567" is 17
        // characters and fails the 15 limit.
        String phone = editText.getText().toString().trim();
        return Patterns.PHONE.matcher(phone).matches()
                && phone.length() >= minLength && phone.length() <= MAX_PHONE_LENGTH;
    }

    public boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A password that may be an existing one: at least 6 characters. */
    public boolean isPasswordValid(EditText editText) {
        // Not trimmed, so spaces count toward the 6.
        return editText.getText().toString().length() >= MIN_PASSWORD_LENGTH;
    }

    /** A new password must follow PASSWORD_PATTERN. */
    public boolean isPasswordPatternValid(EditText editText) {
        return PASSWORD_PATTERN.matcher(editText.getText().toString()).matches();
    }
}
