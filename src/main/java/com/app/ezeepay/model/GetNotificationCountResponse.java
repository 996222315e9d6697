/*
 * Holds the unread-notification reply: an outcome flag, a status code and a Result with the count
 * as an int.
 */
package com.app.ezeepay.model;

/**
 * Reply with the number of unread notifications.
 */
public class GetNotificationCountResponse {

    private boolean isSuccess;
    private int status;
    private Result result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Reads 0 when never set, the same as no unread messages.
         */
        private int UnReadMessage;

        public int getUnReadMessage() {
            return UnReadMessage;
        }
    }
}
