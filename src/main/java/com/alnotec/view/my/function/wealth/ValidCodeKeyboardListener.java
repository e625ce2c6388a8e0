/*
 * Keypad callback for the verification code. A non-empty code of up to 6 characters is copied into
 * codeInput, and the dialog's content is replaced by the repeat-password keypad.
 */
package com.alnotec.view.my.function.wealth;

import android.widget.Toast;

import com.alnotec.widget.PayPasswordView;

/**
 * 账户支付验证码键盘监听
 *
 */
class ValidCodeKeyboardListener implements PayPasswordView.PayCallback {

    final AccountPwdSettingActivity activity;

    ValidCodeKeyboardListener(AccountPwdSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInputFinish(CharSequence result) {
        if (result == null || result.toString().equals("")) {
            return;
        } else if(result.length()>6){
            Toast.makeText(activity,"验证码长度为6位!",Toast.LENGTH_SHORT).show();
            return;
        }
        activity.codeInput.setText(result);
        activity.dialogChild.removeAllViews();
        activity.dialogChild.addView(activity.createRepeatPwdDialog());
    }
}
