/*
 * Keeps one Calendar, time, as the only date state, and rebuilds the year, month and day wheels
 * from it after each change, whether that comes from setTime, the min and max setters or a wheel.
 * A wheel change is read back into a new Calendar, clamped between minTime and maxTime, shown
 * again and passed to the listener as a copy. The updating flag turns onChanged off while
 * updateWheels moves the wheels, since each setCurrentItem there calls back into this class.
 */
package com.alnotec.widget.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alnotec.widget.wheel.OnWheelChangedListener;
import com.alnotec.widget.wheel.WheelView;
import com.alnotec.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择: year, month and day wheels side by side. The time stays between the min and max
 * time; every change made on the wheels goes to the OnDateSelectedListener.
 */
public class SliderContainer extends LinearLayout implements OnWheelChangedListener {

	public interface OnDateSelectedListener {
		void onDateSelected(Calendar selectedDate);
	}

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Calendar time = Calendar.getInstance();
	private Calendar minTime;
	private Calendar maxTime;
	private OnDateSelectedListener onTimeChangeListener;
	// Set while the wheels are filled from the time, so that filling is not taken as a choice.
	private boolean updating;

	public SliderContainer(Context context) {
		super(context);
		init(context);
	}

	public SliderContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		yearWheel = addWheel(context);
		monthWheel = addWheel(context);
		dayWheel = addWheel(context);
		updateWheels();
	}

	private WheelView addWheel(Context context) {
		WheelView wheel = new WheelView(context);
		wheel.addChangingListener(this);
		// Width 0 with weight 1 gives each wheel a third of the width.
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return wheel;
	}

	public void setOnTimeChangeListener(OnDateSelectedListener listener) {
		onTimeChangeListener = listener;
	}

	public Calendar getTime() {
		// Callers get copies, so changing one never moves the wheels.
		return (Calendar) time.clone();
	}

	public void setTime(Calendar calendar) {
		time = (Calendar) calendar.clone();
		clampTime();
		updateWheels();
		if (onTimeChangeListener != null) {
			onTimeChangeListener.onDateSelected(getTime());
		}
	}

	/**
	 * Unlike setTime, the min and max setters do not call the listener, even when clamping moves
	 * the time.
	 */
	public void setMinTime(Calendar calendar) {
		minTime = (Calendar) calendar.clone();
		clampTime();
		updateWheels();
	}

	public void setMaxTime(Calendar calendar) {
		maxTime = (Calendar) calendar.clone();
		clampTime();
		updateWheels();
	}

	private void clampTime() {
		if (minTime != null && time.before(minTime)) {
			time = (Calendar) minTime.clone();
		}
		if (maxTime != null && time.after(maxTime)) {
			time = (Calendar) maxTime.clone();
		}
	}

	private int getMinYear() {
		// With no bound, the wheel spans 100 years either side of the time's year, 201 entries in
		// all.
		return minTime != null ? minTime.get(Calendar.YEAR) : time.get(Calendar.YEAR) - 100;
	}

	private int getMaxYear() {
		return maxTime != null ? maxTime.get(Calendar.YEAR) : time.get(Calendar.YEAR) + 100;
	}

	/** Fills the wheels with the years, months and days around the time and selects it. */
	private void updateWheels() {
		updating = true;
		int minYear = getMinYear();
		yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				numbers(minYear, getMaxYear(), "年")));
		yearWheel.setCurrentItem(time.get(Calendar.YEAR) - minYear);
		monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), numbers(1, 12, "月")));
		// Calendar.MONTH counts from 0, which matches the index of "1月" at 0.
		monthWheel.setCurrentItem(time.get(Calendar.MONTH));
		dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				numbers(1, time.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
		dayWheel.setCurrentItem(time.get(Calendar.DAY_OF_MONTH) - 1);
		updating = false;
	}

	private static String[] numbers(int from, int to, String unit) {
		// If to is below from, the array is empty. numbers(1, 3, "日") gives 1日, 2日, 3日.
		String[] items = new String[Math.max(0, to - from + 1)];
		for (int i = 0; i < items.length; i++) {
			items[i] = (from + i) + unit;
		}
		return items;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (updating) {
			return;
		}
		Calendar calendar = (Calendar) time.clone();
		// The day is set to 1 before the year and month change, so a day past the new month's end
		// cannot roll the date into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The index is read against the year range of the old time, which is the range the wheel
		// was built with.
		calendar.set(Calendar.YEAR, getMinYear() + yearWheel.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		// The day is kept inside the chosen month, so 31 March becomes 30 April.
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getCurrentItem() + 1,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		time = calendar;
		clampTime();
		updateWheels();
		if (onTimeChangeListener != null) {
			onTimeChangeListener.onDateSelected(getTime());
		}
	}
}
