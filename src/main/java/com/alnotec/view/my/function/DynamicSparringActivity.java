/*
 * Runs a screen for viewing and editing the user's sparring settings. Views are bound once, and
 * clicks are routed through onViewClick. initData requests the tip text, and each onResume
 * requests the user's reserve entity. Every server reply arrives as a Message at the one
 * ResponseHandler, which switches on msg.what. A successful entity load (17) reveals the content,
 * sets the switch from reserveType, fills the area and favorites data and sends a price-level
 * request whose reply (181) fills priceLevels. showPriceDialog renders those levels and hands row
 * clicks and confirmation to separate listener classes that receive this activity.
 */
package com.alnotec.view.my.function;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.coach.CoachReserveApi;
import com.alnotec.f.sync.TipContentLoader;
import com.alnotec.model.CheckedNote;
import com.alnotec.model.Article;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.my.edituserinfo.HobbyActivity;
import com.alnotec.view.my.edituserinfo.SelectServiceAreaActivity;
import com.alnotec.view.my.more.FeedbackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态陪练设置
 *
 */
public class DynamicSparringActivity extends BaseActivity {
	/**
	 * Its checked state follows reserveType in case 17: unchecked for 01, checked for 02.
	 */
	private ToggleButton vipToggle;
	private ScrollView contentScrollView;
	private RelativeLayout networkLayout;
	private ImageButton sayButton;//说点
	private ImageButton activityAreaButton;//活动区域
	private ImageButton sparringPriceButton;//约教价格
	private ImageButton goodAtSportsButton;//擅长运动
	private ImageButton returnButton;
	private ImageButton tipButton;
	private String tipContent;
	String selectedValue;
	/**
	 * Starts true and is only set in this class by case 17, which clears it before checking the
	 * toggle from code.
	 */
	Boolean vipEnabled = true;
	private LinearLayout switchLayout;
	private RelativeLayout sayLayout;
	private RelativeLayout activityAreaLayout;
	private RelativeLayout sparringPriceLayout;
	private RelativeLayout goodAtSportsLayout;
	private String reserveType;
	/**
	 * Stays null until an entity containing serviceFeature is parsed; while it is null the
	 * good-at-sports click does nothing.
	 */
	private JSONArray favoritesArray;
	
	private TipContentLoader dataLoader = new TipContentLoader();//获取提示
	/**
	 * The only handler passed to the loaders, so replies are told apart only by msg.what.
	 */
	ResponseHandler responseHandler = new ResponseHandler();
	
	List<CheckedNote> priceLevels = new ArrayList<CheckedNote>();
	
	CoachReserveApi scheduleLoader = new CoachReserveApi();
	
	List<Article> areaLocationList = new ArrayList<Article>();//位置列表
	List<Article> areaServiceList = new ArrayList<Article>();//服务区域列表
	
	/** 开关标示:true(显示开关)/false(隐藏开关)*/
	Boolean showSwitch = false;
	
	int selectedPriceIndex = 0;//价格设置成功后要选中的index
	
	int priceIndex;//设置价格提示时默认选中的index
	
	@Override
	protected void initViews() {
		// Every view field must be assigned here before bindListeners runs, because that method
		// dereferences each of them.
		vipToggle = (ToggleButton) findViewById(R.id.tb_dynamicSparringVip);
		networkLayout = (RelativeLayout) findViewById(R.id.relative_network);
		contentScrollView = (ScrollView) findViewById(R.id.sv_dynamicSparring);
		returnButton = (ImageButton) findViewById(R.id.ib_dynamicSparring_return);
		tipButton = (ImageButton) findViewById(R.id.ib_dynamicSparring_tip);
		goodAtSportsButton = (ImageButton) findViewById(R.id.ib_dynamic_sparring_goodAtSports);
		sparringPriceButton = (ImageButton) findViewById(R.id.ib_dynamic_sparring_sparringPrice);
		activityAreaButton = (ImageButton) findViewById(R.id.ib_dynamic_sparring_activityarea);
		sayButton = (ImageButton) findViewById(R.id.ib_dynamic_sparring_say);
		switchLayout = (LinearLayout) findViewById(R.id.linear_switch_dynamicSparring);
		sayLayout = (RelativeLayout) findViewById(R.id.relative_dynamic_sparring_say);
		activityAreaLayout = (RelativeLayout) findViewById(R.id.relative_dynamic_sparring_activityarea);
		sparringPriceLayout = (RelativeLayout) findViewById(R.id.relative_dynamic_sparring_sparringPrice);
		goodAtSportsLayout = (RelativeLayout) findViewById(R.id.relative_dynamic_sparring_goodAtSports);

	}

	@Override
	protected void bindListeners() {
		tipButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		goodAtSportsButton.setOnClickListener(this);
		sayButton.setOnClickListener(this);
		activityAreaButton.setOnClickListener(this);
		sparringPriceButton.setOnClickListener(this);
		sayLayout.setOnClickListener(this);
		activityAreaLayout.setOnClickListener(this);
		sparringPriceLayout.setOnClickListener(this);
		goodAtSportsLayout.setOnClickListener(this);
		vipToggle.setOnCheckedChangeListener(new SparringSwitchListener(this));
	}

	@Override
	protected void initData() {
		// Content stays hidden until case 17 reports a loaded entity; case 18 keeps it hidden and
		// shows the network layout instead.
		contentScrollView.setVisibility(View.GONE);
		dataLoader.fetchTipContent(DynamicSparringActivity.this, responseHandler, "YJZHYMTX");
	}
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_dynamic_sparring);
	}

	@Override
	protected void onViewClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.ib_dynamicSparring_return:
			finish();
			break;
		case R.id.ib_dynamicSparring_tip:
			new AlertDialog.Builder(DynamicSparringActivity.this)
			.setTitle("提示")
			.setMessage(tipContent)
			.setPositiveButton("确定", null)
			.show();
			break;
		case R.id.relative_dynamic_sparring_goodAtSports:
		case R.id.ib_dynamic_sparring_goodAtSports://擅长运动
			if (favoritesArray == null) {
				break;
			}
			intent = new Intent(this, HobbyActivity.class);
			// The picker receives a JSON string of {id, hobbyName} objects built in case 17.
			intent.putExtra("text", favoritesArray.toString());
			intent.putExtra("type", "yuedong");
			intent.putExtra("selectNum", "6");
			intent.putExtra("fromPersonnalinfo", "1");
			intent.putExtra("title", "擅长运动");
			startActivity(intent);
			break;
		case R.id.relative_dynamic_sparring_sparringPrice:
		case R.id.ib_dynamic_sparring_sparringPrice:
			showPriceDialog();
			break;
		case R.id.relative_dynamic_sparring_activityarea:
		case R.id.ib_dynamic_sparring_activityarea:
			intent = new Intent(this, SelectServiceAreaActivity.class);
			intent.putExtra("AreaTypesLocation", (Serializable) areaLocationList);
			intent.putExtra("AreaTypesService", (Serializable) areaServiceList);
			intent.putExtra("title", "活动区域");
			startActivity(intent);
			break;
		case R.id.relative_dynamic_sparring_say:
		case R.id.ib_dynamic_sparring_say:
			intent = new Intent(this,FeedbackActivity.class);
			intent.putExtra("type", "yuehui");
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Built in a field initializer with no Looper argument, so it handles messages on the thread
	 * that created the activity.
	 */
	class ResponseHandler extends Handler {
		private JSONObject response;

		@Override
		public void handleMessage(Message msg) {
			// Cached so the branches that use response read the same payload as msg.obj; every
			// branch treats that payload as a JSONObject.
			response = (JSONObject) msg.obj;
			try {
				JSONObject object = null;
				switch (msg.what) {
				case 84:// 获取提示成功
					object = (JSONObject)msg.obj;
					// Both keys are checked first, so a reply without data or tipContent leaves
					// the previous tipContent unchanged instead of throwing.
					if(ValidateUtils.hasJsonKey(object, "data") && 
							ValidateUtils.hasJsonKey(object.getJSONObject("data"), "tipContent")){
						tipContent = object.getJSONObject("data").getString("tipContent");
					}
					break;
				case 85:// 获取提示失败
					object = (JSONObject)msg.obj;
					if(object != null){
						ResultCodeHandler.showResultMessage(object,DynamicSparringActivity.this);
					}else{
						Toast.makeText(DynamicSparringActivity.this, "提示获取失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 159:// 开关设置成功
					// showSwitch decides visibility after a successful switch call; nothing in
					// this class ever changes it from false.
					if(showSwitch){//显示开关
						switchLayout.setVisibility(View.VISIBLE);
					}else{//隐藏开关
						switchLayout.setVisibility(View.GONE);
					}
					LoadingDialog.dismissLoadingDialog(DynamicSparringActivity.this);
					break;
				case 160:// 开关设置失败
					if(response != null){
						ResultCodeHandler.showResultMessage(response,DynamicSparringActivity.this);
					}else{
						Toast.makeText(DynamicSparringActivity.this, "课表开关设置失败!", Toast.LENGTH_SHORT).show();
					}
					LoadingDialog.dismissLoadingDialog(DynamicSparringActivity.this);
					break;
				case 17:// 获取个人课表中的信息成功
					// The content is shown and the dialog dismissed before parsing, so a missing
					// data or entity key throws to the catch below. The screen then stays visible,
					// and the rest of the parse is skipped.
					contentScrollView.setVisibility(View.VISIBLE);
					networkLayout.setVisibility(View.GONE);
					LoadingDialog.dismissLoadingDialog(DynamicSparringActivity.this);
					object = response.getJSONObject("data")
							.getJSONObject("entity");
					if(ValidateUtils.hasJsonKey(object, "reserveType")){
						reserveType = object.getString("reserveType");
					}
					// Only 01 and 02 are handled; any other value leaves the switch layout and
					// toggle as they were.
					if(ValidateUtils.areAllNotEmpty(new String[]{reserveType})){
						if(reserveType.equals("01")){//普通会员级别
							switchLayout.setVisibility(View.GONE);
							vipToggle.setChecked(false);
						}else if(reserveType.equals("02")){//VIP级别
							switchLayout.setVisibility(View.VISIBLE);
							// The flag is cleared before setChecked(true), because setChecked
							// fires the listener registered in bindListeners, which then runs with
							// the flag already false.
							vipEnabled = false;
							vipToggle.setChecked(true);
						}
					}
					/**
					 * 获取价格
					 */
					scheduleLoader.loadMemberLevel(DynamicSparringActivity.this, responseHandler);
					// Parsed after the price request is sent, so the request goes out even if the
					// serviceFeature parse below fails.
					if(ValidateUtils.hasJsonKey(object, "serviceFeature")){
						JSONObject serviceFeature = object.getJSONObject("serviceFeature");
						JSONArray array = serviceFeature.getJSONArray("areaMaps");
						// Cleared first because onResume refetches on every return, and repeated
						// successes would otherwise append duplicate areas.
						areaServiceList.clear();
						for(int index=0;index<array.length();index++){
							JSONObject tempObject = (JSONObject) array.get(index);
							Article tempArticle = new Article();
							tempArticle.setTitle(tempObject.getString("areaName"));
							// Each area maps to an Article with areaName as title, id as
							// description and author fixed to "1"; for example, {areaName:"A",
							// id:"7"} becomes title A, description 7.
							tempArticle.setDescription(tempObject.getString("id"));
							tempArticle.setAuthor("1");
							areaServiceList.add(tempArticle);
						}
						JSONArray favoritesJsonArray = serviceFeature.getJSONArray("favorites");
						// Rebuilt on each load; entries missing id or favorite are dropped, and
						// favorite is renamed, so {id:"3", favorite:"Tennis"} becomes {id:"3",
						// hobbyName:"Tennis"}.
						favoritesArray = new JSONArray();
						for(int index=0;index<favoritesJsonArray.length();index++){
							JSONObject tempObject = (JSONObject) favoritesJsonArray.get(index);
							if (ValidateUtils.hasJsonKey(tempObject, "id") && ValidateUtils.hasJsonKey(tempObject, "favorite")) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("id", tempObject.getString("id"));
								jsonObject.put("hobbyName", tempObject.getString("favorite"));
								
								favoritesArray.put(jsonObject);
							}
						}
					}
					break;
				case 18:// 获取课表信息失败
					if (response != null) {
						ResultCodeHandler.showResultMessage(response,DynamicSparringActivity.this);
					} else {
						Toast.makeText(DynamicSparringActivity.this, "课表获取失败!", Toast.LENGTH_SHORT).show();
					}
					LoadingDialog.dismissLoadingDialog(DynamicSparringActivity.this);
					contentScrollView.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
					break;
				case 181:// 获取价格成功
					if (ValidateUtils.hasJsonKey(response, "data")) {
						JSONObject data = response.getJSONObject("data");
						if (ValidateUtils.hasJsonKey(data, "entity")) {
							JSONArray jsonArray = data.getJSONArray("entity");
							// Cleared before refilling so reloads don't duplicate levels; the
							// levels are replaced only when the reply has both data and entity.
							priceLevels.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								CheckedNote addCheckedNote = new CheckedNote();
								if (ValidateUtils.hasJsonKey(jsonObject, "levelId")) {
									addCheckedNote.setTitle(jsonObject.getString("levelId"));
								}

								if (ValidateUtils.hasJsonKey(jsonObject, "price")) {
									// The unit suffix is appended, so a price of 80 displays as
									// 80元／时／人; a field whose key is absent stays unset on the
									// CheckedNote.
									addCheckedNote.setContent(jsonObject.getString("price") + "元／时／人");
								}

								if (ValidateUtils.hasJsonKey(jsonObject, "default")) {
									addCheckedNote.setChecked(jsonObject.getBoolean("default"));
								}
								priceLevels.add(addCheckedNote);
							}
						}
					}
					break;
				case 182:// 获取价格失败
					if (response != null) {
						ResultCodeHandler.showResultMessage(response,DynamicSparringActivity.this);
					} else {
						Toast.makeText(DynamicSparringActivity.this, "价格获取失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 183:// 设置价格成功
					// Marks only selectedPriceIndex as checked; with three levels and index 1,
					// levels 0 and 2 end unchecked and 1 checked. An index outside the list leaves
					// every level unchecked.
					for (int i = 0; i < priceLevels.size(); i++) {
						if (i == selectedPriceIndex) {
							priceLevels.get(selectedPriceIndex).setChecked(true);
						} else {
							priceLevels.get(i).setChecked(false);
						}
					}
					break;
				case 184:// 设置价格失败
					if (response != null) {
						ResultCodeHandler.showResultMessage(response,DynamicSparringActivity.this);
					} else {
						Toast.makeText(DynamicSparringActivity.this, "价格设置失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any JSON error aborts the rest of its branch, while state already changed
				// earlier in that branch is kept.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including from the hobby, area and feedback
		// screens, so case 17 reloads and rebuilds the lists each time.
		scheduleLoader.loadCoachReserveList(this, responseHandler);
	}
	
	/**
	 * 选择价格dialog
	 */
	private void showPriceDialog(){
		//确定价格弹窗
		if(priceLevels.size()==3){
			
			// Reached only when exactly three levels are loaded, one per text view; with any other
			// count, including before 181 arrives, the click does nothing.
			View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_user_price, null);
			AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView).show();
			TextView priceFirstTextView = (TextView) contentView.findViewById(R.id.tv_select_user_price1);
			TextView priceSecondTextView = (TextView) contentView.findViewById(R.id.tv_select_user_price2);
			TextView priceThirdTextView = (TextView) contentView.findViewById(R.id.tv_select_user_price3);
			ImageButton priceConfirmButton = (ImageButton) contentView.findViewById(R.id.ib_select_user_price_determine);
			
			final Drawable selectIconDrawable = getResources().getDrawable(R.drawable.bt_select_user_price_ok);
			// setCompoundDrawables draws using the bounds already set on the drawable, so without
			// this call the icon would have zero size.
			selectIconDrawable.setBounds(0, 0, selectIconDrawable.getMinimumWidth(), selectIconDrawable.getMinimumHeight());
			
			// If several levels are checked, priceIndex ends on the last of them; if none are, it
			// keeps its previous value (initially 0) and no row shows the icon.
			for(int i = 0;i<priceLevels.size();i++){
				Boolean isChecked = priceLevels.get(i).getChecked();
				if(i==0){
					priceFirstTextView.setText(priceLevels.get(i).getContent());
					if(isChecked){
						priceIndex = 0;
						priceFirstTextView.setCompoundDrawables(null, null, selectIconDrawable, null);
					}
				}else if(i==1){
					priceSecondTextView.setText(priceLevels.get(i).getContent());
					if(isChecked){
						priceIndex = 1;
						priceSecondTextView.setCompoundDrawables(null, null, selectIconDrawable, null);
					}
				}else if(i==2){
					priceThirdTextView.setText(priceLevels.get(i).getContent());
					if(isChecked){
						priceIndex = 2;
						priceThirdTextView.setCompoundDrawables(null, null, selectIconDrawable, null);
					}
				}
			}
			
			// Each row listener gets this activity, the three text views and the one bounded
			// drawable, while the confirm listener gets the dialog.
			priceFirstTextView.setOnClickListener(new SparringFirstTabListener(this,priceFirstTextView,selectIconDrawable,priceSecondTextView,priceThirdTextView));
			priceSecondTextView.setOnClickListener(new SparringSecondTabListener(this, priceFirstTextView, priceSecondTextView, selectIconDrawable, priceThirdTextView));
			priceThirdTextView.setOnClickListener(new SparringThirdTabListener(this, priceFirstTextView, priceSecondTextView, priceThirdTextView, selectIconDrawable));
			priceConfirmButton.setOnClickListener(new SparringConfirmListener(this, dialog));
		}
	}
	
}
