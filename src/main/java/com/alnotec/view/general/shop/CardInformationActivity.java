/*
 * Shows the card product screen. On data load it hides the content and calls
 * OrderPriceService.getPrice and fetchTipContent with "GKTS". CardInfoHandler then fills the views
 * as each reply arrives, keyed by msg.what. The price kept from the reply, together with cardType,
 * is what message 98 passes to OderPayActivity as the "type" and "money" extras. The buy-now
 * button only opens a notice dialog, whose button closes it.
 */
package com.alnotec.view.general.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.TipContentLoader;
import com.alnotec.f.sync.UserInfoRequester;
import com.alnotec.order.OrderPriceService;

import org.json.JSONObject;

public class CardInformationActivity extends BaseActivity {

	private ScrollView infoScroll;
	private ImageButton returnButton;
	private Button buyNowButton;
	private ImageView cardImage;
	private TextView moneyText, contentText;
	/**
	 * cardType is fixed at "onCard"; price stays null until a message 29 reply sets it.
	 */
	private String cardType = "onCard", price;

	private CardInfoHandler handler = new CardInfoHandler();
	private UserInfoRequester cardLoader = new UserInfoRequester();
	private TipContentLoader orderLoader = new TipContentLoader();
	private OrderPriceService cardInfoRequest = new OrderPriceService();

	@SuppressLint("HandlerLeak")
	class CardInfoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Any exception, including a reply without the expected keys, is caught and only
			// printed, leaving the views as they were.
			try {
				JSONObject json = (JSONObject) msg.obj;
				switch (msg.what) {
				case 29:
					if (json != null) {
						JSONObject jsonObject = json.getJSONObject("data")
								.getJSONObject("entity");
						// The price is the string under "01" in data.entity; for "99" the text
						// reads "￥99元". The content becomes visible only after this succeeds.
						price = jsonObject.getString("01");
						moneyText.setText("￥" + price + "元");
						cardImage.setImageResource(R.drawable.bg_card_card_module);
						infoScroll.setVisibility(View.VISIBLE);
					}
					break;
				case 30:
					if (json != null)
						ResultCodeHandler.showResultMessage(json,
								CardInformationActivity.this);
					else
						Toast.makeText(CardInformationActivity.this, "数据获取失败!",
								Toast.LENGTH_SHORT).show();
					// A failed price reply hides the content again.
					infoScroll.setVisibility(View.GONE);
					break;
				case 84:
					if (json != null) {
						JSONObject jsonObject = null;
						// tipContent is shown only when both the data and tipContent keys are
						// present.
						if (ValidateUtils.hasJsonKey(json, "data"))
							jsonObject = json.getJSONObject("data");
						if (ValidateUtils.hasJsonKey(jsonObject, "tipContent"))
							contentText.setText(jsonObject.getString("tipContent"));
					}
					break;
				case 85:
					if (json != null)
						ResultCodeHandler.showResultMessage(json,
								CardInformationActivity.this);
					else
						Toast.makeText(CardInformationActivity.this, "数据获取失败!",
								Toast.LENGTH_SHORT).show();
					break;
				case 98:
					// The status from AppConfig.UserSession decides the outcome. "01" or "04"
					// opens payment when cardType and price are set. "02" or "03" shows a notice,
					// any other non-empty value does nothing, and an empty value shows a
					// not-logged-in toast.
					String status = AppConfig.UserSession.getMarketPrice();
					if (ValidateUtils.areAllNotEmpty(new String[] { status })) {
						if (status.equals("01") || status.equals("04")) {
							if (ValidateUtils.areAllNotEmpty(new String[] { cardType })) {
								if (ValidateUtils.areAllNotEmpty(new String[] { price })) {
									Intent intent = new Intent(
											CardInformationActivity.this,
											OderPayActivity.class);
									intent.putExtra("type", cardType);
									intent.putExtra("money", price);
									startActivity(intent);
									// finish removes this screen, so going back from payment does
									// not return here.
									finish();
								} else {
									Toast.makeText(context, "ERROR Price",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "ERROR Price", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (status.equals("02") || status.equals("03")) {
							Toast.makeText(context, "您当前的一卡通还在有效期内，请过期后再购买",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "您还没有登录！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 99:
					if (json != null)
						ResultCodeHandler.showResultMessage(json,
								CardInformationActivity.this);
					else
						Toast.makeText(CardInformationActivity.this, "信息获取失败!",
								Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_mycard_infomation);
	}

	@Override
	protected void onViewClick(View v) {
		// Taps are dropped while FastClickGuard.isFastClick reports true.
		if (FastClickGuard.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.ib_mycard_information_return:
			finish();
			break;
		case R.id.bt_mycard_buynow:
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
					.setMessage(
							"由于公司战略调整，包月健身卡停止对外售卖，如有疑问，请拨打我们的客服：400-000-0000")
					.setPositiveButton("确定", new ConfirmClickListener(this));
			alertDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_mycard_information_return);
		buyNowButton = (Button) findViewById(R.id.bt_mycard_buynow);
		cardImage = (ImageView) findViewById(R.id.iv_onCard);
		moneyText = (TextView) findViewById(R.id.tv_card_money);
		contentText = (TextView) findViewById(R.id.tv_information_content);
		infoScroll = (ScrollView) findViewById(R.id.sv_shop_card_info);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The handler writes into views bound by initViews, so those must exist before the replies
		// arrive.
		infoScroll.setVisibility(View.GONE);
		cardInfoRequest.getPrice(this, handler);
		orderLoader.fetchTipContent(this, handler, "GKTS");
	}
}
