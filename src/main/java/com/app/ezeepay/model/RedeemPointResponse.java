/*
 * Holds only the outcome of redeeming points: a success flag read through isIsSuccess(), a message
 * and a status code.
 */
package com.app.ezeepay.model;

/**
 * Reply to a redeem-points request.
 */
public class RedeemPointResponse {

    private boolean isSuccess;
    private String message;
    private int status;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
