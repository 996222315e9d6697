/*
 * Holds the points and amount to redeem as doubles plus a long wallet user id; all three stay 0
 * until set.
 */
package com.app.ezeepay.model;

public class RedeemPointsRequest {

    private double RedeemPoints;
    private double RedeemAmount;
    private long WalletUserId;


    public double getRedeemPoints() {
        return RedeemPoints;
    }

    public void setRedeemPoints(double RedeemPoints) {
        // The parameter shares the field's name, so this. is required. Without it the value would
        // land on the parameter and the field would stay 0.0.
        this.RedeemPoints = RedeemPoints;
    }

    public double getRedeemAmount() {
        return RedeemAmount;
    }

    public void setRedeemAmount(double RedeemAmount) {
        this.RedeemAmount = RedeemAmount;
    }

    public long getWalletUserId() {
        return WalletUserId;
    }

    public void setWalletUserId(long WalletUserId) {
        this.WalletUserId = WalletUserId;
    }
}
