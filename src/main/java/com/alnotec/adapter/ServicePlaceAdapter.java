/*
 * Single-choice TagAdapter whose rows also get a fixed view id.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alnotec.R;

/**
 * 服务地点列表（约教地点弹窗和课程表）：选中的一项为橙色，其余为灰色。
 */
public class ServicePlaceAdapter extends TagAdapter {

	public ServicePlaceAdapter(Activity activity, String[] names, int selection) {
		super(activity, names, only(selection, names.length));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The id is set on every call, so new rows and recycled rows both carry it.
		View nameView = super.getView(position, convertView, parent);
		nameView.setId(R.id.tv_item_service_place);
		return nameView;
	}
}
