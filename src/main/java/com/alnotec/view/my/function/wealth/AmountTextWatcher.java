/*
 * Controls the withdrawal button on GetMoneyActivity as the amount field changes. Empty text
 * disables the button, non-empty text enables it, an amount above the session balance is cleared,
 * and digits past the second decimal place are cut. It writes the activity's loading flag,
 * confirmButton and amountInput directly.
 */
package com.alnotec.view.my.function.wealth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DecimalMath;
import com.alnotec.util.ValidateUtils;

class AmountTextWatcher implements TextWatcher {

	boolean hasValidAmount = false;
	final GetMoneyActivity activity;

	AmountTextWatcher(GetMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			if (!ValidateUtils.areAllNotEmpty(s.toString())) {
				activity.loading = false;
				activity.confirmButton.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.get_money_false));
				activity.confirmButton.setClickable(false);
			} else {
				activity.loading = true;
				activity.confirmButton.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.get_money_true));
				activity.confirmButton.setClickable(true);
				// The text is parsed as a double, so input such as "." or "1.2.3" throws here and
				// ends in the catch, which clears the field.
				final boolean canDrawBlanace = DecimalMath.compareDecimal(
						Double.parseDouble(s.toString()),
						AppConfig.UserSession.getBalance()) == 1;
				if (canDrawBlanace) {
					Toast.makeText(activity.getApplicationContext(), "没有那么多的余额,请重新输入",
							Toast.LENGTH_LONG).show();
					// Clearing the field runs this watcher again with empty text, which takes the
					// disabled branch.
					activity.amountInput.setText("");
					activity.loading = false;
					activity.confirmButton
							.setImageDrawable(activity.getResources()
									.getDrawable(R.drawable.get_money_false));
					activity.confirmButton.setClickable(false);
				}
				String amount = s.toString();
				// 判断小数点后只能输入两位
				if (amount.indexOf(".") > 0) {
					// Example: "12.345" has its point at index 2, so 6 - 2 - 1 = 3 decimals; the
					// character at index 5 is deleted, leaving "12.34". The deletion calls this
					// method again with the shorter text.
					if (amount.length() - amount.indexOf(".") - 1 > 2) {
						s.delete(amount.indexOf(".") + 3,
								amount.indexOf(".") + 4);
					}
				}
			}
		} catch (Exception e) {
			activity.amountInput.setText("");
			Toast.makeText(activity.getApplicationContext(), "请重新输入",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
