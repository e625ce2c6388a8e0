// Part of the backend stand-in (see BackendServer): the actions of activities.
// An activity is a post of the friends feed (Store.posts) with the form of the app's create screen,
// its applicants, and each member's saved filter of the activities that the feed shows.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Fail;
import backend.Store.Comment;
import backend.Store.Member;
import backend.Store.Post;

final class ActivityActions {

	/** One sign-up: status "03" waiting, "01" passed, "02" refused. */
	static class Apply {
		String id;
		String memberId;
		long time;
		String status = "03";
	}

	/** An activity, listed in the friends feed as a post of its creator. */
	static class Act extends Post {
		String title;
		String typeCode;
		String activityTime;
		String address;
		String lon;
		String lat;
		String minPerson;
		String maxPerson;
		String costType;
		String cityName;
		List<String> labels = new ArrayList<String>();
		final Map<String, Apply> applies = new LinkedHashMap<String, Apply>();

		Apply applyOf(String memberId) {
			for (Apply a : applies.values()) {
				if (a.memberId.equals(memberId)) {
					return a;
				}
			}
			return null;
		}

		int passed() {
			int n = 0;
			for (Apply a : applies.values()) {
				n += a.status.equals("01") ? 1 : 0;
			}
			return n;
		}

		boolean over() {
			Date start = parseTime(activityTime);
			return start != null && start.before(new Date());
		}

		/** The activity's fields of a feed row (FriendCircleFragment). */
		void feed(JSONObject e, Store store) throws JSONException {
			e.put("type", "activity").put("title", title).put("city", cityName).put("costType", costName(costType))
					.put("activityTime", activityTime).put("minPerson", minPerson).put("maxPerson", maxPerson)
					.put("address", address).put("lable_name", new JSONArray(labels))
					.put("activityType", typeName(store, typeCode));
		}
	}

	private static int nextId = 1;

	private ActivityActions() {
	}

	static String costName(String costType) {
		return "01".equals(costType) ? "AA制" : "免费";
	}

	static Date parseTime(String time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		f.setLenient(false);
		try {
			return f.parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	/** [code, name] of the seed list, or null. */
	static JSONArray seedItem(Store store, String list, String code) throws JSONException {
		JSONArray all = store.seed.getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONArray(i).getString(0).equals(code)) {
				return all.getJSONArray(i);
			}
		}
		return null;
	}

	static String typeName(Store store, String code) throws JSONException {
		JSONArray t = seedItem(store, "activityTypes", code);
		return t == null ? "" : t.getString(1);
	}

	static Act act(Store store, String id) throws Fail {
		for (Post p : store.posts) {
			if (p instanceof Act && p.id.equals(id)) {
				return (Act) p;
			}
		}
		throw new Fail("1105");
	}

	/** [{code: name}] of the codes in the comma list that the seed list holds; "00" is any */
	static JSONArray named(Store store, String list, String codes, String any) throws JSONException {
		JSONArray a = new JSONArray();
		if (codes.equals("00")) {
			return a.put(new JSONObject().put("00", any));
		}
		for (String code : codes.split(",")) {
			JSONArray item = seedItem(store, list, code.trim());
			if (item != null) {
				a.put(new JSONObject().put(item.getString(0), item.getString(1)));
			}
		}
		return a;
	}

	/** Whether the member's saved filter lets the post through to the member's friends feed. */
	static boolean shown(Store store, Member me, Post p) throws JSONException {
		JSONObject c = store.activitySearches.get(me.id);
		if (!(p instanceof Act) || c == null || !c.optString("opened").equals("01")) {
			return true;
		}
		Act a = (Act) p;
		Member host = store.members.get(a.memberId);
		String types = c.optString("activityTypeId", "00");
		if (!types.equals("00") && !("," + types + ",").contains("," + a.typeCode + ",")) {
			return false;
		}
		String gender = c.optString("gender", "00");
		if (!gender.equals("00") && !gender.equals(host.gender)) {
			return false;
		}
		String city = me.location.split(",")[0];
		if (c.optString("cityCode").equals("0001") && city.length() > 0 && !city.equals(a.cityName)) {
			return false;
		}
		String ages = c.optString("ageSection", "00");
		if (ages.equals("00")) {
			return true;
		}
		String age = Store.age(host.birthday);
		for (String code : ages.split(",")) {
			JSONArray item = seedItem(store, "ageSections", code.trim());
			if (item != null && age.length() > 0 && Integer.parseInt(age) >= item.getInt(2)
					&& Integer.parseInt(age) <= item.getInt(3)) {
				return true;
			}
		}
		return false;
	}

	static JSONObject person(Store store, Member m, Member viewer) throws JSONException {
		return new JSONObject().put("id", m.id).put("shortHeaderPhotoPath", m.headerPath).put("nickName", m.nickName)
				.put("signature", m.signature).put("fitnessTime", "0").put("excisesTimes", "0")
				.put("follower", viewer != null && store.follows.contains(viewer.id + ">" + m.id))
				.put("patternType", m.patternType).put("followerType", store.followerType(viewer, m))
				.put("gender", Store.genderName(m.gender));
	}

	/** The detail of an activity as ActivityDetailActivity reads it (TWITTER0005). */
	static JSONObject detail(Store store, Act a, Member viewer) throws JSONException {
		Member host = store.members.get(a.memberId);
		JSONObject e = store.feedEntry(a, viewer);
		e.put("activityType", typeName(store, a.typeCode)).put("followerType", store.followerType(viewer, host))
				.put("isFollower", String.valueOf(viewer != null && store.follows.contains(viewer.id + ">" + host.id)))
				.put("member", person(store, host, viewer)).put("context", a.content)
				.put("comments_size", String.valueOf(a.comments.size()));
		JSONArray applys = new JSONArray();
		for (Apply ap : a.applies.values()) {
			if (!ap.status.equals("02")) {
				applys.put(person(store, store.members.get(ap.memberId), viewer));
			}
		}
		Apply mine = viewer == null ? null : a.applyOf(viewer.id);
		e.put("applys", applys).put("apply_size", String.valueOf(applys.length()))
				.put("isApply", String.valueOf(mine != null));
		if (mine != null) {
			e.put("applyStatus", mine.status);
		}
		JSONArray comments = e.getJSONArray("comments");
		for (int i = 0; i < comments.length(); i++) {
			Comment c = a.comments.get(i);
			Member from = store.members.get(c.fromMemberId);
			comments.getJSONObject(i).put("time", "").getJSONObject("fromMemberMsg")
					.put("shortHeaderPhotoPath", from.headerPath).put("patternType", from.patternType);
		}
		return e;
	}

	/** A row of my activities (ACTIVITY0005 created, ACTIVITY0010 joined). */
	static JSONObject mine(Store store, Act a, String status) throws JSONException {
		Member host = store.members.get(a.memberId);
		return new JSONObject().put("id", a.id).put("activityTime", a.activityTime)
				.put("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(a.time)))
				.put("areaName", a.cityName).put("nickName", host.nickName).put("minPerson", a.minPerson)
				.put("maxPerson", a.maxPerson).put("address", a.address).put("photoPath", host.headerPath)
				.put("applyStatus", status).put("acitvityStatus", status).put("activityName", a.title)
				.put("lable_name", new JSONArray(a.labels));
	}

	static void register(final BackendServer s) {
		final Store store = s.store;
		s.actions.put("/inter/activity/activity_findFriendsActivityTypeList.action",
				r -> BackendServer.entity(store.seed.getJSONArray("activityTypes")));
		s.actions.put("/inter/activity/activity_findAgeSectionList.action", r -> {
			JSONArray list = new JSONArray();
			JSONArray all = store.seed.getJSONArray("ageSections");
			for (int i = 0; i < all.length(); i++) {
				list.put(new JSONArray().put(all.getJSONArray(i).get(0)).put(all.getJSONArray(i).get(1)));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/baseTitle_findBaseTitles.action", r -> {
			JSONArray list = new JSONArray();
			JSONArray all = store.seed.getJSONArray("baseTitles");
			for (int i = 0; i < all.length(); i++) {
				list.put(new JSONObject().put("titleId", all.getJSONArray(i).get(0)).put("titleContent", all.getJSONArray(i).get(1)));
			}
			return BackendServer.entity(list);
		});
		s.uploads.put("/wsfile/file_uploadActityPhoto.action", true);
		s.actions.put("/inter/activity/activity_releaseActivity.action", r -> {
			Member m = BackendServer.auth(r);
			Act a = new Act();
			a.photoPath = BackendServer.need(r, "photoPath", "1101");
			a.shortPhotoPath = a.photoPath;
			a.title = BackendServer.need(r, "title", "1101");
			a.typeCode = BackendServer.need(r, "activityType", "1101");
			a.activityTime = BackendServer.need(r, "time", "1101");
			a.minPerson = BackendServer.need(r, "minPerson", "1101");
			a.maxPerson = r.str("maxPerson");
			a.costType = BackendServer.need(r, "costType", "1101");
			a.lat = BackendServer.need(r, "lat", "1114");
			a.lon = BackendServer.need(r, "lon", "1114");
			Date start = parseTime(a.activityTime);
			if (seedItem(store, "activityTypes", a.typeCode) == null || start == null) {
				throw new Fail(start == null ? "1108" : "1102");
			}
			if (start.before(new Date())) {
				throw new Fail("5213");
			}
			for (String id : BackendServer.need(r, "label_id", "1101").split(",")) {
				JSONArray tag = seedItem(store, "baseTitles", id.trim());
				if (tag != null) {
					a.labels.add(tag.getString(1));
				}
			}
			a.address = r.str("address");
			a.content = BackendServer.need(r, "content_desc", "1101");
			a.cityName = r.str("cityName");
			a.cityCode = "";
			a.id = "fa_" + nextId++;
			a.memberId = m.id;
			a.time = System.currentTimeMillis();
			store.posts.add(a);
			return BackendServer.entity(a.id);
		});
		s.actions.put("/inter/activity/activity_findActivitySearchByMemberId.action", r -> {
			Member m = BackendServer.auth(r);
			JSONObject c = store.activitySearches.get(m.id);
			if (c == null) {
				return BackendServer.entity(new JSONObject().put("opened", "02"));
			}
			return BackendServer.entity(new JSONObject().put("opened", c.getString("opened"))
					.put("cityCode", c.getString("cityCode")).put("gender", c.getString("gender"))
					.put("ageSection", named(store, "ageSections", c.getString("ageSection"), "不限"))
					.put("activityType", named(store, "activityTypes", c.getString("activityTypeId"), "全部")));
		});
		s.actions.put("/inter/activity/activity_saveActivitySearchCondition.action", r -> {
			Member m = BackendServer.auth(r);
			JSONObject c = new JSONObject();
			for (String key : new String[] { "opened", "cityCode", "activityTypeId", "ageSection", "gender" }) {
				c.put(key, BackendServer.need(r, key, "1101"));
			}
			JSONObject old = store.activitySearches.get(m.id);
			if (old != null && old.toString().equals(c.toString())) {
				throw new Fail("5220");
			}
			store.activitySearches.put(m.id, c);
			return BackendServer.entity("success");
		});
		final BackendServer.Action twitterDetail = s.actions.get("/inter/twitter/twitter_getTwitterDetail.action");
		s.actions.put("/inter/twitter/twitter_getTwitterDetail.action", r -> {
			if (!r.str("twitterId").startsWith("fa_") && twitterDetail != null) {
				return twitterDetail.run(r);
			}
			Member m = BackendServer.auth(r);
			return BackendServer.entity(detail(store, act(store, r.str("twitterId")), m));
		});
		// the detail screen of an activity reads the count of the praise answer too
		for (String path : new String[] { "/inter/twitter/twitter_saveTwitterThumb.action",
				"/inter/twitter/twitter_deleteTwitterThumb.action" }) {
			final BackendServer.Action thumb = s.actions.get(path);
			if (thumb != null) {
				s.actions.put(path, r -> {
					JSONObject answer = thumb.run(r);
					JSONObject e = answer.optJSONObject("entity");
					if (r.str("twitterId").startsWith("fa_") && e != null && e.has("thumbs")) {
						e.put("thumbs_size", String.valueOf(e.getJSONArray("thumbs").length()));
					}
					return answer;
				});
			}
		}
		s.actions.put("/inter/activity/activity_applyActivity.action", r -> {
			Member m = BackendServer.auth(r);
			Act a = act(store, BackendServer.need(r, "activityId", "1101"));
			if (a.memberId.equals(m.id)) {
				throw new Fail("7007");
			}
			if (a.over()) {
				throw new Fail("5213");
			}
			if (a.applyOf(m.id) != null) {
				throw new Fail("1105");
			}
			if (a.maxPerson.length() > 0 && a.passed() >= Integer.parseInt(a.maxPerson)) {
				throw new Fail("5004");
			}
			Apply ap = new Apply();
			ap.id = String.valueOf(nextId++);
			ap.memberId = m.id;
			ap.time = System.currentTimeMillis();
			a.applies.put(ap.id, ap);
			return BackendServer.entity("success");
		});
		s.actions.put("/inter/activity/activity_searchApplyers.action", r -> {
			Member m = BackendServer.auth(r);
			Act a = act(store, BackendServer.need(r, "activityId", "1101"));
			List<Member> people = new ArrayList<Member>();
			for (Apply ap : a.applies.values()) {
				if (!ap.status.equals("02")) {
					people.add(store.members.get(ap.memberId));
				}
			}
			JSONArray list = new JSONArray();
			for (Member p : BackendServer.page(people, r)) {
				list.put(person(store, p, m));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/activity/activity_searchActivityApplyers.action", r -> {
			Member m = BackendServer.auth(r);
			Act a = act(store, BackendServer.need(r, "activityId", "1101"));
			if (!a.memberId.equals(m.id)) {
				throw new Fail("5005");
			}
			JSONArray list = new JSONArray();
			for (Apply ap : BackendServer.page(new ArrayList<Apply>(a.applies.values()), r)) {
				Member p = store.members.get(ap.memberId);
				list.put(new JSONObject().put("id", ap.id)
						.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(ap.time)))
						.put("applyStatus", ap.status.equals("01") ? "已通过" : ap.status.equals("02") ? "未通过" : "待审核")
						.put("member", new JSONObject().put("id", p.id).put("nickName", p.nickName)
								.put("signature", p.signature).put("shortHeaderPhotoPath", p.headerPath)));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/activity/activity_auditApplyers.action", r -> {
			Member m = BackendServer.auth(r);
			String status = BackendServer.need(r, "status", "1101");
			if (!status.equals("01") && !status.equals("02")) {
				throw new Fail("1102");
			}
			List<Apply> chosen = new ArrayList<Apply>();
			Act act = null;
			for (String id : BackendServer.need(r, "ids", "1101").split(",")) {
				Act of = null;
				for (Post p : store.posts) {
					if (p instanceof Act && ((Act) p).applies.containsKey(id.trim())) {
						of = (Act) p;
					}
				}
				if (of == null || !of.memberId.equals(m.id) || (act != null && act != of)) {
					throw new Fail(of == null ? "1105" : "5005");
				}
				act = of;
				chosen.add(of.applies.get(id.trim()));
			}
			int passing = 0;
			for (Apply ap : chosen) {
				passing += status.equals("01") && !ap.status.equals("01") ? 1 : 0;
			}
			if (status.equals("01") && act.maxPerson.length() > 0 && act.passed() + passing > Integer.parseInt(act.maxPerson)) {
				throw new Fail("5004");
			}
			for (Apply ap : chosen) {
				ap.status = status;
			}
			return BackendServer.entity("success");
		});
		s.actions.put("/inter/activity/activity_findMyActivitys.action", r -> {
			Member m = BackendServer.auth(r);
			List<Act> acts = new ArrayList<Act>();
			for (int i = store.posts.size() - 1; i >= 0; i--) {
				if (store.posts.get(i) instanceof Act && store.posts.get(i).memberId.equals(m.id)) {
					acts.add((Act) store.posts.get(i));
				}
			}
			JSONArray list = new JSONArray();
			for (Act a : BackendServer.page(acts, r)) {
				list.put(mine(store, a, a.over() ? "3" : "1"));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/activity/activity_myAPPlyActivity.action", r -> {
			Member m = BackendServer.auth(r);
			List<Act> acts = new ArrayList<Act>();
			for (int i = store.posts.size() - 1; i >= 0; i--) {
				if (store.posts.get(i) instanceof Act && ((Act) store.posts.get(i)).applyOf(m.id) != null) {
					acts.add((Act) store.posts.get(i));
				}
			}
			JSONArray list = new JSONArray();
			for (Act a : BackendServer.page(acts, r)) {
				String status = a.applyOf(m.id).status;
				list.put(mine(store, a, a.over() ? "3" : status.equals("03") ? "0" : status.equals("01") ? "1" : "2"));
			}
			return BackendServer.entity(list);
		});
	}
}
