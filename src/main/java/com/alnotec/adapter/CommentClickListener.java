/*
 * Opens PostCommentActivity for an order, but only when FastClickGuard.isFastClick() returns
 * false. The "type" extra is chosen from the order type code, and the course id and user id are
 * passed along.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;

import com.alnotec.model.OrderInfo;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.general.PostCommentActivity;

class CommentClickListener implements View.OnClickListener {
    final MyOrderAdapter adapter;
    private final OrderInfo order;

    CommentClickListener(MyOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickGuard.isFastClick()) {
            Intent intent = new Intent(adapter.activity, PostCommentActivity.class);
            // Code "01" maps to "venue" and "02" to "course"; any other code adds no "type" extra.
            // getOrderType must not be null, because equals is called on it.
            if (order.getOrderType().equals("01")) {
                // 场馆
                intent.putExtra("type", "venue");
            } else if (order.getOrderType().equals("02")) {
                // 课程
                intent.putExtra("type", "course");
            }
            // The user id goes under the key spelled "resereverId", and a reader of this extra has
            // to use the same spelling.
            intent.putExtra("courseId", order.getCourseId());
            intent.putExtra("resereverId", order.getUserId());
            adapter.activity.startActivity(intent);
        }
    }
}
