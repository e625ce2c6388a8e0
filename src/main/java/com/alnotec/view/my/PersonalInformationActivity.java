/*
 * Profile screen for the logged-in user: a list of editable fields, a round avatar and a logout
 * button. The overridden setup hooks set the layout, find the views, attach listeners and build
 * the list from AppConfig.UserSession, and onResume refreshes currentUser and starts a
 * UserInfoRequester fetch. Results come back as Messages to MessageHandler, which updates the
 * gender or birthday row, reloads the list or shows the new avatar, and dismisses progressDialog
 * after every message. Avatar changes go from the photo popup through onActivityResult to
 * AvatarUploader, with the head image and a spinner swapping visibility while the upload runs.
 */
package com.alnotec.view.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.adapter.PersonalInfoAdapter;
import com.alnotec.f.sync.AvatarUploader;
import com.alnotec.f.sync.UserInfoRequester;
import com.alnotec.model.ProductDetail;
import com.alnotec.profile.ProfilePhotoUploader;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ListViewHelper;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.my.edituserinfo.EditNameActivity;
import com.alnotec.view.my.edituserinfo.EditPassWordActivity;
import com.alnotec.view.my.edituserinfo.EditPhoneActivity;
import com.alnotec.view.my.edituserinfo.EditSignActivity;
import com.alnotec.view.my.edituserinfo.HobbyActivity;
import com.alnotec.view.my.edituserinfo.PersonalIntroActivity;
import com.alnotec.view.my.edituserinfo.SttringPwdActivity;
import com.alnotec.view.my.function.MyPostionActivity;
import com.alnotec.view.my.function.PreferentialCodeActivity;
import com.alnotec.widget.NoStopDatePickerDialog;
import com.alnotec.widget.PhotoPopup;
import com.alnotec.widget.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {

	private TextView birthdayText;
	private Button signOutButton;
	private RelativeLayout headLayout;
	private TextView genderText;
	private ListView infoList;
	private ProgressDialog progressDialog;
	/**
	 * Re-read from AppConfig.UserSession in every onResume; the password and QR-code rows read it,
	 * so they rely on onResume having run.
	 */
	ProductDetail currentUser;
	/**
	 * Session object captured when the activity is constructed; loadInfoList renders it, and
	 * message 98 replaces it with the current session before reloading.
	 */
	private ProductDetail cachedUser = AppConfig.UserSession;
	UserPrefs userPrefs = new UserPrefs();
	/**
	 * Kept so message 73 can close the gender dialog once the server accepts the change.
	 */
	AlertDialog genderDialog;
	RoundImageView headImage;
	private DisplayImageOptions displayOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_personal_data_head);
	/**
	 * Shown in place of headImage while an avatar upload is in progress.
	 */
	ProgressBar headLoading;
	/**
	 * Target file for the camera capture; its name is fixed once per activity instance, and
	 * request code 1 reads the photo back from it.
	 */
	File tempPhotoFile = new File(AppConfig.imageDir,
			MediaUtils.createHeadImageName());
	private ImageButton backButton;
	/**
	 * Passed to the uploaders and the info requester; results reach its handleMessage.
	 */
	MessageHandler messageHandler = new MessageHandler();
	/**
	 * Row titles in list order; the positions in onItemClick follow this order, for example
	 * position 1 is the gender row and position 3 the birthday row.
	 */
	private String[] itemTitles = { "昵称", "性别", "密码","出身年月", "联系方式", "所在地", "我的二维码",
			"我的邀请码", "个性签名", "爱好", "个人简介" };
	PhotoPopup photoPopup;
	private View.OnClickListener popupClickListener = new DateFormatter(this);
	private UserInfoRequester userInfoRequester = new UserInfoRequester();
	/**
	 * Only a true value makes message 10 show its toast; null counts as false.
	 */
	private Boolean latestVersionFlag;

	/**
	 * Builds the field list from cachedUser: it loads the avatar when the session has a non-empty
	 * image URL, then sets a new PersonalInfoAdapter and resizes the ListView. Called from
	 * initData and again on message 98.
	 */
	private void loadInfoList() {

		if (AppConfig.loginFlag == 0) {

			itemTitles = new String[] { "昵称", "性别", "密码", "出身年月", "联系方式", "所在地",
					"我的二维码", "我的邀请码", "个性签名", "爱好", "个人简介" };

		}
		if (this.cachedUser != null) {
			if (ValidateUtils.areAllNotEmpty(cachedUser.getProductImage())) {
				ImageLoader.getInstance().displayImage(cachedUser.getProductImage(), headImage,
						displayOptions);

			}
		}

		PersonalInfoAdapter adapter = new PersonalInfoAdapter(this, cachedUser,
				itemTitles);
		infoList.setAdapter(adapter);
		ListViewHelper.setListViewHeight(infoList);
	}

	private void showHeadPopup() {//弹出popel
		// The inflated layout serves only as the anchor for showAtLocation; taps inside the popup
		// go to popupClickListener.
		View parent = getLayoutInflater().inflate(R.layout.popupwindow_left,
				null, false);
		photoPopup = new PhotoPopup(this, popupClickListener, "上传个人头像");
		photoPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Shared click handler for the back button, the head area, the head image and logout; both
	 * head targets open the same photo popup. Rapid repeat taps are dropped before the switch.
	 */
	@Override
	protected void onViewClick(View v) {
		if (FastClickGuard.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.bt_personal_information_return://返回
			finish();
			break;
		case R.id.relative_personal_head://点击头像
			showHeadPopup();//弹出popel
			break;
		case R.id.iv_personal_head:
			showHeadPopup();//弹出popel
			break;
		case R.id.bt_sign_out://退出登录
			// Logout runs only through LogoutClickListener on the positive button; the negative
			// button just closes the dialog.
			new AlertDialog.Builder(this)
					.setMessage("确定退出吗？")
					.setPositiveButton("确定",new LogoutClickListener(this)).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		headLayout = (RelativeLayout) findViewById(R.id.relative_personal_head);
		backButton = (ImageButton) findViewById(R.id.bt_personal_information_return);
		headImage = (RoundImageView) findViewById(R.id.iv_personal_head);
		signOutButton = (Button) findViewById(R.id.bt_sign_out);
		infoList = (ListView) findViewById(R.id.lv_personal);
		headLoading = (ProgressBar) findViewById(R.id.pb_head_loading);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		signOutButton.setOnClickListener(this);
		// Row taps are routed by position to PersonalInfoController.
		infoList.setOnItemClickListener(new PersonalInfoController());
	}

	@Override
	protected void initData() {
		// Created here because MessageHandler's finally block dismisses it for every message, so
		// it must exist before the first reply arrives.
		progressDialog = new ProgressDialog(context);
		loadInfoList();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_personal_information);
	}

	/**
	 * Request codes are 1 for a camera photo read from tempPhotoFile, 2 for a gallery Uri and 3
	 * for a crop result. resultCode is consulted only for code 1, which is skipped unless it is
	 * RESULT_OK. For code 1, a missing file ends in the
	 * IOException branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {//调用系统相机进行相片选择
		case 1:
			// A cancelled camera capture leaves the views untouched.
			if (resultCode != RESULT_OK) {
				break;
			}
			AvatarUploader avatarUploader1 = new AvatarUploader();
			try {
				Bitmap avatar1 = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(),
						Uri.fromFile(this.tempPhotoFile));
				// The spinner replaces the head image only after the bitmap has been read, so a
				// failed read leaves the old avatar visible.
				headLoading.setVisibility(View.VISIBLE);
				headImage.setVisibility(View.INVISIBLE);
				// In messageHandler, message 128 (new avatar URL) and message 129 (failure) are
				// the cases that bring the head image back.
				avatarUploader1.saveAndUpload(avatar1, this, messageHandler);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
			
		case 2://调用系统相册进行相片选择
			// With a null data intent there is no Uri to read, so the upload is skipped.
			if (data != null) {
				AvatarUploader avatarUploader = new AvatarUploader();
				try {
					Bitmap avatar = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), data.getData());
					headLoading.setVisibility(View.VISIBLE);
					headImage.setVisibility(View.INVISIBLE);
					avatarUploader.saveAndUpload(avatar, this, messageHandler);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			if (data != null) {
				// Unlike codes 1 and 2, the head is set GONE rather than INVISIBLE, so it gives up
				// its layout space while the crop result is handled.
				headImage.setVisibility(View.GONE);
				headLoading.setVisibility(View.VISIBLE);
				AvatarUploader avatar = new AvatarUploader();
				avatar.handleCropResult(data, this, messageHandler);//裁剪相片
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles list-row taps by position, following itemTitles order: most rows open an editor
	 * activity, while the gender, birthday and QR-code rows open dialogs in place. Each tap first
	 * passes through FastClickGuard.
	 */
	class PersonalInfoController implements AdapterView.OnItemClickListener {//listView点击事件
		final PersonalInformationActivity activity = PersonalInformationActivity.this;

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long id) {
			if (FastClickGuard.isFastClick())
				return;
			switch (i) {
			case 0://昵称
				Intent nichengIntent = new Intent(PersonalInformationActivity.this,
						EditNameActivity.class);
				startActivity(nichengIntent);
				break;
			case 1://性别
				// Kept on the activity so message 73 can write the saved gender back into this
				// row.
				genderText = (TextView) view
						.findViewById(R.id.tv_my_personal_information);
				String genderTitle = genderText.getText().toString();
				LayoutInflater inflater = LayoutInflater.from(context);
				View dialogView = inflater.inflate(
						R.layout.dialog_myinfo_gender, null);
				final View leftView = dialogView
						.findViewById(R.id.view_myinfo_gender_top);
				final View girlView = dialogView
						.findViewById(R.id.view_myinfo_gender_bottom);
				final Button boyButton = (Button) dialogView
						.findViewById(R.id.bt_myinfo_gender_boy);
				final Button comfineButton = (Button) dialogView
						.findViewById(R.id.bt_myinfo_gender_determine);
				final Button girlButton = (Button) dialogView
						.findViewById(R.id.bt_myinfo_gender_girl);
				// A row showing neither 男 nor 女 opens with both markers visible and neither button
				// darkened.
				if (genderTitle.equals("男")) {
					girlView.setVisibility(View.GONE);
					boyButton.setTextColor(Color.parseColor("#000000"));
				} else if (genderTitle.equals("女")) {
					leftView.setVisibility(View.GONE);
					girlButton.setTextColor(Color.parseColor("#000000"));
				}
				// A one-element array lets the three listeners created for this dialog share and
				// change the chosen value; it starts as the row's current text.
				final String[] genderHolder = { genderText.getText().toString() };
				genderDialog = new AlertDialog.Builder(
						PersonalInformationActivity.this).setView(dialogView)
						.show();

				boyButton.setOnClickListener(new BoyClickListener(this,leftView,boyButton,girlView,girlButton,genderHolder));
				girlButton.setOnClickListener(new GirlClickListener(this,leftView,boyButton,girlView,girlButton,genderHolder));
				comfineButton.setOnClickListener(new ProfileFieldSaveListener(this,genderHolder,view));
				break;
			case 2://密码
				Intent changePasswordIntent;
				// With loginFlag 0 this opens phone entry with type no; otherwise a non-empty
				// getStockCount value selects EditPassWordActivity and an empty one selects
				// SttringPwdActivity.
				if (AppConfig.loginFlag == 0) {
					changePasswordIntent = new Intent(
							PersonalInformationActivity.this, EditPhoneActivity.class);
					changePasswordIntent.putExtra("type", "no");

					startActivity(changePasswordIntent);
				} else if (ValidateUtils
						.areAllNotEmpty(currentUser.getStockCount())) {
					changePasswordIntent = new Intent(
							PersonalInformationActivity.this,
							EditPassWordActivity.class);

					startActivity(changePasswordIntent);
				} else {
					changePasswordIntent = new Intent(
							PersonalInformationActivity.this,
							SttringPwdActivity.class);

					startActivity(changePasswordIntent);
				}
				break;
			case 3://出生年月
				// Kept so message 75 can write the server-confirmed date into this row.
				birthdayText = (TextView) view
						.findViewById(R.id.tv_my_personal_information);
				Calendar calendar = Calendar.getInstance();
				// The picker always opens at 1 January 1990, not at the stored birthday; the
				// chosen date goes to BirthdayPickerListener along with this row's view.
				calendar.set(Calendar.YEAR, 1990);
				calendar.set(Calendar.MONTH, Calendar.JANUARY);
				calendar.set(Calendar.DATE, 1);
				NoStopDatePickerDialog date = new NoStopDatePickerDialog(
						PersonalInformationActivity.this, new BirthdayPickerListener(this,view), //时间的选择 会调用BirthdayPickerListener监听器
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				date.show();
				break;
			case 4://联系方式
				Intent intent = new Intent(PersonalInformationActivity.this,
						EditPhoneActivity.class);
				// The type extra is no when loginFlag is 0 and yes otherwise.
				if (AppConfig.loginFlag == 0) {
					intent.putExtra("type", "no");
				} else {
					intent.putExtra("type", "yes");
				}
				startActivity(intent);
				break;
			case 5://所在地
				Intent loca = new Intent(PersonalInformationActivity.this,
						MyPostionActivity.class);
				startActivity(loca);
				break;
			case 6://我的二维码
				// Without a member id no dialog opens.
				if (currentUser.getMemberId() != null) {
					View qrcodeView = getLayoutInflater().inflate(
							R.layout.dialog_qrcode, null);
					ImageView qrImageView = (ImageView) qrcodeView
							.findViewById(R.id.iv_dialog_qrcode);
					ImageButton cancelImageButton = (ImageButton) qrcodeView
							.findViewById(R.id.ib_dialog_qrcode);

					ProfilePhotoUploader uploader = new ProfilePhotoUploader();

					// The QR payload is the member id followed by :addFriends, for example
					// 1234:addFriends; a null bitmap leaves the image view empty, but the dialog
					// still shows.
					Bitmap qrBitmap = uploader.encodeQrCode(currentUser
							.getMemberId() + ":addFriends");

					if (qrBitmap != null) {
						qrImageView.setImageBitmap(qrBitmap);
					}
					final AlertDialog qrDialog = new AlertDialog.Builder(
							PersonalInformationActivity.this).setView(qrcodeView)
							.show();
					cancelImageButton
							.setOnClickListener(new DialogDismissListener(this,qrDialog));
				}

				break;
			case 7://我的优惠码
				Intent code = new Intent(PersonalInformationActivity.this,
						PreferentialCodeActivity.class);
				startActivity(code);
				break;

			case 8://个性签名
				Intent qianming = new Intent(PersonalInformationActivity.this,
						EditSignActivity.class);
				startActivity(qianming);
				break;
			case 9://爱好
				Intent aihao = new Intent(PersonalInformationActivity.this,
						HobbyActivity.class);
				// Unlike the intro row below, this reads AppConfig.UserSession directly rather
				// than cachedUser.
				aihao.putExtra("text", AppConfig.UserSession.getExpressCompany());
				aihao.putExtra("type", "userinfo");
				aihao.putExtra("selectNum", "10");
				aihao.putExtra("fromPersonnalinfo", "1");
				startActivity(aihao);
				break;
			case 10://个人简介
				Intent jianjie = new Intent(PersonalInformationActivity.this,
						PersonalIntroActivity.class);
				// cachedUser can lag behind AppConfig.UserSession if the session is replaced,
				// until message 98 refreshes it.
				jianjie.putExtra("text", cachedUser.getExpressNo());
				startActivity(jianjie);
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so currentUser always points at the session object
		// current at that moment.
		this.currentUser = AppConfig.UserSession;
		// The fetch is given messageHandler, so its replies are handled in handleMessage.
		userInfoRequester.startUserInfoFetch(this, messageHandler);
	}

	/**
	 * Created during activity construction, so it handles messages on that thread and can touch
	 * the views directly. msg.obj is cast to JSONObject; the success cases read data.entity from
	 * it.
	 */
	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {

		// outer activity, reachable from the image loading listener
		final PersonalInformationActivity activity = PersonalInformationActivity.this;

		@Override
		public void handleMessage(Message msg) {
			JSONObject responseObject = (JSONObject) msg.obj;

			try {
				switch (msg.what) {
				// The dialog closes first, so it closes even if parsing then throws. The server
				// echoes the saved code in data.entity: 01 becomes 男 and 02 becomes 女, and any
				// other value leaves the row unchanged.
				case 73://修改性别
					genderDialog.dismiss();

					String beifeString = responseObject.getJSONObject("data")
							.getString("entity");
					if (beifeString.equals("01")) {
						// genderText is set only after a gender row has been tapped.
						if (genderText != null) {
							genderText.setText("男");
						}
					} else if (beifeString.equals("02")) {
						if (genderText != null) {
							genderText.setText("女");
						}
					}

					Toast.makeText(PersonalInformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

					break;
				case 74://修改性别
					// The failure cases accept a null response and fall back to a fixed toast;
					// otherwise ResultCodeHandler shows the message from the response.
					if (responseObject != null) {
						ResultCodeHandler.showResultMessage(responseObject,
								PersonalInformationActivity.this);
					} else {
						Toast.makeText(PersonalInformationActivity.this, "修改失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 75://出生年月
					// The confirmed date is shown in the row and saved locally under birthDay.
					String BirthdayString = responseObject.getJSONObject("data")
							.getString("entity");
					birthdayText.setText(BirthdayString);
					userPrefs.saveUserField(PersonalInformationActivity.this,
							"birthDay", BirthdayString);

					break;
				case 76:
					if (responseObject != null) {
						ResultCodeHandler.showResultMessage(responseObject,
								PersonalInformationActivity.this);
					} else {
						Toast.makeText(PersonalInformationActivity.this,
								"出生年月设置失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 98://更新用户信息，保存session
					// Takes the session as it is now and rebuilds the list, including the avatar.
					cachedUser = AppConfig.UserSession;
					loadInfoList();
					break;
				case 128://获取用户头像路径
					// The entity holds the new avatar URL; HeadLoadListener swaps the spinner back
					// for the head image once that image has loaded.
					String headUrl = responseObject.getJSONObject("data")
							.getString("entity");
					ImageLoader
							.getInstance()
							.displayImage(headUrl, headImage,
									new HeadLoadListener(this));
					break;
				case 129://设置用户头像路径失败
					// Restores the head image that the upload path hid.
					headImage.setVisibility(View.VISIBLE);
					headLoading.setVisibility(View.GONE);
					if (responseObject != null) {
						ResultCodeHandler.showResultMessage(responseObject,
								PersonalInformationActivity.this);
					} else {
						Toast.makeText(PersonalInformationActivity.this, "照片获取失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 10://检查最新版本
					// Only Boolean.TRUE passes; a null flag skips the toast.
					if (latestVersionFlag != null && latestVersionFlag) {
						Toast.makeText(PersonalInformationActivity.this, "已是最新版本",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 11:
					if (responseObject != null) {
						ResultCodeHandler.showResultMessage(responseObject,
								PersonalInformationActivity.this);
					} else {
						Toast.makeText(PersonalInformationActivity.this, "检查失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;

				}
			} catch (Exception e) {
				// A null response or a missing key in a success case ends up here, and that
				// message has no further effect beyond the finally block.
				e.printStackTrace();

			} finally {
				// Runs for every message, including codes that match no case.
				progressDialog.dismiss();
			}

		}
	}

}
