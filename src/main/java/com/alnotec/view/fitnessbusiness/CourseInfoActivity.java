/*
 * Shows a course's detail screen and lets the user book it. initData sizes the layout, hides the
 * scroll view behind a loading dialog and starts CourseDetailThread for the course id and
 * time-slot id taken from the launching intent. The handler's code 12 parses responseJson into
 * courseInfo, the four days' slot arrays, the photo URLs and the remark and service-type lists,
 * then calls bindCourseData to fill the views; code 13 shows the retry layout instead. Clicks go
 * through onViewClick to the order page, which receives the parsed slot arrays as extras, or to
 * the map, a call dialog, the full comment list or the error-report popup. Once reloadFlag is set,
 * each onResume fetches again and the parse clears the old lists before refilling them.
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
import android.view.ViewGroup;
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
import com.alnotec.R;
import com.alnotec.adapter.UserCommentAdapter;
import com.alnotec.adapter.VenueImagePagerAdapter;
import com.alnotec.model.Album;
import com.alnotec.model.Banner;
import com.alnotec.model.Contact;
import com.alnotec.model.Resume;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ListViewHelper;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程简介
 */
public class CourseInfoActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener
{
	/**
	 * Created as a field initializer together with the activity, so it handles messages on the
	 * thread that built the activity, the one allowed to touch the views. The outer try catches
	 * everything, so a failure in any branch only prints a stack trace.
	 */
	@SuppressLint("HandlerLeak")
	public class MessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Codes 12 and 13 report on the course detail request and read responseJson; codes
				// 88 and 89 read detailJson. Any other code is ignored.
				switch (msg.what)
				{
					// Success path, which only works once responseJson holds the reply. Each
					// getString and getJSONObject throws when its key is missing, and the first
					// throw stops the parse at that point, leaving fields already assigned in
					// place and the rest at their old values.
					case 12:
					{
						try
						{
							scrollView.setVisibility(View.VISIBLE);
							LoadingDialog.dismissLoadingDialog(CourseInfoActivity.this);
							// The Resume setters are reused as plain slots: for example, the
							// course name goes into BloodType, the phone into Nickname, the score
							// into School, the comment count into Major and the description into
							// Timezone. bindCourseData reads the same getters back, so a mapping
							// must change on both sides at once.
							JSONObject inforJson = responseJson.getJSONObject("data").getJSONObject("entity");
							courseInfo = new Resume();
							courseInfo.setFirstName(inforJson.getString("ymId"));
							courseInfo.setLastName(inforJson.getString("ymName"));
							courseInfo.setMiddleName(inforJson.getString("address"));
							courseInfo.setZodiac(inforJson.getString("courseTime"));
							inforJson.getString("courseTime");
							courseInfo.setBloodType(inforJson.getString("courseName"));
							courseInfo.setNickname(inforJson.getString("contactPhone"));
							courseInfo.setSchool(inforJson.getString("vitasLevel"));
							courseInfo.setMajor(inforJson.getString("totalRemark"));
							courseInfo.setTimezone(inforJson.getString("ymDesc"));
							// defaultAppointment supplies the slot the order page opens with;
							// whichDay, startTime and endTime are sent on unchanged in
							// openOrderPage.
							startTime = inforJson.getJSONObject("defaultAppointment").getString("startTime");
							endTime = inforJson.getJSONObject("defaultAppointment").getString("endTime");
							whichDay = inforJson.getJSONObject("defaultAppointment").getString("currentDate");
							seatCountView.setText("剩余席位" + inforJson.getJSONObject("defaultAppointment").getString("existSeats"));
							Log.i("tiaoshiyong",inforJson.getJSONObject("list").toString());
							//今天
							JSONArray jintianTomArray = inforJson.getJSONObject("list").getJSONArray("今天");
							// Each day gives three parallel arrays of the same length, so index i
							// in the times, table-time ids and remaining-seat arrays describes the
							// same slot. An empty day array yields three empty arrays, not null.
							String[] jintianTimes = new String[jintianTomArray.length()];
							String[] tableTimeIdJintian = new String[jintianTomArray.length()];
							String[] ShengyuJintian = new String[jintianTomArray.length()];
							for(int index = 0; index < jintianTomArray.length(); index ++)
							{
								// For a slot with startTime "09:00" and endTime "10:00" the label
								// becomes "09:00-10:00".
								jintianTimes[index] = jintianTomArray.getJSONObject(index).getString("startTime") + "-" + jintianTomArray.getJSONObject(index).getString("endTime");
								tableTimeIdJintian[index] = jintianTomArray.getJSONObject(index).getString("tableTimeId");
								ShengyuJintian[index] = jintianTomArray.getJSONObject(index).getString("existSeats");
							}
							// Assigned only after the whole loop finishes, so a failing entry
							// leaves the previous day's arrays in place.
							todaySlots = jintianTimes;
							todayTableIds = tableTimeIdJintian;
							todayRemainingSeats = ShengyuJintian;
							//明天
							JSONArray mingtianTomArray = inforJson.getJSONObject("list").getJSONArray("明天");
							// Same three-array shape as today, read from the tomorrow key; the
							// next two blocks repeat it for the two following days.
							String[] mingtianTimes = new String[mingtianTomArray.length()];
							String[] tableTimeIdMingtian = new String[mingtianTomArray.length()];
							String[] ShengyuMingtian = new String[mingtianTomArray.length()];
							for(int index = 0; index < mingtianTomArray.length(); index ++)
							{
								mingtianTimes[index] = mingtianTomArray.getJSONObject(index).getString("startTime") + "-" + mingtianTomArray.getJSONObject(index).getString("endTime");
								tableTimeIdMingtian[index] = mingtianTomArray.getJSONObject(index).getString("tableTimeId");
								ShengyuMingtian[index] = mingtianTomArray.getJSONObject(index).getString("existSeats");
							}
							tomorrowSlots = mingtianTimes;
							tomorrowTableIds = tableTimeIdMingtian;
							tomorrowRemainingSeats = ShengyuMingtian;
							//后天
							JSONArray houtianTomArray = inforJson.getJSONObject("list").getJSONArray("后天");
							String[] houtianTimes = new String[houtianTomArray.length()];
							String[] tableTimeIdHoutian = new String[houtianTomArray.length()];
							String[] ShengyuHoutian = new String[houtianTomArray.length()];
							for(int index = 0; index < houtianTomArray.length(); index ++)
							{
								houtianTimes[index] = houtianTomArray.getJSONObject(index).getString("startTime") + "-" + houtianTomArray.getJSONObject(index).getString("endTime");
								tableTimeIdHoutian[index] = houtianTomArray.getJSONObject(index).getString("tableTimeId");
								ShengyuHoutian[index] = houtianTomArray.getJSONObject(index).getString("existSeats");
							}
							dayAfterSlots = houtianTimes;
							dayAfterTableIds = tableTimeIdHoutian;
							dayAfterRemainingSeats = ShengyuHoutian;
							//大后天
							JSONArray dahoutianMingtianTomArray = inforJson.getJSONObject("list").getJSONArray("大后天");
							String[] dahoutianMingtianTimes = new String[dahoutianMingtianTomArray.length()];
							String[] tableTimeIdDahoutian = new String[dahoutianMingtianTomArray.length()];
							String[] ShengyuDahoutian = new String[dahoutianMingtianTomArray.length()];
							for(int index = 0; index < dahoutianMingtianTomArray.length(); index ++)
							{
								dahoutianMingtianTimes[index] = dahoutianMingtianTomArray.getJSONObject(index).getString("startTime") + "-" + dahoutianMingtianTomArray.getJSONObject(index).getString("endTime");
								tableTimeIdDahoutian[index] = dahoutianMingtianTomArray.getJSONObject(index).getString("tableTimeId");
								ShengyuDahoutian[index] = dahoutianMingtianTomArray.getJSONObject(index).getString("existSeats");
							}
							dayAfterTomorrowSlots = dahoutianMingtianTimes;
							dayAfterTomorrowTableIds = tableTimeIdDahoutian;
							dayAfterTomorrowRemainingSeats = ShengyuDahoutian;
						Log.i("wertyuiop", "今天"+todaySlots.toString()+"明天" + tomorrowSlots.toString()+"后天"+dayAfterSlots.toString()+"大后天" + dayAfterTomorrowSlots.toString());
							// Photo URLs are kept twice: in photoUrls for openOrderPage's extra
							// and in courseInfo's hobbies for the pager.
							JSONArray vpimg = inforJson.getJSONArray("courseDetialsPhoto");
							photoUrls = new String[vpimg.length()];
							for(int i=0;i<vpimg.length();i++){
								photoUrls[i] = vpimg.getString(i);
							}
							courseInfo.setHobbies(photoUrls);
							JSONArray albumPhotos = inforJson.getJSONArray("remarks");
							// reloadFlag is false on the first load, when the list starts empty.
							// After a return from the full comment list it is true, and clearing
							// here stops a refetch from appending the same remarks a second time.
							if(reloadFlag)
							{
								remarks.clear();
							}
							for(int index = 0; index < albumPhotos.length(); index ++)
							{
								// Each remark becomes an Album: memberId, remark text, star and
								// time go into location, tag, name and bio. The commenter's id,
								// nick name and photo path go into a Banner's title, link URL and
								// image URL.
								JSONObject albumPhotoJson = albumPhotos.getJSONObject(index);
								Album albumPhoto = new Album();
								albumPhoto.setLocation(albumPhotoJson.getString("memberId"));
								albumPhoto.setTag(albumPhotoJson.getString("remark"));
								albumPhoto.setName(albumPhotoJson.getString("star"));
								albumPhoto.setBio(albumPhotoJson.getString("time"));
								JSONObject remarkUserJson = albumPhotoJson.getJSONObject("memberMsg");
								Banner owner = new Banner();
								owner.setTitle(remarkUserJson.getString("id"));
								owner.setLinkUrl(remarkUserJson.getString("nickName"));
								owner.setImageUrl(remarkUserJson.getString("shortHeaderPhotoPath"));
								albumPhoto.setOwner(owner);
								remarks.add(albumPhoto);
							}
							JSONArray serviceTypeJsons = inforJson.getJSONArray("serviceTypes");
							// Same clear-then-fill rule as the remarks, so service types are not
							// doubled on reload.
							if(reloadFlag)
							{
								serviceTypes.clear();
							}
							for(int index = 0; index < serviceTypeJsons.length(); index ++)
							{
								JSONObject serviceTypeJson = serviceTypeJsons.getJSONObject(index);
								Contact service = new Contact();
								service.setName(serviceTypeJson.getString("serviceType"));
								service.setAvatar(serviceTypeJson.getString("serviceTypeName"));
								service.setNickname(serviceTypeJson.getString("filePath"));
								serviceTypes.add(service);
							}
							// latitude is kept as height and logitude as weight; the address click
							// reads them back in that order. A value that is not a number throws
							// NumberFormatException and lands in the catch below.
							Double height = Double.parseDouble(inforJson.getString("latitude"));
							courseInfo.setHeight(height);
							Double wegit = Double.parseDouble(inforJson.getString("logitude"));
							courseInfo.setWeight(wegit);
							// Runs only after every field above is filled, because bindCourseData
							// reads courseInfo, remarks and serviceTypes.
							bindCourseData();
						}
						catch(Exception e)
						{
							// Any parse or binding failure leaves the scroll view hidden and shows
							// networkLayout, the same end state as code 13.
							e.printStackTrace();
							Toast.makeText(CourseInfoActivity.this, "课程信息加载失败", Toast.LENGTH_SHORT).show();
							scrollView.setVisibility(View.GONE);
							networkLayout.setVisibility(View.VISIBLE);
						}
						break;
					}
					case 13:
					{
						// The dialog is dismissed even when responseJson is null; a message is
						// shown only when there is a reply to read it from.
						LoadingDialog.dismissLoadingDialog(CourseInfoActivity.this);
						if(responseJson != null)
						{
							ResultCodeHandler.showResultMessage(responseJson, CourseInfoActivity.this);
						}
						scrollView.setVisibility(View.GONE);
						networkLayout.setVisibility(View.VISIBLE);
						break;
					}
					// Codes 88 and 89 answer the error report (CourseInfoErrorReportThread), as
					// VenueInfoActivity answers the venue report.
					case 88:
					{
						// The report counts as done only when data.entity is exactly "success".
						// Any other value posts nothing.
						if("success".equals(detailJson.getJSONObject("data").getString("entity")))
						{
							Toast.makeText(CourseInfoActivity.this, "报错完成", Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case 89:
					{
						if(detailJson != null)
						{
							ResultCodeHandler.showResultMessage(detailJson, CourseInfoActivity.this);
						}
						break;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Course name taken from courseInfo's LastName in bindCourseData and passed to the order page
	 * as venueOrCourseName.
	 */
	private String venueName;
	String courseId;
	/**
	 * Comes from the launching intent's "tabletimeid" extra. It is sent with every detail request
	 * and forwarded to the order page.
	 */
	private String tableTimeId;
	private RelativeLayout serviceInfoLayout, callPhoneLayout;
	String phoneNumber;
	private TextView scoreView;

	CorrectionPopup photoPopup;
	CorrectionConfirmPopup commentPopup;
	public EditText commentInput;
	String commentTitle, placeholderText = "";
	/**
	 * Reply used by the error-report codes 88 and 89, kept apart from responseJson so that the two
	 * requests do not overwrite each other.
	 */
	protected JSONObject detailJson;
	/**
	 * Null until the first successful code-12 parse. The address click checks it before reading
	 * coordinates.
	 */
	Resume courseInfo;
	private ViewPager photoPager;
	TextView photoCountView;
	private TextView addressView;
	private ImageButton callPhoneButton;
	private TextView nameView;
	private RatingBar gradeBar;
	private TextView businessHoursView;
	private TextView introView;
	private LinearLayout serviceTypeContainer;
	private TextView evaluationCountView;
	private ListViewForScrollView evaluationList;
	private TextView seeAllButton;
	private TextView errorCorrectionView;
	private TextView venueNameView;
	private ImageButton orderButton;
	private ImageButton backButton;
	private ImageButton shareButton;
	private TextView seatCountView;
	private ObservableScrollView scrollView;
	private RelativeLayout fakeTitleBar;
	private TextView fakeVenueNameView;
	private RatingBar fakeGradeBar;
	private TextView fakeScoreView;
	private ImageButton fakeOrderButton;
	private RelativeLayout networkLayout;
	/**
	 * Each call starts a new CourseDetailThread; initData and onResume are the only callers.
	 */
	private void loadCourseDetail(String courseId, String tableTimeId)
	{
		(new CourseDetailThread(this, courseId, tableTimeId)).start();
	}
	/**
	 * Sizes are fractions of the current screen. For example, a 1080 px width gives 169 px for the
	 * call row and 843 px for the address. It needs the views bound in initViews().
	 */
	private void initLayoutSizes()
	{
		// Also stored for onScrollChanged2, which needs the same height to decide when the pinned
		// title bar appears.
		screenMetrics = ScreenUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams params = photoPager.getLayoutParams();
		// The pager gets about a quarter of the screen height: 1920 / 3.8 = 505.26, cast to 505
		// px.
		params.height = (int) (screenMetrics.heightPixels / 3.8);
		photoPager.setLayoutParams(params);
		params = callPhoneLayout.getLayoutParams();
		params.height = (int) (screenMetrics.widthPixels / 6.39);
		callPhoneLayout.setLayoutParams(params);
		params = serviceInfoLayout.getLayoutParams();
		// The service row height: 1920 / 9.37 = 204.9, truncated to 204 px.
		params.height = (int) (screenMetrics.heightPixels / 9.37);
		serviceInfoLayout.setLayoutParams(params);
		params = addressView.getLayoutParams();
		params.width = (int) (screenMetrics.widthPixels / 1.28);
		addressView.setLayoutParams(params);
		// 初始化标题栏隐藏
		fakeTitleBar.setVisibility(View.GONE);

	}

	private void showPhotoPopup()
	{
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_photo, null, false);
		// The popup gets clickListener, a CourseInfoCorrectionListener, so its buttons are handled
		// outside this class.
		photoPopup = new CorrectionPopup(this, clickListener);
		photoPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private void openOrderPage()
	{
		// Every extra comes from the last code-12 parse. Before that parse succeeds, the arrays
		// and times are still null when they are sent.
		Intent shareIntent = new Intent(this, OderCourseAndVenueActivity.class);
		shareIntent.putExtra("Id",courseId);
		// "02" is the type value this screen passes for a course booking.
		shareIntent.putExtra("type","02");
		shareIntent.putExtra("venueOrCourseName", venueName);
		shareIntent.putExtra("whichDay", whichDay);
		shareIntent.putExtra("startTime", startTime);
		shareIntent.putExtra("endTime", endTime);
		shareIntent.putExtra("tabletimeid", tableTimeId);
		shareIntent.putExtra("jintianShijianduan", todaySlots);
		shareIntent.putExtra("mingtianShijianduan", tomorrowSlots);
		shareIntent.putExtra("houtianShijianduan", dayAfterSlots);
		shareIntent.putExtra("dahoutianShijianduan", dayAfterTomorrowSlots);
		shareIntent.putExtra("tableTimeIdJintian", todayTableIds);
		shareIntent.putExtra("tableTimeIdMingtian", tomorrowTableIds);
		shareIntent.putExtra("tableTimeIdHoutian", dayAfterTableIds);
		shareIntent.putExtra("tableTimeIdDahoutian", dayAfterTomorrowTableIds);
		shareIntent.putExtra("ShengyuJintian", todayRemainingSeats);
		shareIntent.putExtra("ShengyuMingtian", tomorrowRemainingSeats);
		shareIntent.putExtra("ShengyuHoutian", dayAfterRemainingSeats);
		shareIntent.putExtra("ShengyuDahoutian", dayAfterTomorrowRemainingSeats);
		// Sends the seat label as shown, with its text prefix, not the bare number.
		shareIntent.putExtra("shengyuxiwei", seatCountView.getText());
		// 轮播图的图片数组
		shareIntent.putExtra("viewPagerPics", photoUrls);
		startActivity(shareIntent);
	}
	private void bindCourseData()
	{
		// Fills both the normal header and the pinned fake title bar, so the two show the same
		// name, rating and score.
		nameView.setText(courseInfo.getBloodType());
		venueName = courseInfo.getLastName();
		venueNameView.setText(courseInfo.getLastName());
		fakeVenueNameView.setText(courseInfo.getLastName());
		addressView.setText(courseInfo.getMiddleName());
		phoneNumber = courseInfo.getNickname();


		String timeStr = courseInfo.getZodiac();
		// courseTime must be at least 8 characters long: the first two go to monthText and
		// characters 3 to 7 to dayText. A shorter value throws here, and case 12's catch then
		// shows the retry layout.
		monthText = timeStr.substring(0,2);
		dayText = timeStr.substring(3,8);
		Log.i("coursrOrder", monthText+dayText);



		businessHoursView.setText(courseInfo.getZodiac());
		introView.setText(courseInfo.getTimezone());
		// Scores are halved for the star bar: a score of "8.6" gives 4.3 stars, while the text
		// view shows "8.6分". A non-numeric score throws NumberFormatException.
		gradeBar.setRating((float) (Float.parseFloat(courseInfo.getSchool())*0.5));
		fakeGradeBar.setRating((float) (Float.parseFloat(courseInfo.getSchool())*0.5));
		scoreView.setText(courseInfo.getSchool() + "分");
		fakeScoreView.setText(courseInfo.getSchool() + "分");
		String[] photos = courseInfo.getHobbies();
		// The counter starts at the first page; CourseInfoPageChangeListener handles the later
		// pages.
		photoCountView.setText("1/"+String.valueOf(photos.length));
		VenueImagePagerAdapter adapter1 = new VenueImagePagerAdapter(this, photos, true, false);
		photoPager.setAdapter(adapter1);

		courseInfo.getMajor();
		evaluationCountView.setText("评价：（"+ courseInfo.getMajor() +"）");
		// A new adapter is built over the remarks list on each bind. ListViewHelper then sets the
		// list's height, since the list sits inside the scroll view.
		UserCommentAdapter adapter = new UserCommentAdapter(CourseInfoActivity.this, remarks);
		evaluationList.setAdapter(adapter);
		ListViewHelper.setListViewHeight(evaluationList);
		// 服务类型列表
		if(serviceTypes.size() != 0)
		{
			serviceTypeContainer.removeAllViews();
			for(int index = 0; index < serviceTypes.size(); index ++)
			{
				View itemView = this.getLayoutInflater().inflate(R.layout.item_trends, null);
				RelativeLayout tv=(RelativeLayout)itemView.findViewById(R.id.item_linear_trends);


				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
				lp.leftMargin = 10;
				// Each chip has a fixed 10 px left margin and a height from the screen: 1920 /
				// 16.55 = 116.01, giving 116 px.
				lp.height = (int) (dm.heightPixels / 16.55);
				tv.setLayoutParams(lp);
						TextView skillItem = (TextView) tv.findViewById(R.id.tv_trends_name);

						ImageView skillBackground = (ImageView) tv.findViewById(R.id.iv_trends_img);

				skillItem.setText(serviceTypes.get(index).getAvatar());
				// The chip shows serviceTypeName as text and loads filePath into its image, with
				// the default venue picture as placeholder.
				ImageLoader.getInstance().displayImage(serviceTypes.get(index).getNickname(), skillBackground, defaultImageOptions);
				serviceTypeContainer.addView(tv);

			}
		}
	}
	protected void postMessage(int messageCode)
	{
		// Sends to the handler field, so handleMessage runs the matching case on the activity's
		// thread.
		Message msg = new Message();
		msg.what = messageCode;
		handler.sendMessage(msg);
	}
	/**
	 * Routes every click registered in bindListeners() by view id. The share button has no case, so its clicks
	 * do nothing.
	 */
	@Override
	protected void onViewClick(View view)
	{
		// Both order buttons, the real one and the copy in the pinned title bar, open the same
		// order page.
		switch(view.getId())
		{
			case R.id.bt_course_infor_return:
			{
				finish();
				break;
			}
			case R.id.bt_course_order:
			{
				openOrderPage();
				break;
			}
			case R.id.tv_course_address:
			{
				// Ignored until the detail has loaded, since the map needs the parsed coordinates.
				if(courseInfo == null)
				{
					break;
				}
				String addressVeun = courseInfo.getLastName();
				String address = courseInfo.getMiddleName();
				Double height = courseInfo.getHeight();
				Double wegit = courseInfo.getWeight();

				Intent intent = new Intent(this,GaoDeMapActivity.class);
				Bundle mapBdle = new Bundle();
				// The map receives one comma-joined string, name, address, latitude, longitude,
				// for example "Gym,Main St,30.5,114.3". A comma inside the name or address would
				// shift the fields.
				mapBdle.putSerializable("Information", addressVeun+","+address+","+height+","+wegit);
				intent.putExtras(mapBdle);
				startActivity(intent);

				break;
			}
			case R.id.ib_course_callphone:
			{
				// The dialog opens only when the phone number from the detail reply is non-empty;
				// otherwise the click does nothing.
				if(ValidateUtils.areAllNotEmpty(new String[]{phoneNumber}))
				{
					View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone, null);
					final TextView pnoneNumberView = (TextView) contentView.findViewById(R.id.tv_call_phone);
					final AlertDialog dlg = new AlertDialog.Builder(this).show();
					dlg.setContentView(contentView);
					dlg.show();
					Button closeButton = (Button) contentView.findViewById(R.id.bt_call_phone_close);
					Button phoneNumberOpenButton = (Button) contentView.findViewById(R.id.bt_call_phone_open);

					pnoneNumberView.setText(phoneNumber);
					phoneNumberOpenButton.setOnClickListener(new CallPhoneOpenListener(CourseInfoActivity.this));
					// The dialog is passed to the close listener so it can dismiss it; the open
					// listener gets only the activity and reads the number from it.
					closeButton.setOnClickListener(new CourseInfoDialogDismissListener(CourseInfoActivity.this, dlg));
				}
				break;
			}
			case R.id.tv_course_see_all_evaluation:
			{
				// Set before leaving so that onResume refetches when the user comes back, in case
				// comments changed.
				reloadFlag = true;
				Intent intent = new Intent(this, AllCommnetsActivity.class);
				intent.putExtra("courseId", courseId);
				// 46 is the value this screen passes as venueOrCourse.
				intent.putExtra("venueOrCourse",46);
				startActivity(intent);
				break;
			}
			case R.id.tv_course_errorCorrection:
			{
				showPhotoPopup();
				break;
			}
			case R.id.bt_course_order_fake:
			{
				openOrderPage();
				break;
			}


		}
	}
	/**
	 * Binds every view field by id. initLayoutSizes, bindListeners and the handler dereference
	 * these fields, so they must run after this.
	 */
	@Override
	protected void initViews()
	{
		venueNameView = (TextView)findViewById(R.id.tv_venue_name_in_brankets);
		photoPager = (ViewPager)findViewById(R.id.vp_course_pager);
		photoCountView = (TextView)findViewById(R.id.tv_course_imgnum);
		addressView = (TextView)findViewById(R.id.tv_course_address);
		callPhoneButton = (ImageButton)findViewById(R.id.ib_course_callphone);
		nameView = (TextView)findViewById(R.id.tv_course_name);
		gradeBar = (RatingBar)findViewById(R.id.rb_course_grade);
		scoreView = (TextView)findViewById(R.id.tv_course_score);
		businessHoursView = (TextView)findViewById(R.id.tv_course_business_hours);
		introView = (TextView)findViewById(R.id.tv_venue_introduction);
		serviceTypeContainer = (LinearLayout)findViewById(R.id.linear_course_service_Type);
		evaluationCountView = (TextView)findViewById(R.id.tv_course_user_evaluation_num);
		evaluationList = (ListViewForScrollView)findViewById(R.id.lv_course_user_evaluation);
		seeAllButton = (TextView)findViewById(R.id.tv_course_see_all_evaluation);
		errorCorrectionView = (TextView)findViewById(R.id.tv_course_errorCorrection);
		orderButton = (ImageButton)findViewById(R.id.bt_course_order);
		backButton = (ImageButton)findViewById(R.id.bt_course_infor_return);
		shareButton = (ImageButton)findViewById(R.id.ib_course_infor_share);
		callPhoneLayout = (RelativeLayout)findViewById(R.id.relative_course_contact);
		serviceInfoLayout = (RelativeLayout)findViewById(R.id.relative_serviceinfo);
		seatCountView = (TextView)findViewById(R.id.tv_available_seat_count);
		scrollView = (ObservableScrollView)findViewById(R.id.scrollview_course_info);
		fakeTitleBar = (RelativeLayout) findViewById(R.id.hangup_title_fake);
		fakeVenueNameView = (TextView) findViewById(R.id.tv_venue_name_in_brankets_fake);
		fakeGradeBar = (RatingBar) findViewById(R.id.rb_course_grade_fake);
		fakeScoreView = (TextView) findViewById(R.id.tv_course_score_fake);
		fakeOrderButton = (ImageButton) findViewById(R.id.bt_course_order_fake);
		networkLayout = (RelativeLayout)findViewById(R.id.relative_network);
	}
	@Override
	protected void bindListeners()
	{
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		addressView.setOnClickListener(this);
		callPhoneButton.setOnClickListener(this);
		errorCorrectionView.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		fakeOrderButton.setOnClickListener(this);
		seeAllButton.setOnClickListener(this);
		// The pager listener updates the photo counter; the scroll listener drives
		// onScrollChanged2.
		photoPager.setOnPageChangeListener(new CourseInfoPageChangeListener(this));
		scrollView.setScrollViewListener(this);
	}
	@Override
	protected void initData()
	{
		// 调整控件尺寸适应不同屏幕
		initLayoutSizes();
		// Keeps the comment list from taking focus inside the scroll view.
		evaluationList.setFocusable(false);
		// The launching intent must carry extras, with "id" and "tabletimeid"; without extras
		// getExtras() returns null and the next line throws.
		Bundle bundles = this.getIntent().getExtras();
		bundles.getString("type");
		courseId = bundles.getString("id");
		tableTimeId = bundles.getString("tabletimeid");

		// Before the first parse courseInfo is null, so the counter reads "0/0" until
		// bindCourseData sets "1/N".
		if(courseInfo != null){
			photoCountView.setText("1/" + String.valueOf(courseInfo.getHobbies().length));
		} else {
			photoCountView.setText("0/0");
		}
		// 隐藏scrollview
		scrollView.setVisibility(View.GONE);
		// The dialog stays up until case 12 or 13 dismisses it.
		LoadingDialog.showLoadingDialog(this, "正在加载课程信息......");
		loadCourseDetail(courseId, tableTimeId);

	}
	protected void showCommentPopup()
	{
		// The inflated view serves only as the parent for showAtLocation; the popup builds its own
		// content.
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_photo, null, false);

		// 修改软键盘弹出时PopupWindow的位置，避免遮屏。
		commentPopup = new CorrectionConfirmPopup(this, clickListener, commentTitle, commentInput);
		// Resizes the window when the soft keyboard opens, so the comment input is not hidden
		// behind it.
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}


	@Override
	public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		Log.i("ObservableScrollView", y + "");
		// The pinned title bar appears once the scroll passes the pager's height, the same
		// heightPixels / 3.8 used in initLayoutSizes. On a 1920 px screen the limit is 505.26, so
		// y = 505 hides the bar and y = 506 shows it.
		if(y >= (screenMetrics.heightPixels / 3.8)){
			fakeTitleBar.setVisibility(View.VISIBLE);
		} else {
			fakeTitleBar.setVisibility(View.GONE);
		}
	}
	/**
	 * Starts the error-report request; its reply comes back as code 88 or 89.
	 */
	protected void loadCourseInfo(String courseId)
	{
		(new CourseInfoErrorReportThread(this, courseId)).start();
	}
	private MessageHandler handler = new MessageHandler();
	ServerRequester serverRequester = new ServerRequester();
	JSONObject responseJson;
	/**
	 * Filled in case 12 and shared with UserCommentAdapter in bindCourseData; it is cleared only
	 * when reloadFlag is true.
	 */
	private List<Album> remarks = new ArrayList<Album>();
	private List<Contact> serviceTypes = new ArrayList<Contact>();
	/**
	 * Starts false and is set only by the see-all click; once set it stays true, so every later
	 * resume reloads.
	 */
	private boolean reloadFlag = false;
	private String startTime;
	private String endTime;
	private String whichDay;
	/**
	 * Slot labels for the four days, parallel to the table-id and remaining-seat arrays below; all
	 * twelve stay null until a parse succeeds.
	 */
	private String[] todaySlots;
	private String[] tomorrowSlots;
	private String[] dayAfterSlots;
	private String[] dayAfterTomorrowSlots;
	private String[] todayTableIds;
	private String[] tomorrowTableIds;
	private String[] dayAfterTableIds;
	private String[] dayAfterTomorrowTableIds;
	public String[] photoUrls;

	private String[] todayRemainingSeats;
	private String[] tomorrowRemainingSeats;
	private String[] dayAfterRemainingSeats;
	private String[] dayAfterTomorrowRemainingSeats;
	private String monthText;
	private String dayText;

	/**
	 * Set in initLayoutSizes and read in onScrollChanged2.
	 */
	DisplayMetrics screenMetrics;

	/**
	 * Placeholder options for the service-type images, using the default venue picture.
	 */
	private DisplayImageOptions defaultImageOptions = DisplayOptions.buildDisplayOptions(R.drawable.default_venue_picture);


	// 点击事件的监听器
	private View.OnClickListener clickListener = new CourseInfoCorrectionListener(this);


	@Override
	protected void setContentLayout()
	{
		setContentView(R.layout.activity_course_infor);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// On the first resume the flag is false, so only initData() starts the load and no second request
		// is made.
		if(reloadFlag)
		{
			// Same loading sequence as initData, but the scroll view is not hidden first, so the
			// old content stays visible under the dialog.
			LoadingDialog.showLoadingDialog(this, "正在加载课程信息......");
			loadCourseDetail(courseId, tableTimeId);
		}
	}
}
