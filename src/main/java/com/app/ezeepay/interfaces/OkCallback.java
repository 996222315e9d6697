package com.app.ezeepay.interfaces;

/**
 * Told when the user taps OK on a dialog that has only an OK button.
 */
public interface OkCallback {

    /**
     * Carries no data; the implementer must know which dialog it answers.
     */
    void onOkClicked();
}
