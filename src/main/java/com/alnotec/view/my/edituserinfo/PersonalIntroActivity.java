/*
 * Edits the member's short introduction. initData pre-fills the text box from the text extra.
 * Commit shows a progress dialog and starts SaveResumeThread with this activity, and that thread
 * reports back through postResult. IntroHandler then closes the screen on success or shows the
 * reason on failure, dismissing the dialog either way.
 */
package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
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

import com.alnotec.R;
import com.alnotec.view.BaseActivity;

import org.json.JSONObject;

/**
 * 个人资料 修改个人简介（extra text = 当前简介）
 */
public class PersonalIntroActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView commitView;
	EditText resumeInput;
	/**
	 * Read by case 150: when set, its rspHeader.rspDesc is shown with a "!" added; otherwise a
	 * generic failure message is shown.
	 */
	JSONObject response;
	private ProgressDialog progressDialog;
	private IntroHandler handler = new IntroHandler();

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_personal_intro);
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_personal_intro_return);
		commitView = (TextView) findViewById(R.id.tv_personal_intro_commit);
		resumeInput = (EditText) findViewById(R.id.et_personal_intro);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String resume = getIntent().getStringExtra("text");
		if (resume != null) {
			resumeInput.setText(resume);
			// The cursor goes to the end of the existing text, e.g. after the 12th character for a
			// 12-character intro.
			resumeInput.setSelection(resume.length());
		}
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.ib_personal_intro_return:
			finish();
			break;
		case R.id.tv_personal_intro_commit:
			progressDialog = ProgressDialog.show(this, "请等待...", "正在保存简介...");
			// Cancelable, so back closes the dialog while the thread keeps running; a later result
			// still calls dismiss on it.
			progressDialog.setCancelable(true);
			new SaveResumeThread(this).start();
			break;
		}
	}

	/** Called by SaveResumeThread: 149 saved, 150 failed. */
	void postResult(int what) {
		// handler was created with the activity on its thread, so the code is handled there rather
		// than on the calling worker thread.
		handler.sendEmptyMessage(what);
	}

	@SuppressLint("HandlerLeak")
	class IntroHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 149:
					Toast.makeText(PersonalIntroActivity.this, "简介设置成功", Toast.LENGTH_SHORT).show();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden through the input view's window token before the
					// screen finishes.
					imm.hideSoftInputFromWindow(resumeInput.getWindowToken(), 0);
					finish();
					break;
				case 150:
					if (response != null) {
						Toast.makeText(PersonalIntroActivity.this,
								response.getJSONObject("rspHeader").getString("rspDesc") + "!",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PersonalIntroActivity.this, "简介设置失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Dismissal sits in finally, so it runs for both codes, for unknown codes, and
				// when reading rspDesc throws.
				progressDialog.dismiss();
			}
		}
	}
}
