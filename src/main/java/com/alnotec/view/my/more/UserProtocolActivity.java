/*
 * Shows the user agreement, read from the asset user.txt as UTF-8 text, with a back button that
 * closes the screen.
 */
package com.alnotec.view.my.more;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.FastClickGuard;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class UserProtocolActivity extends BaseActivity {
	private ImageButton returnButton;
	private TextView protocolText;

	@Override
	protected void onViewClick(View view) {
		if (FastClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.bt_user_protocol_return:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.bt_user_protocol_return);
		protocolText = (TextView) findViewById(R.id.tv_user_protocol);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 读取用户协议
		String Result = "";
		InputStream in = null;
		// Opens the asset, sizes the buffer from available() and fills it with one read call
		// before decoding it as UTF-8.
		try {
			in = getResources().getAssets().open("user.txt");
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			Result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			// If opening or reading fails, the exception is printed and Result stays empty, so the
			// page shows blank text instead of crashing.
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not reading succeeded; a failure while
			// closing is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		protocolText.setText(Result);

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_user_protocol);

	}

}
