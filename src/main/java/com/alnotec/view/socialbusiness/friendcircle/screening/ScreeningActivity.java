/*
 * Shows a grid of filter values, either activity types or age ranges depending on the "type"
 * extra, and returns the user's choice. initData starts the load through ActivityRequester, and
 * ScreeningHandler turns the reply into VisibleItem rows. Case 10 matches rows against ageArray
 * and sorts them; case 17 matches against activityArray. Values already in the "array" extra
 * preselect matching rows into selectedItems, keyed by title. ScreeningItemClickListener and the
 * all button edit that same map, and the confirm button joins it into result 101 or 102.
 */
package com.alnotec.view.socialbusiness.friendcircle.screening;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.ScreeningTypeAdapter;
import com.alnotec.loader.detail.activity.ActivityRequester;
import com.alnotec.model.VisibleItem;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选
 */
public class ScreeningActivity extends BaseActivity {

	private TextView titleView;// 标题
	private ImageButton returnButton;// 返回
	/**
	 * Package-visible so ScreeningItemClickListener can recolor it when the selection becomes
	 * empty or non-empty.
	 */
	Button allButton;// 全部/不限
	private Button determineButton;// 确定
	private GridView gridView;// 列表视图
	private String type;// 筛选类型
	/**
	 * Comma-separated titles handed in through the "array" extra; rows whose title equals one of
	 * them start selected.
	 */
	private String activityArray; // 筛选类型查询的数组
	private String ageArray;// 年龄段查询的数组
	private ScreeningHandler handler = new ScreeningHandler();
	/**
	 * True while no specific value is chosen. The confirm button returns "00" in that state
	 * instead of joined values.
	 */
	Boolean allSelected = true;
	/**
	 * Keyed by the string form of an item's title, so a value can be present at most once.
	 * ScreeningItemClickListener adds and removes entries here too.
	 */
	Map<String, VisibleItem> selectedItems = new HashMap<String, VisibleItem>();
	/**
	 * Rows shown in the grid, in display order; the click listener reads summaries from it by
	 * position.
	 */
	List<VisibleItem> items = new ArrayList<VisibleItem>();
	private ScreeningTypeAdapter adapter;

	/**
	 * 处理筛选数据请求结果
	 * 
	 */
	@SuppressLint("HandlerLeak")
	class ScreeningHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj is cast before the switch, so a non-JSON payload throws and is only
				// logged by the catch below.
				JSONObject resultJson = (JSONObject) msg.obj;
				switch (msg.what) {
				case 10:
					if (resultJson != null) {
						if (resultJson != null) {
							JSONObject dataJsonObj = null;
							if (ValidateUtils.hasJsonKey(resultJson, "data")) {
								dataJsonObj = resultJson
										.getJSONObject("data");
							}
							JSONArray entityArray = null;
							if (ValidateUtils.hasJsonKey(dataJsonObj, "entity")) {
								entityArray = dataJsonObj
										.getJSONArray("entity");
							}
							if (entityArray != null) {
								for (int i = 0; i < entityArray.length(); i++) {
									// Each entity element is itself an array: index 0 becomes the
									// title, which is matched against the preselection string, and
									// index 1 becomes the summary.
									JSONArray jsonArray = (JSONArray) entityArray
											.get(i);
									VisibleItem item = new VisibleItem();
									item.setTitle(jsonArray.getString(0));
									item.setSummary(jsonArray.getString(1));
									// 对传过来的ageArray进行数据处理
									if (ValidateUtils
											.areAllNotEmpty(new String[] { ageArray })) {
										// For ageArray "2,5" and a row titled "5", j=0 fails and
										// sets visible false, then j=1 matches, sets it true,
										// records the item and breaks, so the true flag is not
										// overwritten.
										String array[] = ageArray.split(",");
										for (int j = 0; j < array.length; j++) {
											if (jsonArray.getString(0).equals(
													array[j])) {
												item.setVisible(true);
												selectedItems.put(""
														+ item.getTitle(), item);
												// Any preselected match leaves the all state and
												// greys the all button.
												allSelected = false;
												allButton
														.setBackgroundColor(Color
																.parseColor("#D8D8D8"));
												break;
											} else {
												item.setVisible(false);
											}
										}
									} else {
										item.setVisible(false);
									}
									items.add(item);
								}
							}
							// 根据name的升序进行排序
							Collections.sort(items,
									new ScreeningNameComparator(this));
							// Rows were just sorted by summary with ScreeningNameComparator. The
							// adapter is only created for a non-empty list, so it stays null on an
							// empty reply; the all button checks for that.
							if (items.size() != 0) {
								adapter = new ScreeningTypeAdapter(
										ScreeningActivity.this, items);
								gridView.setAdapter(adapter);
							}
						}
					}
					break;
				// Same parsing as the age case, but matched against activityArray and not sorted,
				// so types keep the order of the reply.
				case 17:// 数据后台返回
					if (resultJson != null) {
						JSONObject dataJsonObj = null;

						if (ValidateUtils.hasJsonKey(resultJson, "data")) {
							dataJsonObj = resultJson.getJSONObject("data");
						}
						JSONArray entityArray = null;
						if (ValidateUtils.hasJsonKey(dataJsonObj, "entity")) {
							entityArray = dataJsonObj.getJSONArray("entity");
						}
						if (entityArray != null) {
							for (int i = 0; i < entityArray.length(); i++) {
								JSONArray jsonArray = (JSONArray) entityArray
										.get(i);
								VisibleItem item = new VisibleItem();
								item.setTitle(jsonArray.getString(0));
								item.setSummary(jsonArray.getString(1));
								// 对传过来的activityArray进行数据处理
								if (ValidateUtils
										.areAllNotEmpty(new String[] { activityArray })) {
									String array[] = activityArray.split(",");
									for (int j = 0; j < array.length; j++) {
										if (jsonArray.getString(0).equals(
												array[j])) {
											item.setVisible(true);
											selectedItems.put(""
													+ item.getTitle(), item);
											allSelected = false;
											allButton
													.setBackgroundColor(Color
															.parseColor("#D8D8D8"));
											break;
										} else {
											item.setVisible(false);
										}
									}
								} else {
									item.setVisible(false);
								}
								items.add(item);
							}
						}
						// 避免数据为空时，按钮点击无响应时
						if (items.size() != 0) {
							adapter = new ScreeningTypeAdapter(
									ScreeningActivity.this, items);
							gridView.setAdapter(adapter);
						}
					}
					break;
				// With a reply, ResultCodeHandler shows the server's message; without one, a fixed
				// short toast is shown.
				case 11:
					if (resultJson != null) {
						ResultCodeHandler.showResultMessage(resultJson,
								ScreeningActivity.this);
					} else {

						Toast.makeText(ScreeningActivity.this, "年龄段获取失败!", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 18:

					if (resultJson != null) {
						ResultCodeHandler.showResultMessage(resultJson,
								ScreeningActivity.this);
					} else {

						Toast.makeText(ScreeningActivity.this, "筛选信息失败!", Toast.LENGTH_SHORT)
								.show();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onViewClick(View clickView) {
		// Counts entries already appended so that only the first one is written without a leading
		// comma.
		int i = 0;
		switch (clickView.getId()) {
		case R.id.ib_select_screening_return:
			// 点击返回，回到上一个页面
			finish();
			break;

		case R.id.bt_screening_determine:// 点击确定按钮

			Intent data = new Intent();
			if (!allSelected) {
				StringBuffer array = new StringBuffer();// 定义一个聚合类型对象用来给array赋值
				StringBuffer name = new StringBuffer();
				// HashMap iteration order is unspecified, so the joined order can differ from the
				// grid order. titles and summaries stay aligned because both come from the same
				// entry; titles "3" and "7" may give "3,7" or "7,3".
				for (String key : selectedItems.keySet()) {
					if (i == 0) {
						VisibleItem selectedItem = selectedItems.get(key);
						array.append(selectedItem.getTitle());
						name.append(selectedItem.getSummary());
					} else {
						VisibleItem selectedItem = selectedItems.get(key);
						array.append("," + selectedItem.getTitle());
						name.append("," + selectedItem.getSummary());
					}
					i++;
				}
				data.putExtra("array", array.toString());
				data.putExtra("name", name.toString());
			} else {
				// With nothing chosen, "00" is returned, and the name depends on the filter type.
				data.putExtra("array", "00");
				if (type.equals("activityType")) {
					data.putExtra("name", "全部");
				} else if (type.equals("ageType")) {
					data.putExtra("name", "不限");
				}

			}
			// Result code 101 goes with activityType and 102 with ageType; any other type sets no
			// result, so the caller sees a cancelled result.
			if (type.equals("activityType")) {
				setResult(101, data);
			} else if (type.equals("ageType")) {
				setResult(102, data);
			}
			finish();
			break;

		case R.id.bt_select_screening_all:// 点击全部/不限按钮
			// Highlights the all button and clears every choice, both in the map and in each row's
			// visible flag.
			allButton.setBackgroundColor(Color.parseColor("#ED6A04"));
			allSelected = true;
			selectedItems.clear();
			List<VisibleItem> itemss = new ArrayList<VisibleItem>();
			for (int j = 0; j < items.size(); j++) {
				VisibleItem item = items.get(j);
				item.setVisible(false);
				itemss.add(item);
			}
			items = itemss;
			// 数据为空时未创建适配器
			if (adapter != null) {
				// Only the row objects' flags changed, so notifying the existing adapter is enough
				// to redraw.
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_select_screening_return);
		allButton = (Button) findViewById(R.id.bt_select_screening_all);
		determineButton = (Button) findViewById(R.id.bt_screening_determine);
		titleView = (TextView) findViewById(R.id.tv_screening_title);
		gridView = (GridView) findViewById(R.id.gv_screening);

	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		determineButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new ScreeningItemClickListener(this));

	}

	@Override
	protected void initData() {
		ActivityRequester loader = new ActivityRequester();
		// type must be supplied; a missing extra makes equals throw before any request starts.
		type = getIntent().getStringExtra("type");// 判断是那种筛选类型，进行数据请求
		if (type.equals("activityType")) {// 根据intent传过来的type值判断筛选类型
			activityArray = getIntent().getStringExtra("array");
			loader.loadFindFriendsTypes(this, handler);// 通过这个请求完成来查询活动类型
		} else if (type.equals("ageType")) {
			ageArray = getIntent().getStringExtra("array");
			// Only age mode relabels the title and the all button; activity mode keeps the
			// layout's text.
			titleView.setText("年龄段");
			allButton.setText("不限");
			loader.loadAgeSections(this, handler);// 通过这个请求完成来查询年龄段
		}

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_select_screening);

	}

}
