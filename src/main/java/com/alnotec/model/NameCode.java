package com.alnotec.model;

/**
 * A hobby tag: name and colour (tone).
 */
public class NameCode {

	private String name;
	private String tone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.tone = code;
	}

	public String getColor() {
		return tone;
	}
}
