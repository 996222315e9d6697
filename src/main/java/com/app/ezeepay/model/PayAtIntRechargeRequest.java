/*
 * Carries a recharge request: the wallet user, target numbers, four amount figures, credentials,
 * comment, display text and channel or service details. It is a plain holder whose setters store
 * values unchanged. No getter derives one value from another.
 */
package com.app.ezeepay.model;

public class PayAtIntRechargeRequest {

    /**
     * A long that defaults to 0 when never set.
     */
    private long WalletUserId;
    private String MobileNo;
    private String Amount;
    private String ISD;
    private String Password;
    /**
     * MobileNo and msisdn are two separate String fields, and nothing here keeps them equal.
     */
    private String msisdn;
    /**
     * Amount, AmountInUsd, AmountInLe and AmountInLocalCountry are four independent Strings with
     * no conversion between them. Setting Amount to "100" leaves the other three null until each
     * is set.
     */
    private String AmountInUsd;
    private String AmountInLe;
    private String AmountInLocalCountry;
    private String Comment;
    /**
     * Text here, while the merchant transaction row holds its DisplayContent as an Object.
     */
    private String DisplayContent;

    private String channel;
    private String customer;
    private String BeneficiaryName;
    /**
     * Both ids are ints that default to 0, so an unset id reads the same as an id of 0.
     */
    private int ServiceCategoryId;
    private int chennelId;

    /**
     * serviceCategory is declared after these accessors. Java lets methods use a field declared
     * later in the class, so this order has no effect.
     */
    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    private String serviceCategory;



    public String getAmountInLe() {
        return AmountInLe;
    }

    public void setAmountInLe(String amountInLe) {
        AmountInLe = amountInLe;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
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

    public int getChennelId() {
        return chennelId;
    }

    public void setChennelId(int chennelId) {
        this.chennelId = chennelId;
    }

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

    public String getISD() {
        return ISD;
    }

    public void setISD(String ISD) {
        this.ISD = ISD;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getDisplayContent() {
        return DisplayContent;
    }

    public void setDisplayContent(String displayContent) {
        DisplayContent = displayContent;
    }

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long walletUserId) {
        WalletUserId = walletUserId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getAmountInUsd() {
        return AmountInUsd;
    }

    public void setAmountInUsd(String amountInUsd) {
        AmountInUsd = amountInUsd;
    }

    public String getAmountInLocalCountry() {
        return AmountInLocalCountry;
    }

    public void setAmountInLocalCountry(String amountInLocalCountry) {
        AmountInLocalCountry = amountInLocalCountry;
    }
}
