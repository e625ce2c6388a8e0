/*
 * Lists DynamicGroup entries as rows, each with a day label and a nested MyGridView of photos. For
 * each row, getView builds a new photo list that leaves out any entry with id "add" and records
 * that entry's presence in the showAddFlag field. It then gives the same list and flag to a new
 * PhotoGridAdapter and a new DynamicPhotoClickListener. The flag is reset to 1 before returning,
 * because the field is shared across all getView calls. A tap on a grid cell opens
 * TwitterDetailActivity with that photo's id; when the add cell is present, its cell instead calls
 * openDynamicPhotoPopup on the hosting activity.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.DynamicGroup;
import com.alnotec.model.DynamicPhoto;
import com.alnotec.view.my.MyUserDynamicActivity;
import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;
import com.alnotec.widget.MyGridView;
import com.alnotec.util.DateHelper;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表的adapter
 */
public class MyGridDynamicAdapter extends BaseAdapter {

    /**
     * 动态列表
     */
    private List<DynamicGroup> items = new ArrayList<DynamicGroup>();
    /**
     * 朋友圈子列表
     */
    private List<DynamicPhoto> subItems = new ArrayList<DynamicPhoto>();
    /**
     * Activity
     */
    private Activity activity;

    /**
     * 判断是否显示添加按钮，0为显示
     */
    private int showAddFlag = 1;

    /**
     * 构造函数
     *
     * @param activity
     * @param items    动态列表
     */
    public MyGridDynamicAdapter(Activity activity, List<DynamicGroup> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        DynamicViewHolder holder;
        if (null == convertView) {
            holder = new DynamicViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_my_gridview, null);
            holder.timeLayout = convertView.findViewById(R.id.item_view_my_left_time);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_tv_my_left_time);
            holder.photoGrid = (MyGridView) convertView.findViewById(R.id.item_my_gv);
            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }
        // The label is only set for a non-empty time. Otherwise it is cleared, so a recycled row
        // does not keep the text it showed before.
        if (ValidateUtils.areAllNotEmpty(new String[]{items.get(position).getTime()})) {
            // DateHelper.formatDayLabel turns the stored time into the text shown in the left-hand
            // label.
            String time = DateHelper.formatDayLabel(items.get(position).getTime());
            holder.timeView.setText(time);
        } else {
            holder.timeView.setText("");
        }
        // getPhotos must return a non-null list; an empty list produces an empty grid with no add
        // cell.
        List<DynamicPhoto> mItems = items.get(position).getPhotos();
        // Each row gets a new list. Grids bound earlier keep the lists their own adapter and
        // listener received, so replacing the field does not change them.
        subItems = new ArrayList<DynamicPhoto>();
        for (int i = 0; i < mItems.size(); i++) {
            DynamicPhoto item = mItems.get(i);
            // "add" is a marker, not a photo: it is never copied and only switches on the add
            // cell. For example, [add, p1, p2] becomes subItems [p1, p2] with flag 0. A photo
            // whose id is null throws NullPointerException here.
            if (item.getId().equals("add")) {
                showAddFlag = 0;
            } else {
                // Only id and image URL are copied into a new DynamicPhoto; other fields of the
                // source photo do not reach the grid.
                DynamicPhoto itemTemp = new DynamicPhoto();
                itemTemp.setId(item.getId());
                itemTemp.setImageUrl(item.getImageUrl());
                subItems.add(itemTemp);
            }
        }
        // The listener and the grid adapter must receive the same list and flag, so that grid
        // positions map to list indices the same way in both.
        holder.photoGrid.setOnItemClickListener(new DynamicPhotoClickListener(showAddFlag, subItems, activity));
        PhotoGridAdapter adapter = new PhotoGridAdapter(activity, subItems, showAddFlag);
        holder.photoGrid.setAdapter(adapter);
        // Without this reset, one row with an add marker would leave the flag at 0, and every
        // later row would get an add cell.
        showAddFlag = 1;
        ScreenUtil.getDisplayMetrics(activity);
        return convertView;
    }

    /**
     * 动态列表的ViewHolder
     */
    private class DynamicViewHolder {
        /**
         * 时间下标
         */
        View timeLayout;
        /**
         * 时间
         */
        TextView timeView;
        /**
         * 朋友圈子列表视图
         */
        MyGridView photoGrid;
    }

    /**
     * 动态列表图片的GridItem点击监听事件
     */
    class DynamicPhotoClickListener implements AdapterView.OnItemClickListener {

        /**
         * 动态列表事件
         */
        private List<DynamicPhoto> photos = new ArrayList<DynamicPhoto>();
        /**
         * 判断添加按钮
         */
        private int mode;
        /**
         * Activity
         */
        private Activity activity;

        /**
         * 构造函数
         *
         * @param mode     判断添加按钮
         * @param photos   动态列表事件
         * @param activity Activity
         */
        public DynamicPhotoClickListener(int mode, List<DynamicPhoto> photos, Activity activity) {
            // mode and photos are fixed when the row is bound; a later rebind attaches a new
            // listener instead of changing this one.
            this.mode = mode;
            this.photos = photos;
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The add branch casts the activity to MyUserDynamicActivity, so this mode only works
            // when the adapter was built with that activity; any other activity throws
            // ClassCastException.
            if (mode == 0) {//mode为0的意思是，有增加按钮
                if (position == 0) {//增加按钮所在的地方是第0个
                    ((MyUserDynamicActivity) activity).openDynamicPhotoPopup();
                } else {
                    Intent intent = new Intent(activity, TwitterDetailActivity.class);
                    // The add cell shifts photo indices by one. With subItems [p1, p2], tapping
                    // grid position 2 opens photos.get(1), which is p2.
                    intent.putExtra("twitterId", photos.get(position - 1).getId());
                    activity.startActivity(intent);
                }
            } else {// mode为非0的意思是，没有增加按钮，点击进入动态详情
                Intent intent = new Intent(activity,
                        TwitterDetailActivity.class);
                // Without the add cell, grid positions equal list indices: tapping position 0
                // opens p1.
                intent.putExtra("twitterId", photos.get(position).getId());
                activity.startActivity(intent);
            }
        }
    }

}
