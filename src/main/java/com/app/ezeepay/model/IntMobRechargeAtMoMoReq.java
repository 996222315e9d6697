/*
 * Builds the body of an airtime recharge paid by mobile money. The caller fills it through setters
 * only, since the class has no getters. Its fields cover the amount in two forms, the beneficiary
 * and target number with ISD code, the chosen product and its display text, the paying number,
 * channel and category, a voucher code, a comment, the password and the wallet user id.
 */
package com.app.ezeepay.model;

/**
 * Request body for an international airtime recharge paid by mobile money; the From fields name the
 * paying number and channel.
 */
public class IntMobRechargeAtMoMoReq {

    /**
     * Amount and AmountInLocalCountry are separate Strings. Neither is computed from the other
     * here, so the caller must set both.
     */
    private String Amount;
    private String AmountInLocalCountry;
    private String BeneficiaryName;
    private String channel;
    private String channelFrom;
    private String Comment;
    private String customer;
    private String DisplayContent;
    private String ISD;
    private String MobileNo;
    private String MobileNoFrom;
    private String Password;
    private String Product_Id;
    private String serviceCategory;
    private String VoucherCode;
    /**
     * ServiceCategoryId and ServiceCategoryIdFrom stay 0 when not set, as WalletUserId does. They
     * are numeric, unlike the String fields around them.
     */
    private int ServiceCategoryId;
    private int ServiceCategoryIdFrom;
    /**
     * Held as a long, wider than the int wallet ids in the profile and KYC replies, so values
     * taken from those fit without loss.
     */
    private long WalletUserId;

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public void setAmountInLocalCountry(String amountInLocalCountry) {
        this.AmountInLocalCountry = amountInLocalCountry;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.BeneficiaryName = beneficiaryName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelFrom(String channelFrom) {
        this.channelFrom = channelFrom;
    }

    public void setComment(String comment) {
        this.Comment = comment;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDisplayContent(String displayContent) {
        this.DisplayContent = displayContent;
    }

    public void setISD(String iSD) {
        this.ISD = iSD;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public void setMobileNoFrom(String mobileNoFrom) {
        this.MobileNoFrom = mobileNoFrom;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public void setProduct_Id(String product_Id) {
        this.Product_Id = product_Id;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setVoucherCode(String voucherCode) {
        this.VoucherCode = voucherCode;
    }

    public void setServiceCategoryId(int serviceCategoryId) {
        this.ServiceCategoryId = serviceCategoryId;
    }

    public void setServiceCategoryIdFrom(int serviceCategoryIdFrom) {
        this.ServiceCategoryIdFrom = serviceCategoryIdFrom;
    }

    public void setWalletUserId(long walletUserId) {
        this.WalletUserId = walletUserId;
    }
}
