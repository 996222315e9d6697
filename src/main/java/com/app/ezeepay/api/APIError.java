package com.app.ezeepay.api;

/**
 * The body of a failed (non-2xx) reply, once decrypted: a status code and a message to show.
 */
public class APIError {

    /**
     * There are no setters, so both fields stay 0 and null unless a parser fills them
     * reflectively.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
