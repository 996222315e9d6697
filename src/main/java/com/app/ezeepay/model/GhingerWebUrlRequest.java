package com.app.ezeepay.model;

/**
 * Request body asking for the web page of a partner service ("GHINGER" or "WIFLIX").
 */
public class GhingerWebUrlRequest {

    /**
     * There are no getters, so values can't be read back from the object.
     */
    private String ServiceType;
    private String Password;

    public void setServiceType(String serviceType) {
        this.ServiceType = serviceType;
    }

    public void setPassword(String password) {
        this.Password = password;
    }
}
