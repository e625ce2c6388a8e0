/*
 * Runs when the user confirms cancellation in the dialog. It calls orderApi.cancelReserve through
 * the parent listener's adapter, passing the adapter's activity, its handler and the order's id.
 * The dialog and the button index are not used.
 */
package com.alnotec.adapter;

import android.content.DialogInterface;

import com.alnotec.model.OrderInfo;

/**
 * 我的预约（取消预约监听）
 */
class MyOrderCancelConfirmListener implements DialogInterface.OnClickListener {

    final MyOrderCancelClickListener parentListener;
    private final OrderInfo order;

    /**
     * 构造方法
     *
     * @param parentListener 父监听
     * @param order          我的预约列表
     */
    MyOrderCancelConfirmListener(MyOrderCancelClickListener parentListener, OrderInfo order) {
        this.parentListener = parentListener;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter is reached through parentListener, whose adapter field is package-visible,
        // so this listener holds no adapter reference of its own.
        parentListener.adapter.orderApi.cancelReserve(
                parentListener.adapter.activity, parentListener.adapter.handler,
                order.getOrderId());
    }
}
