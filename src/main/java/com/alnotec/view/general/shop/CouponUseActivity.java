/*
 * Lists the user's usable coupons page by page and returns the chosen one to the caller with
 * result code 26. Queries go out through CouponQueryService, and replies reach
 * CouponResultHandler, which appends coupons and advances page. The two listener classes share the
 * list, the selection map and the page counter through package-private fields. Leaving by the back
 * button or back key returns price 0 and coupon id "no".
 */
package com.alnotec.view.general.shop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CouponUseAdapter;
import com.alnotec.model.Record;
import com.alnotec.order.CouponQueryService;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponUseActivity extends BaseActivity {

	private ImageButton backButton;
	private Button saveButton;
	private PullToRefreshListView couponList;
	private ProgressDialog progressDialog;

	/**
	 * The adapter renders these same objects, so they are changed in place and followed by
	 * notifyDataSetChanged.
	 */
	List<Record> coupons = new ArrayList<Record>();
	HashMap<Integer, Record> selectedCoupons = new HashMap<Integer, Record>();
	CouponUseAdapter couponAdapter = new CouponUseAdapter(CouponUseActivity.this, coupons,
			selectedCoupons);
	CouponQueryService couponRequest = new CouponQueryService();
	int page = 1;
	CouponResultHandler handler = new CouponResultHandler();

	class CouponResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			Record coupon;
			try {
				JSONObject objData;
				switch (msg.what) {
				case 17:
					if (json != null) {
						objData = json.getJSONObject("data");
						JSONArray couponArray = objData.getJSONArray("entity");
						for (int i = 0; i < couponArray.length(); i++) {
							JSONObject couponJson = (JSONObject) couponArray.get(i);
							// Only entries with status "01" are listed. Record fields are reused:
							// name holds money, code holds type, type holds rules and status holds
							// the coupon id. submitSelectedCoupon reads these back as price and
							// couponId.
							if (couponJson.getString("status").equals("01")) {
								coupon = new Record();
								coupon.setName((couponJson.getString("money")));
								coupon.setCode(couponJson.getString("type"));
								coupon.setType((couponJson.getString("rules")));
								coupon.setStatus((couponJson.getString("id")));
								coupons.add(coupon);
							}
						}
						couponAdapter.notifyDataSetChanged();
						// page advances only on a successful reply, so a failed page is requested
						// again on the next pull-up.
						page++;
						couponList.onRefreshComplete();
					}
					break;
				case 18:
					if (json != null)
						ResultCodeHandler.showResultMessage(json, CouponUseActivity.this);
					else
						Toast.makeText(CouponUseActivity.this, "优惠券获取失败!", Toast.LENGTH_SHORT)
								.show();
					couponList.onRefreshComplete();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				couponAdapter.notifyDataSetChanged();
				couponList.onRefreshComplete();
				Toast.makeText(CouponUseActivity.this, "优惠券获取失败!", Toast.LENGTH_SHORT).show();
			} finally {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Sets the no-coupon result and empties the selection but does not finish; callers finish, or
	 * the back key's default handling does.
	 */
	private void clearCouponAndReturn() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("price", 0);
		returnIntent.putExtra("couponId", "no");
		selectedCoupons.clear();
		setResult(26, returnIntent);
	}

	/**
	 * Returns the single selected coupon. Its money string must parse as an int, so "10" gives
	 * price 10. With nothing selected, both extras are empty strings rather than the int 0 set by
	 * clearCouponAndReturn.
	 */
	private void submitSelectedCoupon() {
		Intent returnIntent = new Intent();
		int key;
		Set<Map.Entry<Integer, Record>> entrys = selectedCoupons.entrySet();
		Iterator<Map.Entry<Integer, Record>> entryIterator = entrys.iterator();
		if (entryIterator.hasNext()) {
			Map.Entry<Integer, Record> mapEntry;
			mapEntry = entryIterator.next();
			key = mapEntry.getKey();
			returnIntent.putExtra("price",
					Integer.parseInt(selectedCoupons.get(key).getName()));
			returnIntent.putExtra("couponId", selectedCoupons.get(key).getStatus());
		} else {
			returnIntent.putExtra("price", "");
			returnIntent.putExtra("couponId", "");
		}
		setResult(26, returnIntent);
		finish();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_card_coupon_use);
	}

	@Override
	protected void onViewClick(View v) {
		if (FastClickGuard.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.ib_card_coupon_return:
			clearCouponAndReturn();
			finish();
			break;
		case R.id.bt_card_coupon_save:
			submitSelectedCoupon();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_card_coupon_return);
		saveButton = (Button) findViewById(R.id.bt_card_coupon_save);
		couponList = (PullToRefreshListView) findViewById(R.id.lv_card_coupon_use);
		couponList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void bindListeners() {
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		couponList.setOnRefreshListener(new CouponRefreshListener(this));
		couponList.setOnItemClickListener(new CouponItemClickListener(this));
	}

	@Override
	protected void initData() {
		progressDialog = new ProgressDialog(context);
		couponList.setAdapter(couponAdapter);
		couponRequest.queryCoupons(this, handler, page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearCouponAndReturn();
			// Back records the no-coupon result before the default handling closes the screen;
			// other keys return false without reaching the superclass.
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
