/*
 * Recomputes the payment screen each time the coin-amount field changes: it derives the order
 * total left after any deduction and coupon, checks the entered coins against the coins held and
 * that total, then either clears a rejected entry with a toast or writes the remaining coins and
 * remaining price into the activity's text views. It reads and writes OderPayActivity fields
 * directly, including integralRule, which holds the coin amount used for the order.
 */
package com.alnotec.view.general.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.alnotec.util.DecimalMath;
import com.alnotec.util.ValidateUtils;

class AmountWatcher implements TextWatcher {
	final OderPayActivity activity;

	AmountWatcher(OderPayActivity oderPayActivity) {
		activity = oderPayActivity;
	}

	public void afterTextChanged(Editable s) {
		if (ValidateUtils.areAllNotEmpty(s.toString())) {
			// Non-numeric text such as a lone "." passes the empty check and makes parseDouble
			// throw.
			Double integralValue = Double.parseDouble(s.toString());
			// 扣除抵扣金额和优惠券后的订单金额
			Double priceTotal = 0.0;
			// Example: money 100, deduction "10" and couponPrice 5 give priceTotal 85; with
			// neither deduction nor coupon present, priceTotal is just money.
			if (ValidateUtils.areAllNotEmpty(activity.deduction)) {
				if (ValidateUtils
						.areAllNotEmpty(activity.couponPrice + "")) {
					priceTotal = DecimalMath.subtractDecimal(DecimalMath.subtractDecimal(activity.money,
							Double.parseDouble(activity.deduction)), Double.parseDouble(activity.couponPrice
							+ ""));
				} else {
					priceTotal = DecimalMath.subtractDecimal(activity.money,
							Double.parseDouble(activity.deduction));
				}
			} else {
				if (ValidateUtils
						.areAllNotEmpty(activity.couponPrice + "")) {
					priceTotal = DecimalMath.subtractDecimal(activity.money,
							Double.parseDouble(activity.couponPrice + ""));
				} else {
					priceTotal = activity.money;
				}
			}
			// A result of 1 from compareDecimal against integralCount rejects the entry as more
			// coins than the user holds.
			if (DecimalMath.compareDecimal(integralValue,
					Double.valueOf(Double.parseDouble(activity.integralCount + ""))) == 1) {
				Toast.makeText(activity, "没有这么多健币", Toast.LENGTH_SHORT).show();
				activity.integralEdit.setText("");
			} else {
				if (DecimalMath.compareDecimal(priceTotal, integralValue) == -1) {
					Toast.makeText(activity, "健币数量超过订单金额", Toast.LENGTH_SHORT).show();
					activity.integralEdit.setText("");
				} else {
					// An order already covered by deduction and coupon takes no coins: the field
					// is cleared, all coins are shown as left and the price shown is 0.
					if (priceTotal <= 0.0) {
						Toast.makeText(activity, "已经满足订单金额", Toast.LENGTH_SHORT).show();
						activity.integralEdit.setText("");
						activity.integralText.setText(activity.integralCount + "");
						activity.priceTotalText.setText("0");
					} else {
						if (priceTotal > 0.0) {
							if (priceTotal < integralValue) {
								Toast.makeText(activity, "健币数量超过订单金额", Toast.LENGTH_SHORT).show();
								activity.integralEdit.setText("");
							} else {
								// Example: integralCount 50, entry 30 and priceTotal 85 show 20
								// coins left and a price of 55.
								activity.integralText.setText(DecimalMath.subtractDecimal(
										Double.valueOf(Double.parseDouble(activity.integralCount + "")),
										integralValue) + "");
								activity.priceTotalText
										.setText(DecimalMath.subtractDecimal(priceTotal, integralValue) + "");
							}
						} else {
							if (DecimalMath.compareDecimal(
									DecimalMath.subtractDecimal(priceTotal, integralValue), Double.valueOf(0.0)) == 1) {
								activity.integralText.setText(DecimalMath.subtractDecimal(
										Double.valueOf(Double.parseDouble(activity.integralCount + "")),
										integralValue) + "");
								activity.priceTotalText
										.setText(DecimalMath.subtractDecimal(priceTotal, integralValue) + "");
							} else if (DecimalMath.compareDecimal(
									DecimalMath.subtractDecimal(priceTotal, integralValue), Double.valueOf(0.0)) == 0) {
								activity.integralText.setText(DecimalMath.subtractDecimal(
										Double.valueOf(Double.parseDouble(activity.integralCount + "")),
										integralValue) + "");
								activity.priceTotalText.setText("0");
							}

						}
					}
				}
			}
			// Read after the checks, so a cleared entry records the field's current text rather
			// than the value that was typed.
			activity.integralRule = activity.integralEdit.getText().toString();
		} else {
			// Empty field: all coins are shown as available, integralRule becomes "0" and the
			// price shown is money minus deduction minus coupon.
			activity.integralText.setText(activity.integralCount + "");
			activity.integralRule = "0";
			activity.priceTotalText.setText(DecimalMath.subtractDecimal(
					DecimalMath.subtractDecimal(activity.money,
							Double.valueOf(Double.parseDouble(activity.deduction))),
					Double.valueOf(Double.parseDouble(activity.couponPrice + ""))) + "");
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
