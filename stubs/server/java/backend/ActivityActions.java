// Part of the backend stand-in (see BackendServer): the actions of activities (issue 8).
package backend;

final class ActivityActions {

	private ActivityActions() {
	}

	static void register(BackendServer s) {
	}
}
