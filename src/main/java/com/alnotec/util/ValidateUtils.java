/*
 * Input checks for sign-up and login forms, reporting failures to the user as a toast or through a
 * styled tip TextView. The validate methods and isVerificationCodeInvalid return true when input
 * is invalid, so a caller proceeds on false; checkPhone returns the string "0" or "1" instead,
 * while areAllNotEmpty, isMobileNumber and isPassword return true for good input. areAllNotEmpty
 * is the shared blank test the other checks build on.
 */
package com.alnotec.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class ValidateUtils {

	/**
	 * Returns true when the code is blank or not exactly six characters long; the characters
	 * themselves are not checked for digits.
	 */
	public static Boolean validateVerifyCode(String verifyCode, Activity activity) {
		Boolean result = false;

		if (!ValidateUtils.areAllNotEmpty(verifyCode)) {
			Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
			result = true;
		} else if (verifyCode.length() != 6) {
			Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
			result = true;
		}

		return result;
	}

	/**
	 * Checks stop at the first failure, so one toast is shown: blank password, then blank or
	 * mismatched confirmation, then a length outside 6 to 16.
	 */
	public static Boolean validatePasswordWithToast(String password, String secondPassWord, Activity activity) {
		Boolean result = false;

		if (!ValidateUtils.areAllNotEmpty(password)) {
			Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
			result = true;
		} else if (!ValidateUtils.areAllNotEmpty(secondPassWord) | !password.equals(secondPassWord)) {
			Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			result = true;
		} else if (password.length() < 6 || password.length() > 16) {
			Toast.makeText(activity, "密码长度应为6到16位", Toast.LENGTH_SHORT).show();
			result = true;
		}

		return result;
	}

	/**
	 * Every check runs, so with several failures the tip shows the last message set; the length
	 * here may reach 32, and on success the tip view is hidden.
	 */
	public static Boolean validatePasswordWithView(String password, String secondPassWord, TextView tipsView) {
		Boolean result = false;

		if (!ValidateUtils.areAllNotEmpty(password)) {
			tipsView.setText("密码不能为空");
			result = true;
		}

		if (!ValidateUtils.areAllNotEmpty(secondPassWord)
				| !password.equals(secondPassWord)) {
			tipsView.setText("两次输入的密码不一致");
			result = true;
		}

		if (password.length() < 6 || password.length() > 32) {
			tipsView.setText("密码长度应为6到32个字符");
			result = true;
		}

		if (result) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setTextColor(Color.WHITE);
			tipsView.setBackgroundColor(Color.parseColor("#F270A5"));
		} else
			tipsView.setVisibility(View.GONE);

		return result;
	}

	public static String toHalfWidth(String text) {
		char[] textArray = text.toCharArray();

		for (int i = 0; i < textArray.length; i++) {
			// U+3000 becomes an ASCII space; U+FF01 to U+FF5E shift down by 0xFEE0, e.g. fullwidth
			// A U+FF21 gives 0x21 + 0x20 = 0x41, 'A'.
			if (textArray[i] == '\u3000')
				textArray[i] = ' ';
			else if (textArray[i] > '\uff00' && textArray[i] < '\uff5f')
				textArray[i] = (char) (textArray[i] - '\uff00' + ' ');
		}

		return new String(textArray);
	}

	public static String limitTwoDecimals(String doubleText, EditText eText) {
		// Truncates rather than rounds past two decimals: "12.345" splits on the literal dot into
		// "12" and "345" and becomes "12.34", written back with the cursor at the end.
		if (doubleText.contains(".")) {
			String[] splitedString = doubleText.split("[.]");

			if (splitedString.length > 1
					&& splitedString[1].length() > 2) {
				doubleText = splitedString[0] + "."
						+ splitedString[1].substring(0, 2);
				eText.setText(doubleText);
				eText.setSelection(doubleText.length());
			}
		}

		return doubleText;
	}

	public static boolean hasJsonKey(JSONObject json, String key) {
		return json.has(key) ? true : false;
	}

	/**
	 * False at the first null or whitespace-only argument; with no arguments the result is true.
	 */
	public static boolean areAllNotEmpty(String... targets) {
		boolean result = true;

		for (String s : targets) {
			if (s == null || "".equals(s.trim()) || null == targets.toString()) {
				result = false;
				break;
			}
		}

		return result;
	}

	public static boolean isMobileNumber(String number) {
		// Eleven digits starting 13, 14, 15, 17 or 18; matches() requires the whole string to fit.
		String regExp = "^(1[34578])[0-9]{9}$";
		return Pattern.compile(regExp).matcher(number).matches();
	}

	/**
	 * Counts UTF-16 units, two for each in U+0391 to U+FFE5 and one otherwise, e.g. "ab中" gives 4.
	 */
	public static int getChineseAwareLength(String text) {
		int count = 0;

		for (int i = 0; i < text.length(); i++) {
			String tmpStr = text.substring(i, i + 1);

			if (tmpStr.matches("[\u0391-\uffe5]"))
				count += 2;
			else
				count++;
		}

		return count;
	}

	/**
	 * Returns "0" when the phone is valid; otherwise the tip is shown in tipsView and "1" returned.
	 */
	public static String checkPhone(String phone, TextView tipsView) {
		String tip = null;
		if (!ValidateUtils.areAllNotEmpty(phone)) {
			tip = "手机号不能为空";
		} else if (!ValidateUtils.isMobileNumber(phone)) {
			tip = "手机号格式不正确";
		}
		if (tip == null) {
			return "0";
		}
		showTip(tipsView, tip);
		return "1";
	}

	/**
	 * Returns true when the code is invalid; the tip is shown in tipsView.
	 */
	public static boolean isVerificationCodeInvalid(String verifyCode, TextView tipsView) {
		if (!ValidateUtils.areAllNotEmpty(verifyCode)) {
			showTip(tipsView, "验证码不能为空");
			return true;
		} else if (verifyCode.length() != 6) {
			showTip(tipsView, "验证码错误");
			return true;
		}
		return false;
	}

	private static void showTip(TextView tipsView, String tip) {
		tipsView.setText(tip);
		tipsView.setVisibility(View.VISIBLE);
		tipsView.setTextColor(Color.WHITE);
		tipsView.setBackgroundColor(Color.parseColor("#F270A5"));
	}

	/** Whether the member has a saved city. */
	public static boolean hasSavedCity() {
		return ValidateUtils.areAllNotEmpty(AppConfig.UserSession.getMaterialName());
	}

	/** A pay password is exactly six digits. */
	public static boolean isPassword(String password) {
		return password != null && password.matches("[0-9]{6}");
	}

}
