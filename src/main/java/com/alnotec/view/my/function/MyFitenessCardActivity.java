/*
 * Lists the member's fitness cards and links to the card shop screen. Loading runs from onResume,
 * so the list is fetched again each time the screen returns to the front, for example after coming
 * back from the shop; initData does nothing. MemberFcApi is given the handler, and
 * FitnessCardHandler rebuilds the cards list on code 17 or reports failure on code 18.
 */
package com.alnotec.view.my.function;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.FitnessCardAdapter;
import com.alnotec.coach.MemberFcApi;
import com.alnotec.model.FitnessCard;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.view.general.shop.CardInformationActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFitenessCardActivity extends BaseActivity {

	private ImageButton returnButton;
	private ListView cardList;
	private Button shopCardButton,cardShopButton;
	private ProgressDialog progressDialog;
	private RelativeLayout emptyLayout;
	/**
	 * Cleared and refilled on each code 17 response, so reloading in onResume does not duplicate
	 * cards.
	 */
	private List<FitnessCard> cards = new ArrayList<FitnessCard>();
	private FitnessCardHandler handler = new FitnessCardHandler();
    private MemberFcApi cardRequest=new MemberFcApi();

	@Override
	protected void onViewClick(View v) {
		if (!FastClickGuard.isFastClick()) {
			switch (v.getId()) {
			case R.id.bt_my_fitness_card_return:
				finish();
				break;

			// Both shop buttons open the same card information screen.
			case R.id.bt_mycard_shop:
				
				startActivity(new Intent(MyFitenessCardActivity.this,CardInformationActivity.class));

				break;
				
			case R.id.bt_my_shop_card:
				
				startActivity(new Intent(MyFitenessCardActivity.this,CardInformationActivity.class));
				
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.bt_my_fitness_card_return);
		cardList = (ListView) findViewById(R.id.lv_my_fitness_card_list);
		shopCardButton=(Button) findViewById(R.id.bt_my_shop_card);
		cardShopButton=(Button) findViewById(R.id.bt_mycard_shop);
		emptyLayout=(RelativeLayout) findViewById(R.id.relative_my_shop_card);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		cardShopButton.setOnClickListener(this);
		shopCardButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.activity_my_fitness_card);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog object is made on each resume, and the handler dismisses the latest one
		// after every message.
		progressDialog = new ProgressDialog(context);
	    cardRequest.loadMemberFc(this,handler);
	}
	
	class FitnessCardHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject response=(JSONObject) msg.obj;
				switch (msg.what) {
				// card list loaded
				case 17:
					// A null response on the success code leaves the list and the empty layout as
					// they were.
					if (response!=null) {
						cards.clear();
						JSONArray cardReturn = response.getJSONObject("data").getJSONArray("entity");
						for (int i = 0; i < cardReturn.length(); i++) {
							JSONObject cardObject = (JSONObject) cardReturn.get(i);
							FitnessCard card = new FitnessCard();
							card.setCardType(cardObject.getString("cardType"));
							// The usage period is one string joined by " - ", so a start S and an
							// end E give "S - E".
							card.setUserTime(cardObject.getString("userStartTime")+" - "+ cardObject.getString("userEndTime"));
							card.setOnlyDays(cardObject.getString("onlyDays"));
							card.setCardStatus(cardObject.getString("cardStatus"));
							card.setHandleTime(cardObject.getString("handleTime"));
							cards.add(card);
						}
						// An empty entity array shows the empty layout; otherwise a new adapter
						// over cards is set each time.
						if (cards.size()==0) {
							emptyLayout.setVisibility(View.VISIBLE);
						}else {
							emptyLayout.setVisibility(View.GONE);
							FitnessCardAdapter adapter = new FitnessCardAdapter(MyFitenessCardActivity.this, cards);
							cardList.setAdapter(adapter);
						}
					}
					
					break;
				// card list failed
				case 18:
					if (response != null) {
	                    ResultCodeHandler.showResultMessage(response, MyFitenessCardActivity.this);
	                } else {
	                    Toast.makeText(MyFitenessCardActivity.this, "会员卡获取失败!", Toast.LENGTH_SHORT).show();
	                }
					break;

				default:
					break;
				}
			} catch (Exception e) {
				// A parse error is only logged, and cards then holds the rows read before the
				// failing one.
				e.printStackTrace();
			}finally{
				// The dialog is dismissed on every path, including after an exception.
				progressDialog.dismiss();
			}
		
		}
	}

}
