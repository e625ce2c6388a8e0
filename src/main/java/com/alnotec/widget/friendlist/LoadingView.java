package com.alnotec.widget.friendlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载视图: a spinner while the list loads. setText replaces the spinner by a message, such as
 * the no-data text.
 */
public class LoadingView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView textView;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		textView.setVisibility(GONE);
		addView(progressBar);
		addView(textView);
	}

	public void setText(int resId) {
		progressBar.setVisibility(GONE);
		textView.setText(resId);
		textView.setVisibility(VISIBLE);
	}
}
