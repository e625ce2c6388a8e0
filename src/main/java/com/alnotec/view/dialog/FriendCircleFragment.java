/*
 * Shows two pull-to-refresh lists: a city-based hot list and a paged friends feed whose first row
 * is a header with the user's own picture, name and unread-message chip. Loaders and comment
 * adapters post their results to one MessageHandler, which switches on msg.what, parses the JSON
 * into hotList or friendsList and updates the views. The page counters and the
 * isLoading/isHotLoading flags are shared between the scroll and refresh listeners, which start
 * loads, and the handler, which advances or resets them. onCreateView must run initViews, then
 * initListeners, then initAdapters, because the later steps use views that initViews looks up.
 * Replies that carry a share payload open a WeChat/QQ/Weibo share popup, and Weibo share results
 * come back through onResponse.
 */
package com.alnotec.view.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.adapter.CommentAdapter;
import com.alnotec.adapter.FriendCircleAdapter;
import com.alnotec.adapter.HotTwitterAdapter;
import com.alnotec.model.DateRange;
import com.alnotec.model.FeedItem;
import com.alnotec.model.HotTwitterItem;
import com.alnotec.social.CityDynamicLoader;
import com.alnotec.social.FriendCircleLoader;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ShareHelper;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.FriendsDynamicLoader;
import com.alnotec.view.socialbusiness.friendcircle.ActivityScreeningActivity;
import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;
import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity;
import com.alnotec.view.socialbusiness.friendcircle.MessageNotificationActivity;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.PullToRefreshListView.LoadingLayout;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.OnRefreshListener;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.alnotec.widget.RoundImageView;
import com.alnotec.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendCircleFragment extends Fragment implements OnClickListener, com.sina.weibo.sdk.api.share.IWeiboHandler.Response
{
	private View rootView;
	/**
	 * Static, so the value is shared by every instance of the fragment and outlives this one. It
	 * is true while the hot list is on screen: the bt_friend_circle click sets it to true and
	 * shows hotTwitterListView, and the bt_hot_dyamic click sets it to false and shows the friends
	 * list. The no-network refresh button reads it to choose which list to reload.
	 */
	public static boolean friendsTabSelected = true;
	/**
	 * The header row of the friends list. It is thrown away and inflated again on every first-page
	 * friends load, so any view found inside it must be looked up again after setupHeader runs.
	 */
	private View headerView;
	
	private ImageLoader imageLoader;
	
	private Button screeningButton;
	private ImageButton friendCircleButton;
	private ImageButton hotDynamicButton;
	private ImageView readIndicator;
	PullToRefreshListView friendsListView;
	private PullToRefreshListView hotTwitterListView;
	private RelativeLayout popularTipLayout;
	private RelativeLayout noNetLayout;
	private ImageButton tipRefreshButton;
	private ImageButton noNetRefreshButton;
	/**
	 * The comment bar and its input are shared with FriendCircleAdapter and CommentAdapter.
	 * Handler codes 63 and 193 pass them on, and code 63 clears the input and shows the bar again.
	 */
	LinearLayout commentLayout;
	EditText commentEditText;
	/**
	 * The unread-message chip in the header. It is filled by handler code 198, hidden when tapped,
	 * and bound again each time setupHeader rebuilds the header.
	 */
	private RelativeLayout messageHeadLayout;
	private RoundImageView messageHeadImage;
	private TextView messageHeadText;
	
	/**
	 * Each option set shows its drawable as the placeholder, so a missing or failed URL leaves
	 * that default image in place.
	 */
	private DisplayImageOptions friendCircleHeadOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_freiend_circle_head);
	private DisplayImageOptions friendCircleHeadImgOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_freiend_circle_head_img);
	private DisplayImageOptions defaultHeadOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_ren_head);

	/**
	 * Used only by showUpdateNotice(true). It posts its reply to messageHandler, where codes 198
	 * and 199 handle it.
	 */
	private FriendsDynamicLoader friendCirclePopup = new FriendsDynamicLoader() ;

	/**
	 * The one sink for callbacks from the loaders and adapters of this fragment. The no-argument
	 * Handler constructor binds it to the looper of the thread that creates the fragment, so
	 * handleMessage updates views on that thread.
	 */
	MessageHandler messageHandler = new MessageHandler();
	
	/**
	 * The backing list of friendsAdapter, which receives the same reference. It is cleared only in
	 * loadFriendsCircle when friendsPage is 1 and only grows in handleFriendsResponse. Click
	 * handlers index into it using the list position minus the header rows.
	 */
	List<FeedItem> friendsList = new ArrayList<FeedItem>();
	private FriendCircleAdapter friendsAdapter;
	/**
	 * The 1-based page to request on the next friends load. Setting it to 1 before calling
	 * loadFriendsCircle turns that load into a full reload.
	 */
	int friendsPage = 1;
	FriendCircleLoader friendsDataLoader = new FriendCircleLoader();

	/**
	 * The backing list of hotAdapter. Handler code 98 clears it only when hotPage is 1 and the
	 * reply has at least one entry, so an empty first page keeps the old items.
	 */
	ArrayList<HotTwitterItem> hotList = new ArrayList<HotTwitterItem>();
	private HotTwitterAdapter hotAdapter;
	/**
	 * The 1-based page for the next hot request. It only advances on a non-empty code 98 reply, so
	 * an empty page is asked for again on the next scroll to the end.
	 */
	int hotPage = 1;
	CityDynamicLoader hotDataLoader = new CityDynamicLoader();
	/**
	 * Guards against overlapping friends loads started by scrolling. The friends scroll listener
	 * sets it, and code 47 with a body or code 48 clears it.
	 */
	boolean isLoading = false;
	protected boolean isLoadingHot = false;
	/**
	 * The same kind of guard for the hot list. The hot scroll listener sets it, and codes 98 and
	 * 99 clear it.
	 */
	boolean isHotLoading = false;

	/**
	 * The first visible row of each list, written by the onScroll callbacks.
	 */
	int friendsScrollY = 0;
	boolean hotLoaded = false;
	int hotScrollY = 0;

	/**
	 * Handler code 177 fills these. Each field is only overwritten when the reply holds its key,
	 * so a reply that lacks a key keeps the value from an earlier share.
	 */
	private String shareUrl="";
	private String sharePhotoPath="";
	private String shareTitle="";
	private com.tencent.connect.share.QQShare qqShareApi;//qq 分享
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi;// 微博 分享
	private com.tencent.tauth.Tencent tencentAuth;
    private IWXAPI wxApi ;// 微信api

	
	/**
	 * 初始化 分享相关的属性
	 */
	private void initShareApis(){
		 wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.wechatAppId, false);

		 tencentAuth = com.tencent.tauth.Tencent.createInstance(AppConfig.qqAppId,getActivity().getApplicationContext());	//实例化qq 变量

		 // QQShare takes its token from tencentAuth, so tencentAuth must be created on the line
		 // before.
		 qqShareApi = new com.tencent.connect.share.QQShare(getActivity(), tencentAuth.getQQToken());

		 weiboShareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(getActivity(), AppConfig.weiboAppKey);	//微博分享

		 weiboShareApi.registerApp();

	}

	/**
	 * Requests hotPage for the current city. It neither clears hotList nor shows a dialog; handler
	 * code 98 merges the reply and clears the list only for page 1.
	 */
	final void loadHotTwitter()
	{
		if (ValidateUtils.areAllNotEmpty(AppConfig.cityCode)) {
			hotDataLoader.loadCityDynamic(getActivity(),
					messageHandler, AppConfig.cityCode,
					String.valueOf(hotPage));
		} else {
			// With no city code the request falls back to the fixed code "0001". tipRefreshButton,
			// by contrast, shows a toast and loads nothing in that case.
			hotDataLoader.loadCityDynamic(getActivity(),
					messageHandler, "0001",
					String.valueOf(hotPage));
		}
	}

	final void loadFriendsCircle()
	{
		// A first-page load resets the feed. It drops every item and rebuilds the header, so the
		// picture, name and message chip reflect the current session. The old header must be
		// removed before setupHeader, because setupHeader attaches a header only when exactly one
		// header view remains.
		if(friendsPage == 1)
		{
			friendsList.clear();
			friendsListView.getRefreshableView().
			removeHeaderView(headerView);
			headerView = null;
			setupHeader();
		}
		// The dialog is dismissed in the handler's finally block, which runs for any message that
		// reaches the handler.
		LoadingDialog.showLoadingDialog(getActivity(),"正在加载朋友圈......");
		friendsDataLoader.loadFriendCircle(getActivity(),
				messageHandler,String.valueOf(friendsPage));
	}

	
	/**
	 * Inflates the header and sizes its parts from the screen width. It binds the user's own
	 * background, picture and nickname from AppConfig.UserSession and sets the labels of the
	 * loading layout.
	 */
	private void setupHeader() {
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(getActivity());
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_listview, null);
		
		ListView listView = friendsListView.getRefreshableView();
		
		int headerViewsCount = listView.getHeaderViewsCount();
		// The header is attached only when the list holds exactly one header view. With any other
		// count, the new header is inflated and set up but not added.
		if (headerViewsCount == 1) {
			listView.addHeaderView(headerView, null, false);
		}
		RelativeLayout relativeHead = (RelativeLayout) headerView
				.findViewById(R.id.relative_freiend_circle_head_listview);
		ImageView relativeBackgroud = (ImageView) headerView
				.findViewById(R.id.iv_background);
		
		ViewGroup.LayoutParams backgroundParams = relativeBackgroud
				.getLayoutParams();
		// For example, on a screen 1080 px wide the background is (int)(1080 × 0.79) = 853 px
		// tall.
		backgroundParams.height = (int) (dm.widthPixels * 0.79);
		relativeBackgroud.setLayoutParams(backgroundParams);
		
		final RoundImageView myHead = (RoundImageView) headerView.findViewById(R.id.iv_my_user_head_headerview);
		RelativeLayout.LayoutParams LayoutParams = (android.widget.RelativeLayout.LayoutParams) myHead.getLayoutParams();

		// On a 1080 px screen the avatar height is (int)(1080 / 4.46) = 242 px. The bottom margin
		// becomes -121, which moves the avatar down by half its height.
		LayoutParams.height = (int) (dm.widthPixels/4.46);
		LayoutParams.bottomMargin=  -( LayoutParams.height/2);
		myHead.setLayoutParams(LayoutParams);
		myHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
				boolean careme = false;
				// Looks through the loaded feed for the first item whose friend id equals the
				// signed-in member id. That item supplies gender, age, pattern type and user id,
				// while head, name and trophy still come from the session.
				for(int i=0; i<friendsList.size(); i++)
				{
					if(AppConfig.UserSession.getMemberId().equals(friendsList.get(i).getFriendId()) )
					{
						careme = true;
						String[] gender = new String[1];
						gender[0] = ((friendsList.get(i).isGender() == true) ? "男" : "女");
						intent.putExtra("gender", gender);

						String[] heads = new String[1];
						heads[0] = AppConfig.UserSession.getProductImage();
						intent.putExtra("headUrl", heads);

						String[] names = new String[1];
						names[0] = AppConfig.UserSession.getProductUrl();
						intent.putExtra("userName", names);

						intent.putExtra("userSign", friendsList.get(i).getAge());

						String[] patternType = new String[1];
						patternType[0] = friendsList.get(i).getPatternType();
						intent.putExtra("patternType", patternType);
						
						String[] userId = new String[1];
						userId[0] = friendsList.get(i).getFriendId();
						// userId is put as a plain String, while gender, headUrl, userName,
						// patternType and trophyName are one-element String arrays. The receiving
						// activity has to read each extra with the matching type.
						intent.putExtra("userId", userId[0]);
						
						String[] trophyName = new String[1];
						trophyName[0] = AppConfig.UserSession.trophyName;
						intent.putExtra("trophyName", trophyName);
						
						break;
					}
				}
				// When the user has no item in the loaded pages, the gender is set to "男" and the
				// user id comes from the session. No userSign or patternType extra is put in this
				// case.
				if(careme == false)
				{
					String[] gender = new String[1];
					gender[0] = "男";
					intent.putExtra("gender", gender);

					String[] heads = new String[1];
					heads[0] = AppConfig.UserSession.getProductImage();
					intent.putExtra("headUrl", heads);

					String[] names = new String[1];
					names[0] = AppConfig.UserSession.getProductUrl();
					intent.putExtra("userName", names);

					String[] trophyName = new String[1];
					trophyName[0] = AppConfig.UserSession.trophyName;
					intent.putExtra("trophyName", trophyName);
					
					String[] userId = new String[1];
					userId[0] = AppConfig.UserSession.getMemberId();
					intent.putExtra("userId", userId[0]);
				
				}
				intent.setClass(getActivity(), UserProfileActivity.class); 
				getActivity().startActivity(intent);
			}	
		});
		
		messageHeadLayout = (RelativeLayout) headerView.findViewById(R.id.linear_freiend_circle_message_head);
		ViewGroup.LayoutParams messageHeadParams = messageHeadLayout.getLayoutParams();
		// On a 1080 px screen the chip is (int)(1080 / 2.02) = 534 px wide.
		messageHeadParams.width = (int) (dm.widthPixels / 2.02);
		messageHeadLayout.setLayoutParams(messageHeadParams);
		
		messageHeadImage = (RoundImageView) headerView.findViewById(R.id.iv_freiend_circle_message_head);
		messageHeadText = (TextView) headerView.findViewById(R.id.tv_freiend_circle_message);
		// Taps reach this fragment's onClick through the linear_freiend_circle_message_head case,
		// which hides the chip.
		messageHeadLayout.setOnClickListener(this);
		final TextView userName = (TextView)headerView.findViewById(R.id.tv_user_name_friend_circle);

	
		/**
		 * 加载背景 图片
		 */
		String backgroundUrl = AppConfig.UserSession.getSellerName();
		// The background URL is read from getSellerName. When it is empty, the placeholder from
		// the layout stays.
		if(ValidateUtils.areAllNotEmpty(backgroundUrl)){
			ImageLoader.getInstance().displayImage(backgroundUrl,relativeBackgroud,friendCircleHeadOptions);
		}
		/**
		 * 加载用户头像
		 */
		 String url = AppConfig.UserSession.getProductImage();
		Log.i("touXiangUrl", "头像"+url+"=====昵称"+AppConfig.UserSession.getProductUrl());
		if(ValidateUtils.areAllNotEmpty(url)){
	
			ImageLoader.getInstance().displayImage(url, myHead,friendCircleHeadImgOptions);
		}
		
		/**
		 * 加载 昵称
		 */
		String nickName = AppConfig.UserSession.getProductUrl();
		if(ValidateUtils.areAllNotEmpty(nickName)){
			userName.setText(nickName);
		}
		/**
		 * 隐藏 vip 标识
		 */
		ImageView VIPImageView = (ImageView) headerView.findViewById(R.id.iv_self_vip);
		VIPImageView.setVisibility(View.INVISIBLE);
		
		// The labels are applied again every time the header is rebuilt, because setupHeader runs
		// on each first-page load.
		LoadingLayout headerLayout = friendsListView.getLoadingLayoutProxy(false, true);
		headerLayout.setPullLabel("上拉加载");
		headerLayout.setRefreshingLabel("正在加载");
		headerLayout.setReleaseLabel("松开加载下一页");
	}
	

	private void registerRefreshReceiver() {
		// Only action "34" passes this filter, and refreshReceiver reacts to that action alone.
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("34");
		getActivity().registerReceiver(refreshReceiver, receiverFilter);
	}
	
	protected void initViews() {
		
		friendsListView = (PullToRefreshListView)rootView.findViewById(R.id.lv_friends_circle);
		// Both lists only refresh when pulled from the start. Loading further pages at the end
		// comes from the scroll listeners instead.
		friendsListView.setMode(Mode.PULL_FROM_START);
		screeningButton = (Button)rootView.findViewById(R.id.bt_friends_circle_screening);
		friendCircleButton = (ImageButton)rootView.findViewById(R.id.bt_friend_circle);
		hotDynamicButton = (ImageButton)rootView.findViewById(R.id.bt_hot_dyamic);
		readIndicator = (ImageView) rootView.findViewById(R.id.bt_friend_circle_read);
	    hotTwitterListView = (PullToRefreshListView)rootView.findViewById(R.id.lv_hot_twitter);
		popularTipLayout = (RelativeLayout) rootView.findViewById(R.id.relative_popular_dynamic_tip);
		noNetLayout = (RelativeLayout) rootView.findViewById(R.id.relative_popular_dynamic_no_net);
		tipRefreshButton = (ImageButton)rootView.findViewById(R.id.ib_popular_dynamic_tip_refresh);
		noNetRefreshButton = (ImageButton)rootView.findViewById(R.id.ib_popular_dynamic_no_net_refresh);
		hotTwitterListView.setMode(Mode.PULL_FROM_START);
		commentLayout = (LinearLayout)rootView.findViewById(R.id.ll_twitter_comment);
		commentEditText = (EditText)rootView.findViewById(R.id.et_twitter_detail_comment_content);
	}
	
	/**
	 * Dispatches on msg.what. Code 193 is handled before the switch, and every other code first
	 * casts msg.obj to a JSONObject. Any exception, such as a missing key or a bad cast, is
	 * printed and ends the handling of that message.
	 */
	public class MessageHandler extends Handler
	{	
		@Override
		public void handleMessage(Message msg)
		{
			JSONObject jsonBody = null;
			try
			{	
				if (msg.what == 193) {//回复评论
				JSONObject dataObject = (JSONObject) msg.obj;
				int get_position = msg.arg1;
				Log.i("刷新评论", "刷新评论"+get_position);			
				// Converts a data position into a child index of the visible rows. For example,
				// position 5 with 2 header views and first visible position 3 gives child 5 + 2 -
				// 3 = 4.
				View ittem = friendsListView.getRefreshableView().getChildAt(get_position + friendsListView.getRefreshableView().getHeaderViewsCount() - friendsListView.getRefreshableView().getFirstVisiblePosition());
				// A row that is scrolled off screen has no child view, so nothing is updated. The
				// finally block still dismisses the loading dialog.
				if (ittem == null) {
					return;
				}
				ListViewForScrollView listView_comments_item_udp = (ListViewForScrollView) ittem
						.findViewById(R.id.listview_comments_preshow);
				JSONArray arrayEntity= dataObject.getJSONObject("data").getJSONArray(
						"entity");
				int lengthComment = 0;
				// The preview shows at most the first three comments of the reply.
				if (arrayEntity.length() > 3) {
					lengthComment = 3;
				} else {
					lengthComment = arrayEntity.length();
				}
				
				ArrayList<DateRange> datarange = new ArrayList<DateRange>();
				for (int n = 0; n < lengthComment; n++) {
					DateRange range = new DateRange();
					// The catch is per comment, so a comment missing any field is dropped and the
					// rest are still shown.
					try {
						range.setFromMemberId(arrayEntity.getJSONObject(n)
								.getString("fromMemberId"));
						range.setFromNickName(arrayEntity.getJSONObject(n)
								.getJSONObject("fromMemberMsg")
								.getString("nickName"));
						range.setToMemberId(arrayEntity.getJSONObject(n)
								.getString("toMemberId"));
						range.setToNickName(arrayEntity.getJSONObject(n)
								.getJSONObject("toMemberMsg")
								.getString("nickName"));
						range.setComments(arrayEntity.getJSONObject(n)
								.getString("comments"));
						range.setId(arrayEntity.getJSONObject(n)
								.getString("id"));
						datarange.add(range);
					} catch (Exception e) {
						e.getStackTrace();
					}
				}				
				FriendCircleAdapter.EmptyMessageHandler emptyhandler = new FriendCircleAdapter.EmptyMessageHandler();
				// The new adapter gets messageHandler, so its own callbacks come back through this
				// handler with the same row position.
				CommentAdapter comment = new CommentAdapter(
						getActivity(), datarange,
						friendsList.get(get_position).getHeadPhotoPath(),
						emptyhandler, get_position,
						commentEditText, commentLayout,
						friendsList.get(get_position).getId(),
						messageHandler,
						listView_comments_item_udp);		
				
				listView_comments_item_udp
						.setAdapter(comment);
				return;
				}
				jsonBody = (JSONObject) msg.obj;
				switch(msg.what)
				{
				// Shows the feed and merges the page. The list stays hidden until the first code
				// 47 or a tab switch makes it visible.
				case 47:
					
					friendsListView.setVisibility(View.VISIBLE);
						if (jsonBody != null)
						{
							Log.i("朋友圈",jsonBody.toString());
							// friendsPage advances after parsing, so the next scroll load asks
							// for the following page. A null body leaves both the page and
							// isLoading unchanged.
							handleFriendsResponse(jsonBody);
							friendsPage++;
							isLoading = false;
						}
						break;
				case 48:
					if(jsonBody != null)
					{
						ResultCodeHandler.showResultMessage(jsonBody,
								getActivity());
						// The tip replaces the list only when nothing has been loaded yet. A
						// failed later page keeps the items already shown.
						if(friendsList.size() == 0)
						{
							friendsListView.setVisibility(View.GONE);
							popularTipLayout.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if(friendsList.size() == 0)
						{
							friendsListView.setVisibility(View.GONE);
							popularTipLayout.setVisibility(View.VISIBLE);
						}
					}
					isLoading = false;
					friendsListView.onRefreshComplete();
					break;
				// Reads data.entity.url, title and photoPath into the share fields. It opens the
				// share popup only when all three share fields are non-empty, and shows a toast
				// otherwise.
				case 177:
					if (jsonBody != null)
					{
						String url = "";
						String title = "";
						String photourl = "";
						JSONObject data = null;
						if(ValidateUtils.hasJsonKey(jsonBody, "data"))
						{
							data = jsonBody.getJSONObject("data");
						}
						JSONObject entity = null;
						if(ValidateUtils.hasJsonKey(data, "entity"))
						{
							entity = data.getJSONObject("entity");
						}
						if(ValidateUtils.hasJsonKey(entity, "url"))
						{
							url = entity.getString("url");
							shareUrl = url;
						}
						if(ValidateUtils.hasJsonKey(entity, "title"))
						{
							title = entity.getString("title");
							shareTitle = title;
						}
						if(ValidateUtils.hasJsonKey(entity, "photoPath"))
						{
							photourl = entity.getString("photoPath");
							sharePhotoPath = photourl;
						}
						if(ValidateUtils.areAllNotEmpty(shareTitle,shareUrl,sharePhotoPath)){
							ShareHelper.createSharePopup(getActivity(), shareTitle, shareUrl,
									sharePhotoPath,wxApi,qqShareApi,weiboShareApi);
						}else{
							Toast.makeText(getActivity(), "暂时无法分享动态", Toast.LENGTH_SHORT).show();
						}

					}
					break;
				case 178:
					if (jsonBody != null)
					{
						ResultCodeHandler.showResultMessage(jsonBody,
								getActivity());
					}
					break;
				case 198:
					/**
					 * 朋友圈 右上角
					 */
					if (jsonBody != null)
					{
						JSONObject data = null;
						if(ValidateUtils.hasJsonKey(jsonBody, "data"))
						data = jsonBody.getJSONObject("data");
						String num = null;
						if(ValidateUtils.hasJsonKey(data, "num"))
						{
							num = data.getString("num");
							
						}
						String photoPath=null;
						if(ValidateUtils.hasJsonKey(data, "photoPath"))
						{
							photoPath = data.getString("photoPath");
						}
						
						String desc = null;
						if(ValidateUtils.hasJsonKey(data, "desc"))
						{
							desc=data.getString("desc");
						}
						// The chip is shown only when num is present and not "0". This branch
						// never hides it; only a tap on the chip does.
						if(num != null && !num.equals("0")){
							messageHeadLayout.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(photoPath, messageHeadImage, defaultHeadOptions);
							messageHeadText.setText(desc);
						}
					}
					break;
				case 199:
					/**
					 * 朋友圈 右上角
					 */
					if (jsonBody != null)
					{
						ResultCodeHandler.showResultMessage(jsonBody,
								getActivity());
					}
					break;
				// Runs after a comment is posted. It clears the input and reloads the comment
				// preview of the row at msg.arg1, using the same child-index arithmetic and
				// three-comment cap as code 193.
				case 63:
					/**
					 * 添加小评论
					 */
					int get_position = msg.arg1;
					Log.i("刷新评论", "刷新评论"+get_position);
					commentEditText.setText("");
					commentEditText.setHint("");
					
					View itemView = friendsListView.getRefreshableView().getChildAt(get_position + friendsListView.getRefreshableView().getHeaderViewsCount() - friendsListView.getRefreshableView().getFirstVisiblePosition());
					// When the row is off screen, only the comment bar is restored and the
					// keyboard hidden.
					if (itemView == null) {
						commentLayout.setVisibility(View.VISIBLE);
						((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(),0);
						break;
					}
					JSONArray array= jsonBody.getJSONObject("data").getJSONArray(
					"entity");
					ListViewForScrollView listViewComment = (ListViewForScrollView) itemView
							.findViewById(R.id.listview_comments_preshow);
					listViewComment.setVisibility(View.VISIBLE);
					int length = 0;
					if (array.length() > 3) {
						length = 3;
					} else {
						length = array.length();
					}
					ArrayList<DateRange> data = new ArrayList<DateRange>();
					for (int i = 0; i < length; i++) {
						DateRange range = new DateRange();
						try {
							range.setFromMemberId(array.getJSONObject(i)
									.getString("fromMemberId"));
							range.setFromNickName(array.getJSONObject(i)
									.getJSONObject("fromMemberMsg")
									.getString("nickName"));
							range.setToMemberId(array.getJSONObject(i)
									.getString("toMemberId"));
							range.setToNickName(array.getJSONObject(i)
									.getJSONObject("toMemberMsg")
									.getString("nickName"));
							range.setComments(array.getJSONObject(i).getString(
									"comments"));
							range.setId(array.getJSONObject(i).getString(
									"id"));
							data.add(range);
						} catch (Exception e) {
							e.getStackTrace();
						}
					}
					FriendCircleAdapter.EmptyMessageHandler emptyhandler = new FriendCircleAdapter.EmptyMessageHandler();
					CommentAdapter comment = new CommentAdapter(
							getActivity(), data,
							friendsList.get(get_position).getHeadPhotoPath(),
							emptyhandler, get_position,
							commentEditText, commentLayout,
							friendsList.get(get_position).getId(),
							messageHandler,
							listViewComment);
					listViewComment.setAdapter(comment);
					// As in the off-screen case, the comment bar is shown again and the keyboard
					// closed.
					commentLayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(commentEditText.getWindowToken(),0); 
					break;
				case 98:
					/*
					 * 加载热门动态 更新界面
					 */
					LoadingDialog.dismissLoadingDialog(getActivity());
					JSONArray arrayEntity = jsonBody.getJSONObject("data")
							.getJSONArray("entity");
					Log.i("remendongtai", jsonBody.toString() + "");
					// An empty page leaves both hotList and hotPage unchanged, but it still clears
					// isHotLoading and ends the pull animation below.
					if (arrayEntity.length() != 0) {
						if (hotPage == 1) {
							hotList.clear();
						}
						for (int i = 0; i < arrayEntity.length(); i++)
						{
							isLoadingHot = false;
							HotTwitterItem hottwiterItem = new HotTwitterItem();							
							
							// Every key is required here: getString throws when one is missing.
							// The outer catch then ends handling, and the items parsed so far stay
							// in hotList.
							hottwiterItem.setCommentsSize( arrayEntity.getJSONObject(i).getString("comments_size"));//评论条数
							hottwiterItem.setShortPhotoPath( arrayEntity.getJSONObject(i).getString("shortPhotoPath"));//发布人头像地址
							hottwiterItem.setIsThumb( arrayEntity.getJSONObject(i).getString("isThumb"));//是否点赞
							hottwiterItem.setMemberNickName( arrayEntity.getJSONObject(i).getString("memberNickName"));//发布人 昵称
							hottwiterItem.setThumbsSize( arrayEntity.getJSONObject(i).getString("thumbs_size"));//点赞条数
							hottwiterItem.setTwitterPhotoPath( arrayEntity.getJSONObject(i).getString("twitterPhotoPath"));//动态图片地址
							hottwiterItem.setContext( arrayEntity.getJSONObject(i).getString("context"));//动态文字
							hottwiterItem.setTwitterId( arrayEntity.getJSONObject(i).getString("twitterid"));//动态id
							hotList.add(hottwiterItem);
					
						}
						if (hotList.size() == 0
								&& hotPage == 1) {
							hotTwitterListView.setVisibility(View.GONE);
							popularTipLayout.setVisibility(View.VISIBLE);
						} else {
							hotTwitterListView.setVisibility(View.VISIBLE);
							popularTipLayout.setVisibility(View.GONE);
						}
						hotAdapter.notifyDataSetChanged();
						// hotPage moves to the next page only after a non-empty page has been
						// merged.
						hotPage++;
					}
					isHotLoading = false;
					hotTwitterListView.onRefreshComplete();
					break;
				// On failure the tip replaces the list only if no hot item has been loaded yet.
				// Both loading flags are cleared so a later scroll can try again.
				case 99:
					LoadingDialog.dismissLoadingDialog(getActivity());
					hotTwitterListView.onRefreshComplete();
					if (jsonBody != null)
					{
						ResultCodeHandler.showResultMessage(
								jsonBody, getActivity());
					}
					isLoadingHot = false;
					isHotLoading = false;
					if (hotList.size() == 0)
					{
						hotTwitterListView.setVisibility(View.GONE);
						popularTipLayout.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				// This runs after every message, including the early returns of code 193 and the
				// exception path.
				LoadingDialog.dismissLoadingDialog(getActivity());
			}
		}
	}

	/**
	 * Appends one page of feed items to friendsList. It notifies the adapter only when the list
	 * size changed, and the pull animation is ended on every path, including the exception path.
	 */
	public void handleFriendsResponse(JSONObject jsonBody)
	{
		try
		{
			int friendsCount = friendsList.size();
			JSONObject dataObject = jsonBody.getJSONObject("data");
			JSONArray arrayEntity = dataObject.getJSONArray("entity");
			if (arrayEntity.length() != 0)
			{
				for (int i = 0; i < arrayEntity.length(); i++)
				{
					FeedItem feedItem = new FeedItem();
					JSONObject jsonItem = (JSONObject) arrayEntity.get(i);
					
					if(ValidateUtils.hasJsonKey(jsonItem, "type"))
					{
						// type "activity" maps to 1 and "tiwtter" maps to 0. Items with no type,
						// or any other type, keep the default that FeedItem gives them.
						if(jsonItem.getString("type")
								.equals("activity"))
						{
							feedItem.setType(1);
							if(ValidateUtils.hasJsonKey(jsonItem, "title"))
							{
								feedItem.setTitle(jsonItem.getString("title"));
							}
							if(ValidateUtils.hasJsonKey(jsonItem, "city"))
							{
								feedItem.setCity(jsonItem
										.getString("city"));
							}
							if(ValidateUtils.hasJsonKey(jsonItem, "costType"))
							{
								feedItem.setCostType(jsonItem
										.getString("costType"));
							}
							
							if(ValidateUtils.hasJsonKey(jsonItem, "activityTime"))
							{
								feedItem.setActivityTime(jsonItem
										.getString("activityTime"));
							}
							if(ValidateUtils.hasJsonKey(jsonItem, "costType"))
							{
								feedItem.setCostType(jsonItem
										.getString("costType"));
							}
							// The single & evaluates both key checks every time. For example,
							// minPerson 2 and maxPerson 5 give "邀请2-5人".
							if(ValidateUtils.hasJsonKey(jsonItem, "minPerson")      &ValidateUtils.hasJsonKey(jsonItem, "maxPerson"))
							{
								feedItem.setInviteText("邀请"+ jsonItem
									.getString("minPerson") + "-"
									+ jsonItem
									.getString("maxPerson") + "人");
							}
							if(ValidateUtils.hasJsonKey(jsonItem, "address"))
							{
								feedItem.setAddress(jsonItem
									.getString("address"));
							}
							if(ValidateUtils.hasJsonKey(jsonItem, "lable_name"))
							{
								JSONArray array_lable = jsonItem
									.getJSONArray("lable_name");
								List<String> label_list = new ArrayList<String>();
								for (int j = 0; j < array_lable.length(); j++) {
									label_list.add(array_lable.get(j).toString());
								}
								feedItem.setLabels(label_list);
							}
							if(ValidateUtils.hasJsonKey(jsonItem, "activityType"))
							{
								feedItem.setActivityType(jsonItem.getString("activityType"));
							}
							
							
						}
						else if(jsonItem.getString("type")
								.equals("tiwtter"))
						{
							feedItem.setType(0);
						}
					}
					if(ValidateUtils.hasJsonKey(jsonItem, "id"))
					{
						feedItem.setId(jsonItem.getString("id"));
					}
					
					// An item is appended only when it has a memberId and a thumbs key. If it also
					// has a member object, that object must contain nickName, or the continue
					// below skips the item.
					if(ValidateUtils.hasJsonKey(jsonItem, "memberId"))
					{
						feedItem.setMemberId(jsonItem.getString("memberId"));
						if(ValidateUtils.hasJsonKey(jsonItem, "member"))
						{
							if(ValidateUtils.hasJsonKey(jsonItem.getJSONObject("member"), "excisesTimes"))
							{
								// The count is stored with its text prefix, for example "约动次数12".
								feedItem.setExerciseTimes("约动次数" + jsonItem.getJSONObject("member").getString("excisesTimes"));
							}
							Log.i("userinfor", jsonItem.getJSONObject("member").toString());
							if(ValidateUtils.hasJsonKey(jsonItem.getJSONObject("member"), "shortHeaderPhotoPath"))
							{
								feedItem.setHeadPhotoPath(jsonItem.getJSONObject("member").getString("shortHeaderPhotoPath"));
							}
							// 没有昵称的条目跳过
							if(!ValidateUtils.hasJsonKey(jsonItem.getJSONObject("member"), "nickName"))
							{
								continue;
							}
							feedItem.setNickName(jsonItem.getJSONObject("member").getString("nickName"));
							if(ValidateUtils.hasJsonKey(jsonItem.getJSONObject("member"), "patternType"))
							{
								feedItem.setPatternType( jsonItem.getJSONObject("member").getString("patternType"));
							}
							if(ValidateUtils.hasJsonKey(jsonItem.getJSONObject("member"), "gender"))
							{
								// Only the exact value "男" gives true. Any other value, or a
								// missing gender, gives false.
								if(jsonItem.getJSONObject("member")
									.getString("gender").equals("男"))
								{
									feedItem.setGender(true);
								}
								else
								{
									feedItem.setGender(false);
								}
							}
							else
							{
								feedItem.setGender(false);
							}
						}
						
						if(ValidateUtils.hasJsonKey(jsonItem, "time"))
						{
							feedItem.setTime(jsonItem.getString("time"));
						}
						if(ValidateUtils.hasJsonKey(jsonItem, "context"))
						{
							feedItem.setContext(jsonItem.getString("context"));
						}
						if(ValidateUtils.hasJsonKey(jsonItem, "shortPhotoPath"))
						{
							feedItem.setShortPhotoPath(jsonItem.getString("shortPhotoPath"));
						}
						if(ValidateUtils.hasJsonKey(jsonItem, "photoPath"))
						{
							feedItem.setPhotoPath(jsonItem.getString("photoPath"));
						}
						if(ValidateUtils.hasJsonKey(jsonItem, "comments_size"))
						{
							feedItem.setCommentsSize(jsonItem.getString("comments_size"));
						}
						if(ValidateUtils.hasJsonKey(jsonItem, "thumbs_size"))
						{
							feedItem.setThumbsSize(jsonItem.getString("thumbs_size"));
						}
						if(ValidateUtils.hasJsonKey(jsonItem, "isThumb"))
						{
							feedItem.setIsThumb(jsonItem.getString("isThumb"));
						}
						if(ValidateUtils.hasJsonKey(jsonItem, "comments"))
						{
							feedItem.setComments(jsonItem.getJSONArray("comments"));
						}
						
						// The three arrays run in parallel, one slot per thumb. A thumb with no
						// shortHeaderPhotoPath or patternType leaves null at its index, and an
						// unknown or missing gender leaves false. For example, two thumbs where
						// only the second has a head URL give heads = [null, url].
						if(ValidateUtils.hasJsonKey(jsonItem, "thumbs"))
						{
							JSONArray array_thumbs = jsonItem.getJSONArray("thumbs");
							if (array_thumbs.length() != 0) {
								String[] heads = new String[array_thumbs.length()];
								String[] p_t = new String[array_thumbs.length()];
								boolean[] gender_ = new boolean[array_thumbs.length()];
								for (int n = 0; n < array_thumbs.length(); n++) {
									JSONObject json = new JSONObject();
					
									json = (JSONObject) array_thumbs.get(n);
									if(ValidateUtils.hasJsonKey(json, "shortHeaderPhotoPath"))
									{
										heads[n] = json
											.getString("shortHeaderPhotoPath");
									}
									if(ValidateUtils.hasJsonKey(json, "patternType"))
									{
										p_t[n] = json
											.getString("patternType");
									}
									if(ValidateUtils.hasJsonKey(json, "gender")){
										String gender = json.getString("gender");
										if(gender.equals("男"))
										{
											gender_[n] = true;
										}
										else if(gender.equals("女"))
										{
											gender_[n] = false;
										}
										else
										{
											gender_[n] = false;
										}
									}else{
											gender_[n] = false;
									}
								}
								feedItem.setThumbPatternTypes(p_t);
								feedItem.setThumbHeads(heads);
								feedItem.setThumbGenders(gender_);
							}
							// This is the only place a parsed item is added, inside the thumbs
							// branch. Items whose thumbs array is empty are still added, just
							// without the thumb arrays.
							friendsList.add(feedItem);
						}
					

						
					}
				}
					
				// friendsCount was taken before the loop, so the adapter is notified only when at
				// least one item was added.
				if(friendsList.size() != friendsCount)
				{
					friendsAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				friendsListView.onRefreshComplete();
				// The "no feed yet" toast is shown only for the first page. An empty later page
				// ends silently.
				if (friendsPage == 1) {
					Toast.makeText(getActivity(), "暂时没有朋友圈信息",
							Toast.LENGTH_SHORT).show();

				}
			}
			friendsListView.onRefreshComplete();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			friendsListView.onRefreshComplete();
		}
	}

	/**
	 * With true, it asks the server for the unread count, which comes back as handler code 198 or
	 * 199. With false, it shows the read indicator and defers the fetch until the friends list is
	 * next opened.
	 */
	public void showUpdateNotice(boolean isAvailable)
	{
		if (isAvailable) {
			friendCirclePopup.fetchDynamicNum(getActivity(), messageHandler);

		} else {
			readIndicator.setVisibility(View.VISIBLE);
			pendingFriendsRefresh = true;
		}		
	}
	
	protected void initListeners() {
		friendCircleButton.setOnClickListener(this);
		hotDynamicButton.setOnClickListener(this);
		noNetRefreshButton.setOnClickListener(this);
		screeningButton.setOnClickListener(this);
		tipRefreshButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike loadHotTwitter, this refresh needs a city code. It resets to page 1 so
				// the reply replaces hotList instead of adding to it.
				if(ValidateUtils.areAllNotEmpty(AppConfig.cityCode))
				{
					hotPage = 1;
					hotTwitterListView.setVisibility(View.VISIBLE);
					popularTipLayout.setVisibility(View.GONE);
					LoadingDialog.showLoadingDialog(getActivity(),"正在加载热门动态......");
					hotDataLoader.loadCityDynamic(getActivity(), messageHandler,AppConfig.cityCode,
							String.valueOf(hotPage));
				}
				else
				{
					Toast.makeText(getActivity(), "暂时获取不到您所在的城市", Toast.LENGTH_SHORT).show();
				}
			}
		});
		hotTwitterListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling down stamps the last-updated label and reloads the first page.
				String label = DateUtils
						.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Resetting to page 1 makes handler code 98 clear hotList before adding the fresh
				// page.
				hotPage = 1;
				loadHotTwitter();
			}
		});
		hotTwitterListView.setOnItemClickListener(hotItemClickListener);			
		hotTwitterListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			private int lastItemIndex = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next hot page when scrolling stops with the last adapter row visible.
				// isHotLoading keeps a second stop from firing a duplicate request while one is
				// pending.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == hotTwitterListView.getRefreshableView().getCount() - 1) {
					if (isHotLoading) {
						return;
					}
					isHotLoading = true;
					loadHotTwitter();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (totalItemCount < 1)
					return;
				// For example, first visible 10 and 6 visible rows give lastItemIndex 15. With 16
				// rows in total, 15 == 16 - 1, so the next stop loads more.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
				hotScrollY = firstVisibleItem;
			}
		});
	}

	AdapterView.OnItemClickListener hotItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// The hot list is given one header row here. For example, a tap at position 1 opens
			// item 0.
			int itemId = position-1;
			HotTwitterItem item = (HotTwitterItem) hotAdapter
					.getItem(itemId);
			Intent intent = new Intent(getActivity(),
					TwitterDetailActivity.class);
			intent.putExtra("twitterId", item.getTwitterId());
			startActivity(intent);
		
		}
	};

	/**
	 * Builds the header, binds both adapters to their shared lists, and starts the first hot load.
	 * The friends list stays hidden until its tab is chosen or code 47 arrives.
	 */
	protected void initAdapters() {
		imageLoader = ImageLoader.getInstance();
		 
		setupHeader();
		friendsListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,true,true));
		friendsAdapter = new FriendCircleAdapter(getActivity(),friendsList,imageLoader,commentLayout,messageHandler);
		friendsListView.setAdapter(friendsAdapter);	
		friendsListView.setVisibility(View.GONE);
		hotAdapter = new HotTwitterAdapter(getActivity(),hotList);
		hotTwitterListView.setAdapter(hotAdapter);

		
		LoadingDialog.showLoadingDialog(getActivity(),"正在加载热门动态......");
		loadHotTwitter();	
	}


	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		// Shows the hot list and hides the friends list and the screening button, swapping the two
		// tab images.
		case R.id.bt_friend_circle:
			friendsTabSelected = true;
	    	hotTwitterListView.setVisibility(View.VISIBLE);
	    	friendsListView.setVisibility(View.GONE);
	    	readIndicator.setVisibility(View.GONE);
	    	screeningButton.setVisibility(View.INVISIBLE);
	    	noNetLayout.setVisibility(View.GONE);
	    	popularTipLayout.setVisibility(View.GONE);
			friendCircleButton.setImageDrawable(getResources().getDrawable(R.drawable.peng_you_true));
			hotDynamicButton.setImageDrawable(getResources().getDrawable(R.drawable.dong_tai_false));
			break;
		// Shows the friends list. Each click installs new item-click, scroll and refresh
		// listeners, which replace the ones from an earlier click.
		case R.id.bt_hot_dyamic:
			friendsTabSelected = false;
			hotTwitterListView.setVisibility(View.GONE);
			friendsListView.setVisibility(View.VISIBLE);
			screeningButton.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
	    	popularTipLayout.setVisibility(View.GONE);
			readIndicator.setVisibility(View.GONE);
			
			friendCircleButton.setImageDrawable(getResources().getDrawable(R.drawable.peng_you_false));
			hotDynamicButton.setImageDrawable(getResources().getDrawable(R.drawable.dong_tai_true));
			friendsListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Click positions count header rows, so subtracting them makes the first item
					// row index 0.
					int itemId = position-friendsListView.getRefreshableView().getHeaderViewsCount();
					Intent intent = null;
					// The detail screen depends on the item type: type 1 opens
					// ActivityDetailActivity and type 0 opens TwitterDetailActivity.
					if(friendsList.get(itemId).getType() == 1)
					{
						intent = new Intent(getActivity(), ActivityDetailActivity.class);
						intent.putExtra("twitterId", friendsList.get(itemId).getId());
						intent.putExtra("wenti", "03");
					}
					else if(friendsList.get(itemId).getType() == 0)
					{
						intent = new Intent(getActivity(), TwitterDetailActivity.class);
						intent.putExtra("twitterId", friendsList.get(itemId).getId());
						intent.putExtra("name", friendsList.get(itemId).getNickName());
						intent.putExtra("time", friendsList.get(itemId).getTime());
						intent.putExtra("userId", friendsList.get(itemId).getFriendId());
						boolean gender = friendsList.get(itemId).isGender();
						String genderStr = "男";
						if(gender)
						{
							genderStr = "男";
						}
						else
						{
							genderStr = "女";
						}
						intent.putExtra("gender",genderStr);
						String patternType = friendsList.get(itemId).getPatternType();//判断是否是vip模式
						// Any pattern type other than "0" gets the common trophy name, and "0"
						// gets an empty one.
						if(!patternType.equals("0"))
						{
							intent.putExtra("trophyName", AppConfig.COMMON_TROPHY_NAME);
						}
						else
						{
							intent.putExtra("trophyName", "");

						}
						String age = friendsList.get(itemId).getAge();
						intent.putExtra("age", age);
						intent.putExtra("partId", AppConfig.COMMON_PART_ID);
						if (ValidateUtils.areAllNotEmpty(friendsList.get(itemId).getPhotoPath())) {
							intent.putExtra("sImgUrl", friendsList.get(itemId).getPhotoPath());
							// -------------大图------------------
							intent.putExtra("lImgUrl", friendsList.get(itemId).getPhotoPath());
						} else {
							intent.putExtra("sImgUrl", "123.example");
							// -------------大图------------------
							intent.putExtra("lImgUrl", "1234.example");
						}
					}
					if (ValidateUtils.areAllNotEmpty(friendsList.get(itemId).getShortPhotoPath())) {
						intent.putExtra("smallPicPath", friendsList.get(itemId).getShortPhotoPath());
					} else {
						intent.putExtra("smallPicPath", "http://1234.example");
					}
					// -------------大图------------------
					intent.putExtra("number",friendsList.get(itemId).getThumbsSize());
					if (ValidateUtils.areAllNotEmpty(friendsList.get(itemId).getPhotoPath())) {
						intent.putExtra("mainPicPath", friendsList.get(itemId).getPhotoPath());
					} else {

						intent.putExtra("mainPicPath", "http://1234.example");
					}
					// -------------name------------------

					if(friendsList.get(itemId).getType() != 0)
					{
						intent.putExtra("name",friendsList.get(itemId).getId());
					}
					intent.putExtra("gender",friendsList.get(itemId).isGender()? "男" : "女");
					intent.putExtra("headUrl",friendsList.get(itemId).getHeadPhotoPath());
					intent.putExtra("userName",friendsList.get(itemId).getNickName());
					intent.putExtra("userSign",friendsList.get(itemId).getAge());
					intent.putExtra("patternType",friendsList.get(itemId).getPatternType());
					intent.putExtra("address", friendsList.get(itemId).getAddress());
					intent.putExtra("time", friendsList.get(itemId).getTime());
					intent.putExtra("hot", friendsList.get(itemId).getCostType());

					intent.putExtra("active_desc",friendsList.get(itemId).getInviteText());
					intent.putExtra("isShowtitle", true);
					intent.putExtra("currentItem", itemId);
					intent.putExtra("sportId", friendsList.get(itemId).getSportId());
					intent.putExtra("sportName", friendsList.get(itemId).getPartName());

					intent.putExtra("take_type", friendsList.get(itemId).getWays());
					intent.putExtra("activity_avg_cost", friendsList.get(itemId).getCostType());
					intent.putExtra("activityId", friendsList.get(itemId).getId());
					intent.putExtra("count", friendsList.get(itemId).getInviteText());
					intent.putExtra("whereFrom", "meetfragment");
					getActivity().startActivity(intent);
				}
			});
			friendsListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

						private int lastItemIndex = 0;

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// Loads the next friends page when scrolling stops on the last row.
							// friendsPage already points past the last page received, and
							// isLoading blocks a duplicate request.
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
									&& lastItemIndex == friendsListView.getRefreshableView().getCount() - 1) {
								if (isLoading) {
									return;
								}
								isLoading = true;
								loadFriendsCircle();
							}

						}
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							if (totalItemCount < 1)
								return;
							lastItemIndex = firstVisibleItem + visibleItemCount - 1;

							friendsScrollY = firstVisibleItem;
						}
	
			});
			friendsListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pulling down stamps the last-updated label and reloads the first page.
					String label = DateUtils
							.formatDateTime(
									getActivity(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					// Resetting to page 1 makes loadFriendsCircle clear the feed and rebuild the
					// header before the request.
					friendsPage = 1;
					loadFriendsCircle();
				}
			});

			// The first time the feed is opened it is empty, so it loads without waiting for a
			// pull.
			if(friendsList.size() == 0)
			{
				loadFriendsCircle();
			}
			// Uses the fetch that was deferred by showUpdateNotice(false) and clears the flag so
			// it runs only once.
			if (pendingFriendsRefresh) {
				showUpdateNotice(true);
				pendingFriendsRefresh = false;
			}
			break;
			
		case R.id.bt_friends_circle_screening:
			startActivity(new Intent(getActivity(),ActivityScreeningActivity.class));
			break;
		case R.id.ib_popular_dynamic_no_net_refresh:
			noNetLayout.setVisibility(View.GONE);
			// true means the hot list was on screen, so the hot list is reloaded from page 1;
			// otherwise the friends feed is.
			if(friendsTabSelected)
			{
				hotPage = 1;
				hotTwitterListView.setVisibility(View.VISIBLE);
				loadHotTwitter();
			}
			else
			{
				friendsPage = 1;
				friendsListView.setVisibility(View.VISIBLE);
				loadFriendsCircle();
			}
			break;
		case R.id.linear_freiend_circle_message_head:
			// Hides the chip before opening the notification screen. It comes back only when a
			// later code 198 reports a non-zero count.
			v.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
			break;
		default:
			break;
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and kept across view recreation, so the init methods run
		// only for the first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_friends_circle, container,
                    false);
			initViews();
			initListeners();
			initAdapters();
			
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, so the cached root is detached from its old container
		// before it is returned again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Once per view, unregistered in onDestroyView: a WeChat share's "34" comes while paused.
		registerRefreshReceiver();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Only the page counters are reset; both lists keep their items. The next load asks for
		// page 1, and that reply replaces the list contents.
		friendsPage = 1;
		hotPage = 1;
		getActivity().unregisterReceiver(refreshReceiver);
	}

	/**
	 * Asks for the unread count whenever action "34" is broadcast while the receiver is
	 * registered.
	 */
	public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if("34".equals(intent.getAction()))
			{
				showUpdateNotice(true);
			}
		}
	};


	/**
	 * Set when an update arrives with the friends list not in use, and consumed by the
	 * bt_hot_dyamic click.
	 */
	private boolean pendingFriendsRefresh = false;
	@Override
	public void onResume() {
		super.onResume();
		// The global flag "01" asks for one unread-count fetch. Setting it back to "00" keeps
		// later resumes from fetching again.
		if(AppConfig.refreshFriendCircleFlag.equals("01"))
		{
			showUpdateNotice(true);
			AppConfig.refreshFriendCircleFlag = "00";
		}
		// Share APIs are set up on every resume.
		initShareApis();
	}
	
	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse response)
	{
		// Codes 0, 1 and 2 each show their own toast, with errMsg appended for 2. Any other code
		// shows nothing.
		switch (response.errCode)
		{
			case 0:
				Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT)
				.show();
				break;
			case 1:
				Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT)
				.show();
				break;
			case 2:
				Toast.makeText(getActivity(),
						"分享失败" + "Error Message: " + response.errMsg,
 Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
