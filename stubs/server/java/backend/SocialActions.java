// Part of the backend stand-in (see BackendServer): the actions of the friend circle: posts, comments, praise, follows, notifications.
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Store.Comment;
import backend.Store.Member;
import backend.Store.Note;
import backend.Store.Post;

final class SocialActions {

	private SocialActions() {
	}

	static void register(BackendServer s) {
		Store st = s.store;
		s.uploads.put("/wsfile/file_uploadTwitterPhoto.action", true);
		s.actions.put("/inter/twitter/twitter_saveTwitter.action", r -> {
			Member me = BackendServer.auth(r);
			Post p = new Post();
			p.id = String.valueOf(st.nextSocialId++);
			p.memberId = me.id;
			p.cityCode = r.str("cityCode");
			p.content = r.str("content");
			p.photoPath = BackendServer.need(r, "photoPath", "1101");
			p.shortPhotoPath = r.str("shortPhotoPath");
			p.time = System.currentTimeMillis();
			st.posts.add(p);
			return BackendServer.entity(p.id);
		});
		s.actions.put("/inter/twitter/twitter_getTwitterDetail.action", r -> {
			Member me = BackendServer.auth(r);
			String id = BackendServer.need(r, "twitterId", "1101");
			if (st.deletedPosts.contains(id)) {
				return BackendServer.entity(new JSONObject().put("delete", "0"));
			}
			Post p = post(st, id);
			Member author = st.members.get(p.memberId);
			JSONObject e = st.feedEntry(p, me).put("delete", "1").put("followerType", st.followerType(me, author));
			e.getJSONObject("member").put("id", author.id);
			e.put("thumbs", thumbs(st, p)).put("comments", comments(st, p));
			return BackendServer.entity(e);
		});
		s.actions.put("/inter/twitter/twitter_deleteTwitter.action", r -> {
			Member me = BackendServer.auth(r);
			Post p = post(st, BackendServer.need(r, "twitterId", "1101"));
			if (!p.memberId.equals(me.id)) {
				throw new Fail("5005");
			}
			st.posts.remove(p);
			st.deletedPosts.add(p.id);
			return BackendServer.entity(p.id);
		});
		s.actions.put("/inter/twitter/twitter_saveTwitterThumb.action", r -> {
			Member me = BackendServer.auth(r);
			Post p = post(st, BackendServer.need(r, "twitterId", "1101"));
			if (!p.thumbs.contains(me.id)) {
				p.thumbs.add(me.id);
				note(st, "thumb", p.memberId, me, p.id, "赞了你的动态", "");
			}
			return BackendServer.entity(new JSONObject().put("thumbs", thumbs(st, p)).put("thumbs_size", String.valueOf(p.thumbs.size())));
		});
		s.actions.put("/inter/twitter/twitter_deleteTwitterThumb.action", r -> {
			Member me = BackendServer.auth(r);
			Post p = post(st, BackendServer.need(r, "twitterId", "1101"));
			p.thumbs.remove(me.id);
			return BackendServer.entity(new JSONObject().put("thumbs", thumbs(st, p)).put("thumbs_size", String.valueOf(p.thumbs.size())));
		});
		s.actions.put("/inter/twitter/twitter_saveTwitterComment.action", r -> {
			Member me = BackendServer.auth(r);
			if (!me.id.equals(BackendServer.need(r, "fromMemberId", "1101"))) {
				throw new Fail("5005");
			}
			Post p = post(st, BackendServer.need(r, "twitterId", "1101"));
			Comment c = new Comment();
			c.id = String.valueOf(st.nextSocialId++);
			c.fromMemberId = me.id;
			c.toMemberId = st.members.containsKey(r.str("toMemberId")) ? r.str("toMemberId") : null;
			c.content = BackendServer.need(r, "content", "1101");
			c.time = System.currentTimeMillis();
			p.comments.add(c);
			Member to = c.toMemberId == null ? null : st.members.get(c.toMemberId);
			note(st, "comment", p.memberId, me, p.id, c.content, to == null ? "" : to.nickName);
			if (to != null && !to.id.equals(p.memberId)) {
				note(st, "comment", to.id, me, p.id, c.content, to.nickName);
			}
			return BackendServer.entity(comments(st, p));
		});
		s.actions.put("/inter/twitter/twitter_deleteTwitterComment.action", r -> {
			Member me = BackendServer.auth(r);
			Post p = post(st, BackendServer.need(r, "twitterId", "1101"));
			String id = BackendServer.need(r, "commentId", "1101");
			for (Comment c : p.comments) {
				if (c.id.equals(id)) {
					if (!c.fromMemberId.equals(me.id)) {
						throw new Fail("5005");
					}
					p.comments.remove(c);
					return BackendServer.entity(id);
				}
			}
			throw new Fail("1105");
		});
		s.actions.put("/inter/twitter/twitter_getTwitterShare.action", r -> {
			BackendServer.auth(r);
			Post p = post(st, BackendServer.need(r, "twitterId", "1101"));
			Member author = st.members.get(p.memberId);
			return BackendServer.entity(new JSONObject().put("url", st.base + "/share/twitter/" + p.id)
					.put("title", p instanceof ActivityActions.Act ? ((ActivityActions.Act) p).title : author.nickName + "的动态").put("photoPath", p.photoPath));
		});
		s.actions.put("/inter/twitter/twitterFriends_followMember.action", r -> {
			Member me = follower(st, r);
			Member m = member(st, r);
			if (m.id.equals(me.id)) {
				throw new Fail("6004");
			}
			if (st.follows.add(me.id + ">" + m.id)) {
				note(st, "addfriend", m.id, me, "", me.nickName + "关注了你", "");
			}
			return BackendServer.entity(st.followerType(me, m));
		});
		s.actions.put("/inter/twitter/twitterFriends_cacleFollowMember.action", r -> {
			Member me = follower(st, r);
			Member m = member(st, r);
			st.follows.remove(me.id + ">" + m.id);
			return BackendServer.entity(st.followerType(me, m));
		});
		s.actions.put("/inter/twitter/twitter_getFriendsDynamicNum.action", r -> {
			Member me = BackendServer.auth(r);
			int n = 0;
			Note last = null;
			for (Note x : st.notes) {
				if (x.memberId.equals(me.id) && !x.read) {
					n++;
					last = x;
				}
			}
			JSONObject data = new JSONObject().put("num", String.valueOf(n));
			if (last != null) {
				data.put("photoPath", st.members.get(last.fromId).headerPath).put("desc", n + "条新消息");
			}
			return data;
		});
		s.actions.put("/inter/message_queryFriendMsg.action", r -> {
			Member me = BackendServer.auth(r);
			JSONArray list = new JSONArray();
			for (int i = st.notes.size() - 1; i >= 0; i--) {
				Note x = st.notes.get(i);
				if (!x.memberId.equals(me.id)) {
					continue;
				}
				Member from = st.members.get(x.fromId);
				Post p = x.twitterId.length() == 0 ? null : find(st, x.twitterId);
				list.put(new JSONObject().put("busiType", x.busiType).put("read", x.read ? "1" : "0")
						.put("memberMsg", new JSONObject().put("shortHeaderPhotoPath", from.headerPath)
								.put("nickName", from.nickName).put("id", from.id)
								.put("follower", st.followerType(me, from)))
						.put("data", new JSONObject().put("id", x.id).put("twitterId", x.twitterId)
								.put("content", x.detail).put("detail", x.detail).put("toNickName", x.toNickName)
								.put("photoPath", p == null ? "" : p.shortPhotoPath).put("time", time(x.time))
								.put("type", "01").put("status", "01").put("busid", x.fromId)));
				x.read = true;
			}
			return BackendServer.entity(list);
		});
	}

	private static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t));
	}

	private static Post find(Store st, String id) {
		for (Post p : st.posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static Post post(Store st, String id) throws Fail {
		Post p = find(st, id);
		if (p == null) {
			throw new Fail("1105");
		}
		return p;
	}

	/** The token's member, who must be the follwer (memberId names the other member here). */
	private static Member follower(Store st, Req r) throws Fail {
		if (r.viewer == null) {
			throw new Fail(r.token == null || r.token.length() == 0 ? "1103" : "1104");
		}
		Member me = r.viewer;
		if (!me.id.equals(BackendServer.need(r, "follwer", "1101"))) {
			throw new Fail("5005");
		}
		return me;
	}

	private static Member member(Store st, Req r) throws Fail {
		Member m = st.members.get(BackendServer.need(r, "memberId", "1101"));
		if (m == null) {
			throw new Fail("1105");
		}
		return m;
	}

	/** A note for the owner of a post, unless the owner did it. */
	private static void note(Store st, String busiType, String to, Member from, String twitterId, String detail,
			String toNickName) {
		if (to.equals(from.id)) {
			return;
		}
		Note n = new Note();
		n.id = String.valueOf(st.nextSocialId++);
		n.busiType = busiType;
		n.memberId = to;
		n.fromId = from.id;
		n.twitterId = twitterId;
		n.detail = detail;
		n.toNickName = toNickName;
		n.time = System.currentTimeMillis();
		st.notes.add(n);
	}

	private static JSONArray thumbs(Store st, Post p) throws JSONException {
		JSONArray a = new JSONArray();
		for (String id : p.thumbs) {
			Member t = st.members.get(id);
			a.put(new JSONObject().put("id", t.id).put("shortHeaderPhotoPath", t.headerPath)
					.put("patternType", t.patternType).put("gender", Store.genderName(t.gender)));
		}
		return a;
	}

	private static JSONArray comments(Store st, Post p) throws JSONException {
		JSONArray a = new JSONArray();
		for (Comment c : p.comments) {
			Member from = st.members.get(c.fromMemberId);
			Member to = c.toMemberId == null ? null : st.members.get(c.toMemberId);
			a.put(new JSONObject().put("id", c.id).put("comments", c.content).put("time", time(c.time))
					.put("fromMemberId", c.fromMemberId)
					.put("fromMemberMsg", new JSONObject().put("nickName", from.nickName)
							.put("shortHeaderPhotoPath", from.headerPath).put("patternType", from.patternType))
					.put("toMemberId", to == null ? "" : to.id)
					.put("toMemberMsg", new JSONObject().put("nickName", to == null ? "" : to.nickName)));
		}
		return a;
	}
}
