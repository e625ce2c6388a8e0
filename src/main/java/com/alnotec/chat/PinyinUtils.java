/*
 * One shared instance, created on the first getInstance(), holds an ICU transliterator that
 * converts Han to Latin and then Latin to ASCII.
 */
package com.alnotec.chat;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（用于联系人按首字母 A-Z 排序和按拼音过滤），例如 "张三" 得到 "zhangsan"
 */
public class PinyinUtils {
	private static PinyinUtils instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	private PinyinUtils() {
	}

	public static synchronized PinyinUtils getInstance() {
		if (instance == null) {
			instance = new PinyinUtils();
		}
		return instance;
	}

	/** 拼音之间不留空格，非汉字原样保留 */
	public String getPinyin(String text) {
		if (text == null) {
			return "";
		}
		// Removes all spaces, including any that were in the input; null gives an empty string.
		return transliterator.transliterate(text).replace(" ", "");
	}
}
