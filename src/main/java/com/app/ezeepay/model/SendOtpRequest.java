package com.app.ezeepay.model;

/**
 * The type Send otp request.
 */
public class SendOtpRequest {

    /**
     * Defaults to an empty string, so an unset field is sent as empty text rather than null.
     */
    private String IsdCode = "";
    /**
     * Package-private, unlike IsdCode, so classes in the same package can write it without the
     * setter.
     */
    String MobileNo = "";

    /**
     * Gets mobile.
     *
     * @return the mobile
     */
    public String getMobile() {
        return MobileNo;
    }

    /**
     * Sets mobile.
     *
     * @param mobile the mobile
     */
    public void setMobile(String mobile) {
        this.MobileNo = mobile;
    }

    /**
     * Gets isd code.
     *
     * @return the isd code
     */
    public String getIsdCode() {
        return IsdCode;
    }

    /**
     * Sets isd code.
     *
     * @param isdCode the isd code
     */
    public void setIsdCode(String isdCode) {
        IsdCode = isdCode;
    }
}
