/*
 * Collects the fields for a new activity, checks them, uploads the chosen picture and then
 * publishes the activity through background threads whose results return on the UI thread. A
 * picture comes from a capture file or a picked Uri, goes through the system crop screen into
 * cropUri, and is decoded into photoBitmap. Text rows, the map screen and the type and tag
 * choosers fill labels and package-private fields. Publishing goes in order: uploadBitmap writes a
 * JPEG and starts PhotoUploader, then RETURN_SUCCESS runs publishActivity, whose thread reads
 * those fields and answers with RETURN or UPDATE_CONTENT. LoadTagsThread and PublishActivityThread
 * write tagsResult, createResult and the tag arrays from their own threads.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.gis.SelectMapPointActivity;
import com.alnotec.view.socialbusiness.friendcircle.screening.ActivityTagChooseActivity;
import com.alnotec.widget.PhotoPopup;
import com.alnotec.widget.wheel.WheelView;
import com.alnotec.widget.wheel.adapter.ArrayWheelAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class CreateActivityActivity extends BaseActivity {

	/**
	 * Anchor view that every popup passes to showAtLocation, so it must be set in initViews before
	 * any popup opens.
	 */
	private View rootView;
	
	private ImageButton returnButton;
	
	/**
	 * Clickable rows whose ids onViewClick switches on to open the matching popup or chooser
	 * screen.
	 */
	private RelativeLayout picsLayout;
	private RelativeLayout themeLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout spotLayout;
	private RelativeLayout personCountLayout;
	private RelativeLayout tagsLayout;
	
	/**
	 * Pair of images whose drawables are swapped to show which costType is selected.
	 */
	private ImageView aaCostImage;
	private ImageView freeCostImage;
	
	/**
	 * Package-private so PublishActivityThread can read the description as content_desc.
	 */
	EditText contentDetail;
	
	private Button publishButton;
	
	/**
	 * themeText and timeText are read by PublishActivityThread as title and time, so their visible
	 * text is what gets sent.
	 */
	TextView themeText;
	private TextView typeText;
	TextView timeText;
	private TextView spotText;
	TextView personCountText;
	private TextView tagsText;
	private TextView picsText;
	
	/**
	 * Reassigned each time the person-count popup opens, so it points at the wheel of the newest
	 * popup.
	 */
	private WheelView personCountWheel;
	private Button personCountConfirm;
	
	/** 照片弹出框 */
	PhotoPopup photoPopup;
	/** 拍照照片文件 */
	File photoFile = new File(AppConfig.imageDir, MediaUtils.createActivityImageName());
	/** 上传后的图片地址 */
	String photoPath;
	
	/** 上传图片Url */
	String uploadUrl = "/wsfile/file_uploadActityPhoto.action";

	/** 图片上传成功 */
	static final int RETURN_SUCCESS = 100;
	/** 图片上传失败 */
	static final int RETURN_FAILE_NO_PICS = 101;
	/** 活动发布成功 */
	static final int RETURN = 102;
	/** 活动发布失败 */
	static final int UPDATE_CONTENT = 103;
	
	/**
	 * Built in a field initializer, which runs on the thread that creates the activity, so
	 * handleMessage runs on the UI thread even when a background thread calls sendMessage.
	 */
	private ActivityMessageHandler messageHandler = new ActivityMessageHandler();
	
	class ActivityMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			JSONObject result = (JSONObject) msg.obj;
			// Any exception from the UI calls below is printed and the message is dropped.
			try {
				switch (msg.what) {
				// 图片上传成功，开始发布活动
				case RETURN_SUCCESS:
					// The picture upload has finished, so the label is marked and the second step,
					// the publish request, starts.
					Toast.makeText(context, "活动发布成功", Toast.LENGTH_SHORT).show();
					picsText.setText("已上传");
					publishActivity();
					break;
				// 图片上传失败
				case RETURN_FAILE_NO_PICS:
					Toast.makeText(context, "活动图片上传失败", Toast.LENGTH_SHORT).show();
					break;
				// 发布成功
				case RETURN:
					// PublishActivityThread sends RETURN only when the server answered rspCode
					// "0000", so the screen closes after a successful publish.
					finish();
					break;
				case UPDATE_CONTENT:
					// createResult is the latest publish answer from the background thread; it
					// stays null if no request has ever returned one, and then a generic failure
					// toast is shown.
					if (createResult != null) {
						ResultCodeHandler.showResultMessage(createResult,
								CreateActivityActivity.this);
					} else {
						Toast.makeText(CreateActivityActivity.this, "创建活动失败!",
								Toast.LENGTH_SHORT).show();
					}
					// Restores the button that onViewClick disabled, so the user can try
					// publishing again.
					publishButton.setText("发布");
					publishButton.setClickable(true);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 选择照片弹出框的点击事件
	private View.OnClickListener clickListener = new CreateActivityClickListener(
			CreateActivityActivity.this);

	
	
	/**
	 * photoUri is the source picture given to the crop screen; cropUri is the file that crop
	 * screen writes to and that cases 1000 and 1001 decode.
	 */
	private Uri photoUri,cropUri;

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code marks one kind of return: 1 uses the capture file photoFile, 2 uses
		// the picked Uri from data, 104 and 105 come from the type and tag choosers, and 1000
		// reads the crop output.
		switch (requestCode) {
		case 1:
			// A cancelled capture leaves nothing to crop, so nothing more is done.
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				photoUri = Uri.parse(Uri.fromFile(photoFile).toString());
				if (photoUri != null) {// 返回照片
					// Asks for an 800 by 800 square crop under request 1000, so the result is
					// handled by the 1000 case below.
					startCrop(photoUri, 800, 800,1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A missing picked Uri throws inside the try and is only printed.
		case 2: {
			if (data != null) {
				try {
					photoUri = Uri.parse(data.getData().toString());
					startCrop(photoUri, 800, 800,1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// 裁剪完成
		case 3:
			if (data != null) {
				// Takes the bitmap from the result extras and uploads it straight away instead of
				// waiting for publish.
				handleCropData(data);
			}
			break;
		case 4:
			if (data != null) {
				// 获取小图片
				String shortPhotoPath = data
						.getStringExtra("shortPhotoPath"); 
				String photoPath = data.getStringExtra("photoPath");
			}
			break;
		case 104:
			if (data != null) {
				
				// The chooser returns the display name, the code sent to the server and the chosen
				// index; selectedType is passed back as the selection extra when the chooser opens
				// again.
				typeText.setText(data.getStringExtra("typeName"));
				typeCode = data.getStringExtra("typeCode");
				selectedType = data.getIntExtra("Selectposition", 0);
			}
			break;
		case 105:
			if (data != null) {
				
				String getTagNameString = data.getStringExtra("tagName");
				// An empty or missing tag name returns from the whole method, which skips the
				// location check and the super call below.
				if(ValidateUtils.areAllNotEmpty(getTagNameString)){
					// The chooser returns comma-joined values with a trailing comma, so "a,b,"
					// becomes "a,b"; tagCode is cleaned the same way.
					if(",".equals(getTagNameString.charAt(getTagNameString.length()-1)+"")){
						getTagNameString = getTagNameString.substring(0, getTagNameString.length()-1);
					}
					tagsText.setText(getTagNameString);
				}else{
					return;
				}
				
				String getTagCodeString = data.getStringExtra("tagCode");
				if(",".equals(getTagCodeString.charAt(getTagCodeString.length()-1)+"")){
					getTagCodeString = getTagCodeString.substring(0, getTagCodeString.length()-1);
				}
				
				tagCode = getTagCodeString;
				// Kept so the tag chooser receives the same check states when it is reopened.
				tagsPosition = data.getBooleanArrayExtra("positionArray");
				
			}
			break;
		case 1000:
			try {
				if (photoUri != null) {
					// The crop ran with return-data false, so its result is read from the cropUri
					// file rather than from data; loadBitmap returns null on failure, and
					// getHeight then throws into the catch.
					photoBitmap = loadBitmap(cropUri);
					Log.i("图片高度",photoBitmap.getHeight()+"");
					//只有800高度的图片才算已选择
					if (photoBitmap.getHeight() == 800) {
						picsText.setText("活动图片已选择");
						Toast.makeText(context, "活动图片已选择", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 1001:
			if (photoUri != null) {
				photoBitmap = loadBitmap(cropUri);
				// Unlike 1000, this path marks the picture as chosen without checking its size.
				picsText.setText("活动图片已选择");
				Toast.makeText(context, "活动图片已选择", Toast.LENGTH_SHORT).show();
			}
		
			break;

		default:
			break;
		}
		
		//选择地点返回
		if(resultCode == 75){
			// The map screen is recognised by result code 75, not by request code, and this check
			// runs after the switch for every request; request 75 itself falls to default.
			if(data != null){
				
				latitude = data.getStringExtra("Latitude");
				longitude = data.getStringExtra("Longitude");
				addressName = data.getStringExtra("addressName");
				spotText.setText(addressName);
				
			}
			Log.i("data90000000", latitude+"*********"+longitude+"**********"+addressName);
		}
		
		// Reached for every request except the empty-tag early return in case 105.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 通过Uri加载对应的图片文件
	 * 
	 * @param uri
	 * @return Bitmap
	 */
	private Bitmap loadBitmap(Uri uri) {
		// Decodes the whole stream at full size; any failure, including a missing file, is printed
		// and gives null.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(this.getContentResolver()
					.openInputStream(uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 保存裁剪之后的图片数据并上传
	 * 
	 * @param picdata
	 */
	private void handleCropData(Intent picdata) {
		// Works only when the crop screen put a bitmap in the "data" extra; otherwise nothing is
		// uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				uploadBitmap(photo);
			}
		}
	}
	
	private void startCrop(Uri uri, int width, int height, int requestCode) {
		// A new cropUri is made on each call, and the 1000 case decodes whatever this latest call
		// produced.
		cropUri = Uri.fromFile(new File(AppConfig.imageDir
				+ "/crop/", MediaUtils.createActivityImageName()));
		// Uses the system crop action with a 1:1 aspect and the given output size, writing a JPEG
		// to cropUri because return-data is false.
		Intent cutIntent = new Intent("com.android.camera.action.CROP");
		cutIntent.setDataAndType(uri, "image/*");
		cutIntent.putExtra("crop", "true");
		cutIntent.putExtra("aspectX", 1);
		cutIntent.putExtra("aspectY", 1);
		cutIntent.putExtra("outputX", width);
		cutIntent.putExtra("outputY", height);
		// 是否保留比例
		cutIntent.putExtra("scale", true);
		cutIntent.putExtra("return-data", false);
		// The crop screen writes into this folder, so it must exist before the intent is sent.
		File fileDirectory = new File(AppConfig.imageDir + "/crop");
		if (!fileDirectory.exists()) {
			fileDirectory.mkdirs();
		}
		cutIntent.putExtra("output", cropUri);
		cutIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		cutIntent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(cutIntent, requestCode);
	}
	
	/**
	 * 显示选择主题对话框
	 */
	private void showThemeDialog(String text) {
		// 加载布局文件
		View inflatedView = getLayoutInflater().inflate(
				R.layout.popupwindow_create_activity_select_theme, null, false);
		// The popup is focusable (the last argument) so the EditText can take keyboard input, and
		// ADJUST_RESIZE keeps the buttons above the keyboard.
		final PopupWindow popWindow = new PopupWindow(inflatedView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// 获取控件
		final EditText themeEditText = (EditText) inflatedView
				.findViewById(R.id.et_theme);
		Button confirmButton = (Button) inflatedView
				.findViewById(R.id.bt_select_confirm);
		Button cancelButton = (Button) inflatedView
				.findViewById(R.id.bt_select_cancel);
		// The placeholder label is not copied into the field, so the first edit starts empty while
		// later edits start from the current theme.
		if(!"请输入活动主题（最少4字）".equals(text)){
			themeEditText.setText(text);
		}
		confirmButton.setOnClickListener(new TopicConfirmClickListener(this, themeEditText, popWindow));
		cancelButton.setOnClickListener(new PopupDismissClickListener(this, popWindow));
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 显示选择照片对话框
	 */
	private void showPhotoPopup() {
		// 加载布局文件
		View inflatedView = getLayoutInflater().inflate(R.layout.popwindow_photo, null, false);
		// The popup is anchored to the attached root view for showAtLocation.
		photoPopup = new PhotoPopup(this, clickListener, "创建活动");
		photoPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 显示选择时间对话框
	 */
	private void showTimePopup() {
		// 加载布局文件
		View inflatedView = getLayoutInflater()
				.inflate(R.layout.popupwindow_create_activity_select_time_, null, false);
		final PopupWindow popWindow = new PopupWindow(inflatedView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		
		// 获取控件
		DatePicker datePicker = (DatePicker) inflatedView.findViewById(R.id.datePicker1);
		TimePicker timePicker =(TimePicker) inflatedView.findViewById(R.id.timePicker1);
		Button confirmButton = (Button) inflatedView
				.findViewById(R.id.bt_select_confirm);
		
		
		// A translucent black background dims the screen behind the picker.
		popWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinte = calendar.get(Calendar.MINUTE);
		// hour and minute start at the current time, so they hold a value before any time change
		// is reported.
		hour = curHour;
		minute = curMinte;

		// Today at 00:00:00 becomes the earliest date, so past days cannot be picked, while
		// earlier hours of today are not blocked by the date picker.
		calendar.set(curYear, curMonth, curDay, 0, 0, 0);
		// 设置最小可选日期
		datePicker.setMinDate(calendar.getTimeInMillis());
		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));

		confirmButton.setOnClickListener(new DateConfirmClickListener(this,
				datePicker, popWindow));

		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 显示选择参与人数对话框
	 */
	private void showPersonCountPopup() {
		// 加载布局文件
		View inflatedView = getLayoutInflater()
				.inflate(R.layout.popupwindow_select_person_count, null, false);
		final PopupWindow popWindow = new PopupWindow(inflatedView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		
		// 获取控件
		personCountWheel = (WheelView) inflatedView
				.findViewById(R.id.wv_select_personcount);
		personCountConfirm = (Button) inflatedView
				.findViewById(R.id.bt_select_confirm);
		
		// Display labels and personCount values are matched by index, and the listener gets both
		// arrays so it can keep them in step.
		final String[] personName = {
				"0~10人",
				"10~20人",
				"20~30人",
				"30~40人",
				"40~50人",
				"50以上"
		};
		
		// Each entry is "min,max" with max "0" meaning no upper limit; PublishActivityThread turns
		// "50,0" into minPerson 50 and an empty maxPerson.
		final String[] personCount= {
				"0,10",
				"10,20",
				"20,30",
				"30,40",
				"40,50",
				"50,0"
		};
		
		personCountWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, personName));
		popWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		// Defaults to the first entry, so confirming without scrolling keeps "0,10" and "0~10人".
		personRange = personCount[0];
		personCountWheel.addScrollingListener(new WheelSelectionListener(this, personName, personCount));
		personCountWheel.setVisibleItems(5);
		personCountValue = personName[0];
		popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		personCountConfirm.setOnClickListener(new ConfirmSelectionClickListener(this, popWindow));
		// Touches on the full-screen content go to a listener that is handed the popup so it can
		// dismiss it.
		inflatedView.setOnTouchListener(new OutsideTouchDismissListener(this, popWindow));

	}



	String theme;
	int hour;
	int minute;
	/**
	 * "01" or "02" as set by the cost images; initData starts it at "02".
	 */
	String costType;
	/**
	 * The "min,max" string chosen on the wheel; it stays null until the person-count popup is
	 * opened.
	 */
	String personRange;
	String personCountValue;
	
	//定位信息latitude纬度 longitude经度
	String latitude;
	String longitude;
	String addressName;
	
	
	ArrayList<String> typeNameList = new ArrayList<String>();
	ArrayList<String> typeCodeList = new ArrayList<String>();
	String[] typeNameArray;
	/**
	 * tagsName, tagsCode and tagsPosition are parallel by index; LoadTagsThread fills them, and
	 * tagsPosition is later replaced by the chooser's result.
	 */
	String[] tagsName;
	String[] tagsCode;
	boolean[] tagsPosition;
	/**
	 * Comma-joined tag codes without a trailing comma, sent as label_id.
	 */
	String tagCode;

	//读取活动标签
	private void loadTags(){
		// Runs on its own thread; the tag arrays stay null until it succeeds.
		new LoadTagsThread(this).start();
	}
	
	
	/**
	 * createResult is written by PublishActivityThread and read by the handler for UPDATE_CONTENT;
	 * tagsResult is written by LoadTagsThread.
	 */
	protected JSONObject createResult;
	protected JSONObject pendingResult;
	/** Server time (rspTime) of the type-list answer; the start time must be later. */
	String tagLabel;
	
	private void startTypeLoading(){
		new ActivityTypeLoader(this).start();
	}
	
	//发送Handler消息
	protected void sendMessage(int what) {
		// Can be called from any thread, since the handler delivers on the UI thread; msg.obj is
		// left null.
		Message message = new Message();
		message.what = what;
		messageHandler.sendMessage(message);
	}
	
	protected String typeCode;
	protected JSONObject tagsResult;
	
	
	
	/**
	 * Set only from the crop output in cases 1000 and 1001, and handed to uploadBitmap when
	 * publish passes validation.
	 */
	private Bitmap photoBitmap;
	
	public void uploadBitmap(Bitmap photo) {
		// Compresses at JPEG quality 100 into a new file on the calling thread, then uploads that
		// file on PhotoUploader's thread.
		File targetFile = new File(AppConfig.imageDir + "/"
				+ MediaUtils.createActivityImageName());
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(targetFile));
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			PhotoUploader uploader = new PhotoUploader(this, targetFile);
			uploader.start();
		} catch (IOException e) {
			// A failed write reports the failure and restores the publish button, because no
			// upload thread will start.
			e.printStackTrace();
			sendMessage(RETURN_FAILE_NO_PICS);
			publishButton.setText("发布");
			publishButton.setClickable(true);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Index last chosen in the type chooser, 0 until one returns.
	 */
	private int selectedType = 0;
	@Override
	protected void onViewClick(View v) {
		
		switch (v.getId()) {
		case R.id.ib_create_activty_return:
			finish();
			
			break;
		case R.id.bt_publish:
			// Each row is checked by comparing its label with its placeholder, in order, and the
			// first row still showing its placeholder stops publishing with a toast; the
			// description must only differ from an empty string, so spaces pass.
			if("请选择活动图片".equals(picsText.getText().toString()) ){
				Toast.makeText(context, "请选择活动图片", Toast.LENGTH_SHORT).show();
			}else if("请输入活动主题（最少4字）".equals(themeText.getText().toString()) ){
				Toast.makeText(context, "请选择活动主题", Toast.LENGTH_SHORT).show();
			}else if("请选择活动开始时间".equals(timeText.getText().toString())){
				Toast.makeText(context, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
			}else if("请选择活动地点".equals(spotText.getText().toString())){
				Toast.makeText(context, "请选择活动地点", Toast.LENGTH_SHORT).show();
			}else if("活动大约参与人数（建议不超过50人）".equals(personCountText.getText().toString())){
				Toast.makeText(context, "请选择活动参与人数", Toast.LENGTH_SHORT).show();
			}else if("请选择活动类型".equals(typeText.getText().toString())){
				Toast.makeText(context, "请选择活动类型", Toast.LENGTH_SHORT).show();
			}else if("请添加活动标签".equals(tagsText.getText().toString())){
				Toast.makeText(context, "请选择活动标签", Toast.LENGTH_SHORT).show();
			}else if("".equals(contentDetail.getText().toString())){
				Toast.makeText(context, "请输入活动描述详情", Toast.LENGTH_SHORT).show();
			}
			else{
				// Publishing is two steps: the image uploads here, and the upload-success message
				// starts publishActivity. The button stays disabled until UPDATE_CONTENT or a
				// failed image write re-enables it, or the screen finishes.
				publishButton.setText("创建中");
				publishButton.setClickable(false);
				uploadBitmap(photoBitmap);
			}
			break;
		case R.id.rl_pics:
			showPhotoPopup();
			break;
		case R.id.rl_theme:
			showThemeDialog(themeText.getText().toString());
			break;
		case R.id.rl_time:
			showTimePopup();
			break;
		case R.id.rl_spot:
			Intent intent = new Intent(this, SelectMapPointActivity.class);
			intent.putExtra("isFrom", "shit");
			// Request 75; the map screen's answer is picked up in onActivityResult by its result
			// code 75.
			startActivityForResult(intent, 75);
			break;
		case R.id.rl_person_count:
			showPersonCountPopup();
			break;
		case R.id.iv_free:
			// "02" goes with the free image and "01" with the AA image.
			costType = "02";
			aaCostImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cost_left_false));
			freeCostImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cost_right_true));
			break;
		case R.id.iv_aa:
			costType = "01";
			aaCostImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cost_left_true));
			freeCostImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cost_right_false));
			break;
		case R.id.rl_type:
			// The chooser gets the name array and the code list; either may still be empty or null
			// if type loading has not finished.
			Intent intentType = new Intent(this, ActivityTypeChooseActivity.class);
			intentType.putExtra("dataActTypesName", typeNameArray);
			intentType.putExtra("dataActTypesCode", typeCodeList);
			intentType.putExtra("selection", selectedType);
			startActivityForResult(intentType, 104);
			break;
		case R.id.rl_tags:
			Intent intentTag = new Intent(this, ActivityTagChooseActivity.class);
			// These arrays are null until LoadTagsThread succeeds.
			intentTag.putExtra("tagsName",tagsName);
			intentTag.putExtra("tagsCode",tagsCode);
			intentTag.putExtra("tagsPosition", tagsPosition);
			startActivityForResult(intentTag, 105);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发布活动
	 */
	public void publishActivity() {
		// Runs from the RETURN_SUCCESS message; the thread reads the current field and view values
		// when it starts.
		PublishActivityThread thread = new PublishActivityThread(CreateActivityActivity.this);
		thread.start();
	}
	
	@Override
	protected void initViews() {
		UserPrefs loadfile = new UserPrefs();
		// User info is loaded and its account only logged; the map is not used further here.
		HashMap<String, Object> map = loadfile.loadUserInfo(CreateActivityActivity.this);
		Log.i("mimimimimimi",map.get("account")+"");
		rootView = findViewById(R.id.rl_create_activty);
		returnButton = (ImageButton) findViewById(R.id.ib_create_activty_return);
		picsLayout = (RelativeLayout) findViewById(R.id.rl_pics);
		themeLayout = (RelativeLayout) findViewById(R.id.rl_theme);
		typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
		spotLayout = (RelativeLayout) findViewById(R.id.rl_spot);
		personCountLayout = (RelativeLayout) findViewById(R.id.rl_person_count);
		tagsLayout = (RelativeLayout) findViewById(R.id.rl_tags);
		aaCostImage = (ImageView) findViewById(R.id.iv_aa);
		freeCostImage = (ImageView) findViewById(R.id.iv_free);
		contentDetail = (EditText)findViewById(R.id.et_activty_content_detail);
		publishButton = (Button) findViewById(R.id.bt_publish);
		themeText = (TextView) findViewById(R.id.tv_theme);
		typeText = (TextView) findViewById(R.id.tv_type);
		timeText = (TextView) findViewById(R.id.tv_time);
		spotText = (TextView) findViewById(R.id.tv_spot);
		personCountText = (TextView) findViewById(R.id.tv_person_count);
		tagsText = (TextView) findViewById(R.id.tv_tags);
		picsText = (TextView) findViewById(R.id.tv_pics);
	}

	@Override
	protected void bindListeners() {
		// The activity is the listener for every row, both cost images and both buttons, and
		// onViewClick switches on these same ids.
		returnButton.setOnClickListener(this);
		picsLayout.setOnClickListener(this);
		themeLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		spotLayout.setOnClickListener(this);
		personCountLayout.setOnClickListener(this);
		tagsLayout.setOnClickListener(this);
		aaCostImage.setOnClickListener(this);
		freeCostImage.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Cost type starts as free ("02"), and types and tags load at the same time on two
		// separate threads.
		costType = "02";
		startTypeLoading();
		loadTags();
		contentDetail.clearFocus();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_create_activity);
		// ADJUST_PAN shifts the window up when the keyboard opens instead of resizing the layout.
		getWindow().setSoftInputMode( 
				  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
	}
}
