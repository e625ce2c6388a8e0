/*
 * Handles a tap on an order's close button. It shows a dialog asking for confirmation to cancel
 * the reservation, and confirming hands the order to MyOrderCancelConfirmListener. Taps that
 * FastClickGuard.isFastClick flags are ignored, so no second dialog opens.
 */
package com.alnotec.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.alnotec.model.OrderInfo;
import com.alnotec.util.FastClickGuard;

/**
 * 我的预约监听（取消预约）
 */
class MyOrderCancelClickListener implements View.OnClickListener {
    final MyOrderAdapter adapter;
    private final OrderInfo order;

    /**
     * 构造方法
     *
     * @param adapter 预约列表
     * @param order   预约实体类
     */
    MyOrderCancelClickListener(MyOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        if (!FastClickGuard.isFastClick()) {
            // The confirm action is on the negative button labelled 确定 ("confirm"). The neutral 取消
            // ("cancel") button has a null listener, so it only closes the dialog.
            new AlertDialog.Builder(
                    adapter.activity).setMessage("确认取消预约吗？")
                    .setNegativeButton("确定", new MyOrderCancelConfirmListener(this, order))
                    .setNeutralButton("取消", null).show();
        }
    }
}
