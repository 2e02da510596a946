/*
 * Person view for the API. createApiPerson fills it from a PersPerson entity: name, gender and
 * contact fields are copied directly, the birthday is turned into text, and the department link is
 * reduced to its code. The card, password, access-time and access-level fields are not filled
 * there and stay null unless a caller sets them.
 */
package com.zk.docking.api.vo;

import com.zk.pers.entity.PersPerson;

import java.text.SimpleDateFormat;

public class ApiPerson {

	//人员编号
	private String pin;

	//名
	private String name;

	//姓
	private String lastName;

	//性别
	private String gender;

	//手机号
	private String mobilePhone;

	private String email;

	//生日：yyyy-MM-dd
	private String birthday;

	//主卡卡号
	private String cardNo;

	//附属卡卡号，逗号分隔
	private String supplyCards;

	//人员密码
	private String personPwd;

	//门禁有效开始时间
	private String accStartTime;

	//门禁有效结束时间
	private String accEndTime;

	//部门编号
	private String deptCode;

	//权限组ID，逗号分隔
	private String accLevelIds;

	public ApiPerson() {}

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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getPersonPwd() {
		return personPwd;
	}

	public void setPersonPwd(String personPwd) {
		this.personPwd = personPwd;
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

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getAccLevelIds() {
		return accLevelIds;
	}

	public void setAccLevelIds(String accLevelIds) {
		this.accLevelIds = accLevelIds;
	}

	/**
	 * Returns null for a null person; each field it sets comes from the entity's own getters, so a
	 * null source value stays null in the view.
	 */
	public static ApiPerson createApiPerson(PersPerson persPerson) {
		ApiPerson apiPerson = null;
		if(null!=persPerson) {
			apiPerson = new ApiPerson();
			apiPerson.setPin(persPerson.getPin());
			apiPerson.setName(persPerson.getName());
			apiPerson.setLastName(persPerson.getLastName());
			apiPerson.setGender(persPerson.getGender());
			apiPerson.setMobilePhone(persPerson.getMobilePhone());
			apiPerson.setEmail(persPerson.getEmail());
			// Only a present birthday is formatted, as yyyy-MM-dd with zero padding, so month 3
			// and day 5 end in "-03-05". A new SimpleDateFormat is built per call because that
			// class is not thread-safe and must not be shared between threads.
			if(null!=persPerson.getBirthday())
				apiPerson.setBirthday(new SimpleDateFormat("yyyy-MM-dd").format(persPerson.getBirthday()));
			// A person with no department keeps a null deptCode.
			if(null!=persPerson.getDept())
				apiPerson.setDeptCode(persPerson.getDept().getCode());
		}
		return apiPerson;
	}
}
