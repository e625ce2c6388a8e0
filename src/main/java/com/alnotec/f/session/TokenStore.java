/*
 * Saves a Weibo OAuth token's uid, access token, refresh token and expiry time to the
 * com_weibo_sdk_android preferences, doing nothing when the context or token is null.
 */
package com.alnotec.f.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class TokenStore {
	public static void saveToken(Context context, Oauth2AccessToken token) {
		if (context != null && token != null) {
			SharedPreferences pref = context.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", token.getUid());
			editor.putString("access_token", token.getToken());
			editor.putString("refresh_token", token.getRefreshToken());
			editor.putLong("expires_in", token.getExpiresTime());

			// commit writes synchronously before returning.
			editor.commit();
		}
	}
}
