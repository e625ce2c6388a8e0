/*
 * Lists member profiles in recycled rows, each with an avatar loaded through ImageLoader, four
 * text fields and an optional check button. The check button gets a new CheckToggleListener with
 * the current position on every bind. The showCheck flag, fixed at construction, decides whether
 * that button is shown on every row.
 */
package com.alnotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.UserProfile;
import com.alnotec.util.DisplayOptions;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

public class MemberManagementAdapter extends BaseAdapter {
	/**
	 * 头像图片加载的配置
	 */
	private DisplayImageOptions headOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.default_head);
	private ArrayList<UserProfile> members;
	Context context;
	/**
	 * The constructor replaces this with the list it is given, so the empty list created here is
	 * never kept.
	 */
	ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
	boolean showCheck;

	public MemberManagementAdapter(Context context,
			ArrayList<UserProfile> members, boolean showCheck,
			ArrayList<Boolean> chckStates) {
		this.context = context;
		this.members = members;
		this.showCheck = showCheck;
		this.checkedStates = chckStates;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the UserProfile.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder = null;
		if (convertView == null) {
			holder = new MemberViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_act_member_menagement, null);
			holder.avatarView = (RoundImageView) convertView
					.findViewById(R.id.item_act_menagement_head);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_act_menagement_userName);
			holder.signatureView = (TextView) convertView
					.findViewById(R.id.item_act_menagement_userSignature);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_act_mem_management_time);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.item_act_menagement_status);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		// 选中标识
		ImageButton checkBox = ((ImageButton) convertView
				.findViewById(R.id.ib_check));

		UserProfile profile = new UserProfile();
		profile = members.get(position);

		ImageLoader.getInstance().displayImage(profile.getAvatarUrl(),
				holder.avatarView, headOptions);
		// The views show other fields than their names suggest: nameView gets the signature plus a
		// fixed suffix, signatureView the location, timeView the birthday and statusView the
		// school.
		holder.nameView.setText(profile.getSignature() + "：报名您的活动");
		holder.signatureView.setText(profile.getLocation());

		holder.timeView.setText(profile.getBirthday());
		holder.statusView.setText(profile.getSchool());
		
		//选中事件
		checkBox.setOnClickListener(new CheckToggleListener(this, position,
				checkBox));
		
		//是否显示选择
		if(!showCheck){
			// Visibility is set in both branches, so a recycled row follows showCheck whichever
			// way it was set before.
			checkBox.setVisibility(View.GONE);
		}else{
			checkBox.setVisibility(View.VISIBLE);
		}
		

		return convertView;
	}

	/**
	 * Kept in each row's tag; the check button is not part of it.
	 */
	public class MemberViewHolder {
		RoundImageView avatarView;
		TextView nameView, signatureView, timeView, statusView;
	}
}
