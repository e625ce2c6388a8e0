/*
 * Message handler tied to the pay-password screen; it holds that activity but does nothing with
 * the messages it receives.
 */
package com.alnotec.view.my.function.wealth;

import android.os.Handler;
import android.os.Message;

/**
 * 数据处理（暂无）
 *
 */
class AccountPwdHandler extends Handler {

    final AccountPwdSettingActivity activity;

    AccountPwdHandler(AccountPwdSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
