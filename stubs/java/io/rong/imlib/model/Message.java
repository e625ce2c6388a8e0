// Stand-in for the RongCloud IM SDK: a message as stored by ImStore.
package io.rong.imlib.model;

/**
 * Fields are fixed at construction in this stub, unlike the RongCloud SDK's Message, which has
 * setters for them.
 */
public class Message {

	private final int messageId;
	private final String senderUserId;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final MessageContent content;
	private final long sentTime;

	public Message(int messageId, String senderUserId, Conversation.ConversationType conversationType,
			String targetId, MessageContent content, long sentTime) {
		this.messageId = messageId;
		this.senderUserId = senderUserId;
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.content = content;
		this.sentTime = sentTime;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getContent() {
		return content;
	}

	public String getObjectName() {
		return content.objectName;
	}

	public long getSentTime() {
		return sentTime;
	}

	@Override
	public String toString() {
		return "Message{" + messageId + ", " + content.objectName + ", " + senderUserId + " -> " + targetId + "}";
	}
}
