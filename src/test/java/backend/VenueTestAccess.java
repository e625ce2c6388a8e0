package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** What the backend stand-in stored of venue and course bookings, reviews and reports, for their tests. */
public final class VenueTestAccess {

	private VenueTestAccess() {
	}

	/** The member's bookings, each "type|gymId|tableTimeId|start-end|status". */
	public static List<String> bookings(BackendServer s, String memberId) {
		List<String> list = new ArrayList<String>();
		synchronized (s.store) {
			for (JSONObject x : s.store.bookings) {
				if (x.optString("memberId").equals(memberId)) {
					list.add(x.optString("type") + "|" + x.optString("gymId") + "|" + x.optString("tableTimeId") + "|"
							+ x.optString("start") + "-" + x.optString("end") + "|" + x.optString("status"));
				}
			}
		}
		return list;
	}

	/** The member's reviews, each "kind|targetId|star|remark". */
	public static List<String> remarks(BackendServer s, String memberId) {
		List<String> list = new ArrayList<String>();
		synchronized (s.store) {
			for (JSONObject x : s.store.remarks) {
				if (x.optString("memberId").equals(memberId)) {
					list.add(x.optString("kind") + "|" + x.optString("targetId") + "|" + x.optString("star") + "|" + x.optString("remark"));
				}
			}
		}
		return list;
	}

	/** The member's reports of wrong data, each "gymId|errorType|errorInfo". */
	public static List<String> reports(BackendServer s, String memberId) {
		List<String> list = new ArrayList<String>();
		synchronized (s.store) {
			for (JSONObject x : s.store.gymErrors) {
				if (x.optString("memberId").equals(memberId)) {
					list.add(x.optString("gymId") + "|" + x.optString("errorType") + "|" + x.optString("errorInfo"));
				}
			}
		}
		return list;
	}
}
