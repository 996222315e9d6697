/*
 * Holds the same payment fields as DTHPayWithCardRequest in a class of its own. It adds four
 * public fields that describe a source and a voucher: ServiceCategoryIdFrom, channelFrom,
 * MobileNoFrom and VoucherCode. Those four also have accessors, so code can read or write them
 * either directly or through getters and setters, with the same effect. As in the other request
 * objects, nothing is checked or derived, and unset fields stay null or 0.
 */
package com.app.ezeepay.model;

public class DTHPayWithMoMoReq {
    private String Amount;
    private String customer;
    private int ServiceCategoryId;
    /**
     * Spelled chennelId as in the other request classes, so its accessors are getChennelId and
     * setChennelId.
     */
    private int chennelId;
    private String Password;
    private String ISD;
    private String Comment;
    private long WalletUserId;
    private String Product_Id;
    private String DisplayContent;
    private String BeneficiaryName;
    private String MobileNo;
    private String AmountInLocalCountry;
    private String serviceCategory;
    private String channel;
    private String servicetype;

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

    /**
     * Public and declared after the private fields; it defaults to 0 like ServiceCategoryId but is
     * set independently of it.
     */
    public int ServiceCategoryIdFrom;

    /**
     * Returns the same field that outside code can assign directly, so a direct write shows up
     * here at once.
     */
    public int getServiceCategoryIdFrom() {
        return ServiceCategoryIdFrom;
    }

    public void setServiceCategoryIdFrom(int serviceCategoryIdFrom) {
        ServiceCategoryIdFrom = serviceCategoryIdFrom;
    }

    public String getChannelFrom() {
        return channelFrom;
    }

    public void setChannelFrom(String channelFrom) {
        this.channelFrom = channelFrom;
    }

    public String getMobileNoFrom() {
        return MobileNoFrom;
    }

    public void setMobileNoFrom(String mobileNoFrom) {
        MobileNoFrom = mobileNoFrom;
    }

    public String getVoucherCode() {
        return VoucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        VoucherCode = voucherCode;
    }

    /**
     * These public strings start as null; channelFrom is a separate field from channel, and
     * MobileNoFrom is separate from MobileNo.
     */
    public String channelFrom;

    public String MobileNoFrom;

    /**
     * Stored as given, with no format check.
     */
    public String VoucherCode;
}
