/*
 * Runs a keyword search when the search box fires an editor action; an empty box only shows a
 * prompt toast. Otherwise the keyword is stored, paging restarts at page 1, the list is emptied
 * and a loading dialog appears. The search loader then starts and the soft keyboard is hidden.
 */
package com.alnotec.view.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.util.LoadingDialog;

// 搜索响应
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final VenueCourseFragment fragment;

    SearchEditorActionListener(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if ("".equals(v.getText().toString())) {

            Toast.makeText(fragment.getActivity(), "请指定关键词搜索", Toast.LENGTH_SHORT).show();

        } else {
            fragment.searchKeyword = v.getText().toString();
            fragment.searchPage = 1;
            fragment.pageIndex = 1;
            fragment.venueList.clear();
            LoadingDialog.showLoadingDialog(fragment.getActivity(), "正在搜索请稍后......");
            fragment.searchVenues();
            // 消除软键盘
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
            return true;
        }

        // Both paths return true, so the action is reported as handled even when the box is empty.
        return true;
    }
}
