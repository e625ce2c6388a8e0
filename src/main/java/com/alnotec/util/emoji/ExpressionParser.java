/*
 * Lazily created singleton whose creation is synchronized; the context argument is not used. parse
 * swaps each symbol for its tag in table order, and null input gives an empty string.
 */
package com.alnotec.util.emoji;

import android.content.Context;

/**
 * 收到的消息里如果直接带有表情符号，换成 "[微笑]" 这样的表情文字，与本应用发出的表情一样显示
 */
public class ExpressionParser {
	private static ExpressionParser instance;

	private ExpressionParser() {
	}

	public static synchronized ExpressionParser getInstance(Context context) {
		if (instance == null) {
			instance = new ExpressionParser();
		}
		return instance;
	}

	public String parse(String content) {
		if (content == null) {
			return "";
		}
		for (String[] emoji : EmojiSpanner.EMOJIS) {
			content = content.replace(emoji[1], emoji[0]);
		}
		return content;
	}
}
