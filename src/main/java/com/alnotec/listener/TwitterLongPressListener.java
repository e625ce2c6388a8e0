/*
 * Long-press handler for a comment row on the twitter detail screen that shows a delete popup
 * centred on the twitter_detail_all view. TwitterDeleteClickListener and TwitterDeleteTask read
 * and write its package-visible fields: ids, the shared comment list, its adapter, the row
 * position and the popup. popupWindow is built together with its click listener, so it is set
 * before any popup tap dismisses it.
 */
package com.alnotec.listener;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alnotec.R;
import com.alnotec.adapter.CommentListAdapter;
import com.alnotec.adapter.FriendCircleAdapter;
import com.alnotec.model.DateRange;
import com.alnotec.widget.CommentDeletePopup;

import java.util.ArrayList;

import org.json.JSONObject;

public class TwitterLongPressListener implements View.OnLongClickListener {
	private View anchorView; // 弹出框的锚点view

	Activity activity;
	String twitterId;

	String commentId;// 评论id
	private FriendCircleAdapter.EmptyMessageHandler commentRef;
	ArrayList<DateRange> comments;
	/**
	 * Written by TwitterDeleteTask on its worker thread with the server reply, or null when the
	 * request returns none.
	 */
	JSONObject responseJson;
	CommentListAdapter adapter;
	int position;
	CommentDeletePopup popupWindow; // 删除评论的弹出框

	// 长按监听器的构造函数
	public TwitterLongPressListener(Activity activity, String twitterId, String commentId, FriendCircleAdapter.EmptyMessageHandler commentRef, ArrayList<DateRange> comments, CommentListAdapter adapter, int position) {
		this.activity = activity;
		this.twitterId = twitterId;
		this.commentId = commentId;
		this.commentRef = commentRef;
		this.comments = comments;
		this.adapter = adapter;
		this.position = position;
	}

	// 显示删除菜单
	private void showDeleteMenu() {
		// 弹出框的锚点view
		anchorView = activity.findViewById(R.id.twitter_detail_all);
		// 删除评论的弹出框
		popupWindow = new CommentDeletePopup(activity, new TwitterDeleteClickListener(this));
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onLongClick(View v) {
		Log.i("监听", "长按");
		// 直接显示删除菜单
		showDeleteMenu();
		// Returning false reports the long press as not consumed to the view system.
		return false;
	}
}
