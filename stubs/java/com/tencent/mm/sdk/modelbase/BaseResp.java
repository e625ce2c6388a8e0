// Stand-in for the WeChat open SDK: base of WeChat's answers, handed to the app's callback screens.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/** 0 done; -2 cancelled by the user. */
	public int errCode;
}
