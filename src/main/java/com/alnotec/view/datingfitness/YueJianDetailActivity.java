/*
 * Detail screen for one posted workout invitation. initData asks AppointmentDetailService for the
 * record named by the intent's YuyuedanId, and the reply reaches DetailHandler as 17 or 18. On 17
 * the handler copies the entity's fields and the poster's cached profile into a Region and fills
 * the views. Confirm passes that Region to OrderListActivity in its "yuejian" single-slot mode.
 */
package com.alnotec.view.datingfitness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.Region;
import com.alnotec.loader.appointment.AppointmentDetailService;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.RoundImageView;

import org.json.JSONObject;

public class YueJianDetailActivity extends BaseActivity {

	private RoundImageView headImage;
	private ImageButton backButton;
	private TextView nameText;
	private TextView coursesText;
	private TextView timeText;
	private TextView priceText;
	private TextView venueText;
	private TextView wordsText;
	private Button confirmButton;
	private ProgressDialog progressDialog;
	AppointmentDetailService loader = new AppointmentDetailService();
	private DetailHandler detailHandler = new DetailHandler();
	/**
	 * Built only when message 17 arrives. If confirm is pressed before that, OrderListActivity
	 * receives null.
	 */
	private Region detail;
	/**
	 * Head images use the default head drawable as their placeholder.
	 */
	private DisplayImageOptions headOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.default_head);

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_yuejian_detail);
	}

	/**
	 * Case 17 parses a successful reply and 18 reports a failed one. Every path dismisses the
	 * progress dialog through finally.
	 */
	class DetailHandler extends Handler {
		private String time;

		@Override
		public void handleMessage(Message msg) {
			JSONObject result = (JSONObject) msg.obj;
			try {
				switch (msg.what) {
				case 17:
					if (result != null) {

						detail = new Region();
						// The entity sits under data.entity; if either key is missing this throws
						// and the views stay empty.
						JSONObject data = result.getJSONObject(
								"data").getJSONObject("entity");
						if (ValidateUtils.hasJsonKey(data, "id")) {
							detail.setCityCode(data.getString("id"));
						}
						if (ValidateUtils.hasJsonKey(data, "courseType")) {
							detail.setCountyCode(data.getString("courseType"));
						}
						if (ValidateUtils.hasJsonKey(data, "time")) {
							time = data.getString("time");
						}
						// The time is split on single spaces. Index 0 becomes townCode and index 2
						// becomes townName, so "A B C" gives "A" and "C". Fewer than three parts
						// throws. Without a time key, the field keeps its earlier value, which is
						// null on first load.
						String[] timeString = time.split(" ");
						detail.setTownCode(timeString[0]);
						detail.setTownName(timeString[2]);
						if (ValidateUtils.hasJsonKey(data, "price")) {
							detail.setVillageName(data.getString("price"));
						}
						if (ValidateUtils.hasJsonKey(data, "manyPrice")) {
							// Only the presence of manyPrice is checked; villageCode is set to "0"
							// whatever its value.
							detail.setVillageCode("0");
						}
						if (ValidateUtils.hasJsonKey(data, "address")) {
							detail.setStreetName(data.getString("address"));
						}
						if (ValidateUtils.hasJsonKey(data, "say")) {
							detail.setStreetCode(data.getString("say"));
						}

						// The poster's profile is optional, so the photo, nickname and profile
						// link are each set only if present.
						JSONObject gcMemberCache = null;
						if (ValidateUtils.hasJsonKey(data, "gcMemberCache")) {
							gcMemberCache = data.getJSONObject("gcMemberCache");
						}
						if (ValidateUtils.hasJsonKey(gcMemberCache,
								"shortHeaderPhotoPath")) {
							detail.setCityName(gcMemberCache
									.getString("shortHeaderPhotoPath"));
						}
						if (ValidateUtils.hasJsonKey(gcMemberCache, "nickName")) {
							detail.setCountyName(gcMemberCache
									.getString("nickName"));
						}
						if(ValidateUtils.hasJsonKey(gcMemberCache, "id")){
							// The head image opens the poster's profile only when the cache has an
							// id; otherwise it has no click action.
							headImage.setOnClickListener(new OpenUserProfileListener(gcMemberCache.getString("id"), YueJianDetailActivity.this));
						}
						nameText.setText(detail.getCountyName());
						coursesText.setText(detail.getCountyCode());
						// The photo path is handed to the image loader, which shows the
						// placeholder until the load finishes.
						ImageLoader.getInstance().displayImage(detail.getCityName(), headImage,
								headOptions);
						timeText.setText(detail.getTownName());
						priceText.setText(detail.getVillageName() + "");
						venueText.setText(detail.getStreetName());
						wordsText.setText(detail.getStreetCode());
					}
					break;
				case 18:
					if (result != null) {
						ResultCodeHandler
								.showResultMessage(result, YueJianDetailActivity.this);
					} else {
						Toast.makeText(YueJianDetailActivity.this, "约动详情获取失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// For any other code the dialog is dismissed here and again in finally.
				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void initViews() {
		headImage = (RoundImageView) findViewById(R.id.iv_head);
		backButton = (ImageButton) findViewById(R.id.bt_message_return);
		nameText = (TextView) findViewById(R.id.tv_name);
		coursesText = (TextView) findViewById(R.id.tv_courses);
		timeText = (TextView) findViewById(R.id.tv_time);
		priceText = (TextView) findViewById(R.id.tv_price1);
		venueText = (TextView) findViewById(R.id.tv_venue_name);
		wordsText = (TextView) findViewById(R.id.tv_more_words);
		confirmButton = (Button) findViewById(R.id.bt_yuejian_confirm);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String yuejianId = getIntent().getStringExtra("YuyuedanId");
		progressDialog = new ProgressDialog(this);
		// The progress dialog is created before the request so the handler can always dismiss it.
		loader.fetchDetail(this, detailHandler, yuejianId);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.bt_yuejian_confirm:
			// OrderListActivity reads this Region under "yuejianBundle". It uses the text after
			// "年" in townCode as the slot period and villageName as the hourly price.
			Intent intent = new Intent(this, OrderListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("yuejianBundle", detail);
			intent.putExtra("yuejianType", bundle);
			intent.putExtra("intentType", "yuejian");
			startActivity(intent);
			// The detail screen closes so going back from the order screen skips it.
			finish();
			break;
		case R.id.bt_message_return:
			finish();
			break;
		}
	}
}
