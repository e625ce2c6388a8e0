/*
 * Click handler for a follow button that cycles a two-character followState through the pairs
 * 00↔10 and 01↔11. Each change swaps the button icon and starts a SessionRequester call. onClick
 * either toggles at once or shows a confirm dialog: its positive button,
 * FocusDialogConfirmListener, makes the same change, and its negative button,
 * DialogDismissListener, only closes it. followState is mutable state shared with the dialog
 * listener.
 */
package com.alnotec.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import com.alnotec.R;
import com.alnotec.f.sync.SessionRequester;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.widget.popup.AttentionUserPopup;

/**
 * 关注按钮点击监听类
 */
public class FocusButtonListener implements View.OnClickListener {
	Activity activity;
	String userId;// 用户主页的id
	ImageButton followButton;// 关注按钮
	UserProfileActivity.MessageHandler profileListener;// 关注监听者
	SessionRequester focusRequest = new SessionRequester();// 关注方法请求者
	String followState;// 关注状态
	int unfollowIconRes;// 加关注按钮
	int followIconRes;// 已关注按钮
	int unfollowAltIconRes;// 加特别关注按钮
	int followAltIconRes;// 已特别关注按钮
	int skipConfirm;// 为0时直接关注，否则先弹确认框
	/**
	 * Popup offsets, passed to AttentionUserPopup and used in toggleFocus to place the popup
	 * relative to the button.
	 */
	int popupOffsetX;
	int popupOffsetY;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param imageButton
	 *            关注按钮
	 * @param followState
	 *            关注状态
	 * @param userId
	 *            用户id
	 * @param unfollowIconRes
	 *            加关注按钮
	 * @param followIconRes
	 *            已关注按钮
	 * @param unfollowAltIconRes
	 *            加特别关注按钮
	 * @param followAltIconRes
	 *            已特别关注按钮
	 * @param popupOffsetX
	 *            气泡的偏移量x
	 * @param popupOffsetY
	 *            气泡的偏移量y
	 * @param skipConfirm
	 *            为0时直接关注，否则先弹确认框
	 */
	public FocusButtonListener(Activity activity, ImageButton imageButton, String followState, String userId, int unfollowIconRes, int followIconRes, int unfollowAltIconRes, int followAltIconRes, int popupOffsetX, int popupOffsetY, int skipConfirm) {
		// Clicks do nothing unless followState is 00, 10, 01 or 11. When the activity is not a
		// UserProfileActivity, profileListener belongs to a UserProfileActivity made with new
		// rather than one started through an intent.
		this.activity = activity;
		this.followButton = imageButton;
		this.followState = followState;
		this.userId = userId;
		this.unfollowIconRes = unfollowIconRes;
		this.followIconRes = followIconRes;
		this.unfollowAltIconRes = unfollowAltIconRes;
		this.followAltIconRes = followAltIconRes;
		this.skipConfirm = skipConfirm;
		this.popupOffsetX = popupOffsetX;
		this.popupOffsetY = popupOffsetY;
		// the replies go to the profile screen that is shown
		this.profileListener = activity instanceof UserProfileActivity ? ((UserProfileActivity) activity).new MessageHandler() : new UserProfileActivity().new MessageHandler();
	}

	/**
	 * 切换关注
	 */
	public void toggleFocus() {
		AttentionUserPopup popup = new AttentionUserPopup(activity, followButton, popupOffsetX, popupOffsetY);
		View popupView = popup.getContentView().findViewById(R.id.iv_special_attention);
		// Measuring with UNSPECIFIED specs gives the icon's natural size before the popup lays it
		// out, so the offsets below can use it.
		popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupHeight = popupView.getMeasuredHeight();
		int popupWidth = popupView.getMeasuredWidth();
		// Integer example: width 100, height 60, popupOffsetX 20 and popupOffsetY 10 give x =
		// -((100-20)/2) = -40 and y = -((60-10)/2 + 10) = -35, so the popup moves left and up from
		// the button.
		popup.showAsDropDown(followButton, -((popupWidth - popupOffsetX) / 2), -((popupHeight - popupOffsetY) / 2 + popupOffsetY));
		// 下面进行关注与取消关注操作
		if ("00".equals(followState)) {
			followState = "10";
			followButton.setImageResource(followIconRes);
			focusRequest.startWorkerOne(activity, profileListener, userId, false);
		} else if ("10".equals(followState)) {
			followState = "00";
			followButton.setImageResource(unfollowIconRes);
			focusRequest.startWorkerOne(activity, profileListener, userId, true);
		} else if ("01".equals(followState)) {
			followState = "11";
			followButton.setImageResource(followAltIconRes);
			focusRequest.startWorkerOne(activity, profileListener, userId, false);
		} else if ("11".equals(followState)) {
			followState = "01";
			followButton.setImageResource(unfollowAltIconRes);
			focusRequest.startWorkerOne(activity, profileListener, userId, true);
		}
	}

	/**
	 * 显示提示框
	 * 
	 * @param showMessage
	 *            提示内容
	 */
	public void showConfirmDialog(String showMessage) {
		// 显示一个是否关注的提醒框
		new AlertDialog.Builder(activity).setMessage(showMessage).setCancelable(false).setPositiveButton("确定", new FocusDialogConfirmListener(this)).setNegativeButton("取消", new DialogDismissListener(this)).create().show();
	}

	@Override
	public void onClick(View view) {
		// 把当前监听器存入按钮的tag
		followButton.setTag(this);
		// 加关注：直接切换或先显示确定窗口
		if ("00".equals(followState)) {
			// Only the 00 and 01 branches honour skipConfirm; 10 and 11 always confirm. A direct
			// toggle shows the popup but does not set pendingFollowerType, while the dialog path
			// does the reverse.
			String showMessage = activity.getResources().getString(R.string.dialogAddFocus);
			if (skipConfirm == 0) {
				// 弹出气泡，准备加入关注
				toggleFocus();
			} else {
				// 显示一个是否关注的提醒框
				showConfirmDialog(showMessage);
			}
		}
		// 取消关注,显示确定窗口
		else if ("10".equals(followState)) {
			// 显示一个是否取消关注的提醒框
			String showMessage = activity.getResources().getString(R.string.dialogCancelFocus);
			showConfirmDialog(showMessage);
		}
		// 加特别关注：直接切换或先显示确定窗口
		else if ("01".equals(followState)) {
			String showMessage = activity.getResources().getString(R.string.dialogAddFocus);
			if (skipConfirm == 0) {
				// 弹出气泡，准备加入关注
				toggleFocus();
			} else {
				// 显示一个是否关注的提醒框
				showConfirmDialog(showMessage);
			}
		}
		// 取消特别关注,显示确定窗口
		else if ("11".equals(followState)) {
			// 显示一个是否取消关注的提醒框
			String showMessage = activity.getResources().getString(R.string.dialogCancelFocus);
			showConfirmDialog(showMessage);
		}
	}

}
