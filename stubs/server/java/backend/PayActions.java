// Part of the backend stand-in (see BackendServer): the actions of orders, payment, coupons and the wallet.
// It also stands in for WeChat Pay's unified-order server (/pay/unifiedorder, XML), which the app's
// view/general/shop/pay/WeChatPayer calls through the info.jj setting "wxpay".
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Store.Coupon;
import backend.Store.Member;
import backend.Store.PayOrder;
import backend.Store.Reserve;

final class PayActions {

	/** The merchant's RSA key (PKCS#8, Base64) that the app signs Alipay orders with. */
	private static String privateKey;

	private PayActions() {
	}

	static void register(BackendServer s) {
		Store st = s.store;
		// paying a coach appointment
		s.actions.put("/inter/coach/order_payOrder.action", r -> {
			Member m = BackendServer.auth(r);
			Reserve res = st.reserves.get(BackendServer.need(r, "reserveId", "7005"));
			if (res == null || !res.memberId.equals(m.id)) {
				throw new Fail("5208");
			}
			if (!res.status.equals("01")) {
				throw new Fail("7008");
			}
			PayOrder o = newOrder(st, m, r, cents(res.totalCost));
			o.reserveId = res.id;
			String couponId = r.str("discountCoupon");
			long coupon = 0;
			if (couponId.length() > 0 && !couponId.equals("no")) {
				coupon = usable(st, m, couponId).money * 100L;
				o.couponId = couponId;
			}
			// what is paid must cover the total: wallet + coupon + payMoney (no more wallet than the balance)
			if (o.walletMoney > m.money || o.walletMoney + coupon + Math.max(o.payMoney, 0) < cents(res.totalCost)) {
				throw new Fail("1102");
			}
			st.payOrders.put(o.id, o);
			return BackendServer.entity(payEntity(s, o));
		});
		s.actions.put("/inter/coach/order_confirmPay.action", r -> {
			Member m = BackendServer.auth(r);
			PayOrder o = open(st, m, r);
			Coupon c = o.couponId == null ? null : usable(st, m, o.couponId);
			if (o.walletMoney > m.money) {
				throw new Fail("1102");
			}
			m.money -= o.walletMoney;
			if (c != null) {
				c.status = "02";
			}
			o.status = "02";
			Reserve res = st.reserves.get(o.reserveId);
			res.status = "02";
			if (o.walletMoney > 0) {
				record(st, m, -o.walletMoney, "支付", "约动订单" + res.orderNo);
			}
			Member coach = st.memberById(res.coachId);
			return BackendServer.entity(new JSONObject().put("title", "您已成功支付" + money(o.totalMoney) + "元")
					.put("time", new JSONArray().put(time(res.time)))
					.put("desc", "已聘请" + (coach == null ? "" : coach.nickName) + " " + res.num + "小时，订单号" + res.orderNo));
		});
		s.actions.put("/inter/coach/order_cancelPay.action", r -> {
			// the app sends the orderId alone (no memberId)
			PayOrder o = st.payOrders.get(BackendServer.need(r, "orderId", "1101"));
			if (o == null || o.reserveId == null) {
				throw new Fail("1105");
			}
			if (!o.status.equals("01")) {
				throw new Fail("7009");
			}
			o.status = "03";
			return new JSONObject();
		});

		// coupons
		s.actions.put("/inter/disCou_queryDisCoupon.action", r -> {
			Member m = BackendServer.auth(r);
			String status = r.str("status");
			List<Coupon> mine = new ArrayList<Coupon>();
			for (Coupon c : st.coupons.values()) {
				if (c.memberId.equals(m.id) && (status.length() == 0 || status.equals(c.status))) {
					mine.add(c);
				}
			}
			JSONArray list = new JSONArray();
			for (Coupon c : BackendServer.page(mine, r)) {
				list.put(new JSONObject().put("id", c.id).put("money", String.valueOf(c.money)).put("type", c.type)
						.put("rules", c.rules).put("status", c.status));
			}
			return BackendServer.entity(list);
		});
		s.actions.put("/inter/disCou_exchangeCouponCode.action", r -> {
			Member m = BackendServer.auth(r);
			String code = r.str("couponCode");
			JSONArray codes = s.seed("couponCodes");
			for (int i = 0; i < codes.length(); i++) {
				JSONObject c = codes.getJSONObject(i);
				if (c.getString("code").equalsIgnoreCase(code)) {
					// a code gives each member one coupon
					if (st.coupons.containsKey(c.getString("code") + "-" + m.id)) {
						throw new Fail("5211");
					}
					if (c.getString("expires").compareTo(today()) < 0) {
						throw new Fail("5212");
					}
					Coupon coupon = new Coupon();
					coupon.id = c.getString("code") + "-" + m.id;
					coupon.expires = c.getString("expires");
					coupon.memberId = m.id;
					coupon.money = c.getInt("money");
					coupon.type = c.getString("type");
					coupon.rules = c.getString("rules");
					st.coupons.put(coupon.id, coupon);
					return BackendServer.entity(coupon.id);
				}
			}
			throw new Fail("5210");
		});

		// the wallet: recharge, records
		s.actions.put("/inter/wallet_payOrder.action", r -> {
			Member m = BackendServer.auth(r);
			PayOrder o = newOrder(st, m, r, 0);
			if (o.totalMoney <= 0 || !o.payType.matches("0[12]")) {
				throw new Fail("1102");
			}
			o.payMoney = o.totalMoney;
			st.payOrders.put(o.id, o);
			return BackendServer.entity(payEntity(s, o));
		});
		s.actions.put("/inter/wallet_confirmPay.action", r -> {
			Member m = BackendServer.auth(r);
			PayOrder o = open(st, m, r);
			o.status = "02";
			m.money += o.totalMoney;
			record(st, m, o.totalMoney, "充值", "01".equals(o.payType) ? "支付宝" : "微信");
			return new JSONObject();
		});
		s.actions.put("/inter/wallet_cancelPay.action", r -> {
			PayOrder o = st.payOrders.get(BackendServer.need(r, "orderId", "1101"));
			if (o == null || !o.memberId.equals(BackendServer.auth(r).id) || o.status.equals("02")) {
				throw new Fail(o != null && o.status.equals("02") ? "7009" : "1105");
			}
			o.status = "03"; // cancelling a cancelled order again changes nothing
			return new JSONObject();
		});
		s.actions.put("/inter/wallet_findWalletMemberList.action", r -> {
			Member m = BackendServer.auth(r);
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject rec : st.walletRecords) {
				if (rec.getString("memberId").equals(m.id)) {
					mine.add(rec);
				}
			}
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (JSONObject rec : BackendServer.page(mine, r)) {
				list.put(rec);
			}
			return BackendServer.entity(list);
		});

		// the withdrawal account and its password
		s.actions.put("/inter/coach/coachTreasure_queryCoachCollection.action", r -> {
			JSONObject account = st.collections.get(BackendServer.auth(r).id);
			if (account == null) {
				throw new Fail("7012");
			}
			return BackendServer.entity(account);
		});
		s.actions.put("/inter/member_getValidCodeWhenSetAccound.action", r -> {
			Member m = BackendServer.auth(r);
			if (m.telephone == null || m.telephone.length() == 0) {
				throw new Fail("7014");
			}
			st.newSmsCode(m.telephone);
			return new JSONObject();
		});
		s.actions.put("/inter/coach/coachTreasure_saveCoachCollection.action", r -> {
			Member m = BackendServer.auth(r);
			String password = r.str("password");
			if (password.length() > 0) {
				// the password, with the code sent by MEMBER0041
				if (!password.matches("\\d{6}")) {
					throw new Fail("1102");
				}
				if (!st.useSmsCode(m.telephone, BackendServer.need(r, "validCode", "1111"))) {
					throw new Fail("1112");
				}
				st.payPasswords.put(m.id, password);
				return new JSONObject();
			}
			if (st.collections.containsKey(m.id)) {
				throw new Fail("7013");
			}
			JSONObject account = new JSONObject();
			for (String key : new String[] { "accountUserName", "accountId", "bankName", "bankArea" }) {
				account.put(key, BackendServer.need(r, key, "1101"));
			}
			st.collections.put(m.id, account);
			return new JSONObject();
		});
		s.actions.put("/inter/wallet_testHasPassword.action", r -> BackendServer.entity(String.valueOf(st.payPasswords.containsKey(BackendServer.auth(r).id))));
		// a withdrawal to the account (GetMoneyActivity): the password saved above, no more than the balance
		s.actions.put("/inter/wallet_withdraw.action", r -> {
			Member m = BackendServer.auth(r);
			JSONObject account = st.collections.get(m.id);
			if (account == null) {
				throw new Fail("7012");
			}
			if (!BackendServer.need(r, "password", "1110").equals(st.payPasswords.get(m.id))) {
				throw new Fail("5020");
			}
			long amount;
			try {
				amount = cents(BackendServer.need(r, "money", "1101"));
			} catch (NumberFormatException e) {
				throw new Fail("1102");
			}
			if (amount <= 0 || amount > m.money) {
				throw new Fail("1102");
			}
			m.money -= amount;
			record(st, m, -amount, "提现", account.getString("bankName"));
			return new JSONObject();
		});

		// a coach's income (view/my/function/MyWealthActivity): its paid (02) and done (04) appointments; the
		// operator settles them in st.treasures
		s.actions.put("/inter/coach/coachTreasure_queryCoachTreasure.action", r -> {
			Member m = BackendServer.auth(r);
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.set(java.util.Calendar.HOUR_OF_DAY, 0);
			c.set(java.util.Calendar.MINUTE, 0);
			c.set(java.util.Calendar.SECOND, 0);
			c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
			long week = c.getTimeInMillis();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(java.util.Calendar.DAY_OF_MONTH, 1);
			c.set(java.util.Calendar.HOUR_OF_DAY, 0);
			c.set(java.util.Calendar.MINUTE, 0);
			c.set(java.util.Calendar.SECOND, 0);
			long month = c.getTimeInMillis();
			long total = 0, inMonth = 0, inWeek = 0, open = 0;
			for (Reserve res : earned(st, m, null)) {
				total += cents(res.totalCost);
				inMonth += res.time >= month ? cents(res.totalCost) : 0;
				inWeek += res.time >= week ? cents(res.totalCost) : 0;
			}
			for (Reserve res : earned(st, m, false)) {
				open += cents(res.totalCost);
			}
			return BackendServer.entity(new JSONObject().put("totalIncome", money(total)).put("monthIncome", money(inMonth))
					.put("weekIncome", money(inWeek)).put("toBeClose", money(open)));
		});
		s.actions.put("/inter/coach/coachTreasure_queryCloseLog.action", r -> {
			Member m = BackendServer.auth(r);
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject t : st.treasures) {
				if (t.getString("coachId").equals(m.id)) {
					mine.add(0, new JSONObject().put("id", t.getString("id")).put("closeTime", t.getString("closeTime"))
							.put("amount", t.getString("amount")).put("closeType", "已结算").put("payer", ""));
				}
			}
			return BackendServer.entity(new JSONArray(BackendServer.page(mine, r)));
		});
		s.actions.put("/inter/coach/coachTreasure_queryBalancedDetail.action", r -> {
			Member m = BackendServer.auth(r);
			String id = BackendServer.need(r, "treasure_id", "1101");
			for (JSONObject t : st.treasures) {
				if (t.getString("id").equals(id) && t.getString("coachId").equals(m.id)) {
					List<Reserve> in = new ArrayList<Reserve>();
					for (Reserve res : earned(st, m, true)) {
						if (t.getJSONArray("reserveIds").toString().contains("\"" + res.id + "\"")) {
							in.add(res);
						}
					}
					return BackendServer.entity(details(st, in));
				}
			}
			throw new Fail("1105");
		});
		s.actions.put("/inter/coach/coachTreasure_queryUnbalancedDetail.action",
				r -> BackendServer.entity(details(st, earned(st, BackendServer.auth(r), false))));

		// fitness cards, health coins, tips, the wallet's banners
		s.actions.put("/inter/memberFc_getMemberFc.action", r -> BackendServer.entity(mine(st.fitnessCards, BackendServer.auth(r))));
		s.actions.put("/inter/integral_listIntegral.action", r -> BackendServer.entity(mine(st.integralRecords, BackendServer.auth(r))));
		s.actions.put("/inter/order_getPrice.action", r -> BackendServer.entity(s.store.seed.getJSONObject("cardPrices")));
		s.actions.put("/inter/sysType_findSysTipContent.action", r -> {
			String tip = s.store.seed.getJSONObject("tips").optString(BackendServer.need(r, "tipCode", "1101"), null);
			if (tip == null) {
				throw new Fail("1105");
			}
			return new JSONObject().put("tipContent", tip);
		});
		s.actions.put("/inter/app_getConfigPhoto.action", r -> {
			JSONArray list = new JSONArray();
			JSONArray banners = s.seed("banners");
			for (int i = 0; i < banners.length(); i++) {
				JSONObject b = banners.getJSONObject(i);
				list.put(new JSONObject().put("type", b.getString("type")).put("photoTitle", b.getString("photoTitle"))
						.put("linkPath", st.url(b.getString("linkPath"))).put("photoPath", st.url(b.getString("photoPath"))));
			}
			return BackendServer.entity(list);
		});

		// WeChat Pay's unified order: a prepay id for an open order of the amount asked
		s.raw.put("/pay/unifiedorder", xml -> {
			PayOrder o;
			synchronized (st) {
				o = st.payOrders.get(tag(xml, "out_trade_no"));
			}
			JSONObject pay = s.store.seed.optJSONObject("payment");
			// This stub checks only that the order exists and is open, that mch_id matches and
			// that total_fee equals the order's payMoney in cents. It ignores the request's sign,
			// appid and nonce_str, and its reply carries no sign. WeChat Pay's unified order,
			// unlike this stub, rejects a request whose sign does not verify against the
			// merchant's API key, and signs its own reply.
			boolean ok = o != null && o.status.equals("01") && pay != null && pay.optString("MCH_ID").equals(tag(xml, "mch_id"))
					&& String.valueOf(o.payMoney).equals(tag(xml, "total_fee"));
			return ok ? "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>wx" + o.id
					+ "</prepay_id><trade_type>APP</trade_type></xml>"
					: "<xml><return_code>FAIL</return_code><return_msg>ORDERNOTEXIST</return_msg></xml>";
		});
	}

	/** The records of the member, newest first. */
	private static JSONArray mine(List<JSONObject> all, Member m) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).getString("memberId").equals(m.id)) {
				list.put(all.get(i));
			}
		}
		return list;
	}

	/** A new open order of the member, from the request's payNo/payType/payMoney/walletMoney/totalMoney. */
	private static PayOrder newOrder(Store st, Member m, Req r, long total) throws Fail {
		PayOrder o = new PayOrder();
		try {
			o.payMoney = r.str("payMoney").length() == 0 ? 0 : cents(r.str("payMoney"));
			o.walletMoney = r.str("walletMoney").length() == 0 ? 0 : cents(r.str("walletMoney"));
			o.totalMoney = total > 0 ? total : cents(BackendServer.need(r, "totalMoney", "1101"));
		} catch (NumberFormatException e) {
			throw new Fail("1102");
		}
		if (o.walletMoney < 0 || r.str("walletMoney").length() > 0 && new BigDecimal(r.str("walletMoney")).compareTo(BigDecimal.valueOf(o.walletMoney, 2)) != 0) {
			throw new Fail("1102");
		}
		o.id = String.valueOf(10001 + st.payOrders.size());
		o.payNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + o.id;
		o.memberId = m.id;
		o.payType = r.str("payType");
		return o;
	}

	/** The member's open order named by the request's orderId. */
	private static PayOrder open(Store st, Member m, Req r) throws Fail {
		PayOrder o = st.payOrders.get(BackendServer.need(r, "orderId", "1101"));
		if (o == null || !o.memberId.equals(m.id)) {
			throw new Fail("1105");
		}
		if (!o.status.equals("01")) {
			throw new Fail(o.status.equals("02") ? "7008" : "7009");
		}
		return o;
	}

	/** The member's coupon; 5210 unknown, 5211 used, 5212 expired. */
	private static Coupon usable(Store st, Member m, String id) throws Fail {
		Coupon c = st.coupons.get(id);
		if (c == null || !c.memberId.equals(m.id)) {
			throw new Fail("5210");
		}
		if (c.status.equals("02")) {
			throw new Fail("5211");
		}
		if (c.expires.compareTo(today()) < 0) {
			c.status = "03";
			throw new Fail("5212");
		}
		return c;
	}

	/** What the app needs to pay the order through Alipay or WeChat (merchant data from the seed). */
	private static JSONObject payEntity(BackendServer s, PayOrder o) throws Exception {
		JSONObject pay = s.store.seed.getJSONObject("payment");
		return new JSONObject().put("orderId", o.id).put("payNo", o.payNo).put("partner", pay.getString("partner"))
				.put("seller_id", pay.getString("seller_id")).put("private_key", privateKey()).put("ali_public_key", "")
				.put("APP_ID", pay.getString("APP_ID")).put("MCH_ID", pay.getString("MCH_ID")).put("API_KEY", pay.getString("API_KEY"));
	}

	private static synchronized String privateKey() throws Exception {
		if (privateKey == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			privateKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		}
		return privateKey;
	}

	private static void record(Store st, Member m, long amount, String businessType, String source) throws Exception {
		st.walletRecords.add(new JSONObject().put("memberId", m.id).put("operateTime", time(System.currentTimeMillis()))
				.put("amount", (amount > 0 ? "+" : "") + money(amount)).put("businessType", businessType).put("source", source));
	}

	/** the coach's paid and done appointments: all (settled null), or those in a treasure or in none */
	private static List<Reserve> earned(Store st, Member coach, Boolean settled) throws Exception {
		List<Reserve> list = new ArrayList<Reserve>();
		for (Reserve res : st.reserves.values()) {
			boolean in = false;
			for (JSONObject t : st.treasures) {
				in |= t.getJSONArray("reserveIds").toString().contains("\"" + res.id + "\"");
			}
			if (coach.id.equals(res.coachId) && res.status.matches("0[24]") && (settled == null || settled == in)) {
				list.add(res);
			}
		}
		return list;
	}

	/** rows of CloseDetailActivity: who paid, when, hours and price */
	private static JSONArray details(Store st, List<Reserve> list) throws Exception {
		JSONArray rows = new JSONArray();
		for (Reserve res : list) {
			Member payer = st.memberById(res.memberId);
			rows.put(new JSONObject().put("nickName", payer == null ? "" : payer.nickName)
					.put("photo", payer == null ? "" : payer.headerPath).put("time", time(res.time))
					.put("num", String.valueOf(res.num)).put("price", money(cents(res.totalCost))));
		}
		return rows;
	}

	private static long cents(double yuan) {
		return Math.round(yuan * 100);
	}

	/** an amount of yuan as the app sends it, in cents (to the nearest cent) */
	private static long cents(String yuan) {
		return new BigDecimal(yuan).setScale(2, RoundingMode.HALF_UP).unscaledValue().longValue();
	}

	/** cents as yuan with two decimals */
	private static String money(long cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}
}
