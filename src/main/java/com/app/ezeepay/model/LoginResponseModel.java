/*
 * A data holder for a login reply: an outer success flag, message and int status around a
 * ResultBean with a token, user identity and contact fields, balance, key strings, QR data and
 * preference flags. Every member is a single-field getter or setter with no checks. ResultBean
 * carries its own IsSuccess and Status, separate from the outer ones, so the two levels can
 * disagree and callers must choose which to test. The nested result stays null until set.
 */
package com.app.ezeepay.model;

public class LoginResponseModel {
    private boolean isSuccess;
    private String message;
    private int status;
    private ResultBean result;

    /**
     * Named isSuccess(), so bean introspection reports this flag as the property success. The
     * nested ResultBean's isIsSuccess() reports as isSuccess.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private boolean IsSuccess;
        /**
         * This inner Status is independent of the outer status field; setting one never changes
         * the other.
         */
        private int Status;
        private String Token;
        private int LoginType;
        /**
         * WalletUserId is an int here, while KycDetailRequest and KycRequest hold the user id as a
         * long. Passing it into them widens without loss, but moving a long id back into this
         * field needs a narrowing cast, which changes values above Integer.MAX_VALUE.
         */
        private int WalletUserId;
        private String ProfileImage;
        private String FirstName;
        private String LastName;
        private String StdCode;
        private String MobileNo;
        private String EmailId;
        private String Otp;
        private String QrCode;
        /**
         * CurrentBalance is a String, so any arithmetic needs parsing first, and a non-numeric
         * value fails only at that point.
         */
        private String CurrentBalance;
        private String PrivateKey;
        private String PublicKey;
        private String ReferalUrl;
        private String QrCodeUrl;
        /**
         * IsNotificationOn is a primitive and defaults to false, while IsEmailVerified is a
         * Boolean that stays null until set. Unboxing getEmailVerified() into a boolean without a
         * null check throws NullPointerException.
         */
        private boolean IsNotificationOn;
        private Boolean IsEmailVerified;
        private int UserType;

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int userType) {
            UserType = userType;
        }

        /**
         * Named getEmailVerified rather than after the field, so bean-style lookups see a property
         * called emailVerified, not IsEmailVerified.
         */
        public Boolean getEmailVerified() {
            return IsEmailVerified;
        }

        public void setEmailVerified(Boolean emailVerified) {
            IsEmailVerified = emailVerified;
        }

        /**
         * Uses a get prefix on a primitive boolean, so bean introspection reports the property
         * isNotificationOn.
         */
        public boolean getIsNotificationOn() {
            return IsNotificationOn;
        }

        public void setIsNotificationOn(boolean IsNotificationOn) {
            this.IsNotificationOn = IsNotificationOn;
        }

        public String getQrCodeUrl() {
            return QrCodeUrl;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            QrCodeUrl = qrCodeUrl;
        }

        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public int getLoginType() {
            return LoginType;
        }

        public void setLoginType(int LoginType) {
            this.LoginType = LoginType;
        }

        public int getWalletUserId() {
            return WalletUserId;
        }

        public void setWalletUserId(int WalletUserId) {
            this.WalletUserId = WalletUserId;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String ProfileImage) {
            this.ProfileImage = ProfileImage;
        }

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

        public String getStdCode() {
            return StdCode;
        }

        public void setStdCode(String StdCode) {
            this.StdCode = StdCode;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getEmailId() {
            return EmailId;
        }

        public void setEmailId(String EmailId) {
            this.EmailId = EmailId;
        }

        public String getOtp() {
            return Otp;
        }

        public void setOtp(String Otp) {
            this.Otp = Otp;
        }

        public String getQrCode() {
            return QrCode;
        }

        public void setQrCode(String QrCode) {
            this.QrCode = QrCode;
        }

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public void setCurrentBalance(String CurrentBalance) {
            this.CurrentBalance = CurrentBalance;
        }

        public String getPrivateKey() {
            return PrivateKey;
        }

        public void setPrivateKey(String PrivateKey) {
            this.PrivateKey = PrivateKey;
        }

        public String getPublicKey() {
            return PublicKey;
        }

        public void setPublicKey(String PublicKey) {
            this.PublicKey = PublicKey;
        }

        public String getReferalUrl() {
            return ReferalUrl;
        }

        public void setReferalUrl(String referalUrl) {
            ReferalUrl = referalUrl;
        }
    }
}
