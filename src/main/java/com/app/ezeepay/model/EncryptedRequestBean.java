package com.app.ezeepay.model;

/**
 * The body of every encrypted request: the request model as encrypted JSON.
 */
public class EncryptedRequestBean {

    /**
     * There is no getter, so the value can't be read back from the object.
     */
    private String Request;

    public void setRequest(String request) {
        this.Request = request;
    }
}
