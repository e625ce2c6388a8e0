// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that
// answers the app's requests (POST http://ip:webport + type + path, body {data, pager, reqHeader})
// with {rspHeader{rspCode, rspDesc, transactionId}, data{...}} computed from its in-memory Store.
// Operator data (areas, hobbies, banners, course types, gyms, coaches) comes from stubs/server/seed.json.
// Tests start it in-process: BackendServer.start() (port from info.jj) or start(port), then stop().
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import backend.Store.Member;
import backend.Store.Post;

public class BackendServer {

	/** One request: the parsed body, and the member its token names (null if none). */
	static class Req {
		JSONObject data;
		JSONObject pager;
		String token;
		Member viewer;
		String transactionId = "";

		String str(String key) {
			return data.optString(key, "").trim();
		}

		int page() {
			return Math.max(1, pager.optInt("pageno", 1));
		}

		int pageSize() {
			return Math.max(1, pager.optInt("pagenum", 10));
		}
	}

	interface Action {
		JSONObject run(Req r) throws Exception;
	}

	/** A failure answered with a ResultCodeHandler code. */
	static class Fail extends Exception {
		final String code;

		Fail(String code) {
			super(code);
			this.code = code;
		}
	}

	private static final Map<String, String> DESC = new HashMap<String, String>();
	static {
		String[] d = { "0000", "成功", "1101", "参数缺失", "1102", "格式错误", "1103", "登录已失效", "1104", "登录已失效",
				"1105", "出错啦！", "1106", "昵称或账号不存在", "1107", "密码错误", "1108", "日期格式错误", "1109", "账号不能为空",
				"1110", "密码不能为空", "1111", "验证码不能为空", "1112", "验证码错误", "5001", "手机号已注册", "5003", "电话号不能为空",
				"5005", "个人信息有误", "5012", "昵称为空", "5013", "不能和原昵称重复", "5014", "昵称已存在", "5022", "该手机号未注册",
				"1114", "无法获取定位信息", "5023", "性别为空", "5026", "生日为空", "5221", "爱好不能为空" };
		for (int i = 0; i < d.length; i += 2) {
			DESC.put(d[i], d[i + 1]);
		}
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final String type;
	final Store store;
	final Map<String, Action> actions = new HashMap<String, Action>();
	/** upload paths; the value tells whether the answer is JSON {photoPath, shortPhotoPath} or the bare file id */
	final Map<String, Boolean> uploads = new HashMap<String, Boolean>();
	/** paths answered with plain text made from the request body (outside services' stand-ins, e.g. WeChat Pay's XML) */
	final Map<String, java.util.function.Function<String, String>> raw = new HashMap<String, java.util.function.Function<String, String>>();
	/** raw GET paths (query in the URL), answered with the action's JSON as it is */
	final Map<String, Action> gets = new HashMap<String, Action>();

	/** Starts on the port that src/main/resources/info.jj names (webport). */
	public static BackendServer start() throws IOException {
		return start(Integer.parseInt(info().getProperty("webport", "18080").trim()));
	}

	public static BackendServer start(int port) throws IOException {
		try {
			return new BackendServer(port);
		} catch (JSONException e) {
			throw new IOException("bad seed.json", e);
		}
	}

	private BackendServer(int port) throws IOException, JSONException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		type = info().getProperty("type", "").trim();
		store = new Store(new JSONObject(new String(Store.readAll(new FileInputStream(seedFile())), "UTF-8")),
				"http://127.0.0.1:" + server.getAddress().getPort());
		register();
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(pool);
		server.createContext("/", exchange -> serve(exchange));
		server.start();
		System.out.println("[backend] listening on " + store.base + type);
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	/** The last SMS code made for the phone (also printed in the server log). */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.lastSmsCode(phone);
		}
	}

	private static Properties info() throws IOException {
		Properties p = new Properties();
		InputStream in = BackendServer.class.getResourceAsStream("/info.jj");
		if (in == null) {
			File f = new File(System.getProperty("user.dir"), "src/main/resources/info.jj");
			in = f.exists() ? new FileInputStream(f) : null;
		}
		if (in != null) {
			p.load(in);
			in.close();
		}
		return p;
	}

	/** stubs/server/seed.json, looked for from the working directory upwards. */
	private static File seedFile() throws IOException {
		for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/server/seed.json");
			if (f.exists()) {
				return f;
			}
		}
		throw new IOException("stubs/server/seed.json not found");
	}

	// ---- HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (type.length() > 0 && path.startsWith(type)) {
				path = path.substring(type.length());
			}
			path = path.trim();
			while (path.endsWith("?")) {
				path = path.substring(0, path.length() - 1).trim();
			}
			byte[] body = Store.readAll(ex.getRequestBody());
			if (path.startsWith("/file/")) {
				byte[] file;
				synchronized (store) {
					file = store.file(path.substring("/file/".length()));
				}
				send(ex, file == null ? 404 : 200, file == null ? "no such file".getBytes("UTF-8") : file,
						file == null ? "text/plain" : "image/jpeg");
			} else if (path.equals("/wsfile/file_downLoadAppNewVersion.action")) {
				// the package of the latest version: the file beside seed.json that the seed names
				send(ex, 200, Store.readAll(new FileInputStream(new File(seedFile().getParentFile(), store.seed.getString("latestVersionFile")))),
						"application/vnd.android.package-archive");
			} else if (gets.containsKey(path)) {
				send(ex, 200, rawAnswer(path, ex.getRequestURI().getRawQuery()).getBytes("UTF-8"), "application/json;charset=UTF-8");
			} else if (raw.containsKey(path)) {
				send(ex, 200, raw.get(path).apply(new String(body, "UTF-8")).getBytes("UTF-8"), "text/xml;charset=UTF-8");
			} else if (uploads.containsKey(path)) {
				upload(ex, path, body);
			} else if (actions.containsKey(path)) {
				send(ex, 200, answer(path, body).toString().getBytes("UTF-8"), "application/json;charset=UTF-8");
			} else {
				System.out.println("[backend] no action " + path);
				send(ex, 404, ("no action " + path).getBytes("UTF-8"), "text/plain");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes("UTF-8"), "text/plain");
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String contentType) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, byte[] body) throws JSONException {
		Req r = new Req();
		String code = "0000";
		JSONObject data = new JSONObject();
		String reqCode = "";
		try {
			JSONObject request = new JSONObject(new String(body, "UTF-8"));
			JSONObject header = request.optJSONObject("reqHeader");
			r.data = request.optJSONObject("data") != null ? request.optJSONObject("data") : new JSONObject();
			r.pager = request.optJSONObject("pager") != null ? request.optJSONObject("pager") : new JSONObject();
			r.token = header == null ? "" : header.optString("tokenId", "");
			reqCode = header == null ? "" : header.optString("reqCode");
			synchronized (store) {
				r.viewer = store.byToken(r.token);
				if (r.viewer != null) {
					r.transactionId = r.token;
				}
				data = actions.get(path).run(r);
			}
		} catch (Fail f) {
			code = f.code;
		} catch (JSONException e) {
			code = "1102";
		} catch (Exception e) {
			e.printStackTrace();
			code = "1105";
		}
		if (!path.equals("/im/message_receive.action") || data.optJSONArray("entity") == null || data.optJSONArray("entity").length() > 0) {
			System.out.println("[backend] " + path + " " + reqCode + " -> " + code);
		}
		JSONObject rspHeader = new JSONObject().put("rspCode", code).put("rspDesc", DESC.get(code))
				.put("transactionId", r.transactionId)
				.put("rspTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		return new JSONObject().put("rspHeader", rspHeader).put("data", code.equals("0000") ? data : new JSONObject());
	}

	/** A raw GET with its query (key=value&...) as the data; the action's answer is sent bare. */
	private String rawAnswer(String path, String query) throws Exception {
		Req r = new Req();
		r.data = new JSONObject();
		r.pager = new JSONObject();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				r.data.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		synchronized (store) {
			String answer = gets.get(path).run(r).toString();
			System.out.println("[backend] GET " + path + " -> " + answer);
			return answer;
		}
	}

	/** multipart/form-data with one part (util/FileUploader, field file1) */
	private void upload(HttpExchange ex, String path, byte[] body) throws IOException, JSONException {
		String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = contentType.indexOf("boundary=");
		int start = b < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), 0);
		int end = b < 0 ? -1 : indexOf(body, ("\r\n--" + contentType.substring(b + 9).trim()).getBytes("ISO-8859-1"), start);
		if (start < 0 || end < 0) {
			send(ex, 400, "bad multipart body".getBytes("UTF-8"), "text/plain");
			return;
		}
		byte[] file = new byte[end - start - 4];
		System.arraycopy(body, start + 4, file, 0, file.length);
		String name;
		synchronized (store) {
			name = store.saveFile(file);
		}
		System.out.println("[backend] " + path + " stored " + file.length + " bytes as " + name);
		String answer = uploads.get(path) ? new JSONObject().put("photoPath", store.fileUrl(name))
				.put("shortPhotoPath", store.fileUrl(name)).toString() : name;
		send(ex, 200, answer.getBytes("UTF-8"), "text/plain;charset=UTF-8");
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}

	// ---- helpers of the actions

	/** The member the request's token names; the data's memberId, when sent, must be that member. */
	static Member auth(Req r) throws Fail {
		if (r.token == null || r.token.length() == 0) {
			throw new Fail("1103");
		}
		if (r.viewer == null) {
			throw new Fail("1104");
		}
		String memberId = r.str("memberId");
		if (memberId.length() > 0 && !memberId.equals(r.viewer.id)) {
			throw new Fail("5005");
		}
		return r.viewer;
	}

	static String need(Req r, String key, String failCode) throws Fail {
		String v = r.str(key);
		if (v.length() == 0 || v.equals("null")) {
			throw new Fail(failCode);
		}
		return v;
	}

	static JSONObject entity(Object entity) throws JSONException {
		return new JSONObject().put("entity", entity);
	}

	/** A successful login: a new token, and the member entity. */
	JSONObject login(Req r, Member m) throws JSONException {
		r.transactionId = store.issueToken(m);
		return entity(store.memberEntity(m));
	}

	static <T> List<T> page(List<T> all, Req r) {
		int from = (r.page() - 1) * r.pageSize();
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + r.pageSize()));
	}

	String smsCode(Req r, boolean mustBeRegistered) throws Fail {
		String phone = need(r, "telephone", "5003");
		boolean registered = store.memberByPhone(phone) != null;
		if (registered != mustBeRegistered) {
			throw new Fail(registered ? "5001" : "5022");
		}
		store.newSmsCode(phone);
		return phone;
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	JSONArray seed(String key) throws JSONException {
		return store.seed.getJSONArray(key);
	}

	// ---- the actions, by path

	private void register() {
		// each area's actions stand in a file of their own
		ProfileActions.register(this);
		SocialActions.register(this);
		ActivityActions.register(this);
		ChatActions.register(this);
		VenueActions.register(this);
		CoachActions.register(this);
		PayActions.register(this);
		SettingsActions.register(this);
		// start
		actions.put("/inter/sysType_saveTermDownDetail.action", r -> {
			store.downloadReports.add(new JSONObject().put("downCode", r.str("downCode")).put("version", r.str("version")));
			return new JSONObject();
		});
		actions.put("/inter/appVersion_findAppVersion.action", r -> {
			// up to date unless the sent version is a lower dotted number than the latest one
			String[] mine = r.str("version").split("\\.");
			String[] latest = store.seed.optString("latestVersion", "0").split("\\.");
			boolean upToDate = true;
			try {
				for (int i = 0; i < Math.max(mine.length, latest.length); i++) {
					int a = i < mine.length ? Integer.parseInt(mine[i].trim()) : 0;
					int b = i < latest.length ? Integer.parseInt(latest[i].trim()) : 0;
					if (a != b) {
						upToDate = a > b;
						break;
					}
				}
			} catch (NumberFormatException e) {
				upToDate = true;
			}
			return entity(String.valueOf(upToDate));
		});
		actions.put("/inter/area_getCityAreaByName.action", r -> {
			JSONArray list = new JSONArray();
			JSONObject city = store.city(r.str("areaName"));
			if (city != null) {
				JSONArray areas = city.getJSONArray("areas");
				for (int i = 0; i < areas.length(); i++) {
					list.put(new JSONObject().put("id", areas.getJSONObject(i).getString("id"))
							.put("name", areas.getJSONObject(i).getString("name")).put("parentId", city.getString("id")));
				}
			}
			return entity(list);
		});

		// accounts
		actions.put("/inter/member_getRegisterCode.action", r -> {
			smsCode(r, false);
			return new JSONObject();
		});
		actions.put("/inter/member_register.action", r -> {
			String phone = need(r, "telephone", "5003");
			String code = need(r, "validCode", "1111");
			if (store.memberByPhone(phone) != null) {
				throw new Fail("5001");
			}
			if (!store.useSmsCode(phone, code)) {
				throw new Fail("1112");
			}
			Member m = store.newMember();
			m.telephone = phone;
			m.password = r.str("password").length() > 0 ? r.str("password") : null;
			m.inviteCode = r.str("inviteCode");
			m.channel = r.str("channel");
			return login(r, m);
		});
		actions.put("/inter/member_getValidCodeWhenQuickLogin.action", r -> {
			smsCode(r, true);
			return new JSONObject();
		});
		actions.put("/inter/member_quickLogin.action", r -> {
			String phone = need(r, "telephone", "5003");
			String code = need(r, "validCode", "1111");
			Member m = store.memberByPhone(phone);
			if (m == null) {
				throw new Fail("5022");
			}
			if (!store.useSmsCode(phone, code)) {
				throw new Fail("1112");
			}
			return login(r, m);
		});
		actions.put("/inter/member_login.action", r -> {
			String name = need(r, "name", "1109");
			String password = need(r, "password", "1110");
			Member m = store.byLoginName(name);
			if (m == null) {
				throw new Fail("1106");
			}
			if (!password.equals(m.password)) {
				throw new Fail("1107");
			}
			return login(r, m);
		});
		actions.put("/inter/member_thirdPartyLogin.action", r -> {
			String busiId = need(r, "type", "1101") + ":" + need(r, "busiId", "1101");
			Member m = store.byBusiId(busiId);
			boolean isNew = m == null;
			if (isNew) {
				m = store.newMember();
				m.busiId = busiId;
				m.channel = r.str("channel");
			}
			return login(r, m).put("loginStatus", isNew ? "register" : "login");
		});
		// WeChat's sign-in server: the code of a sign-in traded for the member's openid (one openid a code)
		gets.put("/sns/oauth2/access_token", r -> r.str("code").length() == 0
				? new JSONObject().put("errcode", 40029).put("errmsg", "invalid code")
				: new JSONObject().put("openid", "o" + java.util.UUID.nameUUIDFromBytes(
						(r.str("appid") + r.str("code")).getBytes("UTF-8")).toString().replace("-", "")).put("scope", "snsapi_userinfo"));
		actions.put("/inter/member_getValidCodeWhenFindPassword.action", r -> {
			smsCode(r, true);
			return new JSONObject();
		});
		actions.put("/inter/member_findPassword.action", r -> {
			String phone = need(r, "telephone", "5003");
			String code = need(r, "validCode", "1111");
			String password = need(r, "password", "1110");
			Member m = store.memberByPhone(phone);
			if (m == null) {
				throw new Fail("5022");
			}
			if (!store.useSmsCode(phone, code)) {
				throw new Fail("1112");
			}
			m.password = password;
			return new JSONObject();
		});

		// profile
		actions.put("/inter/member_getUserInfoBySessionId.action", r -> entity(store.memberEntity(auth(r))));
		actions.put("/inter/member_updateMemberGender.action", r -> {
			Member m = auth(r);
			String gender = need(r, "gender", "5023");
			if (!gender.equals("01") && !gender.equals("02")) {
				throw new Fail("1102");
			}
			m.gender = gender;
			return entity(gender);
		});
		actions.put("/inter/member_updateMemberBirthday.action", r -> {
			Member m = auth(r);
			java.util.Calendar day = Store.parseDay(need(r, "birthday", "5026"));
			if (day == null || day.getTime().after(new Date())) {
				throw new Fail("1108");
			}
			m.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
			return entity(m.birthday);
		});
		actions.put("/inter/member_getRegisterHobbys.action", r -> {
			JSONArray list = new JSONArray();
			JSONArray hobbies = seed("hobbies");
			for (int i = 0; i < hobbies.length(); i++) {
				JSONObject h = hobbies.getJSONObject(i);
				String photo = store.url(h.getString("photoPath"));
				list.put(new JSONObject().put("id", h.getString("id")).put("hobbyName", h.getString("hobbyName"))
						.put("colorless", photo).put("colorful", photo));
			}
			return entity(list);
		});
		actions.put("/inter/member_updateMemberHobby.action", r -> {
			Member m = auth(r);
			List<String> ids = new ArrayList<String>();
			for (String id : need(r, "memberHobbyIds", "5221").split(",")) {
				if (store.hobby(id.trim()) != null && !ids.contains(id.trim())) {
					ids.add(id.trim());
				}
			}
			if (ids.isEmpty()) {
				throw new Fail("5221");
			}
			m.hobbyIds = ids;
			return entity(store.hobbies(m));
		});
		uploads.put("/wsfile/file_uploadHeaderPhoto.action", false);
		actions.put("/inter/member_uploadHeaderPhoto.action", r -> {
			Member m = auth(r);
			String file = need(r, "attachmentId", "1101");
			if (store.file(file) == null) {
				throw new Fail("1105");
			}
			m.headerPath = store.fileUrl(file);
			return entity(m.headerPath);
		});
		actions.put("/inter/member_updateMemberNickName.action", r -> {
			Member m = auth(r);
			String nickName = need(r, "nickName", "5012");
			if (nickName.equals(m.nickName)) {
				throw new Fail("5013");
			}
			if (store.byNickName(nickName) != null) {
				throw new Fail("5014");
			}
			m.nickName = nickName;
			if (r.str("inviteCode").length() > 0) {
				m.inviteCode = r.str("inviteCode");
			}
			if (r.str("levelId").length() > 0) {
				m.levelId = r.str("levelId");
			}
			return entity(nickName);
		});

		// main screen
		actions.put("/inter/im/IMTokenGet_get.action", r -> entity(auth(r).id));
		actions.put("/inter/member_getMemberNews.action", r -> {
			// the first operator news item sent to the member's phone that the member has not closed yet;
			// none: no path, no pop-up
			Member m = auth(r);
			JSONArray news = store.seed.optJSONArray("news");
			for (int i = 0; news != null && i < news.length(); i++) {
				JSONObject n = news.getJSONObject(i);
				if (n.getJSONArray("to").toString().contains("\"" + m.telephone + "\"")
						&& !store.newsClosed.contains(m.id + "/" + n.getString("id"))) {
					return new JSONObject().put("path", store.url(n.getString("path")) + "?newId=" + n.getString("id"))
							.put("title", n.getString("title"));
				}
			}
			return new JSONObject();
		});
		actions.put("/inter/member_deleteNew.action", r -> {
			Member m = auth(r);
			store.newsClosed.add(m.id + "/" + need(r, "newId", "1101"));
			return new JSONObject();
		});
		actions.put("/inter/sysType_saveTermExceptionMsg.action", r -> {
			store.exceptionLogs.add(new JSONObject().put("appType", r.str("appType"))
					.put("exceptionContent", need(r, "exceptionContent", "1101")));
			return new JSONObject();
		});

		// tab 1: posts
		actions.put("/inter/home/homeEverydayStar_queryHomeHotDynamicDetail.action", r -> {
			String cityCode = r.str("cityCode");
			List<Post> hot = new ArrayList<Post>();
			for (Post p : store.posts) {
				if (p instanceof ActivityActions.Act) {
					continue;
				}
				if (cityCode.length() == 0 || cityCode.equals(p.cityCode)) {
					hot.add(p);
				}
			}
			Collections.sort(hot, new Comparator<Post>() {
				public int compare(Post a, Post b) {
					int byScore = (b.thumbs.size() + b.comments.size()) - (a.thumbs.size() + a.comments.size());
					return byScore != 0 ? byScore : Long.compare(b.time, a.time);
				}
			});
			JSONArray list = new JSONArray();
			for (Post p : page(hot, r)) {
				list.put(store.hotEntry(p, r.viewer));
			}
			return entity(list);
		});
		actions.put("/inter/twitter/twitter_friendsDynamic.action", r -> {
			Member me = auth(r);
			List<Post> feed = new ArrayList<Post>();
			for (Post p : store.posts) {
				if (!ActivityActions.shown(store, me, p)) {
					continue;
				}
				if (p.memberId.equals(me.id) || store.follows.contains(me.id + ">" + p.memberId)) {
					feed.add(p);
				}
			}
			Collections.sort(feed, new Comparator<Post>() {
				public int compare(Post a, Post b) {
					return Long.compare(b.time, a.time);
				}
			});
			JSONArray list = new JSONArray();
			for (Post p : page(feed, r)) {
				list.put(store.feedEntry(p, me));
			}
			return entity(list);
		});

		// tab 2: people, banners, hobby categories
		actions.put("/inter/home/recommendCoach_queryRecommendCoachTypes.action", r -> {
			Member viewer = r.viewer != null ? r.viewer : store.memberById(r.str("memberId"));
			String gender = r.str("gender");
			String hobby = r.str("hobby");
			List<Member> people = new ArrayList<Member>();
			for (Member m : store.members.values()) {
				if (m != viewer && m.nickName.length() > 0 && (gender.length() == 0 || gender.equals(m.gender))
						&& (hobby.length() == 0 || m.hobbyIds.contains(hobby))) {
					people.add(m);
				}
			}
			// coaches first, then the newest members
			Collections.sort(people, new Comparator<Member>() {
				public int compare(Member a, Member b) {
					int byType = b.patternType.compareTo(a.patternType);
					return byType != 0 ? byType : Integer.parseInt(b.id) - Integer.parseInt(a.id);
				}
			});
			JSONArray list = new JSONArray();
			for (Member m : page(people, r)) {
				list.put(store.recommendEntry(m, viewer));
			}
			return entity(list);
		});
		actions.put("/inter/app_getActivityBannerPhoto.action", r -> {
			JSONArray list = new JSONArray();
			JSONArray banners = seed("banners");
			for (int i = 0; i < banners.length(); i++) {
				JSONObject b = banners.getJSONObject(i);
				list.put(new JSONObject().put("type", b.getString("type")).put("photoTitle", b.getString("photoTitle"))
						.put("linkPath", store.url(b.getString("linkPath"))).put("photoPath", store.url(b.getString("photoPath"))));
			}
			return entity(list);
		});
		actions.put("/inter/home/hobby_queryHobbyCategory.action", r -> {
			// entity[0]: the hobbies most members hold (the grid); then one row per category
			final Map<String, Integer> holders = new HashMap<String, Integer>();
			for (Member m : store.members.values()) {
				for (String id : m.hobbyIds) {
					holders.put(id, holders.containsKey(id) ? holders.get(id) + 1 : 1);
				}
			}
			List<JSONObject> all = new ArrayList<JSONObject>();
			JSONArray hobbies = seed("hobbies");
			for (int i = 0; i < hobbies.length(); i++) {
				all.add(hobbies.getJSONObject(i));
			}
			List<JSONObject> hot = new ArrayList<JSONObject>(all);
			Collections.sort(hot, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					Integer x = holders.get(a.optString("id"));
					Integer y = holders.get(b.optString("id"));
					return (y == null ? 0 : y) - (x == null ? 0 : x);
				}
			});
			JSONArray grid = new JSONArray();
			for (JSONObject h : hot.subList(0, Math.min(8, hot.size()))) {
				grid.put(subClass(h));
			}
			JSONArray list = new JSONArray().put(new JSONObject().put("name", "热门").put("subClass", grid));
			JSONArray categories = seed("hobbyCategories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject c = categories.getJSONObject(i);
				JSONArray sub = new JSONArray();
				for (int j = 0; j < c.getJSONArray("hobbies").length(); j++) {
					JSONObject h = store.hobby(c.getJSONArray("hobbies").getString(j));
					if (h != null) {
						sub.put(subClass(h));
					}
				}
				list.put(new JSONObject().put("name", c.getString("name")).put("photoPath", store.url(c.getString("photoPath")))
						.put("subClass", sub));
			}
			return entity(list);
		});

		// tab 3: gyms and course types
		actions.put("/inter/gymna_getAll.action", r -> {
			double lat;
			double lon;
			try {
				lat = Double.parseDouble(need(r, "user_latitude", "1114"));
				lon = Double.parseDouble(need(r, "user_logitude", "1114"));
			} catch (NumberFormatException e) {
				throw new Fail("1102");
			}
			// areaId: an area, or a city (all its areas); anything else: every gym
			String areaId = r.str("areaId");
			JSONObject city = store.cityById(areaId);
			List<JSONObject> gyms = new ArrayList<JSONObject>();
			JSONArray all = seed("gyms");
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.getJSONObject(i);
				JSONObject area = store.area(g.getString("areaId"));
				boolean inArea = city != null ? area != null && area.getString("parentId").equals(areaId)
						: store.area(areaId) == null || g.getString("areaId").equals(areaId);
				if (inArea) {
					gyms.add(new JSONObject(g.toString()).put("_km",
							distanceKm(lat, lon, g.getDouble("latitude"), g.getDouble("longitude"))));
				}
			}
			Collections.sort(gyms, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(a.optDouble("_km"), b.optDouble("_km"));
				}
			});
			JSONArray list = new JSONArray();
			for (JSONObject g : page(gyms, r)) {
				JSONArray courseTypes = new JSONArray();
				for (int j = 0; j < g.getJSONArray("courseTypes").length(); j++) {
					JSONObject t = courseType(g.getJSONArray("courseTypes").getString(j));
					if (t != null) {
						courseTypes.put(new JSONObject().put("photoPath", store.url(t.getString("photoPath"))));
					}
				}
				JSONObject area = store.area(g.getString("areaId"));
				list.put(new JSONObject().put("gymId", g.getString("id")).put("gymName", g.getString("name"))
						.put("gymAddress", g.getString("address")).put("gcTitles", g.getJSONArray("titles"))
						.put("distance", String.format(Locale.US, "%.1fkm", g.getDouble("_km")))
						.put("hasSeats", String.valueOf(g.getInt("seats"))).put("latitude", String.valueOf(g.getDouble("latitude")))
						.put("logitude", String.valueOf(g.getDouble("longitude"))).put("headPhoto", store.url(g.getString("headPhoto")))
						.put("appointmentTime", g.getString("openTime"))
						.put("queryDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
						.put("businessArea", (area == null ? "" : area.getString("name") + " ") + g.getString("businessArea"))
						.put("courseTypes", courseTypes));
			}
			return new JSONObject().put("list", list);
		});
		actions.put("/inter/course_getCourseTypesFor2.action", r -> {
			JSONArray list = new JSONArray();
			JSONArray types = seed("courseTypes");
			for (int i = 0; i < types.length(); i++) {
				JSONObject t = types.getJSONObject(i);
				list.put(new JSONObject().put("TypeName", t.getString("name")).put("tup", store.url(t.getString("photoPath")))
						.put("CourseType", t.getString("code")));
			}
			return entity(list);
		});
	}

	private JSONObject subClass(JSONObject hobby) throws JSONException {
		return new JSONObject().put("code", hobby.getString("id")).put("name", hobby.getString("hobbyName"))
				.put("photoPath", store.url(hobby.getString("photoPath")));
	}

	private JSONObject courseType(String code) throws JSONException {
		JSONArray types = seed("courseTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getString("code").equals(code)) {
				return types.getJSONObject(i);
			}
		}
		return null;
	}
}
