/*
 * Scroll listener for the friends list. On every scroll-state change it hides the soft keyboard
 * and the comment box; while scrolling it requests further friends pages and tracks the first
 * visible row in hotScrollY. Here hotLoaded follows whether the list is moving.
 */
package com.alnotec.view.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ScrollHideKeyboardListener implements AbsListView.OnScrollListener {

    final FriendCircleFragment fragment;

    ScrollHideKeyboardListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // Because this uses ==, it fires only when the last visible row is exactly four from the
        // end, for example count 24 and last visible 20.
        if (view.getLastVisiblePosition() == (view.getCount() - 4)) {
            // No further page is requested while friendsPage is 1.
            if (fragment.friendsPage == 1) {
                return;
            }
            // 是否在加载
            if (!fragment.isLoading) {
                // 如果没有就进入加载程序
                fragment.isLoading = true;
                // 开始加载
                fragment.friendsDataLoader.loadFriendCircle(fragment.getActivity(), fragment.messageHandler,
                        String.valueOf(fragment.friendsPage));
                // This class neither clears isLoading nor advances friendsPage; the page number is
                // passed to the loader unchanged.
                Log.i("加载第几页？？？", String.valueOf(fragment.friendsPage));
            }
        }

        // The test fails only when the list is moving and the values already match, so hotScrollY
        // always ends at firstVisibleItem.
        if (!fragment.hotLoaded || firstVisibleItem > fragment.hotScrollY
                || firstVisibleItem < fragment.hotScrollY) {
            fragment.hotScrollY = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs before the switch, so a change to idle also hides the keyboard and the comment
        // box.
        imm.hideSoftInputFromWindow(fragment.commentEditText.getWindowToken(), 0);
        //隐藏评论输入框
        fragment.commentLayout.setVisibility(View.GONE);

        switch (scrollState) {
            // 当屏幕停止滚动时
            case SCROLL_STATE_IDLE:
                fragment.hotLoaded = false;
                break;
            // 滚动时
            case SCROLL_STATE_TOUCH_SCROLL:
                fragment.hotLoaded = true;
                break;
            // 惯性滑动时
            case SCROLL_STATE_FLING:
                fragment.hotLoaded = true;
                break;
            default:
                break;
        }
    }

}
