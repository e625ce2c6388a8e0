/*
 * Withdrawal screen: it shows the session balance and a tip text, takes an amount, and on confirm
 * opens a full-screen password dialog built from PayPasswordView. Background threads and the tip
 * loader report back through messageHandler. Its branches fill the tip, open
 * GetMoneyConfirmActivity after a withdrawal succeeds, or show a failure message. Each onResume
 * restarts the account-status check, and the confirm click branches on hasWithdrawPassword. The
 * owner name shown and the amount typed are read again when the success branch opens the
 * confirmation screen.
 */
package com.alnotec.view.my.function.wealth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.FullScreenDialog;
import com.alnotec.widget.PayPasswordView;
import com.alnotec.f.sync.TipContentLoader;

import org.json.JSONObject;

public class GetMoneyActivity extends BaseActivity{

	String tipText;
	String cardNumber;
	private ImageButton returnButton;
	private ImageButton tipsButton;
	// 确认转账
	ImageButton confirmButton;
	private TextView tipView;
	TipContentLoader dataRequester = new TipContentLoader();
	/**
	 * Read on every confirm click and false until set; while false, confirm leads to the password
	 * setting screen instead of the dialog.
	 */
	boolean hasWithdrawPassword;
	GetMoneyHandler messageHandler = new GetMoneyHandler();
	
	// 银行卡信息
	TextView ownerView;
	TextView cardNumView;
	private TextView balanceView;
	protected JSONObject accountJson;
	// 金额输入框
	EditText amountInput;
	private View mainView;
	protected JSONObject resultJson;
	boolean loading = false;
	
	/**
	 * Every branch casts msg.obj to JSONObject, and a missing JSON key throws inside the try, so
	 * the exception is only printed and the screen stays as it was.
	 */
	private class GetMoneyHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject entity = (JSONObject) msg.obj;
				switch (msg.what) {
				case 84:
					// 加载余额提示
					tipView.setText(entity.getJSONObject("data").getString("tipContent"));
					break;
				// passwordDialog is assigned only by a confirm click with a non-empty amount; if
				// it is still null, dismiss throws and the catch below swallows it, so no
				// confirmation screen opens.
				case 139:
					// 提现成功
					passwordDialog.dismiss();
					startActivity(new Intent(GetMoneyActivity.this, GetMoneyConfirmActivity.class)
							.putExtra("name", ownerView.getText().toString())
							.putExtra("money", amountInput.getText().toString()));
					break;
				case 140:
					// With a result object the shared handler shows its result message; without
					// one, a fixed failure toast is shown instead.
					if (entity != null) {
						ResultCodeHandler.showResultMessage(entity, GetMoneyActivity.this);
					} else {
						Toast.makeText(GetMoneyActivity.this, "提现失败!", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void loadAccountStatus(){
		CheckPasswordThread checkPassword = new CheckPasswordThread(this);
		checkPassword.start();
	}
	
	private void loadBalanceTip(){
		QueryCollectionThread queryCollection = new QueryCollectionThread(this);
		queryCollection.start();
	}

	/**
	 * Shows a focusable, full-screen popup centred over mainView; only its close button is wired,
	 * through a DismissPopupClickListener holding this window.
	 */
	private void showForgetPasswordWindow(){
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.popwindow_forget_password, null,
				false);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ImageButton closeButton = (ImageButton) view
				.findViewById(R.id.ib_close_forget_password);
		closeButton.setOnClickListener(new DismissPopupClickListener(this, window));
		window.showAtLocation(mainView, Gravity.CENTER, 0, 0);
	}
	
	
	private FullScreenDialog passwordDialog;

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_get_money_return:
			finish();
			break;
		case R.id.ib_tips:
			Intent intent1 = new Intent(GetMoneyActivity.this,
					IncomeAccountActivity.class);
			startActivity(intent1);
			break;
		// The amount is only checked for being non-empty here, and every accepted click builds a
		// new FullScreenDialog whose reference replaces the previous one in passwordDialog.
		case R.id.ib_get_money_confirm:
			if (hasWithdrawPassword) {
				String[] checkData = { amountInput.getText().toString() };
				if (!ValidateUtils.areAllNotEmpty(checkData)) {
					Toast.makeText(getApplicationContext(), "请填入提现金额",
							Toast.LENGTH_SHORT).show();
				} else {
					passwordDialog = new FullScreenDialog(this,
							createPasswordView());
					passwordDialog.show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "未设置提现密码,请先设置密码",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(
						GetMoneyActivity.this,
						AccountPwdSettingActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ib_forget_password:
			showForgetPasswordWindow();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) this.findViewById(R.id.ib_get_money_return);
		ownerView = (TextView) this.findViewById(R.id.tv_card_owner);
		// 卡号
		cardNumView = (TextView) this.findViewById(R.id.tv_card_num);
		balanceView = (TextView) this.findViewById(R.id.tv_can_get_money_size);
		amountInput = (EditText)this.findViewById(R.id.et_get_monet_size);
		tipsButton = (ImageButton) this.findViewById(R.id.ib_tips);
		confirmButton = (ImageButton) this
				.findViewById(R.id.ib_get_money_confirm);
		tipView = (TextView) this.findViewById(R.id.tv_get_money_tips);
		confirmButton.setClickable(false);
		mainView = findViewById(R.id.main_view);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		tipsButton.setOnClickListener(this);
		this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
	}

	@Override
	protected void initData() {
		confirmButton.setClickable(false);
		loadBalanceTip();
		// The loader is handed messageHandler, the handler whose branch 84 writes the returned
		// tipContent into tipView.
		this.dataRequester.fetchTipContent(this, messageHandler,
				"CFTSXX");
		// The balance text is read once from the session here and is not refreshed on resume.
		balanceView.setText("可提现金额"+AppConfig.UserSession.getBalance()+"元");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_get_money);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running on every resume means the password status is checked again when the user comes
		// back from the password setting screen.
		loadAccountStatus();
	}
	
	// 密码确认
	protected View createPasswordView() {
		// Wraps the titled password pad with a GetMoneyListener bound to this activity and returns
		// only its content view for the dialog.
		PayPasswordView payView = PayPasswordView.create("请输入提现密码", this,
				new GetMoneyListener(GetMoneyActivity.this));
		return payView.getContentView();
	}

}
