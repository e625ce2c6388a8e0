/*
 * Tests MyFriendActivity's three tabs: the conversation list with unread counts, notification and
 * deletion; the friend list sorted by letter with its side bar; and the message categories with
 * red dots, lists and clear-all. member() registers a member and sets its nickname directly in the
 * store. open() connects IM as the given member and then starts the screen. request() posts to the
 * server as whoever AppDriver signed in last, which is how the comment and thumb-up data for the
 * category tab are made.
 */
package com.alnotec.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.chat.ImConnector;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.view.my.function.MessageGeneralActivity;

import io.rong.imlib.ImStore;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyFriendTest {
	private Store store;
	/**
	 * One bare activity serves as the Context for every registration, IM connection and server
	 * request in a test.
	 */
	private Activity probe;

	@Before
	public void backend() {
		store = AppDriver.backend().store();
		probe = Robolectric.setupActivity(Activity.class);
	}

	/** Registers a member with a nickname, saves it as the signed-in one and answers its id. */
	private String member(String phone, String nickName) {
		AppDriver.savedMember(probe, phone, "secret1");
		// The nickname is written straight into the stored member, and it is this name that the
		// screens show.
		store.memberById(AppConfig.UserSession.getMemberId()).nickName = nickName;
		return AppConfig.UserSession.getMemberId();
	}

	private MyFriendActivity open(String me) {
		// IM is connected before the screen starts, so the conversations it loads when it opens
		// are already there.
		new ImConnector().connect(probe, me);
		AppDriver.settle();
		MyFriendActivity friends = AppDriver.start(MyFriendActivity.class, new Intent());
		AppDriver.onTop(friends);
		return friends;
	}

	@Test
	public void conversationsShowUnreadCountsAndOneIsDeleted() {
		String other = member("13800010511", "小李");
		String me = member("13800010512", "我");
		ImStore.send(other, Conversation.ConversationType.PRIVATE, me, TextMessage.obtain("第一条"));
		ImStore.send(other, Conversation.ConversationType.PRIVATE, me, TextMessage.obtain("第二条"));
		MyFriendActivity friends = open(me);
		// The row shows the sender's nickname, the newer of the two messages and the unread count
		// 2.
		assertTrue(AppDriver.texts(friends).containsAll(java.util.Arrays.asList("小李", "第二条", "2")));

		ListView list = (ListView) friends.findViewById(R.id.lv_chat);
		// the unread messages are fetched from the history when the conversation is opened
		list.getChildAt(0).findViewById(R.id.rl_width_spread).performClick();
		// AppDriver.next() answers the activity that the click started.
		Activity chat = AppDriver.next();
		assertEquals(ChatActivity.class, chat.getClass());
		assertTrue(AppDriver.texts(chat).containsAll(java.util.Arrays.asList("第一条", "第二条")));
		// Opening the conversation marks its messages read on the IM side.
		assertEquals(0, ImStore.conversations(me).get(0).getUnreadMessageCount());

		// a message that arrives while the list is on top refreshes it, and is notified
		AppDriver.onTop(friends);
		ImStore.send(other, Conversation.ConversationType.PRIVATE, me, TextMessage.obtain("第三条"));
		assertTrue(AppDriver.until(() -> AppDriver.texts(friends).contains("第三条")));
		android.app.NotificationManager nm = (android.app.NotificationManager) friends.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertTrue(AppDriver.until(() -> shadowOf(nm).getAllNotifications().size() > 0));
		assertEquals("小李", shadowOf(nm).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));

		list.performLongClick();
		// The item listener is called directly for row 0 to raise the delete confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认删除此对话吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertEquals("会话删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		// Deleting removes the conversation only from the signed-in member's side; the sender
		// still keeps it.
		assertEquals(0, ImStore.conversations(me).size());
		assertEquals(1, ImStore.conversations(other).size());
	}

	@Test
	public void friendsAreSortedAtoZAndOneOpensTheChat() {
		String zhang = member("13800010521", "张三");
		String bob = member("13800010522", "Bob");
		String an = member("13800010523", "阿安");
		// Followed one way only, so this member must not show up among the friends.
		String followed = member("13800010525", "只关注");
		String me = member("13800010524", "我");
		for (String f : new String[] { zhang, bob, an }) {
			store.follow(me, f);
			store.follow(f, me);
		}
		store.follow(me, followed); // not a friend: no follow back
		MyFriendActivity friends = open(me);
		// The friends tab is opened; its list fills asynchronously, hence the poll that follows.
		friends.findViewById(R.id.tv_friends).performClick();
		ListView list = (ListView) friends.findViewById(R.id.lv_friends);
		// 3 rather than 4 because the one-way followed member is left out.
		assertTrue(AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		AppDriver.settle();
		for (int i = 0; i < 3; i++) {
			com.alnotec.model.Contact2 c = (com.alnotec.model.Contact2) list.getAdapter().getItem(i);
			// Items sort by their letter: 阿安 under A, Bob under B and 张三 under Z.
			assertEquals(new String[] { "A 阿安", "B Bob", "Z 张三" }[i], c.getSortLetters() + " " + c.getName());
		}

		View sideBar = friends.findViewById(R.id.sidrbar);
		// The bar has 27 equal rows, so 25.5/27 of its height falls mid-row in the row at index
		// 25, which the assertion shows is Z.
		float y = sideBar.getHeight() * (25.5f / 27);
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		assertEquals("Z", ((TextView) friends.findViewById(R.id.tv_dialog)).getText().toString());

		// Position 1 is Bob in the sorted list, and the started chat carries his id and name.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob, chat.getStringExtra("userId"));
		assertEquals("Bob", chat.getStringExtra("userName"));
	}

	/** A request as the signed-in member makes it; answers the answer's data, or its rspCode when it failed. */
	private String request(String path, String reqCode, Object... data) throws Exception {
		// data is read as key, value pairs; an odd count would fail on the missing value.
		JSONObject d = new JSONObject();
		for (int i = 0; i < data.length; i += 2) {
			d.put((String) data[i], data[i + 1]);
		}
		// Carries the reqCode and the token of whoever is signed in at call time.
		JSONObject answer = new ServerRequester().postRequest(probe, path, "", d, new JSONObject(), reqCode,
				AppConfig.UserSession.getToken());
		String code = answer.getJSONObject("rspHeader").getString("rspCode");
		// On "0000" the answer is data.entity as a string (empty when absent); otherwise the
		// failing rspCode is returned.
		return code.equals("0000") ? answer.getJSONObject("data").optString("entity") : code;
	}

	/** Opens one message category from the message tab; answers the list screen. */
	private Activity category(MyFriendActivity friends, int row) {
		// Each category row opens MessageGeneralActivity, which is checked before it is returned.
		friends.findViewById(row).performClick();
		Activity list = AppDriver.next();
		assertEquals(MessageGeneralActivity.class, list.getClass());
		return list;
	}

	@Test
	public void messageCategoriesShowRedDotsListsAndClearAll() throws Exception {
		String fan = member("13800010531", "粉丝");
		String me = member("13800010532", "我");
		// Posted as the member registered last (13800010532); the returned entity is the new
		// post's id.
		String twitterId = request("/inter/twitter/twitter_saveTwitter.action", "TWITTER0001", "content", "今天跑了五公里",
				"photoPath", "/file/none.jpg", "cityCode", "");
		// The test switches to the fan's session so the follow, thumb-up and comment come from the
		// fan.
		AppDriver.signedIn(probe, "13800010531", "secret1");
		store.follow(fan, me);
		request("/inter/twitter/twitter_saveTwitterThumb.action", "TWITTER0003", "twitterId", twitterId);
		request("/inter/twitter/twitter_saveTwitterComment.action", "TWITTER0004", "twitterId", twitterId,
				"fromMemberId", fan, "toMemberId", "", "content", "厉害");
		// Back to the signed-in member, who owns the post and will read the messages.
		AppDriver.signedIn(probe, "13800010532", "secret1");

		MyFriendActivity friends = open(me);
		friends.findViewById(R.id.tv_message).performClick();
		int[] dots = { R.id.tv_red_system, R.id.tv_red_add_friend, R.id.tv_red_yuejian, R.id.tv_red_thumbup, R.id.tv_red_comment };
		// System 1 (the welcome message), add friend 1 (the fan's follow), no booking reminder,
		// thumb-up 1 and comment 1.
		String[] counts = { "1", "1", null, "1", "1" };
		for (int i = 0; i < dots.length; i++) {
			TextView red = (TextView) friends.findViewById(dots[i]);
			assertEquals(counts[i] == null ? View.INVISIBLE : View.VISIBLE, red.getVisibility());
			if (counts[i] != null) {
				assertEquals(counts[i], red.getText().toString());
			}
		}
		// The tab total is the sum of the dots, 1 + 1 + 1 + 1 = 4.
		assertEquals("4", ((TextView) friends.findViewById(R.id.tv_xiaoxi_count)).getText().toString());

		assertTrue(AppDriver.texts(category(friends, R.id.rl_system_message)).contains("欢迎加入，快去找附近的健身伙伴吧"));
		assertTrue(AppDriver.texts(category(friends, R.id.rl_thumb_up)).contains("粉丝"));
		assertTrue(AppDriver.texts(category(friends, R.id.rl_comment)).contains("厉害"));
		// An empty category shows the nothing-here tip.
		assertEquals(View.VISIBLE, category(friends, R.id.rl_yuejian_remind).findViewById(R.id.my_message_nothing_tip).getVisibility());
		Activity list = category(friends, R.id.rl_add_friend);
		assertTrue(AppDriver.texts(list).containsAll(java.util.Arrays.asList("添加好友", "粉丝")));
		// Clear-all on the add-friend list asks for confirmation before it empties the list.
		list.findViewById(R.id.ib_delete_all).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要清空消息吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertEquals("消息已清空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.my_message_nothing_tip).getVisibility());

		// what was read no longer counts; what was cleared is gone
		MyFriendActivity again = open(me);
		assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_red_add_friend).getVisibility());
		// The total badge is hidden too, so every category opened above has stopped counting as
		// unread.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_xiaoxi_count).getVisibility());
		assertEquals(View.VISIBLE, category(again, R.id.rl_add_friend).findViewById(R.id.my_message_nothing_tip).getVisibility());
	}
}
