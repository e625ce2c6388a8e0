// Stand-in for the WeChat open SDK: WeChat is not installed here. Requests are kept (lastReq, for
// tests); a sign-in request gets no answer, as when the user leaves WeChat without acting.
// A payment comes back unpaid: the result goes to the app as its pay-result screen would send it,
// broadcast "28" with "statue" = the WeChat error code ("-2", cancelled; "0" means paid).
// A share comes back as sent: the app's WeChat callback screen (not in the code) tells the screens
// with broadcast "34", which they take as a share done.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

	/** Last request sent to WeChat (tests only). */
	static BaseReq lastReq;
	/** Error code a payment answers; -2 = cancelled, unpaid (tests only; 0 = paid). */
	static int payErrCode = -2;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				lastReq = req;
				if (req instanceof PayReq || req instanceof SendMessageToWX.Req) {
					final Intent result = new Intent(req instanceof PayReq ? "28" : "34");
					result.setPackage(context.getPackageName());
					if (req instanceof PayReq) {
						result.putExtra("statue", String.valueOf(payErrCode));
					}
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							context.sendBroadcast(result);
						}
					});
				}
				return true;
			}
		};
	}
}
