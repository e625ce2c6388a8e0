/*
 * Receives the finished entry from the pay-password keypad. If the entry passes the password
 * check, it copies it into the repeat-password field and closes the keypad dialog.
 */
package com.alnotec.view.my.function.wealth;

import android.text.InputType;

import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.PayPasswordView;

/**
 * 账户支付键盘事件处理
 *
 */
class AccountPwdKeyboardListener implements PayPasswordView.PayCallback {
    final AccountPwdSettingActivity activity;

    AccountPwdKeyboardListener(AccountPwdSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInputFinish(CharSequence result) {
        // Input that fails ValidateUtils.isPassword is ignored, so the dialog stays open for
        // another try.
        if (ValidateUtils.isPassword(result.toString())) {
            activity.passwordRepeatInput.setInputType(InputType.TYPE_NULL);
            activity.passwordRepeatInput.setText(result);
            activity.loadingDialog.dismiss();
        }
    }
}
