/*
 * Positive-button handler of the logout confirmation dialog. Unless FastClickGuard reports a
 * too-quick tap, it opens IndexGuideActivity and replaces the global session with an empty
 * ProductDetail. It then sets loginFlag to 0, clears the stored user data, logs out of the RongIM
 * client and finishes PersonalInformationActivity.
 */
package com.alnotec.view.my;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.IndexGuideActivity;

import io.rong.imlib.RongIMClient;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final PersonalInformationActivity activity;

    LogoutClickListener(PersonalInformationActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (FastClickGuard.isFastClick()){
            return;
        }else{
            Intent intent = new Intent(this.activity, IndexGuideActivity.class);
            this.activity.startActivity(intent);
            AppConfig.UserSession = new ProductDetail();
            AppConfig.loginFlag = 0;// 退出登录；
            this.activity.userPrefs.clearUserInfo(this.activity);
            RongIMClient.getInstance().logout();
            // Finishing removes this profile screen, so going back from the guide screen does not
            // return to it.
            this.activity.finish();
        }

    }
}
