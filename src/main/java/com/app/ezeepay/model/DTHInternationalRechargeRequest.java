/*
 * Carries a recharge request as a mutable object. The amount appears three times as text (Amount,
 * AmountInUsd and AmountInLocalCountry). The channel and the service category each appear as a
 * name and as an int id. The recipient is described by customer, ISD code, beneficiary name,
 * account number and product id. Nothing converts between the amounts or checks that paired fields
 * agree; unset strings stay null, the ints 0 and WalletUserId 0L.
 */
package com.app.ezeepay.model;

public class DTHInternationalRechargeRequest {
    private String Amount;
    private String channel;
    private String customer;
    private String ISD;
    private String Password;
    private String Comment;
    /**
     * A long here, while DownloadResponseModel's result holds WalletUserId as an int.
     */
    private long WalletUserId;
    /**
     * The amount variants are independent, so setting AmountInUsd to "10" leaves Amount and
     * AmountInLocalCountry unchanged.
     */
    private String AmountInUsd;
    private String AmountInLocalCountry;
    private String serviceCategory;
    private String BeneficiaryName;
    private int ServiceCategoryId;
    private int chennelId;
    /**
     * The snake-case names account_number and product_id keep their underscore in the accessors,
     * as in getAccount_number.
     */
    private String account_number;

    /**
     * product_id is declared further down, and Java lets accessors appear before the field they
     * use.
     */
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    private String product_id;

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

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long walletUserId) {
        WalletUserId = walletUserId;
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

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }
}
