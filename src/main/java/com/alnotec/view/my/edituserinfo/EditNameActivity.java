/*
 * Screen that edits the user's nickname. A save tap runs three checks in order: null text, any
 * character from a punctuation set, and a ValidateUtils.getChineseAwareLength count of 4 to 16. A
 * failed check is shown in the pink prompt bar; if all pass, the nickname goes to NicknameUpdater
 * together with this activity's handler. NameUpdateHandler then receives the outcome: code 130
 * stores the nickname through AppConfig.UserSession.setProductUrl and closes the screen, and code
 * 131 shows the server's rspDesc. Taps that FastClickGuard reports as too fast are ignored.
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
import com.alnotec.f.sync.NicknameUpdater;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ValidateUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EditNameActivity extends BaseActivity {
	private TextView promptView;
	private EditText nameInput;
	private Button saveButton;
	private ImageButton backButton;
	private JSONObject response;
	private ProgressDialog progressDialog;
	/**
	 * Created along with the activity on the main thread, so its messages are handled there and
	 * may update views.
	 */
	private NameUpdateHandler handler = new NameUpdateHandler();

	@Override
	protected void onViewClick(View view) {
		if(!FastClickGuard.isFastClick()){
			switch (view.getId()) {
			case R.id.bt_edit_name_return:
	            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            // Hide the soft keyboard before closing so it does not stay open over the previous
	            // screen.
	            imm1.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				break;
			case R.id.bt_name_save:
				String nickname = nameInput.getText().toString();
		    	// A single match of any listed ASCII or full-width punctuation mark rejects the
		    	// name; letters, digits and Chinese characters are not in the set.
		    	Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
				Matcher m = p.matcher( nickname );
				if (nickname == null) {
					promptView.setText("昵称不能为空");
					promptView.setVisibility(View.VISIBLE);
					promptView.setTextColor(Color.WHITE);
					promptView.setBackgroundColor(Color.parseColor("#F270A5"));
				} else if(m.find()){
					promptView.setText("昵称不允许输入特殊符号！");
					promptView.setVisibility(View.VISIBLE);
					promptView.setTextColor(Color.WHITE);
					promptView.setBackgroundColor(Color.parseColor("#F270A5"));
				} else {
					int len = ValidateUtils.getChineseAwareLength(nickname);
					// Inclusive bounds on the helper's count: a count of 3 shows the length
					// prompt, 4 and 16 are sent, and 17 is rejected.
					if (len >= 4 && len <= 16) {
						// NicknameUpdater receives this activity and its handler, so the result
						// comes back to NameUpdateHandler.handleMessage.
						new NicknameUpdater().updateNickname(this, handler, nickname, null, "");
					} else {
						promptView.setText("昵称长度应为4到16个字符");
						promptView.setVisibility(View.VISIBLE);
						promptView.setTextColor(Color.WHITE);
						promptView.setBackgroundColor(Color.parseColor("#F270A5"));
					}
				}
				break;
			}
		}
	}

	@Override
	protected void initViews() {
		promptView = (TextView) findViewById(R.id.tv_edit_name_prompt);
		nameInput = (EditText) findViewById(R.id.et_edit_name);
		saveButton = (Button) findViewById(R.id.bt_name_save);
		backButton = (ImageButton) findViewById(R.id.bt_edit_name_return);
	}

	@Override
	protected void bindListeners() {
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The value that a successful save writes back is shown only as a hint, so the input
		// starts empty.
		nameInput.setHint(AppConfig.UserSession.getProductUrl());
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_edit_name);
	}

	@SuppressLint("HandlerLeak")
	class NameUpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj is cast before the switch, so a payload that is not a JSONObject throws
				// into the catch block and no toast is shown.
				response = (JSONObject)msg.obj;
				int result = msg.what;
				switch (result) {
				case 130:
					Toast.makeText(EditNameActivity.this, "昵称修改成功！", Toast.LENGTH_LONG)
							.show();
					// The field is read again when the reply arrives, so the stored value is
					// whatever the input holds at that moment.
					AppConfig.UserSession.setProductUrl(nameInput.getText().toString());
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            if (getCurrentFocus() != null)
			            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					finish();
					break;
				case 131:
					Toast.makeText(EditNameActivity.this,
							response.getJSONObject("rspHeader").getString("rspDesc") + "!",
							Toast.LENGTH_LONG).show();
					break;
				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs after every message, so the progress dialog is dismissed whichever branch
				// ran or threw.
				progressDialog.dismiss();
			}
		}
	}
}
