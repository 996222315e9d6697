package com.app.ezeepay.model;

/**
 * Reply to the temporary token request (plain JSON): the device token and the key pair.
 */
public class TempTokenResponseBean {

    /**
     * There is no status field, so isSuccess is the only outcome flag; it is false when absent.
     */
    private boolean isSuccess;
    private String message;
    private Result result;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * The token and both keys are strings and are null if the reply omits them.
         */
        private String Token;
        private String PublicKey;
        private String PrivateKey;

        public String getToken() {
            return Token;
        }

        public String getPublicKey() {
            return PublicKey;
        }

        public String getPrivateKey() {
            return PrivateKey;
        }
    }
}
