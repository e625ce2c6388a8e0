/*
 * Lets the user view and edit their activity screening filter. initData asks ActivityService for
 * the saved filter, and ScreeningResultHandler fills the toggles and labels from the reply.
 * Activity types and age ranges are picked in ScreeningActivity and come back through
 * onActivityResult, while gender is picked on a wheel popup. submitScreening sends everything
 * through saveActivitySearch, whose reply also reaches the handler. The modified flag, set
 * whenever a picker is opened, decides whether leaving asks to save and whether a successful save
 * closes the screen.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.loader.detail.ActivityService;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.socialbusiness.friendcircle.screening.ScreeningActivity;
import com.alnotec.widget.wheel.OnWheelScrollListener;
import com.alnotec.widget.wheel.WheelView;
import com.alnotec.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityScreeningActivity extends BaseActivity implements
		OnWheelScrollListener {

	private ImageButton returnButton;
	private Button submitButton;
	/**
	 * Holds the filter options and is made visible when the loaded filter is enabled.
	 */
	LinearLayout screeningLayout;
	private ToggleButton switchToggle;
	private ToggleButton cityToggle;
	private TextView activityTypeView;

	private TextView ageView;
	TextView genderView;
	/**
	 * 活动类型code
	 */
	private String activityTypeCodes = "00";
	/**
	 * Like activityTypeCodes, this is a comma-joined list of codes. Both start as "00", which is
	 * what gets sent when nothing was loaded or picked.
	 */
	private String ageCodes = "00";

	/**
	 * true is sent as city code "0001" and false as "0002", the same codes the handler reads from
	 * the saved filter.
	 */
	boolean cityFlag = true;
	/**
	 * This is sent as "01" when true and "02" when false, matching the codes of the saved filter's
	 * opened field.
	 */
	boolean screeningEnabled = false;
	/** When set, the next change of the screening or city toggle is not counted as a modification. */
	boolean ignoreScreeningCheck = false;
	boolean ignoreSwitchCheck = false;
	/**
	 * wheel 使用的数据
	 */

	private String[] genderOptions = { "不限", "男", "女" };
	/**
	 * Holds the display text of the gender wheel's current item. It is reset to the first option
	 * each time the picker opens.
	 */
	String selectedGender;
	/**
	 * Holds display text, not a code; submitScreening maps it to "00", "01" or "02". The handler
	 * sets it from the saved filter.
	 */
	String genderValue = "00";
	private ScreeningResultHandler resultHandler;
	private ActivityService requestHelper;
	/**
	 * Starts false and becomes true whenever a picker is opened, even if nothing is then changed.
	 */
	Boolean modified;
	Boolean initialCity;
	Boolean initialAge;
	private WheelView genderWheel;

	/**
	 * The handler is a no-argument Handler created here, so it binds to the looper of the thread
	 * that constructs the activity.
	 */
	public ActivityScreeningActivity() {
		this.resultHandler = new ScreeningResultHandler();

		this.requestHelper = new ActivityService();

		this.modified = Boolean.valueOf(false);

		this.initialCity = Boolean.valueOf(true);

		this.initialAge = Boolean.valueOf(true);
	}

	/**
	 * Maps the gender text to its code and sends the whole filter; the reply comes back through
	 * resultHandler.
	 */
	final void submitScreening() {
		String genderCode = "00";
		// "女" becomes "02"; any text other than the three options leaves "00".
		if (ValidateUtils.areAllNotEmpty(new String[] { this.genderValue })) {
			if (this.genderValue.equals("男"))
				genderCode = "01";
			else if (this.genderValue.equals("女"))
				genderCode = "02";
			else if (this.genderValue.equals("不限")) {
				genderCode = "00";
			}

		}

		// The arguments are, in order: the enabled code, city code, type codes, age codes and
		// gender code.
		this.requestHelper.saveActivitySearch(this, this.resultHandler,
				this.screeningEnabled ? "01" : "02",
				this.cityFlag ? "0001" : "0002", this.activityTypeCodes,
				this.ageCodes, genderCode);
	}

	/**
	 * Opens a focusable popup at the bottom holding a five-row gender wheel. This activity is the
	 * wheel's scroll listener, so onScrollingFinished updates selectedGender. The close and
	 * confirm buttons and touches on the popup view go to small listener objects built with this
	 * activity and the popup.
	 */
	private void showGenderPicker() {
		View popupView = getLayoutInflater().inflate(
				R.layout.popupwindow_select_gender, null, false);

		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		this.genderWheel = ((WheelView) popupView
				.findViewById(R.id.pop_wv_select_gender));

		Button closeButton = (Button) popupView
				.findViewById(R.id.bt_pop_select_gender_close);

		Button confirmButton = (Button) popupView
				.findViewById(R.id.bt_pop_select_gender);

		this.genderWheel.setVisibleItems(5);
		// Each opening starts at the first option, whatever gender is currently shown.
		this.genderWheel.setCurrentItem(0);
		this.selectedGender = this.genderOptions[0];
		this.genderWheel
				.setViewAdapter(new ArrayWheelAdapter<>(this, this.genderOptions));
		this.genderWheel.addScrollingListener(this);
		popupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupView.setOnTouchListener(new PopupDismissTouchListener(this,
				popupWindow));
		closeButton.setOnClickListener(new PopupDismissClickListener(this,
				popupWindow));
		confirmButton.setOnClickListener(new PopupSelectClickListener(this,
				popupWindow));
	}

	/**
	 * Routes clicks from the views registered in bindListeners. Opening any picker marks the
	 * screen modified before the user has chosen anything.
	 */
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.ib_activity_screening_return:
			// With changes, a dialog asks whether to save, and its two buttons go to listener
			// objects built with this activity. Without changes, the screen simply closes.
			if (this.modified.booleanValue()) {
				new AlertDialog.Builder(this)
						.setMessage("内容已经修改是否保存？")

						.setNeutralButton("确定",
								new RetryClickListener(this))

						.setNegativeButton("取消", new ExitClickListener(this))
						.show();
			} else {

				finish();
			}
			break;
		// Saving marks nothing itself, so a successful save closes the screen only if modified is
		// already true.
		case R.id.bt_activity_sumbit:
			submitScreening();
			break;
		case R.id.tv_item_activity_screening_select_activity_type:
			this.modified = Boolean.valueOf(true);
			// The child receives the picker kind under "type" and the current codes under "array".
			// Request code 101 is used here and 102 for ages.
			Intent typeIntent = new Intent(this.context,
					ScreeningActivity.class);

			typeIntent.putExtra("type", "activityType");

			typeIntent.putExtra("array", this.activityTypeCodes);

			startActivityForResult(typeIntent, 101);
			break;
		case R.id.tv_item_activity_screening_select_gender:
			this.modified = Boolean.valueOf(true);
			showGenderPicker();
			break;
		case R.id.tv_item_activity_screening_select_age:
			this.modified = Boolean.valueOf(true);
			Intent ageIntent = new Intent(this.context,
					ScreeningActivity.class);

			ageIntent.putExtra("type", "ageType");
			ageIntent.putExtra("array", this.ageCodes);
			startActivityForResult(ageIntent, 102);
		}
	}

	/**
	 * Keeps selectedGender in step with the wheel each time scrolling stops; item 2, for example,
	 * gives "女".
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		int i = this.genderWheel.getCurrentItem();
		this.selectedGender = this.genderOptions[i];
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * The click routes and the handler use these fields, so the views must be found before either
	 * runs.
	 */
	@Override
	protected void initViews() {
		this.screeningLayout = ((LinearLayout) findViewById(R.id.linear_screening_object));
		this.returnButton = ((ImageButton) findViewById(R.id.ib_activity_screening_return));
		this.submitButton = ((Button) findViewById(R.id.bt_activity_sumbit));
		this.switchToggle = ((ToggleButton) findViewById(R.id.tb_item_activity_screening_switch));
		this.cityToggle = ((ToggleButton) findViewById(R.id.tb_item_activity_screening_select_city));
		this.activityTypeView = ((TextView) findViewById(R.id.tv_item_activity_screening_select_activity_type));
		this.genderView = ((TextView) findViewById(R.id.tv_item_activity_screening_select_gender));
		this.ageView = ((TextView) findViewById(R.id.tv_item_activity_screening_select_age));
	}

	/**
	 * Clicks go to onViewClick through this activity, while each toggle gets its own
	 * change-listener object built with this activity.
	 */
	@Override
	protected void bindListeners() {
		this.returnButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.activityTypeView.setOnClickListener(this);
		this.genderView.setOnClickListener(this);
		this.ageView.setOnClickListener(this);
		this.switchToggle
				.setOnCheckedChangeListener(new ScreeningCheckListener(this));

		this.cityToggle
				.setOnCheckedChangeListener(new ScreeningSwitchListener(this));
	}

	/**
	 * Starts loading the saved filter, whose reply reaches ScreeningResultHandler.
	 */
	@Override
	protected void initData() {
		this.requestHelper.findActivitySearch(this, this.resultHandler);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_activity_screening);
	}

	/**
	 * Chooses the branch by the result code the child returns: 101 for activity types and 102 for
	 * ages. Each result carries comma-joined codes under "array" and display text under "name".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 101) {
			this.activityTypeCodes = data.getStringExtra("array");
			this.activityTypeView.setText(data.getStringExtra("name"));
		}
		if (resultCode == 102) {
			this.ageCodes = data.getStringExtra("array");

			this.ageView.setText(data.getStringExtra("name"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// keyCode 4 is KEYCODE_BACK and gets the same prompt as the return button; it is consumed
		// here, and super.onKeyDown handles every other key.
		case 4:
			if (this.modified.booleanValue()) {
				new AlertDialog.Builder(this)
						.setMessage("内容已经修改是否保存？")

						.setNeutralButton("确定",
								new RetryDialogListener(this))

						.setNegativeButton("取消",
								new ExitDialogListener(this)).show();
			} else
				finish();
			return true;
		default:
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles ActivityService replies by message.what. Case 17 applies a loaded filter, 114 shows
	 * a save toast, and 18 and 115 show the server's message, or a fixed toast when there is no
	 * JSON. Any JSON error is only logged.
	 */
	class ScreeningResultHandler extends Handler {
		ScreeningResultHandler() {
		}

		@Override
		public void handleMessage(Message message) {
			try {
				int i;
				JSONObject json = (JSONObject) message.obj;
				switch (message.what) {
				case 17:
					// data and then entity are looked up step by step, and a missing key leaves
					// the next lookup working on null.
					if (json != null) {
						JSONObject data = ValidateUtils.hasJsonKey(
								json, "data") ? json
								.getJSONObject("data") : null;
						JSONObject entity = ValidateUtils.hasJsonKey(
								data, "entity") ? data
								.getJSONObject("entity") : null;

						// An opened value of "01" enables screening and applies every stored
						// field. "02" only clears screeningEnabled, leaving the toggle and layout
						// as they are, and any other value changes nothing.
						if (ValidateUtils.hasJsonKey(entity, "opened")) {
							String searchOpt = entity.getString("opened");
							if (searchOpt.equals("01")) {
								ActivityScreeningActivity.this.screeningEnabled = true;
								// When setChecked actually changes the state, it also fires the
								// toggle's change listener set in bindListeners.
								ActivityScreeningActivity.this.switchToggle
										.setChecked(true);
								ActivityScreeningActivity.this.screeningLayout
										.setVisibility(View.VISIBLE);
								if (ValidateUtils.hasJsonKey(entity,
										"cityCode")) {
									String cityCode = entity
											.getString("cityCode");
									// Codes other than "0001" and "0002" leave the city toggle and
									// cityFlag as they were.
									if (cityCode.equals("0001")) {
										ActivityScreeningActivity.this.cityFlag = true;

										ActivityScreeningActivity.this.cityToggle
												.setChecked(true);
									} else if (cityCode.equals("0002")) {
										ActivityScreeningActivity.this.cityFlag = false;

										ActivityScreeningActivity.this.cityToggle
												.setChecked(false);
									}

								}

								if (ValidateUtils.hasJsonKey(entity,
										"gender")) {
									String genderCode = entity
											.getString("gender");
									// genderValue takes the display text rather than the code,
									// because submitScreening converts the text back into a code.
									if (genderCode.equals("01")) {
										ActivityScreeningActivity.this.genderView
												.setText("男");
										ActivityScreeningActivity.this.genderValue = "男";
									} else if (genderCode.equals("02")) {
										ActivityScreeningActivity.this.genderView
												.setText("女");
										ActivityScreeningActivity.this.genderValue = "女";
									} else if (genderCode.equals("00")) {
										ActivityScreeningActivity.this.genderView
												.setText("不限");
										ActivityScreeningActivity.this.genderValue = "不限";
									}

								}

								// Each ageSection entry is an object of code-to-text pairs. Keys
								// and values are joined into two comma lists, so
								// [{"1":"a"},{"2":"b"}] gives codes "1,2" and text "a,b".
								if (ValidateUtils.hasJsonKey(entity,
										"ageSection")) {
									JSONArray locaationArray2 = entity
											.getJSONArray("ageSection");
									StringBuffer sbKey2 = new StringBuffer();
									StringBuffer sbValue2 = new StringBuffer();
									for (i = 0; i < locaationArray2.length(); i++) {
										JSONObject locaationObject2 = (JSONObject) locaationArray2
												.get(i);
										Iterator<String> iterator2 = locaationObject2
												.keys();
										while (iterator2.hasNext()) {
											String key2 = iterator2.next();
											String value2 = locaationObject2
													.getString(key2);
											if (i == 0) {
												sbKey2.append(key2);

												sbValue2.append(value2);
											} else {
												sbKey2.append("," + key2);

												sbValue2.append("," + value2);
											}
										}
									}
									ActivityScreeningActivity.this.ageCodes = sbKey2
											.toString();

									ActivityScreeningActivity.this.ageView
											.setText(sbValue2);
								}

								// Activity types are joined the same way, into activityTypeCodes
								// and the type label.
								if (ValidateUtils.hasJsonKey(entity,
										"activityType")) {
									JSONArray locaationArray = entity
											.getJSONArray("activityType");
									StringBuffer sbKey = new StringBuffer();
									StringBuffer sbValue = new StringBuffer();
									for (i = 0; i < locaationArray.length(); i++) {
										JSONObject locaationObject = (JSONObject) locaationArray
												.get(i);
										Iterator<String> iterator = locaationObject
												.keys();
										while (iterator.hasNext()) {
											String key = iterator.next();
											String value = locaationObject
													.getString(key);
											if (i == 0) {
												sbKey.append(key);

												sbValue.append(value);
											} else {
												sbKey.append("," + key);

												sbValue.append("," + value);
											}
										}
									}
									ActivityScreeningActivity.this.activityTypeView
											.setText(sbValue);

									ActivityScreeningActivity.this.activityTypeCodes = sbKey
											.toString();
								}
								// Returning here skips the "02" check below.
								return;
							}
							if (searchOpt.equals("02")) {
								ActivityScreeningActivity.this.screeningEnabled = false;
							}
						}

					}
					return;

				case 18:
					if (json != null) {
						// Without JSON, a fixed failure toast is shown instead.
						ResultCodeHandler.showResultMessage(json,
								ActivityScreeningActivity.this);
					} else {
						Toast.makeText(ActivityScreeningActivity.this,
								"获取筛选失败!", Toast.LENGTH_SHORT).show();
					}
					return;

				case 114:
					if (json != null) {
						Toast.makeText(ActivityScreeningActivity.this, "保存成功！",
								Toast.LENGTH_SHORT).show();
						// After a save, the screen closes only when it was marked modified;
						// otherwise the user stays on it.
						if (ActivityScreeningActivity.this.modified
								.booleanValue()) {
							ActivityScreeningActivity.this.finish();
						}
					}
					return;

				case 115:
					if (json != null) {
						ResultCodeHandler.showResultMessage(json,
								ActivityScreeningActivity.this);
					} else {
						Toast.makeText(ActivityScreeningActivity.this, "保存失败！",
								Toast.LENGTH_SHORT).show();
					}
				default:
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
