/*
 * Shows favourite categories as cells with a round photo and a name, and reuses cell views through
 * a ViewHolder in the tag. Each bind reads the screen metrics, then sizes and loads the photo when
 * its URL is present or shows the default drawable when it is not. It then sets or clears the
 * name, so recycled cells carry nothing over.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.FavoriteEntity;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.RoundImageView;

import java.util.List;

/**
 * 选择喜欢的类别适配器
 */
public class LoveSelectAdapter extends BaseAdapter {

    public Activity activity;
    public List<FavoriteEntity> items;
    /**
     * Passed to each photo load; it is built from the same default drawable that is shown when the
     * URL is empty.
     */
    public DisplayImageOptions imageOptions = DisplayOptions.buildDisplayOptions(R.drawable.default_recommended_type);

    public LoveSelectAdapter(Activity activity, List<FavoriteEntity> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the FavoriteEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only when none is recycled; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_exercise_love_select, null);
            holder.photoView = (RoundImageView) convertView
                    .findViewById(R.id.iv_exercise_love_select);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_exercise_love_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The metrics are read on every bind, although they are used only in the branch with a
        // URL.
        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(activity);

        FavoriteEntity entity = items.get(position);
        // The photo is resized and loaded only for a non-empty URL; otherwise the default image is
        // shown.
        if (ValidateUtils.areAllNotEmpty(entity.getPhotoUrl())) {
            ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
            // The side is the screen width divided by 10.19: a 1080-pixel screen gives 105 pixels
            // (105.98 truncated). Width and height match, so the photo is square.
            params.width = (int) (metrics.widthPixels / 10.19);
            params.height = (int) (metrics.widthPixels / 10.19);
            holder.photoView.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(entity.getPhotoUrl(),
                    holder.photoView, imageOptions);
        } else {
            // Cancels any load still pending for this reused view so it cannot replace the default
            // image set next. In this branch the view keeps whatever size it last had.
            ImageLoader.getInstance().cancelDisplayTask(holder.photoView);
            holder.photoView.setImageResource(R.drawable.default_recommended_type);
        }
        // An empty name clears the text view.
        if (ValidateUtils.areAllNotEmpty(entity.getName())) {
            holder.nameView.setText(entity.getName());
        } else {
            holder.nameView.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        private RoundImageView photoView;
        private TextView nameView;
    }
}
