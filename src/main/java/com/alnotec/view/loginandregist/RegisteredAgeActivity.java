/*
 * Second onboarding step that collects a birth date from a date slider bounded between 3 March
 * 1900 and today. Next sends the date as "year-month-day" through BirthdayHelper. BirthdayHandler
 * then receives code 75 or 76, and both continue to the hobby screen, carrying the "type" extra
 * forward. Back and return both go to the gender screen.
 */
package com.alnotec.view.loginandregist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.alnotec.R;
import com.alnotec.util.ValidateUtils;
import com.alnotec.util.UserPrefs;
import com.alnotec.f.sync.BirthdayHelper;
import com.alnotec.widget.date.SliderContainer;

import java.util.Calendar;

import org.json.JSONObject;

public class RegisteredAgeActivity extends Activity implements View.OnClickListener {
	private ImageButton returnButton;
	private Button nextButton;
	private String type;

	/**
	 * These three parts are only set by fillDateFields. They must hold values before next is
	 * pressed, or the request string contains "null" parts.
	 */
	private String birthYear;
	private String birthMonth;
	private String birthDay;

	protected SliderContainer dateSlider;
	protected Calendar selectedDate;
	protected Calendar minDate;
	protected Calendar maxDate;

	private BirthdayHandler handler = new BirthdayHandler();
	private UserPrefs apiClient = new UserPrefs();

	/**
	 * The listener receives this activity when it is constructed, which gives it access to the
	 * slider and fillDateFields.
	 */
	private SliderContainer.OnDateSelectedListener timeChangeListener = new AgeSliderListener(
			this);

	protected Calendar getSliderTime() {
		return dateSlider.getTime();
	}

	/**
	 * Calendar.MONTH is zero-based, so a slider date in March yields "3". No zero padding is
	 * applied, so 1 January 1990 becomes "1990", "1", "1".
	 */
	protected void fillDateFields() {
		Calendar timestamp = getSliderTime();
		birthYear = "" + timestamp.get(Calendar.YEAR);
		birthMonth = "" + (timestamp.get(Calendar.MONTH) + 1);
		birthDay = "" + timestamp.get(Calendar.DAY_OF_MONTH);
	}

	@SuppressLint("HandlerLeak")
	class BirthdayHandler extends Handler {
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			try {
				switch (msg.what) {
				// Moves on without saving anything locally.
				case 76:
					Intent nextIntents = new Intent(RegisteredAgeActivity.this,
							RegisteredLoveActivity.class);
					nextIntents.putExtra("type", type);
					startActivity(nextIntents);
					finish();
					break;
				// Stores data.entity under "birthDay" only when both keys exist and the value is
				// not empty. A null message object skips storage but still navigates.
				case 75:
					if (json != null) {
						String birthday = null;
						if (ValidateUtils.hasJsonKey(json, "data")) {
							JSONObject data = json.getJSONObject("data");
							if (ValidateUtils.hasJsonKey(data, "entity")) {
								birthday = data.getString("entity");
							}
						}
						if (ValidateUtils.areAllNotEmpty(birthday)) {
							apiClient.saveUserField(RegisteredAgeActivity.this,
									"birthDay", birthday);
						}
					}
					nextIntents = new Intent(RegisteredAgeActivity.this,
							RegisteredLoveActivity.class);
					nextIntents.putExtra("type", type);
					startActivity(nextIntents);
					finish();
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Return rebuilds the gender screen with the same type, because that screen reads type
		// from its intent.
		case R.id.ib_regist_age_return:
			Intent intent = new Intent(RegisteredAgeActivity.this,
					RegisteredGenderActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			RegisteredAgeActivity.this.finish();
			break;
		case R.id.bt_regist_age_next:
			// The request string joins the three parts with hyphens, for example "1990-1-1".
			BirthdayHelper birthdayHelper = new BirthdayHelper();
			birthdayHelper.startBirthdayUpdate(RegisteredAgeActivity.this,
					handler, birthYear + "-" + birthMonth + "-" + birthDay);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist_age);
		dateSlider = (SliderContainer) findViewById(R.id.dateSliderContainer);
		returnButton = (ImageButton) findViewById(R.id.ib_regist_age_return);
		nextButton = (Button) findViewById(R.id.bt_regist_age_next);
		returnButton.setOnClickListener(RegisteredAgeActivity.this);
		nextButton.setOnClickListener(RegisteredAgeActivity.this);
		type = getIntent().getStringExtra("type");

		// Only year, month and day are overwritten, so the lower bound keeps the current time of
		// day.
		Calendar calendarMinDay = Calendar.getInstance();
		calendarMinDay.set(Calendar.YEAR, 1900);
		calendarMinDay.set(Calendar.MONTH, Calendar.MARCH);
		calendarMinDay.set(Calendar.DAY_OF_MONTH, 3);
		minDate = calendarMinDay;

		// The upper bound is the current moment, so future birth dates cannot be chosen.
		Calendar calendarMaxDay = Calendar.getInstance();
		maxDate = calendarMaxDay;

		// The slider opens on 1 January 1990.
		Calendar calendarDay = Calendar.getInstance();
		calendarDay.set(Calendar.YEAR, 1990);
		calendarDay.set(Calendar.MONTH, Calendar.JANUARY);
		calendarDay.set(Calendar.DAY_OF_MONTH, 1);
		selectedDate = calendarDay;
		selectedDate.setTimeInMillis(calendarDay.getTimeInMillis());

		dateSlider.setOnTimeChangeListener(timeChangeListener);
		dateSlider.setTime(selectedDate);
		if (minDate != null) {
			dateSlider.setMinTime(minDate);
		}
		if (maxDate != null) {
			dateSlider.setMaxTime(maxDate);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the return button: it opens the gender screen with type and finishes this
		// one.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			
			startActivity(new Intent(this, RegisteredGenderActivity.class).putExtra("type", type));
			RegisteredAgeActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
