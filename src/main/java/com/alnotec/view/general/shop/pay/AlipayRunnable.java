/*
 * Runs one Alipay PayTask with the prepared string off the main thread and posts the returned
 * result string to the owner's handler as a message with what 32.
 */
package com.alnotec.view.general.shop.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {

	final AlipayClient	owner;
	private final Activity	activity;
	private final String	orderInfo;

	AlipayRunnable(AlipayClient alipayClient, Activity activity, String orderInfo) {
		owner = alipayClient;
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口
		String result = alipay.pay(orderInfo);

		// 处理支付返回结果
		Message msg = new Message();
		msg.what = 32;
		msg.obj = result;
		// The handler is read at completion, so the handler from the latest pay call receives this
		// result.
		owner.handler.sendMessage(msg);
	}

}
