/*
 * Holds a profile reply: a success flag, message and status around one ResultBean with the wallet
 * user's identity, contact details, balance and key strings. Both levels are plain mutable
 * holders. Setters store their arguments unchanged, and getters return them with no copies or
 * checks. Unlike the list replies, result is a single object, and it stays null until set.
 */
package com.app.ezeepay.model;

public class MyProfileModel {

    private boolean isSuccess;
    private String message;
    private int status;
    /**
     * A single ResultBean, not a list, so getResult returns either one profile or null.
     */
    private ResultBean result;

    public boolean isIsSuccess() {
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

    /**
     * Every value except WalletUserId is a String kept as given. StdCode and MobileNo are stored
     * apart and are not joined or validated here.
     */
    public static class ResultBean {

        /**
         * An int here, while the request classes in this package use long for WalletUserId.
         * Passing this value to them widens it with no loss.
         */
        private int WalletUserId;
        private String FirstName;
        private String LastName;
        private String StdCode;
        private String MobileNo;
        private String EmailId;
        private String Otp;
        private String QrCode;
        /**
         * The balance is text, so a value such as "25.5" must be parsed before any arithmetic or
         * comparison.
         */
        private String CurrentBalance;
        /**
         * PrivateKey and PublicKey are ordinary Strings with no format checks. Each getter returns
         * exactly what its setter received.
         */
        private String PrivateKey;
        private String PublicKey;
        private String ProfileImage;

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
    }
}
