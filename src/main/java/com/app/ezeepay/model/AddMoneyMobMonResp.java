/*
 * Holds the decrypted reply to a mobile-money or wallet payment. Its nested Result carries the
 * provider's answer and can be flattened into a Parcel and rebuilt from one, so it can be passed
 * to another screen.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a mobile-money or wallet payment. Status 200 is done, 300 is pending.
 */
public class AddMoneyMobMonResp {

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

    public Result getResult() {
        return result;
    }

    /**
     * The provider's answer, whose StatusCode is a number in a String. Parcelable, as it is passed
     * to the success screen under the "keyPaymentSuccessData" extra.
     */
    public static class Result implements Parcelable {

        private String CurrentBalance;
        private String Message;
        private String StatusCode;
        private String Amount;
        private String MobileNo;
        private String TransactionId;
        private String TransactionDate;

        /**
         * Reads the seven strings in exactly the order writeToParcel writes them. If either side
         * is reordered, values land in the wrong fields; for example, Message would be read into
         * CurrentBalance.
         */
        protected Result(Parcel in) {
            CurrentBalance = in.readString();
            Message = in.readString();
            StatusCode = in.readString();
            Amount = in.readString();
            MobileNo = in.readString();
            TransactionId = in.readString();
            TransactionDate = in.readString();
        }

        /**
         * Android rebuilds a Parcelable through its public static CREATOR field, and
         * createFromParcel hands the parcel to the protected constructor above.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public String getMessage() {
            return Message;
        }

        public String getStatusCode() {
            return StatusCode;
        }

        public String getAmount() {
            return Amount;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public String getTransactionId() {
            return TransactionId;
        }

        public String getTranasctionDate() {
            return TransactionDate;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the Result holds only strings and no file descriptors.
            return 0;
        }

        /**
         * The write order is the contract with the constructor: CurrentBalance, Message,
         * StatusCode, Amount, MobileNo, TransactionId, TransactionDate.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(CurrentBalance);
            dest.writeString(Message);
            dest.writeString(StatusCode);
            dest.writeString(Amount);
            dest.writeString(MobileNo);
            dest.writeString(TransactionId);
            dest.writeString(TransactionDate);
        }
    }
}
