/*
 * Holds one points entry as strings. setCreateTime feeds getTime, setIntegralSource feeds getType,
 * and amount is read and written under its own name, without parsing.
 */
package com.alnotec.model;

/**
 * One change of the member's points.
 */
public class IntegralRecord {

	private String createTime;
	private String integralSource;
	private String amount;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTime() {
		return createTime;
	}

	public void setIntegralSource(String integralSource) {
		this.integralSource = integralSource;
	}

	public String getType() {
		return integralSource;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
