package com.app.ezeepay.model;

/**
 * Request body asking for the airtime products of a foreign mobile number.
 */
public class InternationalRechargeProductRequest {

    /**
     * All three fields are strings with setters only, so nothing can be read back from the object.
     */
    private String IsdCode;
    private String MobileNo;
    private String Password;

    public void setIsdCode(String isdCode) {
        this.IsdCode = isdCode;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public void setPassword(String password) {
        this.Password = password;
    }
}
