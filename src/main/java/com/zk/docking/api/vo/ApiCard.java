/*
 * Card view for the API: createCard copies a PersCard's number and reads the owner's pin and the
 * card type from it.
 */
package com.zk.docking.api.vo;

import com.zk.pers.entity.PersCard;

public class ApiCard {

	//人员编号
	private String pin;

	//卡号
	private String cardNo;

	//卡类型：0--主卡，1--附属卡
	private String cardType;

	public ApiCard() {}

	public ApiCard(String pin, String cardNo, String cardType) {
		this.pin = pin;
		this.cardNo = cardNo;
		this.cardType = cardType;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public static ApiCard createCard(PersCard persCard) {
		ApiCard apiCard = null;
		if(null!=persCard) {
			// A card with no linked person gets a null pin instead of failing.
			String pin = null!=persCard.getPerson() ? persCard.getPerson().getPin() : null;
			// The type is sent as its toString text, and a null type stays null.
			String cardType = null!=persCard.getCardType() ? persCard.getCardType().toString() : null;
			apiCard = new ApiCard(pin, persCard.getCardNo(), cardType);
		}
		return apiCard;
	}
}
