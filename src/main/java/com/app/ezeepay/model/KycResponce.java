/*
 * Holds the KYC reply: an outcome flag, a message, a status code and a Result. The Result has two
 * image values, an int document status and an int wallet user id.
 */
package com.app.ezeepay.model;

/**
 * Reply with the user's KYC documents and their review status.
 */
public class KycResponce {

    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    public boolean isSuccess() {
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

        private String IdProofImage;
        private String CardImage;
        /**
         * Reads 0 when never set, so an unset status cannot be told apart from a real status of 0.
         */
        private int DocumentStatus;
        private int WalletUserId;

        public String getIdProofImage() {
            return IdProofImage;
        }

        public String getCardImage() {
            return CardImage;
        }

        public int getDocumentStatus() {
            return DocumentStatus;
        }

        public int getWalletUserId() {
            return WalletUserId;
        }
    }
}
