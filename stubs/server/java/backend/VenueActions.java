// Part of the backend stand-in (see BackendServer): the actions of venues, courses and reservations.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Store.Member;

final class VenueActions {

	/** the day labels the course screens key their slots by: today .. the day after the day after tomorrow */
	static final String[] DAYS = { "今天", "明天", "后天", "大后天" };

	private VenueActions() {
	}

	static void register(BackendServer s) {
		Store st = s.store;
		s.actions.put("/inter/area_getAllCitys.action", r -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < s.seed("cities").length(); i++) {
				JSONObject c = s.seed("cities").getJSONObject(i);
				list.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name")));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/keyWord_searchGymKeyWords.action", r -> {
			// the gym list of the position and area, narrowed to the gyms whose words hold the keyword
			String keyword = BackendServer.need(r, "keyword", "1101");
			JSONObject pager = r.pager;
			r.pager = new JSONObject().put("pageno", 1).put("pagenum", Integer.MAX_VALUE);
			JSONArray all = s.actions.get("/inter/gymna_getAll.action").run(r).getJSONArray("list");
			r.pager = pager;
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.getJSONObject(i);
				String words = g.getString("gymName") + g.getString("gymAddress") + g.getString("businessArea")
						+ g.getJSONArray("gcTitles").join("") + courseTypeNames(s, gym(s, g.getString("gymId")));
				if (words.contains(keyword)) {
					found.add(g);
				}
			}
			return new JSONObject().put("list", new JSONArray(BackendServer.page(found, r)));
		});
		s.actions.put("/inter/gymna_getGymnasium.action", r -> {
			JSONObject g = gym(s, BackendServer.need(r, "gymId", "1101"));
			if (g == null) {
				throw new Fail("1102");
			}
			String id = g.getString("id");
			JSONObject d = details(s, id);
			JSONArray courseTypes = new JSONArray();
			for (int i = 0; i < g.getJSONArray("courseTypes").length(); i++) {
				JSONObject t = seedItem(s, "courseTypes", "code", g.getJSONArray("courseTypes").getString(i));
				courseTypes.put(new JSONObject().put("code", t.getString("code")).put("courseTypeName", t.getString("name"))
						.put("photoPath", st.url(t.getString("photoPath"))));
			}
			// the seats left in the asked time, when one is asked
			int seats = g.getInt("seats");
			long[] span = span(r.str("date"), r.str("startTime"), r.str("endTime"));
			if (span != null) {
				seats -= overlapping(st, null, id, span);
			}
			return BackendServer.entity(new JSONObject().put("gymId", id).put("gymName", g.getString("name"))
					.put("gymAddress", g.getString("address")).put("contactPhone", d.optString("phone"))
					.put("vitasLevel", score(st, "venue", id, d.optString("score", "8.0")))
					.put("businessTime", g.getString("openTime")).put("totalRemark", String.valueOf(remarks(st, "venue", id).size()))
					.put("gymDesc", d.optString("desc")).put("photos", urls(st, d.optJSONArray("photos"), g.getString("headPhoto")))
					.put("remarks", latestRemarks(st, "venue", id)).put("courseTypes", courseTypes)
					.put("serviceTypes", serviceTypes(s, d)).put("hasSeats", String.valueOf(Math.max(0, seats)))
					.put("gcTitles", g.getJSONArray("titles")).put("latitude", String.valueOf(g.getDouble("latitude")))
					.put("logitude", String.valueOf(g.getDouble("longitude"))).put("appointmentTime", g.getString("openTime"))
					.put("queryDate", r.str("date").length() > 0 ? r.str("date") : day(0))
					.put("headPhoto", st.url(g.getString("headPhoto"))));
		});
		s.actions.put("/inter/course_getCourses.action", r -> {
			// the sessions of one course type on one day, in the area, by distance, start time or bookings
			double lat;
			double lon;
			int dayIndex;
			try {
				lat = Double.parseDouble(BackendServer.need(r, "user_latitude", "1114"));
				lon = Double.parseDouble(BackendServer.need(r, "user_logitude", "1114"));
				dayIndex = Integer.parseInt(r.str("chooseDay").length() == 0 ? "0" : r.str("chooseDay"));
			} catch (NumberFormatException e) {
				throw new Fail("1102");
			}
			String type = r.str("kclx");
			final String order = r.str("sortord");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray courses = s.seed("courses");
			for (int i = 0; i < courses.length(); i++) {
				JSONObject c = courses.getJSONObject(i);
				JSONObject g = gym(s, c.getString("gymId"));
				if (!c.getString("type").equals(type) || !inArea(s, g, r.str("areaId"))) {
					continue;
				}
				for (int j = 0; j < c.getJSONArray("sessions").length(); j++) {
					JSONObject t = c.getJSONArray("sessions").getJSONObject(j);
					if (t.getInt("day") != dayIndex) {
						continue;
					}
					double km = BackendServer.distanceKm(lat, lon, g.getDouble("latitude"), g.getDouble("longitude"));
					rows.add(new JSONObject().put("courseName", c.getString("name"))
							.put("latitude", String.valueOf(g.getDouble("latitude")))
							.put("logitude", String.valueOf(g.getDouble("longitude"))).put("ymName", g.getString("name"))
							.put("startTime", t.getString("start")).put("continueTime", minutes(t) + "分钟")
							.put("coursePhoto", st.url(c.getString("photo")))
							.put("distince", String.format(Locale.US, "%.1fkm", km)).put("address", g.getString("address"))
							.put("courseId", c.getString("id")).put("vitasLevel", score(st, "course", c.getString("id"), "8.0"))
							.put("tableTimeId", t.getString("id")).put("_km", km)
							.put("_heat", booked(st, t.getString("id"), day(dayIndex))));
				}
			}
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					if (order.equals("1")) {
						return a.optString("startTime").compareTo(b.optString("startTime"));
					}
					if (order.equals("2")) {
						return b.optInt("_heat") - a.optInt("_heat");
					}
					return Double.compare(a.optDouble("_km"), b.optDouble("_km"));
				}
			});
			JSONArray list = new JSONArray();
			for (JSONObject row : BackendServer.page(rows, r)) {
				row.remove("_km");
				row.remove("_heat");
				list.put(row);
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/course_getCourseDetail.action", r -> {
			JSONObject c = seedItem(s, "courses", "id", BackendServer.need(r, "kcid", "1101"));
			if (c == null) {
				throw new Fail("1102");
			}
			JSONObject g = gym(s, c.getString("gymId"));
			JSONObject d = details(s, g.getString("id"));
			JSONObject chosen = null;
			JSONObject list = new JSONObject();
			for (String label : DAYS) {
				list.put(label, new JSONArray());
			}
			for (int j = 0; j < c.getJSONArray("sessions").length(); j++) {
				JSONObject t = c.getJSONArray("sessions").getJSONObject(j);
				JSONObject slot = new JSONObject().put("startTime", t.getString("start")).put("endTime", t.getString("end"))
						.put("tableTimeId", t.getString("id")).put("existSeats", String.valueOf(seatsLeft(st, t)));
				list.getJSONArray(DAYS[t.getInt("day")]).put(slot);
				if (chosen == null || t.getString("id").equals(r.str("tableTimeId"))) {
					chosen = new JSONObject(slot.toString()).put("currentDate", DAYS[t.getInt("day")])
							.put("_date", day(t.getInt("day")));
				}
			}
			String courseTime = chosen.getString("_date").substring(5) + " " + chosen.getString("startTime") + "-"
					+ chosen.getString("endTime");
			chosen.remove("_date");
			return BackendServer.entity(new JSONObject().put("ymId", g.getString("id")).put("ymName", g.getString("name"))
					.put("address", g.getString("address")).put("courseTime", courseTime).put("courseName", c.getString("name"))
					.put("contactPhone", d.optString("phone")).put("vitasLevel", score(st, "course", c.getString("id"), "8.0"))
					.put("totalRemark", String.valueOf(remarks(st, "course", c.getString("id")).size()))
					.put("ymDesc", c.getString("desc")).put("defaultAppointment", chosen).put("list", list)
					.put("courseDetialsPhoto", urls(st, null, c.getString("photo")))
					.put("remarks", latestRemarks(st, "course", c.getString("id"))).put("serviceTypes", serviceTypes(s, d))
					.put("latitude", String.valueOf(g.getDouble("latitude")))
					.put("logitude", String.valueOf(g.getDouble("longitude"))));
		});
		s.actions.put("/inter/gymna_appointMentGym.action", r -> {
			Member m = BackendServer.auth(r);
			JSONObject g = gym(s, BackendServer.need(r, "ymId", "1101"));
			long[] span = span(BackendServer.need(r, "date", "1101"), BackendServer.need(r, "startTime", "1101"),
					BackendServer.need(r, "endTime", "1101"));
			if (g == null || span == null) {
				throw new Fail("1102");
			}
			check(st, m, span);
			if (overlapping(st, null, g.getString("id"), span) >= g.getInt("seats")) {
				throw new Fail("5008");
			}
			JSONObject reserve = reserve(st, m, "01", g, span).put("title", "场馆预约");
			return BackendServer.entity(new JSONObject().put("startTime", reserve.getString("start"))
					.put("endTime", reserve.getString("end")).put("address", g.getString("address"))
					.put("gyName", g.getString("name")).put("times", reserve.getString("date")));
		});
		s.actions.put("/inter/course_appointMentCourse.action", r -> {
			Member m = BackendServer.auth(r);
			String tableTimeId = BackendServer.need(r, "tableTimeId", "1101");
			JSONObject c = null;
			JSONObject t = null;
			for (int i = 0; i < s.seed("courses").length() && t == null; i++) {
				c = s.seed("courses").getJSONObject(i);
				t = item(c.getJSONArray("sessions"), "id", tableTimeId);
			}
			if (t == null) {
				throw new Fail("1102");
			}
			long[] span = span(day(t.getInt("day")), t.getString("start"), t.getString("end"));
			check(st, m, span);
			if (seatsLeft(st, t) <= 0) {
				throw new Fail("5004");
			}
			JSONObject g = gym(s, c.getString("gymId"));
			JSONObject reserve = reserve(st, m, "02", g, span).put("courseId", c.getString("id"))
					.put("tableTimeId", tableTimeId).put("title", c.getString("name"));
			return BackendServer.entity(new JSONObject().put("startTime", reserve.getString("start"))
					.put("endTime", reserve.getString("end")).put("address", g.getString("address"))
					.put("courseName", c.getString("name")).put("gyName", g.getString("name"))
					.put("times", reserve.getString("date")));
		});
		s.actions.put("/inter/gymna_saveGcGymnasiumErrorMsg.action", r -> {
			Member m = BackendServer.auth(r);
			String id = BackendServer.need(r, "gymId", "1101");
			String type = BackendServer.need(r, "errorType", "1101");
			if (gym(s, id) == null && seedItem(s, "courses", "id", id) == null || !type.matches("0[1-4]")) {
				throw new Fail("1102");
			}
			st.gymErrors.add(new JSONObject().put("memberId", m.id).put("gymId", id).put("errorType", type)
					.put("errorInfo", r.str("errorInfo")));
			return BackendServer.entity("success");
		});
		s.actions.put("/inter/remark/gymnasiumRemark_queryGymnasiumRemark.action",
				r -> remarkPage(st, "venue", BackendServer.need(r, "gymnasiumId", "1101"), r));
		s.actions.put("/inter/remark/courseRemark_queryCourseRemark.action",
				r -> remarkPage(st, "course", BackendServer.need(r, "courseId", "1101"), r));
		// reviews of a member: none is written by a screen that can be reached (the coach and member review branches)
		s.actions.put("/inter/member_queryMemberRemark.action",
				r -> remarkPage(st, "member", BackendServer.need(r, "memberId", "1101"), r));
		s.actions.put("/inter/remark/gymnasiumRemark_saveGymnasiumRemark.action", r -> saveRemark(s, r, "venue",
				"gymnasiumRemarkId", "gymnasiumRemarkMemberId", "gymnasiumRemarkStar", "gymnasiumRemerk"));
		s.actions.put("/inter/remark/courseRemark_saveCourseRemark.action", r -> saveRemark(s, r, "course",
				"courseRemarkId", "courseRemarkMemberId", "courseRemarkStar", "courseRemerk"));
		s.actions.put("/inter/reserve_myReserveList.action", r -> {
			Member m = BackendServer.auth(r);
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject x : st.bookings) {
				if (x.getString("memberId").equals(m.id)) {
					// a booking whose time has passed is done
					if (x.getString("status").equals("01") && x.getLong("_end") < System.currentTimeMillis()) {
						x.put("status", "04");
					}
					mine.add(0, x);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject x : BackendServer.page(mine, r)) {
				JSONObject g = gym(s, x.getString("gymId"));
				list.put(new JSONObject().put("id", x.getString("id")).put("gymId", x.getString("gymId"))
						.put("time", x.getString("date")).put("hour_start", x.getString("start"))
						.put("hour_end", x.getString("end")).put("photoPath", st.url(g.getString("headPhoto")))
						.put("title", x.getString("title")).put("name", g.getString("name"))
						.put("address", g.getString("address")).put("totaltime", (x.getLong("_end") - x.getLong("_start")) / 60000 + "分钟")
						.put("resvereListType", x.getString("type")).put("reserveListStatus", x.getString("status")));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/reserve_cancleReserveList.action", r -> {
			Member m = BackendServer.auth(r);
			JSONObject x = item(new JSONArray(st.bookings), "id", BackendServer.need(r, "reserveId", "1101"));
			if (x == null || !x.getString("memberId").equals(m.id)) {
				throw new Fail("1102");
			}
			if (!x.getString("status").equals("01") || x.getLong("_start") < System.currentTimeMillis()) {
				throw new Fail("7005");
			}
			x.put("status", "02");
			return BackendServer.entity("success");
		});
		// a venue's code (its merchant id: the seed's "merchants") scanned by a member: the member's next booking there
		s.actions.put("/inter/merchant_scanMember.action", r -> {
			Member m = BackendServer.auth(r);
			String gymId = st.seed.getJSONObject("merchants").optString(BackendServer.need(r, "merchantId", "1101"), null);
			if (gymId == null) {
				throw new Fail("1102");
			}
			JSONObject next = null;
			for (JSONObject x : st.bookings) {
				if (x.getString("memberId").equals(m.id) && x.getString("gymId").equals(gymId) && x.getString("status").equals("01")
						&& (x.has("signInTime") || x.getLong("_end") > System.currentTimeMillis())
						&& (next == null || x.getLong("_start") < next.getLong("_start"))) {
					next = x;
				}
			}
			JSONObject e = new JSONObject().put("key", next == null ? "0" : "1").put("headerPath", m.headerPath)
					.put("nickName", m.nickName).put("msg", next == null ? "您当前无预约" : next.has("signInTime") ? "请签退" : "请签到");
			if (next != null) {
				String end = next.getString("date") + " " + next.getString("end");
				e.put("reserve", new JSONObject().put("id", next.getString("id")).put("gymName", gym(s, gymId).getString("name"))
						.put("startTime", next.getString("date") + " " + next.getString("start")).put("endTime", end)
						.put("discardTime", end).put("times", (next.getLong("_end") - next.getLong("_start")) / 60000 + "分钟")
						.put("reserveType", next.getString("type")).put("courseName", next.getString("title"))
						.put("reserveListStatus", next.has("signInTime") ? "02" : "01").put("signInTime", next.optString("signInTime"))
						.put("actualStartTime", next.optString("signInTime")).put("actualEndTime", ""));
			}
			return BackendServer.entity(e);
		});
		s.actions.put("/inter/merchant_signIn.action", r -> sign(st, r, false));
		s.actions.put("/inter/merchant_signOut.action", r -> sign(st, r, true));
	}

	/** signs the member's booking in, or out: a booking signed out is done ("04") */
	private static JSONObject sign(Store st, Req r, boolean out) throws Exception {
		Member m = BackendServer.auth(r);
		JSONObject x = item(new JSONArray(st.bookings), "id", BackendServer.need(r, "reserveId", "1101"));
		if (x == null || !x.getString("memberId").equals(m.id) || !x.getString("status").equals("01") || x.has("signInTime") != out) {
			throw new Fail("1102");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		if (out) {
			x.put("signOutTime", now).put("status", "04");
		} else {
			x.put("signInTime", now);
		}
		return BackendServer.entity("success");
	}

	// ---- bookings

	/** 5213 a time passed, 5206 the member has a booking in that time */
	private static void check(Store st, Member m, long[] span) throws Fail, JSONException {
		if (span[0] < System.currentTimeMillis()) {
			throw new Fail("5213");
		}
		if (overlapping(st, m.id, null, span) > 0) {
			throw new Fail("5206");
		}
	}

	/** the active bookings of the member, or at the gym, that share some of the time */
	private static int overlapping(Store st, String memberId, String gymId, long[] span) throws JSONException {
		int n = 0;
		for (JSONObject x : st.bookings) {
			if (x.getString("status").equals("01") && (memberId == null || x.getString("memberId").equals(memberId))
					&& (gymId == null || x.getString("gymId").equals(gymId) && x.getString("type").equals("01"))
					&& x.getLong("_start") < span[1] && span[0] < x.getLong("_end")) {
				n++;
			}
		}
		return n;
	}

	private static JSONObject reserve(Store st, Member m, String type, JSONObject g, long[] span) throws JSONException {
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
		JSONObject x = new JSONObject().put("id", "R" + (st.bookings.size() + 1)).put("memberId", m.id).put("type", type)
				.put("gymId", g.getString("id")).put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(span[0])))
				.put("start", hm.format(new Date(span[0]))).put("end", hm.format(new Date(span[1])))
				.put("_start", span[0]).put("_end", span[1]).put("status", "01").put("courseId", "").put("tableTimeId", "");
		st.bookings.add(x);
		return x;
	}

	private static int booked(Store st, String tableTimeId, String date) throws JSONException {
		int n = 0;
		for (JSONObject x : st.bookings) {
			if (x.getString("status").equals("01") && x.getString("tableTimeId").equals(tableTimeId)
					&& x.getString("date").equals(date)) {
				n++;
			}
		}
		return n;
	}

	private static int seatsLeft(Store st, JSONObject session) throws JSONException {
		return session.getInt("seats") - booked(st, session.getString("id"), day(session.getInt("day")));
	}

	/** start and end of a day's "HH:mm" times; an end not after the start is on the next day */
	static long[] span(String date, String start, String end) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		f.setLenient(false);
		try {
			long a = f.parse(date + " " + start).getTime();
			long b = f.parse(date + " " + end).getTime();
			return new long[] { a, b > a ? b : b + 24 * 3600 * 1000L };
		} catch (ParseException e) {
			return null;
		}
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private static long minutes(JSONObject session) throws JSONException {
		long[] span = span(day(0), session.getString("start"), session.getString("end"));
		return (span[1] - span[0]) / 60000;
	}

	// ---- reviews

	private static List<JSONObject> remarks(Store st, String kind, String id) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject x : st.remarks) {
			if (x.getString("kind").equals(kind) && x.getString("targetId").equals(id)) {
				list.add(0, x);
			}
		}
		return list;
	}

	private static JSONObject remarkEntry(Store st, JSONObject x) throws JSONException {
		Member m = st.memberById(x.getString("memberId"));
		return new JSONObject().put("memberId", m.id).put("remark", x.getString("remark")).put("star", x.getString("star"))
				.put("time", x.getString("time")).put("memberMsg", new JSONObject().put("id", m.id)
						.put("nickName", m.nickName).put("shortHeaderPhotoPath", m.headerPath));
	}

	private static JSONArray latestRemarks(Store st, String kind, String id) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject x : remarks(st, kind, id)) {
			if (a.length() < 3) {
				a.put(remarkEntry(st, x));
			}
		}
		return a;
	}

	private static JSONObject remarkPage(Store st, String kind, String id, Req r) throws JSONException {
		List<JSONObject> all = remarks(st, kind, id);
		JSONArray list = new JSONArray();
		for (JSONObject x : BackendServer.page(all, r)) {
			list.put(remarkEntry(st, x));
		}
		return BackendServer.entity(new JSONObject().put("count", String.valueOf(all.size())).put("list", list));
	}

	/** the average of the reviews' stars (0-10), or the operator's score while there is none */
	private static String score(Store st, String kind, String id, String none) throws JSONException {
		List<JSONObject> all = remarks(st, kind, id);
		if (all.isEmpty()) {
			return none;
		}
		double sum = 0;
		for (JSONObject x : all) {
			sum += Double.parseDouble(x.getString("star"));
		}
		return String.format(Locale.US, "%.1f", sum / all.size());
	}

	private static JSONObject saveRemark(BackendServer s, Req r, String kind, String idKey, String memberKey,
			String starKey, String textKey) throws Exception {
		Member m = BackendServer.auth(r);
		if (r.str(memberKey).length() > 0 && !r.str(memberKey).equals(m.id)) {
			throw new Fail("5005");
		}
		String id = BackendServer.need(r, idKey, "1101");
		String text = BackendServer.need(r, textKey, "1101");
		double star;
		try {
			star = Double.parseDouble(BackendServer.need(r, starKey, "1101"));
		} catch (NumberFormatException e) {
			throw new Fail("1102");
		}
		if (star < 0 || star > 10 || (kind.equals("venue") ? gym(s, id) : seedItem(s, "courses", "id", id)) == null) {
			throw new Fail("1102");
		}
		// a review of a done booking marks it reviewed
		JSONObject x = item(new JSONArray(s.store.bookings), "id", r.str("reserveId"));
		if (x != null && x.getString("memberId").equals(m.id)) {
			x.put("status", "06");
		}
		s.store.remarks.add(new JSONObject().put("kind", kind).put("targetId", id).put("memberId", m.id).put("remark", text)
				.put("star", String.valueOf(star))
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())));
		return BackendServer.entity("success");
	}

	// ---- seed look-ups

	private static JSONObject item(JSONArray a, String key, String value) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).optString(key).equals(value)) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject seedItem(BackendServer s, String list, String key, String value) throws JSONException {
		return item(s.seed(list), key, value);
	}

	private static JSONObject gym(BackendServer s, String id) throws JSONException {
		return seedItem(s, "gyms", "id", id);
	}

	private static JSONObject details(BackendServer s, String gymId) throws JSONException {
		JSONObject d = s.store.seed.getJSONObject("gymDetails").optJSONObject(gymId);
		return d == null ? new JSONObject() : d;
	}

	/** as gymna_getAll: an area, or a city (all its areas); anything else: every gym */
	private static boolean inArea(BackendServer s, JSONObject g, String areaId) throws JSONException {
		JSONObject area = s.store.area(g.getString("areaId"));
		return s.store.cityById(areaId) != null ? area != null && area.getString("parentId").equals(areaId)
				: s.store.area(areaId) == null || g.getString("areaId").equals(areaId);
	}

	private static String courseTypeNames(BackendServer s, JSONObject g) throws JSONException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < g.getJSONArray("courseTypes").length(); i++) {
			sb.append(seedItem(s, "courseTypes", "code", g.getJSONArray("courseTypes").getString(i)).getString("name"));
		}
		return sb.toString();
	}

	private static JSONArray serviceTypes(BackendServer s, JSONObject details) throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray codes = details.optJSONArray("services");
		for (int i = 0; codes != null && i < codes.length(); i++) {
			JSONObject t = seedItem(s, "serviceTypes", "code", codes.getString(i));
			a.put(new JSONObject().put("serviceType", t.getString("code")).put("serviceTypeName", t.getString("name"))
					.put("filePath", s.store.url(t.getString("photoPath"))));
		}
		return a;
	}

	private static JSONArray urls(Store st, JSONArray paths, String fallback) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; paths != null && i < paths.length(); i++) {
			a.put(st.url(paths.getString(i)));
		}
		return a.length() > 0 ? a : a.put(st.url(fallback));
	}
}
