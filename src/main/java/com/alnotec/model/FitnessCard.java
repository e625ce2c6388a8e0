/*
 * Holds one fitness card's type, status and three date or count strings. cardType and cardStatus
 * have getters of their own names, while userTime, onlyDays and handleTime come back from
 * getEffectiveDate, getRemainingDays and getPurchaseDate.
 */
package com.alnotec.model;

/**
 * A fitness card of the member; fields are named after the JSON keys.
 */
public class FitnessCard {

	private String cardType;
	private String cardStatus;
	private String userTime;
	/**
	 * Kept as a string, so getRemainingDays returns the text as received, with no numeric check.
	 */
	private String onlyDays;
	private String handleTime;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getEffectiveDate() {
		return userTime;
	}

	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}

	public String getRemainingDays() {
		return onlyDays;
	}

	public void setOnlyDays(String onlyDays) {
		this.onlyDays = onlyDays;
	}

	public String getPurchaseDate() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}
}
