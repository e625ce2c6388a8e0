/*
 * Settings screen whose row clicks are routed in onViewClick to the service call dialog, feedback,
 * the about page, an update check, cache clearing or a logout confirmation. The update check runs
 * in an UpdateCheckTask off the UI thread. SettingHandler, which is passed to AppUpdater, handles
 * messages 10 and 11, and the checker's return value is kept in hasUpdate. Cache clearing runs
 * synchronously on the click thread.
 */
package com.alnotec.view.my.function;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.CacheUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.UserPrefs;
import com.alnotec.f.sync.AppUpdater;
import com.alnotec.view.my.more.AboutUsActivity;
import com.alnotec.view.my.more.FeedbackActivity;

import java.io.File;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	private RelativeLayout serverLayout, robotLayout, feedbackLayout;
	private RelativeLayout blacklistLayout, aboutLayout, updateLayout;
	private RelativeLayout cacheLayout;
	private TextView exitText;
	private ImageButton backButton;
	/**
	 * Boxed Boolean that stays null until the first update check returns, and is set from a
	 * background thread.
	 */
	private Boolean hasUpdate;
	private ProgressDialog progressDialog;
	private SettingHandler handler = new SettingHandler();
	UserPrefs loginHelper = new UserPrefs();

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_setting_return:
			finish();
			break;
		case R.id.rl_jianjian_server:
			LayoutInflater inflaterPhone = LayoutInflater.from(context);
			View iPhoneDialog = inflaterPhone.inflate(
					R.layout.dialog_call_phone, null);
			TextView serverNumber = (TextView) iPhoneDialog
					.findViewById(R.id.tv_call_phone);

			// AlertDialog installs its own layout when first shown, so the inflated layout is set
			// after show() to replace it.
			final AlertDialog serverDialog = new AlertDialog.Builder(this)
					.show();
			serverDialog.setContentView(iPhoneDialog);
			serverDialog.show();

			final Button cancelBtn = (Button) iPhoneDialog
					.findViewById(R.id.bt_call_phone_close);
			final Button openBtn = (Button) iPhoneDialog
					.findViewById(R.id.bt_call_phone_open);
			serverNumber.setText("4001234567");
			openBtn.setOnClickListener(new CallPhoneListener(this, serverDialog));
			cancelBtn.setOnClickListener(new DismissClickListener(this,
					serverDialog));
			break;
		case R.id.rl_feed_back:
			Intent intent = new Intent(this, FeedbackActivity.class);
			intent.putExtra("type", "feedBack");
			startActivity(intent);
			break;
		case R.id.rl_about_jj:
			Intent aboutIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.rl_check_update:
			// An AsyncTask instance can execute only once, so each click creates a new task.
			new UpdateCheckTask().execute();
			break;
		case R.id.rl_clean_cache:
			// Clears the cache directory, both image loader caches and the app's database file.
			// File.delete() returns false instead of throwing when the file is missing, so the
			// success toast appears either way.
			CacheUtils.deleteDir(AppConfig.CACHE_DIR);
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			String dbPath = getApplicationContext().getDatabasePath(
					"jianjian.db").getAbsolutePath();
			File dbFile = new File(dbPath);
			dbFile.delete();
			Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_exit_account:
			// The positive button runs LogoutClickListener; the negative button has no listener
			// and only closes the dialog.
			new AlertDialog.Builder(this).setMessage("确定退出吗？")
					.setPositiveButton("确定", new LogoutClickListener(this))
					.setNegativeButton("取消", null).show();
			break;
		}
	}

	@Override
	protected void initViews() {
		serverLayout = (RelativeLayout) findViewById(R.id.rl_jianjian_server);
		robotLayout = (RelativeLayout) findViewById(R.id.rl_jianjian_intelegant_robot);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feed_back);
		blacklistLayout = (RelativeLayout) findViewById(R.id.rl_black_list);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about_jj);
		exitText = (TextView) findViewById(R.id.tv_exit_account);
		backButton = (ImageButton) findViewById(R.id.ib_setting_return);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_check_update);
		cacheLayout = (RelativeLayout) findViewById(R.id.rl_clean_cache);
	}

	@Override
	protected void bindListeners() {
		serverLayout.setOnClickListener(this);
		robotLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		blacklistLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Created here and handed to AppUpdater on each update check.
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_setting);
	}

	class SettingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonObj = (JSONObject) msg.obj;
			try {
				switch (msg.what) {
				case 10:
					// hasUpdate is a Boolean, so the null check stops unboxing from throwing
					// before any check has stored a result.
					if (hasUpdate != null && hasUpdate) {
						Toast.makeText(SettingActivity.this, "已是最新版本",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 11:
					// Message 11 may or may not carry a JSON response; without one, a generic
					// failure toast is shown.
					if (jsonObj != null) {
						ResultCodeHandler.showResultMessage(jsonObj,
								SettingActivity.this);
					} else {
						Toast.makeText(SettingActivity.this, "检查失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * doInBackground only delegates here. hasUpdate is therefore assigned off the UI thread.
	 */
	class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Reads the client info from ScreenUtil, then calls AppUpdater.checkVersion on the
		 * background thread with the activity, handler and progressDialog; the result is stored in
		 * hasUpdate.
		 */
		protected Void doCheckUpdate(Void... voids) {
			AppUpdater appUpdater = new AppUpdater();
			// 当前版本号，同主界面的自动检查
			hasUpdate = appUpdater.checkVersion(SettingActivity.this, handler,
					ScreenUtil.getClientInfo(SettingActivity.this), progressDialog);
			return null;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			return doCheckUpdate(voids);
		}
	}
}
