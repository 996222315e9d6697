package com.app.ezeepay.model;

/**
 * Reply carrying only the outcome of a request.
 */
public class GeneralResponse {

    /**
     * A missing key leaves isSuccess false and status 0, Java's defaults.
     */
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
