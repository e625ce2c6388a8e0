/*
 * Handles the two entries of a WealthSettingPopup. One entry opens the withdrawal-password screen,
 * or the phone-editing screen when the session check fails. The other opens the income-account
 * screen. Every click, matched or not, ends by dismissing the popup.
 */
package com.alnotec.widget.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.my.edituserinfo.EditPhoneActivity;
import com.alnotec.view.my.function.wealth.AccountPwdSettingActivity;
import com.alnotec.view.my.function.wealth.IncomeAccountActivity;

class WealthSettingClickListener implements View.OnClickListener {
    final WealthSettingPopup popup;

    WealthSettingClickListener(WealthSettingPopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        Intent intent;
        if(view.getId() == R.id.tv_ti_xian_mi_ma) {
            // setting a withdrawal password requires a bound phone number
            if(ValidateUtils.areAllNotEmpty(new String[]{AppConfig.UserSession.getProductDesc()})) {
                intent = new Intent(this.popup.activity, AccountPwdSettingActivity.class);
                this.popup.activity.startActivity(intent);
            } else {
                Toast.makeText(this.popup.activity, "还未绑定手机号", Toast.LENGTH_SHORT).show();
                intent = new Intent(this.popup.activity, EditPhoneActivity.class);
                intent.putExtra("type", "no");
                this.popup.activity.startActivity(intent);
            }
        } else if(view.getId() == R.id.tv_shou_kuan_zhang_hao) {
            intent = new Intent(this.popup.activity, IncomeAccountActivity.class);
            this.popup.activity.startActivity(intent);
        }

        this.popup.dismiss();
    }
}
