/*
 * Payout account screen: it loads the stored account and a tip, showing each field as "-" until
 * data arrives, and makes the four fields editable only when the lookup returns code "7012". Each
 * editable row opens InputCardInfoActivity with a request code from 108 to 111, and
 * onActivityResult writes the returned "content" into the matching field. The query and save
 * outcomes are read from queryResultJson and saveResultJson, not from the message. Saving starts
 * only once no field still shows "-", and a successful save closes the screen.
 */
package com.alnotec.view.my.function.wealth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.TipContentLoader;

import org.json.JSONObject;

public class IncomeAccountActivity extends BaseActivity{

	private ImageButton returnButton;
	private RelativeLayout ownerRow;
	private RelativeLayout numRow;
	private RelativeLayout bankRow;
	private RelativeLayout cityRow;
	TextView ownerView;
	TextView numView;
	TextView bankView;
	TextView cityView;
	private TextView submitButton;
	private TextView tipView;
	// 外部请求助手
	private TipContentLoader requester = new TipContentLoader();
	ServerRequester accountHelper = new ServerRequester();
	// 消息处理器
	private IncomeAccountHandler messageHandler = new IncomeAccountHandler();

	// 处理消息处理器传来的消息
	class IncomeAccountHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Branches 18, 17 and 138 read the activity's JSON fields, while 84 and 85 take
				// their JSON from msg.obj; any missing key throws and is only printed by the
				// catch.
				switch (msg.what) {
				case 18:
					// On code "7012" the four rows get this activity as click listener and the
					// submit button appears; with any other code the rows keep no listener, so the
					// fields cannot be edited.
					if (queryResultJson != null) {
						ResultCodeHandler.showResultMessage(queryResultJson, IncomeAccountActivity.this);
						String resultCode = queryResultJson.getJSONObject("rspHeader").getString("rspCode");
						if ("7012".equals(resultCode)) {
							// 未设置账开户信息
							ownerRow.setOnClickListener(IncomeAccountActivity.this);
							numRow.setOnClickListener(IncomeAccountActivity.this);
							bankRow.setOnClickListener(IncomeAccountActivity.this);
							cityRow.setOnClickListener(IncomeAccountActivity.this);
							IncomeAccountActivity.this.submitButton.setVisibility(View.VISIBLE);
						}
					} else {
						// 如果获取异常的处理
						Toast.makeText(IncomeAccountActivity.this, "账户信息初始化失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 84:
					JSONObject entity = (JSONObject) msg.obj;
					// 加载余额提示
					if (entity != null) {
						// Accepts the tip either wrapped in a "data" object or at the top level;
						// without "tipContent" the tip view keeps its text.
						if(ValidateUtils.hasJsonKey(entity, "data")){
							entity = entity.getJSONObject("data");
						}
						if (ValidateUtils.hasJsonKey(entity, "tipContent")) {
							tipView.setText(entity.getString("tipContent"));
						}
					}
					break;
				// Relies on queryResultJson already holding the response; if it or any key is
				// missing, the catch takes the exception and the fields keep "-".
				case 17:
					// 当获取账户信息成功时
					JSONObject data = queryResultJson.getJSONObject("data");
					JSONObject accountData = data.getJSONObject("entity");
					ownerView.setText(accountData.getString("accountUserName"));
					numView.setText(accountData.getString("accountId"));
					bankView.setText(accountData.getString("bankName"));
					cityView.setText(accountData.getString("bankArea"));
					break;
				case 85:
					entity = (JSONObject) msg.obj;
					if (entity != null) {
						ResultCodeHandler.showResultMessage(entity, IncomeAccountActivity.this);
					}
					break;
				case 137:
					Toast.makeText(IncomeAccountActivity.this.context, "账号信息保存成功~", Toast.LENGTH_LONG).show();
					finish();
					break;
				case 138:
					if (saveResultJson != null) {
						ResultCodeHandler.showResultMessage(saveResultJson, IncomeAccountActivity.this);
					} else {
						// 如果获取异常的处理
						Toast.makeText(IncomeAccountActivity.this, "保存账户信息失败", Toast.LENGTH_SHORT).show();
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

	// 加载账户原有信息
	private void loadAccountInfo() {
		QueryIncomeAccountThread queryIncomeAccount = new QueryIncomeAccountThread(this);
		queryIncomeAccount.start();
	}

	protected JSONObject queryResultJson;
	protected JSONObject saveResultJson;
	/**
	 * A second handler, of the top-level IncomeAccountHandler class in this package and bound to
	 * this activity; postMessage does not use it.
	 */
	public Handler handler = new com.alnotec.view.my.function.wealth.IncomeAccountHandler(this);

	// 保存账户
	private void saveAccount() {
		SaveIncomeAccountThread saveIncomeAccountThread = new SaveIncomeAccountThread(this);
		saveIncomeAccountThread.start();
	}

	// 等待消息队列调度，传递消息参数
	protected void postMessage(int what) {
		// The message carries only its code, so branches that need data read it from the
		// activity's JSON fields.
		Message message = new Message();
		message.what = what;
		messageHandler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View v) {
		// 不是按完成按钮时，直接进入编辑卡号页面
		Intent input_account = new Intent(IncomeAccountActivity.this, InputCardInfoActivity.class);
		// The intent is built on every click but used only by the four row branches, each passing
		// the same number as the "type" extra and as the request code, so the editor and
		// onActivityResult agree on the field.
		switch (v.getId()) {
		case R.id.ib_income_account_return:
			finish();
			break;
		case R.id.ib_income_account:
			// Every field must differ from the "-" placeholder; while any still shows it, the
			// click does nothing and shows no message.
			if (!"-".equals(bankView.getText().toString()) && !"-".equals(cityView.getText().toString())
					&& !"-".equals(numView.getText().toString()) && !"-".equals(ownerView.getText().toString())
					&& !"-".equals(bankView.getText().toString())) {
				// 当输入框不为空时发送
				saveAccount();
			}

			break;
		case R.id.rl_card_owner:
			input_account.putExtra("type", 108);
			startActivityForResult(input_account, 108);
			break;
		case R.id.rl_card_num:
			input_account.putExtra("type", 109);
			startActivityForResult(input_account, 109);
			break;
		case R.id.rl_card_bank:
			input_account.putExtra("type", 110);
			startActivityForResult(input_account, 110);
			break;
		case R.id.rl_card_city:
			input_account.putExtra("type", 111);
			startActivityForResult(input_account, 111);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) this.findViewById(R.id.ib_income_account_return);
		ownerRow = (RelativeLayout) this.findViewById(R.id.rl_card_owner);
		numRow = (RelativeLayout) this.findViewById(R.id.rl_card_num);
		bankRow = (RelativeLayout) this.findViewById(R.id.rl_card_bank);
		cityRow = (RelativeLayout) this.findViewById(R.id.rl_card_city);
		ownerView = (TextView) this.findViewById(R.id.tv_card_owner);
		numView = (TextView) this.findViewById(R.id.tv_card_num);
		bankView = (TextView) this.findViewById(R.id.tv_card_bank);
		cityView = (TextView) this.findViewById(R.id.tv_card_city);
		submitButton = (TextView) this.findViewById(R.id.ib_income_account);
		tipView = (TextView)this.findViewById(R.id.tv_income_account_tips);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Hidden until the lookup returns code "7012"; INVISIBLE keeps its space in the layout.
		submitButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initData() {
		loadAccountInfo();
		
		// These "-" placeholders are what the submit check compares against until a field is
		// loaded or entered.
		ownerView.setText("-");
		numView.setText("-");
		bankView.setText("-");
		cityView.setText("-");
		
		this.requester.fetchTipContent(this, messageHandler, "CFTSXX");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_income_account);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the editor is left with its back button, leaves every field
		// unchanged; the switch uses the request code, not the result code the editor sets.
		if (data != null) {
			switch (requestCode) {
			case 108:
				// 返回收款人
				ownerView.setText(data.getStringExtra("content"));
				break;
			case 109:
				// 返回卡号
				numView.setText(data.getStringExtra("content"));
				break;
			case 110:
				// 返回开户行
				bankView.setText(data.getStringExtra("content"));
				break;
			case 111:
				// 返回城市
				cityView.setText(data.getStringExtra("content"));
				break;
			}
		}

	}

}
