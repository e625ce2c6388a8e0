/*
 * Screen for rating and commenting on a venue, course, member or coach. initData reads the type
 * and ids from the Intent, RatingChangeListener records the star rating, and the commit button
 * checks the text and rating before submitComment passes both to the matching RemarkService call.
 * RemarkService reports back through CommentResultHandler, which closes the progress dialog and
 * finishes the activity whatever the result.
 */
package com.alnotec.view.general;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.loader.detail.RemarkService;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PostCommentActivity extends BaseActivity{
	private ImageButton backButton;
	private RatingBar ratingBar;
	private EditText commentInput;
	private Button commitButton;
	private ProgressDialog progressDialog;
	private String courseId,type,reserveId,content;
	private JSONObject venueInfo;
	private RemarkService commentUploader = new RemarkService();
	private CommentResultHandler resultHandler = new CommentResultHandler();
	/**
	 * Set by RatingChangeListener and sent doubled, so 3.5 stars goes out as 7.0.
	 */
	float rating;
	/**
	 * Becomes true only after the user moves the rating bar, because the reset in initData does
	 * not come from the user.
	 */
	boolean rated = false;
	
	/**
	 * Handles the upload result on the thread that owns the handler: 43 means success, and 44
	 * means failure, with an optional JSON reply in msg.obj whose result message is shown.
	 */
	class CommentResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 43:
					Log.i("pinglun", "成功！！！");
					Toast.makeText(PostCommentActivity.this, "评论发布成功！", Toast.LENGTH_SHORT).show();
					 progressDialog.dismiss();
					 InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					 manager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				     finish();
					break;
				case 44:
					 if (msg.obj instanceof JSONObject) {
						 venueInfo = (JSONObject) msg.obj;
					 }
					 if(venueInfo!=null){
						 ResultCodeHandler.showResultMessage(venueInfo, PostCommentActivity.this);
					 }else{
						 Toast.makeText(PostCommentActivity.this, "评论发布失败!", Toast.LENGTH_SHORT).show();
						}
					progressDialog.dismiss();
					finish();
					break;
				default:
					progressDialog.dismiss();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				progressDialog.dismiss();
				finish();
			}
		}
	}
	
	/**
	 * Shows a cancelable progress dialog, then picks the RemarkService call by type. Venue and
	 * course comments send courseId plus reserveId, or an empty string when reserveId is empty;
	 * member and coach comments send only reserveId. An unknown type shows the dialog but sends
	 * nothing.
	 */
	private void submitComment(String type){
		progressDialog = ProgressDialog.show(this, "请等待...", "正在上传评论...");
		progressDialog.setCancelable(true);
		if (type.equals("venue")) {
			if (ValidateUtils.areAllNotEmpty(reserveId)) {
				commentUploader.saveGymnasiumRemark(this, resultHandler, courseId, 2*rating, content,reserveId);
			}else {
				commentUploader.saveGymnasiumRemark(this, resultHandler, courseId, 2*rating, content,"");	
			}

		} else if (type.equals("course")) {
			if (ValidateUtils.areAllNotEmpty(reserveId)) {
				commentUploader.saveCourseRemark(this, resultHandler, courseId, 2*rating, content,reserveId);
			}else {
				commentUploader.saveCourseRemark(this, resultHandler, courseId, 2*rating, content,"");
			}
		} else if (type.equals("member")) {
			commentUploader.saveMemberRemark(this, resultHandler, reserveId, 2*rating, content);
		}else if (type.equals("coach")) {
			commentUploader.saveCoachRemark(this, resultHandler, reserveId, 2*rating, content);
		}
	}
	
	
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_post_comment_return:
            this.finish();
			break;
		case R.id.bt_commit_comment:
			 content = commentInput.getText().toString();
			// The text is checked before the rating, so when both are missing only the text prompt
			// appears.
			if (!ValidateUtils.areAllNotEmpty(content)) {
				Toast.makeText(this, "还没写评论内容",Toast.LENGTH_SHORT).show();
				break;
			}
			if (!rated) {
				Toast.makeText(this, "还没评分",Toast.LENGTH_SHORT).show();
				break;
			}
			// The commit button is disabled and greyed before the upload, so a second tap cannot
			// send the comment twice.
			commitButton.setClickable(false);
			commitButton.setBackgroundColor(Color.parseColor("#F2F2F2"));
			if (type.equals("venue")) {
				submitComment("venue");
			}else if (type.equals("course")) {
				submitComment("course");
			}else if (type.equals("member")) {
				submitComment("member");
			}else if (type.equals("coach")) {
				submitComment("coach");
			}
			break;
		default:
			
			break;
		}
	}

	@Override
	protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_post_comment_return);
        ratingBar = (RatingBar) findViewById(R.id.rb_commentRating);
        commentInput = (EditText) findViewById(R.id.et_comment_content);
        commitButton = (Button) findViewById(R.id.bt_commit_comment);
	}

	@Override
	protected void bindListeners() {
        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

	}

	@Override
	protected void initData() {
		ratingBar.setRating(0);
		progressDialog = new ProgressDialog(context);
		Intent i = getIntent();
		type = i.getStringExtra("type");
		// Venue and course screens get courseId and the reserve id under the extra key
		// resereverId, while member and coach screens get only the reserve id.
		if (type.equals("venue")) {
			courseId = i.getStringExtra("courseId");
			reserveId = i.getStringExtra("resereverId");
		}else if (type.equals("course")) {
			courseId = i.getStringExtra("courseId");
			reserveId = i.getStringExtra("resereverId");
		}else if (type.equals("member")) {
			reserveId = i.getStringExtra("resereverId");
		} else if (type.equals("coach")) {
			reserveId = i.getStringExtra("resereverId");
		} 
		Log.i("dingdanId", "dingdanId"+reserveId);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_post_comments);
	}

}
