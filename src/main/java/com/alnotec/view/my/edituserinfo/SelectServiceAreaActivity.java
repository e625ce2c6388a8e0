/*
 * Loads the areas of the current city, shows each with its chosen state in a grid, and saves the
 * chosen ids. initData asks for the areas. AreaHandler builds areaList from the answer, marks the
 * areas found in the AreaTypesService extra as chosen and counts them in selectedCount. The grid's
 * clicks go to ServiceAreaClickListener. Save joins the chosen ids and sends them, and the same
 * handler closes the screen when the server accepts them.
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
import com.alnotec.adapter.CitySelectAdapter;
import com.alnotec.coach.CoachReserveApi;
import com.alnotec.f.sync.MessageSender;
import com.alnotec.model.Article;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 约动 活动区域：在当前城市的区域里最多选 4 个并保存。
 *
 * Extra AreaTypesService = the areas chosen so far (Article: title name, description id). Each
 * area of areaList carries its state in author: "1" chosen, "0" not.
 */
public class SelectServiceAreaActivity extends BaseActivity {
	private ImageButton returnButton;
	private TextView titleText;
	private TextView saveText;
	private GridView areaGrid;
	private List<Article> serviceAreas;
	private ProgressDialog progressDialog;
	/**
	 * One handler takes both the area list and the save answer, and msg.what tells them apart.
	 */
	private AreaHandler handler = new AreaHandler();
	List<Article> areaList = new ArrayList<Article>();
	int selectedCount;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_select_service_area);
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_service_area_return);
		titleText = (TextView) findViewById(R.id.tv_service_area_title);
		saveText = (TextView) findViewById(R.id.tv_service_area_save);
		areaGrid = (GridView) findViewById(R.id.gv_service_area);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		saveText.setOnClickListener(this);
		areaGrid.setOnItemClickListener(new ServiceAreaClickListener(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// Null when the extra is missing; the matching loop in case 25 allows for that.
		serviceAreas = (List<Article>) getIntent().getSerializableExtra("AreaTypesService");
		if (getIntent().getStringExtra("title") != null) {
			titleText.setText(getIntent().getStringExtra("title"));
		}
		// Drops the city suffix: "北京市" gives "北京", and a city name without 市 passes whole.
		new MessageSender().loadMessages(this, handler, AppConfig.city.split("市")[0]);
	}

	/**
	 * Positions index areaList, which is the list the grid's adapter shows, so grid positions and
	 * list positions match.
	 */
	void setAreaState(int position, String state) {
		areaList.get(position).setAuthor(state);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_service_area_return:
			finish();
			break;
		case R.id.tv_service_area_save:
			StringBuffer ids = new StringBuffer();
			for (Article area : areaList) {
				// Every area from case 25 has author "0" or "1", so this check never meets null.
				if (area.getAuthor().equals("1")) {
					// Commas go only between ids: chosen areas with ids 3 and 7 give "3,7".
					if (ids.length() > 0) {
						ids.append(",");
					}
					ids.append(area.getDescription());
				}
			}
			// The 194 or 195 answer dismisses it; it is cancelable, so the user may close it
			// first.
			progressDialog = ProgressDialog.show(this, "请稍后...", "正在提交...");
			progressDialog.setCancelable(true);
			new CoachReserveApi().updateCoachCourse(this, handler, ids.toString(), null, null);
			break;
		}
	}

	/** 25 areas loaded, 151/11 failed; 194/195 areas saved or not. */
	@SuppressLint("HandlerLeak")
	class AreaHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			try {
				switch (msg.what) {
				case 25:
					JSONArray entity = json.getJSONObject("data").getJSONArray("entity");
					for (int i = 0; i < entity.length(); i++) {
						JSONObject object = entity.getJSONObject(i);
						Article area = new Article();
						area.setDescription(object.getString("id"));
						area.setTitle(object.getString("name"));
						area.setAuthor("0");
						// Areas match by id only; the null check lets the screen work without the
						// extra, leaving every area at "0".
						for (int j = 0; serviceAreas != null && j < serviceAreas.size(); j++) {
							if (area.getDescription().equals(serviceAreas.get(j).getDescription())) {
								area.setAuthor("1");
								selectedCount++;
							}
						}
						areaList.add(area);
					}
					// The adapter is set only after the whole list is built, so the grid shows
					// every area at once.
					areaGrid.setAdapter(new CitySelectAdapter(SelectServiceAreaActivity.this, areaList));
					break;
				case 11:
				case 151:
					if (json != null) {
						ResultCodeHandler.showResultMessage(json, SelectServiceAreaActivity.this);
					} else {
						Toast.makeText(SelectServiceAreaActivity.this, "区域获取失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 194:
					progressDialog.dismiss();
					Toast.makeText(SelectServiceAreaActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 195:
					progressDialog.dismiss();
					if (json != null) {
						ResultCodeHandler.showResultMessage(json, SelectServiceAreaActivity.this);
					} else {
						Toast.makeText(SelectServiceAreaActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				// An answer without data.entity in case 25 ends here before the adapter is set, so
				// the grid stays empty.
				e.printStackTrace();
			}
		}
	}
}
