package com.app.ezeepay.model;

/**
 * Request body for adding money by card through the hosted card page.
 */
public class AddMoneyByMasterCardReq {

    /**
     * Amount travels as text, not a number, and the password goes with it.
     */
    private String Amount;
    private String Password;

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public void setPassword(String password) {
        this.Password = password;
    }
}
