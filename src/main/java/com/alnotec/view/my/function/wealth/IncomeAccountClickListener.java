/*
 * Click handler for the income-account prompt that opens IncomeAccountActivity from
 * MyWealthActivity; the dialog and the button index are not consulted.
 */
package com.alnotec.view.my.function.wealth;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 教练的收款账号点击处理
 *
 */
class IncomeAccountClickListener implements DialogInterface.OnClickListener {
    final MyWealthActivity activity;

    IncomeAccountClickListener(MyWealthActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity,IncomeAccountActivity.class);
        activity.startActivity(intent);
    }
}
