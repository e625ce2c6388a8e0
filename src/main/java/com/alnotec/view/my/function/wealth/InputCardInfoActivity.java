/*
 * Single-field editor for one payout account value: the "type" extra, 108 to 111, picks the title
 * and tip, and 109 limits the keyboard to numbers. Confirm returns the entered text as "content"
 * and finishes, while the back button finishes without a result.
 */
package com.alnotec.view.my.function.wealth;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.widget.ClearEditText;

public class InputCardInfoActivity extends BaseActivity {

	private ImageButton returnButton;
	// 提示
	private TextView tipView;
	private ClearEditText inputEdit;
	private TextView okButton;
	private TextView titleView;
	private int cardInfoType;

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_input_card_info_return:
			finish();
			break;
		case R.id.tv_input_ok:
			// 点击完成后,回到编辑收款账户页面,保存修改后的信息
			Intent callBackAccount_activity = new Intent(InputCardInfoActivity.this, IncomeAccountActivity.class);
			callBackAccount_activity.putExtra("content", inputEdit.getText().toString());
			// The caller switches on its request code, so the result code set here does not select
			// the field.
			InputCardInfoActivity.this.setResult(cardInfoType, callBackAccount_activity);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) this.findViewById(R.id.ib_input_card_info_return);
		tipView = (TextView) this.findViewById(R.id.tv_tip);
		inputEdit = (ClearEditText) this.findViewById(R.id.et_input_content);
		okButton = (TextView) this.findViewById(R.id.tv_input_ok);
		titleView = (TextView) this.findViewById(R.id.tv_input_card_info_title);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A missing "type" falls back to 250, which matches no branch, so the title and tip keep
		// their layout text and input stays unrestricted.
		cardInfoType = this.getIntent().getIntExtra("type", 250);
		// 判断信息类型，设置不同的待输入信息类型
		if (cardInfoType == 108) {
			// 收款人
			tipView.setText("请输入收款人");
			titleView.setText("收款人");
		} else if (cardInfoType == 109) {
			// 卡号
			tipView.setText("请输入银行卡号");
			titleView.setText("卡号");
			inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (cardInfoType == 110) {
			// 开户行
			tipView.setText("请输入开户银行");
			titleView.setText("开户行");
		} else if (cardInfoType == 111) {
			// 开户城市
			tipView.setText("请输入开户省市");
			titleView.setText("开户地");
		}

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_input_income_account_information);
	}

}
