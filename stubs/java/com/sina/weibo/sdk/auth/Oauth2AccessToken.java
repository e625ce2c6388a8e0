// Stand-in for the Sina Weibo SDK: access token read from a sign-in answer ("uid", "access_token",
// "refresh_token", "expires_in" in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads a sign-in bundle into a token; a missing or non-numeric expires_in gives expiry 0, so
 * isSessionValid then answers false.
 */
public class Oauth2AccessToken {

	private String uid;
	private String token;
	private String refreshToken;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		t.refreshToken = values.getString("refresh_token");
		try {
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000;
		} catch (NumberFormatException e) {
			t.expiresTime = 0;
		}
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
