/*
 * Carries the reply for redeem points history: a success flag, a message and a status, plus a
 * ResultBean holding both a list of HistoryBean rows and a MyPointResponse summary. To reach a
 * row, a caller goes through getResult, then getRedeemPointsHistories, then the list. Either level
 * can be null if the reply left it out, so each needs a check. Amounts, points and dates are all
 * Strings.
 */
package com.app.ezeepay.model;

import java.util.ArrayList;

public class RedeemPointsHitoryResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private ResultBean result;

    /**
     * Unlike the sibling responses, the accessors here are isSuccess and setSuccess, so code
     * written against isIsSuccess will not compile against this class.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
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

    public static class ResultBean {
        /**
         * The field is typed as ArrayList rather than List, so the setter must be passed an
         * ArrayList or a subclass of it. A plain List from elsewhere has to be copied into one
         * first.
         */
        private ArrayList<HistoryBean> redeemPointsHistories;

        public ArrayList<HistoryBean> getRedeemPointsHistories() {
            return redeemPointsHistories;
        }

        public void setRedeemPointsHistories(ArrayList<HistoryBean> redeemPointsHistories) {
            this.redeemPointsHistories = redeemPointsHistories;
        }

        /**
         * This field sits after the list's accessors but belongs to the same ResultBean, so one
         * result carries both the history and the point summary.
         */
        private MyPointResponse mypointsResponse;

        public MyPointResponse getMypointsResponse() {
            return mypointsResponse;
        }

        public void setMypointsResponse(MyPointResponse mypointsResponse) {
            this.mypointsResponse = mypointsResponse;
        }
    }

    public static class HistoryBean {

        private String CreatedDate;
        /**
         * WalletUserId is an int here, while RedeemPointsRequest uses a long.
         */
        private int WalletUserId;
        private String TransactionType;
        private String RedeemAmount;


        public int getWalletUserId() {
            return WalletUserId;
        }

        public void setWalletUserId(int walletUserId) {
            WalletUserId = walletUserId;
        }

        public String getRedeemAmount() {
            return RedeemAmount;
        }

        public void setRedeemAmount(String redeemAmount) {
            RedeemAmount = redeemAmount;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String createdDate) {
            CreatedDate = createdDate;
        }

        public String getTransactionType() {
            return TransactionType;
        }

        public void setTransactionType(String transactionType) {
            TransactionType = transactionType;
        }

    }

    public static class MyPointResponse {

        /**
         * All five summary values are text. Comparing RedeemablePoints with MinimumRedeemable
         * needs both parsed to numbers first, because string comparison puts "9" after "10".
         */
        private String EarnedPoints;

        private String EarnedAmount;

        private String RedeemablePoints;

        private String RedeemableAmount;

        private String MinimumRedeemable;

        public String getEarnedPoints() {
            return EarnedPoints;
        }

        public void setEarnedPoints(String earnedPoints) {
            EarnedPoints = earnedPoints;
        }

        public String getEarnedAmount() {
            return EarnedAmount;
        }

        public void setEarnedAmount(String earnedAmount) {
            EarnedAmount = earnedAmount;
        }

        public String getRedeemablePoints() {
            return RedeemablePoints;
        }

        public void setRedeemablePoints(String redeemablePoints) {
            RedeemablePoints = redeemablePoints;
        }

        public String getRedeemableAmount() {
            return RedeemableAmount;
        }

        public void setRedeemableAmount(String redeemableAmount) {
            RedeemableAmount = redeemableAmount;
        }

        public String getMinimumRedeemable() {
            return MinimumRedeemable;
        }

        public void setMinimumRedeemable(String minimumRedeemable) {
            MinimumRedeemable = minimumRedeemable;
        }
    }


}
