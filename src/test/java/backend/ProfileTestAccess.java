package backend;

/** Lets the profile tests make the backend stand-in refuse an upload. */
public final class ProfileTestAccess {
	private ProfileTestAccess() {
	}

	/** Takes an upload path away, so the stand-in answers 404; what it answered goes to allow. */
	public static Boolean refuse(BackendServer s, String path) {
		return s.uploads.remove(path);
	}

	public static void allow(BackendServer s, String path, Boolean photoPaths) {
		s.uploads.put(path, photoPaths);
	}
}
