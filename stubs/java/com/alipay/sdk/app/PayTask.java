// Stand-in for the Alipay SDK: no Alipay here, so every payment ends unpaid. pay() blocks like the
// SDK (the app calls it on a worker thread) and answers "resultStatus={6001};memo={...};result={}"
// (6001: cancelled; only 9000 means paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
