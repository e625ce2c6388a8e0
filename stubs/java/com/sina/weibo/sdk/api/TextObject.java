// Stand-in for the Sina Weibo SDK: text of a shared message.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
