/*
 * Carries a list reply: a success flag, a message, a numeric status and a list of ResultBean
 * entries. Each entry describes one receiver with ids, name, mobile number, image values, service
 * name, total amount, code fields and a wallet service id. The class only stores what it is given
 * and adds no logic.
 */
package com.app.ezeepay.model;

import java.util.List;

public class RecentReceiverResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    /**
     * The list is stored and returned by reference, not copied, so changes made through getResult
     * show up in this response. It stays null until setResult is called, so check for null before
     * iterating.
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

    public static class ResultBean {

        /**
         * SenderId and ReceiverId are int here, while RecentReceiverRequest holds its SenderId as
         * a long. Moving an id from this bean into a request widens it, and moving one the other
         * way needs an explicit cast.
         */
        private int SenderId;
        private int ReceiverId;
        private String Name;
        private String MobileNo;
        private String ProfileImage;
        private String ServiceName;
        /**
         * TotalAmount is text, so sums or comparisons need it parsed first.
         */
        private String TotalAmount;
        private String StdCode;
        private String ImageUrl;
        private String AccountNo;
        private String BankCode;
        /**
         * WalletServiceId stays 0 when it is absent, like the two int ids.
         */
        private int WalletServiceId;

        public int getWalletServiceId() {
            return WalletServiceId;
        }

        public void setWalletServiceId(int walletServiceId) {
            WalletServiceId = walletServiceId;
        }

        public int getSenderId() {
            return SenderId;
        }

        public void setSenderId(int senderId) {
            SenderId = senderId;
        }

        public int getReceiverId() {
            return ReceiverId;
        }

        public void setReceiverId(int receiverId) {
            ReceiverId = receiverId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String profileImage) {
            ProfileImage = profileImage;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getStdCode() {
            return StdCode;
        }

        public void setStdCode(String stdCode) {
            StdCode = stdCode;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getAccountNo() {
            return AccountNo;
        }

        public void setAccountNo(String accountNo) {
            AccountNo = accountNo;
        }

        public String getBankCode() {
            return BankCode;
        }

        public void setBankCode(String bankCode) {
            BankCode = bankCode;
        }
    }
}
