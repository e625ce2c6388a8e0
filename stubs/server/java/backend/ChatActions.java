// Part of the backend stand-in (see BackendServer): the actions of chat, friends and message lists (issue 9).
package backend;

final class ChatActions {

	private ChatActions() {
	}

	static void register(BackendServer s) {
	}
}
