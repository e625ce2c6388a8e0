// Part of the backend stand-in (see BackendServer): the actions of chat, friends and message lists.
// The "/im/..." actions are the IM server behind the RongCloud stand-in (stubs/java/io/rong/imlib/ImStore):
// the client names its user by the IM token, which is the member id (IMTokenGet).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Fail;
import backend.Store.Member;
import backend.Store.Post;

final class ChatActions {

	private ChatActions() {
	}

	static void register(BackendServer s) {
		Store st = s.store;
		// ---- IM server
		s.actions.put("/im/message_send.action", r -> {
			String from = BackendServer.need(r, "userId", "1101");
			String to = BackendServer.need(r, "targetId", "1101");
			JSONObject m = new JSONObject().put("messageId", st.imMessages.size() + 1).put("senderUserId", from)
					.put("targetId", to).put("objectName", BackendServer.need(r, "objectName", "1101"))
					.put("content", r.str("content")).put("sentTime", System.currentTimeMillis()).put("delivered", false);
			st.imMessages.add(m);
			conversation(st, from, to, 0);
			conversation(st, to, from, 1);
			return BackendServer.entity(m);
		});
		s.actions.put("/im/message_receive.action", r -> {
			String me = BackendServer.need(r, "userId", "1101");
			JSONArray list = new JSONArray();
			for (JSONObject m : st.imMessages) {
				if (me.equals(m.getString("targetId")) && !m.getBoolean("delivered")) {
					list.put(m.put("delivered", true));
				}
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/im/conversation_list.action", r -> {
			String me = BackendServer.need(r, "userId", "1101");
			Map<String, Integer> own = conversations(st, me);
			java.util.Set<String> listed = new java.util.HashSet<String>();
			JSONArray list = new JSONArray();
			// latest first, each partner once, with its latest message
			for (int i = st.imMessages.size() - 1; i >= 0; i--) {
				JSONObject m = st.imMessages.get(i);
				String other = me.equals(m.getString("senderUserId")) ? m.getString("targetId")
						: me.equals(m.getString("targetId")) ? m.getString("senderUserId") : null;
				if (other != null && own.containsKey(other) && listed.add(other)) {
					list.put(new JSONObject().put("targetId", other).put("unread", own.get(other)).put("latest", m));
				}
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/im/conversation_remove.action", r -> {
			conversations(st, BackendServer.need(r, "userId", "1101")).remove(r.str("targetId"));
			return new JSONObject();
		});
		s.actions.put("/im/conversation_read.action", r -> {
			Map<String, Integer> own = conversations(st, BackendServer.need(r, "userId", "1101"));
			if (own.containsKey(r.str("targetId"))) {
				own.put(r.str("targetId"), 0);
			}
			return new JSONObject();
		});
		s.actions.put("/im/message_history.action", r -> {
			String me = BackendServer.need(r, "userId", "1101");
			String other = r.str("targetId");
			int oldest = r.data.optInt("oldestMessageId", -1);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = st.imMessages.size() - 1; i >= 0 && found.size() < r.data.optInt("count", 20); i--) {
				JSONObject m = st.imMessages.get(i);
				boolean between = me.equals(m.getString("senderUserId")) && other.equals(m.getString("targetId"))
						|| other.equals(m.getString("senderUserId")) && me.equals(m.getString("targetId"));
				if (between && (oldest < 0 || m.getInt("messageId") < oldest)) {
					found.add(0, m);
				}
			}
			return BackendServer.entity(new JSONArray(found));
		});
		s.gets.put("/instant/messaging/im_getUserInfo.action", r -> {
			Member m = st.memberById(r.str("memberId"));
			return m == null ? new JSONObject() : new JSONObject().put("userId", m.id).put("nickName", m.nickName)
					.put("headerPhoto", m.headerPath);
		});

		// ---- friends
		s.actions.put("/inter/twitter/twitterFriends_myFriends.action", r -> {
			Member me = BackendServer.auth(r);
			JSONArray list = new JSONArray();
			for (Member m : st.members.values()) {
				if ("11".equals(st.followerType(me, m))) {
					list.put(new JSONObject().put("id", m.id).put("nickName", m.nickName)
							.put("shortHeaderPhotoPath", m.headerPath));
				}
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/twitter/twitterFriends_phoneContacts.action", r -> {
			Member me = BackendServer.auth(r);
			JSONArray list = new JSONArray();
			for (String phone : r.str("telephones").split(",")) {
				Member m = st.memberByPhone(phone.trim());
				if (m != null && m != me) {
					list.put(new JSONObject().put("id", m.id).put("telephone", m.telephone)
							.put("shortHeaderPhotoPath", m.headerPath).put("followState", st.followerType(me, m)));
				}
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/im/friend_check.action", r -> {
			Member me = BackendServer.auth(r);
			Member other = st.memberById(BackendServer.need(r, "other", "1101"));
			if (other == null) {
				throw new Fail("5005");
			}
			String type = st.followerType(me, other);
			// both follow each other: an empty code
			throw new Fail(type.startsWith("0") ? "8000" : type.equals("10") ? "8001" : "");
		});

		// ---- nearby people
		s.gets.put("/lbs/geo_uploadGeoMsg.action", r -> {
			String id = r.str("memberId");
			if (st.memberById(id) == null) {
				return new JSONObject().put("result", "fail");
			}
			st.geo.remove(id);
			st.geo.put(id, new double[] { Double.parseDouble(r.str("lat")), Double.parseDouble(r.str("lon")) });
			return new JSONObject().put("result", "success");
		});
		s.actions.put("/inter/geo/wsMemberRecent_queryRecent.action", r -> {
			Member me = BackendServer.auth(r);
			double lat = Double.parseDouble(BackendServer.need(r, "lat", "1114"));
			double lon = Double.parseDouble(BackendServer.need(r, "lon", "1114"));
			List<String> ids = new ArrayList<String>(st.geo.keySet());
			Collections.reverse(ids);
			if ("01".equals(r.str("type"))) {
				ids.sort((a, b) -> Double.compare(BackendServer.distanceKm(lat, lon, st.geo.get(a)[0], st.geo.get(a)[1]),
						BackendServer.distanceKm(lat, lon, st.geo.get(b)[0], st.geo.get(b)[1])));
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String id : ids) {
				Member m = st.memberById(id);
				if (!id.equals(me.id) && m.nickName.contains(r.str("nickName"))) {
					double[] p = st.geo.get(id);
					list.add(new JSONObject().put("member", new JSONObject().put("id", m.id)
							.put("shortHeaderPhotoPath", m.headerPath).put("nickName", m.nickName)
							.put("patternType", m.patternType)).put("signature", m.signature).put("exercise_time", "0")
							.put("follower", st.followerType(me, m).startsWith("1"))
							.put("distance", String.format(java.util.Locale.US, "%.2f", BackendServer.distanceKm(lat, lon, p[0], p[1])))
							.put("followerType", st.followerType(me, m)));
				}
			}
			return BackendServer.entity(new JSONArray(BackendServer.page(list, r)));
		});

		// ---- message categories: 01 system push (seed), 02 follows, 03 date reminders, 04 likes, 05 comments
		s.actions.put("/inter/message_getMsgInfo.action", r -> {
			Member me = BackendServer.auth(r);
			return BackendServer.entity(new JSONObject().put("pushSize", unread(st, me, "01"))
					.put("addfriendSize", unread(st, me, "02")).put("coachSize", unread(st, me, "03"))
					.put("thumbSize", unread(st, me, "04")).put("commentSize", unread(st, me, "05")));
		});
		String[][] lists = { { "/inter/message_queryPushMsg.action", "01" },
				{ "/inter/message_queryAddFriendMsg.action", "02" }, { "/inter/message_queryCoachMsg.action", "03" },
				{ "/inter/message_queryThumbMsg.action", "04" }, { "/inter/message_queryCommentMsg.action", "05" } };
		for (String[] l : lists) {
			s.actions.put(l[0], r -> {
				Member me = BackendServer.auth(r);
				List<JSONObject> page = BackendServer.page(messages(st, me, l[1]), r);
				for (JSONObject m : page) {
					st.msgCleared.add(me.id + "/" + l[1] + "/read/" + m.getJSONObject("data").getString("id"));
				}
				return BackendServer.entity(new JSONArray(page));
			});
		}
		s.actions.put("/inter/message_deleteAllSysMsg.action", r -> {
			Member me = BackendServer.auth(r);
			String type = BackendServer.need(r, "type", "1101");
			for (JSONObject m : messages(st, me, type)) {
				st.msgCleared.add(me.id + "/" + type + "/" + m.getJSONObject("data").getString("id"));
			}
			return new JSONObject();
		});
	}

	private static Map<String, Integer> conversations(Store st, String owner) {
		Map<String, Integer> own = st.imConversations.get(owner);
		if (own == null) {
			own = new LinkedHashMap<String, Integer>();
			st.imConversations.put(owner, own);
		}
		return own;
	}

	private static void conversation(Store st, String owner, String other, int unread) {
		Map<String, Integer> own = conversations(st, owner);
		own.put(other, (own.containsKey(other) ? own.get(other) : 0) + unread);
	}

	private static String unread(Store st, Member me, String type) throws JSONException {
		int n = 0;
		for (JSONObject m : messages(st, me, type)) {
			if (!st.msgCleared.contains(me.id + "/" + type + "/read/" + m.getJSONObject("data").getString("id"))) {
				n++;
			}
		}
		return String.valueOf(n);
	}

	/** The member's messages of a category, made from what was stored, without those cleared. */
	private static List<JSONObject> messages(Store st, Member me, String type) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		if ("01".equals(type)) {
			JSONArray push = st.seed.optJSONArray("pushMessages");
			for (int i = 0; push != null && i < push.length(); i++) {
				all.add(item(st, me, type, null, new JSONObject(push.getJSONObject(i).toString())));
			}
		} else if ("02".equals(type)) {
			for (String f : st.follows) {
				String[] ab = f.split(">");
				if (ab[1].equals(me.id)) {
					all.add(item(st, me, type, st.memberById(ab[0]), new JSONObject().put("id", "f" + ab[0])
							.put("content", "关注了你").put("type", "01").put("status", "01").put("busid", ab[0])));
				}
			}
		} else if ("04".equals(type) || "05".equals(type)) {
			// the likes and comments that the friend circle noted for the member (SocialActions)
			for (Store.Note n : st.notes) {
				if (n.memberId.equals(me.id) && n.busiType.equals("04".equals(type) ? "thumb" : "comment")) {
					Post p = null;
					for (Post x : st.posts) {
						p = x.id.equals(n.twitterId) ? x : p;
					}
					all.add(item(st, me, type, st.memberById(n.fromId), new JSONObject().put("id", "n" + n.id)
							.put("twitterId", n.twitterId).put("content", p == null ? "" : p.content)
							.put("detail", n.detail).put("toNickName", n.toNickName)
							.put("photoPath", p == null ? "" : p.shortPhotoPath)
							.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(n.time)))));
				}
			}
		}
		List<JSONObject> shown = new ArrayList<JSONObject>();
		for (JSONObject m : all) {
			if (!st.msgCleared.contains(me.id + "/" + type + "/" + m.getJSONObject("data").getString("id"))) {
				shown.add(m);
			}
		}
		Collections.reverse(shown);
		return shown;
	}

	private static JSONObject item(Store st, Member me, String type, Member from, JSONObject data) throws JSONException {
		JSONObject e = new JSONObject().put("data", data.put("time", data.optString("time", "")))
				.put("read", String.valueOf(st.msgCleared.contains(me.id + "/" + type + "/read/" + data.getString("id"))));
		if (from != null) {
			e.put("memberMsg", new JSONObject().put("id", from.id).put("nickName", from.nickName)
					.put("shortHeaderPhotoPath", from.headerPath).put("follower", String.valueOf(st.count(1, from.id))))
					.put("followerType", st.followerType(me, from));
		}
		return e;
	}
}
