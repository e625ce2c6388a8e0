/*
 * Dialog with the MyDialog style that sizes its window from the activity's display metrics when it
 * is created. cancelable starts true, so a touch outside the window cancels the dialog.
 */
package com.alnotec.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alnotec.R;

public class FullScreenDialog extends Dialog {
	Activity activity;
	private boolean cancelable = true;
	private View contentView;

	public FullScreenDialog(Activity context, View contentView) {
		super(context, R.style.MyDialog);
		this.activity = context;
		this.contentView = contentView;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs when the dialog is first shown, so contentView must already be non-null by
		// then.
		setContentView(contentView);
		setCanceledOnTouchOutside(cancelable);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = w;// 设置宽度
		// 60 raw pixels are taken off the height with no density scaling; a 1920 px display gives
		// 1860.
		lp.height = h - 60;
		getWindow().setAttributes(lp);
	}
}
