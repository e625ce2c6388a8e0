// Stand-in for the Tencent QQ open SDK: error answered to an IUiListener.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
