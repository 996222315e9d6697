/*
 * Holds the server's reply to a change-password request: its status, message and success flag.
 */
package com.app.ezeepay.model;

/**
 * Reply to a change-password request.
 */
public class ChangePasswordResponse {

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
