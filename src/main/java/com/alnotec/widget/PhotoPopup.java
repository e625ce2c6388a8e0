/*
 * Full-screen photo source menu with take, pick and cancel buttons over a tinted backdrop. Take
 * and pick forward to the caller's itemClickListener, which must tell them apart by view id.
 * Cancel is handled internally by PhotoCancelListener, which dismisses the popup. Releasing a
 * touch above pop_layout also dismisses it through PhotoTouchListener, which reads the
 * package-visible contentView.
 */
package com.alnotec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;

public class PhotoPopup extends PopupWindow {

	View contentView;

	private Button btnTakePhoto;
	private Button btnPickPhoto;
	private Button btnCancel;

	private TextView titleText;

	@SuppressWarnings("deprecation")
	public PhotoPopup(Activity context, OnClickListener itemClickListener,
			String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_photo, null);

		btnTakePhoto = (Button) contentView.findViewById(R.id.btn_take_photo);
		btnPickPhoto = (Button) contentView.findViewById(R.id.btn_pick_photo);
		btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		titleText = (TextView) contentView.findViewById(R.id.tv_pop_photo_title);

		// A null title keeps the layout's own title text, while any non-null value, even an empty
		// one, replaces it.
		if (title != null) {
			titleText.setText(title);
		}

		// 设置按钮监听
		btnCancel.setOnClickListener(new PhotoCancelListener(this));
		// The caller never receives cancel clicks, only these two buttons.
		btnPickPhoto.setOnClickListener(itemClickListener);
		btnTakePhoto.setOnClickListener(itemClickListener);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new PhotoTouchListener(this));
	}

}
