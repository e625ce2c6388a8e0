/*
 * Intercepts link navigation inside the WebView of WebViewActivity. One fixed custom URL opens
 * OderPayActivity with that activity's type, money and reserveId, tel: links open the dialer, and
 * every other URL is left to the default WebViewClient.
 */
package com.alnotec.view.advert;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnotec.util.ValidateUtils;
import com.alnotec.view.general.shop.OderPayActivity;

/**拦截网页按钮点击*/
class UrlInterceptClient extends WebViewClient {
    final WebViewActivity activity;

    UrlInterceptClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag = false;
        Log.i("按钮",url);
        // The pay screen opens only on an exact URL match with all three fields non-empty;
        // otherwise the URL falls to the tel: test and then to the default, and returning true
        // stops the WebView from loading it.
        if (url.equals("jianjian:&func=zhifu")&&ValidateUtils.areAllNotEmpty(activity.type, activity.money, activity.reserveId)) {
            Intent i = new Intent(activity,OderPayActivity.class);
            i.putExtra("type",activity.type);
            i.putExtra("money",activity.money);
            i.putExtra("reserveId",activity.reserveId);
            activity.startActivity(i);
             flag = true;

        }else if(url.startsWith("tel:")){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
            flag=true;
        }
        else
            flag = super.shouldOverrideUrlLoading(view, url);
        return flag;
    }
}
