/*
 * Runs a nickname search when the user submits the search field on the add-friend screen. Empty
 * input and the nickname "健健" are rejected with a toast. Any other text is stored as
 * searchKeyword, loading is set (the flag NearbyQueryThread checks before sending the keyword),
 * and the list restarts at page 1 with no rows.
 */
package com.alnotec.view.socialbusiness;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

/**
  * 设置搜索的状态
  */


class SearchEditorActionListener implements TextView.OnEditorActionListener {
        final AddFriendActivity activity;

        SearchEditorActionListener(AddFriendActivity activity) {
                this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Text that is only whitespace is not empty here, so it is searched as entered.
                if ("".equals(view.getText().toString())) {
                        Toast.makeText(activity.context, "请指定关键词搜索", Toast.LENGTH_SHORT).show();
                } else if ("健健".equals(view.getText().toString())) {
                        Toast.makeText(activity.context, "默认昵称不可搜索", Toast.LENGTH_SHORT).show();
                } else {
                        activity.searchKeyword = view.getText().toString();
                        activity.loading = true;
                        activity.pageIndex = 1;
                        activity.friends.clear();
                        activity.showLoadingAndFetch();
                }
                // Returning true consumes the editor action for any actionId, including the
                // rejected cases.
                return true;
        }

      
}
