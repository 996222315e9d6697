package com.app.ezeepay.interfaces;

/**
 * Told when the user pays (isPayClicked true) or rejects a payment request at a list position.
 */
public interface PayRejectCallback {

    /**
     * pos is the row position in the list; amount is that request's amount.
     */
    void payRejectClicked(int pos, boolean isPayClicked, double amount);
}
