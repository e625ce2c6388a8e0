/*
 * Screen that sets the user's personal signature. initData starts the length counter at 30 and,
 * when AppConfig.UserSession.getSizeName is non-null, shows that value as the input's hint;
 * bindListeners attaches SignTextWatcher to the input. Tapping the commit view shows a cancellable
 * progress dialog and starts UpdateSignThread with this activity. The outcome reaches
 * SignUpdateHandler as code 71 for success or 72 for failure.
 */
package com.alnotec.view.my.edituserinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 个人资料 修改个性签名
 *
 */
public class EditSignActivity extends BaseActivity{

	private ImageButton backButton;
	private TextView commitView;
	EditText signInput;
	TextView lengthCounter;
	private ProgressDialog progressDialog;
	JSONObject response;
	/**
	 * Created with the activity on the main thread, so handleMessage can update views.
	 */
	SignUpdateHandler handler = new SignUpdateHandler();
	ServerRequester api = new ServerRequester();
	@Override
	protected void initData() {
		progressDialog = new ProgressDialog(this);
		lengthCounter.setText("30");
		if(AppConfig.UserSession.getSizeName()!=null){
			signInput.setHint(AppConfig.UserSession.getSizeName());
		}
	}

	/**
	 * Each tap replaces progressDialog with a newly shown dialog and starts another
	 * UpdateSignThread.
	 */
	private void submitSignature() {
		progressDialog = ProgressDialog.show(EditSignActivity.this, "请等待...","正在发送签名...");
		progressDialog.setCancelable(true);
		new UpdateSignThread(this).start();		
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		commitView.setOnClickListener(this);
		signInput.addTextChangedListener(new SignTextWatcher(this));
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_all_comment_return);
		commitView = (TextView) findViewById(R.id.tv_commit_sign);
		signInput = (EditText) findViewById(R.id.et_comment_content);
		lengthCounter = (TextView) findViewById(R.id.tv_textlength);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_edit_sign);
	}

	@Override
	protected void onViewClick(View view) {
		switch(view.getId()){
		case R.id.ib_all_comment_return:
			finish();//结束当前的activity的生命周期
			break;
		case R.id.tv_commit_sign:
			submitSignature();
			break;
		}
	}
	
	class SignUpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			try {
				switch (result) {
				case 71:
					Toast.makeText(EditSignActivity.this, "签名设置成功",Toast.LENGTH_SHORT).show();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard state instead of hiding it by window
					// token as the other edit screens do.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					finish();
					break;
				case 72:
					// A kept server reply supplies rspHeader.rspDesc; without one, a fixed failure
					// toast is shown.
					if (response != null) {
						Toast.makeText(
								EditSignActivity.this,
								response.getJSONObject("rspHeader").getString(
										"rspDesc")
										+ "!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(EditSignActivity.this, "发送签名失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Always dismisses the dialog, whichever branch ran or threw.
				progressDialog.dismiss();
			}
		}
	}	
}
