/*
 * A login request with five String fields, each starting as an empty string, so a field that is
 * never set reads back as "" rather than null.
 */
package com.app.ezeepay.model;

public class LoginRequestModel {
    private String SecretKey = "";
    private String Password = "";
    private String DeviceToken = "";
    private String DeviceType = "";
    private String DeviceUniqueId = "";

    /**
     * getEmail_id and setEmail_id read and write the SecretKey field; no Email_id field exists.
     * Code calling the accessors and code inspecting field names see two different names for one
     * value.
     */
    public String getEmail_id() {
        return SecretKey;
    }

    public void setEmail_id(String secretKey) {
        this.SecretKey = secretKey;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.DeviceToken = deviceToken;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }

    public String getDeviceUniqueId() {
        return DeviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.DeviceUniqueId = deviceUniqueId;
    }
}
