/*
 * Represents a bank-transfer reply that Gson can fill from JSON keys and that Android can pass
 * between components as a Parcelable. The outer object holds result, message, success flag and
 * status; the nested Result holds the transfer details. Each class writes its fields in
 * writeToParcel and reads them back in its Parcel constructor, so the two must keep the same order
 * and types, or later fields read the wrong bytes.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransferToBankResponse implements Parcelable{

	@SerializedName("result")
	private Result result;

	@SerializedName("message")
	private String message;

	@SerializedName("isSuccess")
	private boolean isSuccess;

	@SerializedName("status")
	private int status;

	/**
	 * Reads in the same order writeToParcel writes: result, message, the flag as one byte, then
	 * status. A written byte of 1 reads back as true and 0 as false, since any nonzero byte counts
	 * as true.
	 */
	public TransferToBankResponse(Parcel in) {
		// Passes Result's class loader so the nested Parcelable class can be found while
		// unmarshalling.
		result = in.readParcelable(Result.class.getClassLoader());
		message = in.readString();
		isSuccess = in.readByte() != 0;
		status = in.readInt();
	}

	/**
	 * Required by the Parcelable contract; Android calls createFromParcel to rebuild each instance
	 * and newArray to make typed arrays.
	 */
	public static final Creator<TransferToBankResponse> CREATOR = new Creator<TransferToBankResponse>() {
		@Override
		public TransferToBankResponse createFromParcel(Parcel in) {
			return new TransferToBankResponse(in);
		}

		@Override
		public TransferToBankResponse[] newArray(int size) {
			return new TransferToBankResponse[size];
		}
	};

	public void setResult(Result result){
		this.result = result;
	}

	public Result getResult(){
		return result;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setIsSuccess(boolean isSuccess){
		this.isSuccess = isSuccess;
	}

	public boolean isIsSuccess(){
		return isSuccess;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"TransferToBankResponse{" +
			"result = '" + result + '\'' + 
			",message = '" + message + '\'' + 
			",isSuccess = '" + isSuccess + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(result, flags);
		dest.writeString(message);
		dest.writeByte((byte) (isSuccess ? 1 : 0));
		dest.writeInt(status);
	}

	public static class Result implements Parcelable{

		@SerializedName("DestBankCode")
		private String destBankCode;

		/**
		 * A double here, whereas TransferToBankReq sends Amount as a String.
		 */
		@SerializedName("Amount")
		private double amount;
		/**
		 * Public and without SerializedName, so Gson matches it by the field name CurrentBalance
		 * itself.
		 */
		public String CurrentBalance;
		@SerializedName("TrackingNum")
		private String trackingNum;

		@SerializedName("TransactionDate")
		private String transactionDate;

		@SerializedName("DestAcctNumber")
		private String destAcctNumber;

		/**
		 * Reads six values in the exact order writeToParcel writes them, with CurrentBalance last;
		 * adding a field means adding it at the same position in both methods.
		 */
		protected Result(Parcel in) {
			destAcctNumber = in.readString();
			destBankCode = in.readString();
			amount = in.readDouble();
			trackingNum = in.readString();
			transactionDate = in.readString();
			CurrentBalance = in.readString();
		}

		public String getCurrentBalance() {
			return CurrentBalance;
		}

		public void setCurrentBalance(String currentBalance) {
			CurrentBalance = currentBalance;
		}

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

		public void setDestAcctNumber(String destAcctNumber){
			this.destAcctNumber = destAcctNumber;
		}

		public String getDestAcctNumber(){
			return destAcctNumber;
		}

		public void setDestBankCode(String destBankCode){
			this.destBankCode = destBankCode;
		}

		public String getDestBankCode(){
			return destBankCode;
		}

		public void setAmount(double amount){
			this.amount = amount;
		}

		public double getAmount(){
			return amount;
		}

		public void setTrackingNum(String trackingNum){
			this.trackingNum = trackingNum;
		}

		public String getTrackingNum(){
			return trackingNum;
		}

		public void setTransactionDate(String transactionDate){
			this.transactionDate = transactionDate;
		}

		public String getTransactionDate(){
			return transactionDate;
		}

		/**
		 * Prints five fields; CurrentBalance is not included.
		 */
		@Override
		public String toString(){
			return 
				"Result{" +
				"destAcctNumber = '" + destAcctNumber + '\'' + 
				",destBankCode = '" + destBankCode + '\'' + 
				",amount = '" + amount + '\'' + 
				",trackingNum = '" + trackingNum + '\'' + 
				",transactionDate = '" + transactionDate + '\'' + 
				"}";
			}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(destAcctNumber);
			dest.writeString(destBankCode);
			dest.writeDouble(amount);
			dest.writeString(trackingNum);
			dest.writeString(transactionDate);
			dest.writeString(CurrentBalance);
		}
	}
}
