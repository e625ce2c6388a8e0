/*
 * Opens GaoDeMapActivity for a chat location message, packing its coordinates and address into one
 * string extra.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnotec.model.ChatMessage;
import com.alnotec.view.gis.GaoDeMapActivity;

/**
 * 地图点击
 */
class LocationClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	private final ChatMessage message;

	LocationClickListener(ChatAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, GaoDeMapActivity.class);
		// The extra is a comma-joined String: latitude 31.2, longitude 121.5 and address A give
		// "0,31.2,121.5,A"; an address with commas adds more fields.
		Bundle bundle = new Bundle();
		// 序列化,将对象传过去
		bundle.putSerializable("Information", "0," + message.getLatitude() + "," + message.getLongitude() + ","
				+ message.getAddress());
		intent.putExtras(bundle);

		adapter.activity.startActivity(intent);
	}
}
