// Stand-in for the RongCloud IM server: the in-process store behind the RongIMClient stand-in.
// Messages sent are kept here, conversations (with unread counts) and history are made from them,
// and a message for a connected user is handed to that user's client. Tests (and later the
// backend stand-in) send to the app's user through send(...).
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class ImStore {

	/** One user's side of a conversation. */
	private static final class Entry {
		Message latest;
		int unread;
	}

	private static final List<Message> messages = new ArrayList<Message>();
	/** owner id -> (type/target key -> entry) */
	private static final Map<String, Map<String, Entry>> conversations = new HashMap<String, Map<String, Entry>>();
	private static final Map<String, RongIMClient> online = new HashMap<String, RongIMClient>();
	private static int lastId;

	private ImStore() {
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type + "/" + targetId;
	}

	private static Entry entry(String owner, Conversation.ConversationType type, String targetId) {
		Map<String, Entry> own = conversations.get(owner);
		if (own == null) {
			own = new LinkedHashMap<String, Entry>();
			conversations.put(owner, own);
		}
		Entry e = own.get(key(type, targetId));
		if (e == null) {
			e = new Entry();
			own.put(key(type, targetId), e);
		}
		return e;
	}

	static synchronized void online(String userId, RongIMClient client) {
		online.put(userId, client);
	}

	static synchronized void offline(String userId, RongIMClient client) {
		if (online.get(userId) == client) {
			online.remove(userId);
		}
	}

	/** Stores a message from senderId to targetId and hands it to targetId if connected. */
	public static Message send(String senderId, Conversation.ConversationType type, String targetId,
			MessageContent content) {
		Message message;
		RongIMClient receiver;
		synchronized (ImStore.class) {
			message = new Message(++lastId, senderId, type, targetId, content, System.currentTimeMillis());
			messages.add(message);
			entry(senderId, type, targetId).latest = message;
			Entry other = entry(targetId, type, senderId);
			other.latest = message;
			other.unread++;
			receiver = online.get(targetId);
		}
		if (receiver != null) {
			receiver.deliver(message);
		}
		return message;
	}

	/** The owner's conversations, latest first. */
	public static synchronized List<Conversation> conversations(String owner) {
		List<Conversation> list = new ArrayList<Conversation>();
		Map<String, Entry> own = conversations.get(owner);
		if (own != null) {
			for (Map.Entry<String, Entry> e : own.entrySet()) {
				Message latest = e.getValue().latest;
				String targetId = e.getKey().substring(e.getKey().indexOf('/') + 1);
				list.add(new Conversation(latest.getConversationType(), targetId, latest, e.getValue().unread));
			}
		}
		Collections.sort(list, new Comparator<Conversation>() {
			public int compare(Conversation a, Conversation b) {
				return Long.compare(b.getSentTime(), a.getSentTime());
			}
		});
		return list;
	}

	/**
	 * Up to count messages between owner and targetId older than oldestMessageId (-1: the newest),
	 * oldest first.
	 */
	public static synchronized List<Message> history(String owner, Conversation.ConversationType type,
			String targetId, int oldestMessageId, int count) {
		List<Message> found = new ArrayList<Message>();
		for (int i = messages.size() - 1; i >= 0 && found.size() < count; i--) {
			Message m = messages.get(i);
			boolean between = (owner.equals(m.getSenderUserId()) && targetId.equals(m.getTargetId()))
					|| (targetId.equals(m.getSenderUserId()) && owner.equals(m.getTargetId()));
			if (between && m.getConversationType() == type
					&& (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) {
				found.add(0, m);
			}
		}
		return found;
	}

	public static synchronized void remove(String owner, Conversation.ConversationType type, String targetId) {
		Map<String, Entry> own = conversations.get(owner);
		if (own != null) {
			own.remove(key(type, targetId));
		}
	}

	public static synchronized void clearUnread(String owner, Conversation.ConversationType type, String targetId) {
		Map<String, Entry> own = conversations.get(owner);
		if (own != null && own.get(key(type, targetId)) != null) {
			own.get(key(type, targetId)).unread = 0;
		}
	}
}
