/*
 * Shows phone contacts as an alphabetised list with letter headers, round avatars and one action
 * button per row. Sections are the first character of each contact's sort letters, and a row shows
 * its header only when it is the first row of its section. Contacts whose registered flag is
 * "false" get an invite image and an InviteContactListener. For any other contact the button is
 * made invisible and, while its tag is null, given a follow-state icon and a FocusButtonListener.
 * updateData replaces the list and asks for a refresh only when the new list is not null.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.FocusButtonListener;
import com.alnotec.model.Contact2;
import com.alnotec.util.DisplayOptions;
import com.alnotec.f.sync.SessionRequester;
import com.alnotec.widget.RoundImageView;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	Activity activity;
	private List<Contact2> contacts = null;
	private DisplayImageOptions defaultHeadOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_phone_head);
	private SessionRequester contactHelper = new SessionRequester();
	private FollowHandler followHandler = new FollowHandler();

	public ContactAdapter(Activity activity, List<Contact2> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}

	/**
	 * A null list is stored without a refresh, and getCount then reports zero.
	 */
	public void updateData(List<Contact2> contacts) {
		this.contacts = contacts;

		if (contacts != null) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.contacts != null ? this.contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans from the top for the first row whose upper-cased first sort letter equals the section
	 * as a char code, e.g. section 66 matches a row starting with "b" or "B". It returns -1 when
	 * no row matches.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = this.contacts.get(i).getSortLetters()
					.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the code of the first sort character, e.g. 'A' gives 65.
		return this.contacts.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Contact2 mContent = contacts.get(position);

		Log.i("啊马甲线张三", mContent.getName() + "-----" + mContent.getPhone()
				+ "----" + mContent.getRegistered() + "----" + mContent.getNickname());
		ContactHolder holder;
		if (convertView == null) {
			holder = new ContactHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.user_list_item, null);
			holder.username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.icon = (RoundImageView) convertView
					.findViewById(R.id.iv_UserIcon);
			holder.operation = (ImageButton) convertView
					.findViewById(R.id.ib_operation);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}

		// Example: sort letters A, A, B give sections 65, 65, 66. Positions 0 and 2 show the
		// header, and position 1 hides it with GONE so it takes no space.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(mContent.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(mContent.getAvatarUrl(),holder.icon, defaultHeadOptions);

		holder.username.setText(contacts.get(position).getName());

		// Clickability, visibility and the invite image are reset on every bind because a recycled
		// row may still carry another contact's button state.
		holder.operation.setClickable(true);
		holder.operation.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.invite));
		holder.operation.setVisibility(View.VISIBLE);
		if ("false".equals(mContent.getRegistered())) {
			Log.i("手机联系人", "未注册");
			holder.operation.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.invite));
			holder.operation.setOnClickListener(new InviteContactListener(this, mContent));
		} else {
			Log.i("手机联系人", "未注册");
			holder.operation.setVisibility(View.INVISIBLE);
			holder.operation.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.near_by_follow_all));
			// With a non-null tag the button keeps the all-follow image set just above and its
			// existing click listener.
			if (holder.operation.getTag() == null) {
				// 加载关注按钮的显示
				if ("00".equals(mContent.getFollowState())) { // 都没有关注
					holder.operation
							.setImageResource(R.drawable.near_by_follow_none);
				} else if ("01".equals(mContent.getFollowState())) { // 关注了右边没有关注左边
					holder.operation
							.setImageResource(R.drawable.near_by_follow_right);
				} else if ("10".equals(mContent.getFollowState())) { // 关注了左边没有关注右边
					holder.operation
							.setImageResource(R.drawable.near_by_follow_left);
				} else if ("11".equals(mContent.getFollowState())) { // 两边都关注了
					holder.operation
							.setImageResource(R.drawable.near_by_follow_all);
				}

				holder.operation.setClickable(true);
				// The drawables are passed in the order none, left, right, all, the same four that
				// the "00", "10", "01" and "11" branches above choose from.
				holder.operation.setOnClickListener(new FocusButtonListener(
						activity, holder.operation, mContent.getFollowState(), mContent.getUserId(),
						R.drawable.near_by_follow_none,
						R.drawable.near_by_follow_left,
						R.drawable.near_by_follow_right,
						R.drawable.near_by_follow_all, 200, 200, 1));
				
			}

		}

		return convertView;
	}

	static final class ContactHolder {
		ImageButton operation;
		RoundImageView icon;
		TextView username;
		TextView catalog;
	}

	/**
	 * Shows a short toast for message code 55 or 56 and ignores other codes; any exception is
	 * printed and dropped.
	 */
	class FollowHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 55:
					Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
					break;
				case 56:
					Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
