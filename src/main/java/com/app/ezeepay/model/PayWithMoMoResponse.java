/*
 * Carries the reply to a payment call: a success flag, a message, a numeric status and a nested
 * Result with the transaction details. Both the outer class and Result implement Serializable, so
 * the whole object can go through Java serialization. If Result did not implement it, writing the
 * outer object would fail with NotSerializableException. The fields are plain holders, read and
 * written only through their accessors.
 */
package com.app.ezeepay.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure. Adding or
 * renaming a field changes that value, and copies serialized before the change will not read back.
 */
public class PayWithMoMoResponse implements Serializable {

    /**
     * The getter for this flag is named isIsSuccess, which keeps both the accessor's is prefix and
     * the field's own is prefix.
     */
    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Result is static, so it can be built without an outer instance and holds no hidden reference
     * to one.
     */
    public static class Result implements Serializable {

        private String Amount;
        private String TransactionDate;
        private String FormatedTransactionDate;
        private String MobileNo;
        private String ToMobileNo;
        /**
         * This Status is separate from the outer status field; the two are set independently and
         * nothing keeps them equal.
         */
        private int Status;
        private String StatusCode;
        private String Message;
        private String TransactionId;
        private String InvoiceNo;
        private String CurrentBalance;
        private String AccountNo;
        /**
         * DocumetStatus (an int) and DocStatus (a boolean) are distinct fields, each with its own
         * accessors.
         */
        private int DocumetStatus;
        private boolean DocStatus;
        private boolean IsEmailVerified;
        private boolean IsCardpaymentForThirdParty;
        private String MessageHotel;
        private int RstKey;

        /**
         * responseString is the one lower-case field in Result, and it has a getter and setter
         * like the rest.
         */
        private String responseString;

        public String getTransactionDate() {
            return TransactionDate;
        }

        public void setTransactionDate(String transactionDate) {
            TransactionDate = transactionDate;
        }

        /**
         * The field is a String but is returned typed as Object, so callers must cast it back to
         * String before using String methods. getToMobileNo below does the same.
         */
        public Object getFormatedTransactionDate() {
            return FormatedTransactionDate;
        }

        public void setFormatedTransactionDate(String formatedTransactionDate) {
            this.FormatedTransactionDate = formatedTransactionDate;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public Object getToMobileNo() {
            return ToMobileNo;
        }

        public void setToMobileNo(String toMobileNo) {
            ToMobileNo = toMobileNo;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }


        public String getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(String statusCode) {
            StatusCode = statusCode;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public String getTransactionId() {
            return TransactionId;
        }

        public void setTransactionId(String transactionId) {
            TransactionId = transactionId;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public void setCurrentBalance(String currentBalance) {
            CurrentBalance = currentBalance;
        }

        public String getAccountNo() {
            return AccountNo;
        }

        public void setAccountNo(String accountNo) {
            AccountNo = accountNo;
        }

        public int getDocumetStatus() {
            return DocumetStatus;
        }

        public void setDocumetStatus(int documetStatus) {
            DocumetStatus = documetStatus;
        }

        public boolean isDocStatus() {
            return DocStatus;
        }

        public void setDocStatus(boolean docStatus) {
            DocStatus = docStatus;
        }

        public boolean isIsEmailVerified() {
            return IsEmailVerified;
        }

        public void setIsEmailVerified(boolean isEmailVerified) {
            IsEmailVerified = isEmailVerified;
        }

        public String getResponseString() {
            return responseString;
        }

        public void setResponseString(String responseString) {
            this.responseString = responseString;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getMessageHotel() {
            return MessageHotel;
        }

        public void setMessageHotel(String messageHotel) {
            MessageHotel = messageHotel;
        }

        public int getRstKey() {
            return RstKey;
        }

        public void setRstKey(int rstKey) {
            RstKey = rstKey;
        }

        public boolean isIsCardpaymentForThirdParty() {
            return IsCardpaymentForThirdParty;
        }

        public void setIsCardpaymentForThirdParty(boolean cardpaymentForThirdParty) {
            IsCardpaymentForThirdParty = cardpaymentForThirdParty;
        }
    }
}
