package backend;

/** What the backend stand-in stored of activities, for their tests. */
public final class ActivityTestAccess {

	private ActivityTestAccess() {
	}

	/** The last activity: title|type|tags|content|minPerson|maxPerson|costType. */
	public static String last(BackendServer s) {
		synchronized (s.store) {
			for (int i = s.store.posts.size() - 1; i >= 0; i--) {
				if (s.store.posts.get(i) instanceof ActivityActions.Act) {
					ActivityActions.Act a = (ActivityActions.Act) s.store.posts.get(i);
					return a.title + "|" + a.typeCode + "|" + String.join(",", a.labels) + "|" + a.content + "|" + a.minPerson
							+ "|" + a.maxPerson + "|" + a.costType + "|" + a.id;
				}
			}
			return null;
		}
	}

	/** The apply status ("03" waiting, "01" passed, "02" refused) of the member, or null. */
	public static String applyStatus(BackendServer s, String activityId, String memberId) throws BackendServer.Fail {
		synchronized (s.store) {
			ActivityActions.Apply a = ActivityActions.act(s.store, activityId).applyOf(memberId);
			return a == null ? null : a.status;
		}
	}
}
