/*
 * Splits the raw string on "};" and keeps the values of the resultStatus and result keys. Other
 * keys are ignored, and missing keys stay empty.
 */
package com.alnotec.crypto;

/**
 * 支付宝支付结果，解析 "resultStatus={..};memo={..};result={..}" 格式的字符串
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split("\\};")) {
			int start = part.indexOf("={");
			if (start < 0) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2);
			// Only the last part still ends with "}", so "result={y}" becomes "y".
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
