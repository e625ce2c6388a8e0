/*
 * Each getter and setter pair reads and writes a differently named field: code is nickName, name
 * is photo, type is time, remark is num, and status is price.
 */
package com.alnotec.model;

/**
 * One row of a close detail; fields are named after the JSON keys.
 */
public class CodeItem {

	private String nickName;
	private String photo;
	private String time;
	/**
	 * num and price are strings, kept exactly as set.
	 */
	private String num;
	private String price;

	public String getCode() {
		return nickName;
	}

	public void setCode(String code) {
		this.nickName = code;
	}

	public String getName() {
		return photo;
	}

	public void setName(String name) {
		this.photo = name;
	}

	public String getType() {
		return time;
	}

	public void setType(String type) {
		this.time = type;
	}

	public String getRemark() {
		return num;
	}

	public void setRemark(String remark) {
		this.num = remark;
	}

	public String getStatus() {
		return price;
	}

	public void setStatus(String status) {
		this.price = status;
	}
}
