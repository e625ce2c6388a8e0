/*
 * Builds the rows of a personal-profile list, one per title, from the ProductDetail passed in and
 * from AppConfig.UserSession. Each position has its own branch: some rows show a value, some are
 * hidden by setting itemLayout to GONE, some get a larger top margin, and rows whose data is empty
 * show a red dot. Every row ends with the same arrow drawable on the right of its value text. Rows
 * are filled only when inflated, so getView calls itself with a null convertView when a recycled
 * row is offered.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import org.json.JSONArray;

public class PersonalInfoAdapter extends BaseAdapter {
    public Activity activity;
    public String[] titles;
    /**
     * The initializer reads AppConfig.UserSession, but the constructor overwrites it with the info
     * argument. Rows 0, 1, 3 and 4 therefore read from that argument, while rows 5, 8, 9 and 10
     * read AppConfig.UserSession directly.
     */
    private ProductDetail info = AppConfig.UserSession;

    public PersonalInfoAdapter(Activity activity, ProductDetail info, String[] titles) {
        this.activity = activity;
        this.info = info;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // There is one row per title; positions past 10 get only the title and the arrow.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalViewHolder holder;
        // Rows are filled only when inflated. A recycled convertView is not reused; a fresh row
        // is inflated for the position instead.
        if (convertView == null) {
            holder = new PersonalViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_my_personal, null);
            holder.topLayout = (LinearLayout) convertView
                    .findViewById(R.id.linear_item_my_personal);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_linear_my_personal);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_my_personal_name);
            holder.valueText = (TextView) convertView
                    .findViewById(R.id.tv_my_personal_information);
            // The dot is hidden as soon as it is found, so each new row starts without it and the
            // branches below show it only when their data is missing.
            holder.redDot = (ImageView) convertView
                    .findViewById(R.id.iv_to_be_edit_red);
            // 红点会复用
            holder.redDot.setVisibility(View.INVISIBLE);
            holder.nameText.setText(titles[position]);
            // The branches are keyed on fixed positions 0 to 10, so titles must be given in that
            // order for each value to appear under its own title.
            if (position == 0) {
                // 名字
                holder.valueText.setText(info.getProductUrl());
            } else if (position == 1) {
                // 性别
                if (info.getColorName() != null) {
                    holder.valueText.setText(info.getColorName());
                } else {
                    // A null value falls back to "男"; an empty but non-null string is shown as it
                    // is.
                    holder.valueText.setText("男");
                }
            } else if (position == 2) {
                // 密码
                holder.valueText.setText("更改");
            } else if (position == 3) {
                // 出生日期
                if (ValidateUtils.areAllNotEmpty(info.getSellerPhone())) {
                    // When row 3 has a value its whole item layout is hidden; when the value is
                    // empty the row stays visible with the red dot.
                    holder.valueText.setText(info.getSellerPhone());
                    holder.itemLayout.setVisibility(View.GONE);
                } else {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            } else if (position == 4) {
                // 居住县区
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Rows 4 and 7 replace the top layout's params with a full-width, wrap-content
                // block that has a 50 pixel top margin, which sets them apart from the rows above.
                layoutParams.topMargin = 50;
                holder.topLayout.setLayoutParams(layoutParams);
                if (ValidateUtils.areAllNotEmpty(info.getMaterialName())) {
                    holder.valueText.setText(info.getMaterialName());
                } else {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            } else if (position == 5) {
                // 居住详址
                if (ValidateUtils.areAllNotEmpty(AppConfig.UserSession.getAddress())) {
                    holder.valueText
                            .setText(AppConfig.UserSession.getAddress());
                } else {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            } else if (position == 6) {
                // 常驻地
                holder.itemLayout.setVisibility(View.GONE);
            } else if (position == 7) {
                // 刷新布局
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 50;
                holder.topLayout.setLayoutParams(layoutParams);
            } else if (position == 8) {
                // 工作地点
                if (!ValidateUtils.areAllNotEmpty(AppConfig.UserSession.getWorkPlace())) {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            } else if (position == 9) {
                // 擅长运动
                StringBuffer buffer = new StringBuffer();
                try {
                    JSONArray array = new JSONArray(AppConfig.UserSession.getExpressCompany());
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            buffer.append(" "
                                    + array.getJSONObject(i).getString("hobbyName")
                                    + " ");
                        }
                        holder.valueText.setText(buffer.toString());
                    }
                    // An array with no entries leaves the buffer empty, so the dot shows even
                    // though parsing succeeded.
                    if (!ValidateUtils.areAllNotEmpty(buffer.toString())) {
                        holder.redDot.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any parse failure, including missing hobbies, leaves this row with no value
                    // and shows the red dot.
                    e.printStackTrace();
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            } else if (position == 10) {
                // 身高体重
                if (!ValidateUtils.areAllNotEmpty(AppConfig.UserSession.getHeightWeight())) {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
                // Row 10 is hidden in every case, so any dot set just above sits inside a hidden
                // layout.
                holder.itemLayout.setVisibility(View.GONE);
            }
            // The same drawable is loaded for every row and bounded to its minimum size, because
            // setCompoundDrawables draws nothing unless bounds are set.
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.get_into);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.valueText.setCompoundDrawables(null, null, drawable, null);
            holder.valueText.setCompoundDrawablePadding(20);
            convertView.setTag(holder);
        } else {
            // The inner call takes the null branch, so this recursion goes only one level deep.
            convertView = getView(position, null, parent);
        }
        return convertView;
    }

    /**
     * Groups the row's views while getView fills them.
     */
    private class PersonalViewHolder {
        LinearLayout topLayout;
        LinearLayout itemLayout;
        TextView nameText;
        TextView valueText;
        ImageView redDot;
    }
}
