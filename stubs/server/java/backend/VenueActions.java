// Part of the backend stand-in (see BackendServer): the actions of venues, courses and reservations (issue 10).
package backend;

final class VenueActions {

	private VenueActions() {
	}

	static void register(BackendServer s) {
	}
}
