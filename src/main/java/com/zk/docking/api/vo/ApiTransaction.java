/*
 * Access-event view for the API. createTransaction copies an AccTransaction's text fields one to
 * one, fills devName from the device alias, and turns the event time into a yyyy-MM-dd HH:mm:ss
 * string, so each field of the view is plain text.
 */
package com.zk.docking.api.vo;

import com.zk.acc.entity.AccTransaction;

import java.text.SimpleDateFormat;

public class ApiTransaction {

	//事件时间：yyyy-MM-dd HH:mm:ss
	private String eventTime;

	//区域名称
	private String areaName;

	//设备名称
	private String devName;

	//设备序列号
	private String devSn;

	//事件点名称
	private String eventPointName;

	//事件名称
	private String eventName;

	//卡号
	private String cardNo;

	//读卡器名称
	private String readerName;

	//验证方式
	private String verifyModeName;

	//人员编号
	private String pin;

	public ApiTransaction() {}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public String getEventPointName() {
		return eventPointName;
	}

	public void setEventPointName(String eventPointName) {
		this.eventPointName = eventPointName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public String getVerifyModeName() {
		return verifyModeName;
	}

	public void setVerifyModeName(String verifyModeName) {
		this.verifyModeName = verifyModeName;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	/**
	 * Returns null for a null transaction; the view holds the entity's values at the time of the
	 * call, so later setter calls on the entity don't reach it.
	 */
	public static ApiTransaction createTransaction(AccTransaction accTransaction) {
		ApiTransaction apiTransaction = null;
		if(null!=accTransaction) {
			apiTransaction = new ApiTransaction();
			// Only a present time is formatted; otherwise eventTime stays null. HH is the 24-hour
			// clock, so an event at 3:07:09 pm ends in "15:07:09". A fresh SimpleDateFormat per
			// call keeps this non-thread-safe formatter from being shared.
			if(null!=accTransaction.getEventTime())
				apiTransaction.setEventTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(accTransaction.getEventTime()));
			apiTransaction.setAreaName(accTransaction.getAreaName());
			// devName is taken from the device alias, not from a separate name field.
			apiTransaction.setDevName(accTransaction.getDevAlias());
			apiTransaction.setDevSn(accTransaction.getDevSn());
			apiTransaction.setEventPointName(accTransaction.getEventPointName());
			apiTransaction.setEventName(accTransaction.getEventName());
			apiTransaction.setCardNo(accTransaction.getCardNo());
			apiTransaction.setReaderName(accTransaction.getReaderName());
			apiTransaction.setVerifyModeName(accTransaction.getVerifyModeName());
			apiTransaction.setPin(accTransaction.getPin());
		}
		return apiTransaction;
	}
}
