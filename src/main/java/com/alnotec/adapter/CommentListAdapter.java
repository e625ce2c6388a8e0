/*
 * Binds DateRange entries to comment rows under one post, identified by twitterId. Each row shows
 * a name, an avatar loaded through Universal Image Loader, a time and the comment text, which may
 * carry a coloured reply prefix. Binding attaches three listeners to every row: a tap opens a
 * reply through CommentClickListener2, the avatar opens the author's profile, and a long press is
 * enabled only on the signed-in member's own comments. The comments list and activity fields have
 * package access so those listeners can read them.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.listener.TwitterLongPressListener;
import com.alnotec.model.DateRange;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
    private DisplayImageOptions headOptions;
    ArrayList<DateRange> comments;
    Activity activity;
    String twitterId;
    /**
     * Passed through to TwitterLongPressListener for the current user's own comments; no
     * assignment to it appears in this class.
     */
    private FriendCircleAdapter.EmptyMessageHandler commentCallback;

    public CommentListAdapter(Activity context, ArrayList<DateRange> comments,
	    String twitterId) {
	this.headOptions = DisplayOptions
		.buildDisplayOptions(R.drawable.defalt_circle_friends_info_comment_head);
	this.comments = comments;
	this.activity = context;
	this.twitterId = twitterId;
    }

    @Override
    public int getCount() {
        // Logs the comment count on every getCount call, which the list makes often during layout.
        Log.i("pinglunshu", comments.size() + "");
        return comments.size();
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
	CommentViewHolder holder;
	if (view == null) {
	    holder = new CommentViewHolder();
	    view = LayoutInflater.from(activity).inflate(
		    R.layout.item_twitter_comments, null);
	    holder.content = (TextView) view.findViewById(R.id.tv_hole_comment);
	    holder.avatar = (RoundImageView) view
		    .findViewById(R.id.iv_comment_head);
	    holder.name = (TextView) view.findViewById(R.id.tv_comment_name);
	    holder.time = (TextView) view.findViewById(R.id.tv_comment_time);
	    holder.vipIcon=(ImageView) view.findViewById(R.id.iv_vip);
	    view.setTag(holder);
	} else {
	    holder = (CommentViewHolder) view.getTag();
	}
	ArrayList<DateRange> mBeans = this.comments;
	DateRange comment = mBeans.get(position);
	// The VIP icon is hidden on every bind, including on reused rows.
	holder.vipIcon.setVisibility(View.INVISIBLE);
	holder.name.setText(comment.getEndDate());
	ImageLoader.getInstance().displayImage(comment.getCityCode(), holder.avatar, headOptions);
	holder.time.setText(comment.getTags());
	// An empty getCreateTime yields plain remark text. Otherwise the text becomes the prefix "回复
	// ", then getUpdateTime, a space and the remark.
	if (!ValidateUtils.areAllNotEmpty(comment.getCreateTime())) {
	    String content = comment.getRemark();
	    SpannableStringBuilder style = new SpannableStringBuilder(content);
	    holder.content.setText(style);
	} else {
	    String content = "回复 " + comment.getUpdateTime() + " "
		    + comment.getRemark();
	    SpannableStringBuilder style = new SpannableStringBuilder(content);
	    // The prefix, two characters plus a space, fills indices 0 to 3 and is coloured grey. The
	    // next span colours the getUpdateTime text; with "abc" in "回复 abc hi", indices 3 to 6
	    // cover "abc".
	    style.setSpan(new ForegroundColorSpan(0xFFbbbbbb), 0, 3,
		    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new ForegroundColorSpan(0xFF405482), 3,
		    3 + comment.getUpdateTime().length(),
		    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    holder.content.setText(style);
	}
	// A new listener is attached on every bind so that a reused view replies to the comment now at
	// this position.
	view.setOnClickListener(new CommentClickListener2(this, position));
	// The signed-in member id is compared with the comment's getStartDate. The long-press listener
	// receives the full list, this adapter and the position, and other rows have their long-press
	// cleared so a reused view loses a previous owner's handler.
	if (AppConfig.UserSession.getMemberId().equals(
		comment.getStartDate())) {
	    Log.i("周末","自己的" + comment.getProvinceCode());
	    view.setOnLongClickListener(new TwitterLongPressListener(activity,twitterId,comment.getProvinceCode(),commentCallback, comments,this,position));
	} else {
	    view.setOnLongClickListener(null);
	}
	holder.avatar.setOnClickListener(new OpenUserProfileListener(comment.getStartDate(), activity));
	return view;
    }
    private static class CommentViewHolder
    {
	public TextView content, name, time;
	public RoundImageView avatar;
	public ImageView vipIcon;
    }

}
