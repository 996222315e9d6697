/*
 * Carries what the pay-by-mobile-money dialog collects: the paying number, its voucher code, and
 * the provider channel chosen, both by name and by id.
 */
package com.app.ezeepay.model;

/**
 * What the pay-by-mobile-money dialog hands back: the paying number, its voucher code and the
 * chosen provider channel.
 */
public class AddMoneyPayByMoMoReq {

    private String MobileNumber;
    private String VoucherCode;
    /**
     * Name and id of the chosen channel. Until they are set, they stay null and 0.
     */
    private String mChannel;
    private int mChannelId;

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.MobileNumber = mobileNumber;
    }

    public String getVoucherCode() {
        return VoucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.VoucherCode = voucherCode;
    }

    public String getmChannel() {
        return mChannel;
    }

    public void setmChannel(String mChannel) {
        this.mChannel = mChannel;
    }

    public int getmChannelId() {
        return mChannelId;
    }

    public void setmChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }
}
