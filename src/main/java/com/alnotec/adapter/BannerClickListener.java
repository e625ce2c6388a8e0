/*
 * Handles taps on a banner slot by reading the owning BannerAdapter's items list and context
 * directly through package access, so it always sees the adapter's current list rather than a
 * copy. A click first passes a global fast-click guard. It then looks up the slot's item and
 * branches on its link type. Type "01" starts CardInformationActivity and type "03" starts
 * WebViewActivity, each with extras taken from that item.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnotec.util.FastClickGuard;
import com.alnotec.view.advert.WebViewActivity;
import com.alnotec.view.general.shop.CardInformationActivity;

/**
 * Opens the target of one banner slot. Every lookup reduces the position modulo the item count, so
 * slot 7 with 3 items reads item 1. An empty list opens nothing.
 */
class BannerClickListener implements OnClickListener {
	/**
	 * Package-visible so the listener can read adapter.items and adapter.context at click time;
	 * items added or removed after construction change which item a slot resolves to.
	 */
	final BannerAdapter adapter;
	private final int position;

	BannerClickListener(BannerAdapter bannerAdapter, int itemPosition) {
		adapter = bannerAdapter;
		position = itemPosition;
	}

	@Override
	public void onClick(View view) {
		// Drops a tap that FastClickGuard reports as too soon after the previous one, so a double
		// tap does not start the target activity twice.
		if (FastClickGuard.isFastClick())
			return;
		// Needed before the modulo below: position % 0 would throw ArithmeticException.
		if (adapter.items.size() == 0)
			return;
		String linkType = adapter.items
				.get(position % adapter.items.size()).getLinkType();
		// equals is called on the link type itself, so an item whose getLinkType returns null
		// throws NullPointerException here.
		if (linkType.equals("01")) {
			Intent intent = new Intent(adapter.context,
					CardInformationActivity.class);
			// CardInformationActivity receives the item's image id under "image_id" and its link
			// type under "type", both re-read through the same modulo lookup.
			Bundle b = new Bundle();
			b.putString(
					"image_id",
					adapter.items
							.get(position % adapter.items.size())
							.getImageId());
			b.putString(
					"type",
					adapter.items
							.get(position % adapter.items.size())
							.getLinkType());
			intent.putExtras(b);
			adapter.context.startActivity(intent);
		} else if (linkType.equals("02")) {

		} else if (linkType.equals("03")) {
			// The web page is opened with the item's title under "title" and its URL under "url".
			Intent intent = new Intent(adapter.context,
					WebViewActivity.class);
			intent.putExtra("title", adapter.items
					.get(position % adapter.items.size()).getTitle());
			intent.putExtra("url", adapter.items
					.get(position % adapter.items.size()).getUrl());
			adapter.context.startActivity(intent);
		}
	}
}
