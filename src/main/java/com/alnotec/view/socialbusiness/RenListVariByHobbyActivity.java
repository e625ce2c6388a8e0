/*
 * Shows people matched to one hobby, passed in by intent, in a pull-to-refresh list that pages in
 * both directions and can be filtered by gender from a popup. initData fires the first
 * queryRecommendCoach for page 1. CoachRecommendService replies through ListLoadHandler, which
 * either appends parsed ShopInfo rows to people and advances pageNo or shows the server message.
 * The refresh and popup listeners use package access to share pageNo, people, adapter and the
 * filter fields with this activity, so any of them can reset paging and refetch. Tapping a row
 * opens the profile for that person's memberId.
 */
package com.alnotec.view.socialbusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.adapter.PersonListAdapter;
import com.alnotec.loader.detail.CoachRecommendService;
import com.alnotec.model.NameCode;
import com.alnotec.model.ShopInfo;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.alnotec.widget.popup.WhichDayPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenListVariByHobbyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private TextView filterView;
	private TextView hobbyNameView;
	private ImageView hobbyImageView;

	/**
	 * Next page to request. Resets set it to 1, and the handler increments it after each
	 * successful reply.
	 */
	int pageNo = 1;
	CoachRecommendService dataLoader = new CoachRecommendService();
	/**
	 * Receives the list replies; every caller of queryRecommendCoach passes this same handler.
	 */
	ListLoadHandler handler = new ListLoadHandler();
	private String hobbyName = "";
	String hobbyId = "";
	private String photoPath = "";
	String ageRange = "";
	String genderCode = "";
	String sortOrder = "";
	/**
	 * Rows shown by adapter. The handler appends to this list and resets clear it, so adapter must
	 * be notified after either change.
	 */
	ArrayList<ShopInfo> people = new ArrayList<ShopInfo>();
	WhichDayPopup popupWindow;
	PersonListAdapter adapter;
	/**
	 * Popup labels, aligned index by index with genderCodes.
	 */
	String[] genderNames = { "不限", "男", "女" };
	int genderIndex = 0;

	/** 性別參數列表 值:01男；02女 */
	String[] genderCodes = { "", "01", "02" };
	
	// 顯示区域和课程
	private RelativeLayout venueLayout;
	private ImageButton returnButton;

	/**
	 * The popup is rebuilt on every open and given genderIndex, the position of the current
	 * choice.
	 */
	private void showFilterPopup() {
		popupWindow = new WhichDayPopup(this, genderNames, 
				popupItemClickListener,genderIndex);
		popupWindow.showAsDropDown(filterView, 0, 0);
	}

	/**
	 * Initialized at construction, so the listener already exists when showFilterPopup passes it
	 * to the popup.
	 */
	private AdapterView.OnItemClickListener popupItemClickListener = new HobbyFilterItemClickListener(this);

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shai_xuan:
			showFilterPopup();
			break;
		case R.id.ib_ren_list_return:
            finish();
            break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_ren);
		filterView = (TextView) findViewById(R.id.tv_shai_xuan);
		hobbyNameView = (TextView) findViewById(R.id.tv_hobby_name);
		hobbyImageView = (ImageView) findViewById(R.id.iv_hobby);
		returnButton = (ImageButton) findViewById(R.id.ib_ren_list_return);
		venueLayout = (RelativeLayout) findViewById(R.id.relative_venue_and_course_network);
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(this);
		returnButton.setOnClickListener(this);
		// Mode.BOTH enables both pull-down and pull-up, which RenListRefreshListener handles.
		listView.setMode(Mode.BOTH);
		filterView.setOnClickListener(this);
		listView.setOnRefreshListener(new RenListRefreshListener(this));
	}

	@Override
	protected void initData() {
		// The intent supplies hobbyName, id and photoPath, and id becomes the hobbyId used in
		// every query.
		Intent intent = getIntent();
		hobbyName = intent.getStringExtra("hobbyName");
		hobbyNameView.setText(hobbyName);
		hobbyId = intent.getStringExtra("id");
		photoPath = intent.getStringExtra("photoPath");
		ImageLoader.getInstance().displayImage(photoPath, hobbyImageView, displayOptions);
		// The first page is requested with the default empty age, gender and sort filters.
		dataLoader.queryRecommendCoach(this, handler, pageNo + "", AppConfig.cityCode,
				hobbyId, ageRange, genderCode, sortOrder);
		adapter = new PersonListAdapter(this, people);
		listView.setAdapter(adapter);
		
	}

	/**
	 * Initialized at construction, before initData uses it for the hobby image, and built with the
	 * defalt_praise_head drawable.
	 */
	private DisplayImageOptions displayOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_praise_head);

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_ren_list_vari_by_hobby);
	}


	/**
	 * Handles list replies. Case 17 parses and appends one page, and case 18 shows the server
	 * message. Both cases end the pull animation, and an exception inside parsing is caught so it
	 * does not propagate out of the handler.
	 */
	class ListLoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject resultObj = (JSONObject) msg.obj;
				switch (msg.what) {
				// 請求列表返回資料成功
				case 17:
					// pageNo advances as soon as a success arrives, even when the body has no
					// entity rows, so the next pull-up asks for the following page.
					pageNo++;
					if (resultObj != null) {
						// dataObj stays null when the reply has no data key.
						JSONObject dataObj = null;
						if (ValidateUtils.hasJsonKey(resultObj, "data")) { 
							dataObj = resultObj.getJSONObject("data"); //获取节点data
						}
						if (ValidateUtils.hasJsonKey(dataObj, "entity")) {
							JSONArray arr = dataObj.getJSONArray("entity"); //获取节点data下的entity
							for (int i = 0; i < arr.length(); i++) {
								JSONObject tempObj = (JSONObject) arr.get(i);
								Log.i("项目分类", tempObj.toString());
								// 获取列表数据的各项值
								ShopInfo info = new ShopInfo();
								if (ValidateUtils.hasJsonKey(tempObj, "photoPath")) { // "photoPath":"照片路径"
									info.setAddress(tempObj.getString("photoPath"));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "nickName")) {
									info.setPhone(tempObj.getString("nickName"));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "cost")) {
									info.setPostcode(tempObj.getString("cost"));
								}
								if (ValidateUtils.hasJsonKey(tempObj,"courseTypes")) { // 课程分类"courseTypes":"课程
									info.setCityName(tempObj.getString("courseTypes"));
								}
								// stars is parsed only when it is non-blank, so an empty value
								// leaves the rating unset. A non-numeric value throws
								// NumberFormatException, which the outer catch takes, so the rest
								// of this reply is not processed and onRefreshComplete is not
								// reached.
								if (ValidateUtils.hasJsonKey(tempObj,"stars")
										&& tempObj.getString("stars").trim().length() > 0) {  // "stars":"评价星级
									info.setRating(Float.parseFloat(tempObj.getString("stars")));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "evaluates")) { // "evaluates":"好评度"
									info.setCoverUrl(tempObj.getString("evaluates"));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "areaNames")) { // "areaNames":"区域"
									info.setDetailUrl(tempObj.getString("areaNames"));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "hours")) { // "hours":"运动时间"
									info.setShareUrl(tempObj.getString("hours"));
								}
								if (ValidateUtils.hasJsonKey(tempObj,"memberId")) {// 会员id"memberId":
									info.setName(tempObj.getString("memberId"));
								}
								if (ValidateUtils.hasJsonKey(tempObj,"constellation")) { // "constellation":"星座",
									info.setExpireTime(tempObj.getString("constellation"));
								}
								if (ValidateUtils.hasJsonKey(tempObj,"followerType")) { // "followerType":
									info.setPosterUrl(tempObj.getString("followerType"));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "age")) {
									info.setCreatedTime(tempObj.getString("age"));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "gender")) {
									info.setUpdatedTime(tempObj.getString("gender"));
								}
								if (ValidateUtils.hasJsonKey(tempObj, "signature")) {
									info.setMemo(tempObj.getString("signature"));
								}
								if (ValidateUtils.hasJsonKey(tempObj,"followerType")) {
									info.setPosterUrl(tempObj.getString("followerType"));
								}
								// 迴圈取出爱好标签
								JSONArray brr=tempObj.optJSONArray("hobbies");
								if (brr == null) {
									brr = new JSONArray();
								}
								List<NameCode> islands=new ArrayList<NameCode>();
								for (int j = 0; j < brr.length(); j++) {
									NameCode island=new NameCode();
									// A tag is added only when its entry has both hobbyName and
									// tone; entries that lack either are skipped.
									if (ValidateUtils.hasJsonKey(brr.getJSONObject(j),"hobbyName")) {
										island.setName(brr.getJSONObject(j).getString("hobbyName"));
										// 从阵列中获取hobbyName值
										if(ValidateUtils.hasJsonKey(brr.getJSONObject(j), "tone")){
											island.setCode(brr.getJSONObject(j).getString("tone"));
											// 添加标签
											islands.add(island);
										}
									}
									 
								}
								info.setItems(islands);
								people.add(info);
							}
							// 刷新listview
							adapter.notifyDataSetChanged();
						}
					}
					// Ends the pull animation whether or not any rows were parsed.
					listView.onRefreshComplete();
					break;
				// 請求列表返回失敗
				case 18:
					// resultObj may be null on failure; then no message is shown, but the refresh
					// still completes.
					if (resultObj != null) {
						ResultCodeHandler.showResultMessage(resultObj,
								RenListVariByHobbyActivity.this);
					}
					listView.onRefreshComplete();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, UserProfileActivity.class);
		// position - 1 converts the list position to an index into people, so position 1 opens
		// people.get(0). getName() holds the memberId set by the handler.
		intent.putExtra("userId", people.get(position - 1).getName());
		startActivity(intent);
	}
}
