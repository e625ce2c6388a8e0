/*
 * Exercises the friend circle against the in-process backend. Posts, comments, praises and follows
 * are made either through the screens or directly through ServerRequester, and each test checks
 * the UI and the backend's stored posts read through SocialTestAccess. Helpers log members in,
 * store posts as the publish screen stores them, open a post's detail and scroll a list to its end
 * to load the next page. Several helpers change the logged-in member, so the order of calls
 * decides who is the author and who is the viewer. Static session, city and tab state is reset
 * after every test.
 */
package com.alnotec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.view.MainActivity;
import com.alnotec.view.socialbusiness.SendDynamicActivity;
import com.alnotec.view.socialbusiness.friendcircle.ImagePagerActivity;
import com.alnotec.view.socialbusiness.friendcircle.MessageNotificationActivity;
import com.alnotec.view.socialbusiness.friendcircle.SendCommentActivity;
import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/** No member, city or tab choice is left for the next test. */
	@After
	public void fresh() {
		// These static fields outlive the test instance; without the reset the next test would
		// start with this test's member, city code or feed tab.
		AppConfig.UserSession = new com.alnotec.model.ProductDetail();
		AppConfig.cityCode = null;
		com.alnotec.view.dialog.FriendCircleFragment.friendsTabSelected = true;
	}

	/** A member registered and saved on the device, as after a log in. */
	static Activity member(String phone) {
		// Any started activity serves as the Context that the save and later requests need; it is
		// returned so callers can make requests with it.
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		AppDriver.savedMember(any, phone, "abc123");
		return any;
	}

	static JSONObject call(Activity any, String path, JSONObject data) throws Exception {
		// Uses the token of whoever is logged in when called; the four-argument form lets a test
		// act as a member who is no longer logged in.
		return call(any, path, data, AppConfig.UserSession.getToken());
	}

	static JSONObject call(Activity any, String path, JSONObject data, String token) throws Exception {
		// Sends the data to the given path with an empty extra JSON object and the fixed code
		// "TWITTER0001", and returns the server's answer; failures reach the test as exceptions.
		return new ServerRequester().postRequest(any, path, "", data, new JSONObject(), "TWITTER0001", token);
	}

	/** A post of the saved member, stored as SendDynamicActivity stores one. */
	static String post(Activity any, String text) throws Exception {
		JSONObject data = new JSONObject().put("memberId", AppConfig.UserSession.getMemberId()).put("cityCode", "0001")
				.put("photoPath", "http://127.0.0.1/p.jpg").put("shortPhotoPath", "http://127.0.0.1/p.jpg").put("content", text);
		// The new post's id comes back under data.entity.
		return call(any, "/inter/twitter/twitter_saveTwitter.action", data).getJSONObject("data").getString("entity");
	}

	static Store.Post stored(String id) {
		// A linear search over the backend's posts; it returns null when no post has the id, which
		// the delete test relies on.
		for (Store.Post p : backend.SocialTestAccess.posts(AppDriver.backend())) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	static TwitterDetailActivity detail(String twitterId) {
		TwitterDetailActivity d = AppDriver.start(TwitterDetailActivity.class,
				new Intent().putExtra("twitterId", twitterId));
		// Settling lets the detail's request answer before the caller asserts.
		AppDriver.settle();
		return d;
	}

	static void scrollToEnd(ListView list) {
		// Calls the list's own scroll listener as a real scroll would: with n = 12 rows the first
		// visible row is 9 and three are visible, so the last visible is 11, the final row. The
		// idle state that follows is when the list asks for the next page.
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		int n = list.getAdapter().getCount();
		l.onScroll(list, n - 3, 3, n);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppDriver.settle();
	}

	@Test
	public void hotPostsAndFriendsFeedPageAndOpenTheDetail() throws Exception {
		Activity any = member("13800003101");
		// Eleven posts, so that scrolling the friends feed to its end has exactly one more row to
		// load.
		for (int i = 1; i <= 11; i++) {
			post(any, "soc feed " + i);
		}
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		PullToRefreshListView hot = (PullToRefreshListView) main.findViewById(R.id.lv_hot_twitter);
		assertTrue(AppDriver.texts(main).contains("soc feed 11"));
		int hotRows = hot.getRefreshableView().getAdapter().getCount();
		hot.setRefreshing(); // a pull down only stamps the label
		AppDriver.settle();
		assertEquals(hotRows, hot.getRefreshableView().getAdapter().getCount());
		// A tap on position 1 of the hot list opens a post's detail.
		hot.getRefreshableView().performItemClick(null, 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TwitterDetailActivity.class.getName(), open.getComponent().getClassName());

		// This button switches the main screen to the friends feed, as in the tests below.
		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.lv_friends_circle)).getRefreshableView();
		assertTrue(AppDriver.texts(main).contains("soc feed 11"));
		int rows = feed.getAdapter().getCount();
		scrollToEnd(feed);
		assertEquals(rows + 1, feed.getAdapter().getCount());
		// the first row and the last open the post that they show
		for (int row : new int[] { feed.getHeaderViewsCount(), feed.getAdapter().getCount() - feed.getFooterViewsCount() - 1 }) {
			TextView shown = (TextView) feed.getAdapter().getView(row, null, feed).findViewById(R.id.tv_content_words);
			feed.performItemClick(null, row, 0);
			open = shadowOf(main).getNextStartedActivity();
			assertEquals(TwitterDetailActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(shown.getText().toString(), stored(open.getStringExtra("twitterId")).content);
		}
	}

	@Test
	public void postADynamicFromThePublishMenu() throws Exception {
		member("13800003102");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.iv_tab_index_send).performClick();
		main.findViewById(R.id.ll_publish_dyamic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Taking a photo starts the camera for a result, with the output file named by the app.
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A real 40x40 JPEG is written to the file the app named before RESULT_OK is returned,
		// because the photo is read back from that file.
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		SendDynamicActivity send = (SendDynamicActivity) AppDriver.next();
		EditText text = (EditText) send.findViewById(R.id.et_send_dynamic_text);
		text.requestFocus();
		// Without this the activity would report no focused view.
		shadowOf(send).setCurrentFocus(text); // Robolectric does not track the focused view for getCurrentFocus
		text.setText("soc my run");
		send.findViewById(R.id.bt_send_dynamic_confirm).performClick();
		AppDriver.settle();
		// A successful send toasts, closes the screen and stores the post as the last one in the
		// backend.
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
		Store.Post p = backend.SocialTestAccess.posts(AppDriver.backend()).get(backend.SocialTestAccess.posts(AppDriver.backend()).size() - 1);
		assertEquals("soc my run", p.content);
		assertEquals(AppConfig.UserSession.getMemberId(), p.memberId);
		// The photo was uploaded: the backend holds a file under the last path segment of the
		// post's photo path.
		assertTrue(AppDriver.backend().store().file(p.photoPath.substring(p.photoPath.lastIndexOf('/') + 1)) != null);
		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.texts(main).contains("soc my run"));
	}

	/** A post of another member (the author), and the member on the device is then the viewer. */
	static String othersPost(String author, String viewer, String text) throws Exception {
		// The post is stored while the author is logged in, and only then does the viewer log in,
		// so the detail is opened by someone other than the author.
		Activity any = member(author);
		String id = post(any, text);
		member(viewer);
		return id;
	}

	@Test
	public void detailShowsThePostItsCommentsAndPraises() throws Exception {
		Activity any = member("13800003103");
		String id = post(any, "soc detail text");
		// The comment and the praise are made through the API, so the detail must count one of
		// each.
		call(any, "/inter/twitter/twitter_saveTwitterComment.action", new JSONObject().put("twitterId", id)
				.put("fromMemberId", AppConfig.UserSession.getMemberId()).put("content", "soc first comment"));
		call(any, "/inter/twitter/twitter_saveTwitterThumb.action", new JSONObject().put("twitterId", id));
		TwitterDetailActivity d = detail(id);
		assertTrue(AppDriver.texts(d).contains("soc detail text"));
		assertTrue(AppDriver.texts(d).contains("soc first comment"));
		assertTrue(AppDriver.texts(d).contains("评论（1）"));
		assertTrue(AppDriver.texts(d).contains("赞（1）"));
	}

	@Test
	public void detailWithTheDeviceIdRefusedShowsTheErrorLayout() throws Exception {
		String id = post(member("13800003126"), "soc refused device id");
		// With the device id refused, loading the detail fails with a toast and the network error
		// layout is shown.
		AppDriver.refuseDeviceId();
		TwitterDetailActivity d = detail(id);
		assertEquals("朋友圈详情信息获取失败!", ShadowToast.getTextOfLatestToast());
		assertTrue(d.findViewById(R.id.relative_network).isShown());
	}

	@Test
	public void praiseAndUnpraiseAPost() throws Exception {
		String id = othersPost("13800003104", "13800003105", "soc praise me");
		TwitterDetailActivity d = detail(id);
		// This view works as the detail's praise control: the first click praises and the second
		// takes it back, with the stored thumbs and the praise text following.
		d.findViewById(R.id.linear_delete).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.texts(d).contains("1个赞"));
		assertEquals(1, stored(id).thumbs.size());
		d.findViewById(R.id.linear_delete).performClick();
		AppDriver.settle();
		assertEquals(0, stored(id).thumbs.size());
		assertFalse(AppDriver.texts(d).contains("1个赞"));
	}

	@Test
	public void praiseFromAFriendsFeedRow() throws Exception {
		Activity any = member("13800003120");
		String id = post(any, "soc row praise");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.lv_friends_circle)).getRefreshableView();
		// The first data row after the headers is this member's post; its praise control also
		// toggles.
		feed.getChildAt(feed.getHeaderViewsCount()).findViewById(R.id.linear_friend_circle_praise).performClick();
		AppDriver.settle();
		assertEquals(1, stored(id).thumbs.size());
		assertTrue(AppDriver.texts(main).contains("1个赞"));
		feed.getChildAt(feed.getHeaderViewsCount()).findViewById(R.id.linear_friend_circle_praise).performClick();
		AppDriver.settle();
		assertEquals(0, stored(id).thumbs.size());
	}

	@Test
	public void aSecondTapAfterTheRowIsDrawnAgainCancelsThePraise() throws Exception {
		Activity any = member("13800003125");
		String id = post(any, "soc praise redrawn");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		ListView hot = ((PullToRefreshListView) main.findViewById(R.id.lv_hot_twitter)).getRefreshableView();
		int at = hot.getHeaderViewsCount();
		// Walks from the first data row to the row that shows this post, since the hot list may
		// show other posts before it.
		while (!"soc praise redrawn".equals(((TextView) hot.getChildAt(at).findViewById(R.id.tv_hot_twitter_content)).getText().toString())) {
			at++;
		}
		View row = hot.getChildAt(at);
		row.findViewById(R.id.imb_hot_twitter_praise).performClick();
		AppDriver.settle();
		assertEquals(1, stored(id).thumbs.size());
		// Rebinding the same row view through getView is what a list does when a row scrolls away
		// and back; the second tap must still know the post is praised and take the praise back,
		// on both lists.
		hot.getAdapter().getView(at, row, hot); // drawn again, as after scrolling away and back
		row.findViewById(R.id.imb_hot_twitter_praise).performClick();
		AppDriver.settle();
		assertEquals(0, stored(id).thumbs.size());

		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.lv_friends_circle)).getRefreshableView();
		row = feed.getChildAt(feed.getHeaderViewsCount());
		row.findViewById(R.id.linear_friend_circle_praise).performClick();
		AppDriver.settle();
		assertEquals(1, stored(id).thumbs.size());
		feed.getAdapter().getView(feed.getHeaderViewsCount(), row, feed);
		row.findViewById(R.id.linear_friend_circle_praise).performClick();
		AppDriver.settle();
		assertEquals(0, stored(id).thumbs.size());
	}

	@Test
	public void deleteMyPost() throws Exception {
		Activity any = member("13800003106");
		String id = post(any, "soc delete me");
		TwitterDetailActivity d = detail(id);
		d.findViewById(R.id.tv_twitter_detail_delect).performClick();
		// Deleting asks for confirmation, and the neutral button is the one that confirms here.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要删除动态吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppDriver.settle();
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		assertEquals(null, stored(id));
		// opened again (from a notification), the post is gone
		detail(id);
		assertEquals("此动态已被发布者删除", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void commentAndReplyInTheCommentScreen() throws Exception {
		String id = othersPost("13800003107", "13800003108", "soc comment on me");
		TwitterDetailActivity d = detail(id);
		// Tapping the comments area opens the compose screen for a comment on the post.
		d.findViewById(R.id.linear_comments).performClick();
		SendCommentActivity send = (SendCommentActivity) AppDriver.next();
		((EditText) send.findViewById(R.id.et_send_twitter_comment)).setText("soc nice run");
		send.findViewById(R.id.bt_send_twitter_comment).performClick();
		AppDriver.settle();
		assertTrue(send.isFinishing());
		assertEquals("soc nice run", stored(id).comments.get(0).content);
		d = detail(id);
		ListView comments = (ListView) d.findViewById(R.id.lv_reply);
		// Tapping a comment row opens the compose screen as a reply, with a hint that starts with
		// the reply prefix.
		comments.getAdapter().getView(0, null, comments).performClick();
		send = (SendCommentActivity) AppDriver.next();
		EditText reply = (EditText) send.findViewById(R.id.et_send_twitter_comment);
		assertTrue(String.valueOf(reply.getHint()).startsWith("回复给"));
		reply.setText("soc thanks");
		send.findViewById(R.id.bt_send_twitter_comment).performClick();
		AppDriver.settle();
		// The viewer wrote the first comment, so the reply to it targets the viewer's own id.
		assertEquals(AppConfig.UserSession.getMemberId(), stored(id).comments.get(1).toMemberId);
	}

	@Test
	public void deleteMyCommentByLongPress() throws Exception {
		String id = othersPost("13800003109", "13800003110", "soc long press");
		// The viewer is still logged in, so this comment belongs to the viewer, who then deletes
		// it.
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		call(any, "/inter/twitter/twitter_saveTwitterComment.action", new JSONObject().put("twitterId", id)
				.put("fromMemberId", AppConfig.UserSession.getMemberId()).put("content", "soc oops"));
		TwitterDetailActivity d = detail(id);
		ListView comments = (ListView) d.findViewById(R.id.lv_reply);
		// A long press on the comment row opens a popup whose delete button empties both the
		// stored comments and the list.
		comments.getChildAt(0).performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.bt_comment_delete).performClick();
		AppDriver.settle();
		assertEquals(0, stored(id).comments.size());
		assertEquals(0, comments.getAdapter().getCount());
	}

	@Test
	public void shareAPost() throws Exception {
		String id = othersPost("13800003111", "13800003112", "soc share me");
		TwitterDetailActivity d = detail(id);
		d.findViewById(R.id.tv_twitter_detail_options).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The share button closes the popup and records share type "01".
		popup.getContentView().findViewById(R.id.bt_weixin_share).performClick();
		assertFalse(popup.isShowing());
		assertEquals("01", AppConfig.shareType);
	}

	@Test
	public void shareAnActivity() throws Exception {
		Activity any = member("13800003121");
		JSONObject data = new JSONObject().put("memberId", AppConfig.UserSession.getMemberId()).put("photoPath", "http://127.0.0.1/a.jpg")
				.put("title", "soc night run").put("activityType", "01").put("time", "2099-01-01 08:00").put("minPerson", "2")
				.put("costType", "02").put("lat", "31.2").put("lon", "121.4").put("label_id", "1").put("content_desc", "soc run with me");
		// An activity is released through the API, and its id is passed to ActivityDetailActivity
		// under the "twitterId" extra.
		String id = call(any, "/inter/activity/activity_releaseActivity.action", data).getJSONObject("data").getString("entity");
		member("13800003122");
		Activity page = AppDriver.start(com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity.class,
				new Intent().putExtra("twitterId", id));
		page.findViewById(R.id.tv_activity_detail_options).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.bt_weixin_share).performClick();
		assertFalse(popup.isShowing());
		assertEquals("01", AppConfig.shareType);
	}

	@Test
	public void followAndUnfollowTheAuthor() throws Exception {
		String id = othersPost("13800003113", "13800003114", "soc follow me");
		String author = stored(id).memberId;
		TwitterDetailActivity d = detail(id);
		// Each tap on the follow button asks for confirmation; the first confirmed tap follows the
		// author and the second unfollows.
		d.findViewById(R.id.ivb_follower).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertTrue(backend.SocialTestAccess.follows(AppDriver.backend(), AppConfig.UserSession.getMemberId(), author));
		d.findViewById(R.id.ivb_follower).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertFalse(backend.SocialTestAccess.follows(AppDriver.backend(), AppConfig.UserSession.getMemberId(), author));
	}

	@Test
	public void notificationBadgeOpensTheNotifications() throws Exception {
		Activity any = member("13800003116");
		// The commenter's id and token are kept before the next member call replaces the session,
		// so the comment below is sent as the commenter while the author is logged in.
		String commenter = AppConfig.UserSession.getMemberId();
		String token = AppConfig.UserSession.getToken();
		String id = post(member("13800003115"), "soc notify me");
		call(any, "/inter/twitter/twitter_saveTwitterComment.action", new JSONObject().put("twitterId", id)
				.put("fromMemberId", commenter).put("content", "soc hello author"), token);
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.bt_friend_circle).performClick();
		main.sendBroadcast(new Intent(AppConfig.messageAction)); // as the push receiver does on a comment
		AppDriver.settle();
		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		android.widget.TextView badge = (android.widget.TextView) main.findViewById(R.id.tv_freiend_circle_message);
		// The badge shows one new message, and tapping its header opens the notification list that
		// contains the comment.
		assertEquals("1条新消息", badge.getText().toString());
		assertTrue(badge.isShown());
		main.findViewById(R.id.linear_freiend_circle_message_head).performClick();
		MessageNotificationActivity notes = (MessageNotificationActivity) AppDriver.next();
		assertTrue(AppDriver.texts(notes).toString(), AppDriver.texts(notes).contains("soc hello author"));
	}

	@Test
	public void photoViewerFromAPostsPhoto() throws Exception {
		Activity any = member("13800003117");
		String id = post(any, "soc photo");
		TwitterDetailActivity d = detail(id);
		d.findViewById(R.id.im_twitter_detail_content_pic).performClick();
		ImagePagerActivity pager = (ImagePagerActivity) AppDriver.next();
		// A post with one photo gives one page, labelled "1/1".
		assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(AppDriver.texts(pager).toString(), AppDriver.texts(pager).contains("1/1"));
	}

	@Test
	public void commentInlineInTheFriendsFeed() throws Exception {
		Activity any = member("13800003118");
		String id = post(any, "soc inline");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.lv_friends_circle)).getRefreshableView();
		android.view.View row = feed.getChildAt(feed.getHeaderViewsCount());
		// Tapping the comment count opens the inline comment bar on the main screen.
		row.findViewById(R.id.linear_friend_circle_commentcount).performClick();
		assertTrue(main.findViewById(R.id.ll_twitter_comment).isShown());
		EditText input = (EditText) main.findViewById(R.id.et_twitter_detail_comment_content);
		// Sending empty text with the IME send action is refused with a toast; the filled one is
		// stored, clears the input, and the row's preview list then shows one comment.
		input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
		assertEquals("还没写评论呢", ShadowToast.getTextOfLatestToast());
		input.setText("soc well done");
		input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
		AppDriver.settle();
		assertEquals("soc well done", stored(id).comments.get(0).content);
		assertEquals("", input.getText().toString());
		ListView preview = (ListView) feed.getChildAt(feed.getHeaderViewsCount()).findViewById(R.id.listview_comments_preshow);
		assertEquals(1, preview.getAdapter().getCount());
	}

	@Test
	public void checksAndFailureCodes() throws Exception {
		Activity any = member("13800003119");
		String id = post(any, "soc checks");
		// an empty comment is not sent
		SendCommentActivity send = AppDriver.start(SendCommentActivity.class,
				new Intent().putExtra("twitterId", id).putExtra("type", 65));
		send.findViewById(R.id.bt_send_twitter_comment).performClick();
		assertEquals("请填写好评论内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored(id).comments.size());
		// following oneself: 6004
		JSONObject answer = call(any, "/inter/twitter/twitterFriends_followMember.action", new JSONObject()
				.put("follwer", AppConfig.UserSession.getMemberId()).put("memberId", AppConfig.UserSession.getMemberId()).put("type", "01"));
		// ResultCodeHandler turns the answer's code into the matching toast.
		com.alnotec.util.ResultCodeHandler.showResultMessage(answer, any);
		assertEquals("自己不能关注自己", ShadowToast.getTextOfLatestToast());
		// a post the server does not know: 1105, and the error layout replaces the detail
		TwitterDetailActivity d = detail("no-such-post");
		assertEquals("出错啦！", ShadowToast.getTextOfLatestToast());
		assertTrue(d.findViewById(R.id.relative_network).isShown());
		// the hot list's tip refresh needs the city
		AppConfig.cityCode = "";
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.ib_popular_dynamic_tip_refresh).performClick();
		assertEquals("暂时获取不到您所在的城市", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoViewerSwipesAndSaves() throws Exception {
		String[] urls = new String[2];
		for (int i = 0; i < 2; i++) {
			java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			// Each JPEG is stored as a backend file and its url is used; the pager starts at index
			// 0.
			urls[i] = backend.SocialTestAccess.file(AppDriver.backend(), jpeg.toByteArray());
		}
		ImagePagerActivity pager = AppDriver.start(ImagePagerActivity.class,
				new Intent().putExtra("image_urls", urls).putExtra("image_index", 0));
		// A left swipe moves to the second of two pages, labelled "2/2".
		AppDriver.swipeLeft(pager.findViewById(R.id.pager));
		assertTrue(AppDriver.texts(pager).contains("2/2"));
		File dir = new File(AppConfig.IMAGE_SAVE_DIR);
		// Files already in the directory are counted first; the check then waits through
		// AppDriver.until for exactly one more file rather than asserting right after the click.
		int before = dir.exists() ? dir.list().length : 0;
		pager.findViewById(R.id.ib_image_save).performClick();
		assertTrue(AppDriver.until(() -> dir.exists() && dir.list().length == before + 1));
	}
}
