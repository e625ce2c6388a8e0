/*
 * Collects a text of up to 140 characters and submits it one of two ways, chosen by the "type"
 * intent extra. For "feedBack", SubmitFeedbackThread posts the text, stores the reply in response
 * and signals FeedbackHandler through sendHandlerMessage. For "yuehui" the screen is relabelled
 * and the text goes to CoachReserveApi.updateCoachCourse with the same handler. The handler
 * reports the outcome on the main thread and dismisses progressDialog, so the dialog must be shown
 * before any submission starts.
 */
package com.alnotec.view.my.more;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.alnotec.coach.CoachReserveApi;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	/**
	 * Package-private, like response, so SubmitFeedbackThread can use this client and write the
	 * server reply back onto the activity.
	 */
	ServerRequester apiClient = new ServerRequester();
	private FeedbackActivity.FeedbackHandler handler = new FeedbackHandler();
	private CoachReserveApi feedbackSubmitter = new CoachReserveApi();
	private ProgressDialog progressDialog;
	private String type;
	JSONObject response;
	private Button submitButton;
	private ImageButton returnButton;
	private EditText feedbackInput;
	private TextView titleText;
	private TextView promptText;

	@Override
	protected void onViewClick(View view) {
		if (FastClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.bt_more_feedback_return:
			finish();
			break;
		case R.id.bt_more_feedback_submit:
			// Length counts UTF-16 chars: exactly 140 is accepted, 141 is rejected with a toast,
			// and empty input is rejected before any dialog opens.
			String input_value = feedbackInput.getText().toString();
			// 校验反馈内容
			if (input_value.length() == 0 && input_value.equals("")) {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
			} else if (input_value.length() > 140) {
				Toast.makeText(context, "最多输入140个字哦", Toast.LENGTH_SHORT).show();
			} else {
				// A type other than the two handled ones passes validation but submits nothing and
				// opens no dialog.
				if (type.equals("feedBack")) {
					submitFeedback(input_value);
				} else if (type.equals("yuehui")) {
					progressDialog = ProgressDialog.show(this, "请稍后...",
							"正在提交...");
					// Cancelable, so the user can dismiss the dialog while the request runs; the
					// handler still reacts when the result arrives.
					progressDialog.setCancelable(true);
					feedbackSubmitter.updateCoachCourse(this, handler, null,
							null, input_value);
				}
			}
			break;
		default:
			break;
		}
	}

	// 提交反馈
	private void submitFeedback(String input_value) {
		progressDialog = ProgressDialog.show(this, "请等待...",
				new String("正在反馈..."));
		progressDialog.setCancelable(true);
		// The request runs on a worker thread, and its outcome comes back only as a handler
		// message.
		new SubmitFeedbackThread(this, input_value).start();
	}

	// 反馈提交 消息处理
	@SuppressLint("HandlerLeak")
	class FeedbackHandler extends Handler {
		public static final int MESSAGE_SUCCESS = 17;
		public static final int MESSAGE_ERROR = 18;

		@Override
		public void handleMessage(Message msg) {
			try {
				// Every message ends in the finally that dismisses progressDialog, even when a
				// case throws; the catch only prints the exception.
				switch (msg.what) {
				case MESSAGE_SUCCESS:
					Toast.makeText(FeedbackActivity.this, "提交成功，感谢您反馈！",
							Toast.LENGTH_SHORT).show();
					// The keyboard is hidden only when some view holds focus, since the window
					// token is taken from that view.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (FeedbackActivity.this.getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(
								FeedbackActivity.this.getCurrentFocus()
										.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					FeedbackActivity.this.finish();
					break;
				// Reads rspDesc from the last response, or shows 提交失败 when there is none. The
				// dialog is still dismissed in finally.
				case MESSAGE_ERROR:
					JSONObject rspHeader = response == null ? null : response
							.optJSONObject("rspHeader");
					Toast.makeText(
							FeedbackActivity.this,
							(rspHeader != null ? rspHeader.optString(
									"rspDesc", "提交失败") : "提交失败")
									+ "!", Toast.LENGTH_SHORT).show();
					break;
				// Cases 194 and 195 do not read response; 195 shows the result message from the
				// JSONObject in msg.obj, or a fixed failure toast when it is null.
				case 195:
					JSONObject resultCodeResponse = (JSONObject) msg.obj;
					if (resultCodeResponse != null)
						ResultCodeHandler.showResultMessage(resultCodeResponse,
								FeedbackActivity.this);
					else
						Toast.makeText(FeedbackActivity.this, "修改失败!",
								Toast.LENGTH_SHORT).show();
					break;
				case 194:
					Toast.makeText(FeedbackActivity.this, "修改成功!",
							Toast.LENGTH_SHORT).show();
					FeedbackActivity.this.finish();
					break;
				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Queues a message carrying only a what code, so handleMessage runs on the thread that created
	 * the handler; SubmitFeedbackThread calls this from its worker thread.
	 */
	protected void sendHandlerMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_feed_back_title);
		returnButton = (ImageButton) findViewById(R.id.bt_more_feedback_return);
		feedbackInput = (EditText) findViewById(R.id.et_more_feedback);
		submitButton = (Button) findViewById(R.id.bt_more_feedback_submit);
		promptText = (TextView) findViewById(R.id.tv_Prompt);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("type");
		// Only "yuehui" changes the screen: it shows the prompt, retitles the page and sets an
		// example hint.
		if (type.equals("feedBack")) {
			// 什么也不做
		} else if (type.equals("yuehui")) {
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("*140个字,说明个人运动习惯,提高约动成功率");
			titleText.setText("叨叨两句");
			feedbackInput
					.setHint("例如:天使脸庞,魔鬼身材,奥森慢跑,每周末晚6:00到8:00,约起来吧!");
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_more_feedback);

	}

}
