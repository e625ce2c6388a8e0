package com.alnotec.util;

import android.os.Environment;

import java.util.ArrayList;

import com.alnotec.model.Article;
import com.alnotec.model.ProductDetail;

/**
 * Settings and state shared by the screens. All members are static.
 */
public class AppConfig {

	/** The logged-in member; UserInfoLoader replaces it after login, the logout listeners clear it. */
	public static ProductDetail UserSession = new ProductDetail();

	/** Device IMEI sent as reqHeader.imei; MainActivity fills it from the TelephonyManager. */
	public static String serverUrl;

	/** JSON "channel" of login and register. */
	public static final String CHANNEL = "01";
	public static final String apiVersion = "1.0";
	/** Page size of the people lists. */
	public static final String pageSize = "10";

	// App ids of the share and sign-in SDKs. The pay screens replace the WeChat id with the one the server answers.
	public static String wechatAppId = "wx_app_id";
	public static final String qqAppId = "qq_app_id";
	public static final String weiboAppKey = "weibo_app_key";

	// Directories on the external storage.
	public static final String storageDir = Environment.getExternalStorageDirectory().getPath() + "/jianjian";
	public static final String imageDir = storageDir + "/image";
	public static final String IMAGE_SAVE_DIR = storageDir + "/save";
	public static final String voiceDir = storageDir + "/voice";
	public static final String crashLogDirPath = storageDir + "/log";
	public static final String CACHE_DIR = storageDir + "/cache";

	// Current city, area and position.
	public static String city = "";
	public static String cityName;
	public static String cityCode;
	public static String cityImageUrl;
	public static String areaId;
	public static ArrayList<Article> areaList = new ArrayList<Article>();
	public static Double latitude = 0.0;
	public static Double longitude = 0.0;

	// Broadcast actions.
	public static final String refreshAction = "com.alnotec.action.REFRESH";
	public static final String messageAction = "com.alnotec.action.MESSAGE";
	public static final String LOCATION_ACTION = "com.alnotec.action.LOCATION";
	public static final String mapReceiverAction = "com.alnotec.action.MAP_LOCATION";

	/** Selected pay type: 0 Alipay, 1 WeChat, 2 balance, 13 none. */
	public static int payType = 13;
	/** 0 after logout. */
	public static int loginFlag = 1;
	public static int phoneBound;
	public static int passwordState;
	public static int hasDesc;
	public static int pageIndex;
	public static int unreadMsgCount;
	public static int notificationCount;

	// Flags between the push receiver and the screens.
	public static boolean pendingRefresh;
	public static String pendingMessageType = "00";
	public static boolean hasUnreadMessage;
	public static boolean friendNoticePending;
	public static String refreshFriendCircleFlag = "00";
	public static String networkState = "00";
	public static String successCode = "00";

	/** Kind of the pending WeChat request: "01" share, "02" sign-in. */
	public static String wxRequestType;
	/** WeChat share scene: "01" session, "02" timeline. */
	public static String shareType;
	/** Open id that the WeChat sign-in answers. */
	public static String pendingThirdPartyId;

	// Intent extras of the friend-circle detail.
	public static final String COMMON_TROPHY_NAME = "VIP";
	public static final String COMMON_PART_ID = "0";

	// Booking grid.
	public static ArrayList<Integer> timeLabelPositions = new ArrayList<Integer>();
	public static ArrayList<String> timeSlots = new ArrayList<String>();
	public static ArrayList<String> timeRanges = new ArrayList<String>();
	public static ArrayList<Integer> availableSlots = new ArrayList<Integer>();
}
