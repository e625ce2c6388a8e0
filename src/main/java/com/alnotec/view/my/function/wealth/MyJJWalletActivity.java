/*
 * Wallet menu screen: a grid filled by MyOptionAdapter, whose item taps go to
 * MenuItemClickListener, above a banner ViewFlow. initData sets the adapter and then starts
 * FetchBannerThread. postMessage queues a bare message code on a BannerHandler built with this
 * activity, and items starts as an empty JSON array.
 */
package com.alnotec.view.my.function.wealth;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.MyOptionAdapter;
import com.alnotec.widget.GridViewLine;
import com.alnotec.widget.advert.ViewFlow;

import org.json.JSONArray;

public class MyJJWalletActivity extends BaseActivity {

	private GridViewLine walletGrid;
	private ImageButton returnButton;
	ViewFlow bannerView;
	JSONArray items = new JSONArray();
	/**
	 * Built with this activity, so the messages queued by postMessage are handled with access to
	 * its banner view and items.
	 */
	private Handler handler=new BannerHandler(this);

	private void loadWalletData() {
		FetchBannerThread fetchThread = new FetchBannerThread(this);
		fetchThread.start();
	}

	// 消息队列调度发消息
	protected void postMessage(int what) {
		// Only the code is set; no object is attached to the message.
		Message message=new Message();
		message.what=what;
		handler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_my_wallet_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		walletGrid = (GridViewLine) this.findViewById(R.id.gv_jj_wallet);
		returnButton = (ImageButton) this.findViewById(R.id.ib_my_wallet_return);
		bannerView = (ViewFlow) this.findViewById(R.id.viewflow);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		this.walletGrid.setOnItemClickListener(new MenuItemClickListener(this));
	}

	@Override
	protected void initData() {
		this.walletGrid.setAdapter(new MyOptionAdapter(this));
		loadWalletData();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_wallet);
	}

}
