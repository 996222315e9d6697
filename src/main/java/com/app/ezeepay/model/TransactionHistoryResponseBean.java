/*
 * Models a paged transaction-history reply as three nested levels: the outer envelope with success
 * flag, message and status, a ResultItem with an int key and the list of entries, and one
 * TransactionListBean per entry. Data goes in through setters and comes back out through getters;
 * no method transforms or checks anything. Amounts and the date are Strings, so any arithmetic,
 * date sorting or formatting is left to callers. The paging counts sit on each entry rather than
 * on ResultItem.
 */
package com.app.ezeepay.model;

import java.util.List;

public class TransactionHistoryResponseBean {

    /**
     * Read through isIsSuccess(), a name that differs from the isSuccess() used by SignUpRespo.
     */
    private boolean isSuccess;
    private String message;
    private int status;
    /**
     * Null until setResult is called; a caller reaching the list must check both this and
     * getTransactionList for null.
     */
    private ResultItem result;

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

    public ResultItem getResult() {
        return result;
    }

    public void setResult(ResultItem result) {
        this.result = result;
    }

    public static class ResultItem {
        private int RstKey;
        /**
         * The list reference is stored and returned as given, with no copy, so changes made
         * through getTransactionList also change this object.
         */
        private List<TransactionListBean> TransactionList;

        public int getRstKey() {
            return RstKey;
        }

        public void setRstKey(int RstKey) {
            this.RstKey = RstKey;
        }

        public List<TransactionListBean> getTransactionList() {
            return TransactionList;
        }

        public void setTransactionList(List<TransactionListBean> TransactionList) {
            this.TransactionList = TransactionList;
        }

        /**
         * One history row, with ids, parties, amounts, paging figures and display text in a single
         * flat object.
         */
        public static class TransactionListBean {
            private int Id;
            private String WalletTransactionId;
            private String ServiceName;
            /**
             * receiverId and senderId start lower-case, unlike the other fields, so any name-based
             * mapping sees them in exactly that case.
             */
            private int receiverId;
            private int senderId;
            /**
             * TransactionType is a String while TransactionCode and TransactionTypeInfo are ints;
             * the three are separate fields and none is derived from another.
             */
            private String TransactionType;
            private int TransactionCode;
            private String Comments;
            private String BankTransactionId;
            private String CreatedDate;
            /**
             * An int status code; this class gives its values no named meaning.
             */
            private int TransactionStatus;
            /**
             * TransactionAmount, TotalAmount and CommisionAmount are all Strings, so no sum or
             * difference between them is computed or checked here.
             */
            private String TransactionAmount;
            private String TotalAmount;
            private String CommisionAmount;
            private String FromMobileNo;
            private String ToMobileNo;
            private String AccountNo;
            private int DataType;
            /**
             * TotalCount and Pagesize are stored on every entry, so reading them needs a non-empty
             * list; an empty TransactionList leaves no row to take them from.
             */
            private int TotalCount;
            private int Pagesize;
            private int TransactionTypeInfo;
            /**
             * Text stored as received; no formatting is applied here.
             */
            private String DisplayContent;
            private String Location;
            private String StoreName;
            /**
             * A label string per row, set independently of the other fields.
             */
            private String RowLabel;

            public String getLocation() {
                return Location;
            }

            public void setLocation(String location) {
                Location = location;
            }

            public String getStoreName() {
                return StoreName;
            }

            public void setStoreName(String storeName) {
                StoreName = storeName;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getRowLabel() {
                return RowLabel;
            }

            public void setRowLabel(String rowLabel) {
                RowLabel = rowLabel;
            }

            public String getWalletTransactionId() {
                return WalletTransactionId;
            }

            public void setWalletTransactionId(String WalletTransactionId) {
                this.WalletTransactionId = WalletTransactionId;
            }

            public String getServiceName() {
                return ServiceName;
            }

            public void setServiceName(String ServiceName) {
                this.ServiceName = ServiceName;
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

            public String getTotalAmount() {
                return TotalAmount;
            }

            public void setTotalAmount(String TotalAmount) {
                this.TotalAmount = TotalAmount;
            }

            public String getCommisionAmount() {
                return CommisionAmount;
            }

            public void setCommisionAmount(String CommisionAmount) {
                this.CommisionAmount = CommisionAmount;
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

            public String getAccountNo() {
                return AccountNo;
            }

            public void setAccountNo(String AccountNo) {
                this.AccountNo = AccountNo;
            }

            public int getDataType() {
                return DataType;
            }

            public void setDataType(int DataType) {
                this.DataType = DataType;
            }

            public int getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(int TotalCount) {
                this.TotalCount = TotalCount;
            }

            public int getPagesize() {
                return Pagesize;
            }

            public void setPagesize(int Pagesize) {
                this.Pagesize = Pagesize;
            }

            public int getTransactionTypeInfo() {
                return TransactionTypeInfo;
            }

            public void setTransactionTypeInfo(int TransactionTypeInfo) {
                this.TransactionTypeInfo = TransactionTypeInfo;
            }

            public String getDisplayContent() {
                return DisplayContent;
            }

            public void setDisplayContent(String DisplayContent) {
                this.DisplayContent = DisplayContent;
            }
        }
    }
}
