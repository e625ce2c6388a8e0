/*
 * Opens WebViewActivity from the given activity, passing the title and URL as extras along with a
 * fixed "type" extra of "dia".
 */
package com.alnotec.util;

import android.app.Activity;
import android.content.Intent;

import com.alnotec.view.advert.WebViewActivity;

public class WebViewLauncher {
	
	public static void openWebView(Activity activity, String title, String url){
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("type", "dia");
		activity.startActivity(intent);
	}
}
