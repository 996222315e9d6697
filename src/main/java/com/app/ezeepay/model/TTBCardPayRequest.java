/*
 * Holds the fields for a card payment request: destination bank code and account number, source
 * account name, ISD code, amount and wallet user id. Getters and setters only store and return
 * values, with no validation or conversion.
 */
package com.app.ezeepay.model;

public class TTBCardPayRequest {
    private String DestBankCode;
    /**
     * Kept as a String, so its format is whatever the caller sets.
     */
    private String Amount;
    private String SrcAcctName;
    private String DestAcctNumber;
    private String ISDCode;
    /**
     * A long, as in StoreTransactionsRequest; it stays 0 when unset.
     */
    private long WalletUserId;

    public String getDestBankCode() {
        return DestBankCode;
    }

    public void setDestBankCode(String DestBankCode) {
        this.DestBankCode = DestBankCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getSrcAcctName() {
        return SrcAcctName;
    }

    public void setSrcAcctName(String SrcAcctName) {
        this.SrcAcctName = SrcAcctName;
    }

    public String getDestAcctNumber() {
        return DestAcctNumber;
    }

    public void setDestAcctNumber(String DestAcctNumber) {
        this.DestAcctNumber = DestAcctNumber;
    }

    public String getISDCode() {
        return ISDCode;
    }

    public void setISDCode(String ISDCode) {
        this.ISDCode = ISDCode;
    }

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long WalletUserId) {
        this.WalletUserId = WalletUserId;
    }
}
