/*
 * Shows Article entries as location choices and marks the row at the position given to the
 * constructor with a check icon.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Article;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter {

	private List<Article> items=new ArrayList<Article>();
	private Context context;
	/**
	 * Set only in the constructor, so showing a different selection needs a new adapter.
	 */
	private int selectedPosition;
	
	public LocationAdapter(Context context, List<Article> items


	,int pstion
	){
		this.context = context;
		this.items = items;
		selectedPosition=pstion;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Article.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder holder = null;
		if(convertView == null){
			holder = new LocationViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_location, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_location_item);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		}else{
			holder = (LocationViewHolder) convertView.getTag();
		}
		// The icon is hidden on every bind before the comparison, so a recycled row that once held
		// the selected item loses its check.
		holder.checkIcon.setVisibility(View.INVISIBLE);
		// The label shows the article's link URL field, always in the same fixed colour.
		holder.label.setText(items.get(position).getLinkUrl());
		holder.label.setTextColor(Color.parseColor("#FFED6A04"));
		// With selectedPosition 2, only the third row shows the icon; a value outside 0 to count
		// minus 1 marks no row.
		if(position == selectedPosition){
			holder.checkIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class LocationViewHolder{
		TextView label;
		ImageView checkIcon;
	}

}
