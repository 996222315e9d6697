/*
 * Holds a reply: an outcome flag, a message, a status code and a list of FeedBackTypeModel
 * entries, which is null until set.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the feedback types.
 */
public class FeedbackRequestModel {

    private boolean isSuccess;
    private String message;
    private int status;
    private List<FeedBackTypeModel> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public List<FeedBackTypeModel> getResult() {
        return result;
    }
}
