/*
 * Carries a card payment request for a beneficiary: amount, customer, credentials, comment,
 * display text, wallet user id, beneficiary name and number, plus service and channel details.
 * Setters store values unchanged, and getters return them with no checks or derived values.
 */
package com.app.ezeepay.model;

public class PayWithCardRequest {

    /**
     * Kept as text, so "5" and "5.00" are different Strings to equals, and any numeric check needs
     * a parse by the caller.
     */
    private String Amount;
    private String customer;
    private String Password;
    private String ISD;
    private String Comment;
    /**
     * Text here, while the merchant transaction row holds DisplayContent as an Object.
     */
    private String DisplayContent;
    /**
     * A long that defaults to 0 when never set.
     */
    private long WalletUserId;
    private String BeneficiaryName;
    private String MobileNo;
    /**
     * serviceCategory, servicetype and ServiceCategoryId are three separate fields. The text
     * values are not linked to the numeric id.
     */
    private String serviceCategory;
    /**
     * channel and chennelId are likewise independent. chennelId defaults to 0 when never set.
     */
    private String channel;
    private String servicetype;
    private int ServiceCategoryId;
    private int chennelId;

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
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

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getISD() {
        return ISD;
    }

    public void setISD(String ISD) {
        this.ISD = ISD;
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

    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
