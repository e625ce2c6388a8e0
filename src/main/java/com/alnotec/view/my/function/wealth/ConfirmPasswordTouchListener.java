/*
 * Touch handler on the repeat-password field. When the finger lifts, it opens a full-screen dialog
 * that holds the keypad for the second password entry instead of the system keyboard.
 */
package com.alnotec.view.my.function.wealth;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.alnotec.widget.FullScreenDialog;

/**
 * 设置账户支付密码的第二次输入确认
 *
 */
class ConfirmPasswordTouchListener implements View.OnTouchListener {
    final AccountPwdSettingActivity activity;

    ConfirmPasswordTouchListener(AccountPwdSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.passwordRepeatInput.setInputType(InputType.TYPE_NULL); // 关键，屏蔽掉输入法
            activity.loadingDialog = new FullScreenDialog(activity,activity.createRepeatPwdDialog());
            activity.loadingDialog.show();
            // The masked password input type is restored after the dialog is shown, so the field
            // hides whatever the keypad callback writes into it.
            activity.passwordRepeatInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Returning false leaves the touch unconsumed, so the view still processes it.
        return false;
    }
}
