/*
 * Wallet balance and transaction history screen. Each onResume refreshes the balance through
 * UserInfoRequester, clears the record list, reloads from page 1 and starts the payout-account
 * check, and messageHandler receives the results. Record pages are parsed from recordsJson into
 * Card2 rows of a pull-to-refresh list, and pageIndex advances after each page. The withdraw
 * button opens GetMoneyActivity only after the account check succeeded, otherwise it asks the user
 * to set up a payout account first.
 */
package com.alnotec.view.my.function.wealth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CloseLogAdapter;
import com.alnotec.model.Card2;
import com.alnotec.util.AppConfig;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.f.sync.UserInfoRequester;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.alnotec.widget.popup.WealthSettingPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWealthActivity extends BaseActivity {

	protected JSONObject recordsJson;
	protected JSONObject initJson;
	// 返回按钮
	private ImageButton returnButton;
	private TextView settingButton;
	// 当前账户余额
	private TextView balanceView;
	// 充值按钮
	private Button rechargeButton;
	// 提现按钮
	private Button withdrawButton;
	private PullToRefreshListView logList;
	// 流水记录适配器
	private CloseLogAdapter logAdapter;
	private RelativeLayout noRecordLayout;
	private ImageView emptyImage;
	// 当前页
	protected int pageIndex = 1;
	ArrayList<Card2> recordList = new ArrayList<Card2>();
	// 外部请求助手
	ServerRequester accountHelper = new ServerRequester();
	// 消息处理器
	private MyWealthHandler messageHandler = new MyWealthHandler();
	// 加载成功的页数
	private int loadedPageCount = 0;
	private int settlementCount = 0;
	/**
	 * Set only by the account-check branches and not cleared by onResume, so an earlier success
	 * stays in effect.
	 */
	private boolean hasWithdrawAccount = false;

	// 加载账户状态标志
	private void loadAccountStatus() {
		CoachCollectionThread collectionThread = new CoachCollectionThread(this);
		collectionThread.start();
	}

	// 展示更多设置窗口
	private void showAccountMenu() {
		WealthSettingPopup settingPopup = new WealthSettingPopup(this);
		settingPopup.showAsDropDown(settingButton, 0, 0);
	}

	// 信息队列调度
	protected void postMessage(int what) {
		Message message = new Message();
		message.what = what;
		messageHandler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View v) {
		Intent activityIntent = null;
		switch (v.getId()) {
		case R.id.ib_my_wealth_return:
			finish();
			break;
		case R.id.ib_account_setting:
			showAccountMenu();
			break;
		case R.id.bt_recharge:
			activityIntent = new Intent(MyWealthActivity.this, RechargeWealthActivity.class);
			startActivity(activityIntent);
			break;
		case R.id.bt_withdraw_deposit:
			activityIntent = new Intent(MyWealthActivity.this, GetMoneyActivity.class);
			if (hasWithdrawAccount) {
				// 跳转至提现界面
				startActivity(activityIntent);
			} else {
				// The dialog cannot be cancelled, so the user must choose: the positive button
				// goes to IncomeAccountClickListener, the negative one to CancelDialogListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// 设置对话框消息
				builder.setMessage("未设置收款账户，请先设置账户!").setCancelable(false)
						.setPositiveButton("好的", new IncomeAccountClickListener(this))
						.setNegativeButton("暂不", new CancelDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		}

	}

	@Override
	protected void initViews() {
		// 返回按钮
		returnButton = (ImageButton) this.findViewById(R.id.ib_my_wealth_return);
		// 流水列表
		logList = (PullToRefreshListView) this.findViewById(R.id.lv_wealth_log);
		// 设置，可上拉或下拉
		logList.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置按钮
		settingButton = (TextView) this.findViewById(R.id.ib_account_setting);
		emptyImage = (ImageView) this.findViewById(R.id.iv_my_wealth_nothing_tip);
		rechargeButton = (Button) this.findViewById(R.id.bt_recharge);
		withdrawButton = (Button) this.findViewById(R.id.bt_withdraw_deposit);
		balanceView = (TextView) this.findViewById(R.id.tv_account_balance);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		// 页面跳转
		rechargeButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		logList.setOnRefreshListener(new WealthRefreshListener(this));
	}

	@Override
	protected void initData() {
		// 设置账户余额
		Log.i("BalanceString",AppConfig.UserSession.getComment());
		// Shows the session's stored text until branch 98 replaces it with the fresh "money_str"
		// value.
		balanceView.setText(AppConfig.UserSession.getComment());
		// 设置流水记录适配器
		logAdapter = new CloseLogAdapter(MyWealthActivity.this, recordList);
		logList.setAdapter(logAdapter);
		// 显示全屏Loading图标
		LoadingDialog.showLoadingDialog(this, "正在获取财富信息......");
	}

	// 加载历史变动记录
	protected void loadRecords() {
		// Starts a new WalletMemberListThread on each call; branches 112 and 113 read the page
		// result from recordsJson.
		WalletMemberListThread thread = new WalletMemberListThread(this);
		thread.start();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_wealth);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 发送余额刷新的请求
		new UserInfoRequester().startUserInfoFetch(this, messageHandler);
		// The page index, list and adapter are reset before loadRecords, so the first page's rows
		// go into an empty list instead of after the rows shown before the user left the screen.
		pageIndex = 1;
		logAdapter = new CloseLogAdapter(this, this.recordList);
		logList.setAdapter(logAdapter);
		recordList.clear();
		loadRecords();
		// 加载财富到账状态
		loadAccountStatus();
	}

	class MyWealthHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject entity;
				switch (msg.what) {
				case 98:
					// 当余额刷新成功时更新界面
					entity = (JSONObject) msg.obj;
					// The balance is read from msg.obj as data.entity.money_str; a missing key is
					// caught and the old text stays.
					JSONObject entityData = entity.getJSONObject("data").getJSONObject("entity");
					// 修改信息
					balanceView.setText(entityData.getString("money_str"));
					break;
				case 99:
					Toast.makeText(MyWealthActivity.this.context, "余额刷新失败", Toast.LENGTH_SHORT).show();
					break;
				case 112:
					// Counted before parsing, so a page whose JSON fails to parse is still
					// counted.
					loadedPageCount++;
					// 我的财富交易记录获取成功
					JSONArray dataArray = recordsJson.getJSONObject("data").getJSONArray("entity");
					boolean hasData = false;
					if (dataArray.length() != 0) {
						hasData = true;
					}
					if (hasData) {
						// Each record fills Card2's slots: operateTime as name, amount as avatar,
						// businessType as title, and source as subtitle.
						for (int i = 0; i < dataArray.length(); i++) {
							Card2 card = new Card2();
							card.setName(dataArray.getJSONObject(i).getString("operateTime"));
							card.setAvatar(dataArray.getJSONObject(i).getString("amount"));
							card.setTitle(dataArray.getJSONObject(i).getString("businessType"));
							card.setSubtitle(dataArray.getJSONObject(i).getString("source"));
							recordList.add(card);
						}
						logAdapter.notifyDataSetChanged();
					} else {
						// An empty first page means no records at all, so the image replaces the
						// list. An empty later page only shows a toast: with rows on pages 1 and 2
						// and none on page 3, both pages' rows stay listed.
						if (pageIndex == 1) {
							logList.setVisibility(View.GONE);
							emptyImage.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(MyWealthActivity.this, "无更多", Toast.LENGTH_SHORT).show();
						}

					}
					logList.onRefreshComplete();
					// Advanced even for an empty page, so after an empty page 3 the next request
					// would ask for page 4.
					pageIndex++;
					break;
				case 17:
					hasWithdrawAccount = true;
					break;
				case 18:
					// 获取账户信息失败
					if (initJson != null) {
						// 显示结果功能代码
						ResultCodeHandler.showResultMessage(initJson, MyWealthActivity.this);
						String resultCode = initJson.getJSONObject("rspHeader").getString("rspCode");
						// Only code "7012" clears the flag; other failure codes show their message
						// and keep any earlier success.
						if ("7012".equals(resultCode)) {
							// 未设置账户
							hasWithdrawAccount = false;
						}
					} else {
						// 如果获取异常的处理
						Toast.makeText(MyWealthActivity.this, "账户信息初始化失败", Toast.LENGTH_SHORT).show();
					}
					break;
			
				case 113:
					// 获取结算记录失败
					settlementCount++;
					if (recordsJson != null) {
						// 显示结果功能代码
						ResultCodeHandler.showResultMessage(recordsJson, MyWealthActivity.this);
					} else {
						// 将无记录和添加用户得图片显示出来
						if (noRecordLayout != null) {
							noRecordLayout.setVisibility(View.VISIBLE);
						}
						// 未成功获取结算记录，财富账户内没有结算记录
						Toast.makeText(MyWealthActivity.this, "结算记录获取失败!", Toast.LENGTH_SHORT).show();
					}
					LoadingDialog.dismissLoadingDialog(MyWealthActivity.this);
					logList.onRefreshComplete();
					break;
				
				}

			} catch (Exception e) {
				e.printStackTrace();
				logList.onRefreshComplete();
				LoadingDialog.dismissLoadingDialog(MyWealthActivity.this);
			}
			// Runs after every message, including balance and account replies, so the loading
			// dialog from initData closes on the first message of any kind.
			LoadingDialog.dismissLoadingDialog(MyWealthActivity.this);
		}
	}

}
