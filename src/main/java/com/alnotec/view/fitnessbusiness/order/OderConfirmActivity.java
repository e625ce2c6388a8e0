/*
 * Booking confirmation screen that displays details passed in the launching Intent's extras and
 * closes when its confirm button is pressed. The views looked up in initViews must exist before
 * initData writes into them.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.ValidateUtils;

public class OderConfirmActivity extends BaseActivity{
	private Button confirmButton;
	private TextView courseNameView,venueNameView,addressView,dayView,timeView;
	private String courseName,venueName,address,startTime,endTime,times;

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		// The confirm button only closes this screen; nothing is sent from here.
		case R.id.bt_confirm_ok:
			this.finish();
			break;
		}
	}

	@Override
	protected void initViews() {
		confirmButton = (Button) findViewById(R.id.bt_confirm_ok);
		courseNameView = (TextView) findViewById(R.id.tv_course_name);
		venueNameView = (TextView) findViewById(R.id.tv_venue_name);
		addressView = (TextView) findViewById(R.id.tv_adress);
		dayView = (TextView) findViewById(R.id.tv_which_day);
		timeView = (TextView) findViewById(R.id.tv_time_from_to);
	}

	@Override
	protected void bindListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		startTime = intent.getStringExtra("passStartTime");
		venueName = intent.getStringExtra("passGyName");
		endTime = intent.getStringExtra("passEndTime");
		times = intent.getStringExtra("passTimes");
		address = intent.getStringExtra("passAddress");
		courseName = intent.getStringExtra("passCourseName");
		
		// When ValidateUtils rejects the course name, its view is hidden rather than left blank.
		// The other views get their extras as they are, even when those are missing.
		if (ValidateUtils.areAllNotEmpty(courseName)) {
			courseNameView.setText(courseName);
		}else {
			courseNameView.setVisibility(View.GONE);
		}
		venueNameView.setText(venueName);
		addressView.setText(address);
		dayView.setText(intent.getStringExtra("passWhichDay"));
		timeView.setText(intent.getStringExtra("passTime"));
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_order_confirm);
	}

}
