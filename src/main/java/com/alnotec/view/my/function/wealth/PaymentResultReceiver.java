/*
 * Turns a payment-result broadcast into a server call: a "statue" extra of "0" confirms the
 * current recharge order, and any other value cancels it.
 */
package com.alnotec.view.my.function.wealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付结果接收处理
 *
 */
class PaymentResultReceiver extends BroadcastReceiver {
    final RechargeWealthActivity activity;

    PaymentResultReceiver(RechargeWealthActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the "statue" extra reaches equals with no value to call it on, so
        // the extra is required.
        if (intent.getStringExtra("statue").equals("0")){//充值成功,支付确认
            activity.confirmOrder();
        }else{//支付失败或取消，支付取消
            activity.cancelOrder();
        }
    }
}
