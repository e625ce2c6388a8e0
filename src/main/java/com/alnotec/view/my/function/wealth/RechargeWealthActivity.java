/*
 * Wallet recharge screen: the user picks WeChat or Alipay, enters an amount and submits.
 * PayService then fetches order data and replies through RechargeResultHandler, which starts the
 * chosen payment client. The pay type sits in payType and the server order id in orderId; the
 * handler shares both, so later confirm or cancel calls reach the same order. Outcomes come back
 * either as message 32 on the handler or as a broadcast with action "28" handled by
 * PaymentResultReceiver, and both end in confirmOrder or cancelOrder.
 */
package com.alnotec.view.my.function.wealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.coach.pay.PayService;
import com.alnotec.crypto.PayResult;
import com.alnotec.util.AppConfig;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.general.shop.pay.AlipayClient;
import com.alnotec.view.general.shop.pay.WeChatPayer;

import org.json.JSONObject;

/**
 * 钱包充值
 */
public class RechargeWealthActivity extends BaseActivity {
	private ImageButton returnButton;
	private ImageButton weixinButton;
	private ImageButton alipayButton;
	/**
	 * Package-visible so RechargeTextWatcher can read and update these views.
	 */
	EditText moneyInput;
	ImageButton commitButton;

	/**
	 * Holds "weixin" or "alipay" once a pay button is tapped, and null before that; the watcher
	 * and the commit branch treat null as not chosen.
	 */
	String payType;

	private String rechargeTitle;
	private String amount;
	private PayService paymentService = new PayService();

	/**
	 * Filled from the order reply in message 17. While it is empty, confirmOrder and cancelOrder
	 * send nothing.
	 */
	private String orderId = "";
	private RechargeResultHandler resultHandler = new RechargeResultHandler();

	/**
	 * Built during field initialization, before any view exists; it only reaches the views when
	 * the text changes, which happens after bindListeners.
	 */
	TextWatcher amountWatcher = new RechargeTextWatcher(this);

	// 接收支付结果广播
	public BroadcastReceiver resultReceiver = new PaymentResultReceiver(this);

	/**
	 * 动态注册支付结果广播
	 */
	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with action "28" reach the receiver.
		filter.addAction("28");
		// From Android 13 (API 33), a receiver registered at runtime must declare its export flag,
		// and NOT_EXPORTED accepts only this app's broadcasts. On older versions, senders must
		// hold the named permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(resultReceiver, filter, "com.alnotec.permission.PAY_RESULT", null);
		}
	}

	/**
	 * 提交充值金额
	 */
	private void submitRecharge() {
		// Reads the field again, so the amount sent is the current text. An empty field does
		// nothing and shows no loading dialog.
		amount = moneyInput.getText().toString();
		if (ValidateUtils.areAllNotEmpty(amount)) {
			LoadingDialog.showLoadingDialog(this, "正在获取支付信息.....");
			// Alipay is sent to payOrder as "01" and WeChat as "02". The loading dialog opened
			// above is closed by message 17, message 18 or the default case.
			if (payType.equals("alipay")) {
				this.paymentService.payOrder(this, resultHandler, amount, "01");
			} else if (payType.equals("weixin")) {
				this.paymentService.payOrder(this, resultHandler, amount, "02");
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_recharge_return:// 返回
			this.finish();
			break;
		case R.id.ib_recharge_weixin:// 选择微信支付
			weixinButton.setImageResource(R.drawable.weixin_recharge_ok);
			alipayButton.setImageResource(R.drawable.alipay_recharge);
			this.payType = "weixin";
			// Choosing a type enables submit only if an amount is already entered; otherwise
			// RechargeTextWatcher enables it when text arrives.
			if (ValidateUtils.areAllNotEmpty(moneyInput.getText().toString())) {
				commitButton.setImageResource(R.drawable.recharge_ok);
				commitButton.setClickable(true);
			}
			break;
		case R.id.ib_recharge_alipay:// 选择支付宝支付
			alipayButton.setImageResource(R.drawable.alipay_recharge_ok);
			weixinButton.setImageResource(R.drawable.weixin_recharge);
			this.payType = "alipay";
			if (ValidateUtils.areAllNotEmpty(moneyInput.getText().toString())) {
				commitButton.setImageResource(R.drawable.recharge_ok);
				commitButton.setClickable(true);
			}
			break;
		case R.id.ib_recharge_commit:// 提交充值
			// Without a pay type, commit only shows a toast asking the user to choose one.
			if (ValidateUtils.areAllNotEmpty(this.payType)) {
				rechargeTitle = "账户充值";
				if (this.payType.equals("weixin")) {
					// WeChat amounts above 10000.0 are refused with a toast; for example "10000"
					// passes and "10000.01" is refused. The Alipay branch has no cap.
					if (Double.parseDouble(moneyInput.getText().toString()) > 10000.0) {
						Toast.makeText(context, "充值金额太大了", Toast.LENGTH_SHORT)
								.show();
					} else {
						this.amount = moneyInput.getText().toString();
						this.submitRecharge();
					}
				} else if (this.payType.equals("alipay")) {
					this.amount = moneyInput.getText().toString();
					this.submitRecharge();
				}
			} else {
				Toast.makeText(this, "请选择支付类型", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) this.findViewById(R.id.ib_recharge_return);
		weixinButton = (ImageButton) this
				.findViewById(R.id.ib_recharge_weixin);
		alipayButton = (ImageButton) this
				.findViewById(R.id.ib_recharge_alipay);
		moneyInput = (EditText) this.findViewById(R.id.et_recharge_money);
		commitButton = (ImageButton) this
				.findViewById(R.id.ib_recharge_commit);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Submit starts disabled; only the text watcher and the two pay-type buttons enable it.
		commitButton.setClickable(false);
		moneyInput.addTextChangedListener(amountWatcher);

	}

	@Override
	protected void initData() {
		// The receiver is registered here and released in onDestroy.
		registerResultReceiver();
	}

	/**
	 * 取消订单
	 */
	protected void cancelOrder() {
		// With no order id from message 17 there is no order to cancel, so the call is skipped.
		if (ValidateUtils.areAllNotEmpty(orderId)) {
			this.paymentService.cancelPay(this, resultHandler, this.orderId);
		}
	}

	/**
	 * 支付订单确认
	 */
	protected void confirmOrder() {
		// Confirmation likewise needs the order id stored by message 17.
		if (ValidateUtils.areAllNotEmpty(orderId)) {
			this.paymentService.confirmPay(this, resultHandler, this.orderId);
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_recharge_wealth);
	}

	/**
	 * 支付结果处理
	 */
	class RechargeResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// All cases run inside one try, so a malformed reply, such as a missing key or a wrong
			// type, is printed and dropped instead of escaping handleMessage.
			try {
				switch (msg.what) {
				case 10:
					// 支付完成
					Toast.makeText(RechargeWealthActivity.this, "支付完成", Toast.LENGTH_SHORT).show();
					break;
				// Failed confirmation: the server's message or a default toast is shown, and then
				// the order is cancelled.
				case 11:
					JSONObject response = (JSONObject) msg.obj;
					if (response != null) {
						ResultCodeHandler.showResultMessage(response,
								RechargeWealthActivity.this);
					} else {
						Toast.makeText(RechargeWealthActivity.this,
								"支付订单确认失败!", Toast.LENGTH_SHORT).show();
					}
					cancelOrder();
					break;
				case 14:
					break;
				// Failed cancellation is only reported; no further call is made.
				case 15:
					JSONObject backJson = (JSONObject) msg.obj;
					if (backJson != null) {
						ResultCodeHandler.showResultMessage(backJson,
								RechargeWealthActivity.this);
					} else {
						Toast.makeText(RechargeWealthActivity.this,
								"支付订单取消失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 17:
					// 获取到订单信息，发起支付
					JSONObject jsonObject = (JSONObject) msg.obj;
					if (jsonObject != null) {
						LoadingDialog
								.dismissLoadingDialog(RechargeWealthActivity.this);
						JSONObject dataJson = null;
						// Each level is read only when hasJsonKey reports the key, so the variable
						// stays null otherwise.
						if (ValidateUtils.hasJsonKey(jsonObject, "data")) {
							dataJson = jsonObject.getJSONObject("data");
						}
						JSONObject info = null;
						if (ValidateUtils.hasJsonKey(dataJson, "entity")) {
							info = dataJson.getJSONObject("entity");
						}
						if (ValidateUtils.hasJsonKey(info, "orderId")) {
							// Stored on the activity so that confirmOrder and cancelOrder later
							// target this order.
							orderId = info.getString("orderId");
						}
						if (ValidateUtils.hasJsonKey(info, "payNo")) {
							info.getString("payNo");
						}
						if (payType.equals("weixin")) {
							String appid = null;
							if (ValidateUtils.hasJsonKey(info, "APP_ID")) {
								appid = info.getString("APP_ID");
								// The WeChat app id is also kept globally in
								// AppConfig.wechatAppId.
								AppConfig.wechatAppId = appid;
							}
							String partnerid = null;
							if (ValidateUtils.hasJsonKey(info, "MCH_ID")) {
								partnerid = info.getString("MCH_ID");
							}
							String partnerkey = null;
							if (ValidateUtils.hasJsonKey(info, "API_KEY")) {
								partnerkey = info.getString("API_KEY");
							}
							// Double.parseDouble(amount) uses the amount captured at submit time,
							// not the field's current text.
							new WeChatPayer().pay(RechargeWealthActivity.this,
									rechargeTitle, orderId,
									Double.parseDouble(amount),
									"http://www.pay-server.example:8080/vestline/callback/weixin_walletPayConfim.action",
									partnerkey, appid, partnerid);
						} else if (payType.equals("alipay")) {
							if (ValidateUtils.hasJsonKey(info, "ali_public_key")) {
								info.getString("ali_public_key");
							}
							String privateKey = null;
							if (ValidateUtils.hasJsonKey(info, "private_key")) {
								privateKey = info.getString("private_key");
							}
							String partner = null;
							if (ValidateUtils.hasJsonKey(info, "partner")) {
								partner = info.getString("partner");
							}
							String seller_id = null;
							if (ValidateUtils.hasJsonKey(info, "seller_id")) {
								seller_id = info.getString("seller_id");
							}
							// The order string is built from the same amount and orderId.
							// resultHandler is passed to alipay.pay so the Alipay outcome can come
							// back as message 32 below.
							AlipayClient alipay = new AlipayClient();
							String orderInfo = alipay
									.buildOrderInfo(
											rechargeTitle,
											"充值余额",
											amount + "",
											orderId,
											partner,
											seller_id,
											"http://www.pay-server.example:8080/vestline/callback/zhifubao_walletPayConfim.action ");
							alipay.pay(RechargeWealthActivity.this, orderInfo,
									orderId, resultHandler, privateKey);
						}
					}
					break;
				case 18:
					// Order fetch failed: the loading dialog from submitRecharge is closed, then
					// the server's message or a default toast is shown.
					LoadingDialog.dismissLoadingDialog(RechargeWealthActivity.this);
					JSONObject errorjson = (JSONObject) msg.obj;
					if (errorjson != null) {
						ResultCodeHandler.showResultMessage(errorjson,
								RechargeWealthActivity.this);
					} else {
						Toast.makeText(RechargeWealthActivity.this, "订单获取失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 33:
					Toast.makeText(RechargeWealthActivity.this,
							"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;

				case 32:
					// 支付宝支付结果
					PayResult payResult = new PayResult((String) msg.obj);
					Log.i("支付宝", payResult.getResult());
					String resultStatus = payResult.getResultStatus();
					// resultStatus 为“9000”代表支付成功，“8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(RechargeWealthActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						confirmOrder();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RechargeWealthActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RechargeWealthActivity.this,
								("支付失败"), Toast.LENGTH_SHORT)
								.show();
						// Any other status cancels the order held in orderId.
						cancelOrder();
					}
					break;
				default:
					// Codes without a case here only close the loading dialog.
					LoadingDialog.dismissLoadingDialog(RechargeWealthActivity.this);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in initData is released here.
		super.onDestroy();
		// 注销广播
		unregisterReceiver(resultReceiver);
	}

}
