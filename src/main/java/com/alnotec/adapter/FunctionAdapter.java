/*
 * Fills a grid or list of chat functions from two parallel arrays, one icon resource id and one
 * label per entry. The row count comes from the icon array, so the name array must be at least as
 * long.
 */
package com.alnotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;

public class FunctionAdapter extends BaseAdapter {

	private Context context;
	private int[] icons;
	private String[] names;

	public FunctionAdapter(Context context, int[] funcIconId, String[] funcName) {
		this.context = context;
		this.icons = funcIconId;
		this.names = funcName;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the icon resource id, boxed as an Integer.
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		FunctionHolder holder;
		// Views are inflated once and their two child views are cached in the tag, so each rebind
		// only sets the image and the text.
		if (convertView == null) {
			holder = new FunctionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_function, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_chat_function_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_chat_function_name);
			convertView.setTag(holder);
		} else {
			holder = (FunctionHolder) convertView.getTag();
		}
		holder.icon.setImageResource(icons[postion]);
		holder.name.setText(names[postion]);
		return convertView;
	}

	static final class FunctionHolder {
		ImageView icon;
		TextView name;
	}
}
