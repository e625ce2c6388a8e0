/*
 * A registration prompt with two buttons. Ignore just closes the screen. Start opens
 * RegisteredGenderActivity with the extra "type" set to "regist", then closes this screen.
 */
package com.alnotec.view.loginandregist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;

public class RegistPromptActivity extends BaseActivity {
	// 控制成员变量
	private ImageButton ignoreButton;
	private ImageButton startButton;

	/** 点击监听事件 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		/** 忽略按钮监听事件 */
		case R.id.ib_regist_promet_ignore:
			finish();
			break;
		case R.id.ib_regist_promet_start:
			Intent intent = new Intent(context, RegisteredGenderActivity.class);
			// The "regist" value travels as the "type" extra to RegisteredGenderActivity.
			intent.putExtra("type", "regist");
			startActivity(intent);
			finish();
			break;
		}
	}

	private TextView promptText;

	@Override
	protected void initViews() {
		ignoreButton = (ImageButton) findViewById(R.id.ib_regist_promet_ignore);
		startButton = (ImageButton) findViewById(R.id.ib_regist_promet_start);
		promptText = (TextView) findViewById(R.id.tv_fuck);
	}

	/** 设置监听 */
	@Override
	protected void bindListeners() {
		startButton.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);
	}

	/** 初始化数据 */
	@Override
	protected void initData() {
		// Fake bold draws the prompt text in bold by changing its paint, without needing a bold
		// font.
		promptText.getPaint().setFakeBoldText(true);
	}

	/** 设置内容界面 */
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_regist_prompt);
	}
}
