/*
 * Shows a member's profile screen and fills it from background loads whose results come back as
 * numbered messages. initViews looks up every view, and bindListeners and initData both depend on
 * it having run first. initData starts threads for the profile, the schedule and favorites, the
 * first page of dynamics and, for another member, the follow status. Each result reaches
 * MessageHandler, which reads the JSON held in shared fields (infoJson, dynamicJson, followJson)
 * and turns it into views and plain fields. Later clicks open popups built from those fields, so a
 * popup opened before its message arrives shows empty or default values.
 */
package com.alnotec.view.datingfitness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.adapter.MyGridDynamicAdapter;
import com.alnotec.model.DynamicGroup;
import com.alnotec.model.DynamicPhoto;
import com.alnotec.listener.FocusButtonListener;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ValidateUtils;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.view.chat.ChatActivity;
import com.alnotec.widget.AutoNextLineLinearlayout;
import com.alnotec.widget.ExchangeContactPopup;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.ObservableScrollView;
import com.alnotec.widget.RoundImageView;
import com.alnotec.widget.popup.BlockPopup;
import com.alnotec.widget.popup.ComplaintPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileActivity extends BaseActivity {
	private ImageButton backButton;
	private ImageButton contactButton;
	private RoundImageView headImage;
	private TextView nameText;
	private TextView signatureText;
	private TextView friendsCountText;
	private TextView fansCountText;
	private ImageButton chatButton;
	private ImageButton inviteButton;
	private AutoNextLineLinearlayout hobbiesLayout;
	private TextView introText;
	private ListViewForScrollView circleListView;
	private ObservableScrollView scrollView;
	ImageView titleImage;

	private View rootView;
	private MyGridDynamicAdapter circleAdapter;
	/**
	 * Fallback images for ImageLoader. The male or female avatar is chosen by gender, and the
	 * background image is used for hobby icons.
	 */
	private DisplayImageOptions defaultMaleImage = DisplayOptions.buildDisplayOptions(R.drawable.defalt_user_profile_men);
	private DisplayImageOptions defaultFemaleImage = DisplayOptions.buildDisplayOptions(R.drawable.defalt_user_profile_woman);
	private DisplayImageOptions defaultBgImage = DisplayOptions.buildDisplayOptions(R.drawable.bg_info_default);
	/**
	 * Backs circleAdapter. Case 21 appends one group per returned entry and then notifies the
	 * adapter, so pages build up in this list.
	 */
	private List<DynamicGroup> circleList = new ArrayList<DynamicGroup>();
	String userId;
	private String ageConstellation;
	private String headUrl;
	public String nickName;
	private String sellTime;
	private String fitnessTime;
	private String gender;
	public String exerciseTimes;
	public String price;
	protected JSONObject dynamicJson;
	/**
	 * Created while the activity is constructed, so it uses that thread's looper and handleMessage
	 * runs on the UI thread where views may be touched.
	 */
	protected MessageHandler handler = new MessageHandler();
	/**
	 * Starts at 1 and rises after each page handled in case 21, including an empty one. A value
	 * other than 1 marks a later page, which decides whether the "no more" toast appears.
	 */
	int pageIndex = 1;

	// 用户个人资料的json
	protected JSONObject infoJson;
	// 关注与取消关注的json数据
	protected JSONObject followJson;
	// 关注类型
	public String followerType;
	public String patternType;// 模式类型

	// 周边活动区域数组
	public String[] areaNames;
	// 特色介绍
	public String detail;
	public String commentCount;

	private ImageButton partnerButton;
	protected JSONObject courseJson;
	protected String photoSavePath;
	protected JSONObject scheduleJson;
	ExchangeContactPopup photoPopup;
	BlockPopup avatarPopup;
	ComplaintPopup sharePopup;
	PopupWindow invitePopup;
	public ArrayList<String> photoUrls = new ArrayList<String>();
	/**
	 * Passed as the type argument to ExchangeContactPopup when the contact button is pressed.
	 */
	String avatarType = "1";
	/**
	 * Set in initData: false when userId matches the logged-in member id, true otherwise.
	 */
	private boolean isOtherUser;// 是否是其他人的个人信息界面
	private RelativeLayout networkErrorLayout;
	private ImageButton refreshButton;
	/**
	 * Copied into followerType only when a follow (55) or unfollow (57) message arrives with
	 * followJson present.
	 */
	public String pendingFollowerType;

	private OnTouchListener scrollTouchListener = new ScrollTouchListener();
	private ImageView vipIcon;
	/**
	 * Becomes true in case 80 when patternType is "02". It picks the paid layout in
	 * showProfileWindow and makes the invite button usable.
	 */
	private boolean isVipCouch = false;
	private RelativeLayout headLayout;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_user_prifile_info);
	}

	@Override
	protected void initViews() {
		rootView = findViewById(R.id.view_user_profile);
		scrollView = (ObservableScrollView) findViewById(R.id.user_dynamic_ScrollView);
		titleImage = (ImageView) findViewById(R.id.iv_user_dynamic_title);
		backButton = (ImageButton) findViewById(R.id.ib_user_dynamic_return);
		contactButton = (ImageButton) findViewById(R.id.ib_user_profile_exchenge_contact);
		headImage = (RoundImageView) findViewById(R.id.iv_user_profile_dynamic_user_head);
		nameText = (TextView) findViewById(R.id.tv_my_dynamic_name);
		signatureText = (TextView) findViewById(R.id.tv_my_dynamic_personality_signature);
		friendsCountText = (TextView) findViewById(R.id.tv_my_dynamic_user_friends_num);
		fansCountText = (TextView) findViewById(R.id.tv_my_dynamic_user_fans_num);
		chatButton = (ImageButton) findViewById(R.id.ib_user_profile_chat_personal);
		inviteButton = (ImageButton) findViewById(R.id.ib_user_profile_invite_me);
		hobbiesLayout = (AutoNextLineLinearlayout) findViewById(R.id.ll_hobbies);
		introText = (TextView) findViewById(R.id.tv_intro);
		circleListView = (ListViewForScrollView) findViewById(R.id.lv_user_dynamic_circle_of_friends);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.relative_user_profile_info_network);
		refreshButton = (ImageButton) findViewById(R.id.ib_user_profile_info_refresh);
		vipIcon = (ImageView) findViewById(R.id.iv_vip_couch_icon);
		headLayout = (RelativeLayout) findViewById(R.id.rl_user_head);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		scrollView.setOnTouchListener(scrollTouchListener);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Loads the next page when a drag ends at the bottom. Each MOVE event whose scrollY plus view
	 * height equals the content height adds to dragCount, and on UP a nonzero count is cleared and
	 * checked once more. For example, with height 800, content 2000 and scrollY 1200, the sum 1200
	 * + 800 = 2000 matches and dragCount becomes 1. On UP the view's measured height of 800 is
	 * less than 2000, so loadMoreDynamics runs.
	 */
	private class ScrollTouchListener implements OnTouchListener {
		private int dragCount;

		public ScrollTouchListener() {
			super();
			dragCount = 0;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				// The scroll view's single child holds all the content, so its measured height is
				// the full scrollable height.
				int scrollViewMeasuredHeight = scrollView
						.getChildAt(0).getMeasuredHeight();
				Log.i("滑动---", "scrollY = " + scrollY + "||" + "height = "
						+ height + "||" + "scrollViewMeasuredHeight = "
						+ scrollViewMeasuredHeight);

				// 滑到底部时记录一次
				if (scrollY + height == scrollViewMeasuredHeight) {
					dragCount++;
				}
				break;
			}

			// Checked after the switch so that the MOVE events of the same gesture have already
			// been counted.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (dragCount > 0) {
					dragCount = 0;
					if (v.getMeasuredHeight() < (v.getScrollY() + v
							.getHeight())) {
						loadMoreDynamics();
					}
				}
			}

			// Returning false leaves the event unconsumed, so the scroll view still scrolls
			// normally.
			return false;
		}
	}

	@Override
	protected void initData() {
		// The launching intent must carry a "userId" extra, because equals is called on this value
		// further down.
		userId = getIntent().getStringExtra("userId");
		loadUserProfile();
		loadFavorites();
		adjustImageHeights();
		loadMoreDynamics();
		// The adapter wraps the same circleList instance that case 21 appends to, so
		// notifyDataSetChanged shows the new groups.
		circleAdapter = new MyGridDynamicAdapter(this, circleList);
		circleListView.setAdapter(circleAdapter);
		// On one's own profile the contact, invite and chat buttons are hidden and no follow
		// status is loaded.
		if (userId.equals(AppConfig.UserSession.getMemberId())) {
			contactButton.setVisibility(View.INVISIBLE);
			inviteButton.setVisibility(View.INVISIBLE);
			chatButton.setVisibility(View.INVISIBLE);
			isOtherUser = false;
		} else {
			isOtherUser = true;
			loadFollowStatus();
		}
	}

	/**
	 * A single instance is shared by the contact-exchange, block and complaint popups.
	 */
	private OnClickListener photoClickListener = new UserProfileActionClickListener(
			this);

	protected void loadSchedule() {
		// Only starts the thread and does not wait for it.
		new ExchangeThread(this).start();

	}

	/**
	 * Handles results by msg.what. The data is not in the message itself; it comes from the JSON
	 * fields as they stand when the message is handled. Any exception, such as a missing JSON key,
	 * is caught and printed, so a malformed response leaves the screen partly filled instead of
	 * stopping the app.
	 */
	public class MessageHandler extends Handler {
		final UserProfileActivity activity = UserProfileActivity.this;

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// 用户动态加载成功
				case 21:
					if (dynamicJson != null) {
						// Expected shape: data.entity is an array of objects, each with a key and
						// a value array of photos carrying id and shortPhotoPath.
						JSONArray array = dynamicJson.getJSONObject("data")
								.getJSONArray("entity");
						if (array.length() != 0) {

							for (int i = 0; i < array.length(); i++) {
								DynamicGroup group = new DynamicGroup();
								group.setKey(array.getJSONObject(i).getString("key"));
								JSONArray array2 = array.getJSONObject(i)
										.getJSONArray("value");
								// Each outer pass rebuilds the list from every element of value
								// and replaces the group's list, so the group ends with one photo
								// per element. An empty value array never sets a list.
								for (int j = 0; j < array2.length(); j++) {
									List<DynamicPhoto> photoList = new ArrayList<DynamicPhoto>();
									for (int k = 0; k < array2.length(); k++) {
										JSONObject object = array2
												.getJSONObject(k);
										DynamicPhoto photo = new DynamicPhoto();
										photo.setId(object.getString("id"));
										photo.setPhotoPath(object
												.getString("shortPhotoPath"));
										photoList.add(photo);

									}
									group.setPhotoList(photoList);
								}
								circleList.add(group);
							}
							circleAdapter.notifyDataSetChanged();
						} else if (pageIndex != 1) {
							Toast.makeText(UserProfileActivity.this, "无更多",
									Toast.LENGTH_SHORT).show();
						}
						pageIndex++;
					}
					break;
				// 动态加载失败
				case 22:
					// Prefers the server's own result message when a response body exists and
					// falls back to a fixed toast otherwise.
					if (dynamicJson != null) {
						ResultCodeHandler.showResultMessage(dynamicJson,
								UserProfileActivity.this);
					} else {
						Toast.makeText(UserProfileActivity.this, "用户动态获取失败!",
								Toast.LENGTH_SHORT).show();
					}
					// Swaps the content for the network error layout, whose refresh button
					// recreates the activity.
					scrollView.setVisibility(View.INVISIBLE);
					networkErrorLayout.setVisibility(View.VISIBLE);
					break;
				// 关注失败
				case 56:
					if (followJson != null) {
						ResultCodeHandler.showResultMessage(followJson,
								UserProfileActivity.this);
					} else {
						Toast.makeText(UserProfileActivity.this, "关注失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// 用户个人资料加载成功
				case 80:
					patternType = infoJson.getJSONObject("data")
							.getJSONObject("entity").getJSONObject("member")
							.getString("patternType");// 模式类型 02 教练模式

					// Also sets the VIP icon visibility, which stays in step with isVipCouch.
					if ("02".equals(patternType)) {
						// 教练模式--vip
						isVipCouch = true;
						vipIcon.setVisibility(View.VISIBLE);
					} else {
						isVipCouch = false;
						vipIcon.setVisibility(View.INVISIBLE);
					}

					JSONObject entity = infoJson.getJSONObject("data")
							.getJSONObject("entity").getJSONObject("member");
					Log.i("其他用户个人资料", "其他用户个人资料" + entity.toString());
					// Kept for the chat intent and the profile popup, which reuse the avatar URL.
					headUrl = entity.getString("shortHeaderPhotoPath");
					// Without a gender key the avatar is not loaded here at all. With one, "男"
					// picks the male fallback and any other value the female fallback.
					if (ValidateUtils.hasJsonKey(entity, "gender")) {
						if (entity.getString("gender").equals("男")) {
							ImageLoader.getInstance().displayImage(
									entity.getString("shortHeaderPhotoPath"),
									headImage, defaultMaleImage);
						} else {
							ImageLoader.getInstance().displayImage(
									entity.getString("shortHeaderPhotoPath"),
									headImage, defaultFemaleImage);
						}
					}

					// The background is fetched only when the URL is non-empty, and
					// ImageLoadListener receives the loaded image.
					if (ValidateUtils.areAllNotEmpty(entity
							.getString("backgroundPhoto"))) {
						ImageLoader.getInstance().loadImage(entity.getString("backgroundPhoto"),
								new ImageLoadListener(this));
					}
					followerType = entity.getString("followerType");
					patternType = entity.getString("patternType");
					nameText.setText(entity.getString("nickName"));
					nickName = entity.getString("nickName");
					// Joins age and constellation with a bar, for example "25" and "Aries" give
					// "25|Aries". The profile popup shows this text.
					ageConstellation = entity.getString("ageStr") + '|'
							+ entity.getString("constellation");
					signatureText.setText(entity.getString("signature"));
					if (ValidateUtils.areAllNotEmpty(entity
							.getString("resume"))) {
						introText.setText(entity.getString("resume"));
						introText.setVisibility(View.VISIBLE);
					} else {
						introText.setVisibility(View.GONE);
					}
					// Any other value leaves gender unchanged, null on first load, which later
					// sends showProfileWindow down its female branch.
					if ("男".equals(entity.optString("gender"))) {
						gender = "男";
					} else if ("女".equals(entity.optString("gender"))) {
						gender = "女";
					}
					sellTime = entity.getString("sell_time");
					friendsCountText.setText(entity.getString("followings"));
					fansCountText.setText(entity.getString("followers"));
					fitnessTime = "健身时长" + entity.getString("fitnessTime");

					// Each hobby carries hobbyName and colorful. The two lists are filled side by
					// side so index i of one matches index i of the other.
					JSONArray array = infoJson.getJSONObject("data")
							.getJSONObject("entity").getJSONObject("member")
							.getJSONArray("hobbies");
					ArrayList<String> courseNames = new ArrayList<String>();
					ArrayList<String> photoPaths = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						courseNames.add(array.getJSONObject(i).getString(
								"hobbyName"));
						photoPaths.add(array.getJSONObject(i).getString(
								"colorful"));
					}
					// With no hobbies the whole row is hidden. Otherwise one small item view is
					// inflated and appended for each hobby, and the row is not cleared first.
					if (courseNames.size() == 0) {
						hobbiesLayout.setVisibility(View.GONE);
					} else {
						hobbiesLayout.setVisibility(View.VISIBLE);
						for (int i = 0; i < courseNames.size(); i++) {
							View view = new View(UserProfileActivity.this);
							LayoutInflater mInflater = LayoutInflater
									.from(UserProfileActivity.this);
							view = mInflater.inflate(
									R.layout.item_user_love_gridview_small,
									null);

							// The item is attached before its children are filled in; the lookups
							// that follow work on the inflated view either way.
							hobbiesLayout.addView(view);
							TextView userLoveCourseNameText = (TextView) view
									.findViewById(R.id.tv_user_love_course_name);
							userLoveCourseNameText
									.setText(courseNames.get(i));
							ImageView userLoveImage = (ImageView) view
									.findViewById(R.id.iv_user_love);
							ImageLoader.getInstance().displayImage(photoPaths.get(i), userLoveImage, defaultBgImage);
						}
					}
					// totalRemarks and price sit on entity, while excisesTimes sits one level
					// deeper on member. The popup reads all three.
					commentCount = infoJson.getJSONObject("data")
							.getJSONObject("entity").getString("totalRemarks");
					price = infoJson
							.getJSONObject("data").getJSONObject("entity")
							.getString("price");
					exerciseTimes = infoJson.getJSONObject("data")
							.getJSONObject("entity").getJSONObject("member")
							.getString("excisesTimes");
					break;
				// 用户信息获取失败
				case 81:
					if (infoJson != null) {
						ResultCodeHandler.showResultMessage(infoJson,
								UserProfileActivity.this);
					} else {
						Toast.makeText(UserProfileActivity.this, "用户信息获取失败!",
								Toast.LENGTH_SHORT).show();
					}
					scrollView.setVisibility(View.INVISIBLE);
					networkErrorLayout.setVisibility(View.VISIBLE);
					break;
				// 取消关注成功
				case 57:
					if (followJson != null) {
						followerType = pendingFollowerType;
						Toast.makeText(UserProfileActivity.this, "取消关注成功!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// 取消关注失败
				case 58:
					if (followJson != null) {
						ResultCodeHandler.showResultMessage(followJson,
								UserProfileActivity.this);
					} else {
						Toast.makeText(UserProfileActivity.this, "取消关注失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// 课表加载成功
				case 82:
					// Reads the schedule from followJson. Its serviceFeature holds areaMaps (area
					// names), detail (intro text) and favorites (name and photoPath pairs).
					JSONObject entity2 = followJson.getJSONObject("data")
							.getJSONObject("entity");
					Log.i("课表", "课表" + entity2.toString());

					JSONArray array2 = entity2.getJSONObject("serviceFeature")
							.getJSONArray("areaMaps");
					// Replaced with a new array sized to the response each time, so a repeated
					// message does not stack area names.
					areaNames = new String[array2.length()];
					for (int i = 0; i < array2.length(); i++) {
						areaNames[i] = array2.getJSONObject(i).getString(
								"areaName");
					}
					detail = entity2.getJSONObject("serviceFeature").getString(
							"detail");
					JSONArray array3 = entity2.getJSONObject("serviceFeature")
							.getJSONArray("favorites");
					Log.i("favorite", "favorite" + array3.toString());
					// Appends to the favorite lists without clearing them; names and photos keep
					// the same index.
					for (int i = 0; i < array3.length(); i++) {
						favoriteNames.add(array3.getJSONObject(i).getString(
								"favorite"));
						favoritePhotos.add(array3.getJSONObject(i).getString(
								"photoPath"));
					}
					break;
				// 课表获取失败
				case 83:
					// Both branches end by hiding the content and showing the network error
					// layout.
					if (followJson != null) {
						ResultCodeHandler.showResultMessage(followJson,
								UserProfileActivity.this);
						scrollView.setVisibility(View.INVISIBLE);
					} else {
						Toast.makeText(UserProfileActivity.this, "用户课表获取失败!",
								Toast.LENGTH_SHORT).show();
					}
					scrollView.setVisibility(View.INVISIBLE);
					networkErrorLayout.setVisibility(View.VISIBLE);
					break;
				// 关注成功
				case 55:
					if (followJson != null) {
						followerType = pendingFollowerType;
						Toast.makeText(UserProfileActivity.this, "关注成功!",
								Toast.LENGTH_SHORT).show();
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

	/**
	 * Sends a message carrying only its code. The receiver takes the payload from the activity's
	 * fields, so a field must be set before its code is sent.
	 */
	protected void sendHandlerMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	protected void onViewClick(View view) {
		// Dispatches by the id of each view that bindListeners registered for clicks.
		switch (view.getId()) {
		case R.id.ib_user_profile_exchenge_contact:
			showPhotoPopup(avatarType);
			break;
		case R.id.ib_user_dynamic_return:
			finish();
			break;
		case R.id.iv_user_profile_dynamic_user_head:
			showProfileWindow(isVipCouch);
			break;
		case R.id.ib_user_profile_invite_me:
			showInvitePopup();
			break;
		case R.id.ib_user_profile_chat_personal:
			// Passes the member's id, avatar URL and nickname. The last two stay null if case 80
			// has not run yet.
			Intent intent = new Intent(UserProfileActivity.this,
					ChatActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("headUrl", headUrl);
			intent.putExtra("userName", nickName);
			startActivity(intent);
			break;
		case R.id.ib_user_profile_info_refresh:
			// Recreating the activity runs initViews and initData again and restarts every load
			// from the first page.
			recreate();
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * Opens a full-screen focusable popup with a follow (partner) button, an invite button and a
	 * close button. Its state comes from followerType and isVipCouch as they stand when the popup
	 * opens.
	 */
	private void showInvitePopup() {
		View popParent = getLayoutInflater().inflate(R.layout.popwindow_invite_me,
				null,
				false);
		invitePopup = new PopupWindow(
				popParent,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		ImageButton closeButton = (ImageButton) popParent
				.findViewById(R.id.ib_close_pop);
		partnerButton = (ImageButton) popParent
				.findViewById(R.id.ib_sport_partener);
		// Measuring with UNSPECIFIED specs gives the button's natural size before the popup is
		// laid out. That width and height go to FocusButtonListener.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		partnerButton.measure(w, h);
		int height = partnerButton.getMeasuredHeight();
		int width = partnerButton.getMeasuredWidth();
		ImageButton inviteButton = (ImageButton) popParent
				.findViewById(R.id.ib_invite_this_user);
		// The two-character codes "00", "10", "01" and "11" each choose one of four drawables. Any
		// other value, including null before the profile arrives, keeps the layout's image.
		if ("00".equals(followerType)) {
			partnerButton.setImageResource(R.drawable.friend_none);
		} else if ("10".equals(followerType)) {
			partnerButton.setImageResource(R.drawable.friend_left);
		} else if ("01".equals(followerType)) {
			partnerButton.setImageResource(R.drawable.friend_right);
		} else if ("11".equals(followerType)) {
			partnerButton.setImageResource(R.drawable.firnd_all);
		}
		// Gives the popup a non-null background drawable.
		invitePopup.setBackgroundDrawable(new BitmapDrawable());

		// The listener receives the same four drawables in the same order, plus the current
		// followerType, userId and the measured size.
		partnerButton
				.setOnClickListener(new FocusButtonListener(
						this,partnerButton,followerType,userId,
						R.drawable.friend_none,R.drawable.friend_left,R.drawable.friend_right,R.drawable.firnd_all,width,height,1));
		inviteButton.setOnClickListener(new PrivateChatPayClickListener(this));
		closeButton.setOnClickListener(new DismissClickListener(this));
		// setOnClickListener makes a view clickable, so setClickable(false) must come after it for
		// the non-coach case to stick.
		if (isVipCouch) {
			// 教练模式
			inviteButton.setImageResource(R.drawable.invite_this_person);
			inviteButton.setClickable(true);
		} else {
			// 不是教练模式
			inviteButton.setClickable(false);
		}

		// Centred over the activity's root view with no offset.
		invitePopup.showAtLocation(rootView,
				Gravity.CENTER, 0, 0);
	}

	/**
	 * 点击用户头像时自定义的pop ---显示用户个人资料---
	 */
	private void showProfileWindow(boolean isPaid) {
		// Fills a full-screen popup from fields set by cases 80 and 82. isPaid selects between the
		// coach layout and the regular layout.
		View popParent = getLayoutInflater().inflate(
				R.layout.popwindow_user_profile, null, false);
		PopupWindow popWindow = new PopupWindow(popParent,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		RoundImageView headImage = (RoundImageView) popParent
				.findViewById(R.id.iv_pop_head);
		TextView popNickname = (TextView) popParent
				.findViewById(R.id.tv_pop_nickname);
		TextView popAgeGender = (TextView) popParent
				.findViewById(R.id.tv_age_and_scope);
		TextView popFitnessLength = (TextView) popParent
				.findViewById(R.id.tv_fitness_lenth);
		TextView popCourseLength = (TextView) popParent
				.findViewById(R.id.tv_course_lenth);
		AutoNextLineLinearlayout popAreas = (AutoNextLineLinearlayout) popParent
				.findViewById(R.id.ll_huodong_quyu);
		TextView popCommentCount = (TextView) popParent
				.findViewById(R.id.tv_comment_count);
		LinearLayout popCommentLayout = (LinearLayout) popParent
				.findViewById(R.id.ll_comment_count);
		TextView popNone = (TextView) popParent.findViewById(R.id.tv_none_tip);
		TextView popUnit = (TextView) popParent.findViewById(R.id.tv_unit);
		AutoNextLineLinearlayout popLikeAction = (AutoNextLineLinearlayout) popParent
				.findViewById(R.id.fix_grid_layout_good_at);
		TextView popGoodDoing = (TextView) popParent
				.findViewById(R.id.tv_intro_words);
		RelativeLayout couchLayout = (RelativeLayout) popParent
				.findViewById(R.id.rl_vip_coauch);
		LinearLayout aboutLoveLayout = (LinearLayout) popParent
				.findViewById(R.id.ll_shan_chang_xiang_mu);
		LinearLayout aboutAreaLayout = (LinearLayout) popParent
				.findViewById(R.id.ll_act_area);
		LinearLayout aboutIntroLayout = (LinearLayout) popParent
				.findViewById(R.id.ll_dao_dao_words);
		LinearLayout aboutCoursePriceLayout = (LinearLayout) popParent
				.findViewById(R.id.ll_yue_dong_ci_shu);
		TextView coursePrice = (TextView) popParent
				.findViewById(R.id.tv_yuedong);

		// Coach: price goes into the course field with "¥" and a per-hour unit, for example "200"
		// shows "¥200" and " 元/时". Regular: exerciseTimes takes that field with a count unit, and
		// the coach-only sections are hidden.
		if (isPaid) {
			coursePrice.setVisibility(View.GONE);
			popUnit.setText(" 元/时");
			popFitnessLength.setText(exerciseTimes);
			popCourseLength.setText("¥" + price);
			couchLayout.setVisibility(View.VISIBLE);
			aboutLoveLayout.setVisibility(View.VISIBLE);
			aboutAreaLayout.setVisibility(View.VISIBLE);
			aboutIntroLayout.setVisibility(View.VISIBLE);
			aboutCoursePriceLayout.setVisibility(View.VISIBLE);
		} else {
			coursePrice.setVisibility(View.VISIBLE);
			popUnit.setText(" 次");
			popCourseLength.setText(exerciseTimes);
			couchLayout.setVisibility(View.VISIBLE);
			aboutLoveLayout.setVisibility(View.GONE);
			aboutAreaLayout.setVisibility(View.GONE);
			aboutIntroLayout.setVisibility(View.GONE);
			aboutCoursePriceLayout.setVisibility(View.GONE);
		}

		// No favorites hides the list and shows the none tip, overriding the visibility set by the
		// isPaid branch. The loop runs over favoritePhotos and indexes favoriteNames with the same
		// i, relying on case 82 filling both together.
		if (favoriteNames.size() == 0) {
			popLikeAction.setVisibility(View.GONE);
			popNone.setVisibility(View.VISIBLE);
			aboutLoveLayout.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < favoritePhotos.size(); i++) {
				View mview = new View(UserProfileActivity.this);
				LayoutInflater mInflater = LayoutInflater
						.from(UserProfileActivity.this);
				mview = mInflater.inflate(
						R.layout.item_user_love_gridview_small, null);

				popLikeAction.addView(mview);
				TextView userLoveCourseNameText = (TextView) mview
						.findViewById(R.id.tv_user_love_course_name);
				userLoveCourseNameText.setText(favoriteNames.get(i));
				ImageView userLoveImage = (ImageView) mview
						.findViewById(R.id.iv_user_love);
				ImageLoader.getInstance().displayImage(favoritePhotos.get(i), userLoveImage);
			}
		}
		popGoodDoing.setText(detail);
		// Hides the intro both when detail is empty and when it holds the literal text "null",
		// which getString returns for a JSON null.
		if (!ValidateUtils.areAllNotEmpty(detail) || "null".equals(detail)) {
			aboutIntroLayout.setVisibility(View.GONE);
		}
		popNickname.setText(nickName);
		popAgeGender.setText(ageConstellation);
		// Only "男" picks the male icon and fallback; a null or other gender falls to the female
		// branch.
		if ("男".equals(gender)) {
			Drawable drawable = getResources()
					.getDrawable(R.drawable.male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			popAgeGender.setCompoundDrawables(null, null, drawable, null);
			ImageLoader.getInstance().displayImage(headUrl, headImage, defaultMaleImage);
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			popAgeGender.setCompoundDrawables(null, null, drawable, null);
			ImageLoader.getInstance().displayImage(headUrl, headImage, defaultFemaleImage);
		}

		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// areaNames stays null until message 82 fills it; the area section is hidden until then.
		if (areaNames != null && areaNames.length != 0) {
			for (int i = 0; i < areaNames.length; i++) {
				TextView myTextView = new TextView(context);
				// Each area becomes a small centred white-on-orange label appended to the wrapping
				// layout.
				myTextView.setTextSize(9);
				myTextView.setGravity(Gravity.CENTER);
				myTextView
						.setBackgroundResource(R.drawable.four_corner_white_text_orange_bg);
				myTextView.setTextColor(Color.WHITE);
				myTextView.setText(areaNames[i]);
				popAreas.addView(myTextView);
			}
		} else {
			aboutAreaLayout.setVisibility(View.GONE);
		}
		// Wraps the count in parentheses, for example "12" shows "(12)".
		popCommentCount.setText("(" + commentCount + ")");
		popCommentLayout
				.setOnClickListener(new ViewCommentsClickListener(this));
		RelativeLayout layout = (RelativeLayout) popParent
				.findViewById(R.id.pop_layout);
		// The touch listener receives popWindow so it can act on this popup instance, which is
		// held nowhere else.
		layout.setOnTouchListener(new UserProfilePopupTouchListener(this,
				popWindow));
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 擅长项目的名称与图片地址
	 */
	ArrayList<String> favoriteNames = new ArrayList<String>();
	/**
	 * Filled only by case 82, and each index pairs a name with its photo.
	 */
	ArrayList<String> favoritePhotos = new ArrayList<String>();

	private void loadFavorites() {

		// Only starts FetchScheduleThread.
		new FetchScheduleThread(this).start();
	}

	/**
	 * 加载用户动态
	 */
	private void loadMoreDynamics() {
		// Each call fetches one page; case 21 then advances pageIndex for the next call.
		new FetchTwittersThread(this).start();

	}

	/**
	 * 显示交换联系方式form
	 */
	private void showPhotoPopup(String type) {
		// The inflated view is used only as the anchor passed to showAtLocation; it is never added
		// to the screen.
		View popParent = getLayoutInflater().inflate(R.layout.popwindow_photo,
				null, false);
		// Receives the shared click listener, the type from the contact button and photoSavePath,
		// which this code never assigns.
		photoPopup = new ExchangeContactPopup(this, photoClickListener, type,
				photoSavePath);
		photoPopup.showAtLocation(popParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 调整图片尺寸
	 */
	private void adjustImageHeights() {
		// Sizes both areas from the screen width. On a 1080 px wide screen the title image becomes
		// (int)(1080 / 1.1) = 981 px and the head area (int)(1080 × 0.79) = 853 px, with fractions
		// cut off.
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams params1 = titleImage.getLayoutParams();
		params1.height = (int) (dm.widthPixels / 1.1);
		titleImage.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params2 = headLayout.getLayoutParams();
		params2.height = (int) (dm.widthPixels * 0.79);
		headLayout.setLayoutParams(params2);
	}

	/**
	 * 加载用户个人资料
	 */
	private void loadUserProfile() {
		new FetchUserInfoThread(this).start();
	}

	private void loadFollowStatus() {

		new FetchContactExchangeThread(this).start();

	}

	protected void loadUserInfoById(String id) {

		// Starts ReportThread with the given id and does not wait for it.
		ReportThread thread = new ReportThread(this, id);
		thread.start();
	}

	protected void showAvatarPopup() {
		View popParent = getLayoutInflater().inflate(R.layout.popwindow_photo,
				null, false);
		avatarPopup = new BlockPopup(this, photoClickListener);
		// Shown at the bottom centre, 50 px above the position used by the other two bottom
		// popups.
		avatarPopup.showAtLocation(popParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);

	}

	protected void showSharePopup() {
		View popParent = getLayoutInflater().inflate(R.layout.popwindow_photo,
				null, false);
		// Shares the same photoClickListener as the contact and block popups.
		sharePopup = new ComplaintPopup(this, photoClickListener);
		sharePopup.showAtLocation(popParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void onBackPressed() {
		// Super runs first, and then the invite popup is dismissed if it was ever created.
		super.onBackPressed();
		if (invitePopup != null) {
			invitePopup.dismiss();
		}
		
	}

}
