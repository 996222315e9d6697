package com.app.ezeepay.payement_api;

/**
 * A pay-service payment (airtime, TV, ISP, mobile money): the request the pay screen sends, and
 * the row DbManagerPayTrans remembers (channel, customer, amount, comment and the provider's
 * image).
 */
public class PaymentReq {

    private String channel;
    private String customer;
    private String amount;
    private String Comment;
    private String image;
    private String serviceCategory;
    private String ServiceCategoryId;
    private String ISD;
    private String Password;
    private long WalletUserId;
    private String BeneficiaryName;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        this.Comment = comment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setServicecategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setServiceCategoryId(String serviceCategoryId) {
        this.ServiceCategoryId = serviceCategoryId;
    }

    public void setISD(String ISD) {
        this.ISD = ISD;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public void setWalletUserId(long walletUserId) {
        this.WalletUserId = walletUserId;
    }

    public void setBeneficieryName(String beneficiaryName) {
        this.BeneficiaryName = beneficiaryName;
    }
}
