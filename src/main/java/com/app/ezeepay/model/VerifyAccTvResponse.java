/*
 * Holds the account check reply: an outcome flag, a message and a Result with the account name.
 * There is no status code field, so the outcome rests on isIsSuccess().
 */
package com.app.ezeepay.model;

/**
 * Reply to an account verification: the name on the account.
 */
public class VerifyAccTvResponse {

    private boolean isSuccess;
    private String message;
    private Result result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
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
