/*
 * Holds a first and last name, an email, a code value, a mobile number, an OTP, a password, device
 * details and ReferalDetails. Every field starts as an empty string, so an unset field reads as ""
 * rather than null unless a setter passes null.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class SignUpRequest {

    /**
     * The fields have package access, so classes in this package can read or set them without the
     * accessors.
     */
    String FirstName = "";
    String LastName = "";
    String EmailId = "";
    /**
     * This field goes out in JSON under the key IsdCode, not StdCode, while its getter and setter
     * keep the StdCode name.
     */
    @SerializedName("IsdCode")
    String StdCode = "";
    String MobileNo = "";
    String Otp = "";
    String Password = "";
    String DeviceToken = "";
    String DeviceType = "";
    String DeviceUniqueId = "";
    String ReferalDetails = "";

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    /**
     * Several accessors use names that differ from their fields: getEmail reads EmailId,
     * getMobileNumber reads MobileNo and getOTP reads Otp.
     */
    public String getEmail() {
        return EmailId;
    }

    public void setEmail(String EmailId) {
        this.EmailId = EmailId;
    }

    public String getStdCode() {
        return StdCode;
    }

    public void setStdCode(String StdCode) {
        this.StdCode = StdCode;
    }

    public String getMobileNumber() {
        return MobileNo;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNo = mobileNumber;
    }

    public String getOTP() {
        return Otp;
    }

    public void setOTP(String otp) {
        Otp = otp;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceUniqueId() {
        return DeviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        DeviceUniqueId = deviceUniqueId;
    }

    public String getReferalDetails() {
        return ReferalDetails;
    }

    public void setReferalDetails(String referalDetails) {
        ReferalDetails = referalDetails;
    }
}
