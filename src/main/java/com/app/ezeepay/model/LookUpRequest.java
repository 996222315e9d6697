package com.app.ezeepay.model;

/**
 * Request body asking for the name on an account of a provider channel.
 */
public class LookUpRequest {

    private String account;
    private String channel;
    /**
     * This is a long here, while the recharge requests use an int ServiceCategoryId; it is 0 when
     * unset.
     */
    private long ServiceCategoryId;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServiceCategoryId(long serviceCategoryId) {
        this.ServiceCategoryId = serviceCategoryId;
    }
}
