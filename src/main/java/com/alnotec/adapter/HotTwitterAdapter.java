/*
 * Shows hot posts as rows that pair a content picture with a text block holding the author, counts
 * and content, swapping their order on alternate rows and sizing both from the screen width. A
 * praise button on each row changes its icon at once and starts a request through ServiceHub. The
 * new state is written to praisedStates, so later binds, including those of recycled views, show
 * the toggled state rather than the one in the loaded item. The request's handler only marks the
 * button's tag.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.HotTwitterItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.f.sync.ServiceHub;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HotTwitterAdapter extends BaseAdapter {

	private ArrayList<HotTwitterItem> twitters;
	private Activity activity;
	private DisplayImageOptions headOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.initial_head);
	private DisplayImageOptions contentOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.default_hot_twitter);
	// Praised state toggled locally, keyed by twitter id.
	private HashMap<String, String> praisedStates = new HashMap<String, String>();

	public HotTwitterAdapter(android.support.v4.app.FragmentActivity activity,
			ArrayList<HotTwitterItem> twitters) {
		this.twitters = twitters;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return twitters.size();
	}

	@Override
	public Object getItem(int position) {
		return twitters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwitterHolder holder;
		if (convertView == null) {
			holder = new TwitterHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_hot_twitter, null);
			holder.contentPic = (ImageView) convertView
					.findViewById(R.id.iv_hot_twitter_content_pic);
			holder.head = (RoundImageView) convertView
					.findViewById(R.id.iv_hot_twitter_head);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_hot_twitter_nickname);
			holder.commentButton = (ImageButton) convertView
					.findViewById(R.id.imb_hot_twitter_comment);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.tv_hot_twitter_commentcount);
			holder.praiseButton = (ImageButton) convertView
					.findViewById(R.id.imb_hot_twitter_praise);
			holder.praiseCount = (TextView) convertView
					.findViewById(R.id.tv_hot_twitter_priasecount);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_hot_twitter_content);
			holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			holder.contentPicLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_twitter_content_pic);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_hot_twitter_vip_icon);
			convertView.setTag(holder);
		} else {
			holder = (TwitterHolder) convertView.getTag();
		}
		
		// Metrics are read on each bind, so the sizes follow the current screen width.
		DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(activity);
		
		// Clearing ll_group first detaches the two blocks added on the previous bind, since
		// addView rejects a child that still has a parent.
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_group);
		
		layout.removeAllViews();
		
		// Sizes use integer maths with the multiplication first. On a 1080 px screen the picture
		// is 724 x 479 and the text block 356 x 479, together filling the width. On 720 px they
		// become 482 x 319 and 237 x 319.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,metrics.widthPixels * 479/1080);
		params.height = metrics.widthPixels * 479/1080;
		params.width = metrics.widthPixels * 724/1080;
		 
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,metrics.widthPixels * 479/1080);
		params1.height = metrics.widthPixels * 479/1080;
		params1.width = metrics.widthPixels * 356/1080;
		
		// alternate the picture side from row to row
		if(position%2==1){
			// Odd positions put the picture on the left and even positions put the text block on
			// the left.
			layout.addView(holder.contentPicLayout,params);
			layout.addView(holder.layout1,params1);
		}else if(position%2==0){
			layout.addView(holder.layout1,params1);
			layout.addView(holder.contentPicLayout,params);
		}
	
		HotTwitterItem twitter = new HotTwitterItem();
		twitter = twitters.get(position);
		ImageLoader.getInstance().displayImage(twitter.getPictureUrl(),
				holder.contentPic, contentOptions);
		ImageLoader.getInstance().displayImage(twitter.getHeadUrl(),
				holder.head, headOptions);
		holder.nickname.setText(twitter.getNickname());

		holder.commentCount.setText(twitter.getCommentCount());
		holder.praiseCount.setText(twitter.getPraiseCount());
		holder.content.setText(twitter.getContent());
		
		// The icon always follows this row's praised state, including any local toggle; the
		// button's tag is no longer read.
		String praised = praisedStates.containsKey(twitter.getId())
				? praisedStates.get(twitter.getId()) : twitter.getPraised();
		if ("true".equals(praised)) {
			holder.praiseButton
					.setImageResource(R.drawable.friend_circle_praise_ok);
		} else {
			holder.praiseButton
					.setImageResource(R.drawable.friend_circle_praise_no);
		}
		
		// The listener is rebuilt on each bind with the state just shown, so its first click
		// always flips what the user sees.
		holder.praiseButton.setOnClickListener(new PraiseClickListener(activity, twitter.getId(),praised,holder));
		
		return convertView;
	}
	
	/**
	 * Keeps its own copy of the praised flag and flips it after each click, so repeated taps on
	 * the same row alternate between the two requests.
	 */
	public  class PraiseClickListener implements View.OnClickListener {
		private String twitterId;
		private String praised;
		private TwitterHolder holder;
		private ServiceHub helper = new ServiceHub();
		private PraiseHandler praiseHandler;
		private Activity activity;

		public PraiseClickListener(Activity activity, String id, String praised, TwitterHolder holder) {
			this.twitterId = id;
			this.praised = praised;
			this.holder = holder;
			praiseHandler = new PraiseHandler(holder);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The tag is set before the request.
			holder.praiseButton.setTag(activity);
			// The request gets the state from before the flip: "true" goes to startWorkerOne and
			// anything else to startWorkerTwo. The icon changes before any reply arrives.
			if (praised.equals("true")) {
				holder.praiseButton.setImageResource(R.drawable.friend_circle_praise_no);
				helper.startWorkerOne(activity, twitterId, praised, praiseHandler);
				praised = "false";
				// Recording the new state in the adapter's map is what keeps the toggle when the
				// row is scrolled away and bound again.
				praisedStates.put(twitterId, praised);
				
			} else	{
				holder.praiseButton.setImageResource(R.drawable.friend_circle_praise_ok);
				helper.startWorkerTwo(activity, twitterId, praised, praiseHandler);
				praised = "true";
				praisedStates.put(twitterId, praised);
				
			}
		}
	}
	
	/**
	 * Handles the replies for one row's holder. Codes 49 and 51 both set the button's tag to the
	 * activity, other codes do nothing, and any exception is printed and dropped.
	 */
	public  class PraiseHandler extends Handler {

		private TwitterHolder holder;

		public PraiseHandler(TwitterHolder holder) {
			this.holder = holder;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject result = (JSONObject) msg.obj;
				switch (msg.what) {
				case 49:
					holder.praiseButton.setTag(activity);
					break;
				case 51:
					holder.praiseButton.setTag(activity);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Child views are looked up once per inflated row and reused on every rebind of that view.
	 */
	public class TwitterHolder {
		private ImageView contentPic;
		private RoundImageView head;
		private TextView nickname;
		private ImageButton commentButton;
		private TextView commentCount;
		public ImageButton praiseButton;
		private TextView praiseCount;
		private TextView content;
		private RelativeLayout layout1;
		private RelativeLayout contentPicLayout;
		private ImageView vipIcon;
	}
}
