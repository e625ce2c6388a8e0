/*
 * Shows one friend-circle post in full (author, text, picture, praise avatars and comments) and
 * lets the viewer praise, comment, share, follow or delete it. initData sets up the share SDK
 * clients and a broadcast receiver, shows a loading dialog, then starts a share-info request and a
 * detail-loading thread. Results reach DetailHandler on the main thread as message codes, either
 * through sendWhat or, for share info, with the JSON in msg.obj. Its cases read the JSON held in
 * detailResponse, praiseResponse and deleteResponse and fill the views. Praise avatars are kept in
 * four parallel lists that feed PraiseAdapter. Clicks go through onViewClick, which starts worker
 * threads or other screens; opening the comment screen sets needRefresh, so onResume reloads the
 * detail.
 */
package com.alnotec.view.socialbusiness.friendcircle.twitter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CommentListAdapter;
import com.alnotec.adapter.PraiseAdapter;
import com.alnotec.listener.FocusButtonListener;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.loader.detail.activity.request.TwitterShareRequester;
import com.alnotec.model.DateRange;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ShareHelper;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.socialbusiness.friendcircle.SendCommentActivity;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.MyGridView;
import com.alnotec.widget.ObservableScrollView;
import com.alnotec.widget.RoundImageView;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Weibo share response callback so that onResponse can toast the outcome of a Weibo
 * share started from the share popup.
 */
public class TwitterDetailActivity extends BaseActivity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response {

    private RelativeLayout allLayout;
    ImageView titleTriangle;
    private ImageButton returnButton;
    private ImageButton followButton;

    private TextView nickNameView;
    private RoundImageView headImage;
    private TextView locationView;
    private TextView yuejianTimes;
    private TextView addFollowView;
    private TextView timeView;
    private TextView contentWordsView;
    private ImageView contentImage;
    private TextView optionsView; //分享
    private TextView deleteButton; //删除动态 
    
    private ImageView praiseIcon;
    private TextView praiseCountView;
    private TextView commentCountView;
    private View dividerLine;

    private LinearLayout commentsLayout;
    MyGridView praiseGridView;
    ListViewForScrollView commentListView;
    ObservableScrollView scrollView;

    private EditText commentEditText;
    private Button sendCommentButton;

    private RelativeLayout networkErrorLayout;
    ServerRequester userState = new ServerRequester();

    private LinearLayout praiseLayout;

    String twitterId; // 传递过来的动态ID
    String replyContent;
    String commentContent; // 用户输入的评论

    JSONObject detailResponse; // 动态详情json
    JSONObject deleteResponse; // 删除动态 json
    JSONObject praiseResponse; // 添加赞json
    JSONObject commentResponse;
    /**
     * Assigned only in the detail-success case, from the isThumb field compared as the exact
     * string "true".
     */
    boolean isPraised; // 是否已赞过

    /**
     * Built while the activity is constructed, so the no-argument Handler binds to the main looper
     * and every case in handleMessage runs on the UI thread.
     */
    private DetailHandler messageHandler = new DetailHandler();

    // 动态图片的图片加载选项
    private DisplayImageOptions defaultPicOptions = DisplayOptions
            .buildDisplayOptions(R.drawable.default_twitter_pic);
    // 性别为男的用户的头像的图片加载选项
    private DisplayImageOptions maleHeadOptions = DisplayOptions
            .buildDisplayOptions(R.drawable.defalt_praise_head_men);
    // 性别为女用户的头像的图片加载选项
    private DisplayImageOptions femaleHeadOptions = DisplayOptions
            .buildDisplayOptions(R.drawable.defalt_praise_head_woman);

    // 评论list
    private ArrayList<DateRange> commentList = new ArrayList<DateRange>();

    public CommentListAdapter commentAdapter;
    private PraiseAdapter praiseAdapter;

    /**
     * Kept across reloads: if a later detail response lacks followerType, the previous value is
     * reused both for the follow icon and for the FocusButtonListener.
     */
    private String followerType;
    private boolean isHost = false; // 正在进入该页面的用户是否是动态发布者本人

    private ArrayList<String> praiseNames = new ArrayList<String>(); // 点赞用户头像路径列表
    private ArrayList<String> praiseIds = new ArrayList<String>(); // 点赞用户ID列表
    private ArrayList<String> praisePatterns = new ArrayList<String>(); // 点赞用户patternType标签列表
    private ArrayList<Boolean> praiseGenders = new ArrayList<Boolean>(); // 点赞用户性别是否是男列表

    /**
     * Set when the comment screen is opened. Nothing shown here resets it, so every onResume after
     * that reloads the detail.
     */
    private boolean needRefresh = false;

    /**
     * The author's member id, taken from memberId on each successful detail load. It stays null
     * until the first load succeeds, so opening the comment screen before then passes a null
     * hostId.
     */
    private String hostId;
    private IWXAPI wxApi;
    private com.tencent.tauth.Tencent tencentApi;
    private com.tencent.connect.share.QQShare qqShareApi;
    private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;

    /**
     * The three share fields start empty and are filled only by the share-info success case. A
     * share popup opened before that message arrives gets the empty strings.
     */
    private String shareUrl = "";
    private String sharePhotoPath = "";
    private String shareTitle = "";

    /**
     * Given messageHandler in initData; the share cases below read its JSON from msg.obj rather
     * than from a field.
     */
    private TwitterShareRequester detailLoader = new TwitterShareRequester();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_twitter_detail);
    }

    /**
     * Creates the WeChat, QQ and Weibo clients from the ids in AppConfig. The QQ share object
     * needs the Tencent instance created just before it, for its token. The receiver registered at
     * the end is unregistered in onDestroy.
     */
    private void initShareApis() {
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId,
                false);

        tencentApi = com.tencent.tauth.Tencent.createInstance(AppConfig.qqAppId,
                this.getApplicationContext());
        qqShareApi = new com.tencent.connect.share.QQShare(this,
                tencentApi.getQQToken());

        weiboApi = WeiboShareSDK.createWeiboAPI(this, AppConfig.weiboAppKey);
        weiboApi.registerApp();

        registerShareReceiver();
    }

    private void registerShareReceiver() {

        // The receiver listens for the single action added here and stays registered until
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("34");
        registerReceiver(receiver, filter);
    }

    /**
     * A field initialiser, so the receiver already exists when registerShareReceiver runs during
     * initData.
     */
    public BroadcastReceiver receiver = new DetailReceiver(this);

    /**
     * Starts a new TwitterDetailThread on each call. It is called from initData and again from
     * onResume whenever needRefresh is set.
     */
    private void loadDetail() {

        new TwitterDetailThread(this).start();
    }

    /**
     * Starts a new DeleteTwitterThread bound to this activity. Unlike the other starters it is
     * package-visible.
     */
    final void fetchPraiseList() {

        new DeleteTwitterThread(this).start();
    }

    /**
     * Starts SaveCommentThread. The send-button case copies the typed text into commentContent
     * before calling this.
     */
    private void sendComment() {

        new SaveCommentThread(this).start();
    }

    /**
     * Starts ThumbToggleThread. By the time this runs, the praise click has already swapped the
     * icon.
     */
    private void togglePraise() {
        new ThumbToggleThread(this).start();
    }

    /**
     * Wraps a bare code in a new Message with no payload and posts it to messageHandler, so the
     * matching case runs later on the main thread. Codes sent this way must be handled without
     * msg.obj, as the detail, delete and praise cases are.
     */
    protected void sendWhat(int what) {

        Message message = new Message();
        message.what = what;
        messageHandler.sendMessage(message);
    }

    @Override
    protected void onViewClick(View view) {

        Intent intent;
        // Dispatches on the id of the clicked view; any id not listed here is ignored.
        switch (view.getId()) {
            case R.id.ib_twitter_detail_return:
                finish();
                break;

            case R.id.tv_twitter_detail_delect:
                // Confirmation dialog: the neutral button hands the action to DialogClickListener,
                // while the cancel button has no listener and only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        TwitterDetailActivity.this);
                builder.setMessage("确定要删除动态吗？")
                        .setNeutralButton("确定", new DialogClickListener(this))
                        .setNegativeButton("取消", null).show();
                break;

            case R.id.linear_comments:
                // Marks the page stale before leaving, so onResume reloads the detail, and with it
                // the comment list, when the user comes back.
                needRefresh = true;
                intent = new Intent(this, SendCommentActivity.class);
                intent.putExtra("hostId", hostId);
                intent.putExtra("twitterId", twitterId);
                intent.putExtra("type", 65);
                startActivity(intent);

                break;

            // The icon is flipped at once from the current isPraised, before the request runs.
            // isPraised itself is not changed here; it is flipped when the request succeeds and
            // set again from isThumb on the next detail load.
            case R.id.linear_delete:
                if (isPraised) {
                    praiseIcon
                            .setImageResource(R.drawable.friend_circle_praise_no);
                } else {
                    praiseIcon
                            .setImageResource(R.drawable.friend_circle_praise_ok);
                }
                togglePraise();
                break;

            case R.id.tv_twitter_detail_options:

                // Opens the share popup with whatever share fields are set at this moment,
                // together with the three SDK clients from initShareApis.
                ShareHelper.createSharePopup(this,shareTitle,shareUrl,sharePhotoPath,wxApi,qqShareApi,weiboApi);
                break;

            case R.id.bt_twitter_detail_send_comment:

                // Only the current text is checked. An empty box shows a toast and starts nothing;
                // otherwise the text is copied into commentContent before the thread starts.
                if (ValidateUtils
                        .areAllNotEmpty((new String[]{commentEditText
                                .getText().toString()}))) {
                    commentContent = commentEditText.getText().toString();
                    sendComment();

                } else {
                    Toast.makeText(this, "请填写好评论内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void initViews() {

        headImage = (RoundImageView) findViewById(R.id.riv_twitter_detail_head_pic);
        nickNameView = (TextView) findViewById(R.id.tv_twitter_detail_nick_name);
        timeView = (TextView) findViewById(R.id.tv_twitter_detail_time);
        contentWordsView = (TextView) findViewById(R.id.tv_twitter_detail_content_words);
        contentImage = (ImageView) findViewById(R.id.im_twitter_detail_content_pic);
        commentsLayout = (LinearLayout) findViewById(R.id.linear_comments);
        optionsView = (TextView) findViewById(R.id.tv_twitter_detail_options);
        praiseIcon = (ImageView) findViewById(R.id.imb_twitter_detail_praise);
        praiseGridView = (MyGridView) findViewById(R.id.gv_twitter_detail_who_praised);
        dividerLine = findViewById(R.id.twitter_detail_divider_line);
        commentListView = (ListViewForScrollView) findViewById(R.id.lv_reply);
        returnButton = (ImageButton) findViewById(R.id.ib_twitter_detail_return);
        followButton = (ImageButton) findViewById(R.id.ivb_follower);
        allLayout = (RelativeLayout) findViewById(R.id.twitter_detail_all);
        commentEditText = (EditText) findViewById(R.id.et_twitter_detail_comment_content);
        sendCommentButton = (Button) findViewById(R.id.bt_twitter_detail_send_comment);
        praiseCountView = (TextView) findViewById(R.id.tv_gridview_up_praise_count);
        commentCountView = (TextView) findViewById(R.id.tv_listview_up_comment_count);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_twitter_detail);
        deleteButton = (TextView)findViewById(R.id.tv_twitter_detail_delect);
        networkErrorLayout =  (RelativeLayout)findViewById(R.id.relative_network);
        yuejianTimes = (TextView)findViewById(R.id.tv_yuejian_times);
        locationView = (TextView)findViewById(R.id.tv_location);
        addFollowView = (TextView)findViewById(R.id.tv_add_follow);
        praiseLayout = (LinearLayout)findViewById(R.id.linear_delete);
        titleTriangle = (ImageView) findViewById(R.id.iv_twitter_title_triangle);
    }

    @Override
    protected void bindListeners() {

        // The follow button, head image and content image get their listeners later, inside the
        // detail-success case, once the ids and paths they need are known.
        returnButton.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        optionsView.setOnClickListener(this);
        
       // 滑动监听
        scrollView.setScrollViewListener(new ScrollListener(this));
        
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    // 微博分享结果回调
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse response) {
        // Weibo's result code picks the toast: 0 reports success, 1 cancellation, and 2 failure
        // with the SDK's message appended. Any other code shows nothing.
        switch (response.errCode) {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败" + "Error Message: " + response.errMsg,

                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void initData() {

        // Order matters here. The share clients and receiver are set up first and the post id is
        // read from the "twitterId" extra. The content then stays hidden behind the loading dialog
        // until the success case makes it visible, or the failure case shows the network-error
        // layout.
        initShareApis();
        twitterId = getIntent().getStringExtra("twitterId");
        LoadingDialog.showLoadingDialog(this, "正在获取动态信息......");
        scrollView.setVisibility(View.GONE);
        // Both requests use the same twitterId; if the extra is missing, both get null.
        detailLoader.requestTwitterShare(this, messageHandler, twitterId);
        loadDetail();
        Log.i("twitterId", "twitterId" + twitterId);

    }

    /**
     * Turns message codes into UI updates. Most cases read the JSON in the activity's response
     * fields; the share cases take theirs from msg.obj.
     */
    class DetailHandler extends Handler {
        final TwitterDetailActivity activity = TwitterDetailActivity.this;

        // 填充点赞头像列表
        private void fillPraiseList() throws JSONException {

            JSONArray thumbs = praiseResponse.getJSONObject("data")
                    .getJSONObject("entity").getJSONArray("thumbs");
            if (thumbs.length() != 0) {
                praiseGridView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                praiseCountView.setVisibility(View.VISIBLE);
                praiseCountView.setText(new StringBuilder().append(
                        thumbs.length()).append("个赞").toString());
                praiseNames.clear();
                praiseIds.clear();
                praisePatterns.clear();
                praiseGenders.clear();
                for (int i = 0; i < thumbs.length(); i++) {
                    JSONObject thumbsObject = thumbs.getJSONObject(i);
                    if (ValidateUtils.hasJsonKey(thumbsObject,
                            "shortHeaderPhotoPath")) {
                        praiseNames.add(thumbsObject
                                .getString("shortHeaderPhotoPath"));
                    } else {
                        praiseNames.add("");
                    }
                    if (ValidateUtils.hasJsonKey(thumbsObject, "id")) {
                        praiseIds.add(thumbsObject.getString("id"));
                    } else {
                        praiseIds.add("");
                    }
                    if (ValidateUtils
                            .hasJsonKey(thumbsObject, "patternType")) {
                        praisePatterns.add(thumbsObject
                                .getString("patternType"));
                    } else {
                        praisePatterns.add("");
                    }
                    if (ValidateUtils.hasJsonKey(thumbsObject, "gender")) {
                        // Only the exact value "男" counts as male; any other value, or a missing
                        // key, stores false.
                        if (thumbsObject.getString("gender").equals("男")) {
                            praiseGenders.add(true);
                        } else {
                            praiseGenders.add(false);
                        }
                    } else {
                        praiseGenders.add(false);
                    }
                }
                praiseAdapter = new PraiseAdapter(TwitterDetailActivity.this,
                        praiseNames, praiseIds, praisePatterns, praiseGenders);
                praiseGridView.setAdapter(praiseAdapter);
            } else {
                praiseGridView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                praiseCountView.setVisibility(View.GONE);
            }
            return;
        }

        /**
         * 处理消息具体的实现代码
         */
        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {

/*****************************detail************************************************************/
                    case 53: // 获取信息成功

                        // The scroll view is shown before parsing starts, so if parsing then
                        // fails, the partly filled content stays visible.
                        scrollView.setVisibility(View.VISIBLE);
                        Log.i("动态info", detailResponse.toString());
                        JSONObject detailData = detailResponse.getJSONObject(
                                "data").getJSONObject("entity");
                        // When "delete" is "0", the loading dialog is dismissed and a
                        // non-cancelable dialog is shown whose single button closes the screen.
                        // None of the fields below are filled in that case.
                        if ("0".equals(detailData.getString("delete"))) {
                            // The early dismissal is needed because this branch never reaches the
                            // dismissal at the end of the other branch.
                            LoadingDialog
                                    .dismissLoadingDialog(TwitterDetailActivity.this);
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    TwitterDetailActivity.this);
                            builder.setMessage("此动态已被发布者删除")
                                    .setCancelable(false)
                                    .setPositiveButton("关闭",
                                            new FinishClickListener(this));
                            builder.create().show();
                        } else {
                            // 处理关注按钮状态
                            if (ValidateUtils.hasJsonKey(detailData,
                                    "followerType")) {
                                followerType = detailData
                                        .getString("followerType");
                            }
                            // Each of the four known codes picks one follow-icon drawable; an
                            // unknown or absent code leaves the icon as it was.
                            if ("00".equals(followerType)) {
                                followButton
                                        .setImageResource(R.drawable.ren_friend_none);
                            } else if ("10".equals(followerType)) {
                                followButton
                                        .setImageResource(R.drawable.ren_friend_left);
                            } else if ("01".equals(followerType)) {
                                followButton
                                        .setImageResource(R.drawable.ren_friend_right);
                            } else if ("11".equals(followerType)) {
                                followButton
                                        .setImageResource(R.drawable.ren_friend_all);
                            }

                            // 填充个人信息
                            JSONObject member = detailData
                                    .getJSONObject("member");
                            // The head image loads only when shortHeaderPhotoPath is present.
                            // Gender "男" picks the male placeholder; any other gender, or none,
                            // picks the female one.
                            if (ValidateUtils.hasJsonKey(member,
                                    "shortHeaderPhotoPath")) {
                                if (ValidateUtils.hasJsonKey(member, "gender")) {
                                    if (member.getString("gender").equals("男")) {
                                        ImageLoader.getInstance()
                                                .displayImage(member
                                                                .getString("shortHeaderPhotoPath"),
                                                        headImage,
                                                        maleHeadOptions);
                                    } else {
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(member
                                                                .getString("shortHeaderPhotoPath"),
                                                        headImage,
                                                        femaleHeadOptions);
                                    }
                                } else {
                                    ImageLoader
                                            .getInstance()
                                            .displayImage(member
                                                            .getString("shortHeaderPhotoPath"),
                                                    headImage, femaleHeadOptions);
                                }
                            }
                            if(ValidateUtils		
                                    .hasJsonKey(member, "nickName")){		
                                nickNameView.setText(member.getString("nickName"));		
                            }	

                            if(ValidateUtils
                                    .hasJsonKey(member, "excisesTimes")){
                                // Example: an excisesTimes value of "3" gives "成功约见3次". The value
                                // is read as a string and inserted unchanged.
                                yuejianTimes.setText("成功约见"+member.getString("excisesTimes")+"次");
                            }

                            // memberId is required here; comparing it with the session member id
                            // decides whether the viewer is the author.
                            hostId = detailData.getString("memberId");

                            if (hostId.equals(AppConfig.UserSession.getMemberId())) {
                                // For the author both follow controls are hidden; other viewers
                                // lose the delete button instead. INVISIBLE keeps the follow
                                // button's space in the layout, while GONE removes the label's.
                                isHost = true;
                                followButton.setVisibility(View.INVISIBLE);
                                addFollowView.setVisibility(View.GONE);
                            } else {
                                deleteButton.setVisibility(View.GONE);

                            }

                            // Uses the id inside member, not the memberId read above, to open the
                            // profile.
                            headImage.setOnClickListener(new OpenUserProfileListener(
                                    member.getString("id"),
                                    TwitterDetailActivity.this));

                            Log.i("hostId", "hostId===>" + hostId
                                    + "twitterId" + twitterId);

                            // The tag works as a done-once flag. It is null on the first
                            // successful load and is then set to this handler, so reloads from
                            // onResume skip fetching the picture again and rebinding its preview
                            // listener.
                            if (contentImage.getTag() == null) {
                                ImageLoader
                                        .getInstance()
                                        .displayImage(detailData.getString("photoPath"),
                                                contentImage,
                                                defaultPicOptions);
                                // The same path is also loaded through loadImage with an
                                // ImageLoadListener, in addition to being displayed in the view
                                // above.
                                ImageLoader
                                        .getInstance()
                                        .loadImage(detailData.getString("photoPath"),
                                                defaultPicOptions,
                                                new ImageLoadListener(this));
                                Log.i("ivTwitterDetailContentImage",
                                        detailData.getString("photoPath"));
                                contentImage.setTag(this);
                                final String photoPath = detailData
                                        .getString("photoPath");
                                contentImage
                                        .setOnClickListener(new ImagePreviewClickListener(
                                                this, photoPath));
                            }

                            timeView.setText(detailData.getString("time"));

                            // isThumb is compared as the string "true"; any other value counts as
                            // not praised.
                            if (detailData.getString("isThumb").equals("true")) {
                                praiseIcon
                                        .setImageResource(R.drawable.friend_circle_praise_ok);
                                isPraised = true;
                            } else {
                                praiseIcon
                                        .setImageResource(R.drawable.friend_circle_praise_no);
                                isPraised = false;
                            }
                            contentWordsView.setText(detailData
                                    .getString("context"));

                            // 填充点赞头像列表
                            if (detailData.getJSONArray("thumbs").length() != 0) {
                                praiseGridView.setVisibility(View.VISIBLE);
                                dividerLine.setVisibility(View.VISIBLE);
                                praiseCountView.setVisibility(View.VISIBLE);
                                praiseCountView.setText("赞（"
                                        + detailData.getJSONArray("thumbs")
                                        .length() + "）");
                                praiseNames.clear();
                                praiseIds.clear();
                                praisePatterns.clear();
                                praiseGenders.clear();
                                for (int i = 0; i < detailData.getJSONArray(
                                        "thumbs").length(); i++) {
                                    JSONObject thumbsObject = detailData
                                            .getJSONArray("thumbs")
                                            .getJSONObject(i);
                                    if (ValidateUtils.hasJsonKey(thumbsObject,
                                            "shortHeaderPhotoPath")) {
                                        praiseNames.add(thumbsObject
                                                .getString("shortHeaderPhotoPath"));
                                    } else {
                                        praiseNames.add("");
                                    }
                                    if (ValidateUtils.hasJsonKey(thumbsObject,
                                            "id")) {
                                        praiseIds.add(thumbsObject
                                                .getString("id"));
                                    } else {
                                        praiseIds.add("");
                                    }
                                    if (ValidateUtils.hasJsonKey(thumbsObject,
                                            "patternType")) {
                                        praisePatterns.add(thumbsObject
                                                .getString("patternType"));
                                    } else {
                                        praisePatterns.add("");
                                    }
                                    if (ValidateUtils.hasJsonKey(thumbsObject,
                                            "gender")) {
                                        if (thumbsObject.getString("gender")
                                                .equals("男")) {
                                            praiseGenders.add(true);
                                        } else {
                                            praiseGenders.add(false);
                                        }
                                    } else {
                                        praiseGenders.add(false);
                                    }
                                }
                                praiseAdapter = new PraiseAdapter(
                                        TwitterDetailActivity.this,
                                        praiseNames, praiseIds, praisePatterns,
                                        praiseGenders);
                                praiseGridView.setAdapter(praiseAdapter);
                            } else {
                                praiseGridView.setVisibility(View.GONE);
                                dividerLine.setVisibility(View.GONE);
                                praiseCountView.setVisibility(View.GONE);
                            }

                            // 填充评论listView
                            commentList.clear();

                            Log.i("评论评论", "评论");
                            JSONArray comments = detailData
                                    .getJSONArray("comments");

                            if (comments != null) {
                                Log.i("jiexijiexi", "jiexijiexi" + comments);

                                // Each comment must carry id, fromMemberId, toMemberId, comments
                                // and time. It also needs fromMemberMsg with nickName,
                                // shortHeaderPhotoPath and patternType, and toMemberMsg with
                                // nickName. The commenter's nickname, photo and pattern type all
                                // come from fromMemberMsg.
                                for (int i = 0; i < comments.length(); i++) {
                                    DateRange dr = new DateRange();
                                    dr.setId(comments.getJSONObject(i).getString("id"));
                                    dr.setFromMemberId(comments.getJSONObject(i).getString(
                                            "fromMemberId"));
                                    dr.setFromNickName(comments.getJSONObject(i)
                                            .getJSONObject("fromMemberMsg")
                                            .getString("nickName"));
                                    dr.setFromHeadPhotoPath(comments.getJSONObject(i)
                                            .getJSONObject("fromMemberMsg")
                                            .getString("shortHeaderPhotoPath"));
                                    dr.setToMemberId(comments.getJSONObject(i).getString(
                                            "toMemberId"));
                                    dr.setToNickName(comments.getJSONObject(i)
                                            .getJSONObject("toMemberMsg")
                                            .getString("nickName"));
                                    dr.setContent(comments.getJSONObject(i).getString(
                                            "comments"));
                                    dr.setTime(comments.getJSONObject(i).getString(
                                            "time"));
                                    dr.setPatternType(comments.getJSONObject(i)
                                            .getJSONObject("fromMemberMsg")
                                            .getString("patternType"));
                                    commentList.add(dr);
                                }
                                // Example: two comments give "评论（2）", and an empty array still
                                // shows "评论（0）".
                                commentCountView.setText("评论（" + commentList.size()
                                        + "）");
                            } else {
                                commentCountView.setVisibility(View.GONE);
                            }
                            // A new adapter is built on every load, over the shared commentList
                            // and the post id.
                            commentAdapter = new CommentListAdapter(
                                    TwitterDetailActivity.this, commentList,
                                    twitterId);

                            commentListView.setAdapter(commentAdapter);
                           
                            // Resets to the top once the lists have been refilled, then closes the
                            // loading dialog opened in initData.
                            scrollView.scrollTo(0, 0);
                            LoadingDialog
                                    .dismissLoadingDialog(TwitterDetailActivity.this);
                            // Rebuilt on each load, so it gets the current followerType and
                            // hostId. The four drawables are passed in the same order the icon
                            // selection above uses.
                            followButton.setOnClickListener(new FocusButtonListener(TwitterDetailActivity.this, followButton,followerType,
                            		hostId,R.drawable.ren_friend_none, R.drawable.ren_friend_left, R.drawable.ren_friend_right, R.drawable.ren_friend_all, 100, 100, 1));
                        }

                        break;

                    case 54: // 获取信息失败

                        // Prefers the server's result message when a detail response was stored,
                        // and shows a fixed toast otherwise. Either way the content is hidden and
                        // the network-error layout is shown.
                        if (detailResponse != null) {
                            ResultCodeHandler.showResultMessage(
                                    detailResponse,
                                    TwitterDetailActivity.this);
                        } else {
                            Toast.makeText(TwitterDetailActivity.this,
                                    "朋友圈详情信息获取失败!", Toast.LENGTH_SHORT).show();
                        }
                        scrollView.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        LoadingDialog
                                .dismissLoadingDialog(TwitterDetailActivity.this);
                        break;

                    case 153: // 删除动态成功
                        // Closes the screen and toasts only when a delete response was stored;
                        // with none, this code does nothing.
                        if (deleteResponse != null) {
                            finish();
                            Toast.makeText(TwitterDetailActivity.this, "删除成功!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 154: // 删除动态失败

                        if (deleteResponse != null) {
                            ResultCodeHandler.showResultMessage(deleteResponse,
                                    TwitterDetailActivity.this);
                        } else {
                            Toast.makeText(TwitterDetailActivity.this, "删除动态失败!", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        break;

/*****************************关注操作************************************************************/
                    case 56:

                        // The follow failure cases 56 and 58 and the praise failure cases 60 and
                        // 62 all report from detailResponse, the detail-load JSON, rather than
                        // from a response of their own.
                        if (detailResponse != null) {
                            ResultCodeHandler.showResultMessage(
                                    detailResponse,
                                    TwitterDetailActivity.this);
                        } else {
                            Toast.makeText(TwitterDetailActivity.this, "关注操作失败!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;

                    case 58:
                        if (detailResponse != null) {
                            ResultCodeHandler.showResultMessage(
                                    detailResponse,
                                    TwitterDetailActivity.this);
                        } else {
                            Toast.makeText(TwitterDetailActivity.this, "取消关注操作失败!",
                                    Toast.LENGTH_SHORT).show();
                        }

                        break;

/*****************************点赞操作************************************************************/
                    case 60:
                        if (detailResponse != null) {
                            ResultCodeHandler.showResultMessage(
                                    detailResponse,
                                    TwitterDetailActivity.this);
                        } else {
                            Toast.makeText(TwitterDetailActivity.this, "取消赞操作失败!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 61:

                        // Both 61 and 59 rebuild the avatar grid from praiseResponse. Neither
                        // touches isPraised or the praise icon.
                        fillPraiseList();
                        break;

                    case 62: // 取消点赞失败
                        if (detailResponse != null) {
                            ResultCodeHandler.showResultMessage(
                                    detailResponse,
                                    TwitterDetailActivity.this);
                        } else {
                            Toast.makeText(TwitterDetailActivity.this, "取消赞操作失败!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 59:
                        fillPraiseList();

                        break;


/*****************************动态分享************************************************************/
                    case 177://动态分享获取成功
                        JSONObject dynamicisObject = null;
                        JSONObject deatilObject = null;

                        // The share JSON travels in msg.obj. Each of url, title and photoPath
                        // replaces its share field only when present, so an absent key keeps the
                        // previous or empty value.
                        JSONObject response = (JSONObject) msg.obj;
                        if (response != null) {
                            if (ValidateUtils
                                    .hasJsonKey(response, "data")) {
                                dynamicisObject = response.getJSONObject("data");
                            }
                            if (ValidateUtils
                                    .hasJsonKey(dynamicisObject, "entity")) {
                                deatilObject = dynamicisObject.getJSONObject("entity");
                            }
                            if (ValidateUtils.hasJsonKey(deatilObject, "url")) {
                                shareUrl = deatilObject.getString("url");

                            }

                            if (ValidateUtils
                                    .hasJsonKey(deatilObject, "title")) {
                                shareTitle = deatilObject.getString("title");

                            }

                            if (ValidateUtils
                                    .hasJsonKey(deatilObject, "photoPath")) {
                                sharePhotoPath = deatilObject.getString("photoPath");

                            }
                        }
                        break;

                    case 178://动态分享获取失败
                    	
                        // Shows a result message only when the error carries a JSON body; a null
                        // obj is ignored.
                        JSONObject responseError = (JSONObject) msg.obj;
                        if (responseError != null) {
                            ResultCodeHandler.showResultMessage(
                                    responseError,
                                    TwitterDetailActivity.this);
                        }
                        break;


                }
            } catch (Exception ex) {
                // Dismissing here keeps the loading dialog from staying up when the success case
                // fails before reaching its own dismissal.
                ex.printStackTrace();
                LoadingDialog.dismissLoadingDialog(TwitterDetailActivity.this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call made from initShareApis during initData.
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after the comment screen has been opened. The contentImage tag keeps the
        // picture from being fetched again on these reloads.
        if (needRefresh) {
            loadDetail();
        }
    }

}
