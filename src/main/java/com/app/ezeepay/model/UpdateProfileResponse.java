/*
 * Holds only the outcome of a profile update: a success flag read through isIsSuccess(), a message
 * and a status code.
 */
package com.app.ezeepay.model;

/**
 * Reply to an update-profile request.
 */
public class UpdateProfileResponse {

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
