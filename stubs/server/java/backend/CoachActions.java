// Part of the backend stand-in (see BackendServer): the actions of people and coaches, dates and appointments (issue 11).
package backend;

final class CoachActions {

	private CoachActions() {
	}

	static void register(BackendServer s) {
	}
}
