/*
 * Recomputes the order total and the amount still owed each time the watched text changes. It
 * writes the results into OderPayActivity's views and its money field, which BalanceTextWatcher
 * reads as the base of its own sums. Only afterTextChanged does any work.
 */
package com.alnotec.view.general.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.alnotec.util.DecimalMath;
import com.alnotec.util.ValidateUtils;

/**
 * 输入小费时计算总价
 */
class AmountTextWatcher implements TextWatcher {
	final OderPayActivity activity;

	AmountTextWatcher(OderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String bPrice = s.toString();
		if (ValidateUtils.areAllNotEmpty(new String[] { bPrice })) {
			// Entries above 1000 are clamped: the field is rewritten to 1000 and both totals use
			// 1000. With totalPrice 50 and payPrice 20, an entry of 1500 shows 1050 and sets money
			// to 1030.
			if (Double.parseDouble(bPrice) > 1000) {
				Toast.makeText(activity.context, "最多输入1000小费", Toast.LENGTH_SHORT).show();
				activity.tipsEdit.setText("1000");
				activity.allPriceText.setText("" + DecimalMath.addDecimal(activity.totalPrice, 1000.0));
				activity.money = DecimalMath.subtractDecimal(
						DecimalMath.addDecimal(activity.totalPrice, 1000.0), activity.payPrice);
				activity.priceTotalText.setText(""
						+ DecimalMath.subtractDecimal(
								DecimalMath.addDecimal(activity.totalPrice, 1000.0), activity.payPrice));
			} else if (Double.parseDouble(bPrice) <= 1000) {
				// Within range, the entry is added to totalPrice and payPrice is taken off:
				// totalPrice 50, entry 5 and payPrice 20 show 55 and set money to 35.
				activity.allPriceText
						.setText("" + DecimalMath.addDecimal(activity.totalPrice, Double.parseDouble(bPrice)));
				activity.money = DecimalMath.subtractDecimal(
						DecimalMath.addDecimal(activity.totalPrice, Double.parseDouble(bPrice)), activity.payPrice);
				activity.priceTotalText.setText(""
						+ DecimalMath.subtractDecimal(
								DecimalMath.addDecimal(activity.totalPrice, Double.parseDouble(bPrice)),
								activity.payPrice));
			}
		} else {
			// An empty field adds nothing, so money falls back to totalPrice minus payPrice.
			activity.allPriceText.setText("" + String.valueOf(activity.totalPrice));
			activity.money = DecimalMath.subtractDecimal(activity.totalPrice, activity.payPrice);
			activity.priceTotalText
					.setText("" + DecimalMath.subtractDecimal(activity.totalPrice, activity.payPrice));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
