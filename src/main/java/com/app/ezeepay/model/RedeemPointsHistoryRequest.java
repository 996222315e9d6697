/*
 * Holds the redeem points and redeem amount as text plus an int wallet user id. The fields are
 * public, so code can change them directly as well as through the setters.
 */
package com.app.ezeepay.model;

public class RedeemPointsHistoryRequest {
    public String getRedeemPoints() {
        return RedeemPoints;
    }

    public void setRedeemPoints(String redeemPoints) {
        RedeemPoints = redeemPoints;
    }

    public String getRedeemAmount() {
        return RedeemAmount;
    }

    public void setRedeemAmount(String redeemAmount) {
        RedeemAmount = redeemAmount;
    }

    public int getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(int walletUserId) {
        WalletUserId = walletUserId;
    }

    public String RedeemPoints;
    public String RedeemAmount;
    public int WalletUserId;
}
