/*
 * Carries a list of commission settings along with a success flag, a message and a status. The
 * four outer fields have their JSON keys fixed by @SerializedName, so Gson maps them whatever
 * naming policy is set. Each ResultItem pairs a wallet service, a service, a category, a bank code
 * and a merchant id with three charge values held as doubles.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceCommissionResponse
{

	@SerializedName("result")
	private List<ResultItem> result;

	@SerializedName("message")
	private String message;

	@SerializedName("isSuccess")
	private boolean isSuccess;

	@SerializedName("status")
	private int status;

	public void setResult(List<ResultItem> result)
	{
		this.result = result;
	}

	public List<ResultItem> getResult()
	{
		return result;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public void setIsSuccess(boolean isSuccess)
	{
		this.isSuccess = isSuccess;
	}

	public boolean isIsSuccess()
	{
		return isSuccess;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * Every value is wrapped in quotes, the boolean and int included. A null list prints as null.
	 * Otherwise each ResultItem prints as Object's default class name and hash, because ResultItem
	 * does not override toString.
	 */
	@Override
	public String toString()
	{
		return
				"ServiceCommissionResponse{" +
						"result = '" + result + '\'' +
						",message = '" + message + '\'' +
						",isSuccess = '" + isSuccess + '\'' +
						",status = '" + status + '\'' +
						"}";
	}

	public static class ResultItem
	{

		private double BenchmarkCharges;

		/**
		 * The ids here are int, while some request classes carry ids as long.
		 */
		private int ServiceCategoryId;

		private double Percentage;

		private int WalletServiceId;

		private String WalletServiceName;

		private int ServiceId;

		private String ServiceName;

		private String BankCode;

		private double FlatCharges;

		private int MerchantId;

		public double getFlatCharges() {
			return FlatCharges;
		}

		public void setFlatCharges(double flatCharges) {
			FlatCharges = flatCharges;
		}

		public double getBenchmarkCharges() {
			return BenchmarkCharges;
		}

		public void setBenchmarkCharges(double benchmarkCharges) {
			BenchmarkCharges = benchmarkCharges;
		}

		public int getServiceCategoryId() {
			return ServiceCategoryId;
		}

		public void setServiceCategoryId(int serviceCategoryId) {
			ServiceCategoryId = serviceCategoryId;
		}

		public double getPercentage() {
			return Percentage;
		}

		public void setPercentage(double percentage) {
			Percentage = percentage;
		}

		public int getWalletServiceId() {
			return WalletServiceId;
		}

		public void setWalletServiceId(int walletServiceId) {
			WalletServiceId = walletServiceId;
		}

		public String getWalletServiceName() {
			return WalletServiceName;
		}

		public void setWalletServiceName(String walletServiceName) {
			WalletServiceName = walletServiceName;
		}

		public int getServiceId() {
			return ServiceId;
		}

		public void setServiceId(int serviceId) {
			ServiceId = serviceId;
		}

		public String getServiceName() {
			return ServiceName;
		}

		public void setServiceName(String serviceName) {
			ServiceName = serviceName;
		}

		public String getBankCode() {
			return BankCode;
		}

		public void setBankCode(String bankCode) {
			BankCode = bankCode;
		}

		public int getMerchantId() {
			return MerchantId;
		}

		public void setMerchantId(int merchantId) {
			MerchantId = merchantId;
		}
	}
}
