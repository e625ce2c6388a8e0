/*
 * Handles taps in the delete popup of TwitterLongPressListener. The delete button starts a
 * TwitterDeleteTask thread, removes the row at position from the shared list and refreshes the
 * adapter; every tap closes the popup. Unlike CommentDeleteClickListener, it sets no list view
 * tag.
 */
package com.alnotec.listener;

import android.view.View;

import com.alnotec.R;

class TwitterDeleteClickListener implements View.OnClickListener {
	final TwitterLongPressListener outerListener;

	TwitterDeleteClickListener(TwitterLongPressListener outerListener) {
		this.outerListener = outerListener;
	}

	// 开启一个删除评论的线程
	private void startDeleteRequest() {
		Thread t = new Thread(new TwitterDeleteTask(this));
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
		} else {
			v.getId();
		}
		// 手动DISMISS弹出框
		outerListener.popupWindow.dismiss();
	}
}
