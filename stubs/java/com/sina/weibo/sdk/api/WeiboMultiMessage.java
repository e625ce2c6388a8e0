// Stand-in for the Sina Weibo SDK: a shared message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
}
