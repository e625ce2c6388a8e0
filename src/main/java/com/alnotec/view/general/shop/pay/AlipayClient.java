/*
 * Signs a payment string with RSA, appends the URL-encoded signature and the sign type, and runs
 * the Alipay request on a new thread whose result goes to the given Handler.
 */
package com.alnotec.view.general.shop.pay;

import android.app.Activity;
import android.os.Handler;

import com.alnotec.crypto.RsaSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayClient {
	Handler handler;

	public String signType() {
		return "sign_type=\"RSA\"";
	}

	public String sign(String content, String privateKey) {
		return RsaSigner.sign(content, privateKey);
	}

	/**
	 * Joins key="value" pairs with & in a fixed order; values are inserted as given.
	 */
	public String buildOrderInfo(String subject, String body, String price, String orderno,
			String partner, String sellerId, String notifyUrl) {
		String info = "partner=\"" + partner + "\"";

		info += "&seller_id=\"" + sellerId + "\"";

		info += "&out_trade_no=\"" + orderno + "\"";

		info += "&subject=\"" + subject + "\"";

		info += "&body=\"" + body + "\"";

		info += "&total_fee=\"" + price + "\"";
		info += "&notify_url=\"" + notifyUrl + "\"";
		info += "&service=\"mobile.securitypay.pay\"";
		info += "&payment_type=\"1\"";
		info += "&_input_charset=\"utf-8\"";
		info += "&it_b_pay=\"30m\"";

		return info;
	}

	public void pay(Activity activity, String partner, String sellerId, Handler handler,
			String privateKey) {

		this.handler = handler;

		// 对订单信息签名
		String sign = sign(partner, privateKey);
		try {
			// On failure the unencoded signature is kept.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String passportInfo = partner + "&sign=\"" + sign + "\"&" + signType();

		// 新线程发起支付请求
		new Thread(new AlipayRunnable(this, activity, passportInfo)).start();
	}
}
