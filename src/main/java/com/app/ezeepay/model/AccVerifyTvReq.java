package com.app.ezeepay.model;

/**
 * Request body naming the wallet user (balance, call-back), the user (first-transaction check), or
 * an account on a provider channel (account verification).
 */
public class AccVerifyTvReq {

    /**
     * Each use sets only its own fields. The rest keep their defaults: 0 for the ids and null for
     * the strings.
     */
    private long WalletUserId;
    private long UserId;
    private String account;
    private String channel;

    public void setWalletUserId(long walletUserId) {
        this.WalletUserId = walletUserId;
    }

    public void setUserId(long userId) {
        this.UserId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
