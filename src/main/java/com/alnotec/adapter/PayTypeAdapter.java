/*
 * Shows a single-choice list of payment methods built from payNames, with an icon and a check box
 * on each row. The chosen row index lives in selectedId, which PayTypeCheckListener reads and
 * rewrites. getView checks a box only when its position equals selectedId, so the checks follow
 * that field rather than a recycled row's old state. The list view is kept so the listener can
 * find the visible row of the previous choice.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.R;

public class PayTypeAdapter extends BaseAdapter {
    public Activity activity;
    public String[] payNames = new String[] {"支付宝支付","微信支付"};
    public ListView listView;
    /**
     * -1 means no payment method is chosen.
     */
    int selectedId = -1;

    public PayTypeAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return payNames.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayViewHolder holder;
        if (convertView == null) {
            holder = new PayViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_pay_type, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_pay_img_type);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_pay_name_type);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_pay_select_type);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.view_item_pay_order);
            convertView.setTag(holder);
        } else {
            holder = (PayViewHolder) convertView.getTag();
        }
        // Positions 0 and 1 each get their own icon.
        if (position == 0) {
            holder.icon.setImageResource(R.drawable.alipay);
        } else if (position == 1) {
            holder.icon.setImageResource(R.drawable.weixinpay);
        }  else if (position == 2) {
            holder.icon.setImageResource(R.drawable.unionpay);
        }
        holder.nameText.setText(payNames[position]);
        // Important!!!!!特殊处理，取消checkBox复用功能
        holder.checkBox.setFocusable(false);
        // The box's view id is set to its position, so the listener can read the position back
        // with getId() and find the previously chosen box with findViewById(selectedId).
        holder.checkBox.setId(position);
        // The state is restored from selectedId on every bind so a recycled box never shows
        // another row's check.
        holder.checkBox.setChecked(position == selectedId);
        // The last row's item layout is hidden; with two names that is position 1.
        if (position == payNames.length - 1) {
            holder.itemLayout.setVisibility(View.GONE);
        }
        holder.checkBox.setOnCheckedChangeListener(new PayTypeCheckListener(this));
        return convertView;
    }

    private class PayViewHolder {
        ImageView icon;
        TextView nameText;
        CheckBox checkBox;
        LinearLayout itemLayout;
    }
}
