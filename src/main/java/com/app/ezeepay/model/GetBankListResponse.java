package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the banks that money can be transferred to.
 */
public class GetBankListResponse {

    private boolean isSuccess;
    private String message;
    /**
     * There is no status field here, so isSuccess alone reports the outcome.
     */
    private List<ResultItem> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultItem> getResult() {
        return result;
    }

    /**
     * IsAdditional marks a bank that needs no mobile number.
     */
    public static class ResultItem {

        private String BankName;
        private String BankCode;
        /**
         * Read through isAdditional(); false when the reply omits the key.
         */
        private boolean IsAdditional;

        public String getBankName() {
            return BankName;
        }

        /**
         * Only the bank name can be rewritten after parsing.
         */
        public void setBankName(String bankName) {
            this.BankName = bankName;
        }

        public String getBankCode() {
            return BankCode;
        }

        public boolean isAdditional() {
            return IsAdditional;
        }
    }
}
