package com.app.ezeepay.interfaces;

/**
 * Told which button the user tapped on a dialog with OK and Cancel buttons.
 */
public interface OkCancelCallback {

    /**
     * A single tap calls one of these two methods.
     */
    void onOkClicked();

    void onCancelClicked();
}
