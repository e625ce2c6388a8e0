/*
 * Runs a WeChat Pay app payment in two signed steps. An AsyncTask posts a unified-order XML
 * request to the URL configured under "wxpay" and parses the XML reply. Back on the main thread,
 * the prepay_id from that reply goes into a signed PayReq sent through the WeChat API. pay must
 * create the API object before the task runs, and prepayResult carries the reply between the task
 * and sendPayRequest.
 */
package com.alnotec.view.general.shop.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alnotec.f.net.HttpUtil;
import com.alnotec.f.net.RequestUtil;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DecimalMath;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ScreenUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatPayer {

	private Map<String, String> prepayResult;
	private RequestUtil signer = new RequestUtil();
	private PayReq payReq = new PayReq();
	private IWXAPI api;

	/**
	 * Returns the signed request XML, or null if any step throws; the parameters are added in
	 * ascending key order, and the sign is computed over them before the sign entry itself is
	 * appended.
	 */
	private String buildUnifiedOrderXml(String body, String outtradeno, Double money,
			String notifyUrl, String key, String appId, String mchId) {

		String result = null;
		StringBuffer buffer = new StringBuffer();
		try {
			String nonceStr = signer.createNonce();
			buffer.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", appId));
			packageParams.add(new BasicNameValuePair("attach",
					AppConfig.UserSession.getMemberId()));
			packageParams.add(new BasicNameValuePair("body", body));
			packageParams.add(new BasicNameValuePair("mch_id", mchId));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", notifyUrl));
			packageParams.add(new BasicNameValuePair("out_trade_no", outtradeno));
			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					ScreenUtil.getLocalIp()));
			// 金额换算为分
			Double finali_money = DecimalMath.multiplyScaled(money, 100.0, 2);
			DecimalFormat df = new DecimalFormat("0");
			int total_fee;
			String result1 = df.format(finali_money);
			total_fee = Integer.parseInt(result1);
			packageParams.add(new BasicNameValuePair("total_fee", total_fee + ""));

			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			String sign = signer.createSign(packageParams, key);
			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = signer.buildXml(packageParams);

			result = xmlstring;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Fills the PayReq with a fresh nonce and timestamp and signs the six client fields, listed in
	 * ascending key order, with createMd5Sign; the caller passes mchId as partnerId.
	 */
	private void sendPayRequest(String key, String appId, String partnerId) {

		payReq.appId = appId;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayResult.get("prepay_id");
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = signer.createNonce();
		payReq.timeStamp = String.valueOf(signer.getTimestamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		payReq.sign = signer.createMd5Sign(signParams, key);

		api.registerApp(appId);
		api.sendReq(payReq);
	}

	/**
	 * Returns at once; the loading dialog, the network call and the payment request all follow
	 * asynchronously.
	 */
	public void pay(Activity activity, String body, String outtradeno, Double money,
			String notifyUrl, String key, String appId, String mchId) {
		api = WXAPIFactory.createWXAPI(activity, null);
		new UnifiedOrderTask(activity, body, outtradeno, money, notifyUrl, key, appId, mchId)
				.execute();
	}

	/**
	 * onPreExecute shows a loading dialog on the main thread, doInBackground makes the network
	 * call, and onPostExecute dismisses the dialog and sends the payment request.
	 */
	private class UnifiedOrderTask extends AsyncTask<Void, Void, Map<String, String>> {
		private Activity activity;
		private String body;
		private String outtradeno;
		private Double money;
		private String notifyUrl;
		private String key;
		private String appId;
		private String mchId;

		public UnifiedOrderTask(Activity activity, String body, String outtradeno, Double money,
				String notifyUrl, String key, String appId, String mchId) {
			this.activity = activity;
			this.body = body;
			this.outtradeno = outtradeno;
			this.money = money;
			this.notifyUrl = notifyUrl;
			this.key = key;
			this.appId = appId;
			this.mchId = mchId;
		}

		protected Map<String, String> requestPrepay(Void... params) {
			// 微信统一下单地址：info.jj 的 wxpay 设置（默认是本机的支付替身）
			String url = new com.alnotec.util.ServerInfo().getSetting(activity, "wxpay");
			byte[] buf = HttpUtil.postJson(url,
					buildUnifiedOrderXml(body, outtradeno, money, notifyUrl, key, appId, mchId));
			// Decodes the reply with the platform default charset, which is UTF-8 on Android.
			String xmlstring = new String(buf);
			Map<String, String> xml = signer.parseXml(xmlstring);
			return xml;
		}

		/**
		 * Called from onPostExecute on the main thread, so prepayResult is stored here before
		 * sendPayRequest reads it right after.
		 */
		protected void onPrepayResult(Map<String, String> prepayResult) {
			LoadingDialog.dismissLoadingDialog(activity);
			WeChatPayer.this.prepayResult = prepayResult;
			sendPayRequest(key, appId, mchId);
		}

		protected void onPreExecute() {
			LoadingDialog.showLoadingDialog(activity, "正在获取订单...");
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return requestPrepay(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Map<String, String> obj) {
			onPrepayResult(obj);
		}
	}
}
