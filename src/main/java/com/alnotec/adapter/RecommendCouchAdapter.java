/*
 * Binds ProductInfo entries to coach rows: a round head image, several text lines, a star rating
 * and a comment count. Each field is written when its value is non-empty, as the inline comment in
 * getView describes. Values are mapped from whichever ProductInfo getter carries them rather than
 * by name, so getPrice fills the name line and getSubtitle holds the head image URL.
 */
package com.alnotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.ProductInfo;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.socialbusiness.RecommendCouchActivity;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

public class RecommendCouchAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<ProductInfo> couches;
	/**
	 * Shared by every row; default_head is the placeholder the image loader shows while an image
	 * loads or after it fails.
	 */
	private DisplayImageOptions headOptions= DisplayOptions.buildDisplayOptions(R.drawable.default_head);
	
	/**
	 * Only a RecommendCouchActivity is accepted, but it is stored as a plain Context used to
	 * inflate rows.
	 */
	public RecommendCouchAdapter(RecommendCouchActivity activity,
			ArrayList<ProductInfo> couches) {
		this.context=activity;
		this.couches=couches;
	}
	
	@Override
	public int getCount() {
		return couches.size();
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
		CouchViewHolder mViewHolder=null;
		if(convertView==null)
		{
			mViewHolder=new CouchViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_recommend_couch_list, null);
			mViewHolder.headPic=(RoundImageView) convertView.findViewById(R.id.iv_head_pic);
			mViewHolder.couchName=(TextView) convertView.findViewById(R.id.tv_couch_name);
			mViewHolder.courses=(TextView) convertView.findViewById(R.id.tv_courses);
			mViewHolder.rating=(RatingBar) convertView.findViewById(R.id.rb_couch_grade);
			mViewHolder.commentCount=(TextView) convertView.findViewById(R.id.tv_comments_count);
			mViewHolder.teachArea=(TextView) convertView.findViewById(R.id.tv_teach_erea);
			mViewHolder.priceAtLeast=(TextView) convertView.findViewById(R.id.tv_price_at_least);
			mViewHolder.teachHours=(TextView) convertView.findViewById(R.id.tv_teach_hours);
			convertView.setTag(mViewHolder);
		}
		else {
			mViewHolder=(CouchViewHolder)convertView.getTag();
		}
		ProductInfo productinfo=new ProductInfo();
		productinfo=couches.get(position);
		// A field is written from the item when it is non-empty and cleared otherwise, so a
		// recycled row never keeps the previous row's value.
		if (ValidateUtils.areAllNotEmpty(productinfo.getSubtitle())) {
			// Non-empty subtitles are loaded as the head image URL.
			ImageLoader.getInstance().displayImage(productinfo.getSubtitle(), mViewHolder.headPic, headOptions);
		} else {
			// Cancelling stops a load still running for this view's previous row from replacing
			// the default head once it completes.
			ImageLoader.getInstance().cancelDisplayTask(mViewHolder.headPic);
			mViewHolder.headPic.setImageResource(R.drawable.default_head);
		}
		if (ValidateUtils.areAllNotEmpty(productinfo.getPrice())) {
			mViewHolder.couchName.setText(productinfo.getPrice());
		} else {
			mViewHolder.couchName.setText("");
		}
		if (ValidateUtils.areAllNotEmpty(productinfo.getCover())) {
			mViewHolder.courses.setText(productinfo.getCover());
		} else {
			mViewHolder.courses.setText("");
		}
		if (ValidateUtils.areAllNotEmpty(productinfo.getCategory())) {
			// getCategory is parsed as a float and halved, so "8" shows 4.0 stars. Non-numeric
			// text throws NumberFormatException.
			mViewHolder.rating.setRating((float)( Float.parseFloat(productinfo.getCategory())*0.5));
		} else {
			mViewHolder.rating.setRating(0f);
		}
		if (ValidateUtils.areAllNotEmpty(productinfo.getBrand())) {
			// The count gets the suffix "人评价"; "12" shows "12人评价".
			mViewHolder.commentCount.setText(productinfo.getBrand()+"人评价");
		} else {
			mViewHolder.commentCount.setText("");
		}
		if (ValidateUtils.areAllNotEmpty(productinfo.getStatus())) {
			mViewHolder.teachArea.setText(productinfo.getStatus());
		} else {
			mViewHolder.teachArea.setText("");
		}
		if (ValidateUtils.areAllNotEmpty(productinfo.getDescription())) {
			mViewHolder.priceAtLeast.setText(productinfo.getDescription());
		} else {
			mViewHolder.priceAtLeast.setText("");
		}
		if (ValidateUtils.areAllNotEmpty(productinfo.getDetailUrl())) {
			mViewHolder.teachHours.setText(productinfo.getDetailUrl());
		} else {
			mViewHolder.teachHours.setText("");
		}
		return convertView;
	}
	
	/**
	 * Non-static inner holder, so each instance keeps a reference to the adapter.
	 */
	class CouchViewHolder{
		public RoundImageView headPic;
		public TextView couchName;
		public TextView courses;
		public RatingBar rating;
		public TextView commentCount;
		public TextView teachArea;
		public TextView priceAtLeast;
		public TextView teachHours;
	}
}
