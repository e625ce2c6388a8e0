/*
 * Lets the user choose hobbies or good-at sports from a grid and save them. initData reads the
 * extras and asks for the full hobby list. HobbyHandler builds the grid from that list and
 * pre-selects entries whose names match the current ones. Save joins the chosen ids and sends them
 * to one of two update calls, chosen by type. The handler closes the screen on success.
 */
package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.adapter.LoveGridAdapter;
import com.alnotec.coach.CoachReserveApi;
import com.alnotec.f.sync.RegisterHobbyLoader;
import com.alnotec.member.HobbyUpdater;
import com.alnotec.model.CoachItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人资料 爱好 / 约动 擅长运动
 *
 * Extras: text = current hobbies as a JSON array of {id, hobbyName}, type "userinfo" (member
 * hobbies) or "yuedong" (the coach's good-at sports), selectNum = the most that can be chosen,
 * title. The choices come from the registration hobby list.
 */
public class HobbyActivity extends BaseActivity {
	private ImageButton returnButton;
	private TextView titleText;
	private TextView saveText;
	private GridView hobbyGrid;
	private String type;
	/**
	 * Holds names, not ids, of the hobbies passed in; the entries of the list reply are matched
	 * against them by name.
	 */
	private Set<String> currentNames = new HashSet<String>();
	private ProgressDialog progressDialog;
	private HobbyHandler handler = new HobbyHandler();
	int maxSelectCount;
	List<CoachItem> hobbyList = new ArrayList<CoachItem>();
	/** Keyed by list position; the value is the hobby id sent to the server. */
	Map<Integer, String> selectedHobbies = new HashMap<Integer, String>();
	DisplayImageOptions imageOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.bg_regist_love);

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_hobby);
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_hobby_return);
		titleText = (TextView) findViewById(R.id.tv_hobby_title);
		saveText = (TextView) findViewById(R.id.tv_hobby_save);
		hobbyGrid = (GridView) findViewById(R.id.gv_hobby);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		saveText.setOnClickListener(this);
		hobbyGrid.setOnItemClickListener(new HobbyItemClickListener(this));
	}

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("type");
		// selectNum must be a decimal string; a missing or non-numeric extra makes parseInt throw
		// here, before any data loads.
		maxSelectCount = Integer.parseInt(getIntent().getStringExtra("selectNum"));
		if (getIntent().getStringExtra("title") != null) {
			titleText.setText(getIntent().getStringExtra("title"));
		}
		try {
			// A missing or malformed text extra lands in the empty catch, leaving currentNames
			// empty so nothing starts selected; e.g. [{"id":"3","hobbyName":"Swim"}] adds only
			// Swim.
			JSONArray current = new JSONArray(getIntent().getStringExtra("text"));
			for (int i = 0; i < current.length(); i++) {
				currentNames.add(current.getJSONObject(i).optString("hobbyName"));
			}
		} catch (Exception e) {
			// 没有当前爱好
		}
		// The list reply arrives on handler as 147 or 148, and the grid has no adapter until then.
		new RegisterHobbyLoader().fetchRegisterHobbys(this, handler);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_hobby_return:
			finish();
			break;
		case R.id.tv_hobby_save:
			// Ids are joined with commas in the HashMap's iteration order, e.g. ids 3 and 9 give
			// "3,9" or "9,3"; with nothing chosen, an empty string is sent.
			StringBuffer ids = new StringBuffer();
			for (String id : selectedHobbies.values()) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(id);
			}
			progressDialog = ProgressDialog.show(this, "请稍后...", "正在提交...");
			progressDialog.setCancelable(true);
			// Any type other than yuedong, including a null one, goes to the member hobby update.
			if ("yuedong".equals(type)) {
				new CoachReserveApi().updateCoachCourse(this, handler, null, ids.toString(), null);
			} else {
				new HobbyUpdater().updateHobby(this, handler, ids.toString());
			}
			break;
		}
	}

	/** 147/148 hobby list; 114/115 member hobbies saved; 194/195 good-at sports saved. */
	@SuppressLint("HandlerLeak")
	class HobbyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			try {
				switch (msg.what) {
				case 147:
					// A reply without data.entity throws and is swallowed by the catch below,
					// leaving the grid without an adapter.
					JSONArray entity = json.getJSONObject("data").getJSONArray("entity");
					for (int i = 0; i < entity.length(); i++) {
						JSONObject object = entity.getJSONObject(i);
						CoachItem item = new CoachItem();
						item.setId(object.getString("id"));
						item.setHobbyName(object.getString("hobbyName"));
						// colorless and colorful are optional in each entry and are set only when
						// the key is present.
						if (ValidateUtils.hasJsonKey(object, "colorless")) {
							item.setColorless(object.getString("colorless"));
						}
						if (ValidateUtils.hasJsonKey(object, "colorful")) {
							item.setColorful(object.getString("colorful"));
						}
						// The key is hobbyList.size() before the add, which is this item's
						// position; e.g. the third item gets key 2.
						if (currentNames.contains(item.getName())) {
							item.selected = true;
							selectedHobbies.put(hobbyList.size(), item.getId());
						}
						hobbyList.add(item);
					}
					hobbyGrid.setAdapter(new LoveGridAdapter(HobbyActivity.this, hobbyList));
					break;
				case 148:
					if (json != null) {
						ResultCodeHandler.showResultMessage(json, HobbyActivity.this);
					} else {
						Toast.makeText(HobbyActivity.this, "爱好获取失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				// Both update paths share the success and failure cases; progressDialog is set
				// here because save showed it before either request was sent.
				case 114:
				case 194:
					progressDialog.dismiss();
					Toast.makeText(HobbyActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 115:
				case 195:
					progressDialog.dismiss();
					if (json != null) {
						ResultCodeHandler.showResultMessage(json, HobbyActivity.this);
					} else {
						Toast.makeText(HobbyActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
