/*
 * Models a sign-up reply as plain mutable data: an outer status, message and success flag, plus a
 * nested ResultBean with the account, device, key and session details. No method computes
 * anything; each getter returns its field as last set, so unset fields keep Java defaults (0,
 * false, null). The outer object and the nested bean each carry their own success flag and status,
 * and nothing keeps them in step, so a caller must choose which one it reads.
 */
package com.app.ezeepay.model;

public class SignUpRespo {
    private int status;
    private String message;
    /**
     * Read through isSuccess() but written through setIsSuccess(), so the getter and setter names
     * differ in form.
     */
    private boolean isSuccess;
    /**
     * Null until setResult is called, so a caller must check it before reading any nested field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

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

    /**
     * Groups the profile, device, key and session fields. The field names start with a capital
     * letter and carry no annotations, so any name-based mapping sees them exactly as written.
     */
    public static class ResultBean {
        private String FirstName;
        private String LastName;
        private String StdCode;
        private String MobileNo;
        private String EmailId;
        /**
         * A boxed Boolean, unlike the other flags, so it can be null; getEmailVerified then
         * returns null, and unboxing that into a boolean throws NullPointerException.
         */
        private Boolean IsEmailVerified;
        private boolean IsMobileNoVerified;
        private int DeviceType;
        private String DeviceToken;
        private String Otp;
        private String QrCode;
        /**
         * Kept as a String, so no numeric parsing or rounding happens in this class.
         */
        private String CurrentBalance;
        private String PrivateKey;
        private String PublicKey;
        private boolean IsSuccess;
        /**
         * Status and StatusCode are separate ints with separate accessors; setting one leaves the
         * other unchanged.
         */
        private int Status;
        private String Token;
        private int LoginType;
        private int WalletUserId;
        private String ProfileImage;
        /**
         * IsNotificationOn and IsNotification are distinct fields: isNotificationOn() and
         * getIsNotificationOn() both read the first, while isNotification() reads the second.
         */
        private boolean IsNotificationOn;
        private String QrCodeUrl;
        private int StatusCode;
        private boolean IsNotification;

        public int getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(int statusCode) {
            StatusCode = statusCode;
        }

        public boolean isNotificationOn() {
            return IsNotificationOn;
        }

        public boolean isNotification() {
            return IsNotification;
        }

        public void setNotification(boolean notification) {
            IsNotification = notification;
        }

        /**
         * Returns the same field as isNotificationOn(), so the two getters always agree.
         */
        public boolean getIsNotificationOn() {
            return IsNotificationOn;
        }

        public void setNotificationOn(boolean notificationOn) {
            IsNotificationOn = notificationOn;
        }

        public String getQrCodeUrl() {
            return QrCodeUrl;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            QrCodeUrl = qrCodeUrl;
        }

        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public int getLoginType() {
            return LoginType;
        }

        public void setLoginType(int loginType) {
            LoginType = loginType;
        }

        public int getWalletUserId() {
            return WalletUserId;
        }

        public void setWalletUserId(int walletUserId) {
            WalletUserId = walletUserId;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String profileImage) {
            ProfileImage = profileImage;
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

        public Boolean getEmailVerified() {
            return IsEmailVerified;
        }

        /**
         * Accepts null and stores it as is, which later makes getEmailVerified return null.
         */
        public void setEmailVerified(Boolean isEmailVerified) {
            IsEmailVerified = isEmailVerified;
        }

        public boolean isMobileNoVerified() {
            return IsMobileNoVerified;
        }

        public void setMobileNoVerified(boolean isMobileNoVerified) {
            IsMobileNoVerified = isMobileNoVerified;
        }

        public int getDeviceType() {
            return DeviceType;
        }

        public void setDeviceType(int DeviceType) {
            this.DeviceType = DeviceType;
        }

        public String getDeviceToken() {
            return DeviceToken;
        }

        public void setDeviceToken(String DeviceToken) {
            this.DeviceToken = DeviceToken;
        }
    }
}
