package com.alnotec.view.loginandregist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.view.MainActivity;

import org.json.JSONObject;

/**
 * Answers of UserApi for the binding screen, with the response (or null) as obj: 17 code sent,
 * 18 code not sent, 8 phone verified (the member is saved and the main screen opens), 9 refused.
 */
class VerifyCallback extends Handler {
    final BindingPhoneActivity activity;

    VerifyCallback(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject json = (JSONObject) msg.obj;
        try {
            switch (msg.what) {
            case 8:
                UserInfoLoader.parseUserEntity(activity, json,
                        activity.phoneEdit.getText().toString(), "", activity.loginType);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 9:
                if (json != null) {
                    ResultCodeHandler.showResultMessage(json, activity);
                } else {
                    Toast.makeText(activity, "手机号或验证码错误", Toast.LENGTH_LONG).show();
                }
                break;
            case 18:
                if (json != null) {
                    ResultCodeHandler.showResultMessage(json, activity);
                } else {
                    Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_LONG).show();
                }
                // The countdown stops so the user can ask for a code again at once.
                activity.countDownTimer.cancel();
                activity.verificationView.setText(" 重新验证 ");
                activity.verificationView.setClickable(true);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
