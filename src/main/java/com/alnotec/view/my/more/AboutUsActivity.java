/*
 * Shows the about screen: a back button that closes it, a list of option rows whose taps go to
 * AboutUsItemClickListener, and an intro text loaded through ScreenUtil.loadText. initData stores
 * the support number in phoneNumber, which the listener reads when dialing, so it must run before
 * any row can be tapped.
 */
package com.alnotec.view.my.more;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.MoreOptionAdapter;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ListViewHelper;
import com.alnotec.util.ScreenUtil;

public class AboutUsActivity extends BaseActivity {
	/**
	 * Package-private so AboutUsItemClickListener can build the tel: URI from it; it is null until
	 * initData runs.
	 */
	String phoneNumber;

	private ImageButton returnButton;
	private ListView aboutList;
	private TextView aboutUsText;

	@Override
	protected void onViewClick(View view) {
		if (FastClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.bt_about_return:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.bt_about_return);
		aboutList = (ListView) findViewById(R.id.lv_more_about);
		aboutUsText = (TextView) findViewById(R.id.tv_more_about_us);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		aboutList.setOnItemClickListener(new AboutUsItemClickListener(this));
	}

	@Override
	protected void initData() {
		// 客服电话
		phoneNumber = "4000123456";
		// 更多选项菜单适配器实例化
		MoreOptionAdapter aboutAdapter = new MoreOptionAdapter(this);
		// 和更多选项列表绑定
		aboutList.setAdapter(aboutAdapter);
		// 动态更改列表高度
		ListViewHelper.setListViewHeight(aboutList);

		// 读取关于我们的介绍
		aboutUsText.setText(ScreenUtil.loadText(context));

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_more_about_us);

	}

}
