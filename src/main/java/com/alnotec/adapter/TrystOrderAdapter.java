/*
 * Lists orders as rows showing the user's head image, service time, price, venue, state, a grid of
 * types, and either a phone number or an exchange prompt. getView wires each row's taps to small
 * listener classes that read the package-private activity field. The row itself opens payment, the
 * head opens a profile, the chat text opens a chat, and the phone text opens either a call dialog
 * or an exchange request depending on whether the order has a phone number. On every bind each
 * text is either set, cleared or hidden, because recycled rows keep whatever the last order set.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.OrderInfo;
import com.alnotec.coach.MyReserveApi;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class TrystOrderAdapter extends BaseAdapter {
    /**
     * This field is package-private so the listener classes in this package can start activities
     * from it.
     */
    Activity activity;
    private List<OrderInfo> orders;
    private Handler handler;
    private MyReserveApi helper = new MyReserveApi();
    private DisplayImageOptions manDefaultImage = DisplayOptions.buildDisplayOptions(R.drawable.defalt_my_order_tryst_men);
    private DisplayImageOptions womanDefaultImage = DisplayOptions.buildDisplayOptions(R.drawable.defalt_my_order_tryst_woman);

    public TrystOrderAdapter(Activity activity, List<OrderInfo> orders, Handler handler) {
        this.activity = activity;
        this.orders = orders;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderInfo order = orders.get(position);
        TrystViewHolder holder;
        if (convertView == null) {
            holder = new TrystViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_order_tryst, null);
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_item_my_order_user_head);
            holder.serviceTimeText = (TextView) convertView.findViewById(R.id.tv_item_my_order_service_time);
            holder.objectText = (TextView) convertView.findViewById(R.id.tv_item_my_order_object);
            holder.venueNameText = (TextView) convertView.findViewById(R.id.tv_item_my_order_venue_name);
            holder.venuePhoneText = (TextView) convertView.findViewById(R.id.tv_item_my_order_venue_phone);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_item_my_order_state);
            holder.chatText = (TextView) convertView.findViewById(R.id.tv_item_my_order_chat);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_item_my_order_price);
            holder.loveGrid = (GridView) convertView.findViewById(R.id.gv_item_my_order_love);
            holder.userLayout = (LinearLayout) convertView.findViewById(R.id.linear_item_my_order_user);
            // The head image is sized once, when the row is inflated, to a square whose side is
            // the screen width divided by 5.29. Example: a screen 1080 px wide gives (int)(1080 /
            // 5.29) = 204 px on each side.
            DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
            ViewGroup.LayoutParams lp = holder.headImage.getLayoutParams();
            lp.width = (int) (dm.widthPixels / 5.29);
            lp.height = (int) (dm.widthPixels / 5.29);
            holder.headImage.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (TrystViewHolder) convertView.getTag();
        }
        // With an empty name, the text is cleared so a recycled row shows no stale value. The same
        // goes for time, price and state below.
        if (ValidateUtils.areAllNotEmpty(order.getUserName())) {
            holder.objectText.setText(order.getUserName());
        } else {
            holder.objectText.setText("");
        }
        // 头像点击事件
        holder.headImage.setOnClickListener(new OpenUserProfileListener(order.getUserId(), activity));
        // 空白点击,进入支付界面
        convertView.setOnClickListener(new PayClickListener(this, order));
        // 头像显示
        if (ValidateUtils.areAllNotEmpty(order.getSex())) {
            // An order with no sex, or with any value other than "男", uses the woman default image
            // while the head URL loads.
            if (order.getSex().equals("男")) {
                ImageLoader.getInstance().displayImage(order.getHeadUrl(), holder.headImage, manDefaultImage);
            } else {
                ImageLoader.getInstance().displayImage(order.getHeadUrl(), holder.headImage, womanDefaultImage);
            }
        } else {
            ImageLoader.getInstance().displayImage(order.getHeadUrl(), holder.headImage, womanDefaultImage);
        }
        // 约动时间
        if (ValidateUtils.areAllNotEmpty(order.getServiceTime())) {
            holder.serviceTimeText.setText(order.getServiceTime());
        } else {
            holder.serviceTimeText.setText("");
        }
        // 价格
        if (ValidateUtils.areAllNotEmpty(order.getPrice())) {
            holder.priceText.setText("¥" + order.getPrice());
        } else {
            holder.priceText.setText("");
        }
        // 场馆名字
        if (ValidateUtils.areAllNotEmpty(order.getVenueName())) {
            // The venue name view is hidden rather than cleared when the name is empty, and it is
            // shown again when a later order has a name.
            holder.venueNameText.setVisibility(View.VISIBLE);
            holder.venueNameText.setText(order.getVenueName());
        } else {
            holder.venueNameText.setVisibility(View.GONE);
        }
        // 有电话号码则显示电话号码,否则显示为申请交换电话
        if (ValidateUtils.areAllNotEmpty(order.getPhone())) {
            // Both branches set the text, the drawable and the listener, so a recycled row is
            // fully rewritten whichever kind of order it showed before.
            holder.venuePhoneText.setText(order.getPhone());
            // 给场馆添加点击事件
            Drawable drawable = activity.getResources().getDrawable(R.drawable.call_phone);
            // setCompoundDrawables draws nothing unless bounds are set, so each drawable is first
            // bounded to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.venuePhoneText.setCompoundDrawables(drawable, null, null, null);
            holder.venuePhoneText.setOnClickListener(new CallPhoneClickListener(this, order));
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.order_phone);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.venuePhoneText.setCompoundDrawables(drawable, null, null, null);
            holder.venuePhoneText.setText("申请交换电话");
            holder.venuePhoneText.setOnClickListener(new ShareClickListener2(this, order));
        }
        // 状态
        if (ValidateUtils.areAllNotEmpty(order.getState())) {
            holder.stateText.setText(order.getState());
        } else {
            holder.stateText.setText("");
        }
        // 擅长运动
        if (order.getGoodAtTypes() != null && order.getGoodAtTypes().size() != 0) {
            // A new GoodAtTypeAdapter is built on every bind; with no types the grid's adapter is
            // set to null, so a recycled row shows none of the previous order's types.
            GoodAtTypeAdapter typeAdapter = new GoodAtTypeAdapter(activity, order.getGoodAtTypes());
            holder.loveGrid.setAdapter(typeAdapter);
        } else {
            holder.loveGrid.setAdapter(null);
        }
        // 沟通事件
        holder.chatText.setOnClickListener(new ChatClickListener(this, order));
        return convertView;
    }

    /**
     * Caches the row's views; it is stored as the row's tag when the row is inflated and read back
     * when the row is recycled.
     */
    private class TrystViewHolder {
        private RoundImageView headImage;
        private TextView serviceTimeText;
        private TextView objectText;
        private TextView venueNameText;
        private TextView venuePhoneText;
        private TextView stateText;
        private TextView chatText;
        private TextView priceText;
        private GridView loveGrid;
        private LinearLayout userLayout;
    }
}
