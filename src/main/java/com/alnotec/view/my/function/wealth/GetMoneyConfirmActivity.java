/*
 * Success screen shown after a withdrawal: it displays the "name" extra and the "money" extra with
 * the currency unit appended, and its return button finishes through its own FinishClickListener,
 * so onViewClick has nothing to handle.
 */
package com.alnotec.view.my.function.wealth;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;

public class GetMoneyConfirmActivity extends BaseActivity{

	private TextView titleView;
	private TextView valueView;
	private ImageButton returnButton;
	
	@Override
	protected void onViewClick(View v) {
		
	}

	@Override
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.tv_confirm_name);
		valueView = (TextView)findViewById(R.id.tv_confirm_value);
		returnButton = (ImageButton)findViewById(R.id.ib_get_money_confirm_return);
	}

	@Override
	protected void bindListeners() {
		this.returnButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void initData() {
		titleView.setText(this.getIntent().getStringExtra("name"));
		valueView.setText(this.getIntent().getStringExtra("money")+"元");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_get_money_success);
	}

}
