/*
 * Holds a bank-transfer request whose fields carry Gson SerializedName annotations, so the JSON
 * keys come from the annotation strings rather than the Java names. For example, the field amount
 * is written and read under the key Amount, and destAcctNumber under DestAcctNumber. Getters and
 * setters only store and return values.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class TransferToBankReq{

	@SerializedName("ISDCode")
	private String ISDCode;

	@SerializedName("MobileNo")
	private String MobileNo;

	/**
	 * A primitive boolean, so it is false unless setAdditional(true) is called.
	 */
	@SerializedName("IsAdditional")
	private boolean IsAdditional;

	@SerializedName("DestAcctNumber")
	private String destAcctNumber;

	@SerializedName("ServiceTransId")
	private String serviceTransId;

	@SerializedName("DestBankCode")
	private String destBankCode;

	@SerializedName("Amount")
	private String amount;

	@SerializedName("DestAcctName")
	private String destAcctName;

	@SerializedName("SrcAcctNumber")
	private String srcAcctNumber;

	@SerializedName("SrcAcctName")
	private String srcAcctName;

	/**
	 * Serialized under the key Password like the other fields, but left out of toString.
	 */
	@SerializedName("Password")
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getISDCode() {
		return ISDCode;
	}

	public void setISDCode(String ISDCode) {
		this.ISDCode = ISDCode;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public boolean isAdditional() {
		return IsAdditional;
	}

	public void setAdditional(boolean additional) {
		IsAdditional = additional;
	}

	public void setDestAcctNumber(String destAcctNumber){
		this.destAcctNumber = destAcctNumber;
	}

	public String getDestAcctNumber(){
		return destAcctNumber;
	}

	public void setServiceTransId(String serviceTransId){
		this.serviceTransId = serviceTransId;
	}

	public String getServiceTransId(){
		return serviceTransId;
	}

	public void setDestBankCode(String destBankCode){
		this.destBankCode = destBankCode;
	}

	public String getDestBankCode(){
		return destBankCode;
	}

	public void setAmount(String amount){
		this.amount = amount;
	}

	public String getAmount(){
		return amount;
	}

	public void setDestAcctName(String destAcctName){
		this.destAcctName = destAcctName;
	}

	public String getDestAcctName(){
		return destAcctName;
	}

	public void setSrcAcctNumber(String srcAcctNumber){
		this.srcAcctNumber = srcAcctNumber;
	}

	public String getSrcAcctNumber(){
		return srcAcctNumber;
	}

	public void setSrcAcctName(String srcAcctName){
		this.srcAcctName = srcAcctName;
	}

	public String getSrcAcctName(){
		return srcAcctName;
	}

	/**
	 * Lists seven fields: the destination, service id, amount and source values. ISDCode,
	 * MobileNo, IsAdditional and password are not included, so they never appear in this string.
	 */
	@Override
 	public String toString(){
		return 
			"TransferToBankReq{" +
			"destAcctNumber = '" + destAcctNumber + '\'' + 
			",serviceTransId = '" + serviceTransId + '\'' + 
			",destBankCode = '" + destBankCode + '\'' + 
			",amount = '" + amount + '\'' + 
			",destAcctName = '" + destAcctName + '\'' + 
			",srcAcctNumber = '" + srcAcctNumber + '\'' + 
			",srcAcctName = '" + srcAcctName + '\'' + 
			"}";
		}
}
