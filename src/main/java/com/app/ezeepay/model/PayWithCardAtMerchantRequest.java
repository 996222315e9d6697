/*
 * Carries a card payment request to a merchant: amount, channel, customer, ISD, credentials,
 * merchant id, comment, name, service category id and wallet user id. Each value is stored and
 * returned unchanged by a plain accessor pair.
 */
package com.app.ezeepay.model;

public class PayWithCardAtMerchantRequest {

    private String Amount;
    private String channel;
    private String customer;
    private String ISD;
    private String Password;
    /**
     * A String here, while MobileMoneyReq stores MerchantId as an int. Moving a value between them
     * needs Integer.parseInt, which throws NumberFormatException on text such as "12a".
     */
    private String MerchantId;
    private String Comment;
    private String Name;
    /**
     * The int and long ids default to 0 when never set.
     */
    private int ServiceCategoryId;
    private long WalletUserId;


    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long walletUserId) {
        WalletUserId = walletUserId;
    }

    public int getServiceCategoryId() {
        return ServiceCategoryId;
    }

    public void setServiceCategoryId(int serviceCategoryId) {
        ServiceCategoryId = serviceCategoryId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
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

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
