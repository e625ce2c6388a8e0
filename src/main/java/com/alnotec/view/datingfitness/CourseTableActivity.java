/*
 * Screen where a member confirms a booking of the ranges picked in the coach's timetable. initData
 * turns the passed Regions into comma lists and an hour count, then loads the coach's service
 * places; the confirm button checks the phone number and starts the booking. CourseHandler turns
 * each result code into the place list, an error message or the payment screen. The nested
 * DeleteTimeClickListener edits the static timetable state held by PersonalProfileActivity.
 */
package com.alnotec.view.datingfitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.adapter.ChosenTimeAdapter;
import com.alnotec.adapter.ServicePlaceAdapter;
import com.alnotec.model.Region;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.BaseActivity;
import com.alnotec.view.general.shop.OderPayActivity;
import com.alnotec.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课表约健: books the coach for the picked time ranges. The "yuejianType" bundle holds them under
 * "entities" (Regions, as OrderListActivity reads them: town code the date, town name
 * "HH:MM-HH:MM", village name the price). The coach's service places come from
 * CourseDetailsThread (82/83); the booking goes through AppointCoachThread (92/93).
 */
public class CourseTableActivity extends BaseActivity {

	private ImageButton returnButton;
	private Button confirmButton;
	private EditText phoneInput;
	ListView courseView;
	ServicePlaceAdapter courseAdapter;
	/**
	 * Empty until code 82 fills it together with placeIds, placeLongitudes and placeLatitudes at
	 * the same indexes.
	 */
	String[] courseData = new String[0];
	String[] placeIds;
	String[] placeLongitudes;
	String[] placeLatitudes;
	String placeName;
	String placeId;
	String placeLongitude;
	String placeLatitude;
	/**
	 * Row the place adapter marks as chosen; 0 makes the first place the chosen one when the list
	 * appears.
	 */
	int selectedPosition = 0;
	/**
	 * Entry 0 supplies the coach id and per-hour price used for the whole booking.
	 */
	List places = new ArrayList();
	String coachId;
	String cost;
	String telephone;
	/**
	 * These start empty, and the loop in initData adds a comma only before entries after the
	 * first.
	 */
	String fitTimes = "";
	String startTimes = "";
	String endTimes = "";
	/**
	 * Whole hours summed over the ranges; only the hour digits are used, so "09:30-11:00" counts
	 * 2.
	 */
	int hourCount = 0;
	JSONObject courseResult;
	JSONObject appointResult;
	String rspTime;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private CourseHandler handler = new CourseHandler();

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_course_table);
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_return);
		courseView = (ListView) findViewById(R.id.lv_course_table_place);
		phoneInput = (EditText) findViewById(R.id.et_course_table_phone);
		confirmButton = (Button) findViewById(R.id.bt_course_table_confirm);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		courseView.setOnItemClickListener(new CourseItemClickListener(this));
	}

	@Override
	protected void initData() {
		// Throws if the intent lacks the "yuejianType" bundle or the list is empty, since entry 0
		// is read without a check.
		places = (List) getIntent().getBundleExtra("yuejianType").getSerializable("entities");
		coachId = ((Region) places.get(0)).getCoachId();
		cost = ((Region) places.get(0)).getVillageName();
		// Comma lists as the server takes them, e.g. "09:00-11:00" adds 09:00, 11:00 and 2 hours.
		for (int i = 0; i < places.size(); i++) {
			// The town name must hold at least 11 characters in HH:MM-HH:MM form, or substring
			// throws and initData stops.
			String range = ((Region) places.get(i)).getTownName();
			fitTimes += (i == 0 ? "" : ",") + ((Region) places.get(i)).getTownCode();
			startTimes += (i == 0 ? "" : ",") + range.substring(0, 5);
			endTimes += (i == 0 ? "" : ",") + range.substring(6, 11);
			hourCount += Integer.parseInt(range.substring(6, 8)) - Integer.parseInt(range.substring(0, 2));
		}
		// The place list stays empty until this thread reports 82 to the handler.
		new CourseDetailsThread(this).start();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_return:
			finish();
			break;
		case R.id.bt_course_table_confirm:
			telephone = phoneInput.getText().toString();
			// Empty input is caught first, so the format check only sees non-empty text.
			if (!ValidateUtils.areAllNotEmpty(telephone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!ValidateUtils.isMobileNumber(telephone)) {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
			} else {
				new AppointCoachThread(this).start();
			}
			break;
		default:
			break;
		}
	}

	/** The threads report with a message that carries only "what". */
	void sendResult(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * Reads courseResult and appointResult, which the threads store before they send the matching
	 * code.
	 */
	class CourseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// 课表加载成功: the service places fill the list, the first one selected.
				case 82:
					JSONArray array = courseResult.getJSONObject("data").getJSONObject("entity")
							.getJSONArray("servicePlace");
					courseData = new String[array.length()];
					placeIds = new String[array.length()];
					placeLongitudes = new String[array.length()];
					placeLatitudes = new String[array.length()];
					// Filling all four arrays at the same index lets a row position map directly
					// to its place id and coordinates.
					for (int i = 0; i < array.length(); i++) {
						courseData[i] = array.getJSONObject(i).getString("place");
						placeIds[i] = array.getJSONObject(i).getString("id");
						placeLongitudes[i] = array.getJSONObject(i).getString("lon");
						placeLatitudes[i] = array.getJSONObject(i).getString("lat");
					}
					courseAdapter = new ServicePlaceAdapter(CourseTableActivity.this, courseData, selectedPosition);
					courseView.setAdapter(courseAdapter);
					break;
				case 83:
					// courseResult is null when no reply arrived, so a fixed toast replaces the
					// server message.
					if (courseResult != null) {
						ResultCodeHandler.showResultMessage(courseResult, CourseTableActivity.this);
					} else {
						Toast.makeText(CourseTableActivity.this, "用户课表获取失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				// 约健成功: on to payment, as OrderListActivity does.
				case 92:
					Intent intent = new Intent(CourseTableActivity.this, OderPayActivity.class);
					intent.putExtra("type", "GerenOrderCoach");
					// Example: two ranges of 2 and 1 hours at cost "100" give "300". A cost that
					// is not an integer makes parseInt throw, and the catch only logs it, so the
					// screen stays.
					intent.putExtra("money", "" + hourCount * Integer.parseInt(cost));
					intent.putExtra("orderId", appointResult.getJSONObject("data").getString("orderNo"));
					intent.putExtra("reserveId", appointResult.getJSONObject("data").getString("reserveId"));
					startActivity(intent);
					// finish removes this screen, so going back from payment skips it.
					finish();
					break;
				case 93:
					if (appointResult != null) {
						ResultCodeHandler.showResultMessage(appointResult, CourseTableActivity.this);
					} else {
						new AlertDialog.Builder(CourseTableActivity.this).setMessage("约健失败！请重试")
								.setPositiveButton("确定", new CourseDismissListener(CourseTableActivity.this)).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// A missing key in any reply is only logged; the user sees no message.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delete button of a picked range in the coach's timetable (PersonalProfileActivity): removes
	 * the range from that day's list, makes its half-hour cells selectable again and redraws both
	 * grids. dayIndex is 1 to 4 (今天 to 大后天).
	 */
	public static class DeleteTimeClickListener implements View.OnClickListener {
		private Activity activity;
		private int position;
		private int dayIndex;

		public DeleteTimeClickListener(Activity activity, int position, int dayIndex) {
			this.activity = activity;
			this.position = position;
			this.dayIndex = dayIndex;
		}

		@Override
		public void onClick(View v) {
			ArrayList times;
			ArrayList flags;
			MyGridView grid;
			// Each day has its own chosen list, flag list and grid, all static fields on
			// PersonalProfileActivity; any other dayIndex leaves everything unchanged.
			switch (dayIndex) {
			case 1:
				times = PersonalProfileActivity.chosenTodayTimes;
				flags = PersonalProfileActivity.todayFlags;
				grid = PersonalProfileActivity.gridChosenToday;
				break;
			case 2:
				times = PersonalProfileActivity.chosenTomorrowTimes;
				flags = PersonalProfileActivity.tomorrowFlags;
				grid = PersonalProfileActivity.gridChosenTomorrow;
				break;
			case 3:
				times = PersonalProfileActivity.chosenDayAfterTimes;
				flags = PersonalProfileActivity.dayAfterFlags;
				grid = PersonalProfileActivity.gridChosenDayAfter;
				break;
			case 4:
				times = PersonalProfileActivity.chosenLaterDayTimes;
				flags = PersonalProfileActivity.laterDayFlags;
				grid = PersonalProfileActivity.gridChosenLaterDay;
				break;
			default:
				return;
			}
			// Removing shifts the later entries down by one, and the chosen grid gets a new
			// adapter over the list below.
			String range = (String) times.remove(position);
			// Cells are "HH:MM-HH:MM" like the range, so plain string order tells which lie inside it.
			for (int i = 0; i < AppConfig.timeRanges.size(); i++) {
				String cell = AppConfig.timeRanges.get(i);
				// Example: removing "09:00-11:00" frees cells "09:00-10:00" and "10:00-11:00" but
				// not "11:00-12:00", whose end "12:00" sorts after "11:00".
				if (cell.substring(0, 5).compareTo(range.substring(0, 5)) >= 0
						&& cell.substring(6, 11).compareTo(range.substring(6, 11)) <= 0) {
					// availableSlots maps index i of timeRanges to a cell of the flag list, so
					// both AppConfig lists must keep the same order and length.
					flags.set(AppConfig.availableSlots.get(i), true);
				}
			}
			PersonalProfileActivity.chosenAdapter = new ChosenTimeAdapter(activity, times, dayIndex);
			grid.setAdapter(PersonalProfileActivity.chosenAdapter);
			// The time grid adapter is only notified, so it shows the flags changed here only if
			// it reads these same lists.
			PersonalProfileActivity.timeAdapter.notifyDataSetChanged();
		}
	}
}
