// Stand-in for the RongCloud IM SDK: one conversation of the signed-in user, as ImStore lists it.
package io.rong.imlib.model;

public class Conversation {

	/**
	 * Only PRIVATE is defined in this stub, while the RongCloud SDK's ConversationType also has
	 * other kinds, such as GROUP and SYSTEM.
	 */
	public enum ConversationType {
		PRIVATE
	}

	private final ConversationType conversationType;
	private final String targetId;
	private final Message latestMessage;
	private final int unreadMessageCount;

	public Conversation(ConversationType conversationType, String targetId, Message latestMessage,
			int unreadMessageCount) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.latestMessage = latestMessage;
		this.unreadMessageCount = unreadMessageCount;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public MessageContent getLatestMessage() {
		return latestMessage.getContent();
	}

	public int getLatestMessageId() {
		return latestMessage.getMessageId();
	}

	public String getObjectName() {
		return latestMessage.getObjectName();
	}

	public long getSentTime() {
		return latestMessage.getSentTime();
	}
}
