/*
 * Shows a pull-to-refresh list of comments, with the data source chosen by the int extra
 * venueOrCourse. 149 selects venue comments, 46 selects course comments, and any other value
 * selects general comments. Each load may show a progress dialog and starts a background thread
 * given this activity. Results arrive as handler messages: code 41 parses the JSON in response
 * into comments and advances page, and code 42 reports a failure. Returning from the post-comment
 * screen clears the list and reloads from page 1.
 */
package com.alnotec.view.fitnessbusiness;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.UserCommentAdapter;
import com.alnotec.model.Album;
import com.alnotec.model.Banner;
import com.alnotec.util.ActivityLauncher;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.IndexGuideActivity;
import com.alnotec.view.general.PostCommentActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCommnetsActivity extends BaseActivity {
	private TextView commentCountView;
	private PullToRefreshListView commentList;
	private ImageButton postButton;
	private ProgressDialog progressDialog;
	private ImageButton backButton;
	/**
	 * Grows by one page per populate. It is only cleared, never reassigned, and the adapter is
	 * built over this list.
	 */
	List<Album> comments = new ArrayList<Album>();
	JSONObject response;
	private UserCommentAdapter adapter;
	private CommentHandler handler = new CommentHandler();
	ServerRequester httpClient = new ServerRequester();
	private ImageView emptyTipView;
	/**
	 * 1-based page counter. It rises after each code-41 message and is reset to 1 when returning
	 * from posting.
	 */
	int page = 1;
	/**
	 * When true, loaders skip showing a new progress dialog. This file itself only ever sets it to
	 * false.
	 */
	boolean refreshing = false;
	String courseId;
	private int venueOrCourse;
	/**
	 * Set when the post screen is opened, so onResume reloads once on return. It is false on first
	 * start, so the initial onResume does not load twice.
	 */
	private boolean postedComment = false;

	@SuppressLint("HandlerLeak")
	class CommentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Any code other than 41 or 42 only dismisses the dialog. The finally block
				// dismisses it after every message, including when populate throws.
				switch (msg.what) {

				// A page has arrived in response: append its entries, then bump page.
				case 41:
					populateComments();
					page++;
					break;
				case 42:
					if (response != null) {
						ResultCodeHandler.showResultMessage(response,
								AllCommnetsActivity.this);
					} else {
						Toast.makeText(AllCommnetsActivity.this, "评论信息获取失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			} finally {
				progressDialog.dismiss();
			}
		};
	}

	/**
	 * 加载所有评论数据
	 */
	private void loadVenueComments() {
		// Each non-refresh load replaces progressDialog with a newly shown, cancelable dialog.
		if (!refreshing) {
			progressDialog = ProgressDialog.show(AllCommnetsActivity.this,
					"请等待...", "正在加载信息...");
			progressDialog.setCancelable(true);
		}
		new MemberRemarkThread(AllCommnetsActivity.this).start();
	}

	/**
	 * 加载所有评论数据
	 */
	private void loadGeneralComments() {
		if (!refreshing) {
			progressDialog = ProgressDialog.show(AllCommnetsActivity.this,
					"请等待...", "正在加载信息...");
			progressDialog.setCancelable(true);
		}
		new GymnasiumRemarkThread(AllCommnetsActivity.this).start();
	}

	/**
	 * 加载所有课程评论数据
	 */
	private void loadCourseComments() {
		if (!refreshing) {
			progressDialog = ProgressDialog.show(AllCommnetsActivity.this,
					"请等待...", "正在加载信息...");
			progressDialog.setCancelable(true);
		}
		new CourseRemarkQueryThread(AllCommnetsActivity.this).start();
	}

	/**
	 * 向 handler 发送消息
	 */
	protected void sendMessage(int what) {
		// The handler is created in a field initializer, so it binds to the creating thread's
		// looper, the UI thread. Messages sent from loader threads are handled there.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_all_comment_return:
			finish();
			break;
		case R.id.ib_post_comment:
			// If no member is logged in, the user is sent to the guide screen and the post screen
			// is not opened.
			if (!ValidateUtils.areAllNotEmpty(AppConfig.UserSession.getMemberId())) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				ActivityLauncher.launch(this, IndexGuideActivity.class);
				break;
			}
			postedComment = true;
			Intent postCommentActivityIntent = new Intent(this,
					PostCommentActivity.class);

			//传输courseId和type
			postCommentActivityIntent.putExtra("courseId", courseId);

			// Only 46 sends type "course"; 149 and every other value send "venue".
			if (venueOrCourse == 46)
				postCommentActivityIntent.putExtra("type", "course");
			else
				postCommentActivityIntent.putExtra("type", "venue");
			startActivity(postCommentActivityIntent);
			break;
		}
	}

	/**
	 * Picks the loader the same way as initData. For example, 149 loads venue comments, 46 loads
	 * course comments, and 0 (no extra) loads general comments.
	 */
	protected void reloadComments() {
		if (venueOrCourse == 149)
			loadVenueComments();
		else if (venueOrCourse == 46)
			loadCourseComments();
		else
			loadGeneralComments();
	}

	public void populateComments() {
		try {
			// Reads data.entity.count and data.entity.list from response. A count of 5 is shown as
			// 评价：(5).
			JSONObject dataJson = response.getJSONObject("data");
			commentCountView.setText("评价："
					+ ("(" + dataJson.getJSONObject("entity").getString("count") + ")"));
			JSONArray commentsList = dataJson.getJSONObject("entity")
					.getJSONArray("list");

			// 如果没有评论，显示提示信息
			if (page == 1 && commentsList.length() == 0) {
				commentList.setVisibility(View.GONE);
				emptyTipView.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < commentsList.length(); i++) {
				Log.i("5654323456765432", i + "");
				JSONObject commentJSON = commentsList.getJSONObject(i);
				Album comment = new Album();
				// Comment fields map onto Album setters: memberId to location, remark to tag, star
				// to name, time to bio.
				comment.setLocation(commentJSON.getString("memberId"));
				comment.setTag(commentJSON.getString("remark"));
				comment.setName(commentJSON.getString("star"));
				comment.setBio(commentJSON.getString("time"));

				// The tag array is optional. When present, each element is cast to String and
				// stored as the photo list.
				if (ValidateUtils.hasJsonKey(commentJSON, "tag")) {
					JSONArray tags = commentJSON.getJSONArray("tag");
					List<String> photoTags = new ArrayList<String>();
					for (int j = 0; j < tags.length(); j++)
						photoTags.add((String) tags.get(j));

					comment.setPhotos(photoTags);
				}

				// Author fields map onto Banner: id to title, nickName to linkUrl,
				// shortHeaderPhotoPath to imageUrl.
				JSONObject member = commentJSON.getJSONObject("memberMsg");
				Banner owner = new Banner();
				owner.setTitle(member.getString("id"));
				owner.setLinkUrl(member.getString("nickName"));
				owner.setImageUrl(member.getString("shortHeaderPhotoPath"));
				Log.i("touxiang",
						"touxiang"
								+ member.getString("shortHeaderPhotoPath"));
				comment.setOwner(owner);

				comments.add(comment);
			}
		} catch (JSONException e) {
			commentList.onRefreshComplete();
			e.printStackTrace();
		}
		// The adapter is created on the first populate. Later pages only notify it of the appended
		// entries.
		if (adapter == null) {
			adapter = new UserCommentAdapter(AllCommnetsActivity.this, comments);
			commentList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		commentList.onRefreshComplete();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_all_comments);
	}

	@Override
	protected void initViews() {
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		postButton = (ImageButton) findViewById(R.id.ib_post_comment);
		backButton = (ImageButton) findViewById(R.id.ib_all_comment_return);
		commentList = (PullToRefreshListView) findViewById(R.id.lv_all_comment);
		// BOTH mode lets the list be pulled from the top and from the bottom.
		commentList.setMode(PullToRefreshBase.Mode.BOTH);
		emptyTipView = (ImageView) findViewById(R.id.iv_comment_nothing_tip);
	}

	@Override
	protected void bindListeners() {
		postButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		commentList.setOnRefreshListener(new PullRefreshListener(this));
	}

	@Override
	protected void initData() {
		courseId = getIntent().getStringExtra("courseId");
		// Gives progressDialog a value before any load, so the handler's dismiss calls always have
		// a dialog object.
		progressDialog = new ProgressDialog(this.context);

		refreshing = false;
		venueOrCourse = getIntent().getIntExtra("venueOrCourse", 0);
		if(venueOrCourse == 149){
			postButton.setVisibility(View.INVISIBLE);
			loadVenueComments();
		}else if (venueOrCourse == 46) {
			loadCourseComments();
		} else {
			loadGeneralComments();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset page and list so the reload after posting starts from the first page instead of
		// appending.
		if (postedComment){
			postedComment = false;
			page = 1;
			comments.clear();
			refreshing = false;
			if (venueOrCourse == 46) {
				loadCourseComments();
			} else {
				loadGeneralComments();
			}
		}
	}

}
