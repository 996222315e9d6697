package com.app.ezeepay.model;

/**
 * Request body that logs an install before sign-in: the device and its push token.
 */
public class AnonymousUserRequest {

    /**
     * DeviceType is a bare int code; the values it takes come from the callers.
     */
    private int DeviceType;
    private String DeviceUniqueId;
    private String DeviceToken;

    public void setDeviceType(int deviceType) {
        this.DeviceType = deviceType;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.DeviceUniqueId = deviceUniqueId;
    }

    public void setDeviceToken(String deviceToken) {
        this.DeviceToken = deviceToken;
    }
}
