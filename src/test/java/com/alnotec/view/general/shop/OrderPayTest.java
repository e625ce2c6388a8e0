/*
 * Drives the coach-order pay screen end to end under Robolectric against the in-process backend
 * from AppDriver, checking both what the screens show and what the Store records. Each test gets a
 * fresh member from the @Before method, books reservations through the app's own AppointmentBooker
 * in hire, and opens the pay screen either for a new coach order or for an existing reserve. The
 * Alipay and WeChat answers are static settings in AppDriver that persist between tests, so the
 * @After method puts them back to the unpaid answers. Clicks go through helpers that wait out the
 * fast-click guard and then let the app's threads settle before anything is asserted.
 */
package com.alnotec.view.general.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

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

import com.alnotec.AppDriver;
import com.alnotec.f.sync.AppointmentBooker;
import com.alnotec.util.AppConfig;

import backend.Store;

/** Paying a coach order (P1, P3, P4): OderPayActivity with the Alipay and WeChat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
	/**
	 * Counter shared by every test in the class, giving each member a new phone suffix, because
	 * the backend Store outlives a single test.
	 */
	private static int phones;
	private Store store;
	private Store.Member me;
	private final String coachId = "10001"; // the first coach of the seed

	@Before
	public void member() {
		store = AppDriver.backend().store();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		String phone;
		do {
			// The do/while skips any number the Store already knows, so a suffix left over from an
			// earlier run is never reused; the first try is 13800008100.
			phone = "138000081" + String.format("%02d", phones++);
		} while (store.memberByPhone(phone) != null);
		// Registers and logs in the new member and saves the password, so the app's session
		// belongs to this member before any screen opens.
		AppDriver.savedMember(host, phone, "pw1234");
		me = store.memberByPhone(phone);
		AppConfig.payType = 13; // as at a start of the app: no pay type chosen
	}

	@After
	public void unpaid() throws Exception {
		// Resets both payment answers to the ones the unpaid tests rely on, since a paid answer
		// set inside a test would otherwise carry into the next one.
		AppDriver.alipayAnswers("6001");
		AppDriver.wechatAnswers(-2);
	}

	@Test
	public void hireCoachByAlipayUnpaidCancelsTheOrder() {
		OderPayActivity pay = AppDriver.start(OderPayActivity.class, new Intent().putExtra("type", "PrivateChatCoach")
				.putExtra("money", "150").putExtra("coachId", coachId));
		// One plus click on a 150 order gives 2 hours, which the total text checks as "300.0".
		click(pay.findViewById(com.alnotec.R.id.ib_order_pay_plus_hour));
		assertEquals("300.0", pay.priceTotalText.getText().toString());
		choose(pay, 0);
		confirm(pay);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The reserve stays in the Store after the cancelled payment, with the full 300 cost and
		// status "01"; only the pay order gets "03".
		Store.PayOrder order = lastOrder();
		assertEquals("03", order.status);
		assertEquals(300.0, store.reserves.get(order.reserveId).totalCost, 0.001);
		assertEquals("01", store.reserves.get(order.reserveId).status);
	}

	@Test
	public void toPayByAlipayPaidConfirmsAndShowsTheServersLines() throws Exception {
		AppDriver.alipayAnswers("9000");
		OderPayActivity pay = toPay(hire("120", "1"), "120");
		choose(pay, 0);
		confirm(pay);
		assertEquals("02", lastOrder().status);
		assertEquals("02", store.reserves.get(lastOrder().reserveId).status);
		Activity over = AppDriver.next();
		assertTrue(over instanceof PayOverActivity);
		assertTrue(AppDriver.texts(over).contains("您已成功支付120.00元"));
		assertTrue(AppDriver.texts(over).toString().contains("已聘请李明教练 1小时"));
	}

	@Test
	public void weChatUnpaidCancelsAndPaidConfirms() throws Exception {
		// Without a WeChat answer set here, the unpaid answer from @After applies, so the first
		// attempt has to end with the order at "03".
		OderPayActivity pay = toPay(hire("80", "1"), "80");
		choose(pay, 1);
		confirm(pay);
		AppDriver.wechatAnswer();
		Store.PayOrder order = lastOrder();
		assertTrue(AppDriver.until(() -> order.status.equals("03")));
		AppDriver.wechatAnswers(0);
		confirm(pay); // again, on the same screen
		AppDriver.wechatAnswer();
		// A second confirm on the same screen creates a new pay order instead of reusing the
		// cancelled one, which is why the test waits for lastOrder to change identity.
		assertTrue(AppDriver.until(() -> lastOrder() != order));
		assertTrue(AppDriver.until(() -> lastOrder().status.equals("02")));
		AppDriver.settle();
		// The prepay id WeChat got is "wx" followed by the id of the order that was paid.
		assertEquals("wx" + lastOrder().id, AppDriver.wechatLastPrepayId());
		assertTrue(AppDriver.next() instanceof PayOverActivity);
	}

	@Test
	public void walletPaysAllAtOnceOrPartWithAlipay() throws Exception {
		recharge("100"); // the balance, as the wallet screen shows it after a paid recharge
		OderPayActivity pay = toPay(hire("60", "1"), "60");
		pay.balanceEdit.setText("60");
		assertEquals("0", pay.priceTotalText.getText().toString());
		confirm(pay); // no pay type: nothing due, confirmed at once
		assertEquals("02", lastOrder().status);
		// me.money is kept in hundredths: the 100 recharge becomes 10000, and paying 60 from the
		// wallet leaves 4000.
		assertEquals(4000, me.money);
		assertTrue(AppDriver.next() instanceof PayOverActivity);

		assertEquals(40.0, AppConfig.UserSession.getBalance(), 0.001); // the result screen refreshed it
		AppDriver.alipayAnswers("9000");
		pay = toPay(hire("60", "1"), "60");
		// The entry is cut to two decimals, so 25.555 becomes 25.55, and the Alipay part is 60 -
		// 25.55 = 34.45.
		pay.balanceEdit.setText("25.555");
		assertEquals("25.55", pay.balanceEdit.getText().toString());
		assertEquals("34.45", pay.priceTotalText.getText().toString());
		choose(pay, 0);
		confirm(pay);
		// 25.55 taken from the wallet is stored as 2555, and the balance drops from 4000 to 1445.
		assertEquals(2555, lastOrder().walletMoney);
		assertEquals("02", lastOrder().status);
		assertEquals(1445, me.money);
	}

	@Test
	public void aWalletEntryAboveWhatIsDueLeavesTheRestOfTheBalanceShown() throws Exception {
		recharge("100");
		OderPayActivity pay = toPay(hire("60", "1"), "60");
		// Either way the entry is capped at the 60 due, not at the 100 in the wallet, and the
		// shown balance is 100 - 60 = 40.
		pay.balanceEdit.setText("150"); // more than the wallet holds
		assertEquals("60.0", pay.balanceEdit.getText().toString());
		assertEquals("40.0", pay.balanceText.getText().toString());
		pay.balanceEdit.setText("80"); // within the wallet, more than is due
		assertEquals("60.0", pay.balanceEdit.getText().toString());
		assertEquals("40.0", pay.balanceText.getText().toString());
	}

	@Test
	public void rechargesOf070And010PayAn080OrderFromTheWallet() throws Exception {
		// Adding 0.7 and 0.1 as doubles gives 0.7999…, so this checks that two small recharges
		// still cover an order of exactly 0.80 and leave the wallet at zero.
		recharge("0.70");
		recharge("0.10");
		OderPayActivity pay = toPay(hire("0.80", "1"), "0.80");
		pay.balanceEdit.setText("0.80");
		assertEquals("0.80", pay.balanceEdit.getText().toString());
		confirm(pay);
		assertEquals("02", lastOrder().status);
		assertEquals(0, me.money);
	}

	@Test
	public void couponLowersTheAmountDueAndIsUsedOnce() throws Exception {
		exchange("JJ20A");
		AppDriver.alipayAnswers("9000");
		OderPayActivity first = toPay(hire("90", "1"), "90");
		pickFirstCoupon(first);
		// The JJ20A coupon takes 20 off, turning 90 into 70.
		assertEquals("70.0", first.priceTotalText.getText().toString());
		OderPayActivity second = toPay(hire("90", "1"), "90");
		// Both screens hold the same coupon before either pays; only the first confirm may use it.
		pickFirstCoupon(second); // the same coupon, while it is still unused
		choose(first, 0);
		confirm(first);
		// Exchanged coupons are stored under the code joined by "-" with the member id.
		assertEquals("02", store.coupons.get("JJ20A-" + me.id).status);
		assertEquals("JJ20A-" + me.id, lastOrder().couponId);
		choose(second, 0);
		confirm(second);
		assertEquals("优惠码已使用", ShadowToast.getTextOfLatestToast());
		// the coupon screen no longer lists it
		CouponUseActivity coupons = AppDriver.start(CouponUseActivity.class, new Intent());
		assertEquals(0, coupons.coupons.size());
	}

	@Test
	public void aCouponPickedAgainReplacesTheFirstAndLeavingWithoutAPickKeepsIt() throws Exception {
		exchange("JJ20A");
		OderPayActivity pay = toPay(hire("90", "1"), "90");
		pickFirstCoupon(pay);
		// Choosing the coupon a second time must replace the first choice, so the total is 70 and
		// not 50.
		pickFirstCoupon(pay); // the same coupon again: 20 off once, not twice
		assertEquals("70.0", pay.priceTotalText.getText().toString());
		click(pay.findViewById(com.alnotec.R.id.iv_integral_coupons));
		CouponUseActivity use = (CouponUseActivity) AppDriver.next();
		use.onBackPressed(); // closed without a pick: no result intent
		// Robolectric does not pass results back between activities, so the result the coupon
		// screen set on back is handed to the pay screen here by hand.
		shadowOf(pay).receiveResult(new Intent(pay, CouponUseActivity.class), shadowOf(use).getResultCode(),
				shadowOf(use).getResultIntent());
		AppDriver.settle();
		assertEquals("70.0", pay.priceTotalText.getText().toString());
	}

	@Test
	public void myCouponsExchangeACodeOrAnswerWrongUsedExpired() {
		exchange("JJ50B");
		assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast());
		exchange("JJ50B");
		assertEquals("优惠码已使用", ShadowToast.getTextOfLatestToast());
		exchange("NOSUCH");
		assertEquals("优惠码错误", ShadowToast.getTextOfLatestToast());
		// JJOLD is the expired code; the screen returned is still the one where JJ50B was
		// exchanged earlier, so it still shows its 50.
		com.alnotec.view.my.function.MyCoupons screen = exchange("JJOLD");
		assertEquals("优惠码已过期", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.texts(screen).contains("50"));
	}

	@Test
	public void inputChecksOfThePayScreen() {
		recharge("10");
		OderPayActivity pay = AppDriver.start(OderPayActivity.class, new Intent().putExtra("type", "PrivateChatCoach")
				.putExtra("money", "100").putExtra("coachId", coachId));
		// At 1 hour the minus button refuses, as does the plus button at 30 hours.
		click(pay.findViewById(com.alnotec.R.id.ib_order_pay_cut_hour));
		assertEquals("最少预约1个小时", ShadowToast.getTextOfLatestToast());
		pay.hourText.setText("30");
		click(pay.findViewById(com.alnotec.R.id.ib_order_pay_plus_hour));
		assertEquals("订单不能超过30个小时", ShadowToast.getTextOfLatestToast());
		pay.hourText.setText("1");
		// The tip is capped at 1000, so the total is 100 × 1 hour + 1000 = 1100.
		pay.tipsEdit.setText("1500");
		assertEquals("最多输入1000小费", ShadowToast.getTextOfLatestToast());
		assertEquals("1100.0", pay.allPriceText.getText().toString());
		// The wallet holds only the 10 recharged above, so 20 is refused and the entry falls back
		// to 10.
		pay.balanceEdit.setText("20");
		assertEquals("没有这么多余额", ShadowToast.getTextOfLatestToast());
		assertEquals("10.0", pay.balanceEdit.getText().toString());
		pay.phoneEdit.setText("12345");
		confirm(pay);
		assertEquals("手机号格式错误！", ShadowToast.getTextOfLatestToast());
		pay.phoneEdit.setText("13800008199");
		confirm(pay); // booked, but no pay type chosen
		assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myDatesCountAndListTheHiredCoach() throws Exception {
		// One booking of 2 hours, never paid, so the dates screen counts 1 and lists it as
		// awaiting payment.
		hire("150", "2");
		com.alnotec.view.my.function.MyDatingActivity dates = AppDriver.start(com.alnotec.view.my.function.MyDatingActivity.class, new Intent());
		assertEquals("1", ((android.widget.TextView) dates.findViewById(com.alnotec.R.id.tv_jianyouyuehui)).getText().toString());
		click(dates.findViewById(com.alnotec.R.id.rl_jianyouyuehui));
		Activity list = AppDriver.next();
		assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("李明教练")));
		assertTrue(AppDriver.texts(list).contains("待支付"));
	}

	// ---- helpers

	/** Books the seed coach as OderPayActivity does for "PrivateChatCoach" (COACH0007); the reserveId. */
	private String hire(String price, String hours) throws Exception {
		final JSONObject[] answer = new JSONObject[1];
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new AppointmentBooker().bookAppointment(host, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = (JSONObject) msg.obj;
			}
		}, coachId, me.id, "", "", "", me.telephone, "", "", "", price, hours,
				String.valueOf(Double.parseDouble(price) * Integer.parseInt(hours)), "", "");
		assertTrue(AppDriver.until(() -> answer[0] != null));
		return answer[0].getJSONObject("data").getString("reserveId");
	}

	/**
	 * Opens the pay screen in its "toPay" mode for a reserve that already exists, instead of
	 * booking a new one.
	 */
	private OderPayActivity toPay(String reserveId, String money) {
		return AppDriver.start(OderPayActivity.class,
				new Intent().putExtra("type", "toPay").putExtra("money", money).putExtra("reserveId", reserveId));
	}

	private static void recharge(String amount) {
		// A paid Alipay answer is set only for the recharge and put back to the unpaid one
		// afterwards, so the caller's payment answer starts from the @After state.
		AppDriver.alipayAnswers("9000");
		com.alnotec.view.my.function.wealth.RechargeWealthActivity recharge = AppDriver.start(
				com.alnotec.view.my.function.wealth.RechargeWealthActivity.class, new Intent());
		((android.widget.EditText) recharge.findViewById(com.alnotec.R.id.et_recharge_money)).setText(amount);
		click(recharge.findViewById(com.alnotec.R.id.ib_recharge_alipay));
		click(recharge.findViewById(com.alnotec.R.id.ib_recharge_commit));
		assertTrue(AppDriver.until(() -> "支付完成".equals(ShadowToast.getTextOfLatestToast())));
		AppDriver.alipayAnswers("6001");
		// Opening the wallet screen afterwards refreshes the session balance that the pay screen
		// reads, as noted at the first call in walletPaysAllAtOnceOrPartWithAlipay.
		AppDriver.start(com.alnotec.view.my.function.wealth.MyWealthActivity.class, new Intent());
	}

	private Store.PayOrder lastOrder() {
		// Keeps the last matching order the map's iteration yields; assertNotNull fails the test
		// when this member has no order at all.
		Store.PayOrder last = null;
		for (Store.PayOrder o : store.payOrders.values()) {
			if (o.memberId.equals(me.id)) {
				last = o;
			}
		}
		assertNotNull(last);
		return last;
	}

	private static void choose(OderPayActivity pay, int row) {
		ListView list = (ListView) pay.findViewById(com.alnotec.R.id.lv_card_pay_type);
		// Clicks the view inside the row-th visible list child whose id equals the row number, row
		// 0 for Alipay and 1 for WeChat as the tests use it.
		list.getChildAt(row).findViewById(row).performClick();
	}

	/** The submit button, then "确定" in the dialog, then the app's threads. */
	private static void confirm(OderPayActivity pay) {
		click(pay.findViewById(com.alnotec.R.id.bt_order_pay_submit));
		// The pause before the positive button is needed because the dialog click follows the
		// submit click within the fast-click guard's window.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		pause();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		AppDriver.settle();
	}

	private com.alnotec.view.my.function.MyCoupons exchange(String code) {
		// Returns the screen so a caller can check its texts after the toast.
		com.alnotec.view.my.function.MyCoupons coupons = AppDriver.start(com.alnotec.view.my.function.MyCoupons.class, new Intent());
		((android.widget.EditText) coupons.findViewById(com.alnotec.R.id.et_my_coupon)).setText(code);
		click(coupons.findViewById(com.alnotec.R.id.bt_my_coupon));
		AppDriver.settle();
		return coupons;
	}

	private static void pickFirstCoupon(OderPayActivity pay) {
		click(pay.findViewById(com.alnotec.R.id.iv_integral_coupons));
		CouponUseActivity use = (CouponUseActivity) AppDriver.next();
		ListView list = ((com.alnotec.widget.PullToRefreshListView.PullToRefreshListView) use
				.findViewById(com.alnotec.R.id.lv_card_coupon_use)).getRefreshableView();
		pause();
		// A fresh view for adapter item 0 is passed as the clicked row, with position and id 1 as
		// the list expects here.
		list.performItemClick(use.couponAdapter.getView(0, null, list), 1, 1);
		click(use.findViewById(com.alnotec.R.id.bt_card_coupon_save));
		// The save button sets the activity result, which is then handed back to the pay screen by
		// hand, as Robolectric does not forward it.
		shadowOf(pay).receiveResult(new Intent(pay, CouponUseActivity.class), shadowOf(use).getResultCode(),
				shadowOf(use).getResultIntent());
		AppDriver.settle();
	}

	private static void click(View v) {
		pause();
		v.performClick();
		AppDriver.settle();
	}

	/** FastClickGuard refuses clicks less than 500 ms apart. */
	private static void pause() {
		try {
			// 510 ms stays just past the 500 ms guard; an interrupt is passed on by setting the
			// thread's flag again.
			Thread.sleep(510);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
