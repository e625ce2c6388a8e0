/*
 * Background thread that queries nearby members for the add-friend screen and reports back through
 * the activity's handler. It builds a filter of keyword, member id, coordinates and sort type,
 * plus a paging body. It stores the server reply in activity.response, then posts message 67 when
 * rspHeader.rspCode is "0000" and 68 otherwise, including on any exception.
 */
package com.alnotec.view.socialbusiness;

import android.os.Message;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 搜索周边好友的数据
 */
class NearbyQueryThread extends Thread {
	final AddFriendActivity activity;

	NearbyQueryThread(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * <pre>
	 * 向列表界面发送消息
	 * </pre>
	 * 
	 * @param msgId
	 *            发送的消息ID
	 */
	protected void sendMessage(int msgId) {
		Message msg = new Message();
		msg.what = msgId;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject data = new JSONObject();
			// loading, set by a keyword search, decides whether searchKeyword or an empty nickName
			// is sent.
			if (activity.loading) {
				// 搜索的关键字
				data.put("nickName", activity.searchKeyword);
			} else {
				// 模糊搜索全部
				data.put("nickName", "");
			}
			data.put("memberId", AppConfig.UserSession.getMemberId());// 用户id
			data.put("lat", AppConfig.latitude + "");// 纬度
			data.put("lon", AppConfig.longitude + "");// 经度
			data.put("type", activity.sortType); // 排列方法
			JSONObject body = new JSONObject();
			// pageIndex is only read here and is not advanced; the page size is fixed at 20.
			body.put("pageno", activity.pageIndex + "");
			body.put("pagenum", "20"); // 每页大小
			// response is assigned before any message is posted, so the handler reads the new
			// reply.
			activity.response = new ServerRequester().postRequest(activity,
					"/inter/geo/wsMemberRecent_queryRecent.action",
					AppConfig.serverUrl, data, body, "TWITTER0005",
					AppConfig.UserSession.getToken());
			Log.i("fujinderen", "fujinderentype=" + activity.sortType
					+ activity.response);
			if (!activity.response.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				sendMessage(68);
			} else {
				sendMessage(67);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(68);
		}
	}

}
