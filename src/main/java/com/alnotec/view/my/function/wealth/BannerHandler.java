/*
 * Turns the banner JSON array that FetchBannerThread stores in MyJJWalletActivity.items into
 * BannerItem objects and starts the activity's auto-scrolling banner. Only message 10 is acted on;
 * any other code, such as the failure code 11, goes straight to the base handler.
 */
package com.alnotec.view.my.function.wealth;

import android.os.Handler;
import android.os.Message;

import com.alnotec.R;
import com.alnotec.adapter.BannerAdapter;
import com.alnotec.model.BannerItem;
import com.alnotec.widget.advert.CircleFlowIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class BannerHandler extends Handler {
	final MyJJWalletActivity activity;

	BannerHandler(MyJJWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			if (activity.items != null) {
				List<BannerItem> banners = new ArrayList<BannerItem>();
				// One item is added per array entry even when a key is missing. The JSONException
				// is only printed, so that item keeps whatever fields were set before the failing
				// key.
				for (int i = 0; i < activity.items.length(); i++) {
					BannerItem item = new BannerItem();
					try {
						JSONObject bannerItem = (JSONObject) activity.items
								.get(i);
						item.setType(bannerItem.getString("type"));
						item.setPhotoTitle(bannerItem.getString("photoTitle"));
						item.setLinkPath(bannerItem.getString("linkPath"));
						item.setPhotoPath(bannerItem.getString("photoPath"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					banners.add(item);
				}
				if (activity != null) {
					BannerAdapter adapter = new BannerAdapter(activity, banners);
					activity.bannerView.setAdapter(adapter);
					// The side buffer equals the number of banners, and the flow moves on every
					// 8000 ms, starting from the first item.
					activity.bannerView.setmSideBuffer(activity.items.length());
					CircleFlowIndicator indic = (CircleFlowIndicator) activity
							.findViewById(R.id.viewflowindic);
					activity.bannerView.setFlowIndicator(indic);
					activity.bannerView.setTimeSpan(8000L);
					activity.bannerView.setSelection(0);
					activity.bannerView.startAutoFlowTimer();
				}
			}
			break;
		}
		super.handleMessage(msg);
	}

}
