/*
 * An outcome envelope (flag, message, int status) around a ResultEntity with transaction id,
 * message, status code, balance, date, target number and amount. It can be filled by setters and
 * also passed between Android components as a Parcelable. The outer class writes its four fields
 * to a Parcel, and its protected constructor reads them back in the same order. ResultEntity does
 * the same for its seven fields. Android rebuilds each type through its static CREATOR, and the
 * outer read of result reaches ResultEntity.CREATOR through readParcelable.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ManagePaymentRequestResponse implements Parcelable {
    private boolean isSuccess;
    private String message;
    private int status;
    private ManagePaymentRequestResponse.ResultEntity result;

    public boolean isSuccess() {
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

    public ManagePaymentRequestResponse.ResultEntity getResult() {
        return result;
    }

    public void setResult(ManagePaymentRequestResponse.ResultEntity result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        // Zero declares that neither class holds file descriptors in its parcelled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as a single byte, 1 for true and 0 for false. The reading constructor
        // treats any nonzero byte as true.
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeInt(this.status);
        // writeParcelable records the class name ahead of the object's own data and writes a null
        // marker when result is null. A missing result therefore comes back as null instead of
        // failing.
        dest.writeParcelable(this.result, flags);
    }

    public ManagePaymentRequestResponse() {
    }

    /**
     * Reads must mirror writeToParcel exactly: byte, String, int, Parcelable. Adding, removing or
     * reordering a field on one side without the other shifts every later read and yields a
     * corrupted object or an exception.
     */
    protected ManagePaymentRequestResponse(Parcel in) {
        this.isSuccess = in.readByte() != 0;
        this.message = in.readString();
        this.status = in.readInt();
        // The ResultEntity class loader is passed so the class name written by writeParcelable can
        // be resolved. readParcelable then builds the object through ResultEntity.CREATOR.
        this.result = in.readParcelable(ResultEntity.class.getClassLoader());
    }

    /**
     * Android looks up a public static field named exactly CREATOR to rebuild instances. newArray
     * supports typed array creation; for example, newArray(3) returns an array of three null
     * slots.
     */
    public static final Parcelable.Creator<ManagePaymentRequestResponse> CREATOR = new Parcelable.Creator<ManagePaymentRequestResponse>() {
        @Override
        public ManagePaymentRequestResponse createFromParcel(Parcel source) {
            return new ManagePaymentRequestResponse(source);
        }

        @Override
        public ManagePaymentRequestResponse[] newArray(int size) {
            return new ManagePaymentRequestResponse[size];
        }
    };

    public static class ResultEntity implements Parcelable {
        /**
         * TransactionId is a long, while the amount, balance and date are Strings, so any
         * arithmetic or date handling needs parsing by the caller.
         */
        private long TransactionId;
        private String Message;
        private int StatusCode;
        private String CurrentBalance;
        private String TransactionDate;
        private String ToMobileNo;
        private String TransactionAmount;

        public String getTransactionAmount() {
            return TransactionAmount;
        }

        public void setTransactionAmount(String TransactionAmount) {
            this.TransactionAmount = TransactionAmount;
        }

        public long getTransactionId() {
            return TransactionId;
        }

        public void setTransactionId(long TransactionId) {
            this.TransactionId = TransactionId;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public int getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(int StatusCode) {
            this.StatusCode = StatusCode;
        }

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public void setCurrentBalance(String CurrentBalance) {
            this.CurrentBalance = CurrentBalance;
        }

        public String getTransactionDate() {
            return TransactionDate;
        }

        public void setTransactionDate(String TransactionDate) {
            this.TransactionDate = TransactionDate;
        }

        public String getToMobileNo() {
            return ToMobileNo;
        }

        public void setToMobileNo(String ToMobileNo) {
            this.ToMobileNo = ToMobileNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is long, String, int, then four Strings. The reading constructor below
            // repeats it, so the seven fields must change in lockstep on both sides.
            dest.writeLong(this.TransactionId);
            dest.writeString(this.Message);
            dest.writeInt(this.StatusCode);
            dest.writeString(this.CurrentBalance);
            dest.writeString(this.TransactionDate);
            dest.writeString(this.ToMobileNo);
            dest.writeString(this.TransactionAmount);
        }

        /**
         * The only constructor of ResultEntity takes a Parcel, so Java supplies no no-argument
         * one. Being protected, it is reachable from this package, from subclasses and from the
         * enclosing class.
         */
        protected ResultEntity(Parcel in) {
            this.TransactionId = in.readLong();
            this.Message = in.readString();
            this.StatusCode = in.readInt();
            this.CurrentBalance = in.readString();
            this.TransactionDate = in.readString();
            this.ToMobileNo = in.readString();
            this.TransactionAmount = in.readString();
        }

        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel source) {
                return new ResultEntity(source);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };
    }
}
