/*
 * Holds a balance reply: an outcome flag and a result whose balance is a String, so callers must
 * parse it before doing any arithmetic.
 */
package com.app.ezeepay.model;

/**
 * Reply with the wallet balance.
 */
public class GetCurrentAmountResponseBean {

    private boolean isSuccess;
    private Result result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String CurrentBalance;

        public String getCurrentBalance() {
            return CurrentBalance;
        }
    }
}
