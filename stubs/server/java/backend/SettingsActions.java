// Part of the backend stand-in (see BackendServer): the actions of settings, feedback, versions and push (issue 13).
package backend;

final class SettingsActions {

	private SettingsActions() {
	}

	static void register(BackendServer s) {
	}
}
