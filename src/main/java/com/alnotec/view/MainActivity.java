/*
 * Hosts the four-tab main screen of the app. onCreate runs layout, view lookup, listeners and then
 * initData in that order. initData starts the IM token fetch, adds the tab fragments, registers
 * two broadcast receivers, starts LocationService and launches background tasks for the user id
 * and the version check. Tab selection goes through the RadioGroup into onCheckedChanged, which
 * swaps tab backgrounds and switches the FragmentTabHost. Asynchronous replies come back as
 * numbered messages to MessageHandler. A publish menu, a camera/gallery result chain ending in
 * SendDynamicActivity, first-run guide dialogs and a double-press back exit complete the screen.
 */
package com.alnotec.view;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alnotec.R;
import com.alnotec.chat.ImConnector;
import com.alnotec.f.sync.AppUpdater;
import com.alnotec.f.sync.ExceptionLogUploader;
import com.alnotec.f.sync.ImTokenRequester;
import com.alnotec.f.sync.MemberNewsLoader;
import com.alnotec.util.AppConfig;
import com.alnotec.util.AutoLogin;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;
import com.alnotec.util.WebViewLauncher;
import com.alnotec.view.dialog.ExerciseFragment;
import com.alnotec.view.dialog.FriendCircleFragment;
import com.alnotec.view.dialog.MyFragment;
import com.alnotec.view.dialog.VenueCourseFragment;
import com.alnotec.view.socialbusiness.SendDynamicActivity;
import com.alnotec.widget.PhotoPopup;
import com.alnotec.service.LocationService;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onCreate once the views exist, so other classes can reach the running activity.
     */
    public static MainActivity instance = null;

    private static UserPrefs userPrefs = new UserPrefs();

    private FragmentTabHost tabHost;

    RadioGroup tabGroup;
    private RadioButton indexTab;
    RadioButton myTab;

    private RadioButton fitnessTab;

    private RadioButton twitterTab;

    //发送消息按钮
    ImageButton sendButton;
    private Context context = this;
    /**
     * The order of this array defines tab indexes 0 to 3. These match tab_rb_1 to tab_rb_4 and the
     * setCurrentTab calls in onCheckedChanged.
     */
    private final Class[] tabClasses = new Class[]{FriendCircleFragment.class, ExerciseFragment.class,
            VenueCourseFragment.class, MyFragment.class};
    RelativeLayout releaseLayout;
    int pendingTab;
    Boolean initialized = false;
    /**
     * Its token reply arrives at messageHandler as what 165 on success or 166 on failure.
     */
    public ImTokenRequester dynamicManager = new ImTokenRequester();
    private ImConnector entityHelper = new ImConnector();
    Handler handler;
    private MessageHandler messageHandler = new MessageHandler();
    int currentTabIndex = 0;
    int lastTab;

    /**
     * Counts token retries after a 166 failure. Retries continue while the count is at most 5, so
     * from 0 there are six retries at most.
     */
    private int redirectCount = 0;
    PhotoPopup publishPopup;

    public NotificationManager notificationManager;
    /**
     * Fixed camera output path whose name is generated once, when the activity is constructed.
     * Request 1 in onActivityResult looks for the picture here.
     */
    File photoFile = new File(AppConfig.imageDir, MediaUtils.createHeadImageName());

    private String versionName;
    /**
     * Set when a refresh arrives while another tab is showing, and consumed the next time tab 0 is
     * selected.
     */
    private Boolean needsRefresh = false;
    private Fragment currentFragment = null;
    private MemberNewsLoader shareLoader = new MemberNewsLoader();

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected void initLayout() {
        setContentView(R.layout.activity_main);
    }

    protected void initViews() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.frame_main);
        tabGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
        indexTab = (RadioButton) findViewById(R.id.tab_rb_1);
        twitterTab = (RadioButton) findViewById(R.id.tab_rb_2);
        sendButton = (ImageButton) findViewById(R.id.iv_tab_index_send);
        fitnessTab = (RadioButton) findViewById(R.id.tab_rb_3);
        myTab = (RadioButton) findViewById(R.id.tab_rb_4);
        releaseLayout = (RelativeLayout) findViewById(R.id.pop_release_layout);

        // A global layout listener fires after layout passes, when sendButton has its measured
        // size.
        sendButton.getViewTreeObserver()
                .addOnGlobalLayoutListener(new LayoutMeasureListener(this));
    }

    protected void bindListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        sendButton.setOnClickListener(this);
    }

    private void bindClickListeners() {
        ImageView publishDynamicView = (ImageView) findViewById(R.id.ll_publish_dyamic);
        ImageView createActivityView = (ImageView) findViewById(R.id.ll_create_activity);
        publishDynamicView.setOnClickListener(publishMenuClickListener);
        createActivityView.setOnClickListener(publishMenuClickListener);
        releaseLayout.setOnTouchListener(new TouchDismissListener(this));
    }

    protected void initData() {
        getApplicationContext().getDatabasePath("jianjian.db").getAbsolutePath();
        // The token fetch starts first, so its reply can arrive while the rest of initData runs.
        dynamicManager.startTokenFetch(this, messageHandler);

        //获取系统通知栏服务
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        tabHost.setCurrentTab(0);
        checkLoginState();

        int tabCount = tabClasses.length;

        for (int i = 0; i < tabCount; i++) {
            // Tab tags and indicators are the index strings "0" to "3". The visible tab buttons
            // are the RadioGroup.
            TabHost.TabSpec fitnessTabSpec = tabHost.newTabSpec(i + "").setIndicator(i + "");
            tabHost.addTab(fitnessTabSpec, tabClasses[i], null);
        }

        // Receivers registered here are unregistered in onDestroy, and the two calls must stay
        // paired.
        registerReceivers();

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            AppConfig.serverUrl = tm.getDeviceId();
        } catch (SecurityException e) {
            // A refused device id leaves serverUrl as it was, and the main screen still opens.
            e.printStackTrace();
        }
        startService(new Intent(this, LocationService.class));
        new TokenLoadTask().execute();

        // 获取当前版本号
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The update check runs only when the package version name could be read.
        if (ValidateUtils.areAllNotEmpty(versionName)) {
            new VersionCheckTask().execute();
        }

        bindClickListeners();
    }

    /**
     * A stored flag of "1" triggers an upload of the exception log. Any other value, or no value,
     * is overwritten with "0". This method does not reset the flag after an upload.
     */
    private void checkLoginState() {
        String exceptionFlag = userPrefs.loadException(this);

        if (ValidateUtils.areAllNotEmpty(exceptionFlag)) {
            if (exceptionFlag.equals("1")) {
                new ExceptionLogUploader().uploadExceptionLog(MainActivity.this);
            } else {
                userPrefs.saveException(this, "0");
            }
        } else {
            userPrefs.saveException(this, "0");
        }
    }

    /**
     * pushReceiver listens for refreshAction and messageReceiver listens for messageAction.
     */
    private void registerReceivers() {
        IntentFilter pushIntertFilter = new IntentFilter();
        pushIntertFilter.addAction(AppConfig.refreshAction);
        registerReceiver(pushReceiver, pushIntertFilter);

        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction(AppConfig.messageAction);
        registerReceiver(messageReceiver, messageFilter);
    }

    public BroadcastReceiver pushReceiver = new MainMessageReceiver(this);

    public BroadcastReceiver messageReceiver = new MainRefreshReceiver(this);

    /**
     * When tab 0 is showing, the first managed fragment gets an update notice that depends on
     * FriendCircleFragment.friendsTabSelected. On any other tab, the index tab gets its "read"
     * background and needsRefresh is set for the next switch to tab 0.
     */
    protected void refreshTabIcons() {
        List<Fragment> fragments = MainActivity.this.getSupportFragmentManager().getFragments();
        int tabIndex = tabHost.getCurrentTab();
        // The tab 0 branch casts fragment 0 to FriendCircleFragment, so the first managed fragment
        // must be of that type.
        currentFragment = fragments.get(0);
        Log.i("tab", tabIndex + "");

        if (tabIndex == 0) {
            if (currentFragment != null) {
                Log.i("tabFragment", currentFragment.toString());
                FriendCircleFragment tabFragment = (FriendCircleFragment) currentFragment;
                if (FriendCircleFragment.friendsTabSelected) {
                    tabFragment.showUpdateNotice(false);
                } else {
                    tabFragment.showUpdateNotice(true);
                }
            }
        } else {
            indexTab.setBackgroundResource(R.drawable.tab_index_select_read);
            needsRefresh = true;
        }

        // The "my" tab gets its marked background unless it is the tab currently showing.
        if (tabIndex != 3) {
            myTab.setBackgroundResource(R.drawable.tab_my_select_read);
        }
    }

    /**
     * Receives what 1001 from TokenLoadTask, carrying either the saved user id or "0".
     */
    final Handler mainHandler = new MainHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 1, once the camera answers RESULT_OK, expects a picture already written to
            // photoFile and forwards its file URI to the publish screen as request 4.
            case 1:
                if (resultCode == RESULT_OK && photoFile.exists()) {
                    Intent intent = null;
                    intent = new Intent(MainActivity.this,
                            SendDynamicActivity.class);
                    intent.putExtra("imgUrl", Uri.fromFile(photoFile).toString());
                    startActivityForResult(intent, 4);
                }
                break;
            // A picked image's URI is turned into a file path before SendDynamicActivity is opened
            // as request 4. If the conversion throws, the error is only logged and no publish
            // screen opens.
            case 2:
                if (data != null) {
                    Intent intent = null;
                    intent = new Intent(MainActivity.this,
                            SendDynamicActivity.class);
                    Uri uri = data.getData();

                    try {
                        intent.putExtra("imgUrl", ScreenUtil.getPathFromUri(this, Uri.parse(uri.toString())));
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                if (data != null) {
                    String shortPhotoPath = data.getStringExtra("shortPhotoPath");
                    String photoPath = data.getStringExtra("photoPath");
                }
                break;
        }
        // The superclass call runs after every branch, so results for requests not listed here
        // still reach fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_rb_1:
                // 朋友圈
                currentTabIndex = 0;
                indexTab.setBackgroundResource(R.drawable.tab_index_no_select);
                twitterTab.setBackgroundResource(R.drawable.tab_twitter_select);
                fitnessTab.setBackgroundResource(R.drawable.tab_fitness_select);
                myTab.setBackgroundResource(R.drawable.tab_my_select);
                tabHost.setCurrentTab(0);

                // Handles a refresh that refreshTabIcons deferred while another tab was showing,
                // then clears the flag so it runs only once.
                if (needsRefresh) {
                    needsRefresh = false;
                    FriendCircleFragment tabFragment = (FriendCircleFragment) currentFragment;
                    if (currentFragment != null) {
                        if (FriendCircleFragment.friendsTabSelected) {
                            tabFragment.showUpdateNotice(false);
                        } else {
                            tabFragment.showUpdateNotice(true);
                        }
                    }
                }
                shareLoader.fetchMemberNews(this, messageHandler);

                break;
            case R.id.tab_rb_2:
                currentTabIndex = 1;
                indexTab.setBackgroundResource(R.drawable.tab_index_select);
                twitterTab.setBackgroundResource(R.drawable.tab_twitter_no_select);
                fitnessTab.setBackgroundResource(R.drawable.tab_fitness_select);
                myTab.setBackgroundResource(R.drawable.tab_my_select);
                tabHost.setCurrentTab(1);

                shareLoader.fetchMemberNews(this, messageHandler);

                break;
            case R.id.tab_rb_3:
                currentTabIndex = 2;
                indexTab.setBackgroundResource(R.drawable.tab_index_select);
                twitterTab.setBackgroundResource(R.drawable.tab_twitter_select);
                fitnessTab.setBackgroundResource(R.drawable.tab_fitness_no_select);
                myTab.setBackgroundResource(R.drawable.tab_my_select);
                tabHost.setCurrentTab(2);

                shareLoader.fetchMemberNews(this, messageHandler);

                break;
            case R.id.tab_rb_4:
                currentTabIndex = 3;
                // The "my" tab opens only with a session token. Without one, a saved password
                // triggers AutoLogin, and otherwise the guide screen opens and stored user info is
                // cleared. In both of those paths tabHost stays on the previous tab.
                if (AppConfig.UserSession.getToken() == null) {
                    HashMap<String, Object> userInfo = userPrefs.loadUserInfo(this);
                    Log.i("我的", "登陆");
                    String txPassword = (String) userInfo.get("password");

                    if (ValidateUtils.areAllNotEmpty(txPassword)) {
                        AutoLogin.autoLogin(this);
                    } else {
                        startActivity(new Intent(this, IndexGuideActivity.class));
                        new UserPrefs().clearUserInfo(this);
                    }

                } else {

                    indexTab.setBackgroundResource(R.drawable.tab_index_select);
                    twitterTab.setBackgroundResource(R.drawable.tab_twitter_select);
                    fitnessTab.setBackgroundResource(R.drawable.tab_fitness_select);
                    myTab.setBackgroundResource(R.drawable.tab_my_no_select);
                    tabHost.setCurrentTab(3);
                    Log.i("我的", "进入");
                    showFirstRunDialog4();

                    shareLoader.fetchMemberNews(this, messageHandler);

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tab_index_send:
                // The publish menu is toggled first, then the one-time guide for it is shown.
                toggleReleaseLayout();
                showFirstRunDialog2();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so it precedes
        // super.onCreate and initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initLayout();
        // initViews must run before bindListeners and initData, because both use the views it
        // looks up.
        initViews();

        MainActivity.instance = this;

        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消广播接收器
        MainActivity.this.unregisterReceiver(pushReceiver);
        MainActivity.this.unregisterReceiver(messageReceiver);
    }

    private long currentBackPress;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Long systemTime = System.currentTimeMillis();
            // currentBackPress starts at 0, so the first press always shows the toast. For
            // example, after a press at t=10000, a press at 11500 exits, while one at 12500 shows
            // the toast again and resets the timer. On exit, finish is followed by System.exit(0),
            // which ends the process.
            if (systemTime - currentBackPress > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                currentBackPress = systemTime;
                return true;
            } else {
                // 直接退出
                finish();
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(context);

        // A pending message type of "01" refreshes the tab icons when the screen is paused and is
        // then reset to "00".
        if (AppConfig.pendingMessageType.equals("01")) {
            refreshTabIcons();

            AppConfig.pendingMessageType = "00";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(context);

        // pendingRefresh is not cleared here, so every resume refreshes the icons while it stays
        // set.
        if (AppConfig.pendingRefresh) {
            refreshTabIcons();
        }

    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every case runs inside one try, so a missing JSON field or a null payload ends that
            // message's handling with a logged stack trace.
            try {
                JSONObject response = (JSONObject) msg.obj;
                JSONObject data = null;

                switch (msg.what) {
                    case 166:
                        if (response != null) {
                            ResultCodeHandler.showResultMessage(response, MainActivity.this);
                        } else {
                            Toast.makeText(MainActivity.this, "获取Token失败!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (redirectCount <= 5) {
                            dynamicManager.startTokenFetch(MainActivity.this, messageHandler);
                            redirectCount++;
                        }
                        break;
                    case 165:
                        if (ValidateUtils.hasJsonKey(response, "data")) {
                            data = response.getJSONObject("data");
                        }

                        if (ValidateUtils.hasJsonKey(data, "entity")) {
                            Log.d("LoginActivity", "--执行连接");
                        }
                        entityHelper.connect(MainActivity.this, data.getString("entity"));
                        break;
                    // A web view opens only when the reply's data contains a non-empty path. The
                    // title may stay null.
                    case 196:
                        JSONObject node = null;

                        if (ValidateUtils.hasJsonKey(response, "data")) {
                            node = response.getJSONObject("data");
                        }

                        String url = null;
                        if (ValidateUtils.hasJsonKey(node, "path")) {
                            url = node.getString("path");
                        }
                        String title = null;
                        if (ValidateUtils.hasJsonKey(node, "title")) {
                            title = node.getString("title");
                        }

                        if (ValidateUtils.areAllNotEmpty(url)) {
                            WebViewLauncher.openWebView(MainActivity.this, title, url);
                        }
                        break;

                    case 197:
                        if (response != null) {
                            ResultCodeHandler.showResultMessage(response, MainActivity.this);
                        } else {
                            Toast.makeText(MainActivity.this, "获取tip失败!",
                                    Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is committed before the dialog is shown, so this guide appears at most once even if
     * the app is closed while it is open.
     */
    private void showFirstRunDialog4() {
        SharedPreferences settings = getSharedPreferences("exercise", MODE_PRIVATE);
        Boolean isFirstRun = settings.getBoolean("FIRSTFirst4", true);
        if (isFirstRun) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("FIRSTFirst4", false).commit();
            final Dialog dialog = new Dialog(this,
                    R.style.Dialog_Fullscreen);
            dialog.setContentView(R.layout.guide_dialog_first4);
            RelativeLayout line1 = (RelativeLayout) dialog
                    .findViewById(R.id.rl_dialog_first1);
            line1.setOnClickListener(new DialogDismissClickListener(this, dialog));
            dialog.show();
        }

    }

    /**
     * Same one-time pattern as showFirstRunDialog4, using the FIRSTFirst2 key in the same
     * "exercise" preferences.
     */
    private void showFirstRunDialog2() {
        SharedPreferences settings = getSharedPreferences("exercise", MODE_PRIVATE);
        Boolean isFirstRun = settings.getBoolean("FIRSTFirst2", true);
        if (isFirstRun) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("FIRSTFirst2", false).commit();
            final Dialog dialog = new Dialog(this,
                    R.style.Dialog_Fullscreen);
            dialog.setContentView(R.layout.guide_dialog_first2);
            RelativeLayout line1 = (RelativeLayout) dialog
                    .findViewById(R.id.rl_dialog_first1);
            line1.setOnClickListener(new DialogCloseClickListener(this, dialog));
            dialog.show();
        }
    }

    private View.OnClickListener publishMenuClickListener = new PublishMenuClickListener(this);

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Only GONE and VISIBLE are toggled. An INVISIBLE layout is left as it is.
     */
    private void toggleReleaseLayout() {
        if (View.GONE == releaseLayout.getVisibility()) {
            releaseLayout.setVisibility(View.VISIBLE);
        } else if (releaseLayout.getVisibility() == View.VISIBLE) {
            releaseLayout.setVisibility(View.GONE);
        }
    }

    final void showPublishPopup() {
        // The inflated view serves only as the anchor token for showAtLocation. The popup itself
        // gets tabClickListener for its buttons.
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_photo, null, false);
        publishPopup = new PhotoPopup(this, tabClickListener, "发布动态");

        publishPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    class VersionCheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The update check runs on an AsyncTask worker thread and gets the version name read
            // in initData.
            new AppUpdater().checkVersionInBackground(MainActivity.this, versionName, notificationManager);
            return null;
        }
    }

    class TokenLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The saved user id, or "0" when it is empty, is handed to mainHandler. Exceptions are
            // only logged, and no message is sent in that case.
            try {
                HashMap<String, Object> userInfo = userPrefs.loadUserInfo(MainActivity.this);
                String userId = (String) userInfo.get("id");

                if (ValidateUtils.areAllNotEmpty(userId)) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(1001, userId));
                } else {
                    mainHandler.sendMessage(mainHandler.obtainMessage(1001, "0"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
