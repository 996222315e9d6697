/*
 * Holds the parameters of a mobile-money payment request as independent mutable fields with paired
 * getters and setters. Fields are declared in several places across the class, but all are
 * instance fields with the usual defaults: ints 0, Strings null. Several values come in pairs with
 * a From variant (ServiceCategoryId and ServiceCategoryIdFrom, channel and channelFrom, MobileNo
 * and MobileNoFrom), and nothing here fills one from the other, so each must be set on its own.
 */
package com.app.ezeepay.model;

public class TTBPayByMoMoRequest {

    private long WalletUserId;
    /**
     * Stored and returned by getPassword exactly as set.
     */
    private String Password;
    private String MobileNo;
    private String Amount;
    private String ISD;
    private String BeneficiaryName;
    private String Comment;
    /**
     * A String category, separate from the int ServiceCategoryId declared further down; setting
     * one does not affect the other.
     */
    private String serviceCategory;

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public int getServiceCategoryId() {
        return ServiceCategoryId;
    }

    public void setServiceCategoryId(int serviceCategoryId) {
        ServiceCategoryId = serviceCategoryId;
    }

    public int getServiceCategoryIdFrom() {
        return ServiceCategoryIdFrom;
    }

    public void setServiceCategoryIdFrom(int serviceCategoryIdFrom) {
        ServiceCategoryIdFrom = serviceCategoryIdFrom;
    }

    public int getChennelId() {
        return chennelId;
    }

    public void setChennelId(int chennelId) {
        this.chennelId = chennelId;
    }

    /**
     * Declared after the accessors that use it, which Java allows for fields.
     */
    private int ServiceCategoryId;

    private int ServiceCategoryIdFrom;
    /**
     * An int, separate from the String channel field; setting one leaves the other as it was.
     */
    private int chennelId;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDestBankCode() {
        return DestBankCode;
    }

    public void setDestBankCode(String destBankCode) {
        DestBankCode = destBankCode;
    }

    public String getDestAcctNumber() {
        return DestAcctNumber;
    }

    public void setDestAcctNumber(String destAcctNumber) {
        DestAcctNumber = destAcctNumber;
    }

    private String channel;

    public String getChannelFrom() {
        return channelFrom;
    }

    public void setChannelFrom(String channelFrom) {
        this.channelFrom = channelFrom;
    }

    private String channelFrom;
    private String customer;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * Destination bank fields with the same names as in TTBCardPayRequest, but held here as this
     * request's own values.
     */
    private String DestBankCode;
    private String DestAcctNumber;

    public String getISD() {
        return ISD;
    }

    public void setISD(String ISD) {
        this.ISD = ISD;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long WalletUserId) {
        this.WalletUserId = WalletUserId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public String getMobileNoFrom() {
        return MobileNoFrom;
    }

    public void setMobileNoFrom(String mobileNoFrom) {
        MobileNoFrom = mobileNoFrom;
    }

    private String MobileNoFrom;

    public String getVoucherCode() {
        return VoucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        VoucherCode = voucherCode;
    }

    /**
     * Null unless setVoucherCode is called.
     */
    private String VoucherCode;
}
