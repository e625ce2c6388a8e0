/*
 * Shows two tabs: a paged, pull-to-refresh list of recommended coaches that can be filtered by
 * gender, and a hobby view with a banner carousel, a grid of hobby groups and a list of hobby
 * categories. Requests go out through CoachRecommendService and HomeContentLoader. Every reply
 * comes back as a Message to the shared DataHandler, which parses the JSON by message code and
 * fills userList, hobbyGroups, hobbyCategories or the banner flow. The listener classes in this
 * package read and write the fragment's package-visible fields (pageIndex, the filters, userList,
 * adapter, dataRequester, resultHandler) to reset paging and reissue queries.
 */
package com.alnotec.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.adapter.BannerAdapter;
import com.alnotec.adapter.ExerciseAdapter;
import com.alnotec.adapter.LoveSelectAdapter;
import com.alnotec.adapter.PersonListAdapter;
import com.alnotec.loader.detail.CoachRecommendService;
import com.alnotec.social.hobby.HomeContentLoader;
import com.alnotec.model.BannerItem;
import com.alnotec.model.ExerciseItem;
import com.alnotec.model.ExerciseType;
import com.alnotec.model.FavoriteEntity;
import com.alnotec.model.NameCode;
import com.alnotec.model.ShopInfo;
import com.alnotec.util.AppConfig;
import com.alnotec.util.GridViewHelper;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.alnotec.widget.advert.CircleFlowIndicator;
import com.alnotec.widget.advert.ViewFlow;
import com.alnotec.widget.popup.WhichDayPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton peopleTab, groupTab, refreshButton;
	private Button filterButton;
	private PullToRefreshListView listView; // 专业列表
	/**
	 * Null until the first banner reply is parsed; the hobby tab asks for banners only while it is
	 * null, so banners load once unless the refresh button is pressed on that tab.
	 */
	private JSONArray bannerEntities;
	private View rootView;
	/**
	 * Value 1 means the coach list is showing and 2 the hobby view; the refresh button uses it to
	 * choose which requests to send again.
	 */
	private int tabMode = 1; // 控制tab的模式： 人 或者 群
	private RelativeLayout networkLayout;
	private ScrollView exerciseScroll;
	private GridView exerciseGrid;
	private ListViewForScrollView exerciseList;
	private ExerciseAdapter listAdapter;
	private LoveSelectAdapter gridAdapter;
	WhichDayPopup filterPopup;
	private ViewFlow viewFlow;
	/**
	 * Next coach page to request, sent as a string. It starts at 1 and every code-17 reply adds
	 * one, even a reply with no data, so once page 1 has arrived a pull-up asks for page 2;
	 * pull-down and a gender choice set it back to 1.
	 */
	int pageIndex = 1;
	PersonListAdapter adapter;
	CoachRecommendService dataRequester = new CoachRecommendService();
	/**
	 * Both requesters deliver to this one handler, which tells their replies apart only by
	 * Message.what.
	 */
	DataHandler resultHandler = new DataHandler();
	/** 过滤条件 */
	String filterCity = "";
	/**
	 * GenderFilterListener sets filterGender; all four filters are passed on every coach query,
	 * together with pageIndex.
	 */
	String filterAge = "";
	String filterGender = "";
	String filterHobby = "";

	/**
	 * Rows behind adapter: code-17 replies append to it, and pull-down and gender filtering clear
	 * it. Each ShopInfo's name holds the coach's memberId, which onItemClick sends as the user id.
	 */
	ArrayList<ShopInfo> userList = new ArrayList<ShopInfo>();
	/**
	 * Index-aligned with genderCodes: picking popup row p sets filterGender to genderCodes[p], so
	 * row 0 sends an empty gender code.
	 */
	String[] genderOptions = { "不限", "男", "女" };
	/**
	 * Popup row shown as selected the next time the filter popup is built.
	 */
	int selectedGender = 0;
	String[] genderCodes = { "", "01", "02" };

	/**
	 * Filled from the first element of a code-10 reply and backs the grid. Each non-empty reply
	 * replaces its contents.
	 */
	List<FavoriteEntity> hobbyGroups = new ArrayList<FavoriteEntity>();
	/**
	 * Built from every element after the first in a code-10 reply; each element becomes one list
	 * row carrying its own subClass entries as ExerciseType tags.
	 */
	private List<ExerciseItem> hobbyCategories = new ArrayList<ExerciseItem>();
	/**
	 * Serves the hobby tab with banners and hobby categories; its replies also arrive at
	 * resultHandler.
	 */
	private HomeContentLoader groupRequester = new HomeContentLoader();

	/** 初始化View界面 */
	private void initViews() {
		// Must run once, right after rootView is inflated, because setupContent and bindListeners
		// use the fields it assigns here.
		peopleTab = (ImageButton) rootView.findViewById(R.id.ib_ren);
		groupTab = (ImageButton) rootView.findViewById(R.id.ib_qun);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_ren);
		filterButton = (Button) rootView.findViewById(R.id.bt_shai_xuan);
		networkLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_main_network);
		exerciseScroll = (ScrollView) rootView.findViewById(R.id.sc_exercise);
		exerciseGrid = (GridView) rootView.findViewById(R.id.gv_exercise_select);
		GridViewHelper.setGridViewHeight(exerciseGrid);
		exerciseList = (ListViewForScrollView) rootView
				.findViewById(R.id.lv_exercise_select);
		viewFlow = (ViewFlow) rootView.findViewById(R.id.main_viewflow);
		refreshButton = (ImageButton) rootView.findViewById(R.id.ib_refresh);
		TextView tvGotoMyGlamour = (TextView) rootView
				.findViewById(R.id.tv_goto_my_glamour_value);
		tvGotoMyGlamour.setOnClickListener(new RegisterOpenListener(this));
	}

	private void bindListeners() {
		refreshButton.setOnClickListener(this);
		peopleTab.setOnClickListener(this);
		groupTab.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Mode.BOTH turns on both pull-down (restart at page 1) and pull-up (next page), handled
		// by PullRefreshListener.
		listView.setMode(Mode.BOTH);
		filterButton.setOnClickListener(this);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		exerciseGrid.setOnItemClickListener(new HobbyItemClickListener(this));

	}

	private void setupContent() {
		listView.setVisibility(View.VISIBLE);
		// Requests the first coach page with the current filters; the code-17 reply appends rows
		// to userList, which the adapter set just below displays.
		dataRequester.queryRecommendCoach(getActivity(), resultHandler,
				String.valueOf(pageIndex), filterCity, filterHobby, filterAge,
				filterGender, "");
		adapter = new PersonListAdapter(getActivity(), userList);
		listView.setAdapter(adapter);
		afterSetup();
		// The guide appears only on the first run: the FIRSTFirst1 flag is written false and
		// committed before the dialog is shown, so later runs skip it however this one ends.
		SharedPreferences sp = getActivity().getSharedPreferences("exercise",
				Context.MODE_PRIVATE);
		Boolean first = sp.getBoolean("FIRSTFirst1", true);
		if (first) {
			Editor editor = sp.edit();
			editor.putBoolean("FIRSTFirst1", false);
			editor.commit();
			Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
			dialog.setContentView(R.layout.guide_dialog_first5);
			RelativeLayout rlDialogFirst1 = (RelativeLayout) dialog
					.findViewById(R.id.rl_dialog_first1);
			rlDialogFirst1
					.setOnClickListener(new FirstGuideDismissListener(this, dialog));
			dialog.show();
		}

	}

	private void afterSetup() {
	}

	/**
	 * Same one-time pattern as the guide in setupContent, keyed on FIRSTFirst5; onClick calls it
	 * each time the hobby tab is chosen, and only the first call shows the dialog.
	 */
	private void showFifthGuide() {
		SharedPreferences sp = getActivity().getSharedPreferences("exercise",
				Context.MODE_PRIVATE);
		Boolean first = sp.getBoolean("FIRSTFirst5", true);
		if (first) {
			Editor editor = sp.edit();
			editor.putBoolean("FIRSTFirst5", false);
			editor.commit();
			Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
			dialog.setContentView(R.layout.guide_dialog_first1);
			RelativeLayout rlDialogFirst1 = (RelativeLayout) dialog
					.findViewById(R.id.rl_dialog_first1);
			rlDialogFirst1
					.setOnClickListener(new FifthGuideDismissListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * Created once with the fragment and reused by every popup that showFilterPopup builds.
	 */
	private AdapterView.OnItemClickListener filterItemListener = new GenderFilterListener(this);

	private void showFilterPopup() {
		// A new popup is built on each press with selectedGender preselected; GenderFilterListener
		// dismisses it through filterPopup, so this field must hold the popup currently shown.
		filterPopup = new WhichDayPopup(getActivity(), genderOptions,
				filterItemListener, selectedGender);
		filterPopup.showAsDropDown(filterButton, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ib_ren:
			tabMode = 1;
			listView.setVisibility(View.VISIBLE);
			exerciseScroll.setVisibility(View.GONE);
			filterButton.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
			this.peopleTab.setImageDrawable(getResources().getDrawable(
					R.drawable.yue_dong_true));
			this.groupTab.setImageDrawable(getResources().getDrawable(
					R.drawable.fa_xian_false));
			filterButton.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_qun:
			tabMode = 2;
			listView.setVisibility(View.GONE);
			exerciseScroll.setVisibility(View.VISIBLE);
			filterButton.setVisibility(View.GONE);
			networkLayout.setVisibility(View.GONE);
			this.peopleTab.setImageDrawable(getResources().getDrawable(
					R.drawable.yue_dong_false));
			this.groupTab.setImageDrawable(getResources().getDrawable(
					R.drawable.fa_xian_true));
			if (bannerEntities == null)
				groupRequester.loadBanners(getActivity(), resultHandler);
			networkLayout.setVisibility(View.GONE);
			// Hobby data is fetched only while both lists are empty; the loading dialog shown here
			// is dismissed by the code-10 or code-11 reply.
			if (hobbyGroups.size() == 0 && hobbyCategories.size() == 0) {
				LoadingDialog.showLoadingDialog(getActivity(), "正在获取信息......");
				groupRequester.loadHobbyCategories(getActivity(), resultHandler);
			}
			showFifthGuide();
			break;
		case R.id.bt_shai_xuan:
			showFilterPopup();
			break;
		case R.id.ib_refresh:
			if (tabMode == 1) {
				// On the coach tab the current pageIndex is sent again without a reset, so the
				// reply is appended: after page 1 has arrived this asks for page 2.
				dataRequester.queryRecommendCoach(getActivity(), resultHandler,
						String.valueOf(pageIndex), filterCity, filterHobby,
						filterAge, filterGender, "");
				
			}else if(tabMode==2){
				// Reloads both; a non-empty code-10 reply replaces hobbyGroups and hobbyCategories.
				groupRequester.loadBanners(getActivity(), resultHandler);
				groupRequester.loadHobbyCategories(getActivity(), resultHandler);
			}
			break;

		default:
			break;
		}

	}

	
	/**
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once, then reused whenever the fragment's view is
		// created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			initViews();
			setupContent();
			bindListeners();
		}
		// A cached view may still be attached to its previous container, and an Android view can
		// have only one parent, so it is removed before being returned.
		ViewGroup mParent = (ViewGroup) rootView.getParent();
		if (mParent != null) {
			mParent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), UserProfileActivity.class);
		// Positions from listView run one ahead of userList indexes, so row 1 opens
		// userList.get(0).
		intent.putExtra("userId", userList.get(position - 1).getName());
		getActivity().startActivity(intent);
	}

	/**
	 * Handles every reply by msg.what: 17 and 18 for coach pages, 10 and 11 for hobby categories,
	 * 191 for banners, and ignores other codes. An exception escaping a case, including a
	 * ClassCastException when msg.obj is not a JSONObject, is printed and the rest of that case is
	 * skipped.
	 */
	class DataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject jo = (JSONObject) msg.obj;
				switch (msg.what) {
				case 17:
					// Incremented before the null check, so a reply without data still advances
					// the page.
					pageIndex += 1;
					if (jo != null) {
						JSONObject joData = null;
						if (ValidateUtils.hasJsonKey(jo, "data")) {
							joData = jo.getJSONObject("data");
						}
						if (ValidateUtils.hasJsonKey(joData, "entity")) {
							JSONArray arrayUsers = joData
									.getJSONArray("entity");
							for (int i = 0; i < arrayUsers.length(); i++) {
								JSONObject item = (JSONObject) arrayUsers
										.get(i);
								// Each JSON key is stored through a ShopInfo setter named after a
								// different field, for example photoPath through setAddress and
								// memberId through setName; PersonListAdapter and onItemClick read
								// userList, so changing this mapping changes what they see.
								ShopInfo shop = new ShopInfo();
								if (ValidateUtils.hasJsonKey(item, "photoPath")) {
									shop.setAddress(item.getString("photoPath"));
								}
								if (ValidateUtils.hasJsonKey(item, "nickName")) {
									shop.setPhone(item.getString("nickName"));
								}
								if (ValidateUtils.hasJsonKey(item, "cost")) {
									shop.setPostcode(item.getString("cost"));
								}
								if (ValidateUtils.hasJsonKey(item,
										"courseTypes")) {
									shop.setCityName(item
											.getString("courseTypes"));
								}
								if (ValidateUtils.hasJsonKey(item, "stars")) {
									// A non-numeric stars value throws NumberFormatException,
									// which the outer catch handles; the remaining coaches, the
									// adapter refresh and onRefreshComplete are then skipped for
									// this reply.
									shop.setRating(Float.valueOf(Float.parseFloat(item
											.getString("stars"))));
								}
								if (ValidateUtils.hasJsonKey(item, "evaluates")) {
									shop.setCoverUrl(item
											.getString("evaluates"));
								}
								if (ValidateUtils.hasJsonKey(item, "areaNames")) {
									shop.setDetailUrl(item
											.getString("areaNames"));
								}
								if (ValidateUtils.hasJsonKey(item, "hours")) {
									shop.setShareUrl(item.getString("hours"));
								}
								if (ValidateUtils.hasJsonKey(item, "memberId")) {
									shop.setName(item.getString("memberId"));
								}
								if (ValidateUtils.hasJsonKey(item,
										"constellation")) {
									shop.setExpireTime(item
											.getString("constellation"));
								}
								if (ValidateUtils.hasJsonKey(item,
										"followerType")) {
									shop.setPosterUrl(item
											.getString("followerType"));
								}
								if (ValidateUtils.hasJsonKey(item, "age")) {
									shop.setCreatedTime(item.getString("age"));
								}
								if (ValidateUtils.hasJsonKey(item, "gender")) {
									shop.setUpdatedTime(item.getString("gender"));
								}
								if (ValidateUtils.hasJsonKey(item, "signature")) {
									shop.setMemo(item.getString("signature"));
								}
								if (ValidateUtils.hasJsonKey(item,
										"patternType")) {
									shop.setTagText(item
											.getString("patternType"));
								}
								// A missing "hobbies" array leaves the coach with no hobbies.
								JSONArray jobj=item.optJSONArray("hobbies");
								List<NameCode> items=new ArrayList<NameCode>();
								for(int n=0;jobj!=null&&n<jobj.length();n++){
									NameCode code=new NameCode();
									// A hobby is kept only when it has both hobbyName and tone;
									// otherwise the NameCode is dropped.
									if (ValidateUtils.hasJsonKey(jobj.getJSONObject(n), "hobbyName")) {
										code.setName(jobj.getJSONObject(n).getString("hobbyName"));
										if (ValidateUtils.hasJsonKey(jobj.getJSONObject(n), "tone")) {
											code.setCode(jobj.getJSONObject(n).getString("tone"));
											items.add(code);
										}
									}
								}
									
								shop.setItems(items);
								userList.add(shop);
							}
							// The list is refreshed only when the reply held an entity array.
							adapter.notifyDataSetChanged();
						}
					}
					// Reached whenever parsing finished without an exception, so the pull
					// animation ends and the network layout hides even for an empty reply.
					listView.onRefreshComplete();
					networkLayout.setVisibility(View.GONE);
					break;
				// Failed coach query: shows the reply's message, if any, and reveals networkLayout
				// while leaving userList and pageIndex as they were.
				case 18:
					if (jo != null) {
						ResultCodeHandler
								.showResultMessage(jo, getActivity());
					}
					listView.onRefreshComplete();
					networkLayout.setVisibility(View.VISIBLE);
					break;
				case 10:// 兴趣类别
					try {
						// Dismissed first so the dialog from onClick closes even when parsing
						// fails afterwards.
						LoadingDialog.dismissLoadingDialog(getActivity());
						JSONObject data = null;
						JSONArray entity = null;
						if (ValidateUtils.hasJsonKey(jo, "data")) {
							data = (JSONObject) jo.get("data");
						}
						if (ValidateUtils.hasJsonKey(data, "entity")) {
							entity = (JSONArray) data.get("entity");
						}
						// An empty entity array keeps the previous lists, and the adapters below
						// are rebuilt either way. Example: a three-element reply gives the grid
						// the first element's subClass entries and the list two category rows.
						if (!(entity.length() == 0)) {
							hobbyGroups.clear();
							hobbyCategories.clear();
							for (int i = 0; i < entity.length(); i++) {
								JSONObject item = (JSONObject) entity.get(i);
								if (i == 0) {
									if (ValidateUtils.hasJsonKey(item,
											"subClass")) {
										JSONArray hobbyCategory = (JSONArray) item
												.get("subClass");
										for (int j = 0; j < hobbyCategory
												.length(); j++) {
											FavoriteEntity entity2 = new FavoriteEntity();
											JSONObject item2 = (JSONObject) hobbyCategory
													.get(j);
											if (ValidateUtils.hasJsonKey(item2,
													"code")) {
												entity2.setCode(item2
														.getString("code"));
											}
											if (ValidateUtils.hasJsonKey(item2,
													"name")) {
												entity2.setName(item2
														.getString("name"));
											}
											if (ValidateUtils.hasJsonKey(item2,
													"photoPath")) {
												entity2.setPhotoPath(item2
														.getString("photoPath"));
											}
											hobbyGroups.add(entity2);
										}
									}
								} else {
									ExerciseItem item2 = new ExerciseItem();
									JSONObject item3 = (JSONObject) entity
											.get(i);
									if (ValidateUtils
											.hasJsonKey(item3, "name")) {
										item2.setName(item3
												.getString("name"));
									}
									if (ValidateUtils.hasJsonKey(item3,
											"photoPath")) {
										item2.setPhotoPath(item3
												.getString("photoPath"));
									}
									if (ValidateUtils.hasJsonKey(item3,
											"subClass")) {// 取出小标签
										JSONArray detailTypes = item3
												.getJSONArray("subClass");
										List<ExerciseType> exerciseTypes = new ArrayList<ExerciseType>();
										for (int j = 0; j < detailTypes
												.length(); j++) {
											JSONObject detailType = (JSONObject) detailTypes
													.get(j);
											ExerciseType type = new ExerciseType();
											if (ValidateUtils.hasJsonKey(
													detailType, "code")) {
												type.setCode(detailType
														.getString("code"));
											}
											if (ValidateUtils.hasJsonKey(
													detailType, "name")) {
												type.setName(detailType
														.getString("name"));
											}
											if (ValidateUtils.hasJsonKey(
													detailType, "photoPath")) {
												type.setPhotoPath(detailType
														.getString("photoPath"));
											}
											exerciseTypes.add(type);
										}
										item2.setExerciseTypes(exerciseTypes);
									}
									hobbyCategories.add(item2);
								}
							}
						}
						// New adapters are built on every reply over the same lists.
						exerciseScroll.setVisibility(View.VISIBLE);
						gridAdapter = new LoveSelectAdapter(getActivity(),
								hobbyGroups);
						exerciseGrid.setAdapter(gridAdapter);
						listAdapter = new ExerciseAdapter(getActivity(),
								hobbyCategories);
						exerciseList.setAdapter(listAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 11:
					if (jo != null) {
						ResultCodeHandler
								.showResultMessage(jo, getActivity());
					}
					// After a failed hobby request the hobby view is hidden, networkLayout is
					// shown and the loading dialog is closed.
					exerciseScroll.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
					LoadingDialog.dismissLoadingDialog(getActivity());
					break;
				/** 解析广告 */
				case 191:
					// If jo lacks data or entity, a JSONException reaches the outer catch before
					// this assignment, so bannerEntities keeps its previous value.
					bannerEntities = jo.getJSONObject("data")
							.getJSONArray("entity");
					if (bannerEntities != null) {
						List<BannerItem> items = new ArrayList<BannerItem>();
						for (int i = 0; i < bannerEntities.length(); i++) {
							BannerItem item = new BannerItem();
							JSONObject banner;
							// A banner missing one of the four keys is still added, with only the
							// fields read before the missing key set.
							try {
								banner = (JSONObject) bannerEntities.get(i);
								item.setType(banner.getString("type"));
								item.setPhotoTitle(banner.getString("photoTitle"));
								item.setLinkPath(banner.getString("linkPath"));
								item.setPhotoPath(banner.getString("photoPath"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							items.add(item);
						}
						// The reply can arrive after the fragment is detached, when getActivity()
						// returns null; the carousel is then left unset, though bannerEntities is
						// already filled, so the hobby tab will not request banners again.
						if (getActivity() != null) {
							viewFlow.setAdapter(new BannerAdapter(
									getActivity(), items));
							// The side buffer equals the banner count, and after resetting to the
							// first banner the timer advances it every 8000 ms.
							viewFlow.setmSideBuffer(bannerEntities.length());
							CircleFlowIndicator indic = (CircleFlowIndicator) rootView
									.findViewById(R.id.main_viewflowindic);
							viewFlow.setFlowIndicator(indic);
							viewFlow.setTimeSpan(8000L);
							viewFlow.setSelection(0);

							viewFlow.startAutoFlowTimer();
						}
					}
					break;
				default:
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every message, whether or not parsing failed.
			super.handleMessage(msg);
		}
	}

}
