package com.app.ezeepay.model;

import java.io.Serializable;

/**
 * Reply to a card payment request: the card session that the card web page is opened with.
 */
public class AddMoneyMasterCardResp {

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

    /**
     * Null unless the reply carried a result.
     */
    public Result getResult() {
        return result;
    }

    /**
     * Serializable, as it is passed to the card web page under the "mastercardapidata" extra.
     */
    public static class Result implements Serializable {

        /**
         * Every non-transient field is serialized with the extra. A field added here must also be
         * Serializable, or putting the extra fails.
         */
        private String URL;
        private String SessionId;
        private String Merchant;
        private String InvoiceNumber;

        public String getURL() {
            return URL;
        }

        public String getSessionId() {
            return SessionId;
        }

        public String getMerchant() {
            return Merchant;
        }

        public String getInvoiceNumber() {
            return InvoiceNumber;
        }
    }
}
