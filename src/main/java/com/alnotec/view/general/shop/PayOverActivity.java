/*
 * Shows the payment result screen. It sizes the background panel relative to the screen and starts
 * a user info fetch whose replies go to PayOverHandler. It also shows the title and desc extras
 * from the launching intent.
 */
package com.alnotec.view.general.shop;

import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.f.sync.UserInfoRequester;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ScreenUtil;
import com.alnotec.widget.XRTextView;

public class PayOverActivity extends BaseActivity {

	private ImageButton closeButton;
	private XRTextView cardView;
	private TextView promptText;
	private LinearLayout backgroundLayout;

	private UserInfoRequester dataLoader = new UserInfoRequester();

	Handler handler = new PayOverHandler(PayOverActivity.this);

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_pay_over);
	}

	@Override
	protected void onViewClick(View v) {
		if (FastClickGuard.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.ib_pay_over_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		closeButton = (ImageButton) findViewById(R.id.ib_pay_over_close);
		cardView = (XRTextView) findViewById(R.id.tv_pay_over_card);
		promptText = (TextView) findViewById(R.id.tv_pay_over_prompt);
		backgroundLayout = (LinearLayout) findViewById(R.id.linear_bg_pay_over);
	}

	@Override
	protected void bindListeners() {
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams linearParams = backgroundLayout.getLayoutParams();
		// Panel size is the screen size divided by 1.14 for width and 1.4 for height, truncated: a
		// 1080 x 1920 screen gives 947 x 1371 pixels.
		linearParams.width = (int) (metrics.widthPixels / 1.14);
		linearParams.height = (int) (metrics.heightPixels / 1.4);
		backgroundLayout.setLayoutParams(linearParams);
		dataLoader.startUserInfoFetch(this, handler);
		// Missing extras come back as null, which TextView.setText shows as empty text.
		Intent i = getIntent();
		String payType = i.getStringExtra("type");
		String title = i.getStringExtra("title");
		String time = i.getStringExtra("time");
		String desc = i.getStringExtra("desc");
		cardView.setText(title);
		promptText.setText(desc);
	}
}
