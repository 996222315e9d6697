/*
 * Carries a pay-money request that holds paired values: the From fields (channelFrom,
 * ServiceCategoryIdFrom, MobileNoFrom) sit beside their plain counterparts (channel,
 * ServiceCategoryId, MobileNo). All fields are public, so callers may read and write them directly
 * as well as through the accessors. Both paths touch the same storage, and the accessors add no
 * checks or conversions. Nothing keeps a From field consistent with its counterpart.
 */
package com.app.ezeepay.model;

public class PayMoneyMobileAggregatoryRequest {

    /**
     * Because the field is public, a direct assignment and setWalletUserId have the same effect.
     * The same holds for every field below.
     */
    public long WalletUserId;
    public String MobileNo;
    /**
     * Kept as text with no parsing, so "5" and "5.00" are different values to equals.
     */
    public String Amount;
    /**
     * channelFrom and channel are independent, and setting one leaves the other as it was.
     */
    public String channelFrom;
    public String channel;
    public String customer;
    public String ISD;
    public String Password;
    public String invoiceNo;
    public String Comment;
    public String serviceCategory;
    public int ServiceCategoryId;
    /**
     * Both category ids default to 0, so an unset ServiceCategoryIdFrom reads the same as one set
     * to 0.
     */
    public int ServiceCategoryIdFrom;
    public int chennelId;
    public String MobileNoFrom;
    /**
     * Null until set. No code here requires it or checks its format.
     */
    public String VoucherCode;
    public String BeneficiaryName;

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

    public String getChannelFrom() {
        return channelFrom;
    }

    public void setChannelFrom(String channelFrom) {
        this.channelFrom = channelFrom;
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

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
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

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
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
}
