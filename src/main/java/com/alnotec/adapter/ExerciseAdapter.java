/*
 * Shows exercise categories as rows, each with an icon, a title and a nested grid of that
 * category's exercise types. Rows are recycled through a ViewHolder in the view's tag. Each bind
 * resets the icon, the title and the grid so nothing carries over from a reused row. The grid gets
 * a new ExerciseTypeAdapter over the category's types and a HobbyClickListener, which reads the
 * activity from this adapter's public field to start RenListVariByHobbyActivity.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.ExerciseItem;
import com.alnotec.model.ExerciseType;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.MyGridView;

import java.util.List;

/**
 * 运动爱好适配器
 */
public class ExerciseAdapter extends BaseAdapter {

    /**
     * Public so that HobbyClickListener can start activities from it.
     */
    public Activity activity;

    public List<ExerciseItem> items;

    private DisplayImageOptions imageOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_circle_friends_info_comment_head);

    public ExerciseAdapter(Activity activity, List<ExerciseItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ExerciseItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_exercise, null);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_exercise_item_title);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_exercise_item_title);
            holder.gridView = (MyGridView) convertView
                    .findViewById(R.id.gv_exercise_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExerciseItem item = items.get(position);
        // With a URL, the icon loads through the image loader. Without one, the pending load for
        // this view is cancelled first, so an image requested for a previous row cannot appear
        // after the icon is cleared.
        if (ValidateUtils.areAllNotEmpty(item.getPhotoUrl())) {
            ImageLoader.getInstance().displayImage(item.getPhotoUrl(), holder.iconView, imageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
            holder.iconView.setImageDrawable(null);
        }
        ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
        // The icon side is the screen width divided by 15.88: a 1080-pixel-wide screen gives 68
        // pixels (68.01 truncated). Width and height use the same value, so the icon is square.
        params.width = (int) (ScreenUtil.getDisplayMetrics(activity).widthPixels / 15.88);
        params.height = (int) (ScreenUtil.getDisplayMetrics(activity).widthPixels / 15.88);
        holder.iconView.setLayoutParams(params);
        if (ValidateUtils.areAllNotEmpty(item.getTitle())) {
            holder.titleView.setText(item.getTitle());
        } else {
            // The title is cleared rather than left alone, so a recycled row does not show the
            // previous category's title.
            holder.titleView.setText("");
        }
        // With a null or empty type list, the grid's adapter and listener are cleared.
        if (item.getTypes() != null && item.getTypes().size() != 0) {
            List<ExerciseType> itemLists = item.getTypes();
            // A new adapter is built on each bind, so the grid always lists the types of the
            // category at this position.
            ExerciseTypeAdapter adapter = new ExerciseTypeAdapter(activity,
                    itemLists);
            holder.gridView.setAdapter(adapter);
            ExerciseGridClickListener gridClickListener = new ExerciseGridClickListener(this,itemLists);
            holder.gridView.setOnItemClickListener(gridClickListener);
            // 运动的监听
            holder.gridView.setOnItemClickListener(new HobbyClickListener(this,itemLists));
        } else {
            holder.gridView.setAdapter(null);
            holder.gridView.setOnItemClickListener(null);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private MyGridView gridView;
    }
}
