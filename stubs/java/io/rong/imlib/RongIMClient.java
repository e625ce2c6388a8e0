// Stand-in for the RongCloud IM SDK (2.x client API): the IM server can't be had, so messages go
// through ImStore to the backend stand-in. connect takes a token that names the user (the token is
// the IM user id); while connected a thread fetches the user's new messages every 300 ms. Results
// and received messages are posted to the main thread as the SDK does.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class RongIMClient {

	public enum ErrorCode {
		NOT_CONNECTED
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public static abstract class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public static abstract class SendImageMessageCallback {
		public abstract void onAttached(Message message);

		public abstract void onError(Message message, ErrorCode errorCode);

		public abstract void onSuccess(Message message);

		public abstract void onProgress(Message message, int progress);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	private static RongIMClient instance;

	/** IM user id of the connected user; null while not connected. */
	private volatile String userId;
	private volatile OnReceiveMessageListener receiveListener;

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void init(Context context) {
	}

	public static synchronized RongIMClient getInstance() {
		if (instance == null) {
			instance = new RongIMClient();
		}
		return instance;
	}

	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		final RongIMClient client = getInstance();
		if (token == null || token.trim().length() == 0) {
			post(new Runnable() {
				public void run() {
					callback.onTokenIncorrect();
				}
			});
			return client;
		}
		client.userId = token.trim();
		client.startReceiving();
		post(new Runnable() {
			public void run() {
				callback.onSuccess(client.userId);
			}
		});
		return client;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		getInstance().receiveListener = listener;
	}

	private Thread receiver;

	/** One thread a client fetches the messages sent to the connected user and hands them on. */
	private synchronized void startReceiving() {
		if (receiver != null) {
			return;
		}
		receiver = new Thread("im-receive") {
			public void run() {
				while (!isInterrupted()) {
					String user = userId;
					// fetched only once someone listens, so that nothing fetched is lost
					if (user != null && receiveListener != null) {
						for (Message m : ImStore.receive(user)) {
							deliver(m);
						}
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}

	/** Hands a message for the connected user to the receive listener on the main thread. */
	void deliver(final Message message) {
		final OnReceiveMessageListener listener = receiveListener;
		if (listener != null) {
			post(new Runnable() {
				public void run() {
					listener.onReceived(message, 0);
				}
			});
		}
	}

	public void logout() {
		userId = null;
	}

	public List<Conversation> getConversationList() {
		if (userId == null) {
			return new ArrayList<Conversation>();
		}
		return ImStore.conversations(userId);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
			ResultCallback<Boolean> callback) {
		answer(callback, Boolean.valueOf(userId != null && ImStore.remove(userId, type, targetId)));
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Boolean> callback) {
		answer(callback, Boolean.valueOf(userId != null && ImStore.clearUnread(userId, type, targetId)));
	}

	public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
			int count, ResultCallback<List<Message>> callback) {
		answer(callback, userId == null ? null : ImStore.history(userId, type, targetId, oldestMessageId, count));
	}

	/** Answers onSuccess(value), or onError when value is null (not connected). */
	private <T> void answer(final ResultCallback<T> callback, final T value) {
		if (callback == null) {
			return;
		}
		post(new Runnable() {
			public void run() {
				if (value == null || Boolean.FALSE.equals(value)) {
					callback.onError(ErrorCode.NOT_CONNECTED);
				} else {
					callback.onSuccess(value);
				}
			}
		});
	}

	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, final SendMessageCallback sendCallback,
			final ResultCallback<Message> resultCallback) {
		final Message message = userId == null ? null : ImStore.send(userId, type, targetId, content);
		if (message == null) {
			if (sendCallback != null) {
				post(new Runnable() {
					public void run() {
						sendCallback.onError(Integer.valueOf(0), ErrorCode.NOT_CONNECTED);
					}
				});
			}
			return null;
		}
		if (sendCallback != null) {
			post(new Runnable() {
				public void run() {
					sendCallback.onSuccess(Integer.valueOf(message.getMessageId()));
				}
			});
		}
		answer(resultCallback, message);
		return message;
	}

	public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content,
			String pushContent, String pushData, final SendImageMessageCallback callback) {
		final Message sent = userId == null ? null : ImStore.send(userId, type, targetId, content);
		final boolean connected = sent != null;
		final Message message = connected ? sent
				: new Message(0, userId, type, targetId, content, System.currentTimeMillis());
		if (callback != null) {
			post(new Runnable() {
				public void run() {
					if (connected) {
						callback.onAttached(message);
						callback.onProgress(message, 100);
						callback.onSuccess(message);
					} else {
						callback.onError(message, ErrorCode.NOT_CONNECTED);
					}
				}
			});
		}
	}
}
