/*
 * Third profile step, where the user picks hobbies from a grid. initData requests the hobby list,
 * and code 147 turns its data.entity array into CoachItem rows for LoveGridAdapter. Next joins the
 * values in selectedLoves into a comma-separated string and sends it through HobbyUpdater. Codes
 * 114, 115 and 148 all continue to the name-and-head screen with the "type" extra. Back and return
 * go to the age screen.
 */
package com.alnotec.view.loginandregist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.LoveGridAdapter;
import com.alnotec.util.ValidateUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.DisplayOptions;
import com.alnotec.member.HobbyUpdater;
import com.alnotec.model.CoachItem;
import com.alnotec.f.sync.RegisterHobbyLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisteredLoveActivity extends BaseActivity {
	private ImageButton returnButton;
	private Button nextButton;
	private GridView loveGrid;
	private HobbyUpdater loveService = new HobbyUpdater();
	private String type;
	List<CoachItem> loves = new ArrayList<CoachItem>();
	private LoveGridAdapter adapter;
	private LoveHandler handler = new LoveHandler();
	/**
	 * Maps an integer key to the value that is sent. This class only reads it, and the next button
	 * needs at least one entry.
	 */
	Map<Integer, String> selectedLoves = new HashMap<Integer, String>();
	DisplayImageOptions background = DisplayOptions
			.buildDisplayOptions(R.drawable.bg_regist_love);

	@SuppressLint("HandlerLeak")
	class LoveHandler extends Handler {
		public void handleMessage(Message msg) {
			try {
				JSONObject json = (JSONObject) msg.obj;
				switch (msg.what) {
				case 115:

					Intent loveintent = new Intent(context,
							RegisteredNameAndHeadActivity.class);
					loveintent.putExtra("type", type);
					startActivity(loveintent);
					RegisteredLoveActivity.this.finish();
					break;
				// Each array element becomes one CoachItem. Fields whose keys are missing stay
				// unset instead of failing.
				case 147:
					if (json != null) {
						JSONArray entity = null;
						JSONObject data = ValidateUtils.hasJsonKey(json, "data") ? (JSONObject) json
								.get("data") : null;
						if (ValidateUtils.hasJsonKey(data, "entity")) {
							entity = (JSONArray) data.get("entity");
						}
						// Items are appended to loves without clearing, and a fresh adapter is
						// built over the whole list after the loop.
						for (int i = 0; i < entity.length(); i++) {
							JSONObject jsonObject = (JSONObject) entity.get(i);
							CoachItem item = new CoachItem();
							if (ValidateUtils.hasJsonKey(jsonObject, "id")) {
								item.setId(jsonObject.getString("id"));
							}

							if (ValidateUtils.hasJsonKey(jsonObject,
									"hobbyName")) {
								item.setHobbyName(jsonObject.getString("hobbyName"));
							}
							if (ValidateUtils.hasJsonKey(jsonObject,
									"colorless")) {
								item.setColorless(jsonObject.getString("colorless"));
							}
							if (ValidateUtils.hasJsonKey(jsonObject,
									"colorful")) {
								item.setColorful(jsonObject.getString("colorful"));
							}
							loves.add(item);
						}
						adapter = new LoveGridAdapter(
								RegisteredLoveActivity.this, loves);
						loveGrid.setAdapter(adapter);
					}
					break;
				// Shows the server's result message when one is present, then navigates anyway.
				case 148:
					if (json != null) {
						ResultCodeHandler.showResultMessage(json, RegisteredLoveActivity.this);
					}
					Intent intent = new Intent(context,
							RegisteredNameAndHeadActivity.class);
					intent.putExtra("type", type);
					startActivity(intent);
					RegisteredLoveActivity.this.finish();
					break;

				case 114:
					Intent errorIntent = new Intent(context,
							RegisteredNameAndHeadActivity.class);
					errorIntent.putExtra("type", type);
					startActivity(errorIntent);
					RegisteredLoveActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_regist_love_return:
			Intent intent = new Intent(this, RegisteredAgeActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			RegisteredLoveActivity.this.finish();
			break;
		case R.id.bt_regist_love_next:
			// Values are joined with commas, so {3:"a", 7:"b"} becomes "a,b". HashMap iteration
			// order is unspecified, so the joined order need not follow tap order.
			if (selectedLoves.size() != 0) {
				StringBuffer str = new StringBuffer();
				int i = 0;
				for (Integer key : selectedLoves.keySet()) {
					String value = selectedLoves.get(key);
					// The first value goes in without a leading comma, which keeps the string free
					// of a leading separator.
					if (i == 0) {
						str.append(value);
					} else
						str.append("," + value);
					i++;
				}
				loveService.updateHobby(this, handler, str.toString());
			} else {
				Toast.makeText(context, "请选择爱好!", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_regist_love_return);
		loveGrid = (GridView) findViewById(R.id.gv_regist_love);
		nextButton = (Button) findViewById(R.id.bt_regist_love_next);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The listener receives this activity, which gives it access to the activity's fields.
		loveGrid.setOnItemClickListener(new RegisteredLoveItemClickListener(
				this));
	}

	@Override
	protected void initData() {
		// The hobby request starts before type is read from the intent. The handler reads type
		// only when navigating, after a response arrives.
		RegisterHobbyLoader userLoader = new RegisterHobbyLoader();
		userLoader.fetchRegisterHobbys(this, handler);
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_regist_love);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Back returns to the age screen with the type extra, like the return button.
			Intent intent = new Intent(this, RegisteredAgeActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			RegisteredLoveActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
