/*
 * Holds one merchant transaction list reply: an outer envelope with a success flag, message and
 * status code, plus a list of ResultBean rows that each describe one transaction. Both levels are
 * plain mutable holders. Every setter stores its argument as given, and every getter returns the
 * stored reference with no copying, parsing or validation. isSuccess, status and result are set
 * independently, so none of them implies another, and result stays null until setResult is called.
 */
package com.app.ezeepay.model;

import java.util.List;

public class MerchantTransactionResponse {

    /**
     * Under JavaBeans naming, the getter isIsSuccess and the setter setIsSuccess map to a property
     * called isSuccess, which matches this field's name.
     */
    private boolean isSuccess;
    private String message;
    /**
     * Primitive int, so it defaults to 0 when never set, and an unset status cannot be told apart
     * from a real 0.
     */
    private int status;
    /**
     * Holds the very list passed to setResult, not a copy, so later changes to that list show
     * through getResult. It may be null or empty.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One row of the outer result list. Its int fields default to 0 and its object fields to null
     * when never set, so a row built with only some setters called still returns values from every
     * getter.
     */
    public static class ResultBean {

        private int Id;
        private String RowLabel;
        private int WalletTransactionId;
        private String ServiceName;
        private int receiverId;
        private int senderId;
        /**
         * TransactionType is text, while TransactionCode below and TransactionTypeInfo further
         * down are ints. Nothing here ties any of the three to another.
         */
        private String TransactionType;
        private int TransactionCode;
        private String Comments;
        private String BankTransactionId;
        /**
         * Kept as raw text with no date parsing, so any ordering or formatting of rows by date
         * needs a parse by the caller.
         */
        private String CreatedDate;
        /**
         * TransactionStatus belongs to this row and is separate from the outer reply's status
         * field.
         */
        private int TransactionStatus;
        /**
         * The amount fields are Strings kept exactly as given, so "10.50" is neither rounded nor
         * parsed. Compared as Strings, "10" sorts before "9", so numeric work needs a parse first.
         */
        private String TransactionAmount;
        private String TotalAmount;
        /**
         * TotalAmount and CommisionAmount are not derived from TransactionAmount. With
         * TransactionAmount "100" and CommisionAmount "2", TotalAmount stays null rather than
         * "102" unless it is set.
         */
        private String CommisionAmount;
        private String FromMobileNo;
        private String ToMobileNo;
        private String AccountNo;
        private int DataType;
        /**
         * TotalCount and Pagesize are stored in every row. Each row has its own copy, and nothing
         * keeps them equal across rows of the same list.
         */
        private int TotalCount;
        private int Pagesize;
        private int TransactionTypeInfo;
        /**
         * Typed as Object, so it can hold a value of any kind. A reader must check the runtime
         * type before casting, because a wrong cast throws ClassCastException.
         */
        private Object DisplayContent;
        private String StoreName;
        private String Location;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getRowLabel() {
            return RowLabel;
        }

        public void setRowLabel(String RowLabel) {
            this.RowLabel = RowLabel;
        }

        public int getWalletTransactionId() {
            return WalletTransactionId;
        }

        public void setWalletTransactionId(int WalletTransactionId) {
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

        public Object getDisplayContent() {
            return DisplayContent;
        }

        public void setDisplayContent(Object DisplayContent) {
            this.DisplayContent = DisplayContent;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String Location) {
            this.Location = Location;
        }
    }
}
