package com.alnotec.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;

/**
 * Contact and share popup: the contact's name and phone, a share row with the share title and
 * content, and cancel. The phone, share and cancel rows go to the caller's listener (ids
 * tv_exchange_phone, tv_share, btn_cancel), which must dismiss the popup itself; a touch outside
 * the rows closes it.
 */
public class SharePopupWindow extends PopupWindow {

	public SharePopupWindow(Activity context, OnClickListener itemClickListener,
			String contactName, String contactPhone, String shareTitle, String shareContent) {
		super(context);
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.BOTTOM);
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setBackgroundColor(Color.WHITE);
		rows.setClickable(true);
		rows.addView(row(context, contactName, View.NO_ID, null));
		rows.addView(row(context, contactPhone, R.id.tv_exchange_phone, itemClickListener));
		rows.addView(row(context, shareTitle + "\n" + shareContent, R.id.tv_share, itemClickListener));
		rows.addView(row(context, "取消", R.id.btn_cancel, itemClickListener));
		contentView.addView(rows, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private static TextView row(Activity context, String text, int id,
			OnClickListener listener) {
		TextView row = new TextView(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER);
		row.setId(id);
		row.setText(text);
		if (listener != null) {
			row.setOnClickListener(listener);
		}
		return row;
	}
}
