/*
 * Holds only the outcome of sending an OTP: a success flag read through isSuccess(), a message and
 * a status code.
 */
package com.app.ezeepay.model;

/**
 * Reply to a send-OTP request.
 */
public class SendOtpResponce {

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
