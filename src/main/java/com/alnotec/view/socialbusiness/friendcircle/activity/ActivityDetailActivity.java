/*
 * Shows the detail page of one friend-circle activity and lets the user book, praise, comment on,
 * follow and share it. initData sets up the WeChat, QQ and Weibo share handles and a refresh
 * broadcast receiver, sizes the header and order bar, then starts a share-info request and a
 * background detail load. Worker threads post integer codes to DetailMessageHandler, which runs on
 * the main thread and fills the views from the JSON in lastResponse, resultJson or detailJson, or
 * shows an error and the network layout. Clicks go through onViewClick, and needsRefresh makes
 * onResume reload the detail after the comment screen. The receiver registered in initData is
 * unregistered in onDestroy, so initData must have run before the activity is destroyed.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.AddFriendAdapter;
import com.alnotec.adapter.CommentListAdapter;
import com.alnotec.adapter.PraiseAdapter;
import com.alnotec.loader.detail.activity.request.TwitterShareRequester;
import com.alnotec.model.DateRange;
import com.alnotec.model.LoginInfo;
import com.alnotec.listener.FocusButtonListener;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ShareHelper;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.socialbusiness.friendcircle.SendCommentActivity;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.MyGridView;
import com.alnotec.widget.ObservableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWeiboHandler.Response so that Weibo share results come back through onResponse.
 */
public class ActivityDetailActivity extends BaseActivity implements IWeiboHandler.Response {

	private ImageButton backButton,orderButton,followerButton;
	private ImageView headImage,contentImage,praiseImage;
	private TextView optionsText,nickNameText,activityNameText,activityTypeText,addFollowText,
	timeText,positionText,enrollmentNumberText,personCountText,tag1Text,tag2Text,tag3Text,tag4Text,
	lookAllText,registrationNumberText,infoText,praiseCountText,commentCountText, costTypeText,
	deleteText,memberManagementText;
	ImageView titleTriangleImage;
	private ListViewForScrollView applyListView;
	ListViewForScrollView commentListView;
	
	private View detailView;
	private RelativeLayout orderLayout,takePartLayout,networkLayout;
	private LinearLayout goodPointLayout,creatorLayout,  praiseLayout, commentLayout;
	/**
	 * showPraiseList reads the field detailJson. Message codes 14 and 15 read resultJson. Case 53
	 * reads neither and uses lastResponse instead.
	 */
	JSONObject detailJson, resultJson;
	public ProgressDialog progressDialog;
	private String hostId;
	ServerRequester requestHelper = new ServerRequester();
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread. Background threads can therefore post codes here and have the
	 * views updated safely.
	 */
	private DetailMessageHandler detailHandler = new DetailMessageHandler();
	private boolean isHost = false;
	/**
	 * Read by handler cases 53 to 62. When it is null, the failure cases show a local toast
	 * instead of the server's result message.
	 */
	JSONObject lastResponse;
	private DisplayImageOptions activityPicOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.default_activity_pic),
			maleHeadOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_praise_head_men),
			femaleHeadOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_praise_head_woman);
	/**
	 * praiseHeadPaths, praiseIds, praisePatternTypes and praiseGenders are parallel lists. Index i
	 * in each one describes the same praising user, so they are always cleared and refilled
	 * together to keep their lengths equal.
	 */
	private ArrayList<String> praiseHeadPaths = new ArrayList<>();
	private ArrayList<String> praiseIds = new ArrayList<>();
	private ArrayList<String> praisePatternTypes = new ArrayList<>();
	private ArrayList<Boolean> praiseGenders = new ArrayList<>();
	/**
	 * DateRange objects are reused here as comment records. The field mapping is set up in case 53
	 * of the handler.
	 */
	private ArrayList<DateRange> comments = new ArrayList<>();
	public PraiseAdapter praiseAdapter;
	MyGridView praiseGrid;

	/**
	 * Set only when the comment screen is opened and never reset here. Once it is true, every
	 * later onResume reloads the detail.
	 */
	private boolean needsRefresh  = false;
	ObservableScrollView scrollView;
	/**
	 * Decides which icon a praise click shows: the "no" icon when this is true, the "ok" icon
	 * otherwise.
	 */
	public boolean isPraised;
	private TwitterShareRequester activityLoader = new TwitterShareRequester();
	private IWXAPI wxApi;
	private Tencent tencent;
	private IWeiboShareAPI weiboShare;
	private QQShare qqShare;
	/**
	 * Filled by message 177. If the user opens the share popup before that message arrives, the
	 * popup receives these empty strings.
	 */
	private String shareUrl = "", sharePhotoPath = "", shareTitle = "";
	public String followerType;
	String twitterId;

	/**
	 * Creates the WeChat, QQ and Weibo share handles from the app IDs in AppConfig, then registers
	 * the refresh receiver. Called once from initData.
	 */
	private void initShareSdks() {

		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId, false);

		tencent = Tencent.createInstance(AppConfig.qqAppId,
				this.getApplicationContext());
		// QQShare is built from the token of the Tencent instance created just above, so the order
		// of these two steps matters.
		qqShare = new QQShare(this, tencent.getQQToken());

		weiboShare = WeiboShareSDK.createWeiboAPI(this, AppConfig.weiboAppKey);
		// The app is registered with the Weibo SDK before the share popup can use weiboShare.
		weiboShare.registerApp();

		registerRefreshReceiver();
	}

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		// The receiver is ActivityDetailReceiver, built with this activity. It only hears
		// broadcasts with this action string.
		filter.addAction("34");
		this.registerReceiver(this.refreshReceiver, filter);
	}

	

	/**
	 * Rebuilds the praise grid from detailJson.data.entity. The count text is first set from
	 * thumbs_size. If the thumbs array is not empty, the text is then overwritten with the array
	 * length, so three entries give "3个赞". A missing key throws JSONException, which the handler's
	 * catch absorbs.
	 */
	private void showPraiseList() throws JSONException {
		JSONObject entityJson = detailJson.getJSONObject("data")
				.getJSONObject("entity");
		praiseCountText
				.setText(entityJson.getString("thumbs_size") + "个赞");
		JSONArray thumbs = entityJson.getJSONArray("thumbs");
		if (thumbs.length() != 0) {
			goodPointLayout.setVisibility(View.VISIBLE);
			goodPointLayout.setVisibility(View.VISIBLE);
			praiseCountText.setVisibility(View.VISIBLE);
			praiseCountText.setText(thumbs.length() + "个赞");
			// Clearing the lists before refilling them keeps repeated refreshes from piling up old
			// users.
			praiseHeadPaths.clear();
			praiseIds.clear();
			praisePatternTypes.clear();
			praiseGenders.clear();

			for (int i = 0; i < thumbs.length(); i++) {
				JSONObject userMsg = thumbs.getJSONObject(i);

				// A missing field adds "" instead of being skipped, so every list still gets one
				// entry per thumb and the indexes stay aligned.
				if (ValidateUtils.hasJsonKey(userMsg, "shortHeaderPhotoPath")) {
					praiseHeadPaths.add(userMsg
							.getString("shortHeaderPhotoPath"));
				} else {
					praiseHeadPaths.add("");
				}

				if (ValidateUtils.hasJsonKey(userMsg, "id")) {
					praiseIds.add(userMsg.getString("id"));
				} else {
					praiseIds.add("");
				}

				if (ValidateUtils.hasJsonKey(userMsg, "patternType")) {
					praisePatternTypes.add(userMsg.getString("patternType"));
				} else {
					praisePatternTypes.add("");
				}

				// Only the exact value "男" gives true. Any other value, or a missing key, gives
				// false.
				if (ValidateUtils.hasJsonKey(userMsg, "gender")) {
					if (userMsg.getString("gender").equals("男")) {
						praiseGenders.add(true);
					} else {
						praiseGenders.add(false);
					}
				} else {
					praiseGenders.add(false);
				}
			}

			// A new adapter is built on every refresh over the same list objects, and then set on
			// the grid.
			praiseAdapter = new PraiseAdapter(this, praiseHeadPaths,
					praiseIds, praisePatternTypes, praiseGenders);

			praiseGrid.setAdapter(praiseAdapter);
		} else {
			goodPointLayout.setVisibility(View.GONE);
			praiseCountText.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the loading dialog before the thread starts. The dialog is dismissed by handler case
	 * 53, case 54 or the handler's catch.
	 */
	private void loadDetail() {
		LoadingDialog.showLoadingDialog(this, "正在获取活动信息......");
		new DetailLoadThread(this).start();
	}
	
	/**
	 * Created when the activity is constructed, so it already exists when initShareSdks registers
	 * it and when onDestroy unregisters it.
	 */
	public BroadcastReceiver refreshReceiver = new ActivityDetailReceiver(this);
	/**
	 * Booking runs on its own thread. The button's state is changed only by the handler, not here.
	 */
	private void submitOrder() {
		new ApplyActivityThread(this).start();
	}
	
	private void submitPraise(){
		new ThumbThread(this).start();
	}

	class DetailMessageHandler extends Handler {
		final ActivityDetailActivity detailActivity = ActivityDetailActivity.this;

		@Override
		public void handleMessage(Message msg) {
			// Every case runs inside one try. A JSON error in the middle of a case logs the trace,
			// dismisses the loading dialog and skips the rest of that case, so the views can stay
			// partly filled.
			try {
				switch (msg.what) {

				// Codes 59 and 61 both redraw the praise grid from the field detailJson.
				case 59:
					showPraiseList();
					break;

				case 60:
					// Codes 60, 62, 56 and 58 all follow the same pattern: show the server's
					// result from lastResponse if there is one, otherwise show a fixed failure
					// toast.
					if (lastResponse != null) {
						ResultCodeHandler.showResultMessage(lastResponse,
								ActivityDetailActivity.this);
					} else {
						Toast.makeText(ActivityDetailActivity.this, "取消赞操作失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 61:
					showPraiseList();
					break;

				case 62:
					if (lastResponse != null) {
						ResultCodeHandler.showResultMessage(lastResponse,
								ActivityDetailActivity.this);
					} else {
						Toast.makeText(ActivityDetailActivity.this, "取消赞操作失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Codes 55 and 57 are accepted without any UI change.
				case 55:
				case 57:
					break;
				case 56:
					if (lastResponse != null) {
						ResultCodeHandler.showResultMessage(lastResponse,ActivityDetailActivity.this);
					} else {
						Toast.makeText(ActivityDetailActivity.this, "关注操作失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 58:
					if (lastResponse != null) {
						ResultCodeHandler.showResultMessage(lastResponse,ActivityDetailActivity.this);
					} else {
						Toast.makeText(ActivityDetailActivity.this, "取消关注操作失败!",Toast.LENGTH_SHORT).show();
					}
					break;

				// Detail load failed. The content, order bar and creator bar are hidden and the
				// network layout is shown in their place.
				case 54:
					if (lastResponse != null) {
						ResultCodeHandler.showResultMessage(lastResponse,
								ActivityDetailActivity.this);
					} else {
						Toast.makeText(ActivityDetailActivity.this, "朋友圈详情信息获取失败!",
								Toast.LENGTH_SHORT).show();
					}
					LoadingDialog.dismissLoadingDialog(ActivityDetailActivity.this);
					scrollView.setVisibility(View.GONE);
					orderLayout.setVisibility(View.GONE);
					creatorLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
					break;

				// Detail load succeeded. Everything below reads lastResponse.data.entity, so
				// lastResponse must hold the detail response before this code is posted.
				case 53:

					LoadingDialog.dismissLoadingDialog(context);
					scrollView.setVisibility(View.VISIBLE);
					orderLayout.setVisibility(View.VISIBLE);

					LoadingDialog.dismissLoadingDialog(ActivityDetailActivity.this);
					// This local variable hides the field detailJson. showPraiseList still reads
					// the field, not this object.
					JSONObject detailJson = lastResponse.getJSONObject("data")
							.getJSONObject("entity");
					// If followerType is absent, the previous value is kept. The first time that
					// value is null, none of the branches below match and the icon stays
					// unchanged. For example, "10" selects ren_friend_left.
					if (ValidateUtils.hasJsonKey(detailJson, "followerType")) {
						followerType = detailJson
								.getString("followerType");
					}
					if ("00".equals(followerType)) {
						followerButton.setImageResource(R.drawable.ren_friend_none);
					} 
					else if ("10".equals(followerType)) {
						followerButton.setImageResource(R.drawable.ren_friend_left);
					} 
					else if ("01".equals(followerType)) {
						followerButton.setImageResource(R.drawable.ren_friend_right);
					} 
					else if ("11".equals(followerType)) {
						followerButton.setImageResource(R.drawable.ren_friend_all);
					}
					if (ValidateUtils.hasJsonKey(detailJson, "activityType")) {
						activityTypeText.setText(detailJson.getString("activityType"));
					}
					// userMsg starts as an empty object, so when "member" is absent the key checks
					// below simply fail instead of throwing.
					JSONObject userMsg = new JSONObject();
					if (ValidateUtils.hasJsonKey(detailJson, "member")) {
						
						userMsg = detailJson.getJSONObject("member");
					}
					// The head image is loaded only when a path exists. "男" selects the male
					// placeholder; any other value or a missing gender selects the female
					// placeholder.
					if (ValidateUtils.hasJsonKey(userMsg,
							"shortHeaderPhotoPath")) {
						if (ValidateUtils.hasJsonKey(userMsg, "gender")) {
							if (userMsg.getString("gender").equals("男")) {
									ImageLoader.getInstance().displayImage(
											userMsg.getString("shortHeaderPhotoPath"),
											headImage,maleHeadOptions);
							} else {
								ImageLoader.getInstance().displayImage(
										userMsg.getString("shortHeaderPhotoPath"),
										headImage,femaleHeadOptions);
							}
						} else {
							ImageLoader.getInstance().displayImage(
									userMsg.getString("shortHeaderPhotoPath"),
									headImage,femaleHeadOptions);
						}
					}

					if (ValidateUtils.hasJsonKey(userMsg, "nickName")) {
						nickNameText.setText(userMsg
								.getString("nickName"));
					}
					if (ValidateUtils.hasJsonKey(detailJson, "memberId")) {}
						// When the host is the logged-in member, isHost is set, the creator bar is
						// shown, and the order and follow controls are hidden. INVISIBLE keeps
						// their layout space. If memberId is missing, getString throws and the
						// catch ends the case here.
						hostId = detailJson.getString("memberId");
						headImage.setOnClickListener(new OpenUserProfileListener(hostId,ActivityDetailActivity.this));
						if (hostId.equals(AppConfig.UserSession.getMemberId())) {
							isHost = true;
							
							creatorLayout.setVisibility(View.VISIBLE);
							orderLayout.setVisibility(View.INVISIBLE);
							followerButton.setVisibility(View.INVISIBLE);
							addFollowText.setVisibility(View.INVISIBLE);
						}
					// costType, city and activityTime are read without key checks, so a response
					// without them stops the case in the catch.
					costTypeText.setText(detailJson.getString("costType"));
					Log.i("hostId", "hostId===>"+hostId+"twitterId"+twitterId);
					
						if (ValidateUtils.hasJsonKey(detailJson, "title")) {
						activityNameText.setText(detailJson.getString("title"));}
						if (ValidateUtils.hasJsonKey(detailJson, "address")) {
						positionText.setText(detailJson.getString("address"));}
					// Joins the city and the activity time with a bar, for example "A|B".
					timeText.setText(detailJson.getString("city")+"|"+detailJson.getString("activityTime"));
					// Both bounds must exist. A minPerson of 2 and a maxPerson of 10 give "2-10人".
					if (ValidateUtils.hasJsonKey(detailJson, "minPerson")&&ValidateUtils.hasJsonKey(detailJson, "maxPerson")) {
						personCountText.setText(detailJson.getString("minPerson")+"-"+detailJson.getString("maxPerson")+"人");}
					
					
					// Only the first four labels fill tag1 to tag4, each with white text, a tag
					// background and a space added on both sides. Extra labels are ignored, and
					// unused tags keep their previous look.
					if (ValidateUtils.hasJsonKey(detailJson, "lable_name")) {
						JSONArray ja = detailJson.getJSONArray("lable_name");
						for (int i=0;i<ja.length();i++) {
									String label=ja.get(i).toString();
									if (i==0) {
										tag1Text.setBackgroundResource(R.drawable.bg_text_tags);
										tag1Text.setTextColor(Color.parseColor("#ffffff"));
										tag1Text.setText(" "+label+" ");
									}else if (i==1) {
										tag2Text.setBackgroundResource(R.drawable.bg_text_tags);
										tag2Text.setTextColor(Color.parseColor("#ffffff"));
										tag2Text.setText(" "+label+" ");
									}else if (i==2) {
										tag3Text.setBackgroundResource(R.drawable.bg_text_tags);
										tag3Text.setTextColor(Color.parseColor("#ffffff"));
										tag3Text.setText(" "+label+" ");
									}else if (i==3) {
										tag4Text.setBackgroundResource(R.drawable.bg_text_tags);
										tag4Text.setTextColor(Color.parseColor("#ffffff"));
										tag4Text.setText(" "+label+" ");
									}

									
								
								
						}
								
		

					}
					
					if (ValidateUtils.hasJsonKey(detailJson, "context")) {	infoText.setText(detailJson.getString("context"));}
					// Each applicant is packed into LoginInfo fields: id into username, photo path
					// into password, nickName into token, signature into refreshToken, fitnessTime
					// into openId, follower into rememberMe, patternType into displayName and
					// followerType into sessionId.
					List<LoginInfo> list = new ArrayList<LoginInfo>();
					// "applys" is read without a key check, so the response must contain it.
					JSONArray jsonFriendArray = detailJson.getJSONArray("applys");
					for (int j = 0; j < jsonFriendArray.length(); j++) {
						JSONObject friendJson = (JSONObject) jsonFriendArray.get(j);
						Log.i("friendJson", friendJson.toString());
						LoginInfo l = new LoginInfo();
						if (ValidateUtils.hasJsonKey(friendJson, "id")) {	l.setUsername(friendJson.getString("id"));}
						if (ValidateUtils.hasJsonKey(friendJson, "shortHeaderPhotoPath")) {	l.setPassword(friendJson.getString("shortHeaderPhotoPath"));}
						if (ValidateUtils.hasJsonKey(friendJson, "nickName")) {	l.setToken(friendJson.getString("nickName"));}
						if (ValidateUtils.hasJsonKey(friendJson, "signature")) {	l.setRefreshToken(friendJson.getString("signature"));}
						if (ValidateUtils.hasJsonKey(friendJson, "fitnessTime")) {	l.setOpenId(friendJson.getString("fitnessTime"));}
						if (ValidateUtils.hasJsonKey(friendJson, "follower")) {	l.setRememberMe(friendJson.getBoolean("follower"));}
						if (ValidateUtils.hasJsonKey(friendJson, "patternType")) {	l.setDisplayName(friendJson.getString("patternType"));}
						if (ValidateUtils.hasJsonKey(friendJson, "followerType")) {	l.setSessionId(friendJson.getString("followerType"));}
						list.add(l);
					}
						final AddFriendAdapter adapter = new AddFriendAdapter(ActivityDetailActivity.this, list);
						applyListView.setAdapter(adapter);

					//对isApply 进行判断
					if(ValidateUtils.hasJsonKey(detailJson, "isApply")){
						if (!detailJson.getString("isApply").equals("true")) {
							if (detailJson.getString("isApply").equals("false")) {
								orderButton.setImageResource(R.drawable.activity_yuding);
								orderButton.setClickable(true);
						}
						}
					}

					// Checked after isApply, so a status of "01", "02" or "03" overrides the
					// booking image set above and disables the button.
					if(ValidateUtils.hasJsonKey(detailJson, "applyStatus")){
					//对报名状态进行判断applyStatus
						String status=detailJson.getString("applyStatus");
						if (status.equals("01")) {
							orderButton.setImageResource(R.drawable.activity_order_over);
							orderButton.setClickable(false);
						}
						else if (status.equals("02")) {
							orderButton.setImageResource(R.drawable.activity_order_failure);
							orderButton.setClickable(false);
							
						}
						else if (status.equals("03")) {
							orderButton.setImageResource(R.drawable.activity_order_audit);
							orderButton.setClickable(false);
							
						}
					}
					// Shown as "报名人数（n）".
					if (ValidateUtils.hasJsonKey(detailJson, "apply_size")) {registrationNumberText.setText("报名人数（"+detailJson.getString("apply_size")+"）");}
					
					// When apply_size is "0", the tap handler of the take-part row is replaced, so
					// it no longer reaches the member-list branch of onViewClick.
					if ("0".equals(detailJson.getString("apply_size"))) {
						takePartLayout.setOnClickListener(new NoSignupClickListener(this));
					}
					
						if (ValidateUtils.hasJsonKey(detailJson, "member")) {
							detailJson.getJSONObject("member");
						}

					// Shown as "赞（n）". The thumbs block below can overwrite this text with the
					// array length.
					if (ValidateUtils.hasJsonKey(detailJson, "thumbs_size")&&ValidateUtils.hasJsonKey(detailJson, "comments_size")&&ValidateUtils.hasJsonKey(detailJson, "thumbs_size")) {
						praiseCountText.setText("赞（"+detailJson.getString("thumbs_size")+"）");
					}
					// isPraised is set here from the loaded state; ThumbThread flips it after each
					// successful praise or cancel.
					if (ValidateUtils.hasJsonKey(detailJson, "isThumb")) {
						if (detailJson.getString("isThumb").equals("true")) {
							praiseImage
							.setImageResource(R.drawable.friend_circle_praise_ok);
							isPraised = true;
					} else {
						praiseImage
								.setImageResource(R.drawable.friend_circle_praise_no);
						isPraised = false;
					}
						
					}
					if (ValidateUtils.hasJsonKey(detailJson, "context")) {	infoText.setText(detailJson.getString("context"));}
					
					if (ValidateUtils.hasJsonKey(detailJson, "isFollower")) {
						Log.i("isFollower", detailJson.getString("isFollower"));
					}
					
					// Same rebuild as showPraiseList, but it reads the loaded entity and labels
					// the count as "赞（n）" instead of "n个赞".
					if (ValidateUtils.hasJsonKey(detailJson, "thumbs")) {	
						JSONArray thumbs = detailJson.getJSONArray("thumbs");
						if (thumbs.length() != 0) {
							goodPointLayout.setVisibility(View.VISIBLE);
							praiseCountText.setText("赞（"+thumbs.length()+"）");
							praiseHeadPaths.clear();
							praiseIds.clear();
							praisePatternTypes.clear();
							praiseGenders.clear();
							

							for (int i = 0; i < thumbs.length(); i++) {
								JSONObject userMsg1 = thumbs
										.getJSONObject(i);

								if (ValidateUtils.hasJsonKey(userMsg1,
										"shortHeaderPhotoPath")) {
									praiseHeadPaths.add(userMsg1
											.getString("shortHeaderPhotoPath"));
								} else {
									praiseHeadPaths.add("");
								}

								if (ValidateUtils.hasJsonKey(userMsg1, "id")) {
									praiseIds.add(userMsg1.getString("id"));
								} else {
									praiseIds.add("");
								}

								if (ValidateUtils.hasJsonKey(userMsg1,
										"patternType")) {
									praisePatternTypes
											.add(userMsg1.getString("patternType"));
								} else {
									praisePatternTypes.add("");
								}

								if (ValidateUtils.hasJsonKey(userMsg1, "gender")) {
									if (userMsg1.getString("gender").equals(
											"男")) {
										praiseGenders.add(true);
									} else {
										praiseGenders.add(false);
									}
								} else {
									praiseGenders.add(false);
								}
							}

							praiseAdapter = new PraiseAdapter(
									ActivityDetailActivity.this, praiseHeadPaths,
									praiseIds, praisePatternTypes, praiseGenders);

							
							praiseGrid.setAdapter(praiseAdapter);
						} else {
							goodPointLayout.setVisibility(View.GONE);
							praiseCountText.setVisibility(View.GONE);
						}
					}
					
					// The list is cleared on each load. If "comments" is missing, ja stays null,
					// the count text is left unchanged and an adapter over the empty list is still
					// set.
					comments.clear();
					JSONArray ja = null;
					if (ValidateUtils.hasJsonKey(detailJson, "comments")) {	
						ja = detailJson.getJSONArray("comments");
					}
					if (ja != null ) {
						Log.i("jiexijiexi", "jiexijiexi"+ja);
						for (int ie = 0; ie < ja.length(); ie++) {
							// Each comment must have id, fromMemberId, toMemberId, comments, time
							// and both member objects, or getString throws. Its parts go into
							// DateRange fields: id into provinceCode, sender id into startDate,
							// sender nickname into endDate, sender photo into cityCode, receiver
							// id into createTime, receiver nickname into updateTime, text into
							// remark, time into tags and sender patternType into countryCode.
							DateRange comment = new DateRange();
							comment.setProvinceCode(ja
									.getJSONObject(ie)
									.getString("id"));
							comment.setStartDate(ja
									.getJSONObject(ie)
									.getString("fromMemberId"));
							comment.setEndDate(ja
									.getJSONObject(ie)
									.getJSONObject("fromMemberMsg")
									.getString("nickName"));
							comment.setCityCode(ja
									.getJSONObject(ie)
									.getJSONObject("fromMemberMsg")
									.getString("shortHeaderPhotoPath"));
							comment.setCreateTime(ja
									.getJSONObject(ie)
									.getString("toMemberId"));
							comment.setUpdateTime(ja
									.getJSONObject(ie)
									.getJSONObject("toMemberMsg")
									.getString("nickName"));
							comment.setRemark(ja.getJSONObject(ie)
									.getString("comments"));
							comment.setTags(ja.getJSONObject(ie)
									.getString("time"));
							comment.setCountryCode(ja.getJSONObject(ie)
									.getJSONObject("fromMemberMsg")
									.getString("patternType"));
							comments.add(comment);
						}
						commentCountText.setText("评论（"+comments.size()+"）");
					}
					// The adapter is also given twitterId along with the comment list.
					commentListView.setAdapter(new CommentListAdapter(
							ActivityDetailActivity.this,comments,twitterId));

					// This replaces the onViewClick binding of the follow button with a
					// FocusButtonListener. The listener gets the current followerType, hostId and
					// the four relation icons.
					followerButton.setOnClickListener(new FocusButtonListener(ActivityDetailActivity.this, followerButton, followerType, hostId, R.drawable.ren_friend_none, R.drawable.ren_friend_left, R.drawable.ren_friend_right, R.drawable.ren_friend_all, 100, 100, 1));
					// The tag marks the picture as loaded. It is set to this activity after the
					// first load, so reloads from onResume neither fetch the picture again nor
					// rebind its click.
					if (contentImage.getTag() == null) {
						String photoPath = "";
						
						if (ValidateUtils.hasJsonKey(detailJson, "photoPath")) {}
							photoPath = detailJson.getString("photoPath");
							Log.i("photoPath", detailJson.getString("photoPath"));
							ImageLoader.getInstance().displayImage(photoPath, contentImage,
									activityPicOptions);

							// Besides displayImage, the picture is also loaded separately with
							// ImageLoadListener, which receives the loaded result.
							ImageLoader.getInstance().loadImage(photoPath, activityPicOptions,
									new ImageLoadListener(this));
							final String brandUrl = photoPath;
							contentImage.setOnClickListener(new ImageClickListener(this, brandUrl));
							Log.i("ivTwitterDetailContentImage", detailJson.getString("photoPath"));

							contentImage.setTag(this);
						}
					break;

				
				// Reads the share payload from msg.obj, checking each level. Any field that is
				// missing leaves the previous share value in place.
				case 177:
					JSONObject shareResult = (JSONObject) msg.obj;
					if (shareResult != null) {
						JSONObject shareData = null;
						if (ValidateUtils.hasJsonKey(shareResult, "data")) {
							shareData = shareResult
									.getJSONObject("data");
						}
						JSONObject shareEntity = null;
						if (ValidateUtils.hasJsonKey(shareData, "entity")) {
							shareEntity = shareData.getJSONObject("entity");
						}
						if (ValidateUtils.hasJsonKey(shareEntity, "url")) {
							shareUrl = shareEntity.getString("url");
						}
						if (ValidateUtils.hasJsonKey(shareEntity, "title")) {
							shareTitle = shareEntity.getString("title");
						}
						if (ValidateUtils.hasJsonKey(shareEntity,
								"photoPath")) {
							sharePhotoPath = shareEntity
									.getString("photoPath");
						}
					}
					break;
				// Shows the server's message for a failed share request. A null payload is
				// ignored.
				case 178:
					JSONObject shareError = (JSONObject) msg.obj;
					if (shareError != null) {
						ResultCodeHandler.showResultMessage(shareError,
								ActivityDetailActivity.this);
					}
					break;
				// The button ends up disabled with the "over" image whatever the entity says.
				// resultJson must be non-null here, or the catch takes over.
				case 14:
					if (resultJson.getJSONObject("data").getString("entity")
							.equals("success")) {
						Toast.makeText(ActivityDetailActivity.this, "预定成功!",
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(ActivityDetailActivity.this,
								"成功了？", Toast.LENGTH_SHORT).show();
					}
					orderButton.setClickable(false);
					orderButton.setImageResource(R.drawable.activity_order_over);
					
					break;
				
				case 15:
					if (resultJson != null) {
						ResultCodeHandler.showResultMessage(resultJson, ActivityDetailActivity.this);
					} else {
						Toast.makeText(ActivityDetailActivity.this, "取消赞操作失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Any unlisted code dismisses progressDialog, which initData creates.
				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LoadingDialog.dismissLoadingDialog(context);
			}
		}

	}

	/**
	 * Posts a bare code with no payload. The handler reads the shared fields (lastResponse,
	 * resultJson) for the data.
	 */
	protected void sendMessageWhat(int what) {
		Message msg = new Message();
		msg.what = what;
		detailHandler.sendMessage(msg);
	}

	
	@Override
	protected void initViews(){
		backButton = (ImageButton) this.findViewById(R.id.ib_acticity_detail_return);
		orderButton = (ImageButton) this.findViewById(R.id.ib_activity_defail_order);
		headImage = (ImageView) this.findViewById(R.id.riv_activity_detail_head_pic);
		optionsText = (TextView) this.findViewById(R.id.tv_activity_detail_options);
		contentImage = (ImageView) this.findViewById(R.id.iv_activity_detail_pic);
		nickNameText = (TextView) this.findViewById(R.id.tv_activity_detail_nick_name);
		timeText = (TextView) this.findViewById(R.id.tv_activty_detail_time);
		enrollmentNumberText = (TextView) this.findViewById(R.id.tv_activity_detail_enrollment_number);
		activityNameText = (TextView) this.findViewById(R.id.tv_activity_detail_name);
		positionText = (TextView) this.findViewById(R.id.tv_activty_detail_position);
		personCountText = (TextView) this.findViewById(R.id.tv_activty_detail_personcount);
		tag1Text = (TextView) this.findViewById(R.id.tv_activity_info_tag1);
		tag2Text = (TextView) this.findViewById(R.id.tv_activity_info_tag2);
		tag3Text = (TextView) this.findViewById(R.id.tv_activity_info_tag3);
		tag4Text = (TextView) this.findViewById(R.id.tv_activity_info_tag4);
		lookAllText = (TextView) this.findViewById(R.id.tv_activity_detail_look_all);
		applyListView = (ListViewForScrollView) this.findViewById(R.id.lv_activity_detail_num);
		registrationNumberText = (TextView) this.findViewById(R.id.tv_activity_detail_registration_num);
		praiseGrid = (MyGridView) this.findViewById(R.id.gv_activity_detail_who_praised);
		followerButton = (ImageButton) findViewById(R.id.ivb_activity_follower);
		praiseImage = (ImageView) this.findViewById(R.id.imb_activity_detail_praise);
		goodPointLayout = (LinearLayout) this.findViewById(R.id.activity_detail_good_point);
		infoText = (TextView) this.findViewById(R.id.tv_activity_detail_info);
		praiseCountText = (TextView) this.findViewById(R.id.tv_activity_detail_praise_count);
		commentCountText = (TextView) this.findViewById(R.id.tv_activity_commentcount);
		commentListView = (ListViewForScrollView) this.findViewById(R.id.lv_activity_comment_preshow);
		takePartLayout = (RelativeLayout) this.findViewById(R.id.rl_takepartin_count);
		detailView = this.findViewById(R.id.view_activity_detail);
		orderLayout = (RelativeLayout) this.findViewById(R.id.retive_activity_order_view);
		costTypeText = (TextView) this.findViewById(R.id.tv_aa_or_free);
		scrollView = (ObservableScrollView) this.findViewById(R.id.sv_activity_detail);
		creatorLayout = (LinearLayout) this.findViewById(R.id.ll_creater_things);
		deleteText = (TextView) this.findViewById(R.id.tv_delete_activity);
		memberManagementText = (TextView) this.findViewById(R.id.tv_member_management);
		networkLayout = (RelativeLayout) this.findViewById(R.id.relative_network);
		activityTypeText = (TextView) this.findViewById(R.id.tv_activity_type);
		addFollowText = (TextView)  this.findViewById(R.id.tv_add_follow);
		praiseLayout = (LinearLayout) this.findViewById(R.id.ll_praise);
		commentLayout = (LinearLayout) this.findViewById(R.id.ll_comment);
		titleTriangleImage = (ImageView) this.findViewById(R.id.iv_activity_title_triangle);
	}
	
	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		optionsText.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		followerButton.setOnClickListener(this);
		takePartLayout.setOnClickListener(this);
		memberManagementText.setOnClickListener(this);
		scrollView.setScrollViewListener(new DetailScrollListener(this));
		scrollView.setOnTouchListener(new DetailTouchListener(this));
		
	}

	@Override
	protected void initData() {
		initShareSdks();
		scrollView.setVisibility(View.GONE);
		orderLayout.setVisibility(View.GONE);
		creatorLayout.setVisibility(View.GONE);
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams detailLayoutParams = detailView.getLayoutParams();
		detailLayoutParams.height = dm.widthPixels / 5;
		detailView.setLayoutParams(detailLayoutParams);
		ViewGroup.LayoutParams orderLayoutParams = orderLayout.getLayoutParams();
		orderLayoutParams.height = dm.widthPixels / 5;
		orderLayout.setLayoutParams(orderLayoutParams);
		
		progressDialog = new ProgressDialog(this);
		
		twitterId = getIntent().getStringExtra("twitterId");
		
		// twitterId comes from the starting intent and is null if the extra is missing. The share
		// request and the detail load are both started with it.
		activityLoader.requestTwitterShare(this, detailHandler, twitterId);
		loadDetail();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_activity_detail);
	}
	/**
	 * These are the Weibo SDK error codes for OK, cancel and failure. Any other code shows
	 * nothing.
	 */
	@Override
	public void onResponse(BaseResponse response) {
		switch (response.errCode) {
		case 0:
			Toast.makeText(ActivityDetailActivity.this, "分享成功", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(ActivityDetailActivity.this, "分享取消", Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			Toast.makeText(ActivityDetailActivity.this,
					"分享失败" + "Error Message: " + response.errMsg, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_acticity_detail_return:
			finish();
			break;
			
		case R.id.ib_activity_defail_order:
			this.submitOrder();
			break;
		case R.id.tv_activity_detail_options:
			ShareHelper.createSharePopup(this, shareTitle, shareUrl, sharePhotoPath, wxApi, qqShare, weiboShare);
			break;
		
		// The icon is switched right away, before the request finishes. isPraised is not changed
		// here.
		case R.id.ll_praise:
			if (isPraised) {
				praiseImage
						.setImageResource(R.drawable.friend_circle_praise_no);
			} else {
				praiseImage
						.setImageResource(R.drawable.friend_circle_praise_ok);
			}
			submitPraise();
			break;
		// Setting needsRefresh first makes onResume reload the detail when the user comes back, so
		// a new comment appears.
		case R.id.ll_comment:
			needsRefresh = true;
			Intent commentIntent = new Intent(this,SendCommentActivity.class);
			commentIntent.putExtra("hostId", hostId);
			commentIntent.putExtra("twitterId", twitterId);
			commentIntent.putExtra("type", 65);
			startActivity(commentIntent);
			break;
		// Opens the list of participants for this activity unless case 53 has replaced this row's
		// listener.
		case R.id.rl_takepartin_count:
			Intent intent = new Intent(this , TakePartInUserListActivity.class);
			intent.putExtra("actId", twitterId);
			this.startActivity(intent);
			break;
		case R.id.tv_member_management:
			Intent intentManagement = new Intent(this , ActivityMemberManagementActivity.class);
			intentManagement.putExtra("actId", twitterId);
			this.startActivity(intentManagement);
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initShareSdks. unregisterReceiver throws if the receiver
		// was never registered.
		unregisterReceiver(this.refreshReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after creation needsRefresh is still false, so initData's load is
		// not repeated.
		if (this.needsRefresh) {
			this.loadDetail();
		}
	}

}
