// Part of the backend stand-in (see BackendServer): the actions of my profile.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Fail;
import backend.Store.Member;
import backend.Store.Post;

final class ProfileActions {

	private ProfileActions() {
	}

	/** A member's own invite code (MEMBER0017); others register with it. */
	static String inviteCode(Member m) {
		return "YQ" + m.id;
	}

	static void register(BackendServer s) {
		Store st = s.store;
		// password: with the old one, or with an SMS code sent to the member's phone (MEMBER0024)
		s.actions.put("/inter/member_updatePassword.action", r -> {
			Member m = BackendServer.auth(r);
			String password = BackendServer.need(r, "newPassword", "1110");
			if (r.data.has("oldPassword")) {
				if (!r.str("oldPassword").equals(m.password)) {
					throw new Fail("1107");
				}
			} else if (!st.useSmsCode(m.telephone, BackendServer.need(r, "validCode", "1111"))) {
				throw new Fail("1112");
			}
			m.password = password;
			return new JSONObject();
		});
		// phone: a code to the new number, then the change (the old number, when sent, must be the member's)
		s.actions.put("/inter/member_getSmsCodeWhenUpdateTelephone.action", r -> {
			BackendServer.auth(r);
			String phone = BackendServer.need(r, "newTelephone", "5003");
			if (st.memberByPhone(phone) != null) {
				throw new Fail("5001");
			}
			st.newSmsCode(phone);
			return new JSONObject();
		});
		s.actions.put("/inter/member_updateTelephone.action", r -> {
			Member m = BackendServer.auth(r);
			String phone = BackendServer.need(r, "newTelephone", "5003");
			String code = BackendServer.need(r, "validCode", "1111");
			if (r.data.has("oldTelephone") && !r.str("oldTelephone").equals(m.telephone)) {
				throw new Fail("5005");
			}
			if (st.memberByPhone(phone) != null) {
				throw new Fail("5001");
			}
			if (!st.useSmsCode(phone, code)) {
				throw new Fail("1112");
			}
			m.telephone = phone;
			if (r.data.has("newPassword")) {
				// binding a phone (edituserinfo/BindingPhoneActivity) sets the password of the account too
				m.password = r.str("newPassword");
			}
			return new JSONObject();
		});
		// the real photo for identity checks (view/my/function/EditImgHeadActivity): 01 none, 02 to check, 03 passed, 04 refused
		s.actions.put("/inter/member_getMemberPhoto.action", r -> {
			Member m = BackendServer.auth(r);
			return BackendServer.entity(new JSONObject().put("status", m.realPhotoStatus).put("filePath", m.realPhoto));
		});
		s.uploads.put("/wsfile/file_uploadRealPhoto.action", false);
		s.actions.put("/inter/member_uploadRealPhoto.action", r -> {
			Member m = BackendServer.auth(r);
			String file = BackendServer.need(r, "attachmentId", "1101");
			if (st.file(file) == null) {
				throw new Fail("1105");
			}
			if (m.realPhotoStatus.matches("0[23]")) {
				throw new Fail("1105");
			}
			m.realPhoto = st.fileUrl(file);
			m.realPhotoStatus = "02";
			return BackendServer.entity(m.realPhoto);
		});
		s.actions.put("/inter/member_saveAddress.action", r -> {
			Member m = BackendServer.auth(r);
			JSONObject area = st.area(BackendServer.need(r, "areaCode", "1101"));
			if (area == null) {
				throw new Fail("1102");
			}
			m.locationAreaId = area.getString("id");
			m.areaNames = area.getString("name");
			m.location = area.getString("cityName") + "," + area.getString("name");
			return new JSONObject();
		});
		s.actions.put("/inter/member_updateMemberSignature.action", r -> {
			Member m = BackendServer.auth(r);
			String signature = r.str("signatureContent");
			if (signature.length() > 30) {
				throw new Fail("1102");
			}
			m.signature = signature;
			return BackendServer.entity(signature);
		});
		s.actions.put("/inter/member_saveResume.action", r -> {
			Member m = BackendServer.auth(r);
			m.resume = r.str("resume");
			return BackendServer.entity(m.resume);
		});
		// invite code (its tip WDYQM: SYS0001 in PayActions): entity the code, entity1 the discount a newcomer gets, entity2 the members who used it, entity3 their total
		s.actions.put("/inter/member_getDcCode.action", r -> {
			Member m = BackendServer.auth(r);
			String discount = st.seed.optString("inviteDiscount", "0");
			int invited = 0;
			for (Member x : st.members.values()) {
				if (inviteCode(m).equals(x.inviteCode)) {
					invited++;
				}
			}
			return new JSONObject().put("entity", inviteCode(m)).put("entity1", discount)
					.put("entity2", String.valueOf(invited))
					.put("entity3", String.valueOf(invited * Integer.parseInt(discount)));
		});
		s.actions.put("/inter/member_shareApp.action", r -> {
			Member m = BackendServer.auth(r);
			String way = BackendServer.need(r, "shareWay", "1101");
			if (!way.matches("0[1-4]")) {
				throw new Fail("1102");
			}
			st.shares.add(new JSONObject().put("memberId", m.id).put("shareWay", way));
			return new JSONObject();
		});
		// cover photo: the file uploaded to /wsfile/file_uploadBackGroundPhoto.action
		s.uploads.put("/wsfile/file_uploadBackGroundPhoto.action", false);
		s.actions.put("/inter/member_uploadBackGroundPhtoto.action", r -> {
			Member m = BackendServer.auth(r);
			String file = BackendServer.need(r, "attachmentId", "1101");
			if (st.file(file) == null) {
				throw new Fail("1105");
			}
			m.backgroundPhoto = st.fileUrl(file);
			return BackendServer.entity(m.backgroundPhoto);
		});
		// my posts, newest first, a page at a time, grouped by day
		s.actions.put("/inter/twitter/twitter_queryTwitters.action", r -> {
			Member m = BackendServer.auth(r);
			List<Post> mine = new ArrayList<Post>();
			for (Post p : st.posts) {
				if (p.memberId.equals(m.id) && !st.deletedPosts.contains(p.id)) {
					mine.add(p);
				}
			}
			Collections.sort(mine, new Comparator<Post>() {
				public int compare(Post a, Post b) {
					return Long.compare(b.time, a.time);
				}
			});
			Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			for (Post p : BackendServer.page(mine, r)) {
				String key = day.format(new Date(p.time));
				if (!days.containsKey(key)) {
					days.put(key, new JSONArray());
				}
				days.get(key).put(new JSONObject().put("id", p.id).put("shortPhotoPath", p.shortPhotoPath));
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, JSONArray> e : days.entrySet()) {
				list.put(new JSONObject().put("key", e.getKey()).put("value", e.getValue()));
			}
			return BackendServer.entity(list);
		});
		// profile card (both sent with TWITTER0005)
		s.actions.put("/inter/member_getMemberBase_Details.action", r -> {
			Member m = member(st, r);
			return BackendServer.entity(new JSONObject().put("reserveType", m.patternType.equals("02") ? "02" : "01"));
		});
		s.actions.put("/inter/member_getMember_courseDetails.action", r -> {
			Member m = member(st, r);
			JSONArray areas = new JSONArray();
			JSONObject area = st.area(m.locationAreaId);
			if (area != null) {
				areas.put(new JSONObject().put("areaName", area.getString("name")));
			}
			JSONArray favorites = new JSONArray();
			for (String id : m.hobbyIds) {
				JSONObject h = st.hobby(id);
				if (h != null) {
					favorites.put(new JSONObject().put("favorite", h.getString("hobbyName"))
							.put("photoPath", st.url(h.getString("photoPath"))));
				}
			}
			return BackendServer.entity(new JSONObject().put("serviceFeature",
					new JSONObject().put("areaMaps", areas).put("detail", m.resume).put("favorites", favorites)));
		});
		// my follows (side 0) and my fans (side 1)
		s.actions.put("/inter/twitter/twitterFriends_myFollowering.action", r -> people(st, r, 0));
		s.actions.put("/inter/twitter/twitterFriends_myFollowers.action", r -> people(st, r, 1));
	}

	private static Member member(Store st, BackendServer.Req r) throws Fail {
		Member m = st.memberById(BackendServer.need(r, "memberId", "1101"));
		if (m == null) {
			throw new Fail("5005");
		}
		return m;
	}

	private static JSONObject people(Store st, BackendServer.Req r, int side) throws Fail, JSONException {
		Member me = BackendServer.auth(r);
		List<Member> list = new ArrayList<Member>();
		for (String f : st.follows) {
			String[] pair = f.split(">");
			if (pair[side].equals(me.id) && st.memberById(pair[1 - side]) != null) {
				list.add(st.memberById(pair[1 - side]));
			}
		}
		Collections.sort(list, new Comparator<Member>() {
			public int compare(Member a, Member b) {
				return Integer.parseInt(a.id) - Integer.parseInt(b.id);
			}
		});
		JSONArray entity = new JSONArray();
		for (Member m : BackendServer.page(list, r)) {
			entity.put(new JSONObject().put("id", m.id).put("shortHeaderPhotoPath", m.headerPath).put("nickName", m.nickName)
					.put("follower", String.valueOf(st.count(1, m.id))).put("signature", m.signature)
					.put("appointmentTimes", "0").put("patternType", m.patternType)
					.put("followerType", st.followerType(me, m)));
		}
		return BackendServer.entity(entity);
	}
}
