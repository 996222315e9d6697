package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the countries and their ISD codes (plain JSON, not encrypted).
 */
public class IsdCodeResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    /**
     * Null, not an empty list, when the reply lacks result; check it before iterating.
     */
    private List<CountryCode> result;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public List<CountryCode> getResult() {
        return result;
    }
}
