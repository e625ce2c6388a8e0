/*
 * Shows user reviews built from a list of Album objects, with fields read under the names they
 * have. These are owner nickname and head URL, getBio as the time, getTag as the text, getName as
 * a numeric rating, getLocation as the profile id and getPhotos as tag strings. Rows reuse views
 * through a UserCommentHolder. Each bind resizes the head, name and content views relative to
 * screen width and rebuilds the tag views inside the AutoNextLineLinearlayout.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.Album;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.AutoNextLineLinearlayout;
import com.alnotec.widget.RoundImageView;

import java.util.List;

public class UserCommentAdapter extends BaseAdapter {

    private DisplayImageOptions defaultHead = DisplayOptions.buildDisplayOptions(R.drawable.default_head);

    public List<Album> comments = null;
    public Activity activity;

    public UserCommentAdapter(Activity cx, List<Album> comments) {
        this.activity = cx;
        this.comments = comments;

    }

    @Override
    public int getCount() {
        // The row count always follows the list's current size.
        return comments.size();
    }

    @Override
    public Object getItem(int which) {
        return which;
    }

    @Override
    public long getItemId(int which) {
        return which;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserCommentHolder holder = null;
        if (view == null) {
            holder = new UserCommentHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_user_comments, null);
            holder.headView = (RoundImageView) view.findViewById(R.id.iv_item_comments_user_head);
            holder.timeView = (TextView) view.findViewById(R.id.tv_venue_item_time);
            holder.nameView = (TextView) view.findViewById(R.id.tv_venue_item_name);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.rb_venue_grade);
            holder.contentView = (TextView) view.findViewById(R.id.tv_item_user_comments_content);
            holder.tagLayout = (AutoNextLineLinearlayout) view.findViewById(R.id.layout_user_commant_tag);
            view.setTag(holder);
        } else {
            holder = (UserCommentHolder) view.getTag();
        }
        Album photo = comments.get(position);
        // getOwner must be non-null, since both the name and the head URL are read from it.
        holder.nameView.setText(photo.getOwner().getNickname());
        holder.timeView.setText(photo.getBio());
        holder.contentView.setText(photo.getTag());
        // getName must parse as a float and is halved for the bar, so "8" gives 4.0 and "7" gives
        // 3.5. A non-numeric string throws NumberFormatException, and null throws
        // NullPointerException.
        holder.ratingBar.setRating((float) (Float.parseFloat(photo.getName()) * 0.5));
        // With an empty head URL no load starts and the default head is shown.
        if (ValidateUtils.areAllNotEmpty(photo.getOwner().getHeadUrl())) {
            ImageLoader.getInstance().displayImage(photo.getOwner().getHeadUrl(), holder.headView, defaultHead);
        } else {
            // Cancelling the pending load stops an earlier request for this recycled view from
            // replacing the default head.
            ImageLoader.getInstance().cancelDisplayTask(holder.headView);
            holder.headView.setImageResource(R.drawable.default_head);
        }
        // A new listener is built on each bind, so the click always opens this row's getLocation
        // id.
        holder.headView.setOnClickListener(new OpenUserProfileListener(photo.getLocation(), activity));
        DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
        LayoutParams params = holder.headView.getLayoutParams();
        // The head side is screen width / 12.13. For example, 1080 px gives 89.03, truncated to 89
        // px.
        params.height = (int) (dm.widthPixels / 12.13);
        params.width = (int) (dm.widthPixels / 12.13);
        holder.headView.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The name width is screen width / 8.44, so 1080 px gives 127.96, truncated to 127 px; the
        // height wraps its content.
        params1.width = (int) (dm.widthPixels / 8.44);
        holder.nameView.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The left margin is 1080 / 9.47 = 114.04, truncated to 114 px. The top margin of 10 is in
        // raw pixels and is not scaled by density.
        params2.leftMargin = (int) (dm.widthPixels / 9.47);
        params2.topMargin = 10;
        holder.contentView.setLayoutParams(params2);

        // Old tags are always cleared; new ones are added only when getPhotos is non-null.
        holder.tagLayout.removeAllViews();
        if (photo.getPhotos() != null) {
            if (photo.getPhotos().size() != 0) {
                for (int i = 0; i < photo.getPhotos().size(); i++) {
                    // Each tag string inflates one new item_schedule_select_area view and adds it
                    // in list order; an empty list adds none.
                    View v1 = LayoutInflater.from(activity).inflate(R.layout.item_schedule_select_area, null);
                    TextView t = (TextView) v1.findViewById(R.id.tv_item_user_comments);
                    t.setText(photo.getPhotos().get(i));
                    holder.tagLayout.addView(v1);
                }
            }
        }
        return view;
    }

    private class UserCommentHolder {

        RoundImageView headView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        RatingBar ratingBar;
        AutoNextLineLinearlayout tagLayout;
    }
}
