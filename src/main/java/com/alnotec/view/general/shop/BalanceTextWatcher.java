/*
 * Applies the amount typed into the balance field against the amount due, and updates
 * OderPayActivity's payPrice, deduction and display fields. The amount due is rebuilt on every
 * change from activity.money, minus integralRule and couponPrice when each is non-empty. It
 * therefore depends on money having been set by AmountTextWatcher. An entry is capped at both the
 * stored balance and the amount due, and the field text is rewritten whenever a cap applies.
 */
package com.alnotec.view.general.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.alnotec.util.DecimalMath;
import com.alnotec.util.ValidateUtils;

/**
 * 输入余额时计算总价
 */
class BalanceTextWatcher implements TextWatcher {
	final OderPayActivity activity;

	BalanceTextWatcher(OderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String strBalance = s.toString();
		// The text goes through limitTwoDecimals together with the field, and the cursor is then
		// placed at the end of the returned text.
		strBalance = ValidateUtils.limitTwoDecimals(strBalance, activity.balanceEdit);
		activity.balanceEdit.setSelection(strBalance.length());
		if (ValidateUtils.areAllNotEmpty(new String[] { strBalance })) {
			Double balanceDouble = Double.parseDouble(strBalance), priceTotal;
			// priceTotal is the amount due before any balance is applied. For example, money 100,
			// integralRule "10" and couponPrice 5 give 85. An empty integralRule skips that
			// subtraction, and an empty coupon price skips the other.
			if (ValidateUtils.areAllNotEmpty(new String[] { activity.integralRule })) {
				if (ValidateUtils.areAllNotEmpty(new String[] { activity.couponPrice + "" })) {
					priceTotal = DecimalMath.subtractDecimal(
							DecimalMath.subtractDecimal(activity.money,
									Double.parseDouble(activity.integralRule)),
							Double.parseDouble(activity.couponPrice + ""));
				} else
					priceTotal = DecimalMath.subtractDecimal(activity.money,
							Double.parseDouble(activity.integralRule));
			} else {
				if (ValidateUtils.areAllNotEmpty(new String[] { activity.couponPrice + "" })) {
					priceTotal = DecimalMath.subtractDecimal(activity.money,
							Double.parseDouble(activity.couponPrice + ""));
				} else
					priceTotal = activity.money;
			}
			// compareDecimal gives 1 when the entry exceeds the available balance. The field is
			// then reset to the full balance, which runs this watcher again, and the remaining
			// balance shows what is left after the amount applied.
			int flag = DecimalMath.compareDecimal(balanceDouble, activity.balance);
			if (flag == 1) {
				Toast.makeText(activity, "没有这么多余额", Toast.LENGTH_SHORT).show();
				activity.balanceEdit.setText("" + String.valueOf(activity.balance));
				activity.balanceText.setText("" + DecimalMath.subtractDecimal(activity.balance,
						Double.parseDouble(activity.balanceEdit.getText().toString())));
			} else if (flag == 0) {
				// If the entry is larger than the amount due, only the due amount is taken. With
				// priceTotal 85, entry 90 and balance 200: payPrice becomes 85, the field is
				// rewritten to "85.0", 115 shows as remaining and 0 as owed. The coupon choice,
				// points entry and coupon count are also reset.
				if (priceTotal < balanceDouble) {
					activity.payPrice = priceTotal;
					activity.couponsUsed = new String();
					activity.balanceEdit.setText("" + priceTotal);
					activity.balanceText.setText("" + DecimalMath.subtractDecimal(activity.balance, priceTotal));
					activity.integralText.setText(activity.integralCount + "");
					activity.integralEdit.setText("");
					activity.couponsText.setText("0");
					activity.priceTotalText.setText("0");
				} else if (priceTotal >= balanceDouble) {
					activity.payPrice = balanceDouble;
					activity.balanceText.setText("" + DecimalMath.subtractDecimal(activity.balance, balanceDouble));
					if (priceTotal - balanceDouble <= 0) {
						activity.priceTotalText.setText("0");
					} else {
						activity.priceTotalText.setText("" + DecimalMath.subtractDecimal(priceTotal, balanceDouble));
					}
				}
			} else if (flag == -1) {
				// Handled the same way as the equal case: the entry is capped at the amount due.
				if (priceTotal < balanceDouble) {
					activity.payPrice = priceTotal;
					activity.couponsUsed = new String();
					activity.balanceEdit.setText("" + priceTotal);
					activity.balanceText.setText("" + DecimalMath.subtractDecimal(activity.balance, priceTotal));
					activity.integralText.setText(activity.integralCount + "");
					activity.integralEdit.setText("");
					activity.couponsText.setText("0");
					activity.priceTotalText.setText("0");
				} else if (priceTotal >= balanceDouble) {
					activity.payPrice = balanceDouble;
					activity.balanceText.setText("" + DecimalMath.subtractDecimal(activity.balance, balanceDouble));
					if (priceTotal - balanceDouble <= 0) {
						activity.priceTotalText.setText("0");
					} else {
						activity.priceTotalText.setText("" + DecimalMath.subtractDecimal(priceTotal, balanceDouble));
					}
				}
			}
			// deduction is read back from the field after any rewrite, so it holds the capped
			// amount rather than the raw entry.
			activity.deduction = activity.balanceEdit.getText().toString();
		} else {
			// An empty entry deducts nothing: the full balance is shown, and the amount owed is
			// money minus integralRule (0 when empty) minus couponPrice.
			activity.balanceText.setText("" + String.valueOf(activity.balance));
			activity.deduction = "0";
			activity.priceTotalText
					.setText("" + DecimalMath.subtractDecimal(
							DecimalMath.subtractDecimal(activity.money,
									ValidateUtils.areAllNotEmpty(new String[] { activity.integralRule })
											? Double.parseDouble(activity.integralRule) : 0d),
							Double.parseDouble(activity.couponPrice + "")));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
