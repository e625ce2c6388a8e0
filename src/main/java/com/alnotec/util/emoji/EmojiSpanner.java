/*
 * Shows emoji as symbols only at display time. getSpannable lays an EmojiSpan over each bracket
 * tag without changing the characters, so the same text can still be edited and sent as tags. The
 * EMOJIS table is shared with EmojiPanel and ExpressionParser, which read its two columns in
 * opposite directions.
 */
package com.alnotec.util.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * 聊天表情：消息里的表情以 "[微笑]" 这样的文字保存和发送，显示时换成对应的表情符号
 */
public class EmojiSpanner {

	/** 表情文字和显示的表情符号 */
	static final String[][] EMOJIS = {
			{ "[微笑]", "\uD83D\uDE0A" }, { "[大笑]", "\uD83D\uDE04" }, { "[偷笑]", "\uD83D\uDE0F" },
			{ "[可爱]", "\uD83D\uDE0B" }, { "[色]", "\uD83D\uDE0D" }, { "[亲亲]", "\uD83D\uDE18" },
			{ "[酷]", "\uD83D\uDE0E" }, { "[调皮]", "\uD83D\uDE1C" }, { "[惊讶]", "\uD83D\uDE32" },
			{ "[流泪]", "\uD83D\uDE22" }, { "[大哭]", "\uD83D\uDE2D" }, { "[发怒]", "\uD83D\uDE20" },
			{ "[尴尬]", "\uD83D\uDE05" }, { "[睡]", "\uD83D\uDE34" }, { "[晕]", "\uD83D\uDE35" },
			{ "[疑问]", "\uD83E\uDD14" }, { "[再见]", "\uD83D\uDC4B" }, { "[强]", "\uD83D\uDC4D" },
			{ "[握手]", "\uD83E\uDD1D" }, { "[胜利]", "\u270C" }, { "[加油]", "\uD83D\uDCAA" },
			{ "[爱心]", "\u2764" }, { "[玫瑰]", "\uD83C\uDF39" }, { "[太阳]", "\u2600" } };

	/** 把文字里的 "[微笑]" 等表情文字显示成表情符号，文字本身不变 */
	public static SpannableString getSpannable(Context context, String text) {
		// Null text becomes an empty spannable.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		String source = spannable.toString();
		for (String[] emoji : EMOJIS) {
			// Each tag is searched for in a plain copy of the text, and the next search starts at
			// the end of the last match so matches never overlap: "[微笑][微笑]" gets two spans, at
			// 0–4 and 4–8.
			int start = source.indexOf(emoji[0]);
			while (start >= 0) {
				int end = start + emoji[0].length();
				// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
				spannable.setSpan(new EmojiSpan(emoji[1]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = source.indexOf(emoji[0], end);
			}
		}
		return spannable;
	}

	/** 输入框内容转成要发送的文字（表情保持 "[微笑]" 的形式） */
	public static String toSpannable(Editable editable, Context context) {
		// Returns the plain characters, dropping the spans. The bracket tags remain because
		// getSpannable never altered the text.
		return editable.toString();
	}

	/** 用表情符号代替显示一段表情文字 */
	static class EmojiSpan extends ReplacementSpan {
		private final String emoji;

		EmojiSpan(String emoji) {
			this.emoji = emoji;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			if (fm != null) {
				// Copying the paint's font metrics into fm keeps the normal line height. The width
				// reported is that of the symbol, not of the bracket tag it covers.
				paint.getFontMetricsInt(fm);
			}
			return (int) Math.ceil(paint.measureText(emoji));
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
				Paint paint) {
			// Draws the symbol at baseline y in place of the covered characters.
			canvas.drawText(emoji, x, y, paint);
		}
	}
}
