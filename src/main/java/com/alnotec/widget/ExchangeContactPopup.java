/*
 * Builds the full-width contact-action menu for an exchange, with weixin, phone, share, complaint,
 * block and cancel entries. The phone entry's label and tap handling depend on exchangeStatus.
 * Every other entry forwards to the caller's itemClickListener, which must distinguish them by
 * view id. Touches released above pop_layout dismiss the popup through
 * ExchangeContactTouchListener.
 */
package com.alnotec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.ValidateUtils;

public class ExchangeContactPopup extends PopupWindow {

	View contentView;

	private Button cancelButton;
	private TextView weixinText;
	private TextView phoneText;
	private TextView shareText;
	private TextView complaintText;
	private TextView blockText;

	@SuppressWarnings("deprecation")
	public ExchangeContactPopup(Activity context,
                                OnClickListener itemClickListener, String exchangeStatus, String exchangeContact) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_exchange_contact,
				null);

		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		weixinText = (TextView) contentView
				.findViewById(R.id.tv_exchange_weixin);
		phoneText = (TextView) contentView.findViewById(R.id.tv_exchange_phone);
		shareText = (TextView) contentView.findViewById(R.id.tv_share);
		complaintText = (TextView) contentView.findViewById(R.id.tv_complaint);
		blockText = (TextView) contentView.findViewById(R.id.tv_block);

		// Statuses 1 and 2 show fixed labels and forward phone taps to the caller. Calling equals
		// on the literal means a null or unknown status throws nothing and matches no branch,
		// leaving the layout's text and no listener.
		if("1".equals(exchangeStatus)){
			phoneText.setText("交换联系方式");
			phoneText.setOnClickListener(itemClickListener);
		}else if("2".equals(exchangeStatus)){
			phoneText.setText("申请交换中");
			phoneText.setOnClickListener(itemClickListener);
			// Only status 2 recolors the label.
			phoneText.setTextColor(Color.parseColor("#FFFAB987"));
		}else if("3".equals(exchangeStatus)){
			// Status 3 shows the contact itself. It becomes tappable only when
			// ValidateUtils.areAllNotEmpty accepts it, and that tap opens CallPhoneClickListener's
			// dialog instead of reaching the caller.
			phoneText.setText(exchangeContact);
			if(ValidateUtils.areAllNotEmpty(new String[]{exchangeContact})){
				phoneText.setOnClickListener(new CallPhoneClickListener(this, context, exchangeContact));
				}
		}
		// 设置按钮监听
		cancelButton.setOnClickListener(itemClickListener);
		// These entries go to the caller whatever the status.
		weixinText.setOnClickListener(itemClickListener);
		shareText.setOnClickListener(itemClickListener);
		complaintText.setOnClickListener(itemClickListener);
		blockText.setOnClickListener(itemClickListener);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new ExchangeContactTouchListener(this));
	}

}
