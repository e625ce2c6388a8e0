/*
 * Shows a user's profile page with two tabs: a friend-circle list and a booking panel where a
 * visitor picks time slots over four days and sends them on as orders. initData hides the content,
 * starts UserInfoLoader, CoachDetailLoader and ScheduleLoader, and starts FollowStatusLoader only
 * when the profile belongs to someone else. Taps on the slot grid reach onItemClick, which routes
 * by selectedTab to selectTimeSlot; that marks the slot as picked in the day's flag list, merges
 * adjoining ranges with mergeDateRanges and shows the result in that day's chosen grid. The
 * confirm button turns the four static chosen lists into OrderEntity objects for
 * OrderListActivity. Flag lists, chosen lists, grids and adapters are static, so onDestroy resets
 * the lists for the next instance.
 */
package com.alnotec.view.datingfitness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alnotec.R;
import com.alnotec.adapter.ChosenTimeAdapter;
import com.alnotec.adapter.MyGridDynamicAdapter;
import com.alnotec.model.Region;
import com.alnotec.adapter.TimeGridAdapter;
import com.alnotec.entity.OrderEntity;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DateHelper;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.DisplayOptions;
import com.alnotec.view.fitnessbusiness.AllCommnetsActivity;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.MyGridView;
import com.alnotec.widget.ObservableScrollView;
import com.alnotec.widget.RoundImageView;
import com.alnotec.widget.SharePopupWindow;
import com.alnotec.widget.PhotoPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PersonalProfileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Id of the profile being viewed, read from the "userId" intent extra in initData and compared
	 * with the session member id to tell the viewer's own page from someone else's.
	 */
	String userId;		
	protected JSONObject profileJson;
	protected JSONObject coachJson;
	protected JSONObject scheduleJson;
	protected JSONObject detailJson;
	protected JSONObject statJson;
	protected JSONObject extraJson;		
	/**
	 * Static, so these grid references point at the views of the most recently created instance;
	 * initViews reassigns them each time.
	 */
	static MyGridView gridOrderTime;   // 时间段
	static MyGridView gridChosenToday; // 选中的时间段
	static MyGridView gridChosenTomorrow; // 选中的时间段
	static MyGridView gridChosenDayAfter; // 选中的时间段
	static MyGridView gridChosenLaterDay; // 选中的时间段
	RoundImageView headImage;
	ImageView genderImage;
	String contactName = "1";
	TextView commentCountTitle;
	TextView sign;
	TextView ageHoroscope;
	private ImageButton exchangeContactButton;
	ImageButton focusButton;
	TextView courseTime;
	TextView followers;
	TextView followings;
	TextView fitnessTime;
	private TextView placeholderText;
	TextView serviceArea;
	TextView priceOneToOne;
	TextView priceOneToMany;
	TextView commentCountText;
	ListViewForScrollView webList;
	ListViewForScrollView friendCircleList;
	private RelativeLayout orderLayout;	
	MyGridDynamicAdapter circleAdapter;

	TextView homeServiceText;  // 上门服务 
	LinearLayout hobbiesLayout;
	String contactPhone = "1";		
	TextView introText;
	String shareTitle = "";
	String shareContent = "";		
	SharePopupWindow sharePopup;	
	private Button todayButton;
	private Button tomorrowButton;
	private Button dayAfterButton;
	private Button laterDayButton;
	private Button shareTabButton;
	private Button mineTabButton;
	private View shareTabIndicator;
	private View mineTabIndicator;
	/**
	 * Both adapters are replaced on every day switch or slot pick and are static like the grids
	 * they feed.
	 */
	static ChosenTimeAdapter chosenAdapter;
	static TimeGridAdapter timeAdapter;
	/**
	 * Receives the bare what codes posted by sendHandlerMessage.
	 */
	protected MessageHandler messageHandler = new MessageHandler(this);	
	protected int pageNumber = 1;	
	private View.OnTouchListener scrollTouchListener = new ScrollTouchListener(this);	
	private ImageButton returnButton;
	private TextView orderConfirmButton;
	private RelativeLayout allCommentLayout; 
	private RelativeLayout titleLayout; // 标题 	
    RelativeLayout networkLayout;
	ImageView emptyTipImage;
	/**
	 * Read when the share tab is tapped to choose between showing the friend-circle list and
	 * showing the empty tip image.
	 */
	boolean showCircleList;
	
	public Region coachInfo;
	public String[] extraTags;
	String[] firstTexts;
	String[] secondTexts;
	String[] thirdTexts;
	String[] fourthTexts;
	String courseName;
	String detailText;
	String coachName;
	String coachPhone;
	String venueAddress;
	String price;
	String lessonType;
	String remark;
	String baseDate;
	DisplayImageOptions headOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_my_order_head);
	DisplayImageOptions infoBackgroundOptions = DisplayOptions.buildDisplayOptions(R.drawable.bg_info_default);
	int firstCount = 0;
	int secondCount = 0;
	/**
	 * Set false on the viewer's own page so that setContentVisible(true) keeps the
	 * exchange-contact button hidden.
	 */
	Boolean exchangeVisible = true;
	boolean isFollowing = false;
	/**
	 * Starts false; the confirm handler checks it before anything else.
	 */
	boolean isCanYuejian = false;
	/**
	 * Merged range strings chosen for each of the four days. After a pick each one is the same
	 * list object as the matching private picked list, because mergeDateRanges returns its
	 * argument. The confirm handler makes one order per entry.
	 */
	static ArrayList chosenTodayTimes = new ArrayList();
	static ArrayList chosenTomorrowTimes = new ArrayList();
	static ArrayList chosenDayAfterTimes = new ArrayList();
	static ArrayList chosenLaterDayTimes = new ArrayList();
	/**
	 * Set to AppConfig.timeSlots in initData and emptied in onDestroy.
	 */
	static ArrayList timeSlotList = new ArrayList();
	/**
	 * Same 27-entry all-true shape as the day flag lists; onDestroy resets it along with them.
	 */
	private static ArrayList slotFlagsSpare = new ArrayList(Arrays.asList(
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true
	));
	/**
	 * One flag per grid position, 27 in all: true means the slot can still be picked, false that
	 * it was picked or marked unavailable. TimeGridAdapter draws from it, selectTimeSlot flips
	 * entries to false, and only onDestroy's reset brings entries back to true.
	 */
	static ArrayList todayFlags = new ArrayList(Arrays.asList(
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true
	));
	static ArrayList tomorrowFlags = new ArrayList(Arrays.asList(
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true
	));
	static ArrayList dayAfterFlags = new ArrayList(Arrays.asList(
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true
	));
	static ArrayList laterDayFlags = new ArrayList(Arrays.asList(
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true
	));
	/**
	 * Picked ranges per day, fed back through mergeDateRanges on every pick; as instance fields
	 * they start empty with each new activity.
	 */
	private ArrayList todayPicked = new ArrayList();
	private ArrayList tomorrowPicked = new ArrayList();
	private ArrayList dayAfterPicked = new ArrayList();
	private ArrayList laterDayPicked = new ArrayList();
	/**
	 * Entry k describes the slot at grid position AppConfig.availableSlots.get(k); initData clears
	 * todayFlags wherever a today entry is false.
	 */
	ArrayList slotStatusToday = new ArrayList();
	ArrayList slotStatusTomorrow = new ArrayList();
	ArrayList slotStatusDayAfter = new ArrayList();
	ArrayList slotStatusLaterDay = new ArrayList();
	private int lastTabIndex = -1;
	private int lastSlotIndex = -1;
	private List pendingSlots = new ArrayList();
	/**
	 * Day tab in view, 1 to 4 for today, tomorrow, the day after and the day after that; it
	 * decides which flag list and picked list a slot tap uses.
	 */
	private int selectedTab = 1;
	/**
	 * Backing list of the friend-circle adapter created in initData.
	 */
	List circleItems = new ArrayList();
	
	ObservableScrollView scrollView;
	int scrollY = 0;
	PhotoPopup avatarPopup;
	PhotoPopup albumPopup;
	PhotoPopup cameraPopup;
	
	private ArrayList orderEntities = new ArrayList(); // 保存约健时间段,跳转到确认约健页面
	
	/**
	 * Posts a message carrying only a what code to messageHandler.
	 */
	protected void sendHandlerMessage(int messageWhat) {
		Message msgToSend = new Message();
		msgToSend.what = messageWhat;
		messageHandler.sendMessage(msgToSend);
	}

	/**
	 * Shared by the contact popup and the three photo popups.
	 */
	private View.OnClickListener popupClickListener = new PopupClickListener(this);	

	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_personal_profile);
	}

	@Override
	protected void onViewClick(View view) {
		// Dispatches clicks by view id; ids without a case fall through to default and do nothing.
		switch (view.getId()) {
		case R.id.ib_return:
			finish();
			break;
		case R.id.ib_focus:
			// Following oneself is refused before any icon change or request.
			if (AppConfig.UserSession.getMemberId().equals(userId)) {
				Toast.makeText(this, "无法关注本人", Toast.LENGTH_SHORT).show();
				return;
			}
			// The icon is flipped to the opposite state before toggleFollow runs: while
			// isFollowing is true the not-followed icon is shown. isFollowing itself is not
			// changed here.
			if (isFollowing)
				focusButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.coach_no_attention));
			else
				focusButton.setImageDrawable(getResources().getDrawable(
						R.drawable.coach_attention));
			toggleFollow();
			break;
		case R.id.bt_share:
			// Share tab: highlight its text and indicator, reset the mine tab, and hide the
			// booking panel.
			shareTabButton.setTextColor(Color.parseColor("#EF8000"));
			mineTabButton.setTextColor(Color.parseColor("#585858"));
			shareTabIndicator.setBackgroundColor(Color.parseColor("#FFEF8000"));
			mineTabIndicator
					.setBackgroundResource(R.drawable.bg_my_select_style);
			orderLayout.setVisibility(View.GONE);
			// With showCircleList false the list is made INVISIBLE rather than GONE, and the empty
			// tip image shows in its place.
			if (showCircleList) {
				friendCircleList.setFocusable(false);
				friendCircleList.setVisibility(View.VISIBLE);
				emptyTipImage.setVisibility(View.GONE);
			} else {
				friendCircleList.setVisibility(View.INVISIBLE);
				emptyTipImage.setVisibility(View.VISIBLE);
			}
			break;
		// Mine tab: show the booking panel and hide both the circle list and the empty tip.
		case R.id.bt_mine:
			shareTabButton.setTextColor(Color.parseColor("#585858"));
			mineTabButton.setTextColor(Color.parseColor("#EF8000"));
			shareTabIndicator.setBackgroundResource(R.drawable.bg_my_select_style);
			mineTabIndicator.setBackgroundColor(Color.parseColor("#FFEF8000"));
			orderLayout.setVisibility(View.VISIBLE);
			friendCircleList.setVisibility(View.GONE);
			emptyTipImage.setVisibility(View.GONE);
			break;
		case R.id.bt_jintian_times:
			// The guard skips work when this tab is already selected. Otherwise the tapped button
			// takes the first colour value and the other three the second, and the slot grid gets
			// a new adapter over todayFlags so earlier picks for this day are drawn again.
			if (selectedTab != 1) {
				todayButton.setTextColor(-1218044);
				tomorrowButton.setTextColor(-11186353);
				dayAfterButton.setTextColor(-11186353);
				laterDayButton.setTextColor(-11186353);
				selectedTab = 1;
				timeAdapter = new TimeGridAdapter(this, AppConfig.timeSlots,
						todayFlags);
				gridOrderTime.setAdapter(timeAdapter);
			}
			break;

		// Same steps as the first day button, with tab 2 and tomorrowFlags.
		case R.id.bt_mingtian_times:
			if (selectedTab != 2) {
				todayButton.setTextColor(-11186353);
				tomorrowButton.setTextColor(-1218044);
				dayAfterButton.setTextColor(-11186353);
				laterDayButton.setTextColor(-11186353);
				selectedTab = 2;
				timeAdapter = new TimeGridAdapter(this, AppConfig.timeSlots,
						tomorrowFlags);
				gridOrderTime.setAdapter(timeAdapter);
			}
			break;

		// Same steps with tab 3 and dayAfterFlags.
		case R.id.bt_houtian_times:
			if (selectedTab != 3) {
				todayButton.setTextColor(-11186353);
				tomorrowButton.setTextColor(-11186353);
				dayAfterButton.setTextColor(-1218044);
				laterDayButton.setTextColor(-11186353);
				selectedTab = 3;
				timeAdapter = new TimeGridAdapter(this, AppConfig.timeSlots,
						dayAfterFlags);
				gridOrderTime.setAdapter(timeAdapter);
			}
			break;

		// Same steps with tab 4 and laterDayFlags.
		case R.id.bt_dahoutian_times:
			if (selectedTab != 4) {
				todayButton.setTextColor(-11186353);
				tomorrowButton.setTextColor(-11186353);
				dayAfterButton.setTextColor(-11186353);
				laterDayButton.setTextColor(-1218044);
				selectedTab = 4;
				timeAdapter = new TimeGridAdapter(this, AppConfig.timeSlots,
						laterDayFlags);
				gridOrderTime.setAdapter(timeAdapter);
			}
			break;
		case R.id.rl_to_all_comment: // 查看所有评论
			Intent toAllCommentIntent = new Intent(this,
					AllCommnetsActivity.class);
			toAllCommentIntent.putExtra("courseId", userId);
			toAllCommentIntent.putExtra("venueOrCourse", 149);
			startActivity(toAllCommentIntent);
			break;
		case R.id.bt_order_confirm:
			Log.i("isCanYuejian", isCanYuejian + "");
			// Booking is refused while isCanYuejian is false.
			if (!isCanYuejian) {
				Toast.makeText(context, "这个教练还设置服务地址,无法约健", Toast.LENGTH_LONG).show();
				return;
			}
			// The check sums the four static chosen lists, so an empty total stops here and
			// orderEntities.get(0) further down always finds an entry.
			if (chosenTodayTimes.size() + chosenTomorrowTimes.size()
					+ chosenDayAfterTimes.size() + chosenLaterDayTimes.size() == 0) {
				Toast.makeText(context, "请在课表中选择约健时间段", Toast.LENGTH_SHORT).show();
				return;
			}
			 // One OrderEntity per merged range: the date comes from DateHelper.formatRelativeDay
			 // with baseDate and the day label, the other fields from the profile. Days are
			 // appended in the order today, tomorrow, day after, day after that, so entity 0 is
			 // the first range of the earliest day with a pick.
			 for (int i = 0; i < chosenTodayTimes.size(); i++) {
				OrderEntity entity = new OrderEntity();
				entity.setCourseName(courseName);
				entity.setCoachName(coachName);
				entity.setCoachPhone(coachPhone);
				String orderTime = DateHelper.formatRelativeDay(baseDate, "今天");
				entity.setOrderDate(orderTime);
				entity.setTimePeriod((String) chosenTodayTimes.get(i));
				entity.setVenueAddress(venueAddress);
				entity.setPrice(price);
				entity.setUserId(userId);
				entity.setLessonType(lessonType);
				entity.setRemark(remark);
				orderEntities.add(entity);
			}
			// Same fields as above, dated with the tomorrow label.
			for (int i = 0; i < chosenTomorrowTimes.size(); i++) {
				 OrderEntity entity = new OrderEntity();
				 entity.setCourseName(courseName);
				 entity.setCoachName(coachName);
				 entity.setCoachPhone(coachPhone);
				 String orderTime = DateHelper.formatRelativeDay(baseDate, "明天");
				 entity.setOrderDate(orderTime);
				 entity.setTimePeriod((String) chosenTomorrowTimes.get(i));
				 entity.setVenueAddress(venueAddress);
				 entity.setPrice(price);
				 entity.setUserId(userId);
				 entity.setLessonType(lessonType);
				 entity.setRemark(remark);
				 orderEntities.add(entity);
			}
			// Same fields, dated with the day-after label.
			for (int i = 0; i < chosenDayAfterTimes.size(); i++) {
				 OrderEntity entity = new OrderEntity();
				 entity.setCourseName(courseName);
				 entity.setCoachName(coachName);
				 entity.setCoachPhone(coachPhone);
				 String orderTime = DateHelper.formatRelativeDay(baseDate, "后天");
				 entity.setOrderDate(orderTime);
				 entity.setTimePeriod((String) chosenDayAfterTimes.get(i));
				 entity.setVenueAddress(venueAddress);
				 entity.setPrice(price);
				 entity.setUserId(userId);
				 entity.setLessonType(lessonType);
				 entity.setRemark(remark);
				 orderEntities.add(entity);
			}
			// Same fields, dated with the fourth day's label.
			for (int i = 0; i < chosenLaterDayTimes.size(); i++) {
				 OrderEntity entity = new OrderEntity();
				 entity.setCourseName(courseName);
				 entity.setCoachName(coachName);
				 entity.setCoachPhone(coachPhone);
				 String orderTime = DateHelper.formatRelativeDay(baseDate, "大后天");
				 entity.setOrderDate(orderTime);
				 entity.setTimePeriod((String) chosenLaterDayTimes.get(i));
				 entity.setVenueAddress(venueAddress);
				 entity.setPrice(price);
				 entity.setUserId(userId);
				 entity.setLessonType(lessonType);
				 entity.setRemark(remark);
				 orderEntities.add(entity);
			}
			Log.i("list.size()", orderEntities.size() + "");
			Intent intent = new Intent(this, OrderListActivity.class);
			Bundle bundle = new Bundle();
			// The whole list goes under "entities" and the first entity under "yuejianBundle" in
			// the same bundle; putting that bundle again under "yuejianType" replaces the extra
			// with the same object, which now holds both keys.
			bundle.putSerializable("entities", orderEntities);
			intent.putExtra("yuejianType", bundle);
			
			bundle.putSerializable("yuejianBundle", (Serializable) orderEntities.get(0));
			intent.putExtra("yuejianType", bundle);
			intent.putExtra("intentType", "gerenyuejian");
			startActivity(intent);
			// Cleared after launch so a later confirm tap starts from an empty list instead of
			// appending to this one; the chosen lists are kept.
			orderEntities.clear();
			break;
		case R.id.ib_exchange_contact:
			// Opens the contact popup with the current contactName and contactPhone values.
			showContactPopup(contactName, contactPhone);	
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		 // bindListeners and initData dereference these fields, so this lookup has to happen
		 // first. The static grids are reassigned here and so refer to the newest instance's
		 // layout.
		 gridOrderTime = (MyGridView)findViewById(R.id.gv_order_time);
		 gridChosenToday = (MyGridView)findViewById(R.id.gv_chosen_time_jintian);
		 gridChosenTomorrow = (MyGridView)findViewById(R.id.gv_chosen_time_mingtian);
		 gridChosenDayAfter = (MyGridView)findViewById(R.id.gv_chosen_time_houtian);
		 gridChosenLaterDay = (MyGridView)findViewById(R.id.gv_chosen_time_dahoutian);
		 todayButton = (Button)findViewById(R.id.bt_jintian_times);
		 tomorrowButton = (Button)findViewById(R.id.bt_mingtian_times);
		 dayAfterButton = (Button)findViewById(R.id.bt_houtian_times);
		 laterDayButton = (Button)findViewById(R.id.bt_dahoutian_times);
		 headImage = (RoundImageView)findViewById(R.id.iv_my_user_head_before);
		 exchangeContactButton = (ImageButton)findViewById(R.id.ib_exchange_contact);
		 titleLayout = (RelativeLayout)findViewById(R.id.relative_personal_profile_title);
		 orderLayout = (RelativeLayout)findViewById(R.id.rl_order);
		 friendCircleList = (ListViewForScrollView)findViewById(R.id.lv_my_circle_of_friends);
		 shareTabButton = (Button)findViewById(R.id.bt_share);
		 mineTabButton = (Button)findViewById(R.id.bt_mine);
		 shareTabIndicator = findViewById(R.id.my_view_share);
		 mineTabIndicator = findViewById(R.id.my_view_mine);
		 returnButton = (ImageButton)findViewById(R.id.ib_return);
		 orderConfirmButton = (TextView)findViewById(R.id.bt_order_confirm);
		 commentCountTitle = (TextView)findViewById(R.id.tv_comment_count_title);
		 ageHoroscope = (TextView)findViewById(R.id.tv_age_horoscope);
		 sign = (TextView)findViewById(R.id.tv_sign);
		 focusButton = (ImageButton)findViewById(R.id.ib_focus);
		 courseTime = (TextView)findViewById(R.id.tv_course_time);
		 followings = (TextView)findViewById(R.id.tv_followings);
		 followers = (TextView)findViewById(R.id.tv_followers);
		 fitnessTime = (TextView)findViewById(R.id.tv_fitness_time);
		 webList = (ListViewForScrollView)findViewById(R.id.lv_service_place);
		 serviceArea = (TextView)findViewById(R.id.tv_service_area);
		 priceOneToMany = (TextView)findViewById(R.id.tv_price_one_to_many);
		 priceOneToOne = (TextView)findViewById(R.id.tv_price_one_to_one);
		 scrollView = (ObservableScrollView) findViewById(R.id.sv_personal_profile);
		 homeServiceText = (TextView)findViewById(R.id.tv_if_support_home_service);
		 hobbiesLayout = (LinearLayout)findViewById(R.id.ll_hobbies);
		 genderImage = (ImageView)findViewById(R.id.iv_gender);
		 introText = (TextView)findViewById(R.id.tv_intro);
		 commentCountText = (TextView)findViewById(R.id.tv_user_comment_count);
		 allCommentLayout = (RelativeLayout)findViewById(R.id.rl_to_all_comment);
		 networkLayout = (RelativeLayout)findViewById(R.id.relative_network);
		 emptyTipImage = (ImageView)findViewById(R.id.iv_person_profile_nothing_tip);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void bindListeners() {
		// This activity is the click listener for the buttons and the item listener for the slot
		// grid; the scroll view gets its own touch listener.
		focusButton.setOnClickListener(this);
		gridOrderTime.setOnItemClickListener(this);
		todayButton.setOnClickListener(this);
		tomorrowButton.setOnClickListener(this);
		dayAfterButton.setOnClickListener(this);
		laterDayButton.setOnClickListener(this);
		exchangeContactButton.setOnClickListener(this);
		shareTabButton.setOnClickListener(this);
		mineTabButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		orderConfirmButton.setOnClickListener(this);
		commentCountText.setOnClickListener(this); 
		allCommentLayout.setOnClickListener(this); // 所有评论
		scrollView.setOnTouchListener(scrollTouchListener);
		// Service place rows go to onItemClick too, which acts only on the slot grid.
		webList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// Hides the profile content before the loading dialog and loaders start.
		setContentVisible(false);
		friendCircleList.setFocusable(false);
		// userId must be present in the intent, since it is dereferenced at the own-profile check
		// below.
		userId = getIntent().getStringExtra("userId");
		LoadingDialog.showLoadingDialog(this, "正在加载用户信息......");
		loadUserInfo();
		loadCoachDetail();

		// Today's tab starts highlighted, matching selectedTab's initial value of 1.
		todayButton.setTextColor(-1218044);
		timeSlotList = AppConfig.timeSlots;
		placeholderText = new TextView(context);
		// For each k whose slotStatusToday entry is false, the slot at grid position
		// availableSlots.get(k) becomes unpickable in todayFlags. The pass runs only when
		// availableSlots contains at least one position from 0 to 26.
		for (int j = 0; j < 27; j++) {
			if (AppConfig.availableSlots.contains(j)) {
				int slotFlagsSize = slotStatusToday.size();
				for (int k = 0; k < slotFlagsSize; k++) {
					if (!(Boolean) slotStatusToday.get(k)) {
						todayFlags.set(AppConfig.availableSlots.get(k), false);
					}
				}
			}
		}
		// The grid starts on todayFlags, after the unavailable slots were cleared above.
		timeAdapter = new TimeGridAdapter(this, AppConfig.timeSlots, todayFlags);
		gridOrderTime.setAdapter(timeAdapter);
		circleAdapter = new MyGridDynamicAdapter(this, circleItems);
		friendCircleList.setAdapter(circleAdapter);
		loadScheduleData();
		// The page opens on the friend-circle view with the booking panel hidden.
		orderLayout.setVisibility(View.GONE);
		friendCircleList.setVisibility(View.VISIBLE);
		// On the viewer's own profile the booking, contact and follow controls are hidden and no
		// follow status is loaded.
		if (userId.equals(AppConfig.UserSession.getMemberId())) {
			orderConfirmButton.setVisibility(View.INVISIBLE);
			exchangeContactButton.setVisibility(View.INVISIBLE);
			focusButton.setVisibility(View.GONE);
			exchangeVisible = false;
		} else
			loadFollowStatus();
	}

	private void showContactPopup(String contactName, String contactPhone) {
		// Inflates an unattached popwindow_photo view only to pass as the showAtLocation parent;
		// the popup is placed at the bottom centre.
		View parentView = getLayoutInflater().inflate(
				R.layout.popwindow_photo, null, false);
		sharePopup = new SharePopupWindow(this, popupClickListener, contactName,
				contactPhone, shareTitle, shareContent);
		sharePopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	protected void showCameraPopup() {
		View parentView = getLayoutInflater().inflate(
				R.layout.popwindow_photo, null, false);
		// No title is passed to the camera popup; the avatar popup below gets one.
		cameraPopup = new PhotoPopup(this, popupClickListener, null);
		cameraPopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	protected void showAlbumPopup() {
		View parentView = getLayoutInflater().inflate(
				R.layout.popwindow_photo, null, false);
		albumPopup = new PhotoPopup(this, popupClickListener, null);
		// Same placement as the other popups except for a y offset of 50.
		albumPopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
	}
	
	protected void showAvatarPopup() {
		View parentView = getLayoutInflater().inflate(
				R.layout.popwindow_photo, null, false);
		avatarPopup = new PhotoPopup(this, popupClickListener, "上传个人头像");
		avatarPopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);				
	}
	
	/**
	 * Each of these loaders is a new object started with this activity; nothing here waits for it.
	 */
	private void loadUserInfo() {
		new UserInfoLoader(this).start();
	}

	private void loadFollowStatus() {
		new FollowStatusLoader(this).start();
	}

	/**
	 * Called after onViewClick has already flipped the follow icon.
	 */
	private void toggleFollow() {
		new FocusToggleTask(this).start();
	}

	final void loadOrderTimes() {
		new OrderTimesLoader(this).start();
	}
	
	// 排序后把首尾相接的时间段合并成一段
	private ArrayList mergeDateRanges(ArrayList chosen) {
		// Sorts in place and returns the same list. For 08:00-09:00 and 09:00-10:00, characters 6
		// to 9 of the first ("09:0") equal characters 0 to 3 of the second, so the pair becomes
		// 08:00-10:00. Elements need at least 11 characters. After a merge the loop moves on, so
		// in 08:00-09:00, 09:00-10:00, 10:00-11:00 the third is left for a later call, which is
		// why callers merge repeatedly. A single-element list is returned untouched.
		if (chosen.size() != 1) {
			Collections.sort(chosen);
			Log.i("78900000", chosen.toString());
			for (int i = 0; i < chosen.size() - 1; i++) {
				String startDate = (String) chosen.get(i);
				String endDate = (String) chosen.get(i + 1);
				if (startDate.substring(6, 10).equals(endDate.substring(0, 4))) {
					chosen.set(
							i,
							startDate.substring(0, 5) + "-"
									+ endDate.substring(6, 11));
					chosen.remove(i + 1);
				}
			}
			Log.i("78900000", chosen.toString());
			return chosen;
		} else
			return chosen;
	}

	/**
	 * Acts only while the position's flag is true; tapping a slot already picked does nothing, so
	 * picks cannot be undone here.
	 */
	private void selectTimeSlot(View view, int position, ArrayList datePicked) {
		ImageView v = new ImageView(context); 	// 实例化对象
		v = (ImageView) view.findViewById(R.id.ib_time_period);
		if ((Boolean) datePicked.get(position)) {
			v.setImageDrawable(getResources().getDrawable(
					R.drawable.time_chosen_line));
			datePicked.set(position, false); // true是可选择,false是已选择
			switch (selectedTab) {
			case 1: // 今天
				// The grid position is turned into its index in availableSlots, and that index
				// selects the range string from AppConfig.timeRanges.
				todayPicked.add(AppConfig.timeRanges.get(AppConfig.availableSlots.indexOf(position)));
				int todayPickedDate = todayPicked.size();
				// 反复合并,直到两次合并后的数量不再变化
				for (int i = 0; todayPickedDate != i; i = todayPicked
						.size()) {
					todayPicked = mergeDateRanges(todayPicked);
					todayPickedDate = todayPicked.size();
					todayPicked = mergeDateRanges(todayPicked);
				}
				// The final double merge works on todayPicked itself, so chosenTodayTimes and
				// todayPicked become one list.
				chosenTodayTimes = mergeDateRanges(mergeDateRanges(todayPicked));
				gridChosenToday.setVisibility(View.VISIBLE);
				// A fresh ChosenTimeAdapter is built on each pick and held in the static
				// chosenAdapter, which ends up tied to whichever day was picked last.
				chosenAdapter = new ChosenTimeAdapter(this, chosenTodayTimes,
						selectedTab);
				gridChosenToday.setAdapter(chosenAdapter);
				break;
			case 2: // 明天
				// Same steps as today, over tomorrowPicked and gridChosenTomorrow.
				tomorrowPicked.add(AppConfig.timeRanges.get(AppConfig.availableSlots
						.indexOf(position)));
				int tomorrowPickedDate = tomorrowPicked.size();
				for (int i = 0; tomorrowPickedDate != i; i = tomorrowPicked
						.size()) {
					tomorrowPicked = mergeDateRanges(tomorrowPicked);
					tomorrowPickedDate = tomorrowPicked.size();
					tomorrowPicked = mergeDateRanges(tomorrowPicked);
				}
				chosenTomorrowTimes = mergeDateRanges(mergeDateRanges(tomorrowPicked));
				gridChosenTomorrow.setVisibility(View.VISIBLE);
				chosenAdapter = new ChosenTimeAdapter(this,
						chosenTomorrowTimes, selectedTab);
				gridChosenTomorrow.setAdapter(chosenAdapter);
				break;
			case 3: // 后天
				// indexOf with an explicit Integer behaves like the autoboxed call in the first
				// two cases.
				dayAfterPicked.add(AppConfig.timeRanges.get(AppConfig.availableSlots
						.indexOf(Integer.valueOf(position))));
				int dayAfterPickedDate = dayAfterPicked.size();
				for (int i = 0; dayAfterPickedDate != i; i = dayAfterPicked
						.size()) {
					dayAfterPicked = mergeDateRanges(dayAfterPicked);
					dayAfterPickedDate = dayAfterPicked.size();
					dayAfterPicked = mergeDateRanges(dayAfterPicked);
				}
				chosenDayAfterTimes = mergeDateRanges(mergeDateRanges(dayAfterPicked));
				gridChosenDayAfter.setVisibility(View.VISIBLE);
				chosenAdapter = new ChosenTimeAdapter(this,
						chosenDayAfterTimes, selectedTab);
				gridChosenDayAfter.setAdapter(chosenAdapter);
				break;
			case 4: // 大后天
				laterDayPicked.add(AppConfig.timeRanges.get(AppConfig.availableSlots
						.indexOf(Integer.valueOf(position))));
				int laterDayPickedDate = laterDayPicked.size();
				for (int i = 0; laterDayPickedDate != i; i = laterDayPicked
						.size()) {
					laterDayPicked = mergeDateRanges(laterDayPicked);
					laterDayPickedDate = laterDayPicked.size();
					laterDayPicked = mergeDateRanges(laterDayPicked);
				}
				chosenLaterDayTimes = mergeDateRanges(mergeDateRanges(laterDayPicked));
				gridChosenLaterDay.setVisibility(View.VISIBLE);
				chosenAdapter = new ChosenTimeAdapter(this,
						chosenLaterDayTimes, selectedTab);
				gridChosenLaterDay.setAdapter(chosenAdapter);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The flag and chosen lists are static and outlive this activity, so they are replaced
		// with fresh all-true and empty lists; otherwise the next profile opened would start with
		// this one's picks and unavailable slots, and its confirm button would order them.
		super.onDestroy();
		slotFlagsSpare = new ArrayList(Arrays.asList(true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true));
		todayFlags = new ArrayList(Arrays.asList(true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true));
		tomorrowFlags = new ArrayList(Arrays.asList(true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true));
		dayAfterFlags = new ArrayList(Arrays.asList(true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true));
		laterDayFlags = new ArrayList(Arrays.asList(true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true,
				true, true, true));
		chosenTodayTimes = new ArrayList();
		chosenTomorrowTimes = new ArrayList();
		chosenDayAfterTimes = new ArrayList();
		chosenLaterDayTimes = new ArrayList();
		timeSlotList = new ArrayList();
	}

	/**
	 * Show mode uses VISIBLE but keeps the exchange button INVISIBLE when exchangeVisible is
	 * false; hide mode uses GONE for all five views so the layout collapses. show is unboxed, so
	 * it must not be null.
	 */
	protected void setContentVisible(Boolean show) {
		if (show) { 
			headImage.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
			commentCountTitle.setVisibility(View.VISIBLE);
			if (!exchangeVisible)
				exchangeContactButton.setVisibility(View.INVISIBLE);
			else
				exchangeContactButton.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
	
		} else { 
			headImage.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			commentCountTitle.setVisibility(View.GONE);
			exchangeContactButton.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a loader for the id the caller passes, which shadows the userId field.
	 */
	protected void loadProfileByUserId(String userId) {
		new ProfileByIdLoader(this, userId).start();
	}

	final void loadScheduleData() {
		new ScheduleLoader(this).start();
	}

	private void loadCoachDetail() {
		new CoachDetailLoader(this).start();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps from other lists registered here, and grid positions missing from
		// AppConfig.availableSlots, are ignored. The flag list passed matches selectedTab, so a
		// pick lands in the day whose tab is shown.
		if (parent == gridOrderTime && AppConfig.availableSlots.contains(position)) {
			switch (selectedTab) {
			case 1:
				selectTimeSlot(view, position, todayFlags);
				break;
			case 2:
				selectTimeSlot(view, position, tomorrowFlags);
				break;
			case 3:
				selectTimeSlot(view, position, dayAfterFlags);
				break;
			case 4:
				selectTimeSlot(view, position, laterDayFlags);
				break;
			default:
				break;
			}
		}
	}
}
