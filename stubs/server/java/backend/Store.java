// Stand-in for the app's backend: the in-memory state of the backend stand-in (members, tokens, SMS
// codes, uploaded files, posts, follows) and the operator data read from stubs/server/seed.json.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	public static class Member {
		public String id;
		public String telephone;
		public String password;
		/** third-party login key: type + ":" + openId */
		public String busiId;
		public String nickName = "";
		/** "01" male, "02" female, "" unknown */
		public String gender = "";
		/** yyyy-MM-dd or "" */
		public String birthday = "";
		public String headerPath = "";
		public String backgroundPhoto = "";
		/** the real photo for identity checks (MEMBER0016), "" none; the operator sets realPhotoStatus "03" passed or "04" refused */
		public String realPhoto = "";
		public String realPhotoStatus = "01";
		public String signature = "";
		public String location = "";
		public String locationAreaId = "";
		public String resume = "";
		/** "01" member, "02" coach */
		public String patternType = "01";
		public String inviteCode = "";
		public String levelId = "";
		/** a coach takes bookings (TREASURE0001 pattern "02") */
		public boolean sparring = true;
		public String channel = "";
		/** the wallet's balance in cents */
		public long money;
		public List<String> hobbyIds = new ArrayList<String>();
		// coach data (seed)
		public String price = "";
		public String courseTypes = "";
		public String stars = "0";
		public String evaluates = "0";
		public String areaNames = "";
		public String hours = "0";
	}

	public static class Comment {
		public String id;
		public String fromMemberId;
		public String toMemberId;
		public String content;
		public long time;
	}

	/** A social notification for memberId (message_queryFriendMsg): busiType comment | thumb | addfriend. */
	public static class Note {
		public String id;
		public String busiType;
		public String memberId;
		public String fromId;
		public String twitterId = "";
		public String detail = "";
		public String toNickName = "";
		public long time;
		public boolean read;
	}

	public static class Post {
		public String id;
		public String memberId;
		public String cityCode;
		public String content = "";
		public String photoPath = "";
		public String shortPhotoPath = "";
		public long time;
		public List<String> thumbs = new ArrayList<String>();
		public List<Comment> comments = new ArrayList<Comment>();
	}

	/** A coach appointment (COACH0007 makes it for the member who hires; the pay actions pay it). */
	public static class Reserve {
		public String id;
		public String orderNo;
		public String memberId;
		public String coachId;
		public String telephone = "";
		public double cost;
		public int num;
		public double totalCost;
		public double tip;
		/** "01" waiting for payment, "02" paid */
		public String status = "01";
		public long time = System.currentTimeMillis();
	}

	/** A payment order (COACHORDER0001 for a Reserve, TREASURE0002 for a recharge). */
	public static class PayOrder {
		public String id;
		public String payNo;
		public String memberId;
		/** null for a recharge */
		public String reserveId;
		public String payType = "";
		/** in cents */
		public long payMoney;
		public long walletMoney;
		public long totalMoney;
		public String couponId;
		/** "01" open, "02" paid, "03" cancelled */
		public String status = "01";
	}

	/** A member's coupon: "01" usable, "02" used, "03" expired. */
	public static class Coupon {
		public String id;
		public String memberId;
		public int money;
		public String type = "";
		public String rules = "";
		public String status = "01";
		/** yyyy-MM-dd */
		public String expires = "";
	}

	final String base;
	final JSONObject seed;
	final Map<String, Member> members = new LinkedHashMap<String, Member>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<Post> posts = new ArrayList<Post>();
	/** "follower>followed" */
	final Set<String> follows = new HashSet<String>();
	final Set<String> deletedPosts = new HashSet<String>();
	final List<Note> notes = new ArrayList<Note>();
	int nextSocialId = 1;
	final List<JSONObject> downloadReports = new ArrayList<JSONObject>();
	/** operator news (seed "news") closed by a member: memberId + "/" + news id (MEMBER0051) */
	final Set<String> newsClosed = new HashSet<String>();
	/** crash logs uploaded by the app (APP0001): {appType, exceptionContent} */
	public final List<JSONObject> exceptionLogs = new ArrayList<JSONObject>();
	/** app shares reported by members (MEMBER0022): {memberId, shareWay} (ProfileActions) */
	public final List<JSONObject> shares = new ArrayList<JSONObject>();
	/** memberId -> the activity filter saved by ActivityScreeningActivity (ActivityActions) */
	final Map<String, JSONObject> activitySearches = new HashMap<String, JSONObject>();
	/** venue and course bookings (bookings; "reserves" are the coach appointments below), reviews of venues and courses, reports of wrong venue data (VenueActions) */
	final List<JSONObject> bookings = new ArrayList<JSONObject>();
	/** appointment offers that coaches published (COACH0005..0007 of the unused screens) */
	public final List<JSONObject> offers = new ArrayList<JSONObject>();
	/** a coach's open hours in the weekly timetable (ScheduleActivity): "yyyy-MM-dd@H" */
	public final Map<String, Set<String>> openHours = new HashMap<String, Set<String>>();
	final List<JSONObject> remarks = new ArrayList<JSONObject>();
	final List<JSONObject> gymErrors = new ArrayList<JSONObject>();
	public final List<String> feedbacks = new ArrayList<String>();
	/** IM messages sent through the RongCloud stand-in (ChatActions), oldest first */
	final List<JSONObject> imMessages = new ArrayList<JSONObject>();
	/** IM conversations: owner id -> (partner id -> unread count) */
	final Map<String, Map<String, Integer>> imConversations = new HashMap<String, Map<String, Integer>>();
	/** message categories cleared by a member: memberId + "/" + type ("01".."05") + "/" + message id */
	final Set<String> msgCleared = new HashSet<String>();
	/** nearby people: memberId -> {lat, lon} as last uploaded */
	final Map<String, double[]> geo = new LinkedHashMap<String, double[]>();
	public final Map<String, Reserve> reserves = new LinkedHashMap<String, Reserve>();
	/** a coach's settlements by the operator (PayActions): {id, coachId, closeTime, amount, reserveIds}; a paid Reserve in none is unsettled */
	public final List<JSONObject> treasures = new ArrayList<JSONObject>();
	/** contact exchange requests "applyer>exchanger" (both ways: exchanged), and reports on members {memberId, reportId, reportContent} (CoachActions) */
	public final List<String> exchanges = new ArrayList<String>();
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	public final Map<String, PayOrder> payOrders = new LinkedHashMap<String, PayOrder>();
	public final Map<String, Coupon> coupons = new LinkedHashMap<String, Coupon>();
	/** wallet records {memberId, operateTime, amount, businessType, source}, oldest first */
	public final List<JSONObject> walletRecords = new ArrayList<JSONObject>();
	/** withdrawal accounts by memberId {accountUserName, accountId, bankName, bankArea} */
	public final Map<String, JSONObject> collections = new HashMap<String, JSONObject>();
	/** withdrawal passwords by memberId */
	public final Map<String, String> payPasswords = new HashMap<String, String>();
	/** fitness cards {memberId, cardType, userStartTime, userEndTime, onlyDays, cardStatus, handleTime}; health-coin records {memberId, createTime, integralSource, integralTo, quantity} */
	final List<JSONObject> fitnessCards = new ArrayList<JSONObject>();
	final List<JSONObject> integralRecords = new ArrayList<JSONObject>();

	private final SecureRandom random = new SecureRandom();
	private int nextId = 10001;

	Store(JSONObject seed, String base) throws JSONException {
		this.seed = seed;
		this.base = base;
		JSONArray coaches = seed.getJSONArray("coaches");
		for (int i = 0; i < coaches.length(); i++) {
			JSONObject c = coaches.getJSONObject(i);
			Member m = newMember();
			m.patternType = "02";
			m.nickName = c.getString("nickName");
			m.gender = c.getString("gender");
			m.birthday = c.getString("birthday");
			m.signature = c.optString("signature");
			m.price = c.optString("price");
			m.courseTypes = c.optString("courseTypes");
			m.stars = c.optString("stars", "0");
			m.evaluates = c.optString("evaluates", "0");
			m.hours = c.optString("hours", "0");
			m.headerPath = url(c.optString("headerPath"));
			m.locationAreaId = c.optString("areaId");
			JSONObject area = area(m.locationAreaId);
			if (area != null) {
				m.areaNames = area.getString("name");
				m.location = area.getString("cityName") + "," + area.getString("name");
			}
			JSONArray h = c.getJSONArray("hobbies");
			for (int j = 0; j < h.length(); j++) {
				m.hobbyIds.add(h.getString(j));
			}
		}
	}

	// ---- members, tokens, codes, files

	Member newMember() {
		Member m = new Member();
		m.id = String.valueOf(nextId++);
		// a coach who has chosen no level (member_saveMemberLevel) has the first
		JSONObject level = seed.optJSONArray("memberLevels").optJSONObject(0);
		m.levelId = level.optString("levelId");
		m.price = level.optString("price");
		members.put(m.id, m);
		return m;
	}

	String issueToken(Member m) {
		String token = hex(16);
		tokens.put(token, m.id);
		return token;
	}

	Member byToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : members.get(id);
	}

	public Member memberById(String id) {
		return members.get(id);
	}

	public Member memberByPhone(String phone) {
		for (Member m : members.values()) {
			if (phone != null && phone.equals(m.telephone)) {
				return m;
			}
		}
		return null;
	}

	/** login name: the telephone or the nickname */
	Member byLoginName(String name) {
		Member m = memberByPhone(name);
		if (m != null) {
			return m;
		}
		for (Member x : members.values()) {
			if (x.telephone != null && name.equals(x.nickName)) {
				return x;
			}
		}
		return null;
	}

	Member byBusiId(String busiId) {
		for (Member m : members.values()) {
			if (busiId.equals(m.busiId)) {
				return m;
			}
		}
		return null;
	}

	Member byNickName(String nickName) {
		for (Member m : members.values()) {
			if (nickName.equals(m.nickName)) {
				return m;
			}
		}
		return null;
	}

	/** Makes a new 6-digit code for the phone; the server log shows it (the SMS is not sent). */
	String newSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return code;
	}

	public String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A matching code is used up. */
	boolean useSmsCode(String phone, String code) {
		if (code != null && code.equals(smsCodes.get(phone))) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	String saveFile(byte[] bytes) {
		String name = hex(8) + ".jpg";
		files.put(name, bytes);
		return name;
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	String fileUrl(String name) {
		return base + "/file/" + name;
	}

	/** Seed paths starting with "/" are served by this server. */
	String url(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	// ---- seed look-ups

	JSONObject hobby(String id) throws JSONException {
		JSONArray all = seed.getJSONArray("hobbies");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The area with its city name added, or null. */
	JSONObject area(String areaId) throws JSONException {
		JSONArray cities = seed.getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			JSONArray areas = cities.getJSONObject(i).getJSONArray("areas");
			for (int j = 0; j < areas.length(); j++) {
				if (areas.getJSONObject(j).getString("id").equals(areaId)) {
					return new JSONObject(areas.getJSONObject(j).toString())
							.put("cityName", cities.getJSONObject(i).getString("name"))
							.put("parentId", cities.getJSONObject(i).getString("id"));
				}
			}
		}
		return null;
	}

	/** By name, with or without the trailing "市". */
	JSONObject city(String name) throws JSONException {
		String wanted = name == null ? "" : name.trim().split("市")[0];
		JSONArray cities = seed.getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			JSONObject c = cities.getJSONObject(i);
			if (wanted.length() > 0 && c.getString("name").split("市")[0].equals(wanted)) {
				return c;
			}
		}
		return null;
	}

	JSONObject cityById(String id) throws JSONException {
		JSONArray cities = seed.getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			if (cities.getJSONObject(i).getString("id").equals(id)) {
				return cities.getJSONObject(i);
			}
		}
		return null;
	}

	// ---- answers built from a member

	static String genderName(String code) {
		return "01".equals(code) ? "男" : "02".equals(code) ? "女" : "";
	}

	/** side 0: the follows the member makes; side 1: the member's followers */
	int count(int side, String memberId) {
		int n = 0;
		for (String f : follows) {
			if (f.split(">")[side].equals(memberId)) {
				n++;
			}
		}
		return n;
	}

	public synchronized boolean follows(String followerId, String followedId) {
		return follows.contains(followerId + ">" + followedId);
	}

	/** One member follows another (a test's set-up). */
	public synchronized void follow(String followerId, String followedId) {
		follows.add(followerId + ">" + followedId);
	}

	/** First digit: the viewer follows m; second: m follows the viewer. */
	String followerType(Member viewer, Member m) {
		if (viewer == null) {
			return "00";
		}
		return (follows.contains(viewer.id + ">" + m.id) ? "1" : "0")
				+ (follows.contains(m.id + ">" + viewer.id) ? "1" : "0");
	}

	JSONArray hobbies(Member m) throws JSONException {
		JSONArray a = new JSONArray();
		for (String id : m.hobbyIds) {
			JSONObject h = hobby(id);
			if (h != null) {
				a.put(new JSONObject().put("id", id).put("hobbyName", h.getString("hobbyName"))
						.put("tone", h.getString("tone")));
			}
		}
		return a;
	}

	/** The member entity as util/UserInfoLoader reads it. */
	JSONObject memberEntity(Member m) throws JSONException {
		JSONObject e = new JSONObject();
		e.put("id", m.id);
		e.put("memberStatus", "01");
		e.put("intergral", "0");
		e.put("nickName", m.nickName);
		e.put("telephone", m.telephone == null ? "" : m.telephone);
		e.put("followers", String.valueOf(count(1, m.id)));
		e.put("followings", String.valueOf(count(0, m.id)));
		e.put("headerPath", m.headerPath);
		e.put("signature", m.signature);
		e.put("gender", genderName(m.gender));
		e.put("location", m.location);
		e.put("location_areaId", m.locationAreaId);
		e.put("backgroundPhoto", m.backgroundPhoto);
		e.put("birthday_str", m.birthday);
		e.put("fitnessTime", "0");
		e.put("sell_time", "0");
		e.put("notices", "0");
		e.put("resume", m.resume);
		String money = java.math.BigDecimal.valueOf(m.money, 2).toPlainString();
		e.put("money", money);
		e.put("money_str", money);
		e.put("totalRemarks", m.evaluates);
		e.put("price", m.price);
		e.put("constellation", constellation(m.birthday));
		e.put("ageStr", age(m.birthday));
		e.put("excisesTimes", "0");
		e.put("patternType", m.patternType);
		e.put("hobbies", hobbies(m));
		JSONArray areaMaps = new JSONArray();
		JSONObject area = area(m.locationAreaId);
		if (area != null) {
			areaMaps.put(new JSONObject().put("id", m.locationAreaId).put("areaName", area.getString("name")));
		}
		e.put("areaMaps", areaMaps);
		return e;
	}

	/** A row of the recommended people and coaches list (HOME0004). */
	JSONObject recommendEntry(Member m, Member viewer) throws JSONException {
		return new JSONObject().put("photoPath", m.headerPath).put("nickName", m.nickName)
				.put("cost", m.price).put("courseTypes", m.courseTypes).put("stars", m.stars)
				.put("evaluates", m.evaluates).put("areaNames", m.areaNames).put("hours", m.hours)
				.put("memberId", m.id).put("constellation", constellation(m.birthday))
				.put("followerType", followerType(viewer, m)).put("age", age(m.birthday))
				.put("gender", genderName(m.gender)).put("signature", m.signature)
				.put("patternType", m.patternType).put("hobbies", hobbies(m));
	}

	/** A post as the friends feed reads it (TWITTER0005). */
	JSONObject feedEntry(Post p, Member viewer) throws JSONException {
		Member author = members.get(p.memberId);
		JSONObject e = new JSONObject().put("type", "tiwtter").put("id", p.id).put("memberId", p.memberId)
				.put("member", new JSONObject().put("excisesTimes", "0").put("shortHeaderPhotoPath", author.headerPath)
						.put("nickName", author.nickName).put("patternType", author.patternType)
						.put("gender", genderName(author.gender)))
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(p.time)))
				.put("context", p.content).put("shortPhotoPath", p.shortPhotoPath).put("photoPath", p.photoPath)
				.put("comments_size", String.valueOf(p.comments.size()))
				.put("thumbs_size", String.valueOf(p.thumbs.size()))
				.put("isThumb", String.valueOf(viewer != null && p.thumbs.contains(viewer.id)));
		if (p instanceof ActivityActions.Act) {
			((ActivityActions.Act) p).feed(e, this);
		}
		JSONArray comments = new JSONArray();
		for (Comment c : p.comments) {
			comments.put(new JSONObject().put("id", c.id).put("comments", c.content)
					.put("fromMemberId", c.fromMemberId)
					.put("fromMemberMsg", new JSONObject().put("nickName", members.get(c.fromMemberId).nickName))
					.put("toMemberId", c.toMemberId == null ? "" : c.toMemberId)
					.put("toMemberMsg", new JSONObject().put("nickName",
							c.toMemberId == null || members.get(c.toMemberId) == null ? "" : members.get(c.toMemberId).nickName)));
		}
		e.put("comments", comments);
		JSONArray thumbs = new JSONArray();
		for (String id : p.thumbs) {
			Member t = members.get(id);
			thumbs.put(new JSONObject().put("shortHeaderPhotoPath", t.headerPath)
					.put("patternType", t.patternType).put("gender", genderName(t.gender)));
		}
		return e.put("thumbs", thumbs);
	}

	/** A post as the hot list reads it (HOME0005). */
	JSONObject hotEntry(Post p, Member viewer) throws JSONException {
		Member author = members.get(p.memberId);
		return new JSONObject().put("twitterid", p.id).put("context", p.content)
				.put("twitterPhotoPath", p.photoPath).put("shortPhotoPath", author.headerPath)
				.put("memberNickName", author.nickName)
				.put("comments_size", String.valueOf(p.comments.size()))
				.put("thumbs_size", String.valueOf(p.thumbs.size()))
				.put("isThumb", String.valueOf(viewer != null && p.thumbs.contains(viewer.id)));
	}

	// ---- birthday helpers

	static Calendar parseDay(String day) {
		if (day == null || day.length() == 0) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.US);
		f.setLenient(false);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(day.trim()));
			return c;
		} catch (ParseException e) {
			return null;
		}
	}

	static String age(String birthday) {
		Calendar b = parseDay(birthday);
		if (b == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return String.valueOf(Math.max(age, 0));
	}

	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** the day of each month on which the next sign begins */
	private static final int[] SIGN_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	static String constellation(String birthday) {
		Calendar b = parseDay(birthday);
		if (b == null) {
			return "";
		}
		int month = b.get(Calendar.MONTH);
		return b.get(Calendar.DAY_OF_MONTH) < SIGN_START[month] ? SIGNS[month] : SIGNS[month + 1];
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
