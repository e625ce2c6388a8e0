/*
 * Shows DynamicPhoto images in a grid of square cells. In mode 0, an extra leading cell showing
 * bg_user_photo_add comes first, and photo i sits at grid position i + 1; any other mode shows
 * only the photos. Each loaded URL is kept in the ImageView tag, so rebinding a cell with the same
 * URL skips a new load.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.DynamicPhoto;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    private DisplayImageOptions defaultPhoto = DisplayOptions.buildDisplayOptions(R.drawable.delalt_my_twitter);
    public List<DynamicPhoto> photos;
    public Activity activity;
    /**
     * getCount and getView read this on every call, so changing it needs notifyDataSetChanged.
     */
    public int mode;

    public PhotoGridAdapter(Activity activity, List<DynamicPhoto> photos, int mode) {
        this.activity = activity;
        this.photos = photos;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Mode 0 adds the leading add cell. For example, 3 photos give 4 cells in mode 0 and 3
        // cells in mode 1.
        return (mode == 0) ? photos.size() + 1 : photos.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        PhotoHolder holder = null;
        if (view == null) {
            holder = new PhotoHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_gv_img_photo, null);
            holder.photoView = (ImageView) view.findViewById(R.id.iv_gv_item_user_photo);
            view.setTag(holder);
        } else {
            holder = (PhotoHolder) view.getTag();
        }
        if (mode == 0) {
            if (position == 0) {
                holder.photoView.setImageResource(R.drawable.bg_user_photo_add);
                // Clearing the tag makes a later photo bound into this recycled view always
                // reload, instead of matching a stale URL.
                holder.photoView.setTag(null);
            } else {
                // Shifts past the add cell, so grid position 1 maps to photos[0].
                int tempPosition = position - 1;
                DynamicPhoto photo = photos.get(tempPosition);
                // Loads only when the tag is empty or holds a different URL. getImageUrl must be
                // non-null here.
                if (holder.photoView.getTag() == null || !photo.getImageUrl().equals(holder.photoView.getTag())) {
                    ImageLoader.getInstance().displayImage(photo.getImageUrl(), holder.photoView, defaultPhoto);
                    holder.photoView.setTag(photo.getImageUrl());
                }
            }
        } else {
            DynamicPhoto photo = photos.get(position);
            if (holder.photoView.getTag() == null || !photo.getImageUrl().equals(holder.photoView.getTag())) {
                ImageLoader.getInstance().displayImage(photo.getImageUrl(), holder.photoView, defaultPhoto);
                holder.photoView.setTag(photo.getImageUrl());
            }
        }

        DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
        // Fresh params are set on each bind, and the MATCH_PARENT values are overwritten with a
        // square side of screen width / 2.67. For example, 1080 px gives 404.49, truncated to 404
        // px.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = (int) (dm.widthPixels / 2.67);
        params.height = (int) (dm.widthPixels / 2.67);
        view.setLayoutParams(params);
        return view;
    }

    private class PhotoHolder {

        ImageView photoView;
    }

}
