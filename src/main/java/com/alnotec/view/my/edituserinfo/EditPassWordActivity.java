/*
 * Screen that changes the user's password. A save tap requires a non-empty old password, then
 * passes the new and repeated passwords to ValidateUtils.validatePasswordWithView, which writes
 * any error into the prompt view. Only a false return from that helper starts ChangePasswordThread
 * behind a cancellable progress dialog. Results come in through postResult as message codes that
 * PasswordUpdateHandler handles on the main thread: 17 saves the new password in UserPrefs and
 * AppConfig.UserSession and closes the screen, and 18 shows the server's rspDesc. The new password
 * is kept in a field between the tap and the reply.
 */
package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

public class EditPassWordActivity extends BaseActivity {
	private TextView promptView;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button saveButton;
	private ImageButton backButton;
	JSONObject response;
	private ProgressDialog progressDialog;
	ServerRequester api = new ServerRequester();
	private PasswordUpdateHandler handler = new PasswordUpdateHandler();
	/**
	 * Set on each save tap and read on success, so it must still hold the submitted password when
	 * code 17 arrives.
	 */
	private String newPassword;
	private UserPrefs userStore = new UserPrefs();

	private void requestPasswordChange(String oldPassword,
			String newPassword) {
		// Replaces the dialog built in initData. Cancelling only closes the dialog; the thread
		// started next is left running.
		progressDialog = ProgressDialog.show(EditPassWordActivity.this, "请等待...",
				"正在为您修改密码...");
		progressDialog.setCancelable(true);
		new ChangePasswordThread(this, oldPassword, newPassword).start();
	}

	/**
	 * Wraps a result code in a Message for the handler, so a background thread can pass its
	 * outcome to handleMessage on the main thread.
	 */
	protected void postResult(int result) {
		Message message = new Message();
		message.what = result;
		handler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View view) {
		if(!FastClickGuard.isFastClick()){
			switch (view.getId()) {
			case R.id.bt_edit_password_return:
	            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm1.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				break;
			case R.id.bt_password_save:
				String oldPassword = oldPasswordInput.getText().toString();
				 newPassword = newPasswordInput.getText().toString();
				String confirmPassword = confirmPasswordInput.getText()
						.toString();
				// Checked first and returns early, so the new-password checks and the request are
				// skipped when the old field is blank.
				if(!ValidateUtils.areAllNotEmpty(oldPassword)){
					promptView.setVisibility(View.VISIBLE);
					promptView.setText("密码不能为空");
					promptView.setTextColor(Color.WHITE);
					promptView.setBackgroundColor(Color.parseColor("#F270A5"));
					return;
			    }
				// The request is sent only when this helper returns false; any message it produces
				// has already been put into promptView.
				if (!ValidateUtils.validatePasswordWithView(newPassword, confirmPassword, promptView)) {
					requestPasswordChange(oldPassword, newPassword);
				}
				break;
			}
		}
	}

	@Override
	protected void initViews() {
		promptView = (TextView) findViewById(R.id.tv_edit_password_prompt);
		oldPasswordInput = (EditText) findViewById(R.id.et_edit_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.et_edit_newpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.et_edit_renewpassword);
		saveButton = (Button) findViewById(R.id.bt_password_save);
		backButton = (ImageButton) findViewById(R.id.bt_edit_password_return);
	}

	@Override
	protected void bindListeners() {
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_edit_password);
	}

	@SuppressLint("HandlerLeak")
	class PasswordUpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			try {
				switch (result) {
				case 17:
					Toast.makeText(EditPassWordActivity.this, "密码修改成功！", Toast.LENGTH_LONG)
							.show();
		            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            if (getCurrentFocus() != null)
			            imm1.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		            // The password is written to UserPrefs and to
		            // AppConfig.UserSession.setStockCount before finish, so both hold the new
		            // value once the screen closes.
		            userStore.savePassword(EditPassWordActivity.this, newPassword);
		            AppConfig.UserSession.setStockCount(newPassword);
					finish();
					break;
				case 18:
					Toast.makeText(EditPassWordActivity.this,
							response.getJSONObject("rspHeader").getString("rspDesc") + "!",
							Toast.LENGTH_LONG).show();
					break;
				// Any other code only dismisses the progress dialog, which the finally block does
				// again.
				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs for every code, so the dialog closes after success, failure or a caught
				// exception.
				progressDialog.dismiss();
			}
		}
	}	
}
