/*
 * A request holding a long user id and two String fields, ATMCard and IdCard, behind plain getters
 * and setters.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class KycRequest {
    /**
     * Gson reads and writes this field under the key UserId, and the accessors also use the UserId
     * name, so only the Java field is called WalletUserId.
     */
    @SerializedName("UserId")
    private long WalletUserId;
    private String ATMCard;
    private String IdCard;

    public long getUserId() {
        return WalletUserId;
    }

    public void setUserId(long userId) {
        this.WalletUserId = userId;
    }

    public String getATMCard() {
        return ATMCard;
    }

    public void setATMCard(String ATMCard) {
        this.ATMCard = ATMCard;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String IdCard) {
        this.IdCard = IdCard;
    }
}
