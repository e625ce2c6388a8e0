/*
 * Long-press handler for a comment row that opens a delete popup centred on the tab_rg_menu view.
 * It holds what the delete path needs in package-visible fields: ids, the shared comment list, its
 * adapter, the row position, the list view and the handler that gets the server reply.
 * CommentDeleteClickListener and DeleteCommentTask read and write these fields. popupWindow is
 * built together with its click listener, so it is set by the time a popup tap dismisses it.
 */
package com.alnotec.listener;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alnotec.R;
import com.alnotec.adapter.CommentAdapter;
import com.alnotec.adapter.FriendCircleAdapter;
import com.alnotec.model.DateRange;
import com.alnotec.widget.CommentDeletePopup;
import com.alnotec.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentLongPressListener implements View.OnLongClickListener {
	private View anchorView;

	Activity activity;
	String twitterId;

	String commentId;
	FriendCircleAdapter.EmptyMessageHandler commentRef;
	ArrayList<DateRange> comments;
	/**
	 * Written by DeleteCommentTask on its worker thread with the server reply, or null when the
	 * request returns none.
	 */
	JSONObject responseJson;
	CommentAdapter adapter;
	int position;
	CommentDeletePopup popupWindow;
	ListViewForScrollView listView;

	// 长按监听器的构造函数
	public CommentLongPressListener(Activity activity, String twitterId, String commentId, FriendCircleAdapter.EmptyMessageHandler commentRef, ArrayList<DateRange> comments, CommentAdapter adapter, int position, ListViewForScrollView listView) {

		this.activity = activity;
		this.twitterId = twitterId;
		this.commentId = commentId;
		this.commentRef = commentRef;
		this.comments = comments;
		this.adapter = adapter;
		this.position = position;
		this.listView = listView;
	}

	// 显示删除菜单
	private void showDeleteMenu() {
		// 弹出框的锚点view
		anchorView = activity.findViewById(R.id.tab_rg_menu);
		// 删除评论的弹出框
		popupWindow = new CommentDeletePopup(activity, new CommentDeleteClickListener(this));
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
