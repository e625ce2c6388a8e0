/*
 * Calls ServerRequester.postRequest against the in-process backend that AppDriver.backend()
 * starts, and reads rspHeader.rspCode and data.entity from the JSON it returns. It covers a
 * non-JSON reply after a good one yielding null, a missing token getting code 1103 while a saved
 * member's token gets 0000 and that member's data, and a pager object that limits the list size.
 * In the second test the member must be saved before the token is read.
 */
package com.alnotec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alnotec.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The envelope that ServerRequester posts: data, pager only when given, and the reqHeader with the token. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequesterTest {

	@Test
	public void aFailedRequestAfterAGoodOneAnswersNothing() throws Exception {
		AppDriver.backend();
		Activity activity = Robolectric.setupActivity(Activity.class);
		ServerRequester requester = new ServerRequester();
		JSONObject none = new JSONObject();
		JSONObject area = new JSONObject().put("areaName", "深圳");
		// Arguments are activity, action path, device id, data, pager, service code and token; an
		// empty token is enough for the area lookup.
		assertEquals("0000", requester.postRequest(activity, "/inter/area_getCityAreaByName.action", "imei", area, none, "SYSAREA0003", "")
				.getJSONObject("rspHeader").getString("rspCode"));
		// the server has no such action and answers with a plain-text error page
		assertNull(requester.postRequest(activity, "/inter/area_noSuchAction.action", "imei", area, none, "SYSAREA0003", ""));
	}

	@Test
	public void envelopeCarriesDataPagerAndToken() throws Exception {
		AppDriver.backend();
		Activity activity = Robolectric.setupActivity(Activity.class);
		ServerRequester requester = new ServerRequester();
		JSONObject none = new JSONObject();

		// A null token gets rspCode 1103 rather than member data.
		JSONObject noToken = requester.postRequest(activity, "/inter/member_getUserInfoBySessionId.action", "imei", none, none, "MEMBER0012", null);
		assertEquals("1103", noToken.getJSONObject("rspHeader").getString("rspCode"));

		// Logging in fills AppConfig.UserSession, so the token read next belongs to this phone
		// number.
		AppDriver.savedMember(activity, "13800000901", "secret9");
		String token = AppConfig.UserSession.getToken();
		JSONObject member = requester.postRequest(activity, "/inter/member_getUserInfoBySessionId.action", "imei", none, none, "MEMBER0012", token);
		assertEquals("0000", member.getJSONObject("rspHeader").getString("rspCode"));
		assertEquals("13800000901", member.getJSONObject("data").getJSONObject("entity").getString("telephone"));

		JSONObject area = new JSONObject().put("areaName", "深圳");
		// An empty pager object returns the whole list; the count only needs to be above zero.
		int all = requester.postRequest(activity, "/inter/area_getCityAreaByName.action", "imei", area, none, "SYSAREA0003", "")
				.getJSONObject("data").getJSONArray("entity").length();
		assertEquals(true, all > 0);
		// Page 1 with one item per page must return exactly one coach type, which shows that the
		// pager reached the server.
		JSONObject onePerPage = new JSONObject().put("pageno", "1").put("pagenum", "1");
		JSONObject coaches = requester.postRequest(activity, "/inter/home/recommendCoach_queryRecommendCoachTypes.action", "imei",
				new JSONObject(), onePerPage, "HOME0004", token);
		assertEquals(1, coaches.getJSONObject("data").getJSONArray("entity").length());
	}
}
