// Stand-in for the RongCloud IM SDK: text message ("RC:TxtMsg").
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

	private final String content;

	private TextMessage(String content) {
		super("RC:TxtMsg");
		this.content = content;
	}

	public static TextMessage obtain(String content) {
		return new TextMessage(content);
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		return toJson("content", content);
	}
}
