/*
 * Holds the account lookup reply: an outcome flag, a message, a status code and a Result with the
 * name on the account. getResult() is null when unset, so check it before reading the name.
 */
package com.app.ezeepay.model;

/**
 * Reply with the name on a looked-up account.
 */
public class LookUpResponse {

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

        private String AccountName;

        public String getAccountName() {
            return AccountName;
        }
    }
}
