/*
 * Keeps the submit button in step with the recharge amount field. After each edit it applies the
 * two-decimal limit, then enables the button with the ready image only when both the amount text
 * and the chosen pay type are non-empty.
 */
package com.alnotec.view.my.function.wealth;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnotec.R;
import com.alnotec.util.ValidateUtils;

/**
 * 充值监听处理
 *
 */
class RechargeTextWatcher implements TextWatcher{
    final RechargeWealthActivity activity;

    RechargeTextWatcher(RechargeWealthActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        ValidateUtils.limitTwoDecimals(s.toString(),activity.moneyInput);
        // An empty amount disables the button whatever the pay type. For example, clearing "12.5"
        // greys the button out even after weixin was chosen.
        if (ValidateUtils.areAllNotEmpty(s.toString())) {
            // A typed amount with no pay type yet keeps the button disabled; choosing a type in
            // onViewClick enables it then.
            if (ValidateUtils.areAllNotEmpty(activity.payType)) {
                activity.commitButton.setImageResource(R.drawable.recharge_ok);
                activity.commitButton.setClickable(true);
            } else {
                activity.commitButton.setImageResource(R.drawable.recharge_no);
                activity.commitButton.setClickable(false);
            }
        }else{
            activity.commitButton.setImageResource(R.drawable.recharge_no);
            activity.commitButton.setClickable(false);
        }
    }
}
