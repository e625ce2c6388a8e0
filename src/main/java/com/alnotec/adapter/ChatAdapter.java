/*
 * Binds a list of ChatMessage objects to chat rows, choosing one of eight layouts from each
 * message's type and side. getItemViewType maps that pair to a constant. getView inflates the
 * matching layout once, caches its child views in a holder stored as the row's tag, and on every
 * call fills that holder from the message at the position. All rows share the screen metrics used
 * for sizing, the left-side avatar URL, userId and the send callback. When a message's send status
 * is "false", a failure icon is shown; clicking it resends the message through MessageSender,
 * using the same messages list and the row's position.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alnotec.R;
import com.alnotec.callback.simple.VoidCallback;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.ChatMessage;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.chat.ImageUtil;
import com.alnotec.chat.MessageSender;
import com.alnotec.chat.TimeFormatter;
import com.alnotec.chat.VoicePlayer;
import com.alnotec.util.emoji.EmojiSpanner;
import com.alnotec.util.emoji.ExpressionParser;
import com.alnotec.widget.RoundImageView;

import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;

/**
 * The messages list is kept by reference and never copied. The list given to the constructor or to
 * setMessages is the same list that MessageSender receives when a message is resent.
 */
public class ChatAdapter extends BaseAdapter {

	// 数据列表
	 
	private List<ChatMessage> messages = null;
	/**
	 * Serves as the context for inflating layouts, reading screen metrics, parsing expressions,
	 * opening profiles and resending messages.
	 */
	Activity activity;
	// 定义不同布局类型的常量
	private int VIEW_TYPE_IMG_LEFT = 0;
	private int VIEW_TYPE_IMG_RIGHT = 1;
	private int VIEW_TYPE_VOICE_LEFT = 4;
	private int VIEW_TYPE_VOICE_RIGHT = 5;
	private int VIEW_TYPE_TEXT_LEFT = 6;
	private int VIEW_TYPE_TEXT_RIGHT = 7;
	/**
	 * Location uses 3 for left and 2 for right. Only distinctness matters: all eight values must
	 * be unique and lie in 0..7, because getViewTypeCount returns 8.
	 */
	private int VIEW_TYPE_LOCATION_LEFT = 3;
	private int VIEW_TYPE_LOCATION_RIGHT = 2;

	// 要显示到左边的布局上的用户
	private String userIconUrl = "";
	/**
	 * Used both to attach the profile listener on left rows and as the target id handed to every
	 * resend.
	 */
	private String userId = "";
    VoicePlayer helper = new VoicePlayer();
    private DisplayImageOptions defaultHead;
    private DisplayImageOptions defaultChatImage;
    private VoidCallback sendCallback;

	/**
	 * The two DisplayImageOptions are built once here from drawable resources, so each bind does
	 * not rebuild them.
	 */
	public ChatAdapter(Activity activity, List<ChatMessage> messages, String userIconUrl, String userId, VoidCallback sendCallback) {
		this.activity = activity;
		this.messages = messages;
		this.userIconUrl = userIconUrl;
		this.userId = userId;
		this.sendCallback = sendCallback;
		defaultHead = DisplayOptions.buildDisplayOptions(R.drawable.initial_head);
		defaultChatImage = DisplayOptions.buildDisplayOptions(R.drawable.defalt_chat_img);
	}
	

    /**
     * Position 0 always shows its timestamp. Any later row shows it only when
     * TimeFormatter.isIntervalExceeded accepts the gap between the previous message's time and
     * this one's. Because each row is compared only with the row just before it, inserting or
     * removing a message can change whether the next row shows its time.
     */
    private boolean shouldShowTime(int position,List<ChatMessage> list) {
        boolean shouldShowTime = true;
        if (position != 0) {
            ChatMessage myMessage = list.get(position-1);
            shouldShowTime = TimeFormatter.isIntervalExceeded(myMessage.getTime(),
            		list.get(position).getTime()
                    );
        }
        return shouldShowTime;
    }

	/**
	 *  修改数据
	 */
	public void setMessages(List<ChatMessage> messages){
		// Only the reference is swapped. The caller must call notifyDataSetChanged before the list
		// redraws; getView then reads the new list directly.
		this.messages = messages;	}
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ChatMessage. A caller that needs the
		// message has to index the messages list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int getViewTypeCount() {
		// This count must be larger than the largest view type constant, which is 7, or the list's
		// recycler rejects the type. Adding a ninth layout means raising this number.
		return 8;
	}

	@Override
	public int getItemViewType(int position) {
		// A message's type and side must both be non-null, since equals is called on them. Any
		// type other than "img", "text" and "voice", including "lbs", falls through to the
		// location layouts.
		String type = messages.get(position).getType();
		if(type.equals("img")){
			String side = messages.get(position).getSide();
			if(side.equals("left")){
				return VIEW_TYPE_IMG_LEFT;
			}else if(side.equals("right")){
				return VIEW_TYPE_IMG_RIGHT;
			}
		}else if(type.equals("text")){
			String side = messages.get(position).getSide();
			if(side.equals("left")){
				return VIEW_TYPE_TEXT_LEFT;
			}else if(side.equals("right")){
				return VIEW_TYPE_TEXT_RIGHT;
			}
		}else if(type.equals("voice")){
			String side = messages.get(position).getSide();
			if(side.equals("left")){
				return VIEW_TYPE_VOICE_LEFT;
			}else if(side.equals("right")){
				return VIEW_TYPE_VOICE_RIGHT;
			}
		}else{
			String side = messages.get(position).getSide();
			if(side.equals("left")){
				return VIEW_TYPE_LOCATION_LEFT;
			}else if(side.equals("right")){
				return VIEW_TYPE_LOCATION_RIGHT;
			}
		}
		// Reached only when side is neither "left" nor "right". Because 0 equals
		// VIEW_TYPE_IMG_LEFT, such a message is drawn with the left image layout whatever its
		// type.
		return 0;
	}
	/**
	 * Shared by the inflation step and the binding step of getView, so both size views from the
	 * same screen width in pixels.
	 */
	DisplayMetrics displayMetrics;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageLeftHolder imageLeftHolder = null;
		ImageRightHolder imageRightHolder = null;
		VoiceLeftHolder voiceLeftHolder = null;
		TextLeftHolder textLeftHolder = null;
		VoiceRightHolder voiceRightHolder = null;
		TextRightHolder textRightHolder = null;
		LocationRightHolder locationRightHolder = null;
		LocationLeftHolder locationLeftHolder = null;
		int viewType = getItemViewType(position);
		// Read again on every call, so sizes follow the current display metrics.
		displayMetrics = ScreenUtil.getDisplayMetrics(activity);
		// Because getViewTypeCount and getItemViewType give the list a separate pool per type, a
		// recycled convertView always comes from a row of the same view type. That is why the else
		// branch casts getTag to the matching holder without checking it.
		if(convertView == null){
			if(viewType == VIEW_TYPE_IMG_LEFT){

				imageLeftHolder = new ImageLeftHolder();
				convertView = View.inflate(activity, R.layout.item_chat_img_left, null);
				imageLeftHolder.userIcon = (RoundImageView) convertView.findViewById(R.id.iv_chat_img_left_UserIcon);
				imageLeftHolder.container=(LinearLayout)convertView.findViewById(R.id.linear_item_chat_img_left);
				imageLeftHolder.image=(ImageView)convertView.findViewById(R.id.iv_item_chat_img_left_image);
				imageLeftHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_img_left_send_failed);
				imageLeftHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_img_left_time);
				imageLeftHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_img_left_time);
		        ViewGroup.LayoutParams layout=imageLeftHolder.image.getLayoutParams();
		    	// Image width is a fixed share of the screen. On a screen 1080 pixels wide,
		    	// 1080/2.81 gives 384 px, and the max height 1080/2.62 gives 412 px. Sizing is
		    	// done only at inflation, and the recycled view keeps it.
		    	layout.width=(int) (displayMetrics.widthPixels/2.81);
		    	imageLeftHolder.image.setLayoutParams(layout);
		    	imageLeftHolder.image.setMaxHeight((int)(displayMetrics.widthPixels/2.62));
				convertView.setTag(imageLeftHolder);

			}	else if(viewType == VIEW_TYPE_IMG_RIGHT){

				imageRightHolder = new ImageRightHolder();
				convertView = View.inflate(activity, R.layout.item_chat_img_right, null);
				imageRightHolder.container=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_img_right);
				imageRightHolder.image=(ImageView)convertView.findViewById(R.id.iv_item_chat_img_right_image);
                imageRightHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_img_right_send_failed);
				imageRightHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_img_right_time);
				imageRightHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_img_right_time);
				ViewGroup.LayoutParams layout=imageRightHolder.image.getLayoutParams();
		    	// Uses the same width and max-height ratios as the left image row, so both sides
		    	// show thumbnails at equal size.
		    	layout.width=(int) (displayMetrics.widthPixels/2.81);
		    	imageRightHolder.image.setLayoutParams(layout);		    	
		    	imageRightHolder.image.setMaxHeight((int) (displayMetrics.widthPixels/2.62));
		    	
	
				convertView.setTag(imageRightHolder);

			}else if(viewType == VIEW_TYPE_VOICE_LEFT){
              
				voiceLeftHolder = new VoiceLeftHolder();
				convertView = View.inflate(activity, R.layout.item_chat_voice_left, null);
				voiceLeftHolder.userIcon = (RoundImageView) convertView.findViewById(R.id.iv_chat_voice_left_UserIcon);
				voiceLeftHolder.container=(LinearLayout)convertView.findViewById(R.id.linear_item_chat_voice_left);
				voiceLeftHolder.audio=(ImageView)convertView.findViewById(R.id.iv_item_chat_voice_left_audio);
                voiceLeftHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_voice_left_send_failed);
				voiceLeftHolder.duration=(TextView)convertView.findViewById(R.id.tv_item_chat_voice_left_audio);
				voiceLeftHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_voice_left_time);
				voiceLeftHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_voice_left_time);
  
                convertView.setTag(voiceLeftHolder);
              
			}	else if(viewType == VIEW_TYPE_VOICE_RIGHT){
               
				voiceRightHolder = new VoiceRightHolder();
				convertView = View.inflate(activity, R.layout.item_chat_voice_right, null);
				voiceRightHolder.container=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_voice_right);
				voiceRightHolder.audio=(ImageView)convertView.findViewById(R.id.iv_item_chat_voice_right_audio);
                voiceRightHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_voice_right_send_failed);
				voiceRightHolder.duration=(TextView)convertView.findViewById(R.id.tv_item_chat_voice_right_audio);
				voiceRightHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_voice_right_time);
				voiceRightHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_voice_right_time);
				
				
				
				convertView.setTag(voiceRightHolder);

				
			}else if(viewType==VIEW_TYPE_TEXT_LEFT){
          
				textLeftHolder= new TextLeftHolder();
				convertView = View.inflate(activity, R.layout.item_chat_text_left, null);
				textLeftHolder.userIcon = (RoundImageView) convertView.findViewById(R.id.iv_chat_text_left_UserIcon);
				textLeftHolder.container=(LinearLayout)convertView.findViewById(R.id.linear_item_chat_text_left);
				textLeftHolder.text=(TextView)convertView.findViewById(R.id.tv_item_chat_text_left_text);
                textLeftHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_text_left_send_failed);
				textLeftHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_text_left_time);
				textLeftHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_text_left_time);
				convertView.setTag(textLeftHolder);
            }	else if(viewType == VIEW_TYPE_TEXT_RIGHT){
               
				textRightHolder= new TextRightHolder();
				convertView = View.inflate(activity, R.layout.item_chat_text_right, null);
				textRightHolder.container=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_text_right);
				textRightHolder.text=(TextView)convertView.findViewById(R.id.tv_item_chat_text_right_text);
                textRightHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_text_right_send_failed);
				textRightHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_text_right_time);
				textRightHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_text_right_time);

				convertView.setTag(textRightHolder);
            }else if(viewType == VIEW_TYPE_LOCATION_RIGHT){
            	locationRightHolder = new LocationRightHolder();
            	
				convertView = View.inflate(activity, R.layout.item_chat_location_right, null); 

				// The location card is sized at inflation: width is widthPixels/1.68 and height is
				// that width divided by 1.62, so a 1080 px screen gives 642 by 396. The right
				// variant also aligns to the start and adds a left margin of 10 raw pixels.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            layoutParams.gravity=Gravity.START;
	            layoutParams.leftMargin=10;
	            layoutParams.width = (int) (displayMetrics.widthPixels/1.68);
				layoutParams.height = (int) (layoutParams.width/1.62);
				RelativeLayout relative_item_chat_location = (RelativeLayout) convertView.findViewById(R.id.relative_item_chat_location);
				relative_item_chat_location.setLayoutParams(layoutParams);
				

            	
                locationRightHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_location_time);
                locationRightHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_location_time);
                locationRightHolder.mapImage=(ImageView)convertView.findViewById(R.id.iv_item_chat_location);
                locationRightHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_right_location_send_failed);
                locationRightHolder.address=(TextView)convertView.findViewById(R.id.tv_item_chat_location);
                convertView.setTag(locationRightHolder);
            }else if(viewType == VIEW_TYPE_LOCATION_LEFT){
            	locationLeftHolder = new LocationLeftHolder();
				convertView = View.inflate(activity, R.layout.item_chat_location_left, null); 

				// Same card size as the right variant, but with no gravity and no margin.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            layoutParams.width = (int) (displayMetrics.widthPixels/1.68);
				layoutParams.height = (int) (layoutParams.width/1.62);
				RelativeLayout relative_item_chat_location = (RelativeLayout) convertView.findViewById(R.id.relative_item_chat_location);
				relative_item_chat_location.setLayoutParams(layoutParams);
				 
				locationLeftHolder.userIcon = (RoundImageView) convertView.findViewById(R.id.iv_chat_location_UserIcon);
            	locationLeftHolder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_item_chat_location_time);
                locationLeftHolder.time=(TextView)convertView.findViewById(R.id.tv_item_chat_location_time);
                locationLeftHolder.mapImage=(ImageView)convertView.findViewById(R.id.iv_item_chat_location);
                locationLeftHolder.sendFailed=(ImageView)convertView.findViewById(R.id.iv_item_chat_left_location_send_failed);
                locationLeftHolder.address=(TextView)convertView.findViewById(R.id.tv_item_chat_location);
                convertView.setTag(locationLeftHolder);
            }
		}else{
			if(viewType==VIEW_TYPE_IMG_LEFT){
				imageLeftHolder = (ImageLeftHolder)convertView.getTag();

			}	else if(viewType == VIEW_TYPE_IMG_RIGHT){
				imageRightHolder = (ImageRightHolder) convertView.getTag();

			}else if(viewType == VIEW_TYPE_LOCATION_RIGHT){
				locationRightHolder = (LocationRightHolder) convertView.getTag();
			}else if(viewType == VIEW_TYPE_LOCATION_LEFT){
				locationLeftHolder = (LocationLeftHolder) convertView.getTag();
			}else if(viewType == VIEW_TYPE_VOICE_LEFT){
				voiceLeftHolder = (VoiceLeftHolder) convertView.getTag();

			}else if(viewType == VIEW_TYPE_VOICE_RIGHT){
				voiceRightHolder = (VoiceRightHolder) convertView.getTag();

			}else if(viewType==VIEW_TYPE_TEXT_LEFT){
				textLeftHolder=(TextLeftHolder) convertView.getTag();

			}	else if(viewType == VIEW_TYPE_TEXT_RIGHT){
				textRightHolder=(TextRightHolder) convertView.getTag();

			}
		}
		 
		// From here each branch first hides the timestamp and re-shows the content views, because
		// a recycled row still shows whatever the previous message left. It then fills in the
		// content, decides again whether to show the time, and updates the failure icon.
		ChatMessage mo = messages.get(position); 
		if(viewType == VIEW_TYPE_IMG_LEFT){
			//设置数据
	    	imageLeftHolder.image.setVisibility(View.VISIBLE);
	    	
	    	imageLeftHolder.timeLayout.setVisibility(View.GONE);
	    	imageLeftHolder.time.setVisibility(View.GONE);
			//发送消息者的用户头像
			ImageLoader.getInstance().displayImage(userIconUrl, imageLeftHolder.userIcon,defaultHead);
			// The background colour is set on every bind, so a recycled container never keeps
			// another state.
			imageLeftHolder.container.setBackgroundColor(Color.parseColor("#F2F2F2"));
			// The thumbnail path is stored as the ImageView's tag. A load starts only when the tag
			// is missing or names a different path, so binding the same message again keeps the
			// bitmap already shown instead of fetching it again.
			if(imageLeftHolder.image.getTag()!=null){
				
			 
				if(!imageLeftHolder.image.getTag().equals(mo.getThumbPath())){
					
					imageLeftHolder.image.setTag(mo.getThumbPath());
					// loadImage delivers the bitmap through ImageLoadListener, which checks the
					// tag again before setting it, since the row may be rebound while loading.
					ImageLoader.getInstance().loadImage(mo.getThumbPath(), new ImageLoadListener(imageLeftHolder.image));
				}
			}else{
				imageLeftHolder.image.setTag(mo.getThumbPath());
				ImageLoader.getInstance().loadImage(mo.getThumbPath(), new ImageLoadListener(imageLeftHolder.image));
			}
			
			// Left image rows attach ImageViewClickListener, while right image rows attach
			// ThumbnailClickListener. Both receive this adapter and the bound message.
			imageLeftHolder.image.setOnClickListener(new ImageViewClickListener(this, mo));
			
			
			if(shouldShowTime(position, messages)){
		    	imageLeftHolder.timeLayout.setVisibility(View.VISIBLE);
		    	imageLeftHolder.time.setVisibility(View.VISIBLE); 
            	imageLeftHolder.time.setText(TimeFormatter.format(mo.getTime()));
            } else {
            	imageLeftHolder.timeLayout.setVisibility(View.GONE);
            	imageLeftHolder.time.setVisibility(View.GONE);
            }
			
			// The avatar gets a profile listener only when areAllNotEmpty accepts userId. Since
			// userId belongs to the adapter, the result is the same for every row.
			if(ValidateUtils.areAllNotEmpty(new String[]{userId})){
				imageLeftHolder.userIcon.setOnClickListener(new OpenUserProfileListener(userId, activity));
			}

			// Only the exact strings "true" and "false" change the failure icon. A null or any
			// other status leaves its visibility and listener as the inflated layout or the
			// previously bound message left them. The resend listener captures this message and
			// its position at bind time.
			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					imageLeftHolder.sendFailed.setVisibility(View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					imageLeftHolder.sendFailed.setVisibility(View.VISIBLE);
					imageLeftHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
		}else if(viewType == VIEW_TYPE_IMG_RIGHT){
			//设置数据
			imageRightHolder.image.setVisibility(View.VISIBLE);
            imageRightHolder.timeLayout.setVisibility(View.GONE);
            imageRightHolder.time.setVisibility(View.GONE);
			
			imageRightHolder.container.setBackgroundColor(Color.parseColor("#F2F2F2"));
			
			if(imageRightHolder.image.getTag()!=null){
					 
					if(!imageRightHolder.image.getTag().equals(mo.getThumbPath())){
						imageRightHolder.image.setTag(mo.getThumbPath());
						ImageLoader.getInstance().loadImage(mo.getThumbPath(), new ImageLoadListener(imageRightHolder.image));
					}
				}else{
					imageRightHolder.image.setTag(mo.getThumbPath());
					ImageLoader.getInstance().loadImage(mo.getThumbPath(), new ImageLoadListener(imageRightHolder.image));
				}
			// Right image rows open through ThumbnailClickListener. They have no avatar and no
			// profile listener.
			imageRightHolder.image.setOnClickListener(new ThumbnailClickListener(this, mo));
			if(shouldShowTime(position, messages)){
		    	imageRightHolder.timeLayout.setVisibility(View.VISIBLE);
		    	imageRightHolder.time.setVisibility(View.VISIBLE); 
            	imageRightHolder.time.setText(TimeFormatter.format(mo.getTime()));
            } else {
            	imageRightHolder.timeLayout.setVisibility(View.GONE);
            	imageRightHolder.time.setVisibility(View.GONE);
            }

			// The failure icon follows the same "true" and "false" rules as the left image row.
			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					imageRightHolder.sendFailed.setVisibility(View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					imageRightHolder.sendFailed.setVisibility(View.VISIBLE);
					imageRightHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
			
		}else	if(viewType == VIEW_TYPE_VOICE_LEFT){
			//设置数据
			
             
			voiceLeftHolder.duration.setVisibility(View.VISIBLE);
			voiceLeftHolder.audio.setVisibility(View.VISIBLE); 
			voiceLeftHolder.timeLayout.setVisibility(View.GONE);
			voiceLeftHolder.time.setVisibility(View.GONE);
			voiceLeftHolder.container.setBackgroundResource(R.drawable.message_left);
			 
			ImageLoader.getInstance().displayImage(userIconUrl, voiceLeftHolder.userIcon,defaultHead);
			  
			// The listener is attached to the whole row rather than the audio icon, so a tap
			// anywhere in the row triggers it. It is replaced on every bind, so a recycled row
			// never plays the old message.
			convertView.setOnClickListener(new VoiceLeftClickListener(this, mo));
			  
			// A stored duration of "0" is shown as 1, so a very short clip never reads as zero.
			// Any other value is shown exactly as stored, followed by two backticks.
			if(mo.getVoiceDuration().equals("0")){
				voiceLeftHolder.duration.setText("1``");
			}else{
				voiceLeftHolder.duration.setText(mo.getVoiceDuration()+"``");
			}
		
			// The audio icon background is set again on every bind, so a recycled row always
			// starts from the same drawable.
			voiceLeftHolder.audio.setBackgroundResource(R.drawable.voice_left_box3);
		
			
			if(shouldShowTime(position, messages)){
		    	voiceLeftHolder.timeLayout.setVisibility(View.VISIBLE);
		    	voiceLeftHolder.time.setVisibility(View.VISIBLE); 
            	voiceLeftHolder.time.setText(TimeFormatter.format(mo.getTime()));
            } else {
            	voiceLeftHolder.timeLayout.setVisibility(View.GONE);
            	voiceLeftHolder.time.setVisibility(View.GONE);
            }

			// getVoiceDuration must be a decimal integer string, or parseInt throws
			// NumberFormatException. The bubble width falls into three bands: under 5 seconds it
			// is widthPixels/5.63, from 5 to 30 seconds it is widthPixels/2.55, and above 30 it
			// adds 35 px for each whole 5 seconds to the short width. On a 1080 px screen, 3 s
			// gives 191, 20 s gives 423, and 47 s gives 47/5=9, 9*35=315, plus 191, which is 506.
			int  times=Integer.parseInt(mo.getVoiceDuration());
			ViewGroup.LayoutParams layoutParams;
			int width;
			
			if(times<5){
				
				width=(int) (displayMetrics.widthPixels/5.63);
				
			}else if(times<=30){
				width=(int) (displayMetrics.widthPixels/2.55);
		           
			}else {
				width=times/5*35+(int) (displayMetrics.widthPixels/5.63);
			}
			
			// The container's existing LayoutParams object is changed in place, and
			// setLayoutParams is called again so the new width takes effect.
			layoutParams=voiceLeftHolder.container.getLayoutParams(); 
			
			layoutParams.width=width;
			voiceLeftHolder.container.setLayoutParams(layoutParams);	

			if(ValidateUtils.areAllNotEmpty(new String[]{userId})){
				voiceLeftHolder.userIcon.setOnClickListener(new OpenUserProfileListener(userId, activity));
			}
			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					voiceLeftHolder.sendFailed.setVisibility(android.view.View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					voiceLeftHolder.sendFailed.setVisibility(android.view.View.VISIBLE);
					voiceLeftHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
		}else	if(viewType == VIEW_TYPE_VOICE_RIGHT){
			//设置数据
  
			voiceRightHolder.duration.setVisibility(View.VISIBLE);
			voiceRightHolder.audio.setVisibility(View.VISIBLE);
			voiceRightHolder.timeLayout.setVisibility(View.GONE);
			voiceRightHolder.time.setVisibility(View.GONE);
			voiceRightHolder.container.setBackgroundResource(R.drawable.message_right);

			// Right voice rows attach VoiceRightClickListener to the whole row and load no avatar.
			convertView.setOnClickListener(new VoiceRightClickListener(this, mo));
			if(mo.getVoiceDuration().equals("0")){
				voiceRightHolder.duration.setText("1``");
			}else{
				voiceRightHolder.duration.setText(mo.getVoiceDuration()+"``");
			}
			voiceRightHolder.audio.setBackgroundResource(R.drawable.voice_right_box3);
		
			if(shouldShowTime(position, messages)){
		    	voiceRightHolder.timeLayout.setVisibility(View.VISIBLE);
		    	voiceRightHolder.time.setVisibility(View.VISIBLE); 
            	voiceRightHolder.time.setText(TimeFormatter.format(mo.getTime()));
            } else {
            	voiceRightHolder.timeLayout.setVisibility(View.GONE);
            	voiceRightHolder.time.setVisibility(View.GONE);
            }
			  
			ViewGroup.LayoutParams layoutParams;
			// The same parse precondition and the same three width bands apply as in the left
			// voice row.
			int times=Integer.parseInt(mo.getVoiceDuration());
			int width;
			if(times<5){
				width=(int) (displayMetrics.widthPixels/5.63);
				
			}else if(times<=30){
				width=(int) (displayMetrics.widthPixels/2.55);
			}else{
				width=times/5*35+(int) (displayMetrics.widthPixels/5.63);
			 }
			layoutParams=voiceRightHolder.container.getLayoutParams(); 			 
			layoutParams.width=width; 
			voiceRightHolder.container.setLayoutParams(layoutParams);
			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					voiceRightHolder.sendFailed.setVisibility(android.view.View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					voiceRightHolder.sendFailed.setVisibility(android.view.View.VISIBLE);
					voiceRightHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
		}else if(viewType==VIEW_TYPE_TEXT_LEFT){
			//设置数据
          
			textLeftHolder.text.setVisibility(View.VISIBLE);
            textLeftHolder.timeLayout.setVisibility(View.GONE);
            textLeftHolder.time.setVisibility(View.GONE);
			textLeftHolder.container.setBackgroundResource(R.drawable.message_left);
			//发送消息者的用户头像
			ImageLoader.getInstance().displayImage(userIconUrl, textLeftHolder.userIcon,defaultHead);
		
			//设置接收到的消息内容
			
			
			String str=ExpressionParser.getInstance(activity).parse(mo.getContent());
			
			// Message content passes through ExpressionParser first, and EmojiSpanner then turns
			// the result into a SpannableString, so the text view receives the spanned text rather
			// than the raw content.
			SpannableString spannable = EmojiSpanner.getSpannable(activity,str);
			textLeftHolder.text.setText(spannable);
			// The max width is reapplied on every bind; on a 1080 px screen, 1080/1.59 gives 679
			// px.
			textLeftHolder.text.setMaxWidth((int) (displayMetrics.widthPixels/1.59));
			
			if(shouldShowTime(position, messages)){

				// Left text rows format the time first and show it only when areAllNotEmpty
				// accepts the formatted string. Otherwise both time views stay GONE from the reset
				// above.
				String stringTimes = TimeFormatter.format(mo.getTime());
				if (ValidateUtils.areAllNotEmpty(new String[]{stringTimes})) {
		        	textLeftHolder.timeLayout.setVisibility(View.VISIBLE);
		        	textLeftHolder.time.setVisibility(View.VISIBLE); 
		        	textLeftHolder.time.setText(stringTimes);
		        }
            } else {
            	textLeftHolder.timeLayout.setVisibility(View.GONE);
            	textLeftHolder.time.setVisibility(View.GONE);
            }
			if(ValidateUtils.areAllNotEmpty(new String[]{userId})){
				textLeftHolder.userIcon.setOnClickListener(new OpenUserProfileListener(userId, activity));
			}
			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					textLeftHolder.sendFailed.setVisibility(android.view.View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					textLeftHolder.sendFailed.setVisibility(android.view.View.VISIBLE);
					textLeftHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
		}else if(viewType == VIEW_TYPE_TEXT_RIGHT){
			//设置数据
              
			textRightHolder.text.setVisibility(View.VISIBLE);
            textRightHolder.timeLayout.setVisibility(View.GONE);
			textRightHolder.time.setVisibility(View.GONE);
			textRightHolder.container.setBackgroundResource(R.drawable.message_right);
			

			// Uses the same parse-and-span steps as the left text row, but with no avatar or
			// profile listener.
			String str=ExpressionParser.getInstance(activity).parse(mo.getContent());
			
			SpannableString spannable = EmojiSpanner.getSpannable(activity, str);
			
			textRightHolder.text.setText(spannable);
			textRightHolder.text.setMaxWidth((int) (displayMetrics.widthPixels/1.59));
			
			// Unlike the left text row, the time is shown here whenever shouldShowTime is true,
			// without checking whether the formatted string is empty.
			if(shouldShowTime(position, messages)){
		    	textRightHolder.timeLayout.setVisibility(View.VISIBLE);
		    	textRightHolder.time.setVisibility(View.VISIBLE); 
            	textRightHolder.time.setText(TimeFormatter.format(mo.getTime()));
            } else {
            	textRightHolder.timeLayout.setVisibility(View.GONE);
            	textRightHolder.time.setVisibility(View.GONE);
            }

			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					textRightHolder.sendFailed.setVisibility(android.view.View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					textRightHolder.sendFailed.setVisibility(android.view.View.VISIBLE);
					textRightHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
			
		}else if(viewType == VIEW_TYPE_LOCATION_RIGHT){
			
		
			locationRightHolder.timeLayout.setVisibility(View.GONE);
            locationRightHolder.time.setVisibility(View.GONE);
              
            // The map image comes from ImageUtil.loadBitmap on the stored URI on every bind. There
            // is no tag check like the image rows use, and whatever bitmap it returns is set
            // directly.
            Bitmap bm = ImageUtil.loadBitmap(Uri.parse(mo.getLocationImageUri()));
            locationRightHolder.mapImage.setImageBitmap(bm);

            locationRightHolder.address.setText(mo.getAddress());
			if(shouldShowTime(position, messages)){
		    	locationRightHolder.timeLayout.setVisibility(View.VISIBLE);
		    	locationRightHolder.time.setVisibility(View.VISIBLE); 
            	locationRightHolder.time.setText(TimeFormatter.format(mo.getTime()));
            } else {
            	locationRightHolder.timeLayout.setVisibility(View.GONE);
            	locationRightHolder.time.setVisibility(View.GONE);
            }
			// The right map opens through LocationMapClickListener, while the left one uses
			// LocationClickListener.
			locationRightHolder.mapImage.setOnClickListener(new LocationMapClickListener(this, mo));
			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					locationRightHolder.sendFailed.setVisibility(View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					locationRightHolder.sendFailed.setVisibility(View.VISIBLE);
					locationRightHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
		}else if(viewType == VIEW_TYPE_LOCATION_LEFT){

			locationLeftHolder.timeLayout.setVisibility(View.GONE);
			locationLeftHolder.time.setVisibility(View.GONE);
			// Only the left location row loads the avatar and attaches the profile listener, under
			// the same userId check as the other left rows.
			ImageLoader.getInstance().displayImage(userIconUrl, locationLeftHolder.userIcon,defaultHead);
			if(ValidateUtils.areAllNotEmpty(new String[]{userId})){
				locationLeftHolder.userIcon.setOnClickListener(new OpenUserProfileListener(userId, activity));
			}
			// Loads the map image the same way as the right location row, once per bind.
			Bitmap bm = ImageUtil.loadBitmap(Uri.parse(mo.getLocationImageUri()));
			locationLeftHolder.mapImage.setImageBitmap(bm);
			locationLeftHolder.address.setText(mo.getAddress());
			if(shouldShowTime(position, messages)){
		    	locationLeftHolder.timeLayout.setVisibility(View.VISIBLE);
		    	locationLeftHolder.time.setVisibility(View.VISIBLE); 
            	locationLeftHolder.time.setText(TimeFormatter.format(mo.getTime()));
            } else {
            	locationLeftHolder.timeLayout.setVisibility(View.GONE);
            	locationLeftHolder.time.setVisibility(View.GONE);
            }
			locationLeftHolder.mapImage.setOnClickListener(new LocationClickListener(this, mo));
			if(mo.getSendStatus() != null){
				if (mo.getSendStatus().equals("true")) {
					locationLeftHolder.sendFailed.setVisibility(View.GONE);
				}else if(mo.getSendStatus().equals("false")){
					locationLeftHolder.sendFailed.setVisibility(View.VISIBLE);
					locationLeftHolder.sendFailed.setOnClickListener(new ResendClickListener(mo,userId,sendCallback,position));
				}
			}
		}
		
		// Never null here, because getItemViewType returns only the values 0 to 7 and each of them
		// has an inflation branch above.
		return convertView;
	}
	  

	/**
	 * Caches one inflated layout's child views so binding skips findViewById. Left holders carry
	 * the avatar and a LinearLayout container, while right holders have no avatar and a
	 * RelativeLayout container, matching the casts in getView.
	 */
	public static class ImageLeftHolder{
		private RoundImageView userIcon;
		private ImageView image=null;
		private ImageView sendFailed=null;
		private LinearLayout container=null;
		private RelativeLayout timeLayout;
		private TextView time;
	}
	
	/**
	 * Has no userIcon, because right rows never load an avatar.
	 */
	public static class ImageRightHolder{
		
		private ImageView image=null;
		private ImageView sendFailed=null;
		private RelativeLayout container=null;
		private RelativeLayout timeLayout;
		private TextView time;
	}
	
	/**
	 * Voice holders add the duration text and the audio icon. The container is the view whose
	 * width follows the clip length.
	 */
	public static class VoiceLeftHolder{
		private RoundImageView userIcon;
		private TextView duration =null;
		private ImageView audio=null;
		private ImageView sendFailed=null;
		private LinearLayout container=null;
		private RelativeLayout timeLayout;
		private TextView time;
	}
	public static class VoiceRightHolder{
		
		private TextView duration =null;
		private ImageView audio=null;
		private ImageView sendFailed=null;
		private RelativeLayout container=null;
		private RelativeLayout timeLayout;
		private TextView time;
	}
	
	
	/**
	 * The text view here receives spanned content, and its max width is reset on every bind.
	 */
	public static class TextLeftHolder{
		private RoundImageView userIcon;
		private TextView text =null;
		private ImageView sendFailed=null;
		private LinearLayout container=null;
		private RelativeLayout timeLayout;
		private TextView time;
	}
	public static class TextRightHolder{
		
		private TextView text =null;
		private ImageView sendFailed=null;
		private RelativeLayout container=null;
		private RelativeLayout timeLayout;
		private TextView time;
	}
	
	/**
	 * Location holders have no container, only the map image and the address under the time
	 * header.
	 */
	public static class LocationLeftHolder{
		private RoundImageView userIcon;
		private ImageView sendFailed=null;
		private RelativeLayout timeLayout;//时间的全部布局
		private TextView time;//时间
		private ImageView mapImage;
		private TextView address;
	}
	
	/**
	 * Matches LocationLeftHolder apart from the avatar; the failure icon comes from a separate id
	 * in the right layout.
	 */
	public static class LocationRightHolder{
		
		private ImageView sendFailed=null;
		private RelativeLayout timeLayout;//时间的全部布局
		private TextView time;//时间
		private ImageView mapImage;
		private TextView address;
	}
 

	/**
	 * Receives the loadImage result for one ImageView. The view's tag decides whether that result
	 * still belongs to the row.
	 */
	class ImageLoadListener  implements ImageLoadingListener{
		ImageView imageView;
		final ChatAdapter chatAdapter = ChatAdapter.this;
		public ImageLoadListener(ImageView imageView){
			this.imageView=imageView;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { 
			// The view may have been recycled for another message while the image loaded. Its tag
			// then names a different path, so the bitmap is dropped. A null tag is accepted.
			Object tag = imageView.getTag();
			if(tag != null && !tag.equals(imageUri)){
				return;
			}
			imageView.setImageBitmap(loadedImage);
			// ImageWidthAdjuster is queued with post, so it runs later on the UI thread with the
			// loaded bitmap, after this callback returns.
			imageView.post(new ImageWidthAdjuster(this, loadedImage));
		}
		
		/**
		 * Failures and cancellations are ignored, so the view keeps whatever bitmap it had before.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	}
	 
	 
	
	 //发送失败时，点击此按钮重发相对应的信息
	 class ResendClickListener implements View.OnClickListener{
	 	/**
	 	 * Holds the message, target userId, callback and list position captured when the row was
	 	 * bound. The position is passed to MessageSender along with the adapter's current messages
	 	 * list.
	 	 */
	 	ChatMessage message;
	 	String userId;
	 	VoidCallback callback;
	 	int position;
	 	public ResendClickListener(ChatMessage message, String userId, VoidCallback callback,int position){
	 		 this.message = message;
	 		 this.userId = userId;
	 		 this.callback = callback;
	 		 this.position = position;
	 	}
	 	@Override
	 	public void onClick(View view) {
	 		// Rebuilds an io.rong message from the stored fields by type: text from the content;
	 		// voice from the file path and the parsed duration; img from the thumbnail and full
	 		// image files; lbs from the parsed latitude and longitude, the address and the map
	 		// URI. Any other type does nothing. Numeric fields must parse, or the click throws
	 		// NumberFormatException.
	 		String msgType = message.getType();
	 		if(msgType.equals("text")){
	 			MessageSender.sendMessage2(TextMessage.obtain(message.getContent()), userId, messages, activity, callback,false,position,view);
	 		}else if (msgType.equals("voice")) {
	 			// The stored duration is already in seconds and is sent as it is.
	 			MessageSender.sendMessage2(VoiceMessage.obtain(Uri.fromFile(new File(message.getVoicePath())), Integer.parseInt(message.getVoiceDuration())), userId, messages, activity, callback,false,position,view);
			}else if (msgType.equals("img")) {
				// The thumbnail and the full image are passed as two separate files taken from
				// their stored paths.
				MessageSender.sendImageMessage2(new File(message.getThumbPath()), new File(message.getImagePath()), userId, messages, activity, callback,false,position,view);
			}else if (msgType.equals("lbs")) {
				MessageSender.sendMessage2(LocationMessage.obtain(Double.parseDouble(message.getLatitude()), Double.parseDouble(message.getLongitude()), message.getAddress(), Uri.parse(message.getLocationImageUri()))
						,userId, messages, activity, callback,false,position,view);
			}
		}}


	

}
