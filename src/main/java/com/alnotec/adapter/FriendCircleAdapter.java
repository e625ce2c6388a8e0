/*
 * Binds a list of FeedItem objects into two row layouts: feeds of type 0 use the friend-circle
 * layout and every other type uses the activity layout. Each row's child views are cached in a
 * holder stored as the row's tag. Each bind fills text and images through the shared ImageLoader,
 * builds a preview of up to three comments in an inner list, and lays out a strip of praiser
 * avatars. A praise tap flips the state locally, records it in praiseStates and asks ServiceHub to
 * praise or withdraw; a PraiseResponseHandler then redraws the count and avatars from the JSON
 * reply. View tags mark rows changed by a tap or a sent comment, so later binds of the same feed
 * leave those sections alone.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.ActivityDetailCommentListener;
import com.alnotec.listener.ActivityDetailPraiseListener;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.listener.TwitterDetailCommentListener;
import com.alnotec.listener.TwitterDetailPraiseListener;
import com.alnotec.model.DateRange;
import com.alnotec.model.FeedItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.TwitterCommentSender;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.ServiceHub;
import com.alnotec.view.dialog.FriendCircleFragment;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈item
 */
public class FriendCircleAdapter extends BaseAdapter{
	
	/**
	 * Host activity. It inflates rows, builds every listener, supplies screen metrics and is also
	 * the object stored as a marker tag on praise views.
	 */
	Activity activity;
	/**
	 * Kept by reference and read by index on every call, so the caller's list and this adapter
	 * always see the same entries.
	 */
	private List<FeedItem> items;
	private ImageLoader imageLoader;
	/**
	 * Display options whose placeholder drawables cover the content image, the poster's avatar by
	 * gender and each praiser's avatar by gender.
	 */
	private DisplayImageOptions defaultContentImage = DisplayOptions.buildDisplayOptions(R.drawable.default_freiend_circle_item);
	private DisplayImageOptions defaultMaleHead = DisplayOptions.buildDisplayOptions(R.drawable.default_freiend_circle_item_head_men);
	private DisplayImageOptions defaultFemaleHead = DisplayOptions.buildDisplayOptions(R.drawable.default_freiend_circle_item_head_woman);
	private DisplayImageOptions praiseMaleHead = DisplayOptions.buildDisplayOptions(R.drawable.defalt_praise_head_men);
	private DisplayImageOptions praiseFemaleHead = DisplayOptions.buildDisplayOptions(R.drawable.defalt_praise_head_woman);

	/**
	 * Both start at zero. Every praiser-slot count divides by headHeight, so each path stores them
	 * before it lays out slots.
	 */
	private int headHeight, headWidth;
	/**
	 * Values returned by getItemViewType. Android requires them to lie between 0 and
	 * getViewTypeCount() - 1, which here are 0 and 1.
	 */
	private int typeCircle = 0;
	private int typeActivity = 1;
	/**
	 * One request helper shared by all praise listeners. startWorkerTwo is called when the state
	 * is "true", and startWorkerOne otherwise.
	 */
	private ServiceHub praiseHelper=new ServiceHub();
	/**
	 * Handed to every CommentAdapter. Its handleMessage does nothing with the message beyond a
	 * cast.
	 */
	private EmptyMessageHandler messageHandler=new EmptyMessageHandler();
	/**
	 * Maps a feed id to "true" or "false", the state after the last tap in this adapter. Entries
	 * are only ever added, so a feed keeps its tapped state for the adapter's lifetime.
	 */
	private Map<String,String> praiseStates=new HashMap<String,String>();
	/**
	 * One comment bar and input box shared by every row. Each comment tap points them at its own
	 * feed.
	 */
	private LinearLayout commentBar;
	private EditText commentInput;
	/**
	 * Passed to each CommentAdapter and to TwitterCommentSender when a comment is sent.
	 */
	FriendCircleFragment.MessageHandler commentCallback;
	String[] urls;
	/**
	 * commentBar must contain et_twitter_detail_comment_content. The input is looked up once here,
	 * and a null bar throws at once.
	 */
	public FriendCircleAdapter(Activity activity, List<FeedItem> items, ImageLoader imageLoader, LinearLayout commentBar, FriendCircleFragment.MessageHandler commentCallback) {
		this.activity = activity;
		this.items = items;
		this.imageLoader = imageLoader;
		this.commentBar=commentBar;
		this.commentCallback=commentCallback;
		this.commentInput=(EditText) commentBar.findViewById(R.id.et_twitter_detail_comment_content);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the FeedItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only type 0 maps to the friend-circle layout. Any other value, not just 1, uses the
		// activity layout.
		return items.get(position).getType() == 0 ? typeCircle : typeActivity;
		
	}
	
	/** The praise state that a tap in this list last gave the feed, else the one it was loaded with */
	private String praiseStateOf(FeedItem feedItem) {
		// Example: a feed loaded as "false" and tapped once has "true" in the map, so "true" is
		// returned. A feed never tapped falls back to the FeedItem, which may be null.
		String tapped = praiseStates.get(feedItem.getTwitterId());
		return tapped != null ? tapped : feedItem.getPraiseState();
	}

	/** Clears the comment list's sent-comment tag unless the view showed this feed before, then notes the feed */
	private void keepCommentTagForFeed(View commentList, String feedId) {
		// The keyed tag holds the feed id the view was last bound to. The plain tag is the marker
		// that CommentEditorListener sets. They are separate tag slots on the same view.
		Object boundFeed = commentList.getTag(R.id.listview_comments_preshow);
		// A recycled view that now shows another feed drops the marker, so its preview is rebuilt
		// from that feed's comments.
		if(boundFeed == null || !boundFeed.equals(feedId)){
			commentList.setTag(null);
		}
		// Stores the feed id so the next bind can compare against it.
		commentList.setTag(R.id.listview_comments_preshow, feedId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendCircleHolder friendHolder = null;
		ActivityItemHolder activityHolder = null;
		// Read on every bind. All pixel sizes below are derived from widthPixels.
		DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(activity);

		FeedItem feedItem = items.get(position);
		// A fresh row inflates the layout for its type and caches each child in a holder, so later
		// binds skip findViewById.
		if (convertView == null) {
			
			LayoutInflater inflater = LayoutInflater.from(activity);

			if (getItemViewType(position) == typeCircle) {				//朋友圈类型
				friendHolder = new FriendCircleHolder();
				// Inflated without a parent, so the root element's layout_ attributes are not
				// turned into layout params.
				convertView = inflater.inflate(R.layout.item_friend_circle, null);
				friendHolder.headPic = (RoundImageView) convertView.findViewById(R.id.riv_head_pic);
				friendHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
				friendHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				friendHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content_words);
				friendHolder.contentPic = (ImageView) convertView.findViewById(R.id.im_content_pic);
				friendHolder.yuejianTimes = (TextView) convertView.findViewById(R.id.tv_yuejian_times);
				friendHolder.commentCount = (TextView) convertView.findViewById(R.id.tv_friend_circle_commentcount);
				friendHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.imb_friend_circle_praise);
				friendHolder.praiseCount = (TextView) convertView.findViewById(R.id.tv_friend_circle_priasecount);
				friendHolder.whoPraisedContainer = (LinearLayout) convertView.findViewById(R.id.ll_who_praised);
				friendHolder.whoPraisedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_who_praised);
				friendHolder.praiseCountDown = (TextView) convertView.findViewById(R.id.tv_praise_count_down);
				// Both layouts use this id for the comment list, and keepCommentTagForFeed reuses
				// the same id as its tag key.
				friendHolder.commentList = (ListViewForScrollView) convertView.findViewById(R.id.listview_comments_preshow);
				friendHolder.praiseButton = (RelativeLayout)convertView.findViewById(R.id.linear_friend_circle_praise);
				friendHolder.commentButton = (RelativeLayout)convertView.findViewById(R.id.linear_friend_circle_commentcount);
				friendHolder.shareLayout = (RelativeLayout)convertView.findViewById(R.id.linear_item_twitter_info_friend_circle_share);
				friendHolder.lookMore = (TextView)convertView.findViewById(R.id.tv_look_more);
				friendHolder.vipIcon=(ImageView) convertView.findViewById(R.id.iv_vip_couach);
				
				convertView.setTag(friendHolder);
			} //活动类型
			else if (getItemViewType(position) == typeActivity) {
				activityHolder = new ActivityItemHolder();
				convertView = inflater.inflate(R.layout.item_activity_info, null);
				activityHolder.headPic = (RoundImageView) convertView.findViewById(R.id.iv_item_activity_info_head_pic);
				activityHolder.nickName = (TextView) convertView.findViewById(R.id.tv_item_activity_info_nick_name);
				activityHolder.postTime = (TextView) convertView.findViewById(R.id.tv_item_activity_info_time);
				activityHolder.contentTitle = (TextView) convertView.findViewById(R.id.tv_item_activity_info_content_title);
				activityHolder.contentPic = (ImageView) convertView.findViewById(R.id.im_item_activity_info_content_pic);
				activityHolder.yuejianTimes = (TextView) convertView.findViewById(R.id.tv_item_activity_info_yuejian_times);
				activityHolder.commentCount = (TextView) convertView.findViewById(R.id.tv_item_activity_info_friend_circle_comment_num);
				activityHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.ib_item_activity_info_friend_circle_praise);
				activityHolder.praiseCount = (TextView) convertView.findViewById(R.id.tv_item_activity_info_friend_circle_priasecount);
				activityHolder.whoPraisedContainer = (LinearLayout) convertView.findViewById(R.id.linear_item_activity_info_who_praised);
				activityHolder.whoPraisedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_activity_info_who_praised);
				activityHolder.praiseCountDown = (TextView) convertView.findViewById(R.id.tv_item_activity_info_praise_count_down);
				activityHolder.commentList = (ListViewForScrollView) convertView.findViewById(R.id.listview_comments_preshow);
				activityHolder.praiseButton = (RelativeLayout)convertView.findViewById(R.id.linear_item_activity_info_friend_circle_praise);
				activityHolder.commentButton = (RelativeLayout)convertView.findViewById(R.id.linear_item_activity_info_friend_circle_commentcount);
				activityHolder.lookMore = (TextView)convertView.findViewById(R.id.tv_item_activity_info_look_more);
				activityHolder.imageObject=(TextView) convertView.findViewById(R.id.tv_item_activity_info_img_object);
				activityHolder.location=(TextView) convertView.findViewById(R.id.item_activity_info_img_location);
				activityHolder.imageTime=(TextView) convertView.findViewById(R.id.item_activity_info_img_time);
				activityHolder.price=(TextView) convertView.findViewById(R.id.tv_item_activity_info_img_price);
				activityHolder.personCount=(TextView) convertView.findViewById(R.id.tv_item_activity_info_personcount);
				activityHolder.address=(TextView) convertView.findViewById(R.id.tv_item_activity_info_address);
				activityHolder.actType=(TextView) convertView.findViewById(R.id.tv_act_type);
				activityHolder.shareLayout = (RelativeLayout)convertView.findViewById(R.id.linear_item_activity_info_friend_circle_share);
				activityHolder.vipIcon=(ImageView) convertView.findViewById(R.id.iv_act_vip);
				convertView.setTag(activityHolder);
			}
		} else {
			if (getItemViewType(position) == typeCircle) {
				// The tag is this type's holder, because ListView recycles only within a view
				// type.
				friendHolder = (FriendCircleHolder) convertView.getTag();
				// The content image carries its URL as a tag. If that tag names a different
				// picture, or the new feed has none, the old bitmap is cleared so the previous
				// post does not show while the new image loads.
				Object contentPicTag = friendHolder.contentPic.getTag();
				if(contentPicTag == null || !contentPicTag.equals(feedItem.getContentPic())){
					friendHolder.contentPic.setImageDrawable(null);
				}
			} else if (getItemViewType(position) == typeActivity) {
				activityHolder = (ActivityItemHolder) convertView.getTag();
			}
		}
		
		
		if (getItemViewType(position) == typeCircle) {
			// Listeners are replaced on every bind, so a recycled view always acts on the feed it
			// currently shows.
			friendHolder.lookMore.setOnClickListener(new TwitterDetailCommentListener(activity,items.get(position).getTwitterId()));
			friendHolder.headPic.setOnClickListener(new OpenUserProfileListener(feedItem.getUserId(), activity));
			Log.i("visssssss",feedItem.getVipType());
			// Reset to hidden first because a recycled view may still show the previous feed's
			// icon. Only vip type "02" makes it visible; every other value leaves it hidden.
			friendHolder.vipIcon.setVisibility(View.INVISIBLE);
			if("02".equals(feedItem.getVipType())){
				friendHolder.vipIcon.setVisibility(View.VISIBLE);
			}else if("01".equals(feedItem.getVipType())){
				friendHolder.vipIcon.setVisibility(View.INVISIBLE);
			}else{
				friendHolder.vipIcon.setVisibility(View.INVISIBLE);
			}
			//分享
			String privateId= praiseStateOf(feedItem);
			String shareText = feedItem.getTwitterId();
			friendHolder.shareLayout.setOnClickListener(new ShareClickListener(FriendCircleAdapter.this,shareText));
			//赞的事件响应
			friendHolder.praiseButton.setOnClickListener(new FriendPraiseListener(activity,feedItem.getTwitterId(),privateId,friendHolder));
			
			// Each field below is set only when it is non-null. A null value keeps whatever a
			// recycled view last showed.
			if (feedItem.getHeadPic() != null) {
				// The poster's gender picks which placeholder appears while the avatar loads or if
				// it fails.
				if(feedItem.isMale()) {
					this.imageLoader.displayImage(feedItem.getHeadPic(), friendHolder.headPic,defaultMaleHead);
				} else {
					this.imageLoader.displayImage(feedItem.getHeadPic(), friendHolder.headPic,defaultFemaleHead);
				}
			}
			if (feedItem.getNickName() != null) {
				friendHolder.nickName.setText(feedItem.getNickName());
			}
			if (feedItem.getPostTime() != null) {
				friendHolder.time.setText(feedItem.getPostTime());
			}
			if (feedItem.getContentText() != null) {
				friendHolder.contentText.setText(feedItem.getContentText());
			}
			if (feedItem.getContentPic() != null) {
				// This URL tag is the value the recycled-view check compares against on the next
				// bind.
				friendHolder.contentPic.setTag(feedItem.getContentPic());
				// Applies the library's fade-in animation to the image view over 500 ms.
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(friendHolder.contentPic, 500);
				// headHeight and headWidth are fields shared by all rows and by
				// PraiseResponseHandler. Friend-circle rows store them here and before drawing
				// praisers. Each is one sixteenth of the screen width, which is 67px at
				// 1080px.
				headHeight = metrics.widthPixels / 16;
				headWidth = metrics.widthPixels / 16;
				// Caps the picture at the screen width divided by 1.1. At 1080 px that is 981 px
				// after truncation.
				friendHolder.contentPic.setMaxHeight((int)(metrics.widthPixels / 1.1));
				imageLoader.displayImage(feedItem.getContentPic(), friendHolder.contentPic, defaultContentImage);
			}
			if (ValidateUtils.areAllNotEmpty(feedItem.getDateText())) {
				friendHolder.dateText.setText(feedItem.getDateText().substring(0, 2) + "\n"+ feedItem.getDateText().substring(2, 4));
			}
			if (feedItem.getCommentCount() != null) {
				friendHolder.commentCount.setText(feedItem.getCommentCount());
			}
			if (feedItem.getYuejianTimes() != null) {
				// Drops the first three characters and wraps the rest in 成功约动 … 次. A value shorter
				// than three characters throws.
				friendHolder.yuejianTimes.setText("成功约动"+ feedItem.getYuejianTimes().substring(3, feedItem.getYuejianTimes().length()) + "次");				
			}
			// CommentEditorListener tags the comment list when a comment is sent. While the view
			// stays on the same feed, a tagged preview is no longer rebuilt from the FeedItem.
			keepCommentTagForFeed(friendHolder.commentList, feedItem.getTwitterId());
			if(friendHolder.commentList.getTag()==null){
				// Both start hidden. Only a non-empty comment array shows them.
				friendHolder.commentList.setVisibility(View.GONE);
				friendHolder.lookMore.setVisibility(View.GONE);
				// getComments() is used without a null check, so every feed must carry an array,
				// possibly empty.
				if(feedItem.getComments().length()==0){
					friendHolder.commentList.setVisibility(View.GONE);
					friendHolder.lookMore.setVisibility(View.GONE);
				}else{
					friendHolder.commentList.setVisibility(View.VISIBLE);
					friendHolder.lookMore.setVisibility(View.VISIBLE);
					// The more link stays only when there are more than three comments. Five
					// comments give three rows plus the link; three comments give three rows and
					// no link.
					if(feedItem.getComments().length()<=3){
						friendHolder.lookMore.setVisibility(View.GONE);
					}
					// Caps the preview at the first three comments, so length is the smaller of 3
					// and the comment count.
					int length=3;
					if(feedItem.getComments().length()>3){
						length=3;
					}else{
						length=feedItem.getComments().length();
					}
					// Each comment is copied into a DateRange. startDate and endDate hold the
					// author's id and nickName; createTime and updateTime hold the addressee's id
					// and nickName; remark holds the text and provinceCode the comment id.
					ArrayList<DateRange> list=new ArrayList<DateRange>();
					for(int i=0;i<length;i++){
						DateRange item=new DateRange();
						try {
							item.setStartDate(feedItem.getComments().getJSONObject(i).getString("fromMemberId"));
							item.setEndDate(feedItem.getComments().getJSONObject(i).getJSONObject("fromMemberMsg").getString("nickName"));
							item.setCreateTime(feedItem.getComments().getJSONObject(i).getString("toMemberId"));
							item.setUpdateTime(feedItem.getComments().getJSONObject(i).getJSONObject("toMemberMsg").getString("nickName"));
							item.setRemark(feedItem.getComments().getJSONObject(i).getString("comments"));
							item.setProvinceCode(feedItem.getComments().getJSONObject(i).getString("id"));
							list.add(item);
						} catch (Exception e) {
							e.getStackTrace();
						}
		            }
					// A new CommentAdapter on each bind receives the shared bar, input and
					// callback together with this row's list and position.
					CommentAdapter adapter=new CommentAdapter(activity,list,feedItem.getTwitterId(),messageHandler,position,commentInput,commentBar,feedItem.getUserId(),commentCallback,friendHolder.commentList);
					friendHolder.commentList.setAdapter(adapter);
				}
			}
			// Carries the poster id, feed id, position and this row's comment list into the shared
			// comment bar when tapped.
			friendHolder.commentButton.setOnClickListener(new CommentClickListener(items.get(position).getUserId(),items.get(position).getTwitterId(),position,friendHolder.commentList));
			// The praise listeners tag the praise button with the feed id on the first tap. A tag
			// for another feed is cleared. Once tagged for this feed, this view's praise section
			// is no longer refreshed from the FeedItem. It keeps what the tap and
			// PraiseResponseHandler wrote.
			if (friendHolder.praiseButton.getTag() != null && !friendHolder.praiseButton.getTag().equals(feedItem.getTwitterId())) {
				friendHolder.praiseButton.setTag(null);
			}
			// Untouched by a tap, so the count, icon and praisers are rebuilt from the FeedItem.
			if (friendHolder.praiseButton.getTag() == null) {				
				friendHolder.praiseCount.setText(feedItem.getPraiseCount());
				friendHolder.praiseCountDown.setText(feedItem.getPraiseCount() + "个赞");
				friendHolder.whoPraisedContainer.setVisibility(View.GONE);
				friendHolder.whoPraisedLayout.setVisibility(View.GONE);
				
				// Only the exact string "true" shows the praised icon. null or any other text
				// shows the unpraised one.
				if("true".equals(privateId)){
					friendHolder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_ok);
				}else{
					friendHolder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_no);
				}
				//处理点赞人数过多看不过来
				if (friendHolder.whoPraisedLayout != null) {
					friendHolder.whoPraisedLayout.removeAllViews();
				}
				// A null array leaves the section hidden. An empty array still shows it, holding a
				// single look_more slot.
				if (feedItem.getPraiseHeadPics() != null) {
					// Reads names alongside head pics, so getPraiseNames must have at least as
					// many entries as getPraiseHeadPics.
					for(int i=0;i<feedItem.getPraiseHeadPics().length;i++){
						Log.i("friendCircleType.getWhoPraisedHeadPic()",feedItem.getPraiseNames()[i]+"===="+feedItem.getPraiseHeadPics()[i]);
					}
					friendHolder.whoPraisedContainer.setVisibility(View.VISIBLE);
					friendHolder.whoPraisedLayout.setVisibility(View.VISIBLE);
					// Number of praiser slots that fit in the row. It takes the screen width less
					// 80dp and two 6dp margins, then divides by a slot step of one and a half
					// avatar widths. At 1080px, density 3 and headHeight 67, that is (1080 - 240 -
					// 36) / 100 = 8 slots. headHeight must be nonzero here, so the avatar size is
					// stored first.
					headHeight = metrics.widthPixels / 16;
					headWidth = metrics.widthPixels / 16;
					int lengs = (metrics.widthPixels - ScreenUtil.dp2px(activity, 80.0F) - ScreenUtil.dp2px(activity, 6.0F) * 2) / (headHeight * 3 / 2);
					Log.i("zuidageshu",lengs+"");
					Log.i("geshushushsu",feedItem.getPraiseHeadPics().length+"");
					// Draws one slot per praiser plus one extra. Example with 8 slots fitting: 3
					// praisers give avatars in slots 0 to 2 and look_more in slot 3. 10 praisers
					// give avatars in slots 0 to 6, then slot 7 is turned into look_more and the
					// loop stops.
					for (int i = 0; i < feedItem.getPraiseHeadPics().length+1; i++) {
						View view = new View(activity);
						view = LayoutInflater.from(activity).inflate(R.layout.item_who_praise, null);
						friendHolder.whoPraisedLayout.addView(view);
						ImageView v=(ImageView) view.findViewById(R.id.iv_praise_vip);
						// Each praiser slot has its vip marker hidden.
						v.setVisibility(View.INVISIBLE);
						RoundImageView praisedHeadPic = (RoundImageView)view.findViewById(R.id.iv_praise_head);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) praisedHeadPic.getLayoutParams();
						lp.height = headHeight;
						lp.width = headWidth;
						// Slots are positioned by left margin inside the RelativeLayout, one and a
						// half avatar widths apart. With 67 px avatars, slot i starts at 100 × i
						// px.
						lp.leftMargin = (headHeight + headHeight / 2) * i;
						praisedHeadPic.setLayoutParams(lp);
							// The extra slot after the last praiser shows look_more and opens the
							// feed's praise list.
							if (i==feedItem.getPraiseHeadPics().length) {
								praisedHeadPic.setImageResource(R.drawable.look_more);
								praisedHeadPic.setOnClickListener(new TwitterDetailPraiseListener(activity,items.get(position).getTwitterId()));
							} else {
								// getPraiseMaleFlags is indexed in parallel with the head pics and
								// picks the placeholder.
								if (feedItem.getPraiseMaleFlags()[i]) {
									imageLoader.displayImage(feedItem.getPraiseHeadPics()[i], praisedHeadPic, praiseMaleHead);
								} else {
									imageLoader.displayImage(feedItem.getPraiseHeadPics()[i], praisedHeadPic, praiseFemaleHead);
								}
							}
						// When the row is full, the last slot that fits is overwritten with
						// look_more and drawing stops. If that slot is already the extra slot, the
						// result is the same.
						if (lengs == i + 1) {
							praisedHeadPic.setImageResource(R.drawable.look_more);
							praisedHeadPic.setOnClickListener(new TwitterDetailPraiseListener(activity,items.get(position).getTwitterId()));
							break;
						}
					}
				}
				
			}else{	
				// The praise button is tagged for this feed, so the section keeps what the tap and
				// the response wrote.
				Log.i("nhuiolk8ikm","有tag");
			}
		} else if (getItemViewType(position) == typeActivity) {
			// Opens the activity comment details instead of the post details that friend rows use.
			activityHolder.lookMore.setOnClickListener(new ActivityDetailCommentListener(activity,items.get(position).getTwitterId()));
			activityHolder.headPic.setOnClickListener(new OpenUserProfileListener(feedItem.getUserId(), activity));
			Log.i("visssssss",feedItem.getVipType());
			// Hidden first, then shown only for vip type "02", as in friend rows.
			activityHolder.vipIcon.setVisibility(View.INVISIBLE);
			if("02".equals(feedItem.getVipType())){
				activityHolder.vipIcon.setVisibility(View.VISIBLE);
			}else if("01".equals(feedItem.getVipType())){
				activityHolder.vipIcon.setVisibility(View.INVISIBLE);
			}
			
			// Stored here for every activity row, so the slot count further down never divides by
			// zero.
			headHeight = metrics.widthPixels / 16;
			headWidth = metrics.widthPixels / 16;
			// Sets a fixed height, not a maximum as friend rows do: screen width / 1.1, which is
			// 981 px at 1080 px wide.
			ViewGroup.LayoutParams contentPicParams = activityHolder.contentPic.getLayoutParams();
			contentPicParams.height = (int)(metrics.widthPixels / 1.1);
			activityHolder.contentPic.setLayoutParams(contentPicParams);
			
			//分享
			String shareText = feedItem.getTwitterId();
			// Share in activity rows goes through InviteClickListener with the adapter and feed
			// id.
			activityHolder.shareLayout.setOnClickListener(new InviteClickListener(FriendCircleAdapter.this,shareText));
			//赞的事件响应
			String praiseState= praiseStateOf(feedItem);
			activityHolder.praiseButton.setOnClickListener(new ActivityPraiseListener(activity,feedItem.getTwitterId(),praiseState,activityHolder));
			
			if (feedItem.getHeadPic() != null) {
				if(feedItem.isMale()) {
					this.imageLoader.displayImage(feedItem.getHeadPic(), activityHolder.headPic,defaultMaleHead);
				} else {
					this.imageLoader.displayImage(feedItem.getHeadPic(), activityHolder.headPic,defaultFemaleHead);
				}
			}
			if (feedItem.getNickName() != null) {
				activityHolder.nickName.setText(feedItem.getNickName());
			}
			if (feedItem.getPostTime() != null) {
				activityHolder.postTime.setText(feedItem.getPostTime());
			}
			// Activity pictures carry no URL tag and are not cleared on recycle, so the
			// placeholder of displayImage covers the load.
			if (feedItem.getContentPic() != null) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(activityHolder.contentPic, 500);
				imageLoader.displayImage(feedItem.getContentPic(), activityHolder.contentPic, defaultContentImage);
			}
			// The date text goes into the type label, width screen / 12.17 (88 px at 1080) and
			// size 14 sp.
			if (ValidateUtils.areAllNotEmpty(feedItem.getDateText())) {
				String content = feedItem.getDateText();
				ViewGroup.LayoutParams actTypeParams = activityHolder.actType.getLayoutParams();
				actTypeParams.width = (int)(metrics.widthPixels / 12.17);
				activityHolder.actType.setLayoutParams(actTypeParams);
				activityHolder.actType.setTextSize(14);
				activityHolder.actType.setText(content);
			}
			if (feedItem.getCommentCount() != null) {
				activityHolder.commentCount.setText(feedItem.getCommentCount());
			}
			if (feedItem.getYuejianTimes() != null) {
				activityHolder.yuejianTimes.setText("成功约动"+ feedItem.getYuejianTimes().substring(3, feedItem.getYuejianTimes().length()) + "次");	
			}
			if(feedItem.getImageObject()!=null){
				// The same text fills both the object line and the title.
				activityHolder.imageObject.setText(feedItem.getImageObject());
				activityHolder.contentTitle.setText(feedItem.getImageObject());
			}
			if(feedItem.getLocation()!=null){
				activityHolder.location.setText(feedItem.getLocation());
			}
			if(feedItem.getImageTime()!=null){
				activityHolder.imageTime.setText(feedItem.getImageTime());
			}
			if(feedItem.getPrice()!=null){
				activityHolder.price.setText(feedItem.getPrice());
			}
			if(feedItem.getPersonCount()!=null){
				activityHolder.personCount.setText(feedItem.getPersonCount());
			}
			if(feedItem.getAddress()!=null){
				activityHolder.address.setText(feedItem.getAddress());
			}
			// The comment preview follows the same marker and three-comment rules as friend rows.
			keepCommentTagForFeed(activityHolder.commentList, feedItem.getTwitterId());
			if(activityHolder.commentList.getTag()==null){
				activityHolder.commentList.setVisibility(View.GONE);
				activityHolder.lookMore.setVisibility(View.GONE);
				if(feedItem.getComments().length()==0){
					activityHolder.commentList.setVisibility(View.GONE);
					activityHolder.lookMore.setVisibility(View.GONE);
				}else{
					activityHolder.commentList.setVisibility(View.VISIBLE);
					activityHolder.lookMore.setVisibility(View.VISIBLE);
					if(feedItem.getComments().length()<=3){
						activityHolder.lookMore.setVisibility(View.GONE);
					}
					int length=3;
					if(feedItem.getComments().length()>3){
						length=3;
					}else{
						length=feedItem.getComments().length();
					}
					ArrayList<DateRange> list=new ArrayList<DateRange>();
					for(int i=0;i<length;i++){
						DateRange item=new DateRange();
						try {
							item.setStartDate(feedItem.getComments().getJSONObject(i).getString("fromMemberId"));
							item.setEndDate(feedItem.getComments().getJSONObject(i).getJSONObject("fromMemberMsg").getString("nickName"));
							item.setCreateTime(feedItem.getComments().getJSONObject(i).getString("toMemberId"));
							item.setUpdateTime(feedItem.getComments().getJSONObject(i).getJSONObject("toMemberMsg").getString("nickName"));
							item.setRemark(feedItem.getComments().getJSONObject(i).getString("comments"));
							item.setProvinceCode(feedItem.getComments().getJSONObject(i).getString("id"));
							list.add(item);
						} catch (Exception e) {
							e.getStackTrace();
						}
		            }
					CommentAdapter adapter=new CommentAdapter(activity,list,feedItem.getTwitterId(),messageHandler,position,commentInput,commentBar,feedItem.getUserId(),commentCallback,activityHolder.commentList);
					activityHolder.commentList.setAdapter(adapter);
				}
			}
			// Opens the shared comment bar for this activity feed and row.
			activityHolder.commentButton.setOnClickListener(new CommentClickListener(items.get(position).getUserId(),items.get(position).getTwitterId(),position,activityHolder.commentList));
			// Same tag rule as friend rows: a tag for another feed is cleared, and a tag for this
			// feed freezes the section.
			if (activityHolder.praiseButton.getTag() != null && !activityHolder.praiseButton.getTag().equals(feedItem.getTwitterId())) {
				activityHolder.praiseButton.setTag(null);
			}
			if (activityHolder.praiseButton.getTag() == null) {				
				activityHolder.praiseCount.setText(feedItem.getPraiseCount());
				activityHolder.praiseCountDown.setText(feedItem.getPraiseCount() + "个赞");
				activityHolder.whoPraisedContainer.setVisibility(View.GONE);
				activityHolder.whoPraisedLayout.setVisibility(View.GONE);
				
				// Only the exact string "true" picks the praised icon.
				if("true".equals(praiseState)){
					activityHolder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_ok);
				}else{
					activityHolder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_no);
				}
				//处理点赞人数过多看不过来
				if (activityHolder.whoPraisedLayout != null) {
					activityHolder.whoPraisedLayout.removeAllViews();
				}
				if (feedItem.getPraiseHeadPics() != null) {
					for(int i=0;i<feedItem.getPraiseHeadPics().length;i++){
						Log.i("friendCircleType.getWhoPraisedHeadPic()",feedItem.getPraiseNames()[i]+"===="+feedItem.getPraiseHeadPics()[i]);
					}
					activityHolder.whoPraisedContainer.setVisibility(View.VISIBLE);
					activityHolder.whoPraisedLayout.setVisibility(View.VISIBLE);
					// Same slot formula as friend rows. headHeight was set earlier in this branch.
					int lengs = (metrics.widthPixels - ScreenUtil.dp2px(activity, 80.0F) - ScreenUtil.dp2px(activity, 6.0F) * 2) / (headHeight * 3 / 2);
					Log.i("zuidageshu",lengs+"");
					Log.i("geshushushsu",feedItem.getPraiseHeadPics().length+"");
					// Same slot layout as friend rows, but look_more opens
					// ActivityDetailPraiseListener.
					for (int i = 0; i < feedItem.getPraiseHeadPics().length+1; i++) {
						View view = new View(activity);
						view = LayoutInflater.from(activity).inflate(R.layout.item_who_praise, null);
						activityHolder.whoPraisedLayout.addView(view);
						ImageView v=(ImageView) view.findViewById(R.id.iv_praise_vip);
						v.setVisibility(View.INVISIBLE);
						RoundImageView praisedHeadPic = (RoundImageView)view.findViewById(R.id.iv_praise_head);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) praisedHeadPic.getLayoutParams();
						lp.height = headHeight;
						lp.width = headWidth;
						lp.leftMargin = (headHeight + headHeight / 2) * i;
						praisedHeadPic.setLayoutParams(lp);
						if(i==feedItem.getPraiseHeadPics().length){
							praisedHeadPic.setImageResource(R.drawable.look_more);
							praisedHeadPic.setOnClickListener(new ActivityDetailPraiseListener(activity,items.get(position).getTwitterId()));
						}else{
							if (feedItem.getPraiseMaleFlags()[i]) {
								imageLoader.displayImage(feedItem.getPraiseHeadPics()[i], praisedHeadPic, praiseMaleHead);						
							} else {
								imageLoader.displayImage(feedItem.getPraiseHeadPics()[i], praisedHeadPic, praiseFemaleHead);							
							}
							Log.i("头像", feedItem.getPraiseHeadPics()[i]);
						}
						if (lengs == i + 1) {		
							praisedHeadPic.setImageResource(R.drawable.look_more);
							praisedHeadPic.setOnClickListener(new ActivityDetailPraiseListener(activity,items.get(position).getTwitterId()));
							break;
						}
					}
				}
				
			}
		}
		// The same view is returned whether it was inflated or recycled.
		return convertView;
	}
	/**
	 * Praise toggle for one activity row. It holds the row's holder, and its handler writes the
	 * reply into that holder whenever the reply arrives.
	 */
	class ActivityPraiseListener implements View.OnClickListener {
		public String feedId;
		public String praiseState;
		private ActivityItemHolder holder;
		private PraiseResponseHandler praiseHandler;
		public Activity context;
		public ActivityPraiseListener(Activity context,String feedId,String praisestate,ActivityItemHolder holder) {
			this.feedId=feedId;
			this.praiseState=praisestate;
			this.holder=holder;
			// The handler is made with the no-argument Handler constructor, so it uses the looper
			// of the thread running getView. feedId is set afterwards for its look_more listeners.
			this.praiseHandler=new PraiseResponseHandler(holder);
			this.praiseHandler.feedId=feedId;
			this.context=context;
		}
		@Override
		public void onClick(View v) {
			// Tagging these views marks the row as changed locally. getView checks the praise
			// button tag and stops overwriting this section while the view shows this feed.
			holder.praiseButton.setTag(feedId);
			// Writes the flipped state before the request is sent, so praiseStateOf returns it on
			// the next bind. Example: "false" becomes "true".
			praiseStates.put(feedId, "true".equals(praiseState) ? "false" : "true");
			// Marker tags. getView tests only the praise button tag.
			holder.praiseCount.setTag(activity);
			holder.whoPraisedLayout.setTag(activity);
			// Requires a non-null praiseState. praiseStateOf gives one only if the map or the
			// FeedItem holds one.
			if(praiseState.equals("true")){
				// The icon changes at once, before the server answers. The local state then flips,
				// so the next tap sends the other request.
				holder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_no);
				//调用取消点赞接口，将feedid转递到后台，取消点赞
				praiseHelper.startWorkerTwo(context, feedId, praiseState, praiseHandler);
				praiseState="false";
			}else{
				holder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_ok);
				//调用点赞接口，将feedid转递到后台，点赞成功
				praiseHelper.startWorkerOne(context, feedId, praiseState, praiseHandler);
				praiseState="true";
			}	
		}
	}
	
	/**
	 * Same toggle as ActivityPraiseListener, but bound to a friend-circle holder.
	 */
	class FriendPraiseListener implements View.OnClickListener {
		public String feedId;
		public String praiseState;
		private FriendCircleHolder holder;
		private PraiseResponseHandler praiseHandler;
		public Activity context;
		public FriendPraiseListener(Activity context,String feedId,String praisestate,FriendCircleHolder holder) {
			this.feedId=feedId;
			this.praiseState=praisestate;
			this.holder=holder;
			this.praiseHandler=new PraiseResponseHandler(holder);
			this.praiseHandler.feedId=feedId;
			this.context=context;
		}
		@Override
		public void onClick(View v) {
			// Tags the button with the feed id, so getView stops refreshing this section while the
			// view shows this feed.
			holder.praiseButton.setTag(feedId);
			// Same flip as the activity listener: the map gets the opposite of the current state.
			praiseStates.put(feedId, "true".equals(praiseState) ? "false" : "true");
			holder.praiseCount.setTag(activity);
			holder.whoPraisedLayout.setTag(activity);
			// Needs a non-null praiseState, as in the activity listener.
			if(praiseState.equals("true")){
				holder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_no);
				//调用取消点赞接口，将feedid转递到后台，取消点赞
				praiseHelper.startWorkerTwo(context, feedId, praiseState, praiseHandler);
				praiseState="false";
			}else{
				holder.praiseIcon.setImageResource(R.drawable.friend_circle_praise_ok);
				//调用点赞接口，将feedid转递到后台，点赞成功
				praiseHelper.startWorkerOne(context, feedId, praiseState, praiseHandler);
				praiseState="true";
			}	
		}
	}
	
	/**
	 * Applies a praise or withdraw reply to the holder it was built with. Each constructor sets
	 * exactly one of the two holders, and that choice decides which layout is redrawn.
	 */
	class PraiseResponseHandler extends Handler {
		private FriendCircleHolder friendHolder;
		private ActivityItemHolder activityHolder;
		/**
		 * Assigned by the listener after construction. The look_more slots use it to open the
		 * feed's praise list.
		 */
		private String feedId;
		public PraiseResponseHandler(ActivityItemHolder holder){
			this.activityHolder=holder;
		}
		public PraiseResponseHandler(FriendCircleHolder holder) {
			this.friendHolder=holder;
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(activity);
				// Recomputed here because the slot count divides by headHeight and this may run
				// before any bind has set it.
				headHeight = metrics.widthPixels / 16;
				headWidth = metrics.widthPixels / 16;
				// msg.obj must be a JSONObject, or the cast throws into the catch below. The reply
				// is read from data.entity, using thumbs_size and thumbs.
				JSONObject data = (JSONObject) msg.obj;
				Log.i("赞赞赞", data.toString());
				// Only what values 49 and 51 redraw anything. Every other value is ignored.
				switch (msg.what){
				//点赞成功
				case 49:
					// A null friendHolder means the handler was built for an activity row.
					if(friendHolder==null){
						activityHolder.praiseIcon.setTag(activity);
						activityHolder.praiseCount.setTag(activity);
						activityHolder.whoPraisedLayout.setTag(activity);
						// Case 49 shows the section first. An empty thumbs array hides it again
						// further down.
						activityHolder.whoPraisedContainer.setVisibility(View.VISIBLE);
						activityHolder.whoPraisedLayout.setVisibility(View.VISIBLE);
						
						JSONObject dt = data.getJSONObject("data");
						JSONObject entity = dt.getJSONObject("entity");
						// thumbs_size is shown as it comes, both alone and with the 个赞 suffix.
						activityHolder.praiseCount.setText(entity.getString("thumbs_size"));
						activityHolder.praiseCountDown.setText(entity.getString("thumbs_size") + "个赞");
						// Each thumbs entry needs gender and shortHeaderPhotoPath. gender "男"
						// picks the male placeholder, and anything else picks the female one.
						JSONArray whoPraiseds = entity.getJSONArray("thumbs");
						//处理点赞人数过多看不过来
						if (activityHolder.whoPraisedLayout != null) {
							// Old slots are removed before the reply's praisers are drawn.
							activityHolder.whoPraisedLayout.removeAllViews();
						}
						if (whoPraiseds.length() != 0) {
							int lengs = (metrics.widthPixels - ScreenUtil.dp2px(activity, 80.0F) - ScreenUtil.dp2px(activity, 6.0F) * 2) / (headHeight * 3 / 2);
							Log.i("zuidageshu",lengs+"");
							Log.i("geshushushsu",whoPraiseds.length()+"");
							// Same slot loop as in getView: one slot per praiser, one extra for
							// look_more, and truncation once lengs slots are used.
							for (int i = 0; i < whoPraiseds.length()+1; i++) {
								View view = new View(activity);
								view = LayoutInflater.from(activity).inflate(R.layout.item_who_praise, null);
								activityHolder.whoPraisedLayout.addView(view);
								ImageView v=(ImageView) view.findViewById(R.id.iv_praise_vip);
								v.setVisibility(View.INVISIBLE);
								RoundImageView praisedHeadPic = (RoundImageView)view.findViewById(R.id.iv_praise_head);
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) praisedHeadPic.getLayoutParams();
								lp.height = headHeight;
								lp.width = headWidth;
								lp.leftMargin = (headHeight + headHeight / 2) * i;
								praisedHeadPic.setLayoutParams(lp);
									// The slot after the last praiser shows look_more and opens
									// the praise list.
									if (i==whoPraiseds.length()) {
										praisedHeadPic.setImageResource(R.drawable.look_more);
										praisedHeadPic.setOnClickListener(new ActivityDetailPraiseListener(activity,feedId));
									} else {
										JSONObject whoPraises = (JSONObject)whoPraiseds.get(i);
										if (whoPraises.getString("gender").equals("男")) {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseMaleHead);
										} else {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseFemaleHead);
										}
									}
								if (lengs == i + 1) {
									praisedHeadPic.setImageResource(R.drawable.look_more);
									praisedHeadPic.setOnClickListener(new ActivityDetailPraiseListener(activity,feedId));
									break;
								}
							}
						}  else {
							activityHolder.whoPraisedContainer.setVisibility(View.GONE);
							activityHolder.whoPraisedLayout.setVisibility(View.GONE);
						}
					}else{
						// Friend-row branch. It matches the activity branch, except look_more
						// opens TwitterDetailPraiseListener.
						friendHolder.praiseIcon.setTag(activity);
						friendHolder.praiseCount.setTag(activity);
						friendHolder.whoPraisedLayout.setTag(activity);
						friendHolder.whoPraisedContainer.setVisibility(View.VISIBLE);
						friendHolder.whoPraisedLayout.setVisibility(View.VISIBLE);
						
						JSONObject dt = data.getJSONObject("data");
						JSONObject entity = dt.getJSONObject("entity");
						friendHolder.praiseCount.setText(entity.getString("thumbs_size"));
						friendHolder.praiseCountDown.setText(entity.getString("thumbs_size") + "个赞");
						JSONArray whoPraiseds = entity.getJSONArray("thumbs");
						//处理点赞人数过多看不过来
						if (friendHolder.whoPraisedLayout != null) {
							friendHolder.whoPraisedLayout.removeAllViews();
						}
						if (whoPraiseds.length() != 0) {
							int lengs = (metrics.widthPixels - ScreenUtil.dp2px(activity, 80.0F) - ScreenUtil.dp2px(activity, 6.0F) * 2) / (headHeight * 3 / 2);
							Log.i("zuidageshu",lengs+"");
							Log.i("geshushushsu",whoPraiseds.length()+"");
							for (int i = 0; i < whoPraiseds.length()+1; i++) {
								View view = new View(activity);
								view = LayoutInflater.from(activity).inflate(R.layout.item_who_praise, null);
								friendHolder.whoPraisedLayout.addView(view);
								ImageView v=(ImageView) view.findViewById(R.id.iv_praise_vip);
								v.setVisibility(View.INVISIBLE);
								RoundImageView praisedHeadPic = (RoundImageView)view.findViewById(R.id.iv_praise_head);
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) praisedHeadPic.getLayoutParams();
								lp.height = headHeight;
								lp.width = headWidth;
								lp.leftMargin = (headHeight + headHeight / 2) * i;
								praisedHeadPic.setLayoutParams(lp);
									if (i==whoPraiseds.length()) {
										praisedHeadPic.setImageResource(R.drawable.look_more);
										praisedHeadPic.setOnClickListener(new TwitterDetailPraiseListener(activity,feedId));
									} else {
										JSONObject whoPraises = (JSONObject)whoPraiseds.get(i);
										if (whoPraises.getString("gender").equals("男")) {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseMaleHead);
										} else {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseFemaleHead);
										}
									}
								if (lengs == i + 1) {
									praisedHeadPic.setImageResource(R.drawable.look_more);
									praisedHeadPic.setOnClickListener(new TwitterDetailPraiseListener(activity,feedId));
									break;
								}
							}
						}  else {
							friendHolder.whoPraisedContainer.setVisibility(View.GONE);
							friendHolder.whoPraisedLayout.setVisibility(View.GONE);
						}
					}
					break;
				//取消点赞成功
				case 51:
					// Case 51 redraws the same fields but does not set visibility first. It only
					// hides the section when thumbs is empty.
					if(friendHolder==null){
						activityHolder.praiseIcon.setTag(activity);
						activityHolder.praiseCount.setTag(activity);
						activityHolder.whoPraisedLayout.setTag(activity);
						JSONObject dt = data.getJSONObject("data");
						JSONObject entity = dt.getJSONObject("entity");
						activityHolder.praiseCount.setText(entity.getString("thumbs_size"));
						activityHolder.praiseCountDown.setText(entity.getString("thumbs_size") + "个赞");
						JSONArray whoPraiseds = entity.getJSONArray("thumbs");
						//处理点赞人数过多看不过来
						if (activityHolder.whoPraisedLayout != null) {
							activityHolder.whoPraisedLayout.removeAllViews();
						}
						if (whoPraiseds.length() != 0) {
							int lengs = (metrics.widthPixels - ScreenUtil.dp2px(activity, 80.0F) - ScreenUtil.dp2px(activity, 6.0F) * 2) / (headHeight * 3 / 2);
							Log.i("zuidageshu",lengs+"");
							Log.i("geshushushsu",whoPraiseds.length()+"");
							for (int i = 0; i < whoPraiseds.length()+1; i++) {
								View view = new View(activity);
								view = LayoutInflater.from(activity).inflate(R.layout.item_who_praise, null);
								activityHolder.whoPraisedLayout.addView(view);
								ImageView v=(ImageView) view.findViewById(R.id.iv_praise_vip);
								v.setVisibility(View.INVISIBLE);
								RoundImageView praisedHeadPic = (RoundImageView)view.findViewById(R.id.iv_praise_head);
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) praisedHeadPic.getLayoutParams();
								lp.height = headHeight;
								lp.width = headWidth;
								lp.leftMargin = (headHeight + headHeight / 2) * i;
								praisedHeadPic.setLayoutParams(lp);
									if (i==whoPraiseds.length()) {
										praisedHeadPic.setImageResource(R.drawable.look_more);
										praisedHeadPic.setOnClickListener(new ActivityDetailPraiseListener(activity,feedId));
									} else {
										JSONObject whoPraises = (JSONObject)whoPraiseds.get(i);
										if (whoPraises.getString("gender").equals("男")) {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseMaleHead);
										} else {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseFemaleHead);
										}
									}
								if (lengs == i + 1) {
									praisedHeadPic.setImageResource(R.drawable.look_more);
									praisedHeadPic.setOnClickListener(new ActivityDetailPraiseListener(activity,feedId));
									break;
								}
							}
						}  else {
							activityHolder.whoPraisedContainer.setVisibility(View.GONE);
							activityHolder.whoPraisedLayout.setVisibility(View.GONE);
						}
						Log.i("jijij",urls.toString());
					}else{
						// Friend-row withdraw branch. It mirrors the activity branch with the post
						// detail listener.
						friendHolder.praiseIcon.setTag(activity);
						friendHolder.praiseCount.setTag(activity);
						friendHolder.whoPraisedLayout.setTag(activity);
						
						JSONObject dt = data.getJSONObject("data");
						JSONObject entity = dt.getJSONObject("entity");
						friendHolder.praiseCount.setText(entity.getString("thumbs_size"));
						friendHolder.praiseCountDown.setText(entity.getString("thumbs_size") + "个赞");
						JSONArray whoPraiseds = entity.getJSONArray("thumbs");
						//处理点赞人数过多看不过来
						if (friendHolder.whoPraisedLayout != null) {
							friendHolder.whoPraisedLayout.removeAllViews();
						}
						if (whoPraiseds.length() != 0) {
							int lengs = (metrics.widthPixels - ScreenUtil.dp2px(activity, 80.0F) - ScreenUtil.dp2px(activity, 6.0F) * 2) / (headHeight * 3 / 2);
							Log.i("zuidageshu",lengs+"");
							Log.i("geshushushsu",whoPraiseds.length()+"");
							for (int i = 0; i < whoPraiseds.length()+1; i++) {
								View view = new View(activity);
								view = LayoutInflater.from(activity).inflate(R.layout.item_who_praise, null);
								friendHolder.whoPraisedLayout.addView(view);
								ImageView v=(ImageView) view.findViewById(R.id.iv_praise_vip);
								v.setVisibility(View.INVISIBLE);
								RoundImageView praisedHeadPic = (RoundImageView)view.findViewById(R.id.iv_praise_head);
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) praisedHeadPic.getLayoutParams();
								lp.height = headHeight;
								lp.width = headWidth;
								lp.leftMargin = (headHeight + headHeight / 2) * i;
								praisedHeadPic.setLayoutParams(lp);
									if (i==whoPraiseds.length()) {
										praisedHeadPic.setImageResource(R.drawable.look_more);
										praisedHeadPic.setOnClickListener(new TwitterDetailPraiseListener(activity,feedId));
									} else {
										JSONObject whoPraises = (JSONObject)whoPraiseds.get(i);
										if (whoPraises.getString("gender").equals("男")) {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseMaleHead);
										} else {
											imageLoader.displayImage(whoPraises.getString("shortHeaderPhotoPath"), praisedHeadPic, praiseFemaleHead);
										}
									}
								if (lengs == i + 1) {
									praisedHeadPic.setImageResource(R.drawable.look_more);
									praisedHeadPic.setOnClickListener(new TwitterDetailPraiseListener(activity,feedId));
									break;
								}
							}
						}  else {
							friendHolder.whoPraisedContainer.setVisibility(View.GONE);
							friendHolder.whoPraisedLayout.setVisibility(View.GONE);
						}
						break;
					}
					
					break;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Static, so it keeps no reference to the adapter. obj must be null or a JSONObject, or the
	 * cast throws. Every what value takes the empty default branch.
	 */
	public static class EmptyMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			JSONObject responseObj=(JSONObject) msg.obj;
			switch (msg.what) {
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Opens the shared comment bar for one feed and remembers which row's list a sent comment
	 * belongs to.
	 */
	class CommentClickListener implements android.view.View.OnClickListener {
		private String memberId;
		private String feedId;
		private int position;
		private ListViewForScrollView commentList;
		
		public CommentClickListener(String memberId,String feedId,int position,ListViewForScrollView commentList){
			this.memberId=memberId;
			this.feedId=feedId;
			this.position=position;
			this.commentList=commentList;
		}
		@Override
		public void onClick(View v) {
			// Shows the bar, clears any hint and gives the input focus before the keyboard is
			// requested, since showSoftInput acts on the view that has focus.
			commentBar.setVisibility(View.VISIBLE);
			commentInput.setHint("");
			commentInput.requestFocus();
			InputMethodManager inputmanger = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	        // Shows the keyboard for the box whether or not it is already open.
	        inputmanger.showSoftInput(commentInput, 0);
			// Replaces the input's editor listener on every tap, so a send always goes to the feed
			// tapped last.
			commentInput.setOnEditorActionListener(new CommentEditorListener(activity, memberId, feedId, position, commentList));
		}
	}
	/** 
	* 评论软键盘提交事件监听 
	*/  
	public class CommentEditorListener implements TextView.OnEditorActionListener {     
		private String memberId;
		private String feedId;
		private int position;
		private ListViewForScrollView commentList;
		public CommentEditorListener(Activity activity,String memberId,String feedId, int position, ListViewForScrollView commentList) {     
		    this.memberId=memberId;
		    this.feedId=feedId;
		    this.position=position;
		    this.commentList=commentList;
		}     
	   
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {    
		    // Only the send action is handled. Other actions fall through to the return.
		    if (actionId == EditorInfo.IME_ACTION_SEND) {     
		    	// Empty text shows a toast and sends nothing.
		    	if (ValidateUtils.areAllNotEmpty(commentInput.getText().toString())) {
		    		// Marks the list before sending, so getView keeps it unchanged while the view
		    		// still shows this feed.
		    		commentList.setTag(this);
					TwitterCommentSender commentSender = new TwitterCommentSender();
					// Sends the text, the feed id, the shared callback and the row position. The
					// third argument is null here.
					commentSender.sendComment(activity, feedId, null,commentInput.getText().toString(),commentCallback,position);
				
				} else {
					Toast.makeText(activity, "还没写评论呢", Toast.LENGTH_SHORT).show();
				}
		    }  
		    // Returns false, so the action is not reported as consumed and the input method's
		    // default handling still runs.
		    return false;     
		}
	}
	
	/**
	 * Child views of one activity row, looked up once at inflate time and kept as the row's tag.
	 */
	private static class ActivityItemHolder {
		public RoundImageView headPic;
		public TextView nickName;
		public TextView postTime;
		public TextView contentTitle;
		public TextView location;
		public TextView imageObject;
		public TextView imageTime;
		public TextView price;
		public TextView personCount;
		public TextView address;
		public TextView actType;
		public TextView yuejianTimes;
		public ImageView contentPic;
		public TextView commentCount;
		public ImageView praiseIcon;
		public TextView praiseCount;
		public LinearLayout whoPraisedContainer;
		public RelativeLayout whoPraisedLayout;
		public TextView praiseCountDown;
		public ListViewForScrollView commentList;
		public RelativeLayout praiseButton;
		public RelativeLayout commentButton;
		public RelativeLayout shareLayout;
		public TextView lookMore;
		private ImageView vipIcon;
	}

	/**
	 * Child views of one friend-circle row, looked up once at inflate time and kept as the row's
	 * tag.
	 */
	public static class FriendCircleHolder {
		private RoundImageView headPic;
		private TextView nickName;
		private TextView time;
		private TextView contentText;
		private ImageView contentPic;
		private TextView dateText;
		private TextView yuejianTimes;
		private TextView commentCount;
		private ImageView praiseIcon;
		private TextView praiseCount;
		private LinearLayout whoPraisedContainer;
		private RelativeLayout whoPraisedLayout;
		private TextView praiseCountDown;
		private ListViewForScrollView commentList;
		private RelativeLayout praiseButton;
		private RelativeLayout commentButton;
		private RelativeLayout shareLayout;
		private TextView lookMore;
		private ImageView vipIcon;
	}

}
