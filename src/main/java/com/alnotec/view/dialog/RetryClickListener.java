/*
 * Retry click: resets hotPage to 1 and calls loadHotTwitter again, leaving hotList and the loading
 * flags as they are.
 */
package com.alnotec.view.dialog;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final FriendCircleFragment fragment;

    RetryClickListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hotPage = 1;
        fragment.loadHotTwitter();
    }
}
