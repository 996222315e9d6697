/*
 * A mutable payment request in which the amount is held as text twice, as Amount and
 * AmountInLocalCountry. The service category and the channel each appear as a name and as an int
 * id, next to a service type and the payer's wallet id, mobile number and password. Recipient
 * details include customer, beneficiary name and product id. Its fields match DTHPayWithMoMoReq
 * apart from that class's extra source and voucher fields. The two classes share no type, so
 * changing one does not affect the other. Nothing is validated or derived, and the defaults are
 * null, 0 and 0L.
 */
package com.app.ezeepay.model;

public class DTHPayWithCardRequest {
    private String Amount;
    private String customer;
    /**
     * ServiceCategoryId and chennelId default to 0 when unset, and serviceCategory and channel
     * hold the matching text. The class does not keep the two forms in sync.
     */
    private int ServiceCategoryId;
    private int chennelId;
    private String Password;
    private String ISD;
    private String Comment;
    private long WalletUserId;
    /**
     * Product_Id uses a capital I, unlike product_id in DTHInternationalRechargeRequest, so
     * anything mapping by field name sees different keys for the two classes.
     */
    private String Product_Id;
    private String servicetype;
    private String channel;
    private String DisplayContent;
    private String BeneficiaryName;
    private String MobileNo;
    /**
     * Stored apart from Amount, so an Amount of "5" and an AmountInLocalCountry of "3000" can sit
     * together with no conversion here.
     */
    private String AmountInLocalCountry;
    private String serviceCategory;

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

    public String getProduct_Id() {
        return Product_Id;
    }

    public void setProduct_Id(String product_Id) {
        Product_Id = product_Id;
    }


    public String getAmountInLocalCountry() {
        return AmountInLocalCountry;
    }

    public void setAmountInLocalCountry(String amountInLocalCountry) {
        AmountInLocalCountry = amountInLocalCountry;
    }
}
