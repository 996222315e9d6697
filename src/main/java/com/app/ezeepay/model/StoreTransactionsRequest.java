/*
 * Carries three values for a transaction-list request: a long wallet user id, an int page number
 * and an int transaction type.
 */
package com.app.ezeepay.model;

public class StoreTransactionsRequest {

    /**
     * Held as a long here, while SignUpRespo holds WalletUserId as an int; it stays 0 until set.
     */
    private long WalletUserId;
    private int PageNo;
    private int TransactionType;

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long WalletUserId) {
        this.WalletUserId = WalletUserId;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int TransactionType) {
        this.TransactionType = TransactionType;
    }
}
