// Part of the backend stand-in (see BackendServer): the actions of people and coaches, dates and appointments.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.BackendServer.Action;
import backend.BackendServer.Fail;
import backend.Store.Member;
import backend.Store.Reserve;

final class CoachActions {

	private CoachActions() {
	}

	static void register(BackendServer s) {
		Store st = s.store;
		// another member's profile card: the card of my own profile (ProfileActions) plus the member
		final Action card = s.actions.get("/inter/member_getMemberBase_Details.action");
		s.actions.put("/inter/member_getMemberBase_Details.action", r -> {
			JSONObject data = card.run(r);
			Member m = st.memberById(r.str("memberId"));
			Member viewer = r.viewer != null ? r.viewer : st.memberById(r.str("cliker"));
			JSONObject e = st.memberEntity(m);
			e.put("shortHeaderPhotoPath", m.headerPath).put("followerType", st.followerType(viewer, m));
			for (int i = 0; i < e.getJSONArray("hobbies").length(); i++) {
				JSONObject h = e.getJSONArray("hobbies").getJSONObject(i);
				h.put("colorful", st.url(st.hobby(h.getString("id")).getString("photoPath")));
			}
			data.getJSONObject("entity").put("member", e).put("totalRemarks", m.evaluates).put("price", m.price);
			return data;
		});
		// the posts of the member named by memberId (ProfileActions lists the viewer's own)
		final Action posts = s.actions.get("/inter/twitter/twitter_queryTwitters.action");
		s.actions.put("/inter/twitter/twitter_queryTwitters.action", r -> {
			Member m = st.memberById(r.str("memberId"));
			if (r.viewer != null && m != null) {
				r.viewer = m;
			}
			return posts.run(r);
		});
		// contact exchange: "01" none, "02" my request waits, else the other's phone
		s.actions.put("/inter/member_viewExchange.action", r -> {
			Member me = BackendServer.auth(r);
			Member other = other(st, r);
			if (st.exchanges.contains(me.id + ">" + other.id) && st.exchanges.contains(other.id + ">" + me.id)) {
				return BackendServer.entity(other.telephone == null ? "" : other.telephone);
			}
			return BackendServer.entity(st.exchanges.contains(me.id + ">" + other.id) ? "02" : "01");
		});
		s.actions.put("/inter/member_applyExchange.action", r -> {
			Member me = BackendServer.auth(r);
			Member other = other(st, r);
			if (other == me) {
				throw new Fail("1102");
			}
			if (!st.exchanges.contains(me.id + ">" + other.id)) {
				st.exchanges.add(me.id + ">" + other.id);
			}
			return BackendServer.entity("sccess");
		});
		s.actions.put("/inter/memberReport_saveReport.action", r -> {
			Member me = BackendServer.auth(r);
			Member m = st.memberById(BackendServer.need(r, "reportId", "1101"));
			if (m == null) {
				throw new Fail("5005");
			}
			st.reports.add(new JSONObject().put("memberId", me.id).put("reportId", m.id)
					.put("reportContent", BackendServer.need(r, "reportContent", "1101")));
			return new JSONObject();
		});
		// my dates: how many I booked (coaches), how many booked me, my venue and course bookings
		s.actions.put("/inter/coach/statics_getStatistics.action", r -> {
			// or another member's (a coach's profile, PersonalProfileActivity)
			Member other = r.viewer != null ? st.memberById(r.str("memberId")) : null;
			Member me = other != null ? other : BackendServer.auth(r);
			int hired = 0;
			int hiredMe = 0;
			for (Reserve res : st.reserves.values()) {
				hired += res.memberId.equals(me.id) ? 1 : 0;
				hiredMe += me.id.equals(res.coachId) ? 1 : 0;
			}
			int venues = 0;
			for (JSONObject b : st.bookings) {
				venues += me.id.equals(b.optString("memberId")) ? 1 : 0;
			}
			return BackendServer.entity(new JSONObject().put("jyyh", String.valueOf(hired)).put("pydd", String.valueOf(hiredMe))
					.put("cgyj", String.valueOf(venues)));
		});
		s.actions.put("/inter/coach/coachReserve_queryMyAppointment.action", r -> dates(st, r, true));
		s.actions.put("/inter/coach/coachReserve_queryMyOrder.action", r -> dates(st, r, false));
		// coach settings: service areas, sports, intro, price level, taking bookings
		s.actions.put("/inter/coach/coachReserve_queryCoachReserveList.action", r -> {
			Member m = BackendServer.auth(r);
			JSONArray areas = new JSONArray();
			for (String id : m.locationAreaId.split(",")) {
				JSONObject area = st.area(id);
				if (area != null) {
					areas.put(new JSONObject().put("id", id).put("areaName", area.getString("name")));
				}
			}
			JSONArray favorites = new JSONArray();
			for (String id : m.hobbyIds) {
				favorites.put(new JSONObject().put("id", id).put("favorite", st.hobby(id).getString("hobbyName")));
			}
			return BackendServer.entity(new JSONObject().put("reserveType", m.patternType.equals("02") ? "02" : "01")
					.put("serviceFeature", new JSONObject().put("areaMaps", areas).put("favorites", favorites)));
		});
		s.actions.put("/inter/coach/coachReserve_updateReserveListConvert.action", r -> {
			Member m = BackendServer.auth(r);
			String pattern = BackendServer.need(r, "pattern", "1101");
			if (!m.patternType.equals("02") || !pattern.matches("0[12]")) {
				throw new Fail("1102");
			}
			m.sparring = pattern.equals("02");
			return new JSONObject();
		});
		s.actions.put("/inter/member_getMemberLevel.action", r -> {
			Member m = BackendServer.auth(r);
			JSONArray levels = st.seed.getJSONArray("memberLevels");
			JSONArray list = new JSONArray();
			for (int i = 0; i < levels.length(); i++) {
				JSONObject l = levels.getJSONObject(i);
				list.put(new JSONObject(l.toString()).put("default", l.getString("levelId").equals(m.levelId)));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/member_saveMemberLevel.action", r -> {
			Member m = BackendServer.auth(r);
			String levelId = BackendServer.need(r, "levelId", "1101");
			JSONArray levels = st.seed.getJSONArray("memberLevels");
			for (int i = 0; i < levels.length(); i++) {
				if (levels.getJSONObject(i).getString("levelId").equals(levelId)) {
					m.levelId = levelId;
					m.price = levels.getJSONObject(i).getString("price");
					return new JSONObject();
				}
			}
			throw new Fail("1102");
		});
		s.actions.put("/inter/coach/coachReserve_updateCoachCourse.action", r -> {
			Member m = BackendServer.auth(r);
			if (r.data.has("detail")) {
				m.resume = r.str("detail");
			}
			if (r.data.has("area")) {
				m.locationAreaId = r.str("area");
			}
			if (r.data.has("favorite")) {
				List<String> ids = new ArrayList<String>();
				for (String id : r.str("favorite").split(",")) {
					if (st.hobby(id.trim()) != null) {
						ids.add(id.trim());
					}
				}
				m.hobbyIds = ids;
			}
			return new JSONObject();
		});
		// hiring a coach by the hour (COACH0007): an appointment waiting for payment
		s.actions.put("/inter/coach/appointFitness_appointmenCoach.action", r -> {
			Member m = BackendServer.auth(r);
			Member coach = st.memberById(BackendServer.need(r, "coachId", "1101"));
			if (coach == null || !coach.patternType.equals("02") || coach == m) {
				throw new Fail("5005");
			}
			if (!r.str("telephone").matches("^1[34578]\\d{9}$")) {
				throw new Fail("1102");
			}
			Reserve res = new Reserve();
			try {
				res.cost = Double.parseDouble(r.str("cost"));
				res.num = Integer.parseInt(r.str("num"));
				res.tip = r.str("tip").length() == 0 ? 0 : Double.parseDouble(r.str("tip"));
				res.totalCost = Double.parseDouble(r.str("totalCost"));
				// time slots (course table, profile timetable) come as num "1": the hours are those of startTimes to endTimes
				if (res.num == 1 && r.str("startTimes").length() > 0) {
					String[] starts = r.str("startTimes").split(",");
					String[] ends = r.str("endTimes").split(",");
					res.num = 0;
					for (int i = 0; i < starts.length; i++) {
						res.num += Integer.parseInt(ends[i].split(":")[0]) - Integer.parseInt(starts[i].split(":")[0]);
					}
				}
			} catch (NumberFormatException e) {
				throw new Fail("1102");
			}
			if (res.num < 1 || res.num > 30 || res.tip < 0 || res.tip > 1000
					|| Math.abs(res.cost * res.num + res.tip - res.totalCost) > 0.005) {
				throw new Fail("1102");
			}
			res.id = "R" + (st.reserves.size() + 1);
			res.orderNo = "NO" + res.id;
			res.memberId = m.id;
			res.coachId = coach.id;
			res.telephone = r.str("telephone");
			st.reserves.put(res.id, res);
			return new JSONObject().put("orderNo", res.orderNo).put("reserveId", res.id);
		});
		// publishing an appointment offer (KeyAppointmentsActivity): the coach's areas as places, price, course types
		s.actions.put("/inter/coach/appointFitness_queryDefault.action", r -> {
			Member m = BackendServer.auth(r);
			JSONArray places = new JSONArray();
			for (String id : m.locationAreaId.split(",")) {
				JSONObject area = st.area(id);
				if (area != null) {
					places.put(new JSONObject().put("place", area.getString("name")).put("id", id).put("lat", "").put("lon", ""));
				}
			}
			JSONArray types = new JSONArray();
			JSONArray seeded = st.seed.getJSONArray("courseTypes");
			for (int i = 0; i < seeded.length(); i++) {
				types.put(new JSONObject().put("CourseType", seeded.getJSONObject(i).getString("code"))
						.put("TypeName", seeded.getJSONObject(i).getString("name")));
			}
			return BackendServer.entity(new JSONObject().put("servicePlace", places).put("courseTypes", types)
					.put("price", new JSONObject().put("onePrice", m.price)));
		});
		s.actions.put("/inter/coach/appointFitness_saveRequestWhenReleaseReserve.action", r -> {
			Member m = BackendServer.auth(r);
			if (!m.patternType.equals("02") || !BackendServer.need(r, "onePrice", "1101").matches("\\d+")) {
				throw new Fail("1102");
			}
			JSONObject offer = new JSONObject(r.data.toString()).put("id", "Y" + (st.offers.size() + 1));
			offer.put("time", r.str("startTime") + "-" + r.str("endTime") + " | " + r.str("fitnessTime"));
			st.offers.add(offer);
			return new JSONObject();
		});
		s.actions.put("/inter/coach/appointFitness_getAppointmentDetail.action", r -> {
			JSONObject offer = offer(st, r);
			Member coach = st.memberById(offer.getString("publisher"));
			return BackendServer.entity(new JSONObject().put("id", offer.getString("id")).put("courseType", courseName(st, offer.getString("courseType")))
					.put("time", offer.getString("time")).put("price", offer.getString("onePrice")).put("manyPrice", offer.getString("manyPrice"))
					.put("address", offer.optString("address")).put("say", offer.getString("say"))
					.put("gcMemberCache", new JSONObject().put("shortHeaderPhotoPath", coach.headerPath).put("nickName", coach.nickName).put("id", coach.id)));
		});
		// a coach's course table (CourseTableActivity): the course details plus the service places
		final Action details = s.actions.get("/inter/member_getMember_courseDetails.action");
		s.actions.put("/inter/member_getMember_courseDetails.action", r -> {
			JSONObject data = details.run(r);
			JSONArray places = new JSONArray();
			for (String id : st.memberById(r.str("memberId")).locationAreaId.split(",")) {
				JSONObject area = st.area(id);
				if (area != null) {
					places.put(new JSONObject().put("place", area.getString("name")).put("id", id).put("lat", "").put("lon", ""));
				}
			}
			data.getJSONObject("entity").put("servicePlace", places);
			return data;
		});
		// the weekly timetable (ScheduleActivity): the next seven days, hours 9 to 21, "0" open and "a" closed
		final Action reserveList = s.actions.get("/inter/coach/coachReserve_queryCoachReserveList.action");
		s.actions.put("/inter/coach/coachReserve_queryCoachReserveList.action", r -> {
			// another member's (a coach's profile, PersonalProfileActivity): that member's booking type and places
			Member m = st.memberById(r.str("memberId"));
			JSONObject data = m != null && r.viewer != null && m != r.viewer
					? BackendServer.entity(new JSONObject().put("reserveType", m.patternType.equals("02") ? "02" : "01")) : reserveList.run(r);
			m = m != null ? m : BackendServer.auth(r);
			Set<String> open = st.openHours.containsKey(m.id) ? st.openHours.get(m.id) : new HashSet<String>();
			JSONObject week = new JSONObject();
			for (int day = 0; day < 7; day++) {
				String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + day * 86400000L));
				JSONObject hours = new JSONObject();
				for (int hour = 9; hour <= 21; hour++) {
					hours.put(String.valueOf(hour), open.contains(date + "@" + hour) ? "0" : "a");
				}
				week.put(date, hours);
			}
			JSONArray places = new JSONArray();
			for (String id : m.locationAreaId.split(",")) {
				JSONObject area = st.area(id);
				if (area != null) {
					places.put(new JSONObject().put("id", id).put("place", area.getString("name")));
				}
			}
			data.getJSONObject("entity").put("coachInfo", week).put("servicePlace", places).put("price", m.price);
			return data;
		});
		final Action updateCourse = s.actions.get("/inter/coach/coachReserve_updateCoachCourse.action");
		s.actions.put("/inter/coach/coachReserve_updateCoachCourse.action", r -> {
			Member m = BackendServer.auth(r);
			if (!st.openHours.containsKey(m.id)) {
				st.openHours.put(m.id, new HashSet<String>());
			}
			for (String slot : r.str("timeToAdd").split(",")) {
				if (slot.matches("\\d{4}-\\d\\d-\\d\\d@\\d+")) {
					st.openHours.get(m.id).add(slot);
				}
			}
			st.openHours.get(m.id).removeAll(java.util.Arrays.asList(r.str("timeToDelete").split(",")));
			return updateCourse.run(r);
		});
		// my glamour value (MyGlamourValueActivity): my own card
		s.actions.put("/inter/charm/charmDefine_getCharmMainData.action", r -> {
			Member m = BackendServer.auth(r);
			return new JSONObject().put("myself", new JSONObject().put("member", st.memberEntity(m)));
		});
		// booking a published offer: an appointment with its coach waiting for payment
		s.actions.put("/inter/coach/appointFitness_appointmentRequestReserve.action", r -> {
			Member m = BackendServer.auth(r);
			JSONObject offer = offer(st, r);
			Reserve res = new Reserve();
			try {
				res.cost = Double.parseDouble(r.str("cost"));
				res.num = Integer.parseInt(r.str("num"));
				res.totalCost = Double.parseDouble(r.str("total_cost"));
			} catch (NumberFormatException e) {
				throw new Fail("1102");
			}
			if (offer.getString("publisher").equals(m.id) || res.cost != Double.parseDouble(offer.getString("onePrice"))) {
				throw new Fail("1102");
			}
			res.id = "R" + (st.reserves.size() + 1);
			res.orderNo = "NO" + res.id;
			res.memberId = m.id;
			res.coachId = offer.getString("publisher");
			res.telephone = r.str("telephone");
			st.reserves.put(res.id, res);
			return new JSONObject().put("orderNo", res.orderNo).put("reserveId", res.id);
		});
	}

	/** newest first, a page at a time */
	static JSONObject dates(Store st, BackendServer.Req r, boolean hired) throws Exception {
		Member me = BackendServer.auth(r);
		List<Reserve> mine = new ArrayList<Reserve>();
		for (Reserve res : st.reserves.values()) {
			// my orders as a coach by queryType: 0 all, 1 going on (to pay, paid), 2 refunded, 3 done
			String type = r.str("queryType");
			boolean shown = type.equals("1") ? res.status.matches("0[12]") : type.equals("2") ? res.status.equals("03")
					: type.equals("3") ? res.status.equals("04") : true;
			if (hired ? res.memberId.equals(me.id) : me.id.equals(res.coachId) && shown) {
				mine.add(0, res);
			}
		}
		JSONArray list = new JSONArray();
		for (Reserve res : BackendServer.page(mine, r)) {
			list.put(dateRow(st, res, me, st.memberById(hired ? res.coachId : res.memberId)));
		}
		return BackendServer.entity(list);
	}

	/** a row of my dates (COACH0008: the coach I hired) or of my orders (COACH0009: who hired me) */
	static JSONObject dateRow(Store st, Reserve res, Member me, Member other) throws org.json.JSONException {
		boolean exchanged = st.exchanges.contains(me.id + ">" + other.id) && st.exchanges.contains(other.id + ">" + me.id);
		JSONArray favorites = new JSONArray();
		for (String id : other.hobbyIds) {
			JSONObject h = st.hobby(id);
			favorites.put(new JSONObject().put("id", id).put("favorite", h.getString("hobbyName")).put("photoPath", st.url(h.getString("photoPath"))));
		}
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(res.time));
		return new JSONObject().put("fintnessTime", day).put("startTimeAndEndTime", res.num + "小时").put("address", "")
				.put("appointStatus", res.status).put("appointStatusDesc", res.status.equals("01") ? "待支付" : "已支付")
				.put("courseDesc", other.courseTypes).put("timelength", String.valueOf(res.num))
				.put("gcMemberCache", new JSONObject().put("shortHeaderPhotoPath", other.headerPath).put("nickName", other.nickName)
						.put("id", other.id).put("gender", Store.genderName(other.gender)))
				.put("favorites", favorites).put("payNo", res.orderNo).put("totalPrice", String.valueOf(res.totalCost))
				.put("reserveId", res.id).put("coachTelephone", exchanged && other.telephone != null ? other.telephone : "")
				.put("telephone", exchanged && other.telephone != null ? other.telephone : "")
				.put("reserveCommitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(res.time)))
				.put("html5Path", st.base + "/reserve/" + res.id);
	}

	private static JSONObject offer(Store st, BackendServer.Req r) throws Exception {
		String id = BackendServer.need(r, "request_reserve_id", "1101");
		for (JSONObject offer : st.offers) {
			if (offer.getString("id").equals(id)) {
				return offer;
			}
		}
		throw new Fail("5005");
	}

	private static String courseName(Store st, String code) throws org.json.JSONException {
		JSONArray types = st.seed.getJSONArray("courseTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getString("code").equals(code)) {
				return types.getJSONObject(i).getString("name");
			}
		}
		return code;
	}

	private static Member other(Store st, BackendServer.Req r) throws Fail {
		Member m = st.memberById(BackendServer.need(r, "exchanger", "1101"));
		if (m == null) {
			throw new Fail("5005");
		}
		return m;
	}
}
