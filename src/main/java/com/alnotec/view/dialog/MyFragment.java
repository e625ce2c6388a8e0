/*
 * Shows the signed-in user's profile page: head image, name, signature and address, a tip when
 * profile fields are empty, a list of function entries, and buttons that open other activities.
 * onCreateView inflates the layout, looks up the views, fills them from the shared
 * AppConfig.UserSession and binds the listeners. Each onResume starts a user-info fetch that is
 * handed messageHandler, rebuilds the list adapter and registers the friend-request receiver.
 * MessageHandler reloads the profile on message 98 and shows result messages or a new head image
 * for the other codes it handles. Head photos come from the camera or gallery, go through a crop
 * step, then go to ProfilePhotoUploader, which also reports to MessageHandler.
 */
package com.alnotec.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.adapter.MyFunctionAdapter;
import com.alnotec.profile.ProfilePhotoUploader;
import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.UserInfoRequester;
import com.alnotec.view.MainActivity;
import com.alnotec.view.chat.MyFriendActivity;
import com.alnotec.view.my.MyUserDynamicActivity;
import com.alnotec.view.my.PersonalInformationActivity;
import com.alnotec.view.my.function.DynamicSparringActivity;
import com.alnotec.view.my.function.MyActiviyActivity;
import com.alnotec.view.my.function.MyDatingActivity;
import com.alnotec.view.my.function.SettingActivity;
import com.alnotec.view.my.function.wealth.MyJJWalletActivity;
import com.alnotec.view.my.qrcode.MipcaActivityCapture;
import com.alnotec.widget.ListViewForScrollView;
import com.alnotec.widget.ObservableScrollView;
import com.alnotec.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    /**
     * The what value that MyFragmentHandler reacts to; MainActivity receives that handler in
     * onAttach.
     */
    static final int MSG_NO_FRIEND_REQUEST = 1;
    /**
     * Vertical scroll offset in pixels that onScrollChanged2 compares with the current y to show
     * or hide the pinned header.
     */
    private int scrollThreshold;
    /**
     * Image put into titleBgView each time the pinned header becomes visible.
     */
    private BitmapDrawable titleBgDrawable;

    /**
     * Package-private so FriendRequestReceiver and MyFragmentHandler can change its image
     * directly.
     */
    ImageButton addFriendButton;

    private View rootView;
    private RoundImageView headImage;
    private TextView nameText;
    private TextView addressText;
    private TextView signatureText;

    private ListViewForScrollView optionList;
    private ImageButton settingButton;
    private ImageButton settingInFakeButton;
    private ObservableScrollView scrollView;

    private RelativeLayout hangupLayout;
    private ImageView titleBgView;
    private TextView uncompleteTip;
    /**
     * Set only by refreshUserInfo; updateIncompleteTip reads it, so refreshUserInfo must have run
     * first, as it does in refreshHeader and in message 98.
     */
    private ProductDetail user;
    private RelativeLayout headLayout;
    private MainActivity mainActivity;

    /**
     * Callback target passed both to the user-info requester and to the photo uploader, so their
     * results share the codes handled below.
     */
    private MessageHandler messageHandler = new MessageHandler();

    @SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // Any failure while handling, such as a non-JSON obj or a JSON lookup error, is caught
            // and printed, so handleMessage does not throw.
            try {
                // obj is cast before the switch for every what, so a message whose obj is not a
                // JSONObject goes straight to the catch.
                JSONObject data = (JSONObject) message.obj;
                switch (message.what) {
                // Profile data changed: redisplay from the session, then recount the empty fields;
                // the order matters because refreshUserInfo sets user.
                case 98:
                    refreshUserInfo();
                    updateIncompleteTip();
                    break;
                // Only shows the server's result message; nothing on screen is refreshed.
                case 99:
                    if (data != null) {
                        ResultCodeHandler.showResultMessage(data, getActivity());
                    }
                    break;
                // Case 28 shows the result, then continues into 155 for the head image and into
                // 156, which does not show the result again for case 28.
                case 28:
                    if (data != null) {
                        ResultCodeHandler.showResultMessage(data, MyFragment.this.getActivity());
                    }
                    // fall through
                case 155:
                    // load the head image url returned in data.entity
                    JSONObject productOutput = null;
                    // If data has no "data" object, or that object has no "entity", headImgUrl
                    // stays null and is still passed to displayImage.
                    if (ValidateUtils.hasJsonKey(data,
                            "data")) {
                        productOutput = data
                                .getJSONObject("data");
                    }
                    String headImgUrl = null;
                    if (ValidateUtils.hasJsonKey(productOutput, "entity")) {
                        headImgUrl = productOutput
                                .getString("entity");
                    }
                    // Always uses the female default options here, whatever gender the session
                    // holds.
                    ImageLoader.getInstance()
                            .displayImage(headImgUrl,
                                    headImage,
                                    defaultFemaleHead);
                    // fall through
                case 156:
                    if (data != null && message.what != 28) {
                        ResultCodeHandler.showResultMessage(data, MyFragment.this.getActivity());
                    }
                    break;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Maps list positions 0 to 5 to one activity each; any other position does nothing, and a tap
     * is ignored when FastClickGuard.isFastClick() returns true.
     */
    class OptionItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            if (!FastClickGuard.isFastClick()) {
                switch (pos) {
                case 0:
                    // 我的动态
                    Intent intent = new Intent(getActivity(),
                            MyUserDynamicActivity.class);
                    startActivity(intent);
                    break;

                case 1:
                    // 我的约
                    intent = new Intent(getActivity(),
                            MyDatingActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    // 我的对练
                    intent = new Intent(getActivity(),
                            DynamicSparringActivity.class);
                    startActivity(intent);
                    break;

                case 3:
                    // 我的活动
                    intent = new Intent(getActivity(), MyActiviyActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    // 我的钱包
                    intent = new Intent(getActivity(), MyJJWalletActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    // 系统设置
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                }
            }

        }
    }

    /**
     * DisplayImageOptions for head image loads; the male set is used only when the session value
     * is exactly "男".
     */
    private DisplayImageOptions defaultMaleHead = DisplayOptions.buildDisplayOptions(R.drawable.defalt_my_head_men);
    private DisplayImageOptions defaultFemaleHead = DisplayOptions.buildDisplayOptions(R.drawable.defalt_my_head_woman);

    /**
     * requester fetches profile data and imageUploader handles cropped photos; both report back
     * through messageHandler.
     */
    private UserInfoRequester requester = new UserInfoRequester();
    private ProfilePhotoUploader imageUploader = new ProfilePhotoUploader();
    /**
     * Needs rootView already inflated, and must run before refreshHeader and bindListeners, which
     * use these fields.
     */
    private void findViews() {
        headImage = (RoundImageView) rootView.findViewById(R.id.iv_my_user_head);
        addFriendButton = (ImageButton) rootView.findViewById(R.id.ib_add_friend);
        nameText = (TextView) rootView.findViewById(R.id.tv_my_name);
        addressText = (TextView) rootView.findViewById(R.id.tv_my_address);
        optionList = (ListViewForScrollView) rootView.findViewById(R.id.lv_my_option);
        signatureText = (TextView) rootView.findViewById(R.id.tv_personality_signature);
        settingButton = (ImageButton) rootView.findViewById(R.id.ib_my_setting);
        settingInFakeButton = (ImageButton) rootView.findViewById(R.id.ib_my_setting_in_fake);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.my_ScrollView);
        hangupLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hangup);
        titleBgView = (ImageView) rootView.findViewById(R.id.iv_title_bg);
        uncompleteTip = (TextView) rootView.findViewById(R.id.tv_uncomplete_tip);
        headLayout = (RelativeLayout) rootView.findViewById(R.id.linear_my_head);
    }

    /**
     * Runs once per view creation from onCreateView, after findViews.
     */
    private void refreshHeader() {
    	Log.i("密码存了吗？", "password====>" + ValidateUtils.areAllNotEmpty(new String[] { AppConfig.UserSession.getStockCount() }));
        // A friend notice that arrived while this view did not exist is shown here, then the flag
        // is cleared so it is shown only once.
        if (AppConfig.friendNoticePending) {
            addFriendButton.setImageResource(R.drawable.friends_and_chat_read);
            AppConfig.friendNoticePending = false;
        }
        // Sets a gender placeholder first, then refreshUserInfo starts the real image load. A
        // non-empty value that is neither "女" nor "男" leaves the image as it was.
        if (ValidateUtils.areAllNotEmpty(new String[] { AppConfig.UserSession.getColorName() })) {
            if (AppConfig.UserSession.getColorName().equals("女")) {
                headImage.setImageResource(R.drawable.regist_girl);
            }
            else if (AppConfig.UserSession.getColorName().equals("男")) {
                headImage.setImageResource(R.drawable.regist_boy);
            }
        }
        else {
            headImage.setImageResource(R.drawable.initial_head);
        }
        refreshUserInfo();
        imageUploader.encodeQrCode(AppConfig.UserSession.getMemberId());
    }
    
    
    /**
     * Created with the fragment, and handed to MainActivity in onAttach.
     */
    public Handler mainHandler = new MyFragmentHandler(this);

    public BroadcastReceiver friendReceiver = new FriendRequestReceiver(this);

    /**
     * onResume runs on every resume, so this flag stops a second registration of the same
     * receiver; onDestroyView clears it.
     */
    private boolean friendReceiverRegistered;

    private void registerFriendReceiver() {
        if (friendReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with action "3567" reach friendReceiver.
        intentFilter.addAction("3567");
        // Registered on the host activity, so onDestroyView unregisters it on getActivity() as
        // well.
        getActivity().registerReceiver(friendReceiver, intentFilter);
        friendReceiverRegistered = true;
    }

    @SuppressLint("NewApi")
    private void refreshUserInfo() {
        // user holds the same object reference as AppConfig.UserSession at this moment.
        user = AppConfig.UserSession;

        // Exactly "男" gets the male defaults; an empty value or any other value gets the female
        // defaults.
        if (ValidateUtils.areAllNotEmpty(new String[] { user.getColorName() })) {
            if (user.getColorName().equals("男")) {
                ImageLoader.getInstance()
                        .displayImage(user.getProductImage(),
                                headImage,
                                defaultMaleHead);
            }
            else {
                ImageLoader.getInstance()
                        .displayImage(user.getProductImage(),
                                headImage,
                                defaultFemaleHead);
            }
        }
        else {
            ImageLoader.getInstance()
                    .displayImage(user.getProductImage(),
                            headImage,
                            defaultFemaleHead);
        }

        nameText.setText(user.getProductUrl());
        signatureText.setText(user.getSizeName());
        // Comma-separated values are shown joined by spaces: "A,B,C" becomes "A B C". split drops
        // trailing empties, so "A,B," becomes "A B"; with ",A" the first piece is empty, s is
        // still empty, and the result is "A". When the value is null, addressText keeps its old
        // text.
        if (user.getMaterialName() != null) {
            if (user.getMaterialName().contains(",")) {
                String[] str = user.getMaterialName().split(",");
                if (str != null) {
                    StringBuffer s = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        if (s.length() == 0) {
                            s.append(str[i]);
                        }
                        else {
                            s.append(" " + str[i]);
                        }
                    }
                    addressText.setText(s);
                }
            }
            else {
                addressText.setText(user.getMaterialName());
            }
        }
        Log.i("messageCount", user
                .getDeliveryDate() + "==========" + 0);
        // AppConfig.phoneBound becomes 1 when getProductDesc is non-empty, otherwise 0.
        if (ValidateUtils.areAllNotEmpty(new String[] { user.getProductDesc() })) {
            AppConfig.phoneBound = 1;
        }
        else {
            AppConfig.phoneBound = 0;
        }
    }

    /**
     * Both file names are built once, when the fragment is created; request 1 crops cameraFile and
     * request 4 crops cropFile.
     */
    private File cameraFile = new File(AppConfig.imageDir, MediaUtils.createBackgroundImageName());
    private File cropFile = new File(AppConfig.imageDir, MediaUtils.createHeadImageName());

    /** 绑定监听器 */
    private void bindListeners() {
        addFriendButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        settingInFakeButton.setOnClickListener(this);
        optionList.setOnItemClickListener(new OptionItemClickListener());
        scrollView.setScrollViewListener(this);
        headImage.setOnClickListener(this);
        uncompleteTip.setOnClickListener(this);
        headLayout.setOnClickListener(this);
    }

    /**
     * Counts how many of eight session fields are empty; the tip is shown for any count above
     * zero. For example, if only getSellerPhone and getSizeName are empty, the count is 2 and the
     * tip is VISIBLE.
     */
    public void updateIncompleteTip() {
        int uncompleteItemsNum = 0;
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getMaterialName() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "所在地");
        }
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getSellerPhone() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "生日");
        }
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getColorName() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "性别");
        }
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getExpressCompany() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "爱好");
        }
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getExpressNo() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "简介");
        }
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getProductUrl() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "昵称");
        }
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getSizeName() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "签名");
        }
        if (!ValidateUtils.areAllNotEmpty(new String[] { user.getProductDesc() })) {
            uncompleteItemsNum++;
            Log.i("lggggggggg", "手机号");
        }

        if (uncompleteItemsNum > 0) {
            uncompleteTip.setVisibility(View.VISIBLE);
        }
        else {
            uncompleteTip.setVisibility(View.GONE);
        }
        Log.i("lggggggggg", uncompleteItemsNum + "");
    }

    /**
     * Shows the pinned header only while it is hidden and y passes the threshold, and hides it
     * only while it is shown and y falls below. With a threshold of 200, y 250 shows it, y 200
     * leaves it as it is, and y 150 hides it.
     */
    @Override
    public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i("scrollDownPx", "scrollDownPx=" + scrollThreshold);
        if (hangupLayout.getVisibility() == View.GONE) {
            if (y > scrollThreshold) {
                titleBgView.setImageDrawable(titleBgDrawable);
                hangupLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (y < scrollThreshold) {
                hangupLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // There are two parallel flows. Requests 1 (camera) and 2 (gallery) crop at 150 with
        // request 3 and upload with kind 0. Requests 4 and 5 crop with request 6 and upload with
        // kind 1. resultCode is checked only for request 1.
        switch (requestCode) {

            case 1:
                //拍照
                if (resultCode != Activity.RESULT_OK) {
                    // A cancelled capture returns without cropping.
                    break;
                }
                // Crops the image at cameraFile; the Intent returned by the camera is not used.
                uri = Uri.fromFile(cameraFile);
                startActivityForResult(MediaUtils.createCropIntent(uri, 150),
                        3);
                break;
            case 3:
                // A null Intent means the crop returned nothing, so nothing is uploaded.
                if (data != null) {
                    imageUploader.onPhotoResult(getActivity(), messageHandler,
                            data, 0);
                }
                break;
            case 2:
                //选择照片
                if (data != null) {
                    uri = data.getData();
                    startActivityForResult(
                            MediaUtils.createCropIntent(uri, 150),
                            3);
                }
                break;

            case 4:
                //拍照
                uri = Uri.fromFile(cropFile);
                startActivityForResult(MediaUtils.createCropIntent(uri, 150),
                        6);
                break;

            case 6:
                if (data != null) {
                    imageUploader.onPhotoResult(getActivity(), messageHandler,
                            data, 1);
                }
                break;

            case 5:
                // 选择图片
                if (data != null) {
                    uri = data.getData();
                    startActivityForResult(
                            MediaUtils.createCropIntent(uri, 150),
                            6);
                }
                break;
        }
        // Called after every request code, so the base Fragment still gets each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws when the fragment is attached;
        // mainHandler is then registered with it.
        mainActivity = (MainActivity) activity;
        mainActivity.setHandler(mainHandler);
    }

    @Override
    public void onClick(View v) {
        if (!FastClickGuard.isFastClick()) {
            Intent intent;
            switch (v.getId()) {
            case R.id.linear_my_head:
                intent = new Intent(getActivity(), PersonalInformationActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ib_add_friend:
                // Resets the button to its unread image before opening the friend list.
                addFriendButton.setImageResource(R.drawable.friends_and_chat);
                startActivity(new Intent(getActivity(), MyFriendActivity.class));
                break;
            case R.id.ib_my_setting:
                //扫二维码
                intent = new Intent(getActivity(), MipcaActivityCapture.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ib_my_setting_in_fake:
                // linear_my_head, ib_my_setting_in_fake and tv_uncomplete_tip all open
                // PersonalInformationActivity.
                intent = new Intent(getActivity(), PersonalInformationActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_uncomplete_tip:
                startActivity(new Intent(getActivity(),
                        PersonalInformationActivity.class));
                break;


            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_my, container, false);
        findViews();
        // Fills the views before the listeners are bound; findViews must already have run.
        refreshHeader();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with registerFriendReceiver; clearing the flag lets the next onResume register
        // again after the view is recreated.
        getActivity().unregisterReceiver(friendReceiver);
        friendReceiverRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new fetch on every resume; results arrive through messageHandler.
        requester.startUserInfoFetch(getActivity(), messageHandler);

        MyFunctionAdapter adapter = new MyFunctionAdapter(getActivity());
        // A new adapter is set on each resume.
        optionList.setAdapter(adapter);

        // After the first resume, later calls return at once because of friendReceiverRegistered.
        registerFriendReceiver();
    }
}
