/*
 * First profile step after registration, where the user picks a gender. Taps on either image or
 * button for a gender move a small state machine stored in selectedGender and swap the drawables
 * to match. Next sends the chosen label through CoachReserveService. GenderHandler then opens the
 * age screen for code 73 or 74, passing the "type" extra along. The back key is consumed, so
 * leaving this screen only happens through that flow.
 */
package com.alnotec.view.loginandregist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.coach.CoachReserveService;

public class RegisteredGenderActivity extends BaseActivity {

	private ImageButton returnButton;
	private Button nextButton;
	/**
	 * Four states: 0 female chosen, 1 female cleared, 2 male chosen, 3 male cleared. Only 0 and 2
	 * count as a selection. The field starts at 0, so next sends the female label if no tap has
	 * happened.
	 */
	private int selectedGender = 0;
	private GenderHandler handler = new GenderHandler(); 
	private ImageView girlImage;
	private ImageView boyImage;
	private ImageButton girlButton;
	private ImageButton boyButton;
	private String type;
	
	/**
	 * Both codes lead to the same navigation, so this screen treats either result the same way.
	 */
	@SuppressLint("HandlerLeak")
	class GenderHandler extends Handler {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 73:
					Intent intentMale = new Intent(context,
							RegisteredAgeActivity.class);
					intentMale.putExtra("type", type);
					startActivity(intentMale);
					RegisteredGenderActivity.this.finish();
					break;
				case 74:
					Intent intentFemale = new Intent(context,
							RegisteredAgeActivity.class);
					intentFemale.putExtra("type", type);
					startActivity(intentFemale);
					RegisteredGenderActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onViewClick(View v) {

		switch (v.getId()) {

		// Male taps toggle between 2 and 3 when male is already involved. From any female state
		// they jump straight to 2. For example, 0 goes to 2, and a second tap goes to 3 with both
		// images unselected.
		case R.id.iv_regist_select_gender_boy:
			if (selectedGender == 2 || selectedGender == 3) {
				if (selectedGender == 2) {
					selectedGender = 3;
					girlButton
							.setImageResource(R.drawable.regist_girl_flase);
					boyButton.setImageResource(R.drawable.regist_boy_flase);
				} else {
					if (selectedGender == 3) {
						selectedGender = 2;
						girlButton
								.setImageResource(R.drawable.regist_girl_flase);
						boyButton.setImageResource(R.drawable.regist_boy_ture);
					}
				}
			} else {
				selectedGender = 2;
				girlButton.setImageResource(R.drawable.regist_girl_flase);
				boyButton.setImageResource(R.drawable.regist_boy_ture);
			}
			break;
		case R.id.iv_regist_select_gender_girl:
			// Female taps go to 0 from the male states, and toggle between 0 and 1 otherwise. For
			// example, 0 goes to 1 with both images unselected, and a further tap returns to 0.
			if (selectedGender != 0 && selectedGender != 1) {
				selectedGender = 0;
				girlButton.setImageResource(R.drawable.regist_girl_ture);
				boyButton.setImageResource(R.drawable.regist_boy_flase);
			} else {
				if (selectedGender == 0) {
					selectedGender = 1;
					girlButton.setImageResource(R.drawable.regist_girl_flase);
					boyButton.setImageResource(R.drawable.regist_boy_flase);
				} else {
					if (selectedGender == 1) {
						selectedGender = 0;
						girlButton.setImageResource(R.drawable.regist_girl_ture);
						boyButton.setImageResource(R.drawable.regist_boy_flase);
					}
				}
			}
			break;
	
		case R.id.bt_regist_gender_next:
			CoachReserveService coachService = new CoachReserveService();
			// States 1 and 3 fall through to the "choose gender" toast, so clearing a choice
			// blocks moving on.
			if (selectedGender == 0||selectedGender==2) {
				if (selectedGender == 0) {
					coachService.requestReserve(this,handler,"女");
				}else if (selectedGender == 2) {
					coachService.requestReserve(this,handler,"男");
				}
			}else {
				Toast.makeText(context, "请选择性别", Toast.LENGTH_LONG).show();
			}
			break;
		// Same transitions as the female image case, so the image and the button behave the same.
		case R.id.ib_regist_select_gender_girl:
			if (selectedGender != 0 && selectedGender != 1) {
				selectedGender = 0;
				girlButton.setImageResource(R.drawable.regist_girl_ture);
				boyButton.setImageResource(R.drawable.regist_boy_flase);
			} else {
				if (selectedGender == 0) {
					selectedGender = 1;
					girlButton.setImageResource(R.drawable.regist_girl_flase);
					boyButton.setImageResource(R.drawable.regist_boy_flase);
				} else {
					if (selectedGender == 1) {
						selectedGender = 0;
						girlButton.setImageResource(R.drawable.regist_girl_ture);
						boyButton.setImageResource(R.drawable.regist_boy_flase);
					}
				}
			}
			break;
		// Same transitions as the male image case.
		case R.id.ib_regist_select_gender_boy:
			if (selectedGender == 2 || selectedGender == 3) {
				if (selectedGender == 2) {
					selectedGender = 3;
					girlButton
							.setImageResource(R.drawable.regist_girl_flase);
					boyButton.setImageResource(R.drawable.regist_boy_flase);
				} else {
					if (selectedGender == 3) {
						selectedGender = 2;
						girlButton
								.setImageResource(R.drawable.regist_girl_flase);
						boyButton.setImageResource(R.drawable.regist_boy_ture);
					}
				}
			} else {
				selectedGender = 2;
				girlButton.setImageResource(R.drawable.regist_girl_flase);
				boyButton.setImageResource(R.drawable.regist_boy_ture);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_regist_gender_return);
		boyImage = (ImageView) findViewById(R.id.iv_regist_select_gender_boy);
		girlImage = (ImageView) findViewById(R.id.iv_regist_select_gender_girl);
		girlButton = (ImageButton) findViewById(R.id.ib_regist_select_gender_girl);
		boyButton = (ImageButton) findViewById(R.id.ib_regist_select_gender_boy);
		nextButton = (Button) findViewById(R.id.bt_regist_gender_next);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		boyImage.setOnClickListener(this);
		girlImage.setOnClickListener(this);
		girlButton.setOnClickListener(this);
		boyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		type=getIntent().getStringExtra("type");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_regist_gender);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so this screen cannot be left with the back key.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
		
}
