/*
 * Cancel handler for the income-account prompt in MyWealthActivity; it only cancels the dialog and
 * leaves the activity untouched.
 */
package com.alnotec.view.my.function.wealth;

import android.content.DialogInterface;

/**
 * 收款账号提示框的取消处理
 *
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final MyWealthActivity activity;

    CancelDialogListener(MyWealthActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
