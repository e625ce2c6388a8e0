/*
 * Routes taps on the about list by row position: row 1 opens the app's store page by package name,
 * row 2 opens UserProtocolActivity, rows 0 and 3 open the dialer with the activity's phoneNumber,
 * and higher positions do nothing.
 */
package com.alnotec.view.my.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.util.FastClickGuard;

class AboutUsItemClickListener implements AdapterView.OnItemClickListener {
	final AboutUsActivity t;

	AboutUsItemClickListener(AboutUsActivity context) {
		this.t = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(FastClickGuard.isFastClick()){
			return;
		}
		Intent mIntent;
		// Row 0 breaks out of the switch and reaches the dial code after it; every other case
		// returns, so only row 0 runs that tail.
		switch (position) {
		case 0:
			break;
		case 1:
			// 去点评
			Uri uri = Uri.parse("market://details?id=" + t.getPackageName());
			mIntent = new Intent(Intent.ACTION_VIEW, uri);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			t.startActivity(mIntent);
			return;
		case 2:
			// 用户协议
			mIntent = new Intent(t, UserProtocolActivity.class);
			t.startActivity(mIntent);
			return;
		case 3:
			// 客服电话
			mIntent = new Intent(Intent.ACTION_DIAL);
			mIntent.setData(Uri.parse("tel:" + t.phoneNumber));
			// The dialer starts only when some activity resolves the ACTION_DIAL intent; otherwise
			// the tap is silently ignored.
			if (mIntent.resolveActivity(t.getPackageManager()) != null) {
				t.startActivity(mIntent);
			}
			return;
		default:
			return;
		}
		// 第一项同样拨打客服电话
		mIntent = new Intent(Intent.ACTION_DIAL);
		mIntent.setData(Uri.parse("tel:" + t.phoneNumber));
		if (mIntent.resolveActivity(t.getPackageManager()) != null) {
			t.startActivity(mIntent);
		}

	}
}
