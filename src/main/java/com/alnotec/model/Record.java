/*
 * Holds a coupon's strings. getName and getMoney both return money, setCode fills type, setType
 * fills rules (which getBody returns), and setStatus and getStatus use id. remark is public and
 * also has a setter.
 */
package com.alnotec.model;

/**
 * A coupon; fields are named after the JSON keys.
 */
public class Record {

	private String money;
	private String type;
	private String rules;
	private String id;
	public String remark;

	public String getName() {
		return money;
	}

	public void setName(String name) {
		this.money = name;
	}

	public String getMoney() {
		return money;
	}

	public void setCode(String code) {
		this.type = code;
	}

	public void setType(String type) {
		this.rules = type;
	}

	public String getBody() {
		return rules;
	}

	public String getStatus() {
		return id;
	}

	public void setStatus(String status) {
		this.id = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
