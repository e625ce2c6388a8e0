/*
 * Handles the confirm button of the payment dialog. Unless the click is a rapid repeat, it labels
 * the charge by order type. It then either books a private-chat appointment after checking the
 * phone number, or sets the pay-type code and integralRule on the activity and calls submitPay.
 */
package com.alnotec.view.general.shop;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ValidateUtils;

class PayConfirmListener implements DialogInterface.OnClickListener {

	final OderPayActivity activity;

	PayConfirmListener(OderPayActivity oderPayActivity) {
		activity = oderPayActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!FastClickGuard.isFastClick()) {
			// Other order types leave tradeNo at its previous value.
			if (activity.orderType.equals("OrderCoach")) {
				activity.tradeNo = "约动费用";
			} else if (activity.orderType.equals("GerenOrderCoach")) {
				activity.tradeNo = "课表约动费用";
			} else if (activity.orderType.equals("PrivateChatCoach")) {
				activity.tradeNo = "私聊约动费用";
			}
			if (activity.orderType.equals("PrivateChatCoach")) {
				if (ValidateUtils.isMobileNumber(activity.phoneEdit.getText().toString())) {
					activity.appointmentBooker.bookAppointment(activity, activity.handler, activity.coachId,
							AppConfig.UserSession.getMemberId(), "", "", "", activity.phoneEdit
									.getText().toString(), "", "", "", activity.originalMoney + "",
							activity.hourText.getText().toString(), activity.allPriceText.getText()
									.toString(), "", activity.tipsEdit.getText().toString());
				} else {
					Toast.makeText(activity.context, "手机号格式错误！", Toast.LENGTH_LONG).show();
				}
			} else {
				// AppConfig.payType 0, 1 and 2 map to codes "01", "02" and "03"; each copies the
				// coin field into integralRule before submitting.
				if (AppConfig.payType == 0) {
					activity.payTypeCode = "01";
					activity.integralRule = activity.integralEdit.getText().toString();
					activity.submitPay();
				} else if (AppConfig.payType == 1) {
					activity.payTypeCode = "02";
					activity.integralRule = activity.integralEdit.getText().toString();
					activity.submitPay();
				} else if (AppConfig.payType == 2) {
					activity.payTypeCode = "03";
					activity.integralRule = activity.integralEdit.getText().toString();
					activity.submitPay();
				} else {
					// With none of those pay types, a total whose text before "元" is exactly "0"
					// is submitted without a code; for payType 13 a zero getPayAmount also
					// submits, and any other payType does nothing.
					if (activity.priceTotalText.getText().toString().split("元")[0].equals("0")) {
						activity.submitPay();
					} else {
						if (AppConfig.payType == 13) {
							if (activity.getPayAmount() == 0.0) {
								activity.submitPay();
							} else {
								Toast.makeText(activity.context, "请选择支付类型", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		}
	}
}
