/*
 * Holds only the outcome of a pay-money request: a success flag, a message and a status code, with
 * no result body.
 */
package com.app.ezeepay.model;

/**
 * Reply to a pay-money request.
 */
public class PayMoneyResponseBean {

    private boolean isSuccess;
    private String message;
    private int status;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
