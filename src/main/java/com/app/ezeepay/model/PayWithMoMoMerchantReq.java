/*
 * Holds the inputs for one payment to a merchant: amount and voucher code as text, a comment, a
 * password, the sender's mobile number, an ISD value, channel and service category values, and
 * numeric wallet user and merchant ids. Each field is reached only through its own getter and
 * setter. No value is checked or derived, so whatever one caller sets is exactly what another
 * reads back.
 */
package com.app.ezeepay.model;

public class PayWithMoMoMerchantReq {

    /**
     * Amount is kept as a String, so any numeric check or parsing is left to whoever fills or
     * reads it.
     */
    private String Amount;
    private String VoucherCode;
    private String Comment;
    private String Password;
    private String customer;
    private String MobileNoFrom;
    private String channelFrom;
    private String channel;
    private String ISD;
    /**
     * The int and long fields start at 0 when never set, while the String fields start as null.
     */
    private int ServiceCategoryId;
    private int ServiceCategoryIdFrom;
    private long WalletUserId;
    private long MerchantId;

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        // Java names are case-sensitive, so the field Comment and the parameter comment are
        // different variables and no this. is needed here.
        Comment = comment;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getMobileNoFrom() {
        return MobileNoFrom;
    }

    public void setMobileNoFrom(String mobileNoFrom) {
        MobileNoFrom = mobileNoFrom;
    }

    public String getChannelFrom() {
        return channelFrom;
    }

    public void setChannelFrom(String channelFrom) {
        this.channelFrom = channelFrom;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getServiceCategoryId() {
        return ServiceCategoryId;
    }

    public void setServiceCategoryId(int serviceCategoryId) {
        ServiceCategoryId = serviceCategoryId;
    }

    // Amount getter
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getVoucherCode() {
        return VoucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.VoucherCode = voucherCode;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getISD() {
        return ISD;
    }

    public void setISD(String ISD) {
        // The parameter has the same name as the field, so this. is what makes the assignment
        // reach the field.
        this.ISD = ISD;
    }

    public int getServiceCategoryIdFrom() {
        return ServiceCategoryIdFrom;
    }

    public void setServiceCategoryIdFrom(int serviceCategoryIdFrom) {
        ServiceCategoryIdFrom = serviceCategoryIdFrom;
    }

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long walletUserId) {
        WalletUserId = walletUserId;
    }

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

}
