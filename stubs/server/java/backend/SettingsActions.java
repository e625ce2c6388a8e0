// Part of the backend stand-in (see BackendServer): the actions of settings, feedback, versions and push.
package backend;

import org.json.JSONObject;

final class SettingsActions {

	private SettingsActions() {
	}

	static void register(BackendServer s) {
		s.actions.put("/inter/appFeedBack_insertAppFeedBack.action", r -> {
			BackendServer.auth(r);
			s.store.feedbacks.add(BackendServer.need(r, "appFeedBackContent", "1101"));
			return new JSONObject();
		});
	}
}
