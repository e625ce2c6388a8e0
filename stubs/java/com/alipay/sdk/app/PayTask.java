// Stand-in for the Alipay SDK: no Alipay here, so every payment ends unpaid. pay() blocks like the
// SDK (the app calls it on a worker thread) and answers "resultStatus={6001};memo={...};result={...}"
// (6001: cancelled; only 9000 means paid, which only a test sets, through resultStatus).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The resultStatus every payment answers: 6001, not paid (only a test sets another, e.g. 9000). */
	static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "支付未完成") + "};result={" + orderInfo + "}";
	}
}
