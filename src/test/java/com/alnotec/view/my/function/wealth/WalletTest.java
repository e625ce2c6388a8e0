/*
 * Tests the wallet screens against the in-process Store. Each test gets a freshly saved member
 * from the @Before method and drives screens mostly through click(), which waits out the click
 * guard and then lets the app's threads run. They check both screen text and Store fields. The
 * Store keeps money in hundredths, so 5050 shows as 50.50. Payment answers are scripted through
 * AppDriver before a payment and set back to fixed answers after each test, so an answer scripted
 * by one test does not carry over.
 */
package com.alnotec.view.my.function.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.util.AppConfig;

import backend.Store;

/** The wallet: balance and records, recharge, withdrawal account and password, withdraw. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/**
	 * Shared suffix counter for new phones.
	 */
	private static int phones;
	private Store store;
	private Store.Member me;

	@Before
	public void member() {
		store = AppDriver.backend().store();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		String phone;
		// Yields "13800008200", "13800008201" and so on, skipping any phone the Store already has,
		// e.g. one left by an earlier test.
		do {
			phone = "138000082" + String.format("%02d", phones++);
		} while (store.memberByPhone(phone) != null);
		// A plain activity hosts the call, as savedMember needs one.
		AppDriver.savedMember(host, phone, "pw1234");
		me = store.memberByPhone(phone);
	}

	@After
	public void unpaid() {
		// Runs after every test, whether it scripted a payment answer or not.
		AppDriver.alipayAnswers("6001");
		AppDriver.wechatAnswers(-2);
	}

	@Test
	public void rechargeFromTheWalletHubGrowsTheBalanceAndListsIt() {
		MyJJWalletActivity hub = AppDriver.start(MyJJWalletActivity.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.gv_jj_wallet);
		// The first grid item opens the wealth screen.
		grid.performItemClick(null, 0, 0);
		MyWealthActivity wealth = (MyWealthActivity) AppDriver.next();
		assertEquals("0.00", text(wealth, R.id.tv_account_balance));
		click(wealth, R.id.bt_recharge);
		RechargeWealthActivity recharge = (RechargeWealthActivity) AppDriver.next();
		// Scripted before the commit so the recharge meets this answer.
		AppDriver.alipayAnswers("9000");
		((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("50.5");
		click(recharge, R.id.ib_recharge_alipay);
		click(recharge, R.id.ib_recharge_commit);
		assertTrue(AppDriver.until(() -> "支付完成".equals(ShadowToast.getTextOfLatestToast())));
		// 50.5 is stored in hundredths as 5050.
		assertEquals(5050, me.money);
		// A new wealth screen is started so balance and records load again.
		wealth = AppDriver.start(MyWealthActivity.class, new Intent());
		assertEquals("50.50", text(wealth, R.id.tv_account_balance));
		// The message argument prints every text on the screen if the record is missing.
		assertTrue(AppDriver.texts(wealth).toString(), AppDriver.texts(wealth).contains("+50.50"));
	}

	@Test
	public void rechargeUnpaidCancelsAndItsChecks() {
		RechargeWealthActivity recharge = AppDriver.start(RechargeWealthActivity.class, new Intent());
		((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("20000");
		// A plain performClick is enough here: no earlier click exists for the guard to refuse,
		// and the toast is checked at once.
		recharge.findViewById(R.id.ib_recharge_commit).performClick();
		assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
		click(recharge, R.id.ib_recharge_weixin);
		click(recharge, R.id.ib_recharge_commit);
		// With a pay type now chosen, the amount check is reached and 20000 is refused.
		assertEquals("充值金额太大了", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("30");
		click(recharge, R.id.ib_recharge_commit);
		AppDriver.wechatAnswer();
		// Polls until the member's latest order reaches status "03".
		assertTrue(AppDriver.until(() -> lastOrder() != null && lastOrder().status.equals("03")));
		click(recharge, R.id.ib_recharge_alipay);
		click(recharge, R.id.ib_recharge_commit);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Choosing the Alipay button makes the next order carry pay type "01"; it also ends in
		// "03".
		assertTrue(AppDriver.until(() -> lastOrder().payType.equals("01") && lastOrder().status.equals("03")));
		// Neither order credited the balance.
		assertEquals(0, me.money);
	}

	@Test
	public void recordsWithTheDeviceIdRefusedSayTheLoadFailed() {
		AppDriver.refuseDeviceId();
		AppDriver.start(MyWealthActivity.class, new Intent());
		assertTrue(ShadowToast.showedToast("结算记录获取失败!"));
	}

	@Test
	public void withdrawalAccountIsSetOnceFromTheWealthScreen() {
		MyWealthActivity wealth = AppDriver.start(MyWealthActivity.class, new Intent());
		click(wealth, R.id.bt_withdraw_deposit);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("未设置收款账户，请先设置账户!", shadowOf(dialog).getMessage().toString());
		// The positive button leads to the account screen, which then reports that no account
		// exists yet.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		IncomeAccountActivity account = (IncomeAccountActivity) AppDriver.next();
		assertEquals("暂无收款账号信息", ShadowToast.getTextOfLatestToast());
		String[] values = { "张三", "6222000011112222", "招商银行", "深圳" };
		// Rows pair with values by index: row i is filled with values[i].
		int[] rows = { R.id.rl_card_owner, R.id.rl_card_num, R.id.rl_card_bank, R.id.rl_card_city };
		for (int i = 0; i < rows.length; i++) {
			click(account, rows[i]);
			InputCardInfoActivity input = (InputCardInfoActivity) AppDriver.next();
			((EditText) input.findViewById(R.id.et_input_content)).setText(values[i]);
			click(input, R.id.tv_input_ok);
			// Robolectric does not hand a finished activity's result to its caller, so the input
			// screen's result code and intent are delivered by hand.
			shadowOf(account).receiveResult(new Intent(account, InputCardInfoActivity.class), shadowOf(input).getResultCode(),
					shadowOf(input).getResultIntent());
		}
		click(account, R.id.ib_income_account);
		// The save completes asynchronously, so the test polls for the member's entry in
		// collections.
		assertTrue(AppDriver.until(() -> store.collections.containsKey(me.id)));
		assertEquals("6222000011112222", store.collections.get(me.id).optString("accountId"));
		// the rows are read-only now: the account shows, and a second save would answer 7013
		account = AppDriver.start(IncomeAccountActivity.class, new Intent());
		assertEquals("张三", text(account, R.id.tv_card_owner));
		// Once an account exists, the save button is hidden.
		assertEquals(View.INVISIBLE, account.findViewById(R.id.ib_income_account).getVisibility());
	}

	@Test
	public void withdrawPasswordWithItsChecksThenWithdraw() throws Exception {
		AccountPwdSettingActivity pwd = AppDriver.start(AccountPwdSettingActivity.class, new Intent());
		click(pwd, R.id.ib_income_account);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		pwd.passwordInput.setText("12345");
		pwd.passwordRepeatInput.setText("12345");
		pwd.codeInput.setText("1");
		click(pwd, R.id.ib_income_account);
		// Five digits fail the length check before the two fields are compared.
		assertEquals("请设置位数为6的密码", ShadowToast.getTextOfLatestToast());
		pwd.passwordInput.setText("123456");
		click(pwd, R.id.ib_income_account);
		// The first field now has 123456 but the repeat still has 12345, so they differ.
		assertEquals("两次输入的密码不一样，请检查输入", ShadowToast.getTextOfLatestToast());
		click(pwd, R.id.ib_send_yanzhemgma);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		pwd.passwordRepeatInput.setText("123456");
		pwd.codeInput.setText(AppDriver.backend().lastSmsCode(me.telephone));
		click(pwd, R.id.ib_income_account);
		assertEquals("账号信息保存成功~", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", store.payPasswords.get(me.id));

		// withdraw from the wealth screen: more than the balance is refused there, a wrong password by the server
		me.money = 5000;
		// Stores the account directly, so the withdraw button goes straight to the withdraw
		// screen; the balance set above is 5000 hundredths, i.e. 50.00.
		store.collections.put(me.id, new org.json.JSONObject().put("accountUserName", "赵六").put("accountId", "6222000011112222")
				.put("bankName", "招商银行"));
		click(AppDriver.start(MyWealthActivity.class, new Intent()), R.id.bt_withdraw_deposit);
		GetMoneyActivity withdraw = (GetMoneyActivity) AppDriver.next();
		// 100 is more than 50.00, so the screen refuses it as typed and clears the field.
		withdraw.amountInput.setText("100");
		assertEquals("没有那么多的余额,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", withdraw.amountInput.getText().toString());
		withdraw.amountInput.setText("7.50");
		keypad(withdraw, 0, 0, 0, 0, 0, 0); // 111111
		assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
		// The server refused the wrong password, so the balance is unchanged.
		assertEquals(5000, me.money);
		keypad(withdraw, 0, 1, 2, 3, 4, 5); // 123456
		GetMoneyConfirmActivity done = (GetMoneyConfirmActivity) AppDriver.next();
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertEquals("赵六 7.50元", text(done, R.id.tv_confirm_name) + " " + text(done, R.id.tv_confirm_value));
		// 7.50 is 750 hundredths: 5000 − 750 = 4250.
		assertEquals(4250, me.money);
		MyWealthActivity wealth = AppDriver.start(MyWealthActivity.class, new Intent());
		// 4250 hundredths shows as 42.50.
		assertEquals("42.50", text(wealth, R.id.tv_account_balance));
		assertTrue(AppDriver.texts(wealth).toString(), AppDriver.texts(wealth).contains("-7.50"));
	}

	@Test
	public void theRepeatedPasswordFillsTheRepeatFieldAndClosesItsKeypad() {
		AccountPwdSettingActivity pwd = AppDriver.start(AccountPwdSettingActivity.class, new Intent());
		// An ACTION_UP touch on the repeat field opens its keypad dialog.
		pwd.passwordRepeatInput.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		android.app.Dialog keypad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.view.ViewGroup pad = (android.view.ViewGroup) keypad.findViewById(R.id.pay_keyboard);
		// Children 0 to 5 of the pad are pressed in order.
		for (int key = 0; key < 6; key++) {
			pad.getChildAt(key).performClick(); // 123456
		}
		assertEquals("123456", pwd.passwordRepeatInput.getText().toString());
		// Only the touched field receives the digits.
		assertEquals("", pwd.passwordInput.getText().toString());
		assertFalse(keypad.isShowing());
	}

	@Test
	public void withdrawWithoutPasswordAsksToSetOne() {
		GetMoneyActivity withdraw = AppDriver.start(GetMoneyActivity.class, new Intent());
		// The session balance is set before the amount is typed, so 10 against 80.0 passes the
		// balance check and the missing password is what gets reported.
		AppConfig.UserSession.setBalance(80.0);
		withdraw.amountInput.setText("10");
		click(withdraw, R.id.ib_get_money_confirm);
		assertEquals("未设置提现密码,请先设置密码", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.next() instanceof AccountPwdSettingActivity);
	}

	@Test
	public void fitnessCardsAndHealthCoinRecordsOfANewMemberAreEmpty() {
		com.alnotec.view.my.function.MyFitenessCardActivity cards = AppDriver.start(
				com.alnotec.view.my.function.MyFitenessCardActivity.class, new Intent());
		assertEquals(0, ((AdapterView<?>) cards.findViewById(R.id.lv_my_fitness_card_list)).getCount());
		com.alnotec.view.my.function.IntegralRecordActivity coins = AppDriver.start(
				com.alnotec.view.my.function.IntegralRecordActivity.class, new Intent());
		assertEquals(0, ((AdapterView<?>) coins.findViewById(R.id.lv_integral_record)).getCount());
		// Empty records leave the screen open.
		assertFalse(coins.isFinishing());
	}

	@Test
	public void fitnessCardScreenShowsThePriceAndTheTip() {
		com.alnotec.view.general.shop.CardInformationActivity card = AppDriver.start(
				com.alnotec.view.general.shop.CardInformationActivity.class, new Intent());
		assertTrue(AppDriver.texts(card).contains("￥199元"));
		assertTrue(AppDriver.texts(card).contains("健身卡自购买之日起生效，有效期内可在合作场馆使用"));
	}

	// ---- helpers

	private Store.PayOrder lastOrder() {
		// Keeps the final match in the map's iteration order; returns null when the member has no
		// orders.
		Store.PayOrder last = null;
		for (Store.PayOrder o : store.payOrders.values()) {
			if (o.memberId.equals(me.id)) {
				last = o;
			}
		}
		return last;
	}

	/** The confirm button, then the keys of the PayPasswordView keypad in its full-screen dialog. */
	private static void keypad(GetMoneyActivity withdraw, int... keys) {
		// The confirm button opens the keypad dialog; each key argument is a child index within
		// pay_keyboard.
		click(withdraw, R.id.ib_get_money_confirm);
		android.view.ViewGroup pad = (android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
				.findViewById(R.id.pay_keyboard);
		for (int key : keys) {
			pad.getChildAt(key).performClick();
		}
		// Lets the request sent by the last key run.
		AppDriver.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A click (FastClickGuard refuses clicks less than 500 ms apart), then the app's threads. */
	private static void click(Activity a, int id) {
		try {
			// 510 ms is just over the 500 ms guard, so consecutive calls are never refused.
			Thread.sleep(510);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
		a.findViewById(id).performClick();
		// Runs the work the click started before the caller asserts.
		AppDriver.settle();
	}
}
