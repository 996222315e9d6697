/*
 * Holds only a wallet user id as a long, which stays 0 until set.
 */
package com.app.ezeepay.model;

public class ShareAndEarnRequest {

    private long WalletUserId;

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long WalletUserId) {
        this.WalletUserId = WalletUserId;
    }
}
