/*
 * Tests the chat screen under Robolectric against the backend and IM store that AppDriver
 * provides. The cases cover text with faces, voice clips, camera photos, shared locations, the
 * follow-each-other gate and resending a failed message. Most tests first call friends(), which
 * registers two members, makes them follow each other and connects the second to IM. They then
 * open ChatActivity on the first member with chatWith() and use last() to read what actually
 * reached the IM server. Order matters: member() leaves the session on the phone registered last,
 * so the second id is always the signed-in "me".
 */
package com.alnotec.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.chat.ImConnector;
import com.alnotec.util.AppConfig;

import io.rong.imlib.ImStore;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * The backend's member store, used to set follow relations directly instead of going through
	 * the app's screens.
	 */
	private Store store;

	@Before
	public void backend() {
		// Taken before every test, so each test reaches the backend that AppDriver.backend()
		// answers at that point.
		store = AppDriver.backend().store();
	}

	/** Registers a member, saves it as the signed-in one and answers its id. */
	private String member(android.app.Activity activity, String phone) {
		// savedMember leaves this phone as the signed-in one, so the id read back is the member
		// just registered; a later call replaces it.
		AppDriver.savedMember(activity, phone, "secret1");
		return AppConfig.UserSession.getMemberId();
	}

	private ChatActivity chatWith(String userId, String name) {
		// ChatActivity reads the other member's id, the name shown in the title and an empty head
		// image URL from these extras.
		Intent intent = new Intent().putExtra("userId", userId).putExtra("userName", name).putExtra("headUrl", "");
		ChatActivity chat = AppDriver.start(ChatActivity.class, intent);
		AppDriver.onTop(chat);
		return chat;
	}

	/** Two friends, the second signed in and connected to the IM server; answers {other, me}. */
	private String[] friends(String phone1, String phone2) {
		// A bare activity gives registration and the IM connection a Context before any app screen
		// exists.
		android.app.Activity probe = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
		String other = member(probe, phone1);
		String me = member(probe, phone2);
		// Both directions are set because the chat refuses to send unless each member follows the
		// other, as nothingIsSentUntilBothFollowEachOther shows.
		store.follow(me, other);
		store.follow(other, me);
		// Connects as the second member registered; settle() lets the connection complete before
		// any chat screen is opened.
		new ImConnector().connect(probe, me);
		AppDriver.settle();
		return new String[] { other, me };
	}

	/** The last message between the two, as the IM server keeps it. */
	private io.rong.imlib.model.Message last(String a, String b) {
		// Reads from a's side of the private conversation with b; an empty history gives null,
		// which the tests use to prove nothing was sent.
		java.util.List<io.rong.imlib.model.Message> all = ImStore.history(a, Conversation.ConversationType.PRIVATE, b, -1, 1);
		return all.isEmpty() ? null : all.get(0);
	}

	@Test
	public void chatByTextAndReceive() throws Exception {
		// friends() answers {other, me}, so index 0 is the partner and index 1 is the signed-in
		// member.
		String[] ids = friends("13800010501", "13800010502");
		String other = ids[0];
		String me = ids[1];
		ChatActivity chat = chatWith(other, "Other");
		EditText input = (EditText) chat.findViewById(R.id.et_chat_body);
		input.setText("你好 hello");
		// the emoji panel: a face goes in as its code, delete takes the whole code out
		chat.findViewById(R.id.ib_chat_face).performClick();
		// After the face button is clicked, the face grid is the first child of the add_tool
		// panel.
		android.widget.GridView faces = (android.widget.GridView) ((android.view.ViewGroup) chat.findViewById(R.id.add_tool)).getChildAt(0);
		// Positions 0 and 1 each append their bracketed code to the end of the typed text, giving
		// the string asserted next.
		faces.performItemClick(null, 0, 0);
		faces.performItemClick(null, 1, 1);
		assertEquals("你好 hello[微笑][大笑]", input.getText().toString());
		// The grid's last cell acts as delete, and it takes out the whole last code ("[大笑]"), not
		// a single character.
		faces.performItemClick(null, faces.getCount() - 1, 0);
		assertEquals("你好 hello[微笑]", input.getText().toString());
		chat.findViewById(R.id.bt_chat_send).performClick();
		AppDriver.settle();
		// A successful send empties the input box, and the same text then shows up both on the
		// server and in a bubble.
		assertEquals("", input.getText().toString());
		assertEquals("你好 hello[微笑]", ((TextMessage) last(me, other).getContent()).getContent());
		assertTrue(AppDriver.texts(chat).contains("你好 hello[微笑]"));

		// The partner answers through the IM store; until() polls because the reply reaches the
		// screen asynchronously.
		ImStore.send(other, Conversation.ConversationType.PRIVATE, me, TextMessage.obtain("hi back"));
		assertTrue(AppDriver.until(() -> AppDriver.texts(chat).contains("hi back")));

		// the name in the title opens the other member's profile
		chat.findViewById(R.id.tv_chat_roomName).performClick();
		// The click on the title starts the profile screen, which Robolectric records instead of
		// launching.
		Intent profile = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(com.alnotec.view.datingfitness.UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(other, profile.getStringExtra("userId"));
	}

	@Test
	public void voiceMessageOfOneSecondOrMore() throws Exception {
		String[] ids = friends("13800010503", "13800010504");
		ChatActivity chat = chatWith(ids[0], "Other");
		// Collects every MediaPlayer that Robolectric creates, so the test can later reach the one
		// that plays the clip.
		java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<android.media.MediaPlayer>();
		org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The message duration asserted below is 2 although the button is held only about 1.3 s,
		// so the duration does not come from the hold time.
		AppDriver.media(2000);
		// The audio button swaps the text box for the hold-to-talk button.
		chat.findViewById(R.id.ib_chat_audio).performClick();
		android.widget.Button hold = (android.widget.Button) chat.findViewById(R.id.bt_hold_talk);
		assertEquals(android.view.View.VISIBLE, hold.getVisibility());

		// Pressing the button changes its label to the release-to-send text.
		touch(hold, android.view.MotionEvent.ACTION_DOWN);
		assertEquals("松开发送", hold.getText().toString());
		// Releasing at once is under one second, so the too-short toast appears and no message is
		// stored.
		touch(hold, android.view.MotionEvent.ACTION_UP);
		assertEquals("时间太短啦！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, last(ids[1], ids[0]));

		touch(hold, android.view.MotionEvent.ACTION_DOWN);
		// Waits 1.3 s of wall-clock time so the second press passes the one-second minimum.
		long end = System.currentTimeMillis() + 1300;
		AppDriver.until(() -> System.currentTimeMillis() > end);
		touch(hold, android.view.MotionEvent.ACTION_UP);
		// Android tells the player's listener that the clip is prepared
		org.robolectric.Shadows.shadowOf(players.get(players.size() - 1)).invokePreparedListener();
		AppDriver.settle();
		io.rong.message.VoiceMessage voice = (io.rong.message.VoiceMessage) last(ids[1], ids[0]).getContent();
		assertEquals(2, voice.getDuration());
		// The clip's file sits in AppConfig.voiceDir with a name that begins with "voice_".
		assertTrue(voice.getUri().getPath().startsWith(AppConfig.voiceDir + "/voice_"));
		// The bubble shows the duration in seconds followed by two backquotes.
		assertTrue(AppDriver.texts(chat).contains("2``"));
		// tapping the bubble plays the clip (the recorder stand-in of Robolectric writes no file: the test does)
		java.io.File clip = new java.io.File(voice.getUri().getPath());
		clip.getParentFile().mkdirs();
		// The bytes form the AMR file header, enough for the player to open the clip.
		java.nio.file.Files.write(clip.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
		android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.list_groupChat);
		// The last row of the message list is the voice bubble that was just sent.
		list.getChildAt(list.getChildCount() - 1).performClick();
		AppDriver.settle();
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	private static void touch(android.view.View v, int action) {
		// Down time and event time are both "now", and the point (5, 5) lies inside the view;
		// idling the main looper runs the posted work so labels and toasts are visible right after
		// the call.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, 5, 5, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	@Test
	public void imageFromTheCamera() throws Exception {
		String[] ids = friends("13800010505", "13800010506");
		ChatActivity chat = chatWith(ids[0], "Other");
		// The more-tools button opens the function grid, where position 1 is the camera.
		chat.findViewById(R.id.ib_chat_select_more).performClick();
		android.widget.GridView grid = (android.widget.GridView) chat.findViewById(R.id.gridView_chat_function);
		grid.performItemClick(null, 1, 1);
		// The camera was started for a result, so its intent is kept to hand back through
		// receiveResult later.
		Intent camera = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes the photo where it was asked to
		android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The photo is 640 px wide; the thumbnail asserted below comes out 240 px wide.
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
		photo.eraseColor(android.graphics.Color.BLUE);
		try (java.io.FileOutputStream file = new java.io.FileOutputStream(out.getPath())) {
			photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
		}
		// The result carries no data, so the chat has to use the path it put in EXTRA_OUTPUT.
		org.robolectric.Shadows.shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		AppDriver.settle();
		io.rong.message.ImageMessage image = (io.rong.message.ImageMessage) last(ids[1], ids[0]).getContent();
		assertEquals(out.getPath(), image.getLocalUri().getPath());
		android.graphics.Bitmap thumb = android.graphics.BitmapFactory.decodeFile(image.getThumUri().getPath());
		assertEquals(240, thumb.getWidth());
	}

	@Test
	public void nothingIsSentUntilBothFollowEachOther() {
		// Neither member follows the other here, so the screen shows the not-following prompt,
		// refuses to send and hides the hold-to-talk button.
		android.app.Activity probe = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
		String other = member(probe, "13800010507");
		String me = member(probe, "13800010508");
		ChatActivity chat = chatWith(other, "Other");
		assertEquals("您还未关注对方，请关注后进行私聊",
				((android.widget.TextView) chat.findViewById(R.id.tv_chat_focus_prompt)).getText().toString());
		((EditText) chat.findViewById(R.id.et_chat_body)).setText("hello");
		chat.findViewById(R.id.bt_chat_send).performClick();
		assertEquals("双方还不是互为好友！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		chat.findViewById(R.id.ib_chat_audio).performClick();
		assertTrue(!chat.findViewById(R.id.bt_hold_talk).isShown());

		// With only a one-way follow, a fresh chat screen shows the waiting prompt and its follow
		// button is not clickable.
		store.follow(me, other);
		ChatActivity again = chatWith(other, "Other");
		assertEquals("对方暂时还未关注您，请耐心等待",
				((android.widget.TextView) again.findViewById(R.id.tv_chat_focus_prompt)).getText().toString());
		assertTrue(!again.findViewById(R.id.ib_chat_focus).isClickable());
		// Neither screen stored a message.
		assertEquals(null, last(me, other));
	}

	/**
	 * At this density the map snapshot is 960 px wide; the next test, run without this qualifier,
	 * uses a smaller map.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "xxhdpi")
	public void myLocationFromTheMap() {
		String[] ids = friends("13800010509", "13800010510");
		// The map screen takes its point from these static fields, so they are set before the
		// location picker opens.
		AppConfig.latitude = 31.23;
		AppConfig.longitude = 121.47;
		ChatActivity chat = chatWith(ids[0], "Other");
		chat.findViewById(R.id.ib_chat_select_more).performClick();
		((android.widget.GridView) chat.findViewById(R.id.gridView_chat_function)).performItemClick(null, 2, 2);
		org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
		// The map screen is started with the same intent the chat sent, just as the system would.
		com.alnotec.view.gis.ChatShareLocActivity map = AppDriver.start(com.alnotec.view.gis.ChatShareLocActivity.class, request.intent);
		map.findViewById(R.id.bt_select_map_point).performClick();
		AppDriver.settle();
		assertTrue(map.isFinishing());
		org.robolectric.shadows.ShadowActivity shadowMap = org.robolectric.Shadows.shadowOf(map);
		// 10 is the result code the map screen returns for a chosen point.
		assertEquals(10, shadowMap.getResultCode());
		// The test hands the map's code and data back to the chat itself, because the two screens
		// were started separately.
		org.robolectric.Shadows.shadowOf(chat).receiveResult(request.intent, shadowMap.getResultCode(), shadowMap.getResultIntent());
		AppDriver.settle();
		io.rong.message.LocationMessage loc = (io.rong.message.LocationMessage) last(ids[1], ids[0]).getContent();
		assertEquals(31.23, loc.getLat(), 1e-9);
		assertEquals(121.47, loc.getLng(), 1e-9);
		assertEquals("上海市黄浦区", loc.getPoi());
		assertEquals(960, android.graphics.BitmapFactory.decodeFile(loc.getImgUri().getPath()).getWidth());
		// tapping the bubble opens the place on the map
		chat.findViewById(R.id.iv_item_chat_location).performClick();
		Intent open = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(com.alnotec.view.gis.GaoDeMapActivity.class.getName(), open.getComponent().getClassName());
		// The "Information" extra packs a leading 0, latitude, longitude and place name into one
		// comma-separated string.
		assertEquals("0,31.23,121.47,上海市黄浦区", open.getSerializableExtra("Information"));
	}

	@Test
	public void myLocationOnAPhoneSizedMapAndNoneBeforeAPointIsKnown() {
		String[] ids = friends("13800010515", "13800010516");
		ChatActivity chat = chatWith(ids[0], "Other");
		chat.findViewById(R.id.ib_chat_select_more).performClick();
		((android.widget.GridView) chat.findViewById(R.id.gridView_chat_function)).performItemClick(null, 2, 2);
		org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
		// The request is taken before the position is cleared, and (0, 0) counts as "no position
		// yet".
		AppConfig.latitude = 0.0; // the phone has not found its position
		AppConfig.longitude = 0.0;
		com.alnotec.view.gis.ChatShareLocActivity none = AppDriver.start(com.alnotec.view.gis.ChatShareLocActivity.class, request.intent);
		none.findViewById(R.id.bt_select_map_point).performClick();
		AppDriver.settle();
		// Without a position the map stays open and asks for a point to be picked first.
		assertTrue(!none.isFinishing());
		assertEquals("请先在地图上选择位置", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		AppConfig.latitude = 31.23;
		AppConfig.longitude = 121.47;
		// A second map screen is opened for the same request, this time with a known position.
		com.alnotec.view.gis.ChatShareLocActivity map = AppDriver.start(com.alnotec.view.gis.ChatShareLocActivity.class, request.intent);
		map.findViewById(R.id.bt_select_map_point).performClick(); // a map smaller than 960 x 600
		AppDriver.settle();
		org.robolectric.shadows.ShadowActivity shadowMap = org.robolectric.Shadows.shadowOf(map);
		assertEquals(10, shadowMap.getResultCode());
		org.robolectric.Shadows.shadowOf(chat).receiveResult(request.intent, shadowMap.getResultCode(), shadowMap.getResultIntent());
		AppDriver.settle();
		io.rong.message.LocationMessage loc = (io.rong.message.LocationMessage) last(ids[1], ids[0]).getContent();
		assertEquals("上海市黄浦区", loc.getPoi());
	}

	@Test
	public void aFailedMessageIsSentAgain() {
		String[] ids = friends("13800010513", "13800010514");
		ChatActivity chat = chatWith(ids[0], "Other");
		// Logging out drops the IM connection, so the send that follows fails and leaves the
		// failed icon on the bubble.
		io.rong.imlib.RongIMClient.getInstance().logout(); // the connection is lost
		((EditText) chat.findViewById(R.id.et_chat_body)).setText("离线消息");
		chat.findViewById(R.id.bt_chat_send).performClick();
		AppDriver.settle();
		android.view.View failed = chat.findViewById(R.id.iv_item_chat_text_right_send_failed);
		assertTrue(failed.isShown());
		assertEquals(null, last(ids[1], ids[0]));

		// The chat screen itself serves as the Context for reconnecting; tapping the failed icon
		// then sends the same text again.
		new ImConnector().connect(chat, ids[1]);
		AppDriver.settle();
		failed.performClick();
		AppDriver.settle();
		assertEquals("离线消息", ((TextMessage) last(ids[1], ids[0]).getContent()).getContent());
		// The view is looked up again after the resend, and the failed icon is no longer shown.
		assertTrue(!chat.findViewById(R.id.iv_item_chat_text_right_send_failed).isShown());
	}
}
