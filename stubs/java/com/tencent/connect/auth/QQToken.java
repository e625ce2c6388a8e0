// Stand-in for the Tencent QQ open SDK: the app's QQ credentials (its app id; no user signed in).
package com.tencent.connect.auth;

public class QQToken {

	final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
