/*
 * Shows the heads of users who praised an item, from parallel lists indexed by position. The lists
 * are head URLs, user ids, nicknames and male flags. getCount follows headUrls only, so userIds
 * and isMaleFlags must be at least as long. Each head loads with a male or female default drawable
 * chosen by the flag, and a click opens an OpenUserProfileListener for that position's user id.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.util.DisplayOptions;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

public class PraiseAdapter extends BaseAdapter {

    /**
     * Read by position together with userIds and isMaleFlags, so the entries must stay aligned
     * across the lists.
     */
    private ArrayList<String> headUrls;
    private ArrayList<String> userIds;
    private ArrayList<String> nicknames;
    private ArrayList<Boolean> isMaleFlags;
    private DisplayImageOptions maleDefaultHead = DisplayOptions
        .buildDisplayOptions(R.drawable.defalt_circle_friends_info_praice_head_man);
    private DisplayImageOptions femaleDefaultHead = DisplayOptions
        .buildDisplayOptions(R.drawable.defalt_circle_friends_info_praice_head_woman);
    private Activity activity;

    public PraiseAdapter(Activity activity, ArrayList<String> headUrls, ArrayList<String> userIdList,
            ArrayList<String> nicknames, ArrayList<Boolean> isMaleFlags) {
        this.activity = activity;
        this.headUrls = headUrls;
        this.userIds = userIdList;
        this.nicknames = nicknames;
        this.isMaleFlags = isMaleFlags;
    }

    @Override
    public int getCount() {
        // Only headUrls sets the count; a shorter userIds or isMaleFlags list throws in getView.
        return headUrls.size();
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
        // The passed convertView is ignored and a new row is inflated on every call, so no view
        // state carries over between positions.
        convertView = LayoutInflater.from(activity).inflate(R.layout.item_who_priased, null);
        RoundImageView headPic = (RoundImageView) convertView.findViewById(R.id.iv_who_praised_headpic);
        ImageView vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
        Log.i("评价头像", "评价头像" + headUrls.get(position));
        // The Boolean is unboxed here, so each flag must be non-null. A false flag selects the
        // female drawable.
        if (isMaleFlags.get(position)) {
            ImageLoader.getInstance().displayImage(headUrls.get(position), headPic, maleDefaultHead);
        } else {
            ImageLoader.getInstance().displayImage(headUrls.get(position), headPic, femaleDefaultHead);
        }
        // Each row gets its own listener bound to that position's user id.
        headPic.setOnClickListener(new OpenUserProfileListener(userIds.get(position), activity));
        return convertView;
    }
}
