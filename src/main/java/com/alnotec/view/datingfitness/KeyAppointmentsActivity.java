/*
 * Form where a coach publishes an appointment offer. The date, time, course type and place pickers
 * open only after the defaults thread has filled dates, courseTypeNames and placeNames; a tap
 * before that does nothing. The time popup is three wheels: onChanged records each choice as an
 * index, and it refills the end wheel whenever the start changes. The popup's close, confirm and
 * touch listeners, like the course type and place listeners, are built with this activity and read
 * their state from it.
 */
package com.alnotec.view.datingfitness;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.ServerRequester;
import com.alnotec.view.BaseActivity;
import com.alnotec.widget.CourseTypePopup;
import com.alnotec.widget.popup.ServicePlacePopup;
import com.alnotec.widget.wheel.OnWheelChangedListener;
import com.alnotec.widget.wheel.WheelView;
import com.alnotec.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 教练发布约健: date and time range, course type, service place, price and a word. The defaults
 * come from LoadAppointmentDefaultsThread, publishing goes through PublishAppointmentThread; both
 * report to KeyAppointmentsHandler.
 */
public class KeyAppointmentsActivity extends BaseActivity implements OnWheelChangedListener {

	private ImageButton returnButton;
	private Button publishButton;
	TextView dateText;
	TextView timeRangeText;
	TextView courseTypeText;
	TextView servicePlaceText;
	EditText priceEdit;
	EditText sayEdit;
	private WheelView dateWheel;
	private WheelView startWheel;
	private WheelView endWheel;
	CourseTypePopup courseTypePopup;
	ServicePlacePopup placePopup;

	ServerRequester serverRequester;
	JSONObject defaultData;
	JSONObject saveResponse;
	String serverTime;
	/**
	 * dates and startTimes hold the wheel contents; endTimes is always rebuilt from the current
	 * start by updateEndTimes.
	 */
	String[] dates;
	String[] startTimes;
	String[] endTimes;
	String fitDate;
	String startTime;
	String endTime;
	/**
	 * Rows last reported by the wheels; showTimePopup resets all three to 0 each time it opens.
	 */
	int dateIndex = 0;
	int startIndex = 0;
	int endIndex = 0;
	String[] courseTypeNames;
	String[] courseTypeCodes;
	String courseType;
	/**
	 * Passed to the course type popup as its initially chosen row.
	 */
	int courseTypeIndex = 0;
	String[] placeNames;
	String[] placeLats;
	String[] placeLons;
	String[] placeIds;
	/**
	 * Passed to the place popup as its initially chosen row.
	 */
	int placeIndex = 0;
	String placeId;
	String address;
	String latitude;
	String longitude;
	/**
	 * Created during construction on the main thread, so the results of both threads are handled
	 * there.
	 */
	private KeyAppointmentsHandler handler = new KeyAppointmentsHandler(this);

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_key_appointments);
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_return);
		dateText = (TextView) findViewById(R.id.tv_key_appointments_date);
		timeRangeText = (TextView) findViewById(R.id.tv_key_appointments_time);
		courseTypeText = (TextView) findViewById(R.id.tv_key_appointments_course_type);
		servicePlaceText = (TextView) findViewById(R.id.tv_key_appointments_service_place);
		priceEdit = (EditText) findViewById(R.id.et_key_appointments_price);
		sayEdit = (EditText) findViewById(R.id.et_key_appointments_say);
		publishButton = (Button) findViewById(R.id.bt_key_appointments_publish);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		dateText.setOnClickListener(this);
		timeRangeText.setOnClickListener(this);
		courseTypeText.setOnClickListener(this);
		servicePlaceText.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		new LoadAppointmentDefaultsThread(this).start();
	}

	@Override
	protected void onViewClick(View v) {
		// The pickers need the defaults (73) first; before that their lists are still null.
		switch (v.getId()) {
		case R.id.ib_return:
			finish();
			break;
		case R.id.tv_key_appointments_date:
		case R.id.tv_key_appointments_time:
			// Both texts open the same popup, which sets date and time range together.
			if (dates != null)
				showTimePopup();
			break;
		case R.id.tv_key_appointments_course_type:
			if (courseTypeNames != null) {
				courseTypePopup = new CourseTypePopup(this, courseTypeNames,
						new CourseTypeClickListener(this), courseTypeIndex);
				courseTypePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.tv_key_appointments_service_place:
			if (placeNames != null) {
				placePopup = new ServicePlacePopup(this, placeNames,
						new ServicePlaceClickListener(this), placeIndex);
				placePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.bt_key_appointments_publish:
			// Publishing is not gated on the defaults; the thread runs with whatever the fields
			// hold at that moment.
			new PublishAppointmentThread(this).start();
			break;
		default:
			break;
		}
	}

	/** Results of the two threads go to the handler as a message with only "what" set. */
	void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * Sets endTimes to the entries of R.array.starttime after the start picked in starts (at
	 * startIndex); a start that is the array's last entry keeps that entry as its only end.
	 */
	static void updateEndTimes(KeyAppointmentsActivity activity, String[] starts) {
		String[] all = activity.getResources().getStringArray(R.array.starttime);
		// If the start is not found in the array, k is -1, the copy begins at index 0 and every
		// entry becomes an end.
		int k = Arrays.asList(all).indexOf(starts[activity.startIndex]);
		// Example: if all were [08:00, 09:00, 10:00], start 09:00 gives k 1 and ends [10:00];
		// start 10:00 gives k 2, min(3, 2) keeps index 2, and ends stay [10:00].
		activity.endTimes = Arrays.copyOfRange(all, Math.min(k + 1, all.length - 1), all.length);
	}

	/** Date, start and end wheels; start and end open on their first row. */
	private void showTimePopup() {
		View root = getLayoutInflater().inflate(R.layout.popupwindow_select_time_order, null, false);
		PopupWindow popupWindow = new PopupWindow(root, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		dateWheel = (WheelView) root.findViewById(R.id.wv_select_atonce_date);
		startWheel = (WheelView) root.findViewById(R.id.wv_select_atonce_time);
		endWheel = (WheelView) root.findViewById(R.id.wv_select_length);
		Button closeButton = (Button) root.findViewById(R.id.bt_pop_close);
		Button confirmButton = (Button) root.findViewById(R.id.bt_pop_confirm);
		// Indexes are reset before updateEndTimes, so the ends are computed for the first start
		// row, where the start wheel opens.
		dateIndex = 0;
		startIndex = 0;
		endIndex = 0;
		updateEndTimes(this, startTimes);
		dateWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, dates));
		startWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, startTimes));
		endWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, endTimes));
		// Listeners are attached before setCurrentItem below, so any change event that call fires
		// updates dateIndex.
		dateWheel.addChangingListener(this);
		startWheel.addChangingListener(this);
		endWheel.addChangingListener(this);
		// The date wheel opens on the date shown, so a cancel keeps fitDate as it was.
		dateWheel.setCurrentItem(Arrays.asList(dates).indexOf(fitDate));
		closeButton.setOnClickListener(new DismissPopupClickListener(this, popupWindow));
		confirmButton.setOnClickListener(new ConfirmTimeClickListener(this, popupWindow));
		// A touch on the popup's own root view is handed to DismissPopupTouchListener with this
		// popup.
		root.setOnTouchListener(new DismissPopupTouchListener(this, popupWindow));
		popupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by identity with the fields, which each showTimePopup replaces
		// with the wheels of the new popup.
		if (wheel == dateWheel) {
			dateIndex = newValue;
		} else if (wheel == startWheel) {
			// A new start offers only the later times as ends.
			startIndex = newValue;
			updateEndTimes(this, startTimes);
			endWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, endTimes));
			// The end wheel gets a new adapter but keeps its row, so that row is read back; after
			// a start change the same row may show a different end time.
			endIndex = endWheel.getCurrentItem();
		} else {
			endIndex = newValue;
		}
	}
}
