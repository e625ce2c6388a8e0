// Stand-in for the RongCloud IM server connection: the RongIMClient stand-in reaches the IM server,
// which the backend stand-in plays (its "/im/..." actions at the ip, webport and type of info.jj).
// Messages sent are stored there, conversations (with unread counts) and history are made from them,
// and a client fetches the messages sent to its user (receive). Tests send as another member through
// send(...).
package io.rong.imlib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public final class ImStore {

	private ImStore() {
	}

	/** POSTs {data} to the IM action and answers data.entity; null when the server can't be reached or refuses. */
	private static Object call(String action, Object... namesAndValues) {
		try {
			Properties info = new Properties();
			InputStream in = ImStore.class.getClassLoader().getResourceAsStream("info.jj");
			info.load(in);
			in.close();
			JSONObject data = new JSONObject();
			for (int i = 0; i < namesAndValues.length; i += 2) {
				data.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + info.getProperty("ip").trim() + ":"
					+ info.getProperty("webport").trim() + info.getProperty("type", "").trim() + "/im/" + action
					+ ".action").openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream body = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = body.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			body.close();
			JSONObject answer = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
			if (!"0000".equals(answer.getJSONObject("rspHeader").optString("rspCode"))) {
				return null;
			}
			JSONObject data2 = answer.getJSONObject("data");
			return data2.has("entity") ? data2.opt("entity") : data2;
		} catch (Exception e) {
			System.out.println("[ImStore] " + action + ": " + e);
			return null;
		}
	}

	/** Stores a message from senderId to targetId; the message as stored, or null when it could not be sent. */
	public static Message send(String senderId, Conversation.ConversationType type, String targetId,
			MessageContent content) {
		Object m = call("message_send", "userId", senderId, "targetId", targetId, "objectName",
				content.getObjectName(), "content", new String(content.encode(), StandardCharsets.UTF_8));
		return m == null ? null : message((JSONObject) m);
	}

	/** The messages sent to the user since the last call (each is fetched once). */
	static List<Message> receive(String userId) {
		return messages(call("message_receive", "userId", userId));
	}

	/** The owner's conversations, latest first. */
	public static List<Conversation> conversations(String owner) {
		List<Conversation> list = new ArrayList<Conversation>();
		JSONArray all = (JSONArray) call("conversation_list", "userId", owner);
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject c = all.optJSONObject(i);
			list.add(new Conversation(Conversation.ConversationType.PRIVATE, c.optString("targetId"),
					message(c.optJSONObject("latest")), c.optInt("unread")));
		}
		return list;
	}

	/** Up to count messages between owner and targetId older than oldestMessageId (-1: the newest), oldest first. */
	public static List<Message> history(String owner, Conversation.ConversationType type, String targetId,
			int oldestMessageId, int count) {
		return messages(call("message_history", "userId", owner, "targetId", targetId, "oldestMessageId",
				oldestMessageId, "count", count));
	}

	public static boolean remove(String owner, Conversation.ConversationType type, String targetId) {
		return call("conversation_remove", "userId", owner, "targetId", targetId) != null;
	}

	public static boolean clearUnread(String owner, Conversation.ConversationType type, String targetId) {
		return call("conversation_read", "userId", owner, "targetId", targetId) != null;
	}

	private static List<Message> messages(Object array) {
		List<Message> list = new ArrayList<Message>();
		for (int i = 0; array != null && i < ((JSONArray) array).length(); i++) {
			list.add(message(((JSONArray) array).optJSONObject(i)));
		}
		return list;
	}

	/** A stored message back into its kind of content, as encode() wrote it. */
	private static Message message(JSONObject m) {
		JSONObject c;
		try {
			c = new JSONObject(m.optString("content"));
		} catch (org.json.JSONException e) {
			c = new JSONObject();
		}
		String kind = m.optString("objectName");
		MessageContent content = "RC:VcMsg".equals(kind) ? VoiceMessage.obtain(uri(c, "uri"), c.optInt("duration"))
				: "RC:ImgMsg".equals(kind) ? ImageMessage.obtain(uri(c, "thumUri"), uri(c, "localUri"))
				: "RC:LBSMsg".equals(kind) ? LocationMessage.obtain(c.optDouble("lat"), c.optDouble("lng"),
						c.optString("poi"), uri(c, "imgUri"))
				: TextMessage.obtain(c.optString("content"));
		return new Message(m.optInt("messageId"), m.optString("senderUserId"), Conversation.ConversationType.PRIVATE,
				m.optString("targetId"), content, m.optLong("sentTime"));
	}

	private static Uri uri(JSONObject c, String name) {
		return c.isNull(name) ? null : Uri.parse(c.optString(name));
	}
}
