/*
 * Holds a service id and a sender id as longs; either one left unset stays 0.
 */
package com.app.ezeepay.model;

public class RecentReceiverRequest {

    private long ServiceId;
    private long SenderId;

    public long getServiceId() {
        return ServiceId;
    }

    public void setServiceId(long serviceId) {
        ServiceId = serviceId;
    }

    public long getSenderId() {
        return SenderId;
    }

    public void setSenderId(long senderId) {
        SenderId = senderId;
    }
}
