/*
 * Models the reply to a download in three levels. The outer envelope holds a success flag, a
 * message, an int status and a result. ResultBean has its own boolean Status, a file URL, a wallet
 * user id and a list of report rows, and each ReportDataBean describes one wallet transaction. A
 * caller reads down the chain through getResult, then getReportData, then each row, and any level
 * may be null if it was never filled. The outer isSuccess and status and the inner Status are
 * separate fields that nothing here keeps in agreement.
 */
package com.app.ezeepay.model;

import java.util.List;

public class DownloadResponseModel {

    /**
     * The field is named isSuccess, so its getter gains a second prefix and becomes isIsSuccess.
     */
    private boolean isSuccess;
    private String message;
    /**
     * An int status code, distinct from ResultBean's boolean Status.
     */
    private int status;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Result payload; null until setResult is called, after which getResult returns that same
     * object.
     */
    public static class ResultBean {

        private boolean Status;
        private String FileUrl;
        /**
         * An int here, whereas the request classes hold WalletUserId as a long.
         */
        private int WalletUserId;
        /**
         * Holds whatever list setReportData receives and returns it as is. Both an empty list and
         * null pass through, and calling size() on a null list throws NullPointerException, so
         * callers need to check for null first.
         */
        private List<ReportDataBean> ReportData;

        public boolean isStatus() {
            return Status;
        }

        public void setStatus(boolean Status) {
            this.Status = Status;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }

        public int getWalletUserId() {
            return WalletUserId;
        }

        public void setWalletUserId(int WalletUserId) {
            this.WalletUserId = WalletUserId;
        }

        public List<ReportDataBean> getReportData() {
            return ReportData;
        }

        public void setReportData(List<ReportDataBean> ReportData) {
            this.ReportData = ReportData;
        }

        /**
         * One report row per wallet transaction. Identifiers and codes are ints that default to 0.
         * The type, date and amount are text, so a date string or an amount such as "100.00"
         * passes through without parsing.
         */
        public static class ReportDataBean {

            private int senderId;
            private int receiverId;
            private int WalletTransactionId;
            private String ServiceName;
            /**
             * Text here, whereas DownloadRequestModel sends its TransactionType as an int.
             */
            private String TransactionType;
            /**
             * An int code alongside the text TransactionType; the class does not link the two.
             */
            private int TransactionCode;
            private String Comments;
            private String BankTransactionId;
            private String CreatedDate;
            /**
             * Defaults to 0 when absent, so an unset status reads the same as a status of 0.
             */
            private int TransactionStatus;
            private String TransactionAmount;
            private String FromMobileNo;
            private String ToMobileNo;

            public int getWalletTransactionId() {
                return WalletTransactionId;
            }

            public void setWalletTransactionId(int walletTransactionId) {
                WalletTransactionId = walletTransactionId;
            }

            public String getServiceName() {
                return ServiceName;
            }

            public void setServiceName(String serviceName) {
                ServiceName = serviceName;
            }

            public int getReceiverId() {
                return receiverId;
            }

            public void setReceiverId(int receiverId) {
                this.receiverId = receiverId;
            }

            public int getSenderId() {
                return senderId;
            }

            public void setSenderId(int senderId) {
                this.senderId = senderId;
            }

            public String getTransactionType() {
                return TransactionType;
            }

            public void setTransactionType(String TransactionType) {
                this.TransactionType = TransactionType;
            }

            public int getTransactionCode() {
                return TransactionCode;
            }

            public void setTransactionCode(int TransactionCode) {
                this.TransactionCode = TransactionCode;
            }

            public String getComments() {
                return Comments;
            }

            public void setComments(String Comments) {
                this.Comments = Comments;
            }

            public String getBankTransactionId() {
                return BankTransactionId;
            }

            public void setBankTransactionId(String BankTransactionId) {
                this.BankTransactionId = BankTransactionId;
            }

            public String getCreatedDate() {
                return CreatedDate;
            }

            public void setCreatedDate(String CreatedDate) {
                this.CreatedDate = CreatedDate;
            }

            public int getTransactionStatus() {
                return TransactionStatus;
            }

            public void setTransactionStatus(int TransactionStatus) {
                this.TransactionStatus = TransactionStatus;
            }

            public String getTransactionAmount() {
                return TransactionAmount;
            }

            public void setTransactionAmount(String TransactionAmount) {
                this.TransactionAmount = TransactionAmount;
            }

            public String getFromMobileNo() {
                return FromMobileNo;
            }

            public void setFromMobileNo(String FromMobileNo) {
                this.FromMobileNo = FromMobileNo;
            }

            public String getToMobileNo() {
                return ToMobileNo;
            }

            public void setToMobileNo(String ToMobileNo) {
                this.ToMobileNo = ToMobileNo;
            }
        }
    }
}
