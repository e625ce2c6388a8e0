package backend;

/** Lets the profile tests make the backend stand-in refuse an upload. */
public final class ProfileTestAccess {
	private ProfileTestAccess() {
	}

	/** Takes an upload path away, so the stand-in answers 404, or gives it back. */
	public static void upload(BackendServer s, String path, Boolean photoPaths) {
		if (photoPaths == null) {
			s.uploads.remove(path);
		} else {
			s.uploads.put(path, photoPaths);
		}
	}
}
