/*
 * Binds ShopInfo entries to person rows showing an avatar, a nickname, an age with a gender icon,
 * further text fields, a VIP badge, coloured tag chips and a follow-relation button. The relation
 * button is measured once, on the first inflation, and that size is kept in adapter fields. The
 * same size is then handed to every FocusButtonListener created later. Reused rows are reset where
 * the code resets them: the VIP badge, the tag chips and the relation button's visibility.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.FocusButtonListener;
import com.alnotec.model.NameCode;
import com.alnotec.model.ShopInfo;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.widget.AutoNextLineLinearlayout;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonListAdapter extends BaseAdapter {
	private Activity activity;
        private ArrayList<ShopInfo> people;// 关注好友列表
	private DisplayImageOptions maleOptions;//性别男默认头像的相关设置
	private DisplayImageOptions femaleOptions;//性别女默认头像的相关设置
	/**
	 * Natural size of the relation button, filled only when a row is first inflated; rows bound
	 * from reused views rely on the values set earlier.
	 */
	private int iconHeight;
	private int iconWidth;

	public PersonListAdapter(Activity activity,
                ArrayList<ShopInfo> people) {
	    // The two option sets differ only in the placeholder head drawable, chosen by the gender
	    // branch in getView.
	    maleOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_ren_head_men);
	    femaleOptions=com.alnotec.util.DisplayOptions.buildDisplayOptions(R.drawable.defalt_ren_head_woman);
		this.people = people;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return people.size();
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
	    PersonViewHolder mPersonViewHolder = null;
		if (convertView == null) {
		    mPersonViewHolder = new PersonViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_ren_list, null);
			mPersonViewHolder.avatar = (RoundImageView) convertView
					.findViewById(R.id.iv_headpic);
			mPersonViewHolder.nickName = (TextView) convertView
					.findViewById(R.id.tv_nick_name);
			mPersonViewHolder.age = (TextView) convertView
					.findViewById(R.id.tv_age);
			mPersonViewHolder.zodiac = (TextView) convertView
					.findViewById(R.id.tv_xingzuo);
			mPersonViewHolder.sign = (TextView) convertView
					.findViewById(R.id.tv_sign);
			mPersonViewHolder.relationButton = (ImageButton) convertView
					.findViewById(R.id.iv_ralation);
			mPersonViewHolder.tagLayout=(AutoNextLineLinearlayout) convertView.findViewById(R.id.ll_next_line);
			mPersonViewHolder.vipIcon=(ImageView) convertView.findViewById(R.id.iv_vip_pic);
			
			// Size 0 with UNSPECIFIED mode lets the button report its unconstrained natural size
			// from its image and padding, before it has been laid out.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mPersonViewHolder.relationButton.measure(w, h);
			iconHeight = mPersonViewHolder.relationButton.getMeasuredHeight();
			iconWidth = mPersonViewHolder.relationButton.getMeasuredWidth();
			convertView.setTag(mPersonViewHolder);
		} else {
		    mPersonViewHolder = (PersonViewHolder) convertView.getTag();
		}

		ShopInfo friendsInfo = new ShopInfo();
		friendsInfo = people.get(position);
		// Reset to hidden first so a reused row from a "02" member does not keep the badge.
		mPersonViewHolder.vipIcon.setVisibility(View.INVISIBLE);
		if ("02".equals(friendsInfo.getMemberType())) {
             		mPersonViewHolder.vipIcon.setVisibility(View.VISIBLE);
		}
		
		List<NameCode> tags = friendsInfo.getTags();
		// Clears chips left from the previous binding, since a new set is added below on every
		// bind.
		mPersonViewHolder.tagLayout.removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			// 每次都添加一个TextView到FlowLayout中
			TextView textView = new TextView(activity);
			textView.setText(tags.get(i).getName());
			textView.setTextSize(9f);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			// --设置背景--//
			textView.setBackgroundResource(R.drawable.four_corner_6dp_size);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, not dp.
			layoutParams.setMargins(10, 10, 10, 5);
			textView.setLayoutParams(layoutParams);
			// Casting and recolouring the background works only if four_corner_6dp_size inflates
			// to a GradientDrawable. Color.parseColor throws IllegalArgumentException when a tag's
			// colour string is not a valid colour.
			GradientDrawable drawable = (GradientDrawable) textView
					.getBackground();
			drawable.setColor(Color.parseColor(tags.get(i).getColor()));
			// ---将textview添加到FlowLayout中---//
			mPersonViewHolder.tagLayout.addView(textView);
		}
		mPersonViewHolder.nickName.setText(friendsInfo.getPhone());
		// Two spaces on each side keep the text apart from the left compound icon set below.
		mPersonViewHolder.age.setText("  " + friendsInfo.getCreatedTime()
				+ "  ");
		// A compound drawable needs bounds before it is drawn, so each icon's bounds are set to
		// its minimum size. Any value other than "男", including null, takes the else branch and
		// the female icon and options.
		if ("男".equals(friendsInfo.getUpdatedTime())) {
			Drawable drawable = this.activity.getResources().getDrawable(
					R.drawable.male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mPersonViewHolder.age.setCompoundDrawables(drawable, null, null, null); // 设置左边的图标
			ImageLoader.getInstance().displayImage(friendsInfo.getAddress(), mPersonViewHolder.avatar, maleOptions);
		} else {
			ImageLoader.getInstance().displayImage(friendsInfo.getAddress(), mPersonViewHolder.avatar, femaleOptions);
			Drawable drawable = this.activity.getResources().getDrawable(
					R.drawable.female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mPersonViewHolder.age.setCompoundDrawables(drawable, null, null, null); // 设置左边的图标
		}
		mPersonViewHolder.zodiac.setText(friendsInfo.getExpireTime());
		mPersonViewHolder.sign.setText(friendsInfo.getMemo());
		// Made visible on each bind and hidden only when getName equals the signed-in member id.
		mPersonViewHolder.relationButton.setVisibility(View.VISIBLE);
		if (AppConfig.UserSession.getMemberId().equals(friendsInfo.getName()))
			mPersonViewHolder.relationButton.setVisibility(View.INVISIBLE);
		// The icon and click listener are set only while the button has no tag; this class never
		// assigns one.
		if (mPersonViewHolder.relationButton.getTag() == null) {
			String followType = friendsInfo.getPosterUrl();
			Log.i("followType", "followType" + followType);
			// followType "00", "10", "01" and "11" each select one of the four ren_friend icons.
			// Any other value leaves the current image in place.
			if ("00".equals(followType)) {
				mPersonViewHolder.relationButton
						.setImageResource(R.drawable.ren_friend_none);
			} else if ("10".equals(followType)) {
				mPersonViewHolder.relationButton
						.setImageResource(R.drawable.ren_friend_left);
			} else if ("01".equals(followType)) {
				mPersonViewHolder.relationButton
						.setImageResource(R.drawable.ren_friend_right);
			} else if ("11".equals(followType)) {
				mPersonViewHolder.relationButton
						.setImageResource(R.drawable.ren_friend_all);
			}
			// FocusButtonListener receives the same four drawables, the measured icon size and the
			// target id from getName, so it can swap the image after a follow change.
			mPersonViewHolder.relationButton.setOnClickListener(new FocusButtonListener(activity,
					mPersonViewHolder.relationButton, followType,
					friendsInfo.getName(), R.drawable.ren_friend_none,
					R.drawable.ren_friend_left, R.drawable.ren_friend_right,
					R.drawable.ren_friend_all, iconWidth, iconHeight,
					0));

		}
		return convertView;
	}

	public class PersonViewHolder {
	    RoundImageView avatar;
		TextView nickName;
		TextView age;
		TextView zodiac;
		TextView sign;
		ImageButton relationButton;
		AutoNextLineLinearlayout tagLayout;
		ImageView vipIcon;
	}
}
