/*
 * Runs the page for the user held in AppConfig.UserSession: a cover image, a profile header, a
 * paged list of photo groups and a popup card with profile and schedule details. initViews looks
 * up the views, bindListeners wires the clicks and the bottom-load touch listener, and initData
 * fills the header, sizes the layout and attaches the adapter to dynamicGroups. Network work goes
 * through ImageUploader and two request threads, and MessageHandler reacts to numbered messages on
 * the main thread. photoMode and skipNextReload carry state from the photo popup and
 * onActivityResult into later callbacks.
 */
package com.alnotec.view.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import com.alnotec.adapter.MyGridDynamicSimpleAdapter;
import com.alnotec.model.DynamicGroup;
import com.alnotec.model.DynamicPhoto;
import com.alnotec.model.ProductDetail;
import com.alnotec.profile.ImageUploader;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.my.function.MyUserActivity;
import com.alnotec.view.socialbusiness.AddFriendActivity;
import com.alnotec.view.socialbusiness.SendDynamicActivity;
import com.alnotec.widget.AutoNextLineLinearlayout;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.ObservableScrollView;
import com.alnotec.widget.PhotoPopup;
import com.alnotec.widget.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的动态
 */
public class MyUserDynamicActivity extends BaseActivity implements OnClickListener,ObservableScrollView.ScrollViewListener{
	ImageView titleImage;
	PhotoPopup photoPopup;
	private ObservableScrollView scrollView;
	private MyGridDynamicSimpleAdapter adapter;
	private ListViewForScrollView friendListView;
	private ImageView returnButton, addFriendButton;
	private View rootView, titleBgView;
	/**
	 * Does the network work here: uploadBitmap sends a chosen cover photo and loadTwitterPage
	 * fetches one page of photo groups, and both are handed the handler below.
	 */
	private ImageUploader dataLoader = new ImageUploader();
	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * thread and may touch views and dynamicGroups directly.
	 */
	private MessageHandler handler = new MessageHandler();
	private DisplayImageOptions headOptions = DisplayOptions.buildDisplayOptions(R.drawable.initial_head);
	/**
	 * Set to 1 when the popup is opened from the cover image and to 2 by openDynamicPhotoPopup;
	 * onActivityResult and message 16 branch on it.
	 */
	private int photoMode;
	private RelativeLayout infoLayout;
	private RoundImageView headImage;
	private TextView nameText, addressText, signatureText,
			followCountText, fansCountText;
	private ProductDetail userInfo;

	private LinearLayout followLayout, fansLayout;
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_dynamic_info);
	}
	
	/**
	 * Named once when the activity is built, so every camera shot in this activity's life writes
	 * to the same file; request 1 in onActivityResult reads it back.
	 */
	File tempPhotoFile = new File(AppConfig.imageDir, MediaUtils.createHeadImageName());
	/**
	 * Next page to ask loadTwitterPage for; starts at 1, rises by one for each page appended in
	 * message 21, and returns to 1 in message 22 and after request 4.
	 */
	private int pageIndex = 1;
	/**
	 * Backing list of the adapter; after any load its first entry is the placeholder group seeded
	 * in message 21 or 22.
	 */
	private List<DynamicGroup> dynamicGroups = new ArrayList<DynamicGroup>();
	/**
	 * Set to 1 by onActivityResult so the onResume that follows a returning activity skips its
	 * reload; onResume puts it back to 0.
	 */
	private int skipNextReload = 0;
	private UserPrefs prefs = new UserPrefs();
	
	/**
	 * Dispatches on msg.what: 21, 22 and 28 act on the photo list, 16 on the cover, 80 and 81 on
	 * the VIP flag, and 82 and 83 on the schedule fields.
	 */
	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {
		final MyUserDynamicActivity activity = MyUserDynamicActivity.this;
		

		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj may be null; a failed cast or any failed JSON lookup falls to the catch
				// below and the rest of that case is skipped.
				JSONObject json = (JSONObject) msg.obj;

				switch (msg.what) {
					case 21:
						// Seeds a group titled 今天 holding a single entry with id add, only while
						// the list is empty, so it is always the first group and is added once per
						// reset.
						if(dynamicGroups.size() == 0){
							DynamicGroup dg = new DynamicGroup();
							dg.setTitle("今天");
							
							List<DynamicPhoto> dps = new ArrayList<DynamicPhoto>();
							DynamicPhoto dp = new DynamicPhoto();
							dp.setId("add");
							dp.setShortPhotoPath("no");
							dps.add(dp);
							dg.setPhotos(dps);
							dynamicGroups.add(dg);
						}
						// A null response keeps the seeded group but does not advance pageIndex,
						// so the same page is requested next time.
						if (json != null) {
							JSONArray dynamicgroupArr = json.getJSONObject("data")
									.getJSONArray("entity");
							// Each element of entity is one group: its key becomes the title and
							// its value array holds the photos.
							for(int i=0 ; i<dynamicgroupArr.length() ;i++){
								DynamicGroup dg = new DynamicGroup();
								String title = dynamicgroupArr.getJSONObject(i).getString("key");
								dg.setTitle(title);
								
								JSONArray dynamicphotoArr = dynamicgroupArr.getJSONObject(i).getJSONArray("value");
								// The group's photo list ends up holding every entry of value, in
								// order; a value of three photos gives a list of three.
								for (int j = 0; j < dynamicphotoArr.length(); j++) {
									List<DynamicPhoto> dps = new ArrayList<DynamicPhoto>();
									for(int k=0 ; k<dynamicphotoArr.length() ;k++){
										JSONObject obj = dynamicphotoArr.getJSONObject(k);
										DynamicPhoto dp = new DynamicPhoto();
										dp.setId(obj.getString("id"));
										dp.setShortPhotoPath(obj.getString("shortPhotoPath"));
										dps.add(dp);
									}
									dg.setPhotos(dps);
								}
								dynamicGroups.add(dg);
							}
							// The list is refreshed once after all groups are added, then
							// pageIndex moves on, e.g. from 1 to 2 after the first page.
							adapter.notifyDataSetChanged();
							pageIndex = pageIndex + 1;
						}
						break;
	
					// Shows the server's result message, or a fixed toast when the message carried
					// no JSON; the list is left as it is.
					case 28:
						if (json != null) {
							ResultCodeHandler.showResultMessage(json, MyUserDynamicActivity.this);
						} else {
							Toast.makeText(MyUserDynamicActivity.this,
									"照片获取失败!", Toast.LENGTH_SHORT).show();
						}
						break;
					case 22:
						// Unlike 21 this always resets: it empties the list, returns to page 1 and
						// reseeds the placeholder before showing the error, so a failed load
						// leaves only that group.
						dynamicGroups.clear();
						pageIndex = 1;
						DynamicGroup dg = new DynamicGroup();
						dg.setTitle("今天");
						
						List<DynamicPhoto> dps = new ArrayList<DynamicPhoto>();
						DynamicPhoto dp = new DynamicPhoto();
						dp.setId("add");
						dp.setShortPhotoPath("no");
						dps.add(dp);
						dg.setPhotos(dps);
						dynamicGroups.add(dg);
						adapter.notifyDataSetChanged();
						if (json != null) {
							ResultCodeHandler.showResultMessage(json, MyUserDynamicActivity.this);
						} else {
							Toast.makeText(MyUserDynamicActivity.this,
									"照片列表获取失败!", Toast.LENGTH_SHORT).show();
						}
						break;			
					// Saves the new cover URL under backgroundPhoto in UserPrefs; the image is
					// fetched only when the popup was in cover mode and the URL is non-empty.
					case 16:
						if (json != null) {
							String backgroundPhoto = json
									.getJSONObject("data").getString("entity");
							prefs.saveUserField(MyUserDynamicActivity.this, "backgroundPhoto",
									backgroundPhoto);
							if(photoMode == 1 && ValidateUtils.areAllNotEmpty(new String[]{backgroundPhoto})){
								ImageLoader.getInstance().loadImage(backgroundPhoto, new AvatarLoadListenerWrapper(this));
							}
						}
						break;
					case 80:
						// Reads userInfoJson rather than msg.obj; if that field is null the lookup
						// throws, the catch drops the message and isVip keeps its last value. Only
						// the value 02 sets isVip and shows vipIcon, any other value clears it and
						// hides the icon.
						String reserveType=userInfoJson.getJSONObject("data").getJSONObject("entity").getString("reserveType");
						Log.i("reserveType", reserveType);
						if("02".equals(reserveType)){
							isVip=true;
							vipIcon.setVisibility(View.VISIBLE);
						}else{
							isVip=false;
							vipIcon.setVisibility(View.INVISIBLE);
						}
						
						break;
					case 81:
						// Same pattern as 28, but reading userInfoJson instead of the message
						// object.
						if (userInfoJson != null) {
							ResultCodeHandler.showResultMessage(userInfoJson, MyUserDynamicActivity.this);
						} else {
							Toast.makeText(MyUserDynamicActivity.this, "用户信息获取失败!", Toast.LENGTH_SHORT).show();
						}
						
						break;
					case 82:
						
						// Fills what the profile popup reads: areaNames from
						// serviceFeature.areaMaps, serviceDetail from its detail, and courseNames
						// and courseImages from its favorites.
						JSONObject entity=scheduleJson.getJSONObject("data").getJSONObject("entity");
						Log.i("课表", "课表"+entity.toString());
						JSONArray areaMaps=entity.getJSONObject("serviceFeature").getJSONArray("areaMaps");
						// Replaced on each message, so the popup shows only the latest areas; an
						// empty areaMaps gives a zero-length array, which the popup treats like
						// null.
						areaNames=new String[areaMaps.length()];
						for (int i = 0; i < areaMaps.length(); i++) {
							areaNames[i]=areaMaps.getJSONObject(i).getString("areaName");
						}
						//课程描述
						serviceDetail=entity.getJSONObject("serviceFeature").getString("detail");
						
						JSONArray favoritesArrays=entity.getJSONObject("serviceFeature").getJSONArray("favorites");
						// Names and image paths are added in pairs, keeping both lists the same
						// length, since showProfilePopup reads them by the same index; they are
						// appended to, not cleared, on each message.
						for (int i = 0; i <favoritesArrays.length(); i++) {
							courseNames.add(favoritesArrays.getJSONObject(i).getString("favorite"));
							courseImages.add(favoritesArrays.getJSONObject(i).getString("photoPath"));
						}
						break;
					case 83:
						// Shows the server's message from scheduleJson, or a fixed toast when that
						// field is null.
						if (scheduleJson != null) {
							ResultCodeHandler.showResultMessage(scheduleJson, MyUserDynamicActivity.this);
						} else {
							Toast.makeText(MyUserDynamicActivity.this, "用户课表获取失败!", Toast.LENGTH_SHORT).show();
						}
						break;
				}
			} catch (Exception e) {
				// An exception stops the case part way; changes made before it, such as groups
				// already added in 21, stay in place.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Given to PhotoPopup, so the popup's buttons go to DynamicClickListener rather than
	 * onViewClick.
	 */
	private OnClickListener clickListener = new DynamicClickListener(this);
	
	/**
	 * Shows the photo popup at the bottom centre with a title chosen by photoMode, so callers set
	 * photoMode first; the inflated popwindow_photo view serves only as the anchor for
	 * showAtLocation.
	 */
	public void showPhotoPopup() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popwindow_photo, null, false);

		if (photoMode == 1) {
			photoPopup = new PhotoPopup(this, clickListener, "设置封面");
		} else if (photoMode == 2) {
			photoPopup = new PhotoPopup(this, clickListener, "发表动态");
		}

		photoPopup.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Starts a post: mode 2 makes a shot or picked photo go to SendDynamicActivity instead of
	 * being uploaded as the cover.
	 */
	public void openDynamicPhotoPopup() {
		photoMode = 2;
		showPhotoPopup();
	}

	/**
	 * The message carries no obj, so any case that reads msg.obj sees null and takes its fallback
	 * branch.
	 */
	protected void sendHandlerMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}
	
	@Override
	protected void onViewClick(View v) {
		if (!FastClickGuard.isFastClick()) {
			switch (v.getId()) {
				case R.id.iv_my_dynamic_title:
					// Cover mode: a photo from camera or gallery will be uploaded by
					// onActivityResult.
					photoMode = 1;
					showPhotoPopup();
					return;
				case R.id.ib_my_dynamic_return:
					MyUserDynamicActivity.this.finish();
					return;
				case R.id.ib_add_dynamic_friend:
					startActivity(new Intent(MyUserDynamicActivity.this, AddFriendActivity.class));
					return;
				case R.id.iv_my_dynamic_user_head:
					showProfilePopup();
					return;
				case R.id.linear_my_dynamic_user_follow: //关注列表
					Intent followIntent = new Intent(MyUserDynamicActivity.this, MyUserActivity.class);
					// The type extra is the only difference between this branch and the fans
					// branch below.
					followIntent.putExtra("type", "follow");
					startActivity(followIntent);
					return;
				case R.id.linear_my_dynamic_user_fanse: //粉丝列表
					Intent fansIntent = new Intent(MyUserDynamicActivity.this, MyUserActivity.class);
					fansIntent.putExtra("type", "fans");
					startActivity(fansIntent);
					return;
				case R.id.ib_my_setting_in_fake:
					startActivity(new Intent(MyUserDynamicActivity.this, AddFriendActivity.class));
			}
		}
	}
	
	
	/**
	 * Filled from the session's images in loadUserProfile; each call appends and nothing here
	 * clears it.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Starts true, so the popup shows the VIP layout until message 80 reads a reserveType other
	 * than 02.
	 */
	private boolean isVip = true;
	/**
	 * Builds a full-screen, focusable profile card from fields set in loadUserProfile and by
	 * messages 80 and 82; it inflates a fresh view tree on each call, so course and area views
	 * from earlier opens don't pile up.
	 */
	private void showProfilePopup() {
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.popwindow_user_profile, null, false);
		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		RoundImageView headImageView = (RoundImageView) popupView.findViewById(R.id.iv_pop_head);
		TextView nicknameView = (TextView) popupView.findViewById(R.id.tv_pop_nickname);
		TextView ageAndScopeView = (TextView) popupView.findViewById(R.id.tv_age_and_scope);
		TextView fitnessLengthView = (TextView) popupView.findViewById(R.id.tv_fitness_lenth);
		TextView courseLengthView = (TextView) popupView.findViewById(R.id.tv_course_lenth);
		AutoNextLineLinearlayout AutoNextLineLinearlayout=(AutoNextLineLinearlayout) popupView.findViewById(R.id.ll_huodong_quyu);
		TextView commentCountView = (TextView) popupView.findViewById(R.id.tv_comment_count);
		LinearLayout commentCountLayout = (LinearLayout) popupView.findViewById(R.id.ll_comment_count);
		TextView tvNone=(TextView) popupView.findViewById(R.id.tv_none_tip);
		TextView tvUnit=(TextView) popupView.findViewById(R.id.tv_unit);
		AutoNextLineLinearlayout goodAt=(AutoNextLineLinearlayout) popupView.findViewById(R.id.fix_grid_layout_good_at);
		TextView  serverDetail=(TextView) popupView.findViewById(R.id.tv_intro_words);
		RelativeLayout vipcoach=(RelativeLayout) popupView.findViewById(R.id.rl_vip_coauch);
		LinearLayout shanchang=(LinearLayout) popupView.findViewById(R.id.ll_shan_chang_xiang_mu);
		LinearLayout actArea=(LinearLayout) popupView.findViewById(R.id.ll_act_area);
		LinearLayout daodaoWords=(LinearLayout) popupView.findViewById(R.id.ll_dao_dao_words);
		LinearLayout yuedongLayout=(LinearLayout) popupView.findViewById(R.id.ll_yue_dong_ci_shu);
		
		TextView tvYuedong=(TextView) popupView.findViewById(R.id.tv_yuedong);
		
		// VIP shows ¥ plus price with the unit 元/时 and reveals the course, area, words and count
		// rows; otherwise the shop-logo value is shown with the unit 次 and those four rows are
		// hidden.
		if(isVip){
			tvYuedong.setVisibility(View.GONE);
			tvUnit.setText(" 元/时");
			fitnessLengthView.setText(AppConfig.UserSession.getShopLogo());
			courseLengthView.setText("¥" + price);
			vipcoach.setVisibility(View.VISIBLE);
			shanchang.setVisibility(View.VISIBLE);
			actArea.setVisibility(View.VISIBLE);
			daodaoWords.setVisibility(View.VISIBLE);
			yuedongLayout.setVisibility(View.VISIBLE);			
		}else{
			tvYuedong.setVisibility(View.VISIBLE);
			tvUnit.setText(" 次");	
			courseLengthView.setText(AppConfig.UserSession.getShopLogo());	
			vipcoach.setVisibility(View.VISIBLE);
			shanchang.setVisibility(View.GONE);
			actArea.setVisibility(View.GONE);
			daodaoWords.setVisibility(View.GONE);
			yuedongLayout.setVisibility(View.GONE);
		}
		
		// An empty course list hides the grid and the course row and shows tv_none_tip, overriding
		// what the VIP branch set.
		if(courseNames.size()==0){
			goodAt.setVisibility(View.GONE);
			tvNone.setVisibility(View.VISIBLE);
			shanchang.setVisibility(View.GONE);
		}else{
			//设置擅长的课程的信息
			for (int i = 0; i < courseImages.size(); i++) {
				View view=new View(MyUserDynamicActivity.this);
			LayoutInflater layoutInflater=LayoutInflater.from(this);
			view=layoutInflater.inflate(R.layout.item_user_love_gridview_small, null);
			goodAt.addView(view);
			TextView  tvCourseName=(TextView) view.findViewById(R.id.tv_user_love_course_name);
			tvCourseName.setText(courseNames.get(i));
			ImageView imageView=(ImageView)view.findViewById(R.id.iv_user_love);
			ImageLoader.getInstance().displayImage(courseImages.get(i), imageView);
			}		
			
			
		}
		serverDetail.setText(serviceDetail);
		// serviceDetail stays null until message 82 arrives; a null or empty detail hides the
		// words row.
		if(!ValidateUtils.areAllNotEmpty(new String[]{serviceDetail})){
			daodaoWords.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(headUrl, headImageView, headOptions);
		nicknameView.setText(nickname);
		ageAndScopeView.setText(ageAndScope);
		// Only the exact strings 男 and 女 put an icon at the right of the age line; any other
		// value, including null, shows none.
		if("男".equals(gender)){
			Drawable drawable = getResources().getDrawable(R.drawable.male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			ageAndScopeView.setCompoundDrawables(null, null, drawable, null);
		}else if("女".equals(gender)){
			Drawable drawable = getResources().getDrawable(R.drawable.female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			ageAndScopeView.setCompoundDrawables(null, null, drawable, null);
		}
		
		// A non-null background is given to the window, which older platform versions need before
		// a tap outside or the back key can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		
		//设置活动地区
		if (areaNames != null && areaNames.length!=0) {
			for (int i = 0; i < areaNames.length; i++) {
				TextView textView=new TextView(context);
				textView.setTextSize(9);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(R.drawable.four_corner_white_text_orange_bg);
				textView.setTextColor(Color.WHITE);
				textView.setText(areaNames[i]);
				AutoNextLineLinearlayout.addView(textView);
			}			
		}else{
			actArea.setVisibility(View.GONE);
		}
		// commentCount comes from the session's getShopName in loadUserProfile, so a value of 12
		// shows as (12).
		commentCountView.setText("(" + commentCount + ")");
		
		commentCountLayout.setOnClickListener(new CommentsClickListener(this));
		
		RelativeLayout viewGroup = (RelativeLayout) popupView.findViewById(R.id.pop_layout);
		// Touches on the popup's root layout go to PopupDismissTouchListener, which receives this
		// window.
		viewGroup.setOnTouchListener(new PopupDismissTouchListener(this, popupWindow));
		
		// Anchored on rootView, so initViews must have run; the window takes focus because of the
		// true passed to its constructor.
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Copies of session values made in loadUserProfile for use by showProfilePopup.
	 */
	private String headUrl, nickname, ageAndScope, gender, fitnessLength,
			courseLength, price;
	 public String[] areaNames;
	 public String serviceDetail;
	 public ArrayList<String>courseNames=new ArrayList<String>();
	 public ArrayList<String>courseImages=new ArrayList<String>();
	 
	/**
	 * Read by messages 80 to 83 instead of msg.obj; a null value sends 81 and 83 to their toast.
	 */
	protected JSONObject userInfoJson,scheduleJson;  //服务器响应的json对象
	
	/**
	 * 开启个人信息请求线程
	*/
	private void startUserInfoThread() {
		//开启个人信息请求线程
		Thread uThread=	new UserInfoThread(MyUserDynamicActivity.this);
		// Each call starts a new thread; nothing here keeps a reference to it or waits for it.
		uThread.start();
	}
	/**
	 * 开启个人课表信息请求线程
	*/
	private void startScheduleThread() {
		//开启个人课表信息请求线程
		Thread uThread=	new ScheduleThread(MyUserDynamicActivity.this);
		uThread.start();
	}
	/**
	 * Set in initViews; message 80 shows it when reserveType is 02 and hides it otherwise.
	 */
	public ImageView vipIcon;
	/**
	 * Starts the schedule and user-info threads first, then fills the header from
	 * AppConfig.UserSession without waiting for them; the values copied at the end are what
	 * showProfilePopup later reads.
	 */
	@SuppressLint("NewApi")
	private void loadUserProfile() {
		//请求用户个人信息
		startScheduleThread();
		startUserInfoThread();
		userInfo = AppConfig.UserSession;		
		
		// 加载 图片
		ImageLoader.getInstance().displayImage(userInfo.getProductImage(), headImage, headOptions);
		// The getSellerName value is loaded as an image only when it is non-empty, with
		// AvatarLoadListener receiving the result.
		if(ValidateUtils.areAllNotEmpty(new String[]{userInfo.getSellerName()})) {
			ImageLoader.getInstance().loadImage(userInfo.getSellerName(), new AvatarLoadListener(this));
		}

		nameText.setText(userInfo.getProductUrl());
		followCountText.setText(userInfo.getBrandName());
		fansCountText.setText(userInfo.getCategoryName());
		signatureText.setText(userInfo.getSizeName());

//		 地址显示
		if (ValidateUtils.areAllNotEmpty(new String[] {userInfo.getMaterialName()})) {
			addressText.setText(userInfo.getMaterialName());
		} else {
			addressText.setText("未设置");
		}
//		 判断是否有简介
		if (ValidateUtils.areAllNotEmpty(new String[]{userInfo.getProductDesc()})) {
			// AppConfig.hasDesc is shared static state: 1 when getProductDesc is non-empty, else
			// 0, overwritten on every call.
			AppConfig.hasDesc = 1;
		} else {
			AppConfig.hasDesc = 0;
		}

// 		 对pop 控件初始化
		headUrl = userInfo.getProductImage();
		nickname = userInfo.getProductUrl();
		// Joined with a pipe, so values a and b give a|b; a null part shows as the text null.
		ageAndScope = userInfo.getShopAddress() + "|" + userInfo.getShopPhone();
		gender = userInfo.getColorName();
		fitnessLength = userInfo.getCreatedAt();
		courseLength = userInfo.getUpdatedAt();
		price = userInfo.getTagLine();		
		
		
		new StringBuilder();
		new ArrayList<String>();
		ArrayList<String> images = userInfo.getImages();
		// A null from getImages would throw here; every URL is appended to imageUrls.
		for (int i = 0; i < images.size(); i++) {
			imageUrls.add(images.get(i));
		}
		commentCount = userInfo.getShopName();
	}
	 
	 String commentCount; // 评论 数
	 
	 
	/**
	 * Sizes views from the screen: on 1080x1920 the cover is 1080/1.2 = 900 px tall, the signature
	 * gets margins 1920/42.67 = 44 px and 1920/29.54 = 64 px, and the info block is 1080*0.79 =
	 * 853 px tall.
	 */
	private void adjustLayoutSizes() {
		DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(MyUserDynamicActivity.this);
		int screenWidth = metrics.widthPixels;

		ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
		layoutParams.height = (int) (metrics.widthPixels/1.2);
		titleImage.setLayoutParams(layoutParams);
		
		// New LinearLayout params replace the signature's own, so its parent has to be a
		// LinearLayout and its width becomes match_parent.
		LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layoutParams2.topMargin=(int) (metrics.heightPixels/42.67);
		layoutParams2.bottomMargin=(int) (metrics.heightPixels/29.54);
		signatureText.setLayoutParams(layoutParams2);
		
		
		ViewGroup.LayoutParams  layoutParams3=infoLayout.getLayoutParams();
		layoutParams3.height=(int) (metrics.widthPixels*0.79);
		
		infoLayout.setLayoutParams(layoutParams3);
	}
	
	@Override
	protected void initViews() {
		rootView = findViewById(R.id.fr_latout);
		titleImage = (ImageView) findViewById(R.id.iv_my_dynamic_title);
		titleBgView = findViewById(R.id.iv_my_dynamic_title_bg);
		returnButton = (ImageView) findViewById(R.id.ib_my_dynamic_return);
		addFriendButton=(ImageView) findViewById(R.id.ib_add_dynamic_friend);
		// 用户头像
		headImage = (RoundImageView) findViewById(R.id.iv_my_dynamic_user_head);
		nameText = (TextView) findViewById(R.id.tv_my_dynamic_name);
		addressText = (TextView) findViewById(R.id.tv_my_dynamic_address);
		friendListView = (ListViewForScrollView) findViewById(R.id.lv_my_dynamic_circle_of_friends);

		signatureText = (TextView) findViewById(R.id.tv_my_dynamic_personality_signature);
		followCountText = (TextView) findViewById(R.id.tv_my_dynamic_user_attention_num);
		fansCountText = (TextView) findViewById(R.id.tv_my_dynamic_user_fans_num);

		followLayout = (LinearLayout) findViewById(R.id.linear_my_dynamic_user_follow);
		fansLayout = (LinearLayout) findViewById(R.id.linear_my_dynamic_user_fanse);
		scrollView =  (ObservableScrollView) findViewById(R.id.my_dynamic_ScrollView);
		vipIcon=(ImageView) findViewById(R.id.iv_is_vip_couach);
		infoLayout=(RelativeLayout) findViewById(R.id.ll_info_all);
		
		
	}
	
	@Override
	protected void bindListeners() {
		// The scroll view gets both the scroll callback and the bottom-load touch listener.
		titleImage.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		scrollView.setScrollViewListener(this);
		scrollView.setOnTouchListener(new BottomLoadTouchListener());
		headImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// loadUserProfile runs first and writes to views found in initViews; the adapter is made
		// last and wraps the same dynamicGroups list the handler fills.
		loadUserProfile();
		adjustLayoutSizes();
	
		adapter = new MyGridDynamicSimpleAdapter(this, dynamicGroups);
		friendListView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set before any branch, even for request codes not handled below, so every return from a
		// started activity skips one onResume reload.
		skipNextReload = 1;
		switch (requestCode) {
		// Request 1 is the camera, which writes to tempPhotoFile. Mode 1 uploads the photo as the
		// cover. Mode 2 forwards the file to the post screen only if the file was created. A
		// cancelled shot does neither, as an earlier photo may still be in the file.
		case 1:
			if (resultCode != RESULT_OK) {
				break;
			}
			if (photoMode == 1) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),Uri.fromFile(tempPhotoFile));
					dataLoader.uploadBitmap(this, handler, bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (photoMode == 2) {
				if(tempPhotoFile.exists()){
					Intent intent = new Intent(this,SendDynamicActivity.class);
					intent.putExtra("imgUrl",Uri.fromFile(tempPhotoFile).toString());
					startActivityForResult(intent, 4);
				}
			}

			break;
		// Request 2 brings the picked image in data; no data means there is nothing to do.
		case 2:
			if (data == null) {
				break;
			}
			if (photoMode == 1) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), data.getData());
					dataLoader.uploadBitmap(this, handler, bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else if (photoMode == 2) {
				if (data != null) {
					Intent intent = new Intent(this,SendDynamicActivity.class);
					// Unlike request 1, the extra here is a path from getPathFromUri, not a file
					// URI string.
					intent.putExtra("imgUrl",ScreenUtil.getPathFromUri(this,Uri.parse(data.getData().toString())));
					startActivityForResult(intent, 4);
				}
			}
			break;
		case 3:
			if (data == null) {
				break;
			}
			break;
		// After a post the list is emptied and page 1 is fetched here, since skipNextReload stops
		// onResume from doing it; message 21 then reseeds the placeholder because the list is
		// empty.
		case 4:
			if (data != null) {
				String shortPhotoPath = data.getStringExtra("shortPhotoPath");
				String photoPath = data.getStringExtra("photoPath");
				pageIndex = 1;
				dynamicGroups.clear();
				dataLoader.loadTwitterPage(this, handler, pageIndex);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(skipNextReload==0){
			dataLoader.loadTwitterPage(this, handler, pageIndex);
		}else{
			skipNextReload=0;
		}
	}
	
	/**
	 * Loads the next page when a drag that reached the bottom of the scroll view is released.
	 */
	private class BottomLoadTouchListener implements OnTouchListener {
		private int bottomHits = 0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
	
					break;
				case MotionEvent.ACTION_MOVE:
					// Counts move events where scroll position plus view height exactly equals the
					// content height; with content 3000 and view height 1200 only scrollY 1800
					// counts.
					if (v.getScrollY() + v.getHeight() == scrollView.getChildAt(0).getMeasuredHeight()) {
						bottomHits += 1;
					}
			}
			if (friendListView.getVisibility() == View.VISIBLE) {
				// On release after at least one bottom hit, the counter resets and the page loads
				// only if still at or past the bottom; this check runs only while the list is
				// visible.
				if (event.getAction() == MotionEvent.ACTION_UP && bottomHits > 0) {
					bottomHits = 0;
					if (scrollView.getChildAt(0).getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
						dataLoader.loadTwitterPage(MyUserDynamicActivity.this, handler, pageIndex);
					}
				}
			}
			// Returning false leaves the event to the scroll view, so normal scrolling still
			// works.
			return false;
		}
	}

	@Override
	public void onScrollChanged2(ObservableScrollView observableScrollView, int l, int t,int oldl, int oldt) {
		
		
	}

	
	
}
