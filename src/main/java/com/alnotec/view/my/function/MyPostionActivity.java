/*
 * Lets the user pick one city from a grid and submit it as their location. initData shows the
 * current city and starts CityAreaThread; confirming starts SaveAddressThread. PositionHandler
 * reads its data from the initInfo and operationResult fields, not from the message. It builds the
 * grid on code 25, reports failures on 38 and 144, and closes the screen on 143. Tapping a cell
 * leaves exactly one entry of selectedFlags true and stores that city's id in selectedId; confirm
 * needs this before it submits.
 */
package com.alnotec.view.my.function;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CityAdapter;
import com.alnotec.model.Article;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.gis.locationActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPostionActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ImageButton returnButton;
	private GridView positionGrid;
	private TextView cityText,confirmText;
	private Button changeLocationButton;
	
	/**
	 * City response read by handler codes 25 and 38. If it is still null when code 25 arrives, the
	 * resulting exception goes to the catch and no grid is built.
	 */
	JSONObject initInfo;
	public JSONArray cities;
	private String[] cityNames;
	private String[] cityIds;
	private CityAdapter positionAdapter;
	/**
	 * One Article per city, with its fields reused: description holds the id, title the name and
	 * imageUrl the parentId.
	 */
	private List<Article> cityList = new ArrayList<Article>();
	private PositionHandler handler = new PositionHandler();
	/**
	 * Matches cityList by index, because both are filled in the same loop; true marks the
	 * highlighted cell.
	 */
	private List<Boolean> selectedFlags = new ArrayList<Boolean>();
	/**
	 * Stays empty until a cell is tapped, and while empty the confirm click shows a prompt instead
	 * of submitting.
	 */
	String selectedId = "";
	
	private void loadCities(){
		CityAreaThread cityAreaThread = new CityAreaThread(this);
		cityAreaThread.start();
	}
	private void submitPosition(){
		SaveAddressThread saveAddress = new SaveAddressThread(this);
		saveAddress.start();
	}
	protected JSONObject operationResult;
	
	/**
	 * 处理网络请求的结果
	 */
	class PositionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 25:
					// 进行地区信息的初始化
					cities = initInfo.getJSONObject("data").getJSONArray("entity");
					cityNames = new String[cities.length()];
					cityIds = new String[cities.length()];
					for (int i = 0; i < cities.length(); i++) {
						Article a = new Article();
						JSONObject city = (JSONObject) cities.get(i);
						a.setDescription(city.getString("id"));
						a.setTitle(city.getString("name"));
						a.setImageUrl(city.getString("parentId"));
						cityList.add(a);
						selectedFlags.add(false);
						cityNames[i] = city.getString("name");
						cityIds[i] = city.getString("id");
					}
					// Highlights every city whose name equals the saved material name. This only
					// affects the display: selectedId stays empty, so the user still has to tap a
					// cell before confirming.
					if (ValidateUtils.hasSavedCity()) {
						for (int i = 0; i < cityList.size(); i++) {
							if (cityList.get(i).getTitle().equals(AppConfig.UserSession.getMaterialName()))
								selectedFlags.set(i, true);
						}
					}
					positionAdapter = new CityAdapter(MyPostionActivity.this, cityList, selectedFlags);
					positionGrid.setAdapter(positionAdapter);
					break;

				case 38:
					// 发送消息结果进行自动处理
					if (initInfo != null) {
						ResultCodeHandler.showResultMessage(initInfo, MyPostionActivity.this);
					} else {
						Toast.makeText(MyPostionActivity.this, "初始化信息获取失败!", Toast.LENGTH_SHORT).show();
					}
					break;	
				case 143:
					Toast.makeText(MyPostionActivity.this, "所在地设置成功！", Toast.LENGTH_SHORT).show();
					finish();
					break;
					
				case 144:
					if (operationResult != null) {
						ResultCodeHandler.showResultMessage(operationResult, MyPostionActivity.this);
					} else {
						Toast.makeText(MyPostionActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	}
	
	
	/**
	 * 向Handler发送消息
	 * 
	 * @param what 消息类型
	 */
	protected void postMessage(int what) {
		// Sends only the code, without obj. The handler reads the data from fields, so initInfo or
		// operationResult has to be assigned before this call.
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_my_position_return:
			finish();
			break;
		case R.id.tv_my_position_confirm:
			if("".equals(selectedId))
				Toast.makeText(context, "选一个所在地！", Toast.LENGTH_SHORT).show();
			else
				submitPosition();
			break;
		case R.id.bt_pop_replacement:
			// Opens locationActivity; this screen stays in the back stack beneath it.
			Intent intent = new Intent(MyPostionActivity.this,locationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		cityText = (TextView) findViewById(R.id.tv_my_position_city);
		changeLocationButton = (Button) findViewById(R.id.bt_pop_replacement);
		returnButton = (ImageButton) findViewById(R.id.bt_my_position_return);
		positionGrid = (GridView) findViewById(R.id.gv_position);
		confirmText = (TextView) findViewById(R.id.tv_my_position_confirm);
	}

	@Override
	protected void bindListeners() {
		
		returnButton.setOnClickListener(this);
		changeLocationButton.setOnClickListener(this);
		positionGrid.setOnItemClickListener(this);
		confirmText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Log.i("chengshishishsi", "城市"+AppConfig.city+"----"+AppConfig.UserSession.getMaterialName());
		cityText.setText(AppConfig.city);
		loadCities();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_position);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 单选：先清除所有选中状态，再选中当前项
		for(int i = 0;i < selectedFlags.size();i++)
			selectedFlags.set(i, false);
		// position indexes cityList and selectedFlags alike. For example, tapping cell 2 clears
		// every flag, sets flag 2, stores that city's id and redraws the grid.
		selectedId = cityList.get(position).getDescription();
		selectedFlags.set(position, true);
		positionAdapter.notifyDataSetChanged();
	}
}
