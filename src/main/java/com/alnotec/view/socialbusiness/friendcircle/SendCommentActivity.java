/*
 * Screen for writing a comment or reply on a friend-circle post. initData reads the post id and
 * optional reply target from the intent. Pressing send checks the input, locks the button, shows a
 * loading dialog and starts SubmitCommentThread, which reads commentContent, twitterId and
 * toMemberId and writes resultJson. The thread then posts code 63 (success) or 64 (failure) to
 * CommentResultHandler. On success the result may be forwarded to FriendCircleFragment and the
 * screen closes; on failure the button is unlocked and an error is shown.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.dialog.FriendCircleFragment;

import org.json.JSONObject;

public class SendCommentActivity extends BaseActivity {
	private EditText commentInput;
	private ImageButton sendButton;
	/**
	 * Read by SubmitCommentThread on its own thread; set before the thread starts.
	 */
	String commentContent;
	String twitterId;
	String toMemberId;
	ServerRequester requester;
	/**
	 * Written by the worker thread before it posts its result message, and read by the handler
	 * only after that message arrives.
	 */
	JSONObject resultJson;
	CommentResultHandler handler;
	private int type;
	private ImageButton returnButton;
	private boolean fromFriendCircleList;
	private int position;
	private AlertDialog loadingDialog;

	public SendCommentActivity() {
		// The handler is created here, during construction on the main thread, so its callbacks
		// run on the UI thread.
		ServerRequester serverRequester = new ServerRequester();
		this.requester = serverRequester;
		CommentResultHandler commentResultHandler = new CommentResultHandler();
		this.handler = commentResultHandler;
		this.fromFriendCircleList = false;
	}

	private void sendComment() {
		new SubmitCommentThread(this).start();
	}

	@Override
	protected void initViews() {
		this.returnButton = ((ImageButton) findViewById(R.id.ib_twitter_detail_return));
		this.commentInput = ((EditText) findViewById(R.id.et_send_twitter_comment));
		this.sendButton = ((ImageButton) findViewById(R.id.bt_send_twitter_comment));
	}

	@Override
	protected void bindListeners() {
		this.sendButton.setOnClickListener(this);
		this.returnButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// An absent type defaults to 0, which counts as "not 65" and so is treated as a reply.
		this.type = getIntent().getIntExtra("type", 0);
		this.twitterId = getIntent().getStringExtra("twitterId");

		// For any type other than 65 the reply target and nickname are read, and the nickname goes
		// into the hint. With type 65 toMemberId stays null and is sent as such.
		if (this.type != 65) {
			this.toMemberId = getIntent().getStringExtra("ToMemberId");
			String nickName = getIntent().getStringExtra("ToMemberNickName");
			commentInput.setHint("回复给" + nickName);
		}
		// Only the exact string "1" enables forwarding to the list; pos defaults to -1 if missing.
		if ("1".equals(getIntent().getStringExtra("isFromFriendCircleList"))) {
			this.fromFriendCircleList = true;
			this.position = getIntent().getIntExtra("pos", -1);
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_send_twitter_comment);
	}

	class CommentResultHandler extends Handler {
		CommentResultHandler() {
		}

		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				// Any code other than 63 and 64 just closes the loading dialog.
				default:
					LoadingDialog.dismissLoadingDialog(context);
					break;
				case 63:
					if (SendCommentActivity.this.fromFriendCircleList) {
						// Forwards the server result as code 193, with the list position in arg1,
						// through a MessageHandler of a newly created FriendCircleFragment.
						Message resultMessage = new Message();
						resultMessage.what = 193;
						resultMessage.obj = SendCommentActivity.this.resultJson;
						resultMessage.arg1 = SendCommentActivity.this.position;
						(new FriendCircleFragment()).new MessageHandler()
								.sendMessage(resultMessage);
					}
					LoadingDialog.dismissLoadingDialog(context);
					SendCommentActivity.this.finish();
					break;
				case 64:
					LoadingDialog.dismissLoadingDialog(context);
					// The send button is unlocked only on failure; on success the activity
					// finishes instead.
					SendCommentActivity.this.sendButton.setClickable(true);
					// resultJson is null when the request threw before any response, unless an
					// earlier attempt left a value there.
					if (SendCommentActivity.this.resultJson != null) {
						ResultCodeHandler.showResultMessage(
								SendCommentActivity.this.resultJson,
								SendCommentActivity.this);
						break;
					} else
						Toast.makeText(SendCommentActivity.this, "朋友圈评论失败!",
								Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LoadingDialog.dismissLoadingDialog(context);
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_twitter_detail_return:
			finish();
			break;
		case R.id.bt_send_twitter_comment:
			// Blank input stops here, before the button is locked or the dialog shown.
			if(!ValidateUtils.areAllNotEmpty(new String[]{commentInput.getText().toString()})){
				Toast.makeText(this, "请填写好评论内容", Toast.LENGTH_SHORT).show();
				break;
			}
			// Locking the button keeps repeated taps from starting several threads for one
			// comment.
			sendButton.setClickable(false);
			loadingDialog = LoadingDialog.showLoadingDialog(SendCommentActivity.this, "发送中...");
			this.commentContent = commentInput.getText().toString();
			sendComment();
			// "input_method" is the value of Context.INPUT_METHOD_SERVICE; the keyboard is hidden
			// from the window's decor view token.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
			if (inputMethodManager != null)
				inputMethodManager.hideSoftInputFromWindow(getWindow()
						.getDecorView().getWindowToken(), 0);
			break;
		}
	}

}
