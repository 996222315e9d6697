package com.app.ezeepay.model;

/**
 * Reply telling whether the user has made a first transaction.
 */
public class IsFirstTransactionResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * False when the key is absent; result itself is null if the reply omits it.
         */
        private boolean IsFirstTransaction;

        public boolean isIsFirstTransaction() {
            return IsFirstTransaction;
        }
    }
}
