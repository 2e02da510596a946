/* Stand-in for the access-control platform's person form bean; not part of the docking module. */
package com.zk.pers.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PersPersonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pin;
	private String name;
	private String lastName;
	private String gender;
	private String mobilePhone;
	private String email;
	private String birthdayStr;
	private String personPwd;
	private String personPhoto;
	private Integer deptId;
	private String deptCode;
	private String cardNo;
	private String supplyCards;
	private String fingerId;
	private String fingerTemplate;
	private String accPrivilege;
	private String accSuperAuth;
	private String eleSuperAuth;
	private String accAddAccLevelIds;
	private String accDelAccLevelIds;
	private String accOriginAccLevelIds;
	private String accStartTime;
	private String accEndTime;
	private String isForm;
	private Short exceptionFlag = 0;
	private Map<String, Object> paramMap = new HashMap<String, Object>();

	public static Date parseBirthday(String birthdayStr) {
		if (birthdayStr == null || birthdayStr.trim().isEmpty()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			return format.parse(birthdayStr.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("birthday is not yyyy-MM-dd: " + birthdayStr, e);
		}
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		parseBirthday(birthdayStr);
		this.birthdayStr = birthdayStr;
	}

	public String getPersonPwd() {
		return personPwd;
	}

	public void setPersonPwd(String personPwd) {
		this.personPwd = personPwd;
	}

	public String getPersonPhoto() {
		return personPhoto;
	}

	public void setPersonPhoto(String personPhoto) {
		this.personPhoto = personPhoto;
	}

	public Integer getDeptId() {
		return deptId;
	}

	public void setDeptId(Integer deptId) {
		this.deptId = deptId;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getSupplyCards() {
		return supplyCards;
	}

	public void setSupplyCards(String supplyCards) {
		this.supplyCards = supplyCards;
	}

	public String getFingerId() {
		return fingerId;
	}

	public void setFingerId(String fingerId) {
		this.fingerId = fingerId;
	}

	public String getFingerTemplate() {
		return fingerTemplate;
	}

	public void setFingerTemplate(String fingerTemplate) {
		this.fingerTemplate = fingerTemplate;
	}

	public String getAccPrivilege() {
		return accPrivilege;
	}

	public void setAccPrivilege(String accPrivilege) {
		this.accPrivilege = accPrivilege;
	}

	public String getAccSuperAuth() {
		return accSuperAuth;
	}

	public void setAccSuperAuth(String accSuperAuth) {
		this.accSuperAuth = accSuperAuth;
	}

	public String getEleSuperAuth() {
		return eleSuperAuth;
	}

	public void setEleSuperAuth(String eleSuperAuth) {
		this.eleSuperAuth = eleSuperAuth;
	}

	public String getAccAddAccLevelIds() {
		return accAddAccLevelIds;
	}

	public void setAccAddAccLevelIds(String accAddAccLevelIds) {
		this.accAddAccLevelIds = accAddAccLevelIds;
	}

	public String getAccDelAccLevelIds() {
		return accDelAccLevelIds;
	}

	public void setAccDelAccLevelIds(String accDelAccLevelIds) {
		this.accDelAccLevelIds = accDelAccLevelIds;
	}

	public String getAccOriginAccLevelIds() {
		return accOriginAccLevelIds;
	}

	public void setAccOriginAccLevelIds(String accOriginAccLevelIds) {
		this.accOriginAccLevelIds = accOriginAccLevelIds;
	}

	public String getAccStartTime() {
		return accStartTime;
	}

	public void setAccStartTime(String accStartTime) {
		this.accStartTime = accStartTime;
	}

	public String getAccEndTime() {
		return accEndTime;
	}

	public void setAccEndTime(String accEndTime) {
		this.accEndTime = accEndTime;
	}

	public String getIsForm() {
		return isForm;
	}

	public void setIsForm(String isForm) {
		this.isForm = isForm;
	}

	public Short getExceptionFlag() {
		return exceptionFlag;
	}

	public void setExceptionFlag(Short exceptionFlag) {
		this.exceptionFlag = exceptionFlag;
	}

	public Map<String, Object> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
	}

	public void addToMap(String key, Object value) {
		paramMap.put(key, value);
	}
}
