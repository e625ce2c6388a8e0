/*
 * Snaps a chat row's horizontal scroll view fully shut or fully open on press and release, closing
 * the previously touched row first.
 */
package com.alnotec.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义滑动touch监听器
 * 功能：1.收起上一次打开的条目
 *      2.按滑动距离展开或收起本次滑动的条目
 */
class SwipeTouchListener implements View.OnTouchListener {
	
	final ChatListAdapter adapter;
	

	SwipeTouchListener(ChatListAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			if (adapter.touchedView != null) {// 收起手指触摸的条目
				ChatListAdapter.ChatItemHolder holder2 = (ChatListAdapter.ChatItemHolder) adapter.touchedView.getTag();
				holder2.scrollView.smoothScrollTo(0, 0);
			}
			// 继续执行抬起时的处理
		case MotionEvent.ACTION_UP:// 抬起
			// 获取条目的holder
			ChatListAdapter.ChatItemHolder holder = (ChatListAdapter.ChatItemHolder) view.getTag();
			adapter.touchedView=view;
			int scrollX = holder.scrollView.getScrollX();//滚动长度
			int width = holder.itemLayout.getWidth();
			
			// One fifth of the row width is the threshold: for a 500 px row, a scrollX of 99
			// closes it and 100 opens it to 500.
			if (scrollX < width/5) {// 收起自己
					holder.scrollView.smoothScrollTo(0, 0);
			} else {
				// 展开自己
					holder.scrollView.smoothScrollTo(width, 0);
			}
			// Down and up are consumed; every other action returns false and is left to the view's
			// own touch handling.
			return true;
		default:
			return false;
		}
	}
}
