/*
 * Lets the user send one picked photo. initData sizes the preview to the screen, decodes the image
 * at the intent's imgUrl path with downsampling and shows it. Pressing send opens a progress
 * dialog and starts PhotoUploadThread with the bitmap. SendResultHandler expects responseJson to
 * be filled before message 17 and reads errorJson on message 18. On success it returns
 * shortPhotoPath and photoPath to the caller with RESULT_OK and finishes; otherwise it shows an
 * error. The dialog is dismissed for every message.
 */
package com.alnotec.view.socialbusiness;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class SendDynamicActivity extends BaseActivity {
	
	/** 允许的最大宽度 **/
	private int targetWidth;
	private ProgressDialog progressDialog;
	/**
	 * Reply text that case 17 parses; it must be set before message 17 is posted.
	 */
	String responseJson;
	/**
	 * Error body shown for message 18; when it is null, a generic failure toast appears instead.
	 */
	JSONObject errorJson;
	/** 关闭 **/
	private Button closeButton;
	/** 发送 **/
	private Button confirmButton;
	/** 图片容器 **/
	private LinearLayout photoContainer;
	EditText textInput;
	/** 图片显示 **/
	private ImageView imageView;
	/** 选择好的Bitmap的资料. */
	private Bitmap selectedBitmap;

	private SendResultHandler handler = new SendResultHandler();

	ServerRequester apiClient = new ServerRequester();

	/***
	 * 载入图像
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap loadBitmap(Uri url) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		try {
			options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into options.outHeight, without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url.getPath(), options);
			options.inJustDecodeBounds = false;
			// 按图片高度与容器宽度的比例采样
			int sampleSize = (int) (options.outHeight / (float) targetWidth);
			// Images shorter than targetWidth give 0, which is clamped to 1 for a full-size
			// decode.
			options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
			bitmap = BitmapFactory.decodeFile(url.getPath(), options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when the file cannot be decoded or an exception is caught.
		return bitmap;

	}

	/**
	 * 上传Bitmap
	 * 
	 * @param bitmap
	 */
	private void uploadBitmap(Bitmap bitmap) {
		// The dialog must exist before the thread starts, because the handler dismisses it for
		// every message.
		progressDialog = ProgressDialog.show(this, "请等待...", "正在发送...");
		new PhotoUploadThread(this, bitmap).start();
	}

	/**
	 * 调整图片大小，让图片在页面刚好只能显示一张的大小
	 * 
	 */
	private void adjustImageSize() {
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
		// The screen width is divided by 1.15. On a screen 1080 pixels wide, the container becomes
		// 939 pixels wide and the image 939 pixels tall.
		double percentWidth = 1.15;
		android.view.ViewGroup.LayoutParams para;
		// 调整父视图宽度
		para = photoContainer.getLayoutParams();
		para.width = (int) (dm.widthPixels / percentWidth);
		// Recorded for the sample-size calculation in loadBitmap.
		targetWidth = para.width;
		photoContainer.setLayoutParams(para);
		// 调整图片高度
		para = imageView.getLayoutParams();
		para.height = (int) (dm.widthPixels / percentWidth);
		imageView.setLayoutParams(para);
	}

	/**
	 * Posts a bare result code to SendResultHandler. Handler.sendMessage may be called from
	 * another thread, so the upload thread can report through this method.
	 */
	protected void sendResult(int code) {
		Message msg = new Message();
		msg.what = code;
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	class SendResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 17:
					// Hides the soft keyboard if a view still has focus.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View v = getCurrentFocus();
					if (v != null) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					Intent intent = new Intent();
					// responseJson must contain shortPhotoPath and photoPath. A missing key or
					// null text throws into the catch, which shows the failure toast and leaves
					// the screen open.
					JSONObject response = new JSONObject(responseJson);
					intent.putExtra("shortPhotoPath",
							response.getString("shortPhotoPath"));
					intent.putExtra("photoPath",
							response.getString("photoPath"));
					Toast.makeText(SendDynamicActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					// The caller receives both paths with RESULT_OK in its activity result.
					setResult(RESULT_OK, intent);
					finish();
					break;
				case 18:
					if (errorJson != null) {
						ResultCodeHandler.showResultMessage(errorJson,
								SendDynamicActivity.this);
					} else {
						Toast.makeText(SendDynamicActivity.this, "发送失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SendDynamicActivity.this, "发送失败!",
						Toast.LENGTH_SHORT).show();
			} finally {
				// Runs for every message, including unknown codes, so uploadBitmap must have
				// created progressDialog first.
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_dynamic_close:
			finish();
			break;
		case R.id.bt_send_dynamic_confirm:
			uploadBitmap(selectedBitmap);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		closeButton = (Button) findViewById(R.id.bt_send_dynamic_close);
		confirmButton = (Button) findViewById(R.id.bt_send_dynamic_confirm);
		photoContainer = (LinearLayout) findViewById(R.id.linear_send_dynamic);
		textInput = (EditText) findViewById(R.id.et_send_dynamic_text);
		imageView = (ImageView) findViewById(R.id.iv_send_dynamic_img);

	}

	@Override
	protected void bindListeners() {
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Must run before loadBitmap, because it sets the targetWidth that loadBitmap divides by.
		adjustImageSize();
		Intent intent = getIntent();
		// The imgUrl extra must be present; its path is decoded as a local file.
		Uri url = Uri.parse(intent.getStringExtra("imgUrl"));
		selectedBitmap = loadBitmap(url);
		Log.i("url", url.getPath());
		imageView.setImageBitmap(selectedBitmap);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_send_dynamic);
	}

}
