// Part of the backend stand-in (see BackendServer): the actions of my profile (issue 6).
package backend;

final class ProfileActions {

	private ProfileActions() {
	}

	static void register(BackendServer s) {
	}
}
