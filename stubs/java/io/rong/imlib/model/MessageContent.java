// Stand-in for the RongCloud IM SDK: base of the message kinds; objectName is the kind's tag
// ("RC:TxtMsg", "RC:VcMsg", "RC:ImgMsg", "RC:LBSMsg").
package io.rong.imlib.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {

	final String objectName;

	protected MessageContent(String objectName) {
		this.objectName = objectName;
	}

	public abstract byte[] encode();

	public String getObjectName() {
		return objectName;
	}

	/** JSON bytes of the given name/value pairs. */
	protected static byte[] toJson(Object... namesAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				Object value = namesAndValues[i + 1];
				json.put((String) namesAndValues[i], value == null ? JSONObject.NULL : value.toString());
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
