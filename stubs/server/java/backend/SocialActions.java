// Part of the backend stand-in (see BackendServer): the actions of the friend circle: posts, comments, praise, follows, notifications (issue 7).
package backend;

final class SocialActions {

	private SocialActions() {
	}

	static void register(BackendServer s) {
	}
}
