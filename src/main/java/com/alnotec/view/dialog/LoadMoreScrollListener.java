/*
 * Scroll listener for the hot list. Near the bottom it starts the next hot page once; it also
 * tracks the first visible row in friendsScrollY, while isHotLoading follows whether the list is
 * moving.
 */
package com.alnotec.view.dialog;

import android.util.Log;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final FriendCircleFragment fragment;

    LoadMoreScrollListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // Triggers once the last visible row is four or fewer from the end, e.g. count 24 and
        // last visible 20 or later; the flag blocks a second load.
        if (view.getLastVisiblePosition() >= (view.getCount() - 4)) {
            // 是否在加载
            if (!fragment.isLoadingHot) {
                // 如果没有就进入加载程序
                fragment.isLoadingHot = true;
                // This class never clears isLoadingHot, so no further page starts until it is
                // false again.
                fragment.loadHotTwitter();
                Log.i("加载第几页？？？", String.valueOf(fragment.hotPage));
            }
        }

        // The test fails only when the list is moving and the values already match, so
        // friendsScrollY always ends equal to firstVisibleItem.
        if (!fragment.isHotLoading || firstVisibleItem > fragment.friendsScrollY
                || firstVisibleItem < fragment.friendsScrollY) {
            fragment.friendsScrollY = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当屏幕停止滚动时
            case SCROLL_STATE_IDLE:
                fragment.isHotLoading = false;
                break;
            // 滚动时
            case SCROLL_STATE_TOUCH_SCROLL:
                fragment.isHotLoading = true;
                break;
            // 惯性滑动时
            case SCROLL_STATE_FLING:
                fragment.isHotLoading = true;
                break;
            default:
                break;
        }
    }
}
