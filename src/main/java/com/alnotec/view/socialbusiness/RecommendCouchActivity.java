/*
 * Screen listing recommended coaches in a pull-to-refresh list, with a popup that picks city,
 * course type, type, hobby and cost filters. initData takes the city from AppConfig.city or falls
 * back to "北京". It then requests the hobby list, calls messageSender.loadMessages and queries page
 * 1 of coaches, passing CoachListHandler to each call. The handler refills the hobby and city
 * lists shown in the popup, each led by a "全部" entry, and replaces or appends coaches as pages
 * arrive. onResult, called back by the popup, stores the chosen filters so reloadCoaches can
 * repeat the query with them.
 */
package com.alnotec.view.socialbusiness;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.RecommendCouchAdapter;
import com.alnotec.loader.detail.CoachRecommendService;
import com.alnotec.model.Article;
import com.alnotec.model.CoachItem;
import com.alnotec.model.ProductInfo;
import com.alnotec.callback.text.FiveStringCallback;
import com.alnotec.f.sync.MessageSender;
import com.alnotec.f.sync.RegisterHobbyLoader;
import com.alnotec.util.AppConfig;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.alnotec.widget.popup.CoachSelectionPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendCouchActivity extends BaseActivity implements FiveStringCallback {

	// 返回
	private ImageButton returnButton;
	// 推荐教练列表
	private PullToRefreshListView listView;
	// 条件
	private TextView filterText;
	// 网络异常提示布局
	private RelativeLayout networkLayout;
	// 页码
	int pageIndex = 1;
	// 课程类型
	private String courseType;
	// 爱好
	List<CoachItem> hobbies = new ArrayList<CoachItem>();
	// 城市数据
	private List<Article> categories = new ArrayList<Article>();
	// 教练列表
	ArrayList<ProductInfo> coaches = new ArrayList<ProductInfo>();
	// 爱好Loader
	private RegisterHobbyLoader registerHobbyLoader = new RegisterHobbyLoader();
	// 推荐教练列表Loader
	private CoachRecommendService coachService = new CoachRecommendService();
	// 教练适配器
	private RecommendCouchAdapter coachAdapter;
	// 教练筛选弹窗
	private CoachSelectionPopup categoryPopup;

	/**
	 * The three filter strings start empty, matching the empty filters initData sends. filterCity
	 * stays null until onResult, so until then reloadCoaches uses the configured or fallback city.
	 */
	private String filterHobby = "";
	private String filterCost = "";
	private String filterType = "";
	private String filterCity;
	private MessageSender messageSender = new MessageSender();
	/** handler */
	private CoachListHandler handler = new CoachListHandler();

	/**
	 * 显示筛选条件
	 */
	private void showCategoryPopup() {
		// A new popup is built on each tap from the current categories and hobbies, with this
		// activity as its FiveStringCallback, so a choice comes back through onResult.
		categoryPopup = new CoachSelectionPopup(this, categories, hobbies, this);
		categoryPopup.showAsDropDown(filterText, 0, 0);
	}

	@Override
	protected void onViewClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.bt_recommend_couch_return:
			finish();
			break;

		// 条件
		case R.id.tv_choose_course_varify:
			showCategoryPopup();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult(String city, String courseType, String filterType, String filterHobby, String filterCost) {
		LoadingDialog.showLoadingDialog(this, "正在获取推荐教练......");
		// A new filter always starts over at page 1, so the success case clears the shown coaches
		// before adding the first page.
		pageIndex = 1;
		coachService.queryRecommendCoach(this, handler, pageIndex + "", city, courseType, filterType, filterHobby, filterCost);
		// The filters are kept so reloadCoaches can send the same query for refreshes and later
		// pages.
		this.courseType = courseType;
		this.filterHobby = filterHobby;
		this.filterType = filterType;
		this.filterCity = city;
		this.filterCost = filterCost;
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.bt_recommend_couch_return);
		listView = (PullToRefreshListView) findViewById(R.id.lv_recommend_couch);
		filterText = (TextView) findViewById(R.id.tv_choose_course_varify);
		networkLayout = (RelativeLayout) findViewById(R.id.relative_network);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		listView.setOnRefreshListener(new RecommendRefreshListener(this));
		filterText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		LoadingDialog.showLoadingDialog(this, "正在获取推荐教练......");
		// getStringExtra returns null when the "kclx" extra is absent, and that null is passed on
		// as the course type.
		courseType = getIntent().getStringExtra("kclx");
		// 加载注册爱好
		registerHobbyLoader.fetchRegisterHobbys(this, handler);

		// When areAllNotEmpty rejects AppConfig.city, both the message load and the coach query
		// use "北京" instead.
		if (ValidateUtils.areAllNotEmpty(new String[]{AppConfig.city}))
		{
			messageSender.loadMessages(this, handler,AppConfig.city);
			//查询推荐教练列表
			coachService.queryRecommendCoach(this, handler,
				pageIndex+"", AppConfig.city, courseType, "", "", "");
		}
		  else
		  {
			   messageSender.loadMessages(this, handler,"北京");
			//查询推荐教练列表
			coachService.queryRecommendCoach(this, handler,
				pageIndex+"", "北京", courseType, "", "", "");
		  }


		coachAdapter = new RecommendCouchAdapter(this, coaches);
		listView.setAdapter(coachAdapter);

		// 默认加载所有城市
		Article temp = new Article();
		// These defaults give the popup a "全部" choice before the hobby and city replies arrive.
		// The city entry has an empty id in description and "0001" in the imageUrl slot that real
		// cities use for parentId.
		temp.setDescription("");
		temp.setTitle("全部");
		temp.setImageUrl("0001");
		categories.add(temp);
		
		// 默认加载所有爱好
		CoachItem item = new CoachItem();
		item.setHobbyName("全部");
		this.hobbies.add(item);
		
		
	}

	/***
	 * 重新加载教练
	 */
	protected void reloadCoaches() {

		// Unlike onResult, this leaves pageIndex as it is. After a successful page it already
		// points at the next page, so a caller that wants page 1 must set it first. A saved
		// filterCity takes precedence over the configured city.
		if (ValidateUtils.areAllNotEmpty(new String[]{AppConfig.city}))
		{
			messageSender.loadMessages(this, handler,AppConfig.city);
			//查询推荐教练列表
			coachService.queryRecommendCoach(this, handler,
				pageIndex+"", filterCity != null ? filterCity : AppConfig.city, courseType, filterType, filterHobby, filterCost);
		}
		  else
		  {
			   messageSender.loadMessages(this, handler,"北京");
			//查询推荐教练列表
			 coachService.queryRecommendCoach(this, handler,
				 pageIndex+"", filterCity != null ? filterCity : "北京", courseType, filterType, filterHobby, filterCost);
		  }

	}

	/**
	 * 功能描述:刷新教练列表<br>
	 */
	class CoachListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the reply body for every case, and each case checks it for null on
			// its own.
			try {
				JSONArray entityArray;
				// 获取返回数据
				JSONObject rspBody = (JSONObject) msg.obj;
				JSONObject data = null;
				JSONArray jsonArray = null;
				JSONObject obj = null;

				switch (msg.what) {

				// 加载爱好成功
				case 147:

					// The hobby list is rebuilt from scratch with "全部" first, so a repeated load
					// does not duplicate entries.
					hobbies.clear();
					// 默认爱好
					CoachItem temp = new CoachItem();
					temp.setHobbyName("全部");
					hobbies.add(temp);

					if (rspBody != null) {
						if (rspBody != null) {

							if (ValidateUtils.hasJsonKey(rspBody, "data"))
								obj = (JSONObject) rspBody.get("data");
							// If data or entity is missing, jsonArray stays null and the loop ends
							// in the outer catch, leaving only the "全部" entry.
							if (ValidateUtils.hasJsonKey(obj, "entity"))
								jsonArray = (JSONArray) obj.get("entity");

							for (int i = 0; i < jsonArray.length(); i++) {

								obj = (JSONObject) jsonArray.get(i);

								CoachItem item = new CoachItem();

								// ID
								if (ValidateUtils.hasJsonKey(obj, "id"))
									item.setId(obj.getString("id"));
								// 爱好名称
								if (ValidateUtils.hasJsonKey(obj, "hobbyName"))
									item.setHobbyName(obj.getString("hobbyName"));
								// 没选中的修改图片(变色前)
								if (ValidateUtils.hasJsonKey(obj, "colorless"))
									item.setColorless(obj.getString("colorless"));
								// 选中的修改图片（变色后）
								if (ValidateUtils.hasJsonKey(obj, "colorful"))
									item.setColorful(obj.getString("colorful"));
								hobbies.add(item);
							}

						}
					} else {
						Toast.makeText(RecommendCouchActivity.this, "爱好获取出错!", Toast.LENGTH_SHORT).show();
					}

					break;

				// 加载爱好失败
				case 148:

					if (rspBody != null) {

						// 解析错误码
						ResultCodeHandler.showResultMessage(rspBody, RecommendCouchActivity.this);
					} else
						Toast.makeText(RecommendCouchActivity.this, "爱好获取失败!", Toast.LENGTH_SHORT).show();
					break;

				// 加载城市成功
				case 25:
					if (rspBody != null) {
						// categories is rebuilt with "全部" first; each city keeps its id in
						// description, its name in title and its parentId in imageUrl.
						categories.clear();
						data = rspBody.getJSONObject("data");
						entityArray = data.getJSONArray("entity");

						// 默认城市
						Article temp1 = new Article();
						temp1.setDescription("");
						temp1.setTitle("全部");
						temp1.setImageUrl("0001");
						categories.add(temp1);

						String[] cityNames = new String[entityArray.length() + 1];
						String[] citys = new String[entityArray.length() + 1];
						cityNames[0] = "全部";
						citys[0] = "0001";
						for (int i = 0; i < entityArray.length(); i++) {
							Article item = new Article();
							obj = (JSONObject) entityArray.get(i);
							item.setDescription(obj.getString("id"));
							item.setTitle(obj.getString("name"));
							item.setImageUrl(obj.getString("parentId"));
							categories.add(item);
							cityNames[i + 1] = obj.getString("name");
							citys[i + 1] = obj.getString("id");
						}
					} else {
						Toast.makeText(RecommendCouchActivity.this, "城市获取出错!", Toast.LENGTH_SHORT).show();
					}

					break;

				// 加载城市失败
				case 151:

					if (rspBody != null) {

						// 解析错误码
						ResultCodeHandler.showResultMessage(rspBody, RecommendCouchActivity.this);
					} else
						Toast.makeText(RecommendCouchActivity.this, "城市获取失败!", Toast.LENGTH_SHORT).show();
					break;

				// 获取教练成功
				case 17:
					if (rspBody != null) {
						// Page 1 (a first load, a new filter or a pull down) replaces the shown
						// coaches; a later page (a pull up) adds to them.
						if (pageIndex == 1)
							coaches.clear();
						// pageIndex moves on only when a reply body arrives; with a null body it
						// stays the same, so the next reload asks for the same page.
						pageIndex += 1;
						networkLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						if (ValidateUtils.hasJsonKey(rspBody, "data"))
							data = rspBody.getJSONObject("data");
						if (ValidateUtils.hasJsonKey(data, "entity")) {
							jsonArray = data.getJSONArray("entity");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject singleJSONObj = (JSONObject) jsonArray.get(i);
								// Values go into ProductInfo setters as named: the photo path via
								// setSubtitle, the nickname via setPrice, the memberId via
								// setTitle, and so on. A missing key leaves that field unset.
								ProductInfo item = new ProductInfo();
								// 头像
								if (ValidateUtils.hasJsonKey(singleJSONObj, "photoPath"))
									item.setSubtitle(singleJSONObj.getString("photoPath"));
								// 名称（姓名）
								if (ValidateUtils.hasJsonKey(singleJSONObj, "nickName"))
									item.setPrice(singleJSONObj.getString("nickName"));
								// 课程（课程类型）
								if (ValidateUtils.hasJsonKey(singleJSONObj, "courseTypes"))
									item.setCover(singleJSONObj.getString("courseTypes"));
								// 星级
								if (ValidateUtils.hasJsonKey(singleJSONObj, "stars"))
									item.setCategory(singleJSONObj.getString("stars"));
								// 评价
								if (ValidateUtils.hasJsonKey(singleJSONObj, "evaluates"))
									item.setBrand(singleJSONObj.getString("evaluates"));
								// 地点
								if (ValidateUtils.hasJsonKey(singleJSONObj, "areaNames"))
									item.setStatus(singleJSONObj.getString("areaNames"));
								// 价格
								if (ValidateUtils.hasJsonKey(singleJSONObj, "cost"))
									item.setDescription(singleJSONObj.getString("cost"));
								// 经验
								if (ValidateUtils.hasJsonKey(singleJSONObj, "hours"))
									item.setDetailUrl(singleJSONObj.getString("hours"));
								// 教练ID
								if (ValidateUtils.hasJsonKey(singleJSONObj, "memberId"))
									item.setTitle(singleJSONObj.getString("memberId"));
								coaches.add(item);
							}
							coachAdapter.notifyDataSetChanged();
						}
					}

					// The loading dialog and the refresh animation end whether or not a body came
					// back.
					LoadingDialog.dismissLoadingDialog(RecommendCouchActivity.this);
					listView.onRefreshComplete();

					break;

				// 获取教练失败
				case 18:

					if (rspBody != null) {
						// 解析错误码
						ResultCodeHandler.showResultMessage(rspBody, RecommendCouchActivity.this);
					} else {
						Toast.makeText(RecommendCouchActivity.this, "获取失败!", Toast.LENGTH_SHORT).show();
					}

					LoadingDialog.dismissLoadingDialog(RecommendCouchActivity.this);
					// On failure the network-error layout replaces the list; a later successful
					// load makes the list visible again.
					networkLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					listView.onRefreshComplete();
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// super.handleMessage runs after every case, including after a caught exception.
			super.handleMessage(msg);
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_recommend_couch);
	}
}
