// Stand-in for the WeChat open SDK: WeChat is not installed here. Requests are kept (lastReq, for
// tests); sign-in and share requests get no answer, as when the user leaves WeChat without acting.
// A payment comes back unpaid: the result goes to the app as its pay-result screen would send it,
// broadcast "28" with "statue" = the WeChat error code ("-2", cancelled; "0" means paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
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
				if (req instanceof PayReq) {
					final Intent result = new Intent("28");
					result.setPackage(context.getPackageName());
					result.putExtra("statue", String.valueOf(payErrCode));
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
