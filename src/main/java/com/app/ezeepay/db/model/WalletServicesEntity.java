package com.app.ezeepay.db.model;

/**
 * A remembered add-money or pay-money recipient: one row of the add_money table. mId is "0" for a
 * pay-money recipient and "1" for an add-money one.
 */
public class WalletServicesEntity {

    private String customer;
    /**
     * Amount and ISD code are kept as text, just as stored in the row; nothing in this class
     * parses or checks them.
     */
    private String amount;
    private String comment;
    private String isd;
    /**
     * Holds text, not a number, so compare it with equals("0") or equals("1").
     */
    private String mId;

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
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIsd() {
        return isd;
    }

    public void setIsd(String isd) {
        this.isd = isd;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }
}
