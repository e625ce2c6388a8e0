// Stand-in for the WeChat open SDK: WeChat is not installed here. Requests are kept (lastReq, for
// tests). WeChat answers as it does on a device: it starts the app's callback screen by name,
// <package>.wxapi.WXPayEntryActivity for a payment and <package>.wxapi.WXEntryActivity for a sign-in
// or a share, with the answer in the intent, which the screen reads with handleIntent.
// A sign-in ends as cancelled (-2), as when the user leaves WeChat, unless a test sets the code that
// WeChat answers (answerCode). A payment comes back unpaid (-2) unless a test sets payErrCode to 0.
// A share comes back as sent (0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

	/** Last request sent to WeChat (tests only). */
	static BaseReq lastReq;
	/** Error code a payment answers; -2 = cancelled, unpaid (tests only; 0 = paid). */
	static int payErrCode = -2;
	/** The code that WeChat answers a sign-in with; null answers cancelled. Tests set it. */
	public static String answerCode;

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
				final Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName()
						+ (req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (req instanceof SendAuth.Req) {
					answer.putExtra("code", answerCode);
					answer.putExtra("errCode", answerCode == null ? -2 : 0);
				} else {
					answer.putExtra("errCode", req instanceof PayReq ? payErrCode : 0);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						context.startActivity(answer);
					}
				});
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				if (intent.hasExtra("code")) {
					resp = new SendAuth.Resp();
					((SendAuth.Resp) resp).code = intent.getStringExtra("code");
				}
				resp.errCode = intent.getIntExtra("errCode", -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
