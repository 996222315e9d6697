/*
 * Holds the merchant list reply: an outcome flag, a message, a status code and a list of
 * MerchantListModel entries, which getResult() returns as the stored list itself.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the merchants.
 */
public class MerchantListResponseModel {

    private boolean isSuccess;
    private String message;
    private int status;
    private List<MerchantListModel> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public List<MerchantListModel> getResult() {
        return result;
    }
}
