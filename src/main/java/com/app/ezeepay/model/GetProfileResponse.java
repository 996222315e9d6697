/*
 * Holds the profile reply: an outcome flag, a message, a status code and a Result. The Result
 * carries the user's names and contact details, QR code and image values, balance and earnings as
 * Strings, a wallet id, two document-status fields and an email-verified flag. The class offers
 * only getters, so callers can read these values but have no setter to change them.
 */
package com.app.ezeepay.model;

/**
 * Reply with the signed-in user's profile and balance.
 */
public class GetProfileResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String FirstName;
        private String LastName;
        private String EmailId;
        private String MobileNo;
        private String StdCode;
        private String QrCode;
        private String ProfileImage;
        /**
         * CurrentBalance, EarnedAmount and EarnedPoints are Strings, so parse them before doing
         * any arithmetic.
         */
        private String CurrentBalance;
        private String EarnedAmount;
        private String EarnedPoints;
        private int WalletUserId;
        /**
         * DocumetStatus is an int and DocStatus is a boolean. They are read separately through
         * getDocumetStatus() and isDocStatus(), and this class does not derive either one from the
         * other.
         */
        private int DocumetStatus;
        private boolean DocStatus;
        /**
         * Its getter, isEmailVerified(), drops the Is prefix, and it reads false when never set.
         */
        private boolean IsEmailVerified;

        public String getFirstName() {
            return FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public String getEmailId() {
            return EmailId;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public String getStdCode() {
            return StdCode;
        }

        public String getQrCode() {
            return QrCode;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public String getEarnedAmount() {
            return EarnedAmount;
        }

        public String getEarnedPoints() {
            return EarnedPoints;
        }

        public int getWalletUserId() {
            return WalletUserId;
        }

        public int getDocumetStatus() {
            return DocumetStatus;
        }

        public boolean isDocStatus() {
            return DocStatus;
        }

        public boolean isEmailVerified() {
            return IsEmailVerified;
        }
    }
}
