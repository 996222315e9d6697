/*
 * Holds the reply to the anonymous-user request. Its success flag is read through isSuccess, not
 * isIsSuccess.
 */
package com.app.ezeepay.model;

/**
 * Reply to the anonymous-user request.
 */
public class AnonymousUserResponse {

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
