/*
 * Holds the OTP check reply as just a message and a status code, with no success flag.
 */
package com.app.ezeepay.model;

/**
 * Reply to a verify-OTP request.
 */
public class VerifyOtpResponce {

    private String message;
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
