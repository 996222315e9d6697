package com.app.ezeepay.interfaces;

/**
 * Hands one String back from a picker or dialog: a chosen ISD code, a row's data, or a password
 * typed into a confirm dialog.
 */
public interface IsdCallInterface {

    /**
     * What text holds depends on the caller; it can be a password.
     */
    void isdCallInterface(String text);
}
