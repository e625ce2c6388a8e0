/*
 * Touch handler on the first password field. When the finger lifts, it suppresses the soft
 * keyboard, stores a new full-screen keypad dialog in activity.loadingDialog and shows it, then
 * restores the masked password input type.
 */
package com.alnotec.view.my.function.wealth;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.alnotec.widget.FullScreenDialog;

/**
 * 账户支付密码点击处理
 *
 */
class PasswordTouchListener implements View.OnTouchListener {

    final AccountPwdSettingActivity activity;

    PasswordTouchListener(AccountPwdSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.passwordInput.setInputType(InputType.TYPE_NULL); // 关键，屏蔽掉输入法
            // Keeping the dialog in loadingDialog lets the keypad callback,
            // AccountPwdKeyboardListener, dismiss it later.
            activity.loadingDialog = new FullScreenDialog(activity,activity.createSetPwdDialog());
            activity.loadingDialog.show();
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Returning false does not consume the event.
        return false;
    }
}
