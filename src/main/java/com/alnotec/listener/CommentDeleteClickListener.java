/*
 * Handles taps in the delete popup of CommentLongPressListener. The delete button starts a
 * background delete, drops the row at position from the shared list and refreshes the adapter;
 * every tap then closes the popup.
 */
package com.alnotec.listener;

import android.view.View;

import com.alnotec.R;

class CommentDeleteClickListener implements View.OnClickListener {
	final CommentLongPressListener outerListener;

	CommentDeleteClickListener(CommentLongPressListener outerListener) {
		this.outerListener = outerListener;
	}

	// 开启一个删除评论的线程
	private void startDeleteRequest() {
		// DeleteCommentTask reads only the activity, twitterId and commentId, so removing the row
		// right after start does not change what is sent.
		Thread t = new Thread(new DeleteCommentTask(this));
		t.start();
	}

	// 删除评论请求
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_comment_delete) {
			// 开启删除评论线程
			startDeleteRequest();
			// 删除数据集中评论
			outerListener.comments.remove(outerListener.position);
			// 刷新列表
			outerListener.adapter.notifyDataSetChanged();
			outerListener.listView.setTag(this);
		} else {
			v.getId();
		}
		// 手动DISMISS弹出框
		outerListener.popupWindow.dismiss();
	}
}
