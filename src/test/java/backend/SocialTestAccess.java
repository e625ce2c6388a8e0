package backend;

import java.util.List;

/** Lets the social tests read what the backend stand-in stored. */
public final class SocialTestAccess {
	private SocialTestAccess() {
	}

	public static List<Store.Post> posts(BackendServer s) {
		return s.store.posts;
	}

	/** A file kept by the backend, as an upload keeps it; its URL. */
	public static String file(BackendServer s, byte[] bytes) {
		synchronized (s.store) {
			return s.store.fileUrl(s.store.saveFile(bytes));
		}
	}

	public static boolean follows(BackendServer s, String follower, String followed) {
		return s.store.follows.contains(follower + ">" + followed);
	}
}
