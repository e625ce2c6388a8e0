/*
 * A city-selection screen. Setting up its data disables the current-city button, starts
 * LocationService and a CityFetchThread, and leaves a broadcast receiver, a handler and a list
 * item listener (each built with this activity) to supply city data. Tapping the current-city
 * button stores currentCity's linkUrl as the city name and its imageUrl as the city code, in both
 * UserPrefs and AppConfig. It then clears the first-run flag and brings MainActivity forward.
 * bindListeners and initData use the views found in initViews, so initViews has to run first.
 */
package com.alnotec.view.gis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.model.Article;
import com.alnotec.service.LocationService;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserPrefs;
import com.alnotec.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class locationActivity extends BaseActivity {

	Button cityButton;// 当前城市按钮
	ListView cityListView;// 城市列表

	private Button returnButton;

	List<Article> cityList = new ArrayList<Article>();
	ServerRequester sessionHelper = new ServerRequester();
	UserPrefs cityStore = new UserPrefs();// 缓存城市对象
	JSONObject cityJson;

	int selectedIndex = 0;// 所选城市索引

	/**
	 * Filled in outside this class's shown methods; the current-city button reads its linkUrl as
	 * the city name and its imageUrl as the city code.
	 */
	Article currentCity = new Article();// 缓存城市对象

	int lastIndex = -1;

	private Intent serviceIntent; // 位置服务

	/** 消息管理者 传参Context */
	private Handler handler = new LocationHandler(this);

	public BroadcastReceiver locationReceiver = new CityReceiver(this);

	/** 监听城市广播 */
	final void registerLocationReceiver() {
		// Only broadcasts whose action equals AppConfig.LOCATION_ACTION reach locationReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConfig.LOCATION_ACTION);
		registerReceiver(locationReceiver, filter);
	}

	/** 启动定位 */
	private void startLocating() {
		// The thread gets this activity so it can hand its results back to the activity's members.
		new CityFetchThread(this).start();
	}

	/** 发消息 */
	protected void postMessageWhat(int what) {
		// Sends a message that carries only a what code, with no payload, to the handler built
		// with this activity.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/** 点击监听器 */
	@Override
	protected void onViewClick(View v) {
		// A tap that FastClickGuard counts as too soon after the last one is dropped before any
		// branch runs.
		if (FastClickGuard.isFastClick()) {
			// 检测是否是快速点击事件
			return;
		}
		Intent intent;
		switch (v.getId()) {

		case R.id.ib_location_return:// 退回
			finish();
			break;
		case R.id.bt_CurrentCity:// 获取当前所在城市

			// The same name and code go into persistent UserPrefs and into the static AppConfig
			// fields, so the choice survives a restart and is also visible at once.
			cityStore.saveCity(this, currentCity.getLinkUrl(),
					currentCity.getImageUrl());
			AppConfig.cityName = currentCity.getLinkUrl();
			AppConfig.cityCode = currentCity.getImageUrl();
			SharedPreferences shared = getSharedPreferences("exercise",
					Context.MODE_PRIVATE);
			// The default of true means that a missing "FIRST" key counts as a first run; the key
			// is then set to false.
			Boolean first = shared.getBoolean("FIRST", true);
			if (first) {// 第一次运行程序
				shared.edit().putBoolean("FIRST", false).commit();
			}
			intent = new Intent(locationActivity.this, MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/** 绑定控件 */
	@Override
	protected void initViews() {
		cityButton = (Button) findViewById(R.id.bt_CurrentCity);
		cityListView = (ListView) findViewById(R.id.lv_city);
		returnButton = (Button) findViewById(R.id.ib_location_return);
	}

	/** 绑定监听器 */
	@Override
	protected void bindListeners() {
		cityButton.setOnClickListener(this);// 当前所在城市
		returnButton.setOnClickListener(this);// 取消
		cityListView.setOnItemClickListener(new CityClickListener(this));// 城市列表点击
	}

	@Override
	protected void initData() {
		// 初始化数据
		this.cityButton.setEnabled(false);

		// Kept in a field so the same Intent names the service that was started.
		serviceIntent = new Intent(this, LocationService.class);
		startService(serviceIntent);// 开启位置服务
		startLocating();
	}

	/** 设置内容界面 */
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_location);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that is not registered, so the catch keeps
		// onDestroy from failing in that case.
		try {
			unregisterReceiver(locationReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
