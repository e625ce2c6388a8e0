package com.alnotec.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's screens. onCreate sets the layout, then finds the views, then sets the
 * listeners, then loads the data. The activity is its own click listener and hands every click
 * to onViewClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/** The activity itself; helper classes of other packages read it. */
	public Context context;
	/** The bundle passed to onCreate (map views need it). */
	protected Bundle savedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.savedInstanceState = savedInstanceState;
		setContentLayout();
		initViews();
		bindListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		onViewClick(v);
	}

	protected abstract void setContentLayout();

	protected abstract void initViews();

	protected abstract void bindListeners();

	protected abstract void initData();

	protected abstract void onViewClick(View v);
}
