/*
 * Carries a mobile number, OTP and ISD code for OTP verification. MobileNo and Otp start as empty
 * strings, while IsdCode starts null; all three fields have package access.
 */
package com.app.ezeepay.model;

public class VerifyOtpRequest {

    String MobileNo = "";
    String Otp = "";

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public String getOtp() {
        return Otp;
    }

    public void setOtp(String Otp) {
        this.Otp = Otp;
    }

    public String getIsdCode() {
        return IsdCode;
    }

    public void setIsdCode(String IsdCode) {
        this.IsdCode = IsdCode;
    }

    String IsdCode;
}
