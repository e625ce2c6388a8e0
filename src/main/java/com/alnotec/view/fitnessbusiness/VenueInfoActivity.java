/*
 * Shows one venue's details, loaded off the main thread. initData reads the venue id and date/time
 * window from the intent extras, shows a loading dialog and starts VenueDetailThread. Results
 * arrive as messages on VenueHandler, which runs on the main thread: 12 parses the shared response
 * field into venue and the remark, course-type and service-type lists, then calls bindVenueData;
 * 13 shows the network error layout; 88 and 89 read the result field. Opening all comments sets
 * needRefresh, so onResume reloads and case 12 clears the lists before refilling them.
 */
package com.alnotec.view.fitnessbusiness;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.adapter.UserCommentAdapter;
import com.alnotec.adapter.VenueImagePagerAdapter;
import com.alnotec.model.Album;
import com.alnotec.model.Banner;
import com.alnotec.model.Contact;
import com.alnotec.model.Resume;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.fitnessbusiness.order.OderCourseAndVenueActivity;
import com.alnotec.view.gis.GaoDeMapActivity;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.ObservableScrollView;
import com.alnotec.widget.popup.CorrectionConfirmPopup;
import com.alnotec.widget.popup.CorrectionPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category 场馆详情界面
 */
public class VenueInfoActivity extends BaseActivity implements
		ObservableScrollView.ScrollViewListener 
{

	private RelativeLayout venueInfoLayout;
	private RelativeLayout serviceInfoLayout;
	private ObservableScrollView scrollView;
	/**
	 * The fake views are copies of the name, rating, score and order button that sit in
	 * hangupLayout. bindVenueData fills both sets, so the floating bar matches the main header.
	 */
	private TextView fakeNameView;
	private RatingBar fakeRatingBar;
	private TextView fakeScoreView;
	private ImageButton fakeOrderButton;
	private RelativeLayout hangupLayout;
	private RelativeLayout contactLayout;

	private RelativeLayout networkLayout;
	private ViewPager photoPager; // 场馆照片
	TextView photoCounter;
	private TextView addressView; // 场馆地址
	private TextView nameView; // 场馆名称
	private TextView scoreView; // 场馆评分
	private TextView businessmHoursView;
	private TextView introductionView; // 场馆简介
	private TextView seeAllView; // 查看全部评论
	private TextView errorCorrectionView; // 错误纠正

	private RatingBar gradeBar; // 场馆评分条
	private LinearLayout courseTypeLayout;
	private LinearLayout serviceTypeLayout;
	private TextView evaluationNumView; // 场馆用户评价数

	private ListViewForScrollView commentList; // 场馆用户评论

	private ImageButton orderButton; // 预约场馆
	private ImageButton backButton; // “返回”按钮
	private ImageButton shareButton; // “分享”按钮
	private ImageButton callButton; // 拨打电话按钮

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it. This field is
	 * initialised while the activity is built on the main thread, so handleMessage can touch
	 * views.
	 */
	private VenueHandler handler = new VenueHandler();
	ServerRequester requester = new ServerRequester();
	/** 评论 */
	private List<Album> remarks = new ArrayList<Album>();
	private List<Contact> courseTypes = new ArrayList<Contact>();
	private List<Contact> serviceTypes = new ArrayList<Contact>();
	/**
	 * Set to true when the all-comments page is opened and never set back to false here. From then
	 * on, every onResume reloads the venue, and case 12 clears the three lists before adding to
	 * them, so entries are not duplicated.
	 */
	private boolean needRefresh = false;

	String venueId;
	private String venueName;
	String phoneNumber; // 拨打电话
	Resume venue;
	
	/**
	 * Filled in case 12 from the photos array. It is also passed to the order page as
	 * viewPagerPics, so it is null if ordering is opened before the venue loads.
	 */
	private String[] photoUrls;
	/** 场馆评论数量 */
	private String evaluationCount;
	
	private String date;
	private String startTime;
	private String endTime;

	String emptyString = "";
	String commentText;
	String serverTime;
	/**
	 * Set in adjustLayoutHeights and read again by onScrollChanged2, so the scroll threshold
	 * matches the photo pager height.
	 */
	DisplayMetrics screenMetrics;

	private DisplayImageOptions defaultImageOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.bg_info_default);


	/**
	 * response is written by the detail thread and read by handler cases 12 and 13; result is read
	 * only by cases 88 and 89.
	 */
	JSONObject response;
	protected JSONObject result;

	/** 纠正录入界面的“纠正”按钮 */
	private View.OnClickListener clickListener = new VenueCorrectionListener(this);

	@Override
	protected void setContentLayout() 
	{
		setContentView(R.layout.activity_venue_infor);
	}

	@Override
	protected void initViews() 
	{
		photoPager = (ViewPager) findViewById(R.id.vp_venue_pager);
		photoCounter = (TextView) findViewById(R.id.tv_venue_imgnum);
		addressView = (TextView) findViewById(R.id.tv_venue_address);
		callButton = (ImageButton) findViewById(R.id.ib_venue_callphone);
		
		
		nameView = (TextView) findViewById(R.id.tv_venue_name);
		gradeBar = (RatingBar) findViewById(R.id.rb_venue_grade);
		scoreView = (TextView) findViewById(R.id.tv_venue_score);
		businessmHoursView = (TextView) findViewById(R.id.tv_venue_business_hours);
		introductionView = (TextView) findViewById(R.id.tv_venue_introduction);
		courseTypeLayout = (LinearLayout) findViewById(R.id.linear_venue_course_Type);
		serviceTypeLayout = (LinearLayout) findViewById(R.id.linear_venue_service_Type);
		evaluationNumView = (TextView) findViewById(R.id.tv_venue_user_evaluation_num);
		commentList = (ListViewForScrollView) findViewById(R.id.lv_venue_user_evaluation);
		seeAllView = (TextView) findViewById(R.id.tv_venue_see_all_evaluation);
		errorCorrectionView = (TextView) findViewById(R.id.tv_venue_errorCorrection);
		orderButton = (ImageButton) findViewById(R.id.bt_venue_order);
		backButton = (ImageButton) findViewById(R.id.bt_venue_infor_return);
		shareButton = (ImageButton) findViewById(R.id.ib_venue_infor_share);
		contactLayout = (RelativeLayout) findViewById(R.id.relative_venue_contact);
		venueInfoLayout = (RelativeLayout)findViewById(R.id.relative_venueinfo);
		serviceInfoLayout = (RelativeLayout)findViewById(R.id.relative_serviceinfo);
		scrollView = (ObservableScrollView)findViewById(R.id.scr_venue_info);
		fakeNameView = (TextView)findViewById(R.id.tv_venue_name_fake);
		fakeRatingBar = (RatingBar)findViewById(R.id.rb_venue_grade_fake);
		fakeScoreView = (TextView)findViewById(R.id.tv_venue_score_fake);
		fakeOrderButton = (ImageButton)findViewById(R.id.bt_venue_order_fake);
		hangupLayout = (RelativeLayout)findViewById(R.id.rl_hangup_fake);
		networkLayout = (RelativeLayout)findViewById(R.id.relative_network);
		
	}

	/** 根据屏幕的分辨率设置界面显示元素的显示大小 */
	private void adjustLayoutHeights() 
	{
		// The floating bar starts hidden; onScrollChanged2 shows it again once the page is
		// scrolled past the photos.
		hangupLayout.setVisibility(View.GONE);
		screenMetrics = ScreenUtil.getDisplayMetrics(this);
		LayoutParams lp = photoPager.getLayoutParams();
		// Heights scale with the screen. For example, on a 1080x1920 screen the pager is 1920/3.8
		// = 505 px tall, the contact row is 1080/6.39 = 169 px, each info block is 1920/9.37 = 204
		// px, and the address text is 1080/1.28 = 843 px wide.
		lp.height = (int) (screenMetrics.heightPixels / 3.8);
		photoPager.setLayoutParams(lp);
			
		lp = contactLayout.getLayoutParams();
		lp.height = (int)(screenMetrics.widthPixels / 6.39);
		contactLayout.setLayoutParams(lp);		
		
		lp = venueInfoLayout.getLayoutParams(); //场地基本信息
		lp.height = (int)(screenMetrics.heightPixels / 9.37);
		venueInfoLayout.setLayoutParams(lp);
		
		lp = serviceInfoLayout.getLayoutParams(); //场地基本信息
		lp.height = (int)(screenMetrics.heightPixels / 9.37);
		serviceInfoLayout.setLayoutParams(lp);		
		
		lp = addressView.getLayoutParams();
		lp.width = (int)(screenMetrics.widthPixels/1.28);
		addressView.setLayoutParams(lp);

	}

	/**
	 * @see 显示一个浮动纠正Popup
	 */
	private void showPhotoPopup() 
	{

		View view = getLayoutInflater().inflate(R.layout.popwindow_photo, null, false);
		// Each call builds a new popup and replaces the field; the inflated view only serves as
		// the anchor for showAtLocation.
		correctionPopup = new CorrectionPopup(this, clickListener);
		correctionPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 打开预约场馆项
	 */
	private void openOrderPage() 
	{
		// The order page gets the venue id, type "01", the venue name, the photo URLs and the
		// server time. All of these come from fields that are set only after case 12 parses.
		Intent intent = new Intent(this, OderCourseAndVenueActivity.class);
		intent.putExtra("Id", venueId);
		intent.putExtra("type", "01"); // 当前界面是场馆界面
		intent.putExtra("venueOrCourseName", venueName);
		intent.putExtra("viewPagerPics", photoUrls);
		intent.putExtra("serverTime", serverTime);
		startActivity(intent);
	}

	/**
	 * 将从服务器端得到的数据显示到界面元素中
	 */
	private void bindVenueData() 
	{
		// Resume's fields carry venue values as case 12 stored them: lastName is the name,
		// middleName the address, nickname the phone, degree the hours, timezone the description,
		// school the score, major the remark count and hobbies the photo URLs.
		nameView.setText(venue.getLastName());
		fakeNameView.setText(venue.getLastName());
		addressView.setText(venue.getMiddleName());
		phoneNumber = venue.getNickname();
		businessmHoursView.setText(venue.getDegree());
		introductionView.setText(venue.getTimezone());
		// The star bar shows half the score. For example, a vitasLevel of "8" gives 4.0 stars and
		// the text "8分". A non-numeric score throws here, and because this runs inside case 12's
		// try, the network error layout is shown instead.
		gradeBar.setRating((float) 
				(Float.parseFloat(venue.getSchool())*0.5));
		fakeRatingBar.setRating((float) 
				(Float.parseFloat(venue.getSchool())*0.5));
		
		scoreView.setText(venue.getSchool() + "分");
		fakeScoreView.setText(venue.getSchool() + "分");

		String[] viewPagerPics = venue.getHobbies();
		photoCounter.setText("1/" + String.valueOf(viewPagerPics.length));
		VenueImagePagerAdapter adapter = new VenueImagePagerAdapter(
				VenueInfoActivity.this, viewPagerPics, true, false);
		photoPager.setAdapter(adapter);
		
		evaluationCount = venue.getMajor();
		evaluationNumView.setText("评价：（" + evaluationCount + "）");

		/*
		 * 课程种类
		 */

		if (courseTypes.size() != 0) 
		{
			// The layout is cleared and rebuilt only when the list has entries. When the list is
			// empty the block is skipped, so the layout keeps whatever views it already held.
			courseTypeLayout.removeAllViews();
			for (int i = 0; i < courseTypes.size(); i++) 
			{
				View trendLayout = getLayoutInflater()
						.inflate(R.layout.item_trends, null);
				RelativeLayout view = (RelativeLayout) trendLayout
						.findViewById(R.id.item_linear_trends);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				DisplayMetrics screenMetrics = ScreenUtil
						.getDisplayMetrics(this);
				layoutParams.leftMargin = 10;
				// Each chip gets a 10 px left margin and a height of heightPixels/16.55, which is
				// 116 px on a 1920-pixel-tall screen.
				layoutParams.height = (int) (screenMetrics.heightPixels / 16.55);
				view.setLayoutParams(layoutParams);

				TextView trendsName = (TextView) view
						.findViewById(R.id.tv_trends_name);
				ImageView trendsImage = (ImageView) view
						.findViewById(R.id.iv_trends_img);
				// For a course type, avatar holds the display name and nickname holds the image
				// URL. The image is loaded through ImageLoader, with bg_info_default as the
				// placeholder.
				trendsName.setText(courseTypes.get(i).getAvatar());
				String urlString = courseTypes.get(i).getNickname();
				
				ImageLoader.getInstance().displayImage(urlString, trendsImage,
						defaultImageOptions);
				courseTypeLayout.addView(view);

			}
		}
		
		if (serviceTypes.size() != 0) 
		{
			serviceTypeLayout.removeAllViews();
			for (int i = 0; i < serviceTypes.size(); i++) 
			{
				View trendLayout = getLayoutInflater()
						.inflate(R.layout.item_trends, null);
				RelativeLayout view = (RelativeLayout) trendLayout
						.findViewById(R.id.item_linear_trends);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				DisplayMetrics screenMetrics = ScreenUtil
						.getDisplayMetrics(this);
				layoutParams.leftMargin = 10;
				layoutParams.height = (int) (screenMetrics.heightPixels / 16.55);
				view.setLayoutParams(layoutParams);

				TextView trendsName = (TextView) view
						.findViewById(R.id.tv_trends_name);
				ImageView trendsImage = (ImageView) view
						.findViewById(R.id.iv_trends_img);
				// Service chips use the same layout and sizing as course chips; avatar and
				// nickname hold serviceTypeName and filePath.
				trendsName.setText(serviceTypes.get(i).getAvatar());
				String urlString = serviceTypes.get(i).getNickname();
				
				ImageLoader.getInstance().displayImage(urlString, trendsImage,
						defaultImageOptions);
				serviceTypeLayout.addView(view);

			}
		}
		
		
		
		 // A new adapter is built over the remarks list on every bind, so the list shows whatever
		 // case 12 has added so far.
		 UserCommentAdapter commentAdapter = new
		 UserCommentAdapter(VenueInfoActivity.this,
		 remarks);
		 commentList.setAdapter(commentAdapter);
	}

	/**
	 * 在后台线程中请求场馆详情
	 */
	private void loadVenueInfo(String id, String date, String startTime, String endTime) 
	{			
		// Each call starts a fresh thread. The result comes back through sendHandlerMessage, not
		// as a return value.
		Thread thread = new VenueDetailThread(VenueInfoActivity.this, id, date, startTime, endTime);
		thread.start();

	}

	/**
	 * @category 传送消息到处理线程
	 * @param what
	 */
	protected void sendHandlerMessage(int what) 
	{
		// Background threads call this method instead of touching views directly; the message is
		// then handled on the main thread by VenueHandler.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * @category 处理线程的处理对象
	 */
	@SuppressLint("HandlerLeak")
	class VenueHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			try 
			{
				JSONObject venueObject;
				// 警告：switch结构内部的变量名不能相同，不然会出现编译错误，因为case没有作用范围
				switch (msg.what) 
				{
				// Message 12 means the venue loaded from response. Every getString or getJSONArray
				// throws if its key is missing, which stops parsing, skips bindVenueData and
				// swaps the content for the network error layout.
				case 12:
					
					// 获得场馆详情，绑定到界面上
					scrollView.setVisibility(View.VISIBLE);
					// The scroll view is made visible and the dialog dismissed before parsing, so
					// a parse failure in the catch below still leaves no loading dialog on screen.
					LoadingDialog.dismissLoadingDialog(VenueInfoActivity.this);
					try 
					{
						venueObject = response.getJSONObject("data").getJSONObject("entity");
						Log.i("shiiiiit", venueObject.toString());
						venue = new Resume();
						venue.setFirstName(venueObject.getString("gymId"));
						venue.setLastName(venueObject.getString("gymName"));
						venueName = venueObject.getString("gymName");
						venue.setMiddleName(venueObject.getString("gymAddress"));
						venue.setNickname(venueObject.getString("contactPhone")); 		
						venue.setSchool(venueObject.getString("vitasLevel")); // 场馆评分
						venue.setDegree(venueObject.getString("businessTime")); // 营业时间
						venue.setMajor(venueObject.getString("totalRemark")); // 评论总数
						venue.setTimezone(venueObject.getString("gymDesc")); // 场馆简介
						
						JSONArray picArray = venueObject.getJSONArray("photos");
						photoUrls = new String[picArray.length()];
						// The photo URLs are copied in array order, so the pager shows them in the
						// order the server listed them.
						for (int i = 0; i < picArray.length(); i++) 
						{
							photoUrls[i] = picArray.getString(i); // 场馆照片路径
						}

						venue.setHobbies(photoUrls);
						JSONArray commentsArray = venueObject
								.getJSONArray("remarks");

						
						if(needRefresh)
						{
							remarks.clear();
						}
						for (int j = 0; j < commentsArray.length(); j++) 
						{
							JSONObject remarkObject = commentsArray
									.getJSONObject(j);
							Album remark = new Album();
							// On Album, location holds memberId, tag the remark text, name the
							// star value and bio the time. On Banner, title holds the member id,
							// linkUrl the nickname and imageUrl the photo path.
							remark.setLocation(remarkObject.getString("memberId"));
							remark.setTag(remarkObject.getString("remark"));
							remark.setName(remarkObject.getString("star"));
							remark.setBio(remarkObject.getString("time"));
							
							JSONObject ownerObject = remarkObject.getJSONObject("memberMsg");
							Banner owner = new Banner();
							owner.setTitle(ownerObject.getString("id"));
							owner.setLinkUrl(ownerObject.getString("nickName"));
							owner.setImageUrl(ownerObject.getString("shortHeaderPhotoPath"));
							
							remark.setOwner(owner);
							remarks.add(remark);
						}
						
						
						JSONArray courseArray = venueObject.getJSONArray("courseTypes");
						if(needRefresh)
						{
							courseTypes.clear();
						}
						for (int i = 0; i < courseArray.length(); i++) 
						{
							JSONObject courseObject = courseArray.getJSONObject(i);
							Contact courseType = new Contact();
							courseType.setName(courseObject.getString("code"));
							courseType.setAvatar(courseObject.getString("courseTypeName"));
							courseType.setNickname(courseObject.getString("photoPath"));
							courseTypes.add(courseType);
						}
						
						if(needRefresh)
						{
							serviceTypes.clear();
						}
						JSONArray serviceArray = venueObject.getJSONArray("serviceTypes");
						for (int i = 0; i < serviceArray.length(); i++) 
						{
							JSONObject serviceObject = serviceArray.getJSONObject(i);
							Contact serviceType = new Contact();
							serviceType.setName(serviceObject.getString("serviceType"));
							serviceType.setAvatar(serviceObject.getString("serviceTypeName"));
							serviceType.setNickname(serviceObject.getString("filePath"));
							serviceTypes.add(serviceType);
						}
				
						
						venue.setGender(venueObject.getString("hasSeats"));
						JSONArray titleArray = venueObject.getJSONArray("gcTitles");
						String[] coaches = new String[titleArray.length()];
						for (int i = 0; i < titleArray.length(); i++) 
						{
							coaches[i] = titleArray.getString(i);
						}
						
						venue.setLanguages(coaches);
						
						// Coordinates arrive as strings and are parsed into Doubles; a non-numeric
						// value throws into the catch below. The longitude key is read as
						// "logitude", exactly as written.
						String latitudeString = venueObject.getString("latitude");
						Double latitude = Double.parseDouble(latitudeString);
						venue.setHeight(latitude);
						
						String longitudeString = venueObject.getString("logitude");
						Double longitude = Double.parseDouble(longitudeString);
						venue.setWeight(longitude);		
						
						venue.setBirthplace(venueObject.getString("appointmentTime")); // 预约时间
						venue.setOccupation(venueObject.getString("queryDate"));
						venue.setCompany(venueObject.getString("headPhoto"));
						
						bindVenueData();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						scrollView.setVisibility(View.GONE);
						networkLayout.setVisibility(View.VISIBLE);
					}

					break;
					
				case 13:
					
					// The server message is shown only when a response exists, since the request
					// can fail before any reply arrives. Either way, the content is swapped for
					// the network error layout.
					LoadingDialog.dismissLoadingDialog(VenueInfoActivity.this);
					if(response != null)
					{
						ResultCodeHandler.showResultMessage(response, VenueInfoActivity.this);
					}
					
					scrollView.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
					break;
					
				case 88: 
				
					// A toast appears only when data.entity equals "success"; any other value does
					// nothing. A null result or a missing key throws into the outer catch, which
					// only prints the stack trace.
					if("success".equals(result.getJSONObject("data").getString("entity")))
					{
						Toast.makeText(context, "报错完成", Toast.LENGTH_SHORT).show();
					}
					
					break;
					
				case 89:
					
					if(result != null)
					{
						ResultCodeHandler.showResultMessage(result, VenueInfoActivity.this);
					}
					
					break;
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void bindListeners() 
	{	
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		addressView.setOnClickListener(this);
		callButton.setOnClickListener(this);
		errorCorrectionView.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		fakeOrderButton.setOnClickListener(this);
		seeAllView.setOnClickListener(this);
		errorCorrectionView.setOnClickListener(this);
		// VenueInfoPageChangeListener receives this activity; photoCounter is package-visible, so
		// it can be reached from that listener.
		photoPager.setOnPageChangeListener(new VenueInfoPageChangeListener(this));
		scrollView.setScrollViewListener(this);
	}

	@Override
	protected void initData() 
	{	
		// commentInput is created here, before anything else, because showCommentPopup later
		// passes it into the confirm popup.
		commentInput = new EditText(this.context);
		// The size adjustments need the views found in initViews, and they also set screenMetrics,
		// which the scroll callback reads.
		adjustLayoutHeights();

		Bundle bundle = getIntent().getExtras();
		bundle.getString("type");
		venueId = bundle.getString("id");
		date = bundle.getString("date");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		
		// On the first launch venue is still null, so the counter reads "0/0" until bindVenueData
		// sets "1/N".
		if(venue != null)
		{
			photoCounter.setText("1/"
					+ String.valueOf(venue.getHobbies().length));
		}
		else
		{
			photoCounter.setText("0/0");
		}	

		// The content stays hidden behind the loading dialog until handler case 12 makes it
		// visible.
		scrollView.setVisibility(View.GONE);
		// 加载提示
		LoadingDialog.showLoadingDialog(this, "正在加载场馆信息......");

		loadVenueInfo(venueId, date, startTime, endTime);
	}


	/**
	 * @category 点击事件处理
	 */
	@Override
	protected void onViewClick(View view) 
	{		
		switch (view.getId()) 
		{
		case R.id.bt_venue_infor_return:
			finish();
			break;

		case R.id.bt_venue_order: // 预约按钮
			openOrderPage();
			break;
			
		case R.id.bt_venue_order_fake: // 预约按钮
			openOrderPage();
			break;

		case R.id.tv_venue_address: // 地址

			// The map screen receives a single comma-joined string of name, address, latitude and
			// longitude, in the form "name,address,lat,lon". The coordinates are read from venue,
			// which is set only in case 12.
			String venueName = nameView.getText().toString();
			String venueAddress = addressView.getText().toString();
			Double venueLat = venue.getHeight();
			Double venueLon = venue.getWeight();
					
			Intent intent = new Intent(this,
						GaoDeMapActivity.class);
			Bundle bundles = new Bundle();
			bundles.putSerializable("Information", venueName + "," + venueAddress + "," + venueLat + "," +  venueLon);
			intent.putExtras(bundles);
			startActivity(intent);
			break;

		case R.id.ib_venue_callphone:
			
			// The call dialog opens only when ValidateUtils.areAllNotEmpty accepts phoneNumber,
			// which bindVenueData copies from the venue's contactPhone.
			if (ValidateUtils.areAllNotEmpty(new String[]{phoneNumber})) 
			{
				// 动态Dialog
				View dialogView = LayoutInflater.from(this.context).inflate(
						R.layout.dialog_call_phone, null);
				TextView phoneNoView = (TextView) dialogView
						.findViewById(R.id.tv_call_phone);	
				final AlertDialog dialog = new AlertDialog.Builder(VenueInfoActivity.this).show();//显示dialog
				
				dialog.setContentView(dialogView);// 在dialog.show()后面
				dialog.show();
				
				Button cancelButton = (Button) dialogView.findViewById(R.id.bt_call_phone_close);
				Button callButton = (Button) dialogView.findViewById(R.id.bt_call_phone_open);
				
				phoneNoView.setText(phoneNumber);
			
				callButton.setOnClickListener(new CallPhoneListener(this));

				cancelButton.setOnClickListener(new VenueDialogDismissListener(this, dialog));
			}
			
			break;

		case R.id.tv_venue_errorCorrection: // 照片纠错
			showPhotoPopup();
			break;
			
		case R.id.tv_venue_see_all_evaluation: // 查看全部评论
			
			// Setting the flag before leaving means onResume reloads the venue when the user
			// returns, so the remark count and the remarks list are refreshed.
			needRefresh = true;
			Intent toAllCommentsPage = new Intent(this, AllCommnetsActivity.class);
			toAllCommentsPage.putExtra("courseId", venueId);
			// 45 is the venueOrCourse value sent with the venue id as courseId when the
			// all-comments page is opened from here.
			toAllCommentsPage.putExtra("venueOrCourse", 45);
			startActivity(toAllCommentsPage);
			break;

		}

	}

	@Override
	public void onScrollChanged2(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		Log.i("上划高度", String.valueOf(y) + "=========" + String.valueOf(screenMetrics.heightPixels / 3.8));
		// 滚动超过照片高度时显示悬浮栏
		if(y>= screenMetrics.heightPixels / 3.8)
		{
			hangupLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			hangupLayout.setVisibility(View.GONE);
		}

	}
	
	protected void requestVenueById(String userId)
	{
		// Each call starts a new VenueErrorReportThread for the given id.
		Thread thread = new VenueErrorReportThread(this, userId);
		thread.start();
	}

	protected void showCommentPopup() 
	{
		
		View view = getLayoutInflater().inflate(R.layout.popwindow_photo, null, false);
		commentPopup = new CorrectionConfirmPopup
				(this, clickListener, commentText, commentInput);
		
		// With ADJUST_RESIZE, the popup resizes when the soft keyboard opens instead of being
		// covered by it.
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The first load is started by initData, so this reload runs only after the all-comments
		// page has set needRefresh.
		if(needRefresh)
		{
			loadVenueInfo(venueId, date, startTime, endTime);
		}
	}
	
	CorrectionPopup correctionPopup;
	CorrectionConfirmPopup commentPopup;
	public EditText commentInput;
}
