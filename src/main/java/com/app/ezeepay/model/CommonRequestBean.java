/*
 * A general-purpose mutable request object whose fields cover several kinds of calls, from
 * transfers and paging to merchant and store lookups; a caller sets only what its call uses. Unset
 * fields keep Java defaults: null strings, 0 for the ints and the long, and false for IsAccept.
 * Nothing is validated, so an Amount of "abc" or a PageNo of -1 is stored as given.
 */
package com.app.ezeepay.model;

public class CommonRequestBean {
    private String MobileNo;
    private String Comment;
    private String IsdCode;
    private int TransactionType;
    private String Amount;
    private int PageNo;
    private boolean IsAccept;
    private int PayMoneyRequestId;
    private String Password;
    private String EmailId;
    private String DeviceUniqueId;
    /**
     * Merchant id is text here, whereas MerchantContentBean keeps its merchant id as an int.
     */
    private String MerchantId;

    /**
     * StoreId is declared below these accessors, and that placement has no effect in Java.
     */
    public long getStoreId() {
        return StoreId;
    }

    public void setStoreId(long storeId) {
        StoreId = storeId;
    }

    /**
     * A long, unlike the int ids in this class, so it can hold values above 2,147,483,647.
     */
    private long StoreId;

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getPayMoneyRequestId() {
        return PayMoneyRequestId;
    }

    public void setPayMoneyRequestId(int payMoneyRequestId) {
        PayMoneyRequestId = payMoneyRequestId;
    }

    /**
     * The accessor pair is named isAccept and setAccept while the field is IsAccept. Tools that
     * read fields see IsAccept, and tools that go through bean properties see accept.
     */
    public boolean isAccept() {
        return IsAccept;
    }

    public void setAccept(boolean accept) {
        IsAccept = accept;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public String getIsdCode() {
        return IsdCode;
    }

    public void setIsdCode(String isdCode) {
        IsdCode = isdCode;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getDeviceUniqueId() {
        return DeviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        DeviceUniqueId = deviceUniqueId;
    }

}
