package com.alnotec.f.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b;

public class TokenStore {
	public static void saveToken(Context context, b token) {
		if (context != null && token != null) {
			SharedPreferences pref = context.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", token.b());
			editor.putString("access_token", token.c());
			editor.putString("refresh_token", token.d());
			editor.putLong("expires_in", token.e());
			editor.commit();
		}
	}
}
