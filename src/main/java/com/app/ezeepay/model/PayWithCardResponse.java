package com.app.ezeepay.model;

/**
 * Reply to a card payment: the URL of the card page to open.
 */
public class PayWithCardResponse {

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

        /**
         * Null if absent, and result may be null too, so check both before opening the card page.
         */
        private String Url;

        public String getUrl() {
            return Url;
        }
    }
}
