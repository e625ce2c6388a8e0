/*
 * Builds a full-screen comment delete popup with delete and cancel buttons over a tinted backdrop.
 * Both buttons report to the one caller-supplied listener, which must tell them apart by view id.
 * No code in this class dismisses the popup on those clicks. Touches released above the pop_layout
 * panel dismiss it through CommentDeleteTouchListener.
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

import com.alnotec.R;

public class CommentDeletePopup extends PopupWindow{

	/**
	 * Package-visible so CommentDeleteTouchListener can look up pop_layout inside it; it is set
	 * once in the constructor.
	 */
	View contentView;

    private Button deleteButton;
    private Button cancelButton;

	@SuppressWarnings("deprecation")
	public CommentDeletePopup(Activity context,
                              OnClickListener itemClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_comment_delete, null);
		
		deleteButton = (Button) contentView.findViewById(R.id.bt_comment_delete);
		cancelButton = (Button) contentView.findViewById(R.id.bt_comment_delete_cancel);

		// 设置按钮监听
		cancelButton.setOnClickListener(itemClickListener);
		// Cancel and delete share one listener, so the popup stays open on either button unless
		// the caller dismisses it.
		deleteButton.setOnClickListener(itemClickListener);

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
		contentView.setOnTouchListener(new CommentDeleteTouchListener(this));
	}
}
