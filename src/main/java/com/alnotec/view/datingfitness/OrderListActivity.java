/*
 * Order confirmation screen for booking a coach. It lists the chosen time slots in a grid and
 * works out the total price as hourly price times booked hours. It then checks the phone number
 * before submitting. The "yuejian" intent type takes a single slot from one Region and sends it
 * through AppointmentReserveService, whose reply arrives as message 17 or 18. Any other intent
 * type takes a list of slots, joins their dates and times into comma strings and starts
 * PersonalAppointmentThread, whose outcome comes back through postResult as 92 or 93. On success
 * the screen opens the payment activity and closes itself.
 */
package com.alnotec.view.datingfitness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.OrderTimeSlotAdapter;
import com.alnotec.callback.number.IntCallback;
import com.alnotec.model.Region;
import com.alnotec.model.TimeSlot;
import com.alnotec.loader.appointment.AppointmentReserveService;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.general.shop.OderPayActivity;
import com.alnotec.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements IntCallback {

	private ImageButton returnButton;
	private MyGridView gridView;
	private Button commitButton;
	private EditText phoneInput;
	private TextView totalText;
	private TextView placeText;
	/**
	 * Holds the validated phone number, set just before any order is sent.
	 */
	String phone;
	private ImageView placeImage;
	/**
	 * Region fields are reused for booking data: getVillageName is parsed as the hourly price,
	 * getCityCode is the id, getStreetName is the place, getTownCode is the time range and
	 * getTownName is the date.
	 */
	Region coachInfo;
	private OrderTimeSlotAdapter adapter;
	private ProgressDialog progressDialog;
	private List<TimeSlot> items = new ArrayList<TimeSlot>();
	/**
	 * payType is not reassigned in this class, so the price comes from getVillageName and "1" is
	 * sent as the pay type.
	 */
	private int payType = 0;
	private AppointmentReserveService orderModel = new AppointmentReserveService();
	private OrderHandler orderHandler = new OrderHandler();
	private String money;
	/**
	 * In the multi-slot mode this list is kept index-aligned with items, so removing a slot
	 * removes it from both.
	 */
	private ArrayList<Region> entities = new ArrayList<Region>();
	/**
	 * fitnessTimes, startTimes and endTimes hold comma-joined values, one per slot. They are
	 * filled in onViewClick before the order thread starts.
	 */
	String fitnessTimes = "";
	String startTimes = "";
	String endTimes = "";
	/**
	 * Holds the reply for the multi-slot order; the 92 and 93 handler cases read it because
	 * postResult sends no payload.
	 */
	protected JSONObject result;
	String price;
	/**
	 * Per-slot prices joined with commas, built by calculateTotal and stripped of its trailing
	 * comma before submission.
	 */
	private String prices = "";
	int totalHours = 1;
	/**
	 * calculatePrice is only logged.
	 */
	int calculatePrice = 1;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_order_list);
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_order_list_return);
		gridView = (MyGridView) findViewById(R.id.gv_order_list);
		placeImage = (ImageView) findViewById(R.id.iv_order_List_training_place_title);
		placeText = (TextView) findViewById(R.id.tv_order_List_training_place);
		phoneInput = (EditText) findViewById(R.id.et_order_list_phone);
		commitButton = (Button) findViewById(R.id.bt_order_list_commit);
		totalText = (TextView) findViewById(R.id.tv_order_list_total);
	}
	/**
	 * Runs on the thread that created the activity, so worker threads can hand results here. Cases
	 * 17 and 18 carry the reply in msg.obj; 92 and 93 carry nothing and read
	 * OrderListActivity.this.result.
	 */
	class OrderHandler extends Handler {
		private String orderId;
		private String reserveId;
		@Override
		public void handleMessage(Message msg) {
			JSONObject result = (JSONObject) msg.obj;
			Intent intent;
			try {
				intent = new Intent(OrderListActivity.this, OderPayActivity.class);
				switch (msg.what) {
				case 17:
					// If data, orderNo or reserveId is missing, the earlier value of that field is
					// passed on, which is null on the first reply.
					if (ValidateUtils.hasJsonKey(result, "data")) {
						JSONObject jsonObject = result.getJSONObject("data");
						if(ValidateUtils.hasJsonKey(jsonObject,"orderNo")){
							orderId = jsonObject.getString("orderNo");
						}
						if(ValidateUtils.hasJsonKey(jsonObject,"reserveId")){
							reserveId = jsonObject.getString("reserveId");
						}
					}
					intent.putExtra("type", "OrderCoach");
					intent.putExtra("money", money);
					intent.putExtra("orderId", orderId);
					intent.putExtra("reserveId", reserveId);
					startActivity(intent);
					// The order screen closes once payment starts, so going back from payment does
					// not return here.
					finish();
					break;
				case 18:
					if (result != null) {
						ResultCodeHandler.showResultMessage(result, OrderListActivity.this);
					} else {
						Toast.makeText(OrderListActivity.this, "提交订单失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 92:
					// A reply without data, orderNo or reserveId throws here; the catch then skips
					// navigation and only the progress dialog is dismissed.
					String orderNo = OrderListActivity.this.result
							.getJSONObject("data").getString("orderNo");
					String reserveId1 = OrderListActivity.this.result
							.getJSONObject("data").getString("reserveId");
					intent.putExtra("type", "GerenOrderCoach");
					intent.putExtra("money", ""+money);
					intent.putExtra("orderId", orderNo);
					intent.putExtra("reserveId", reserveId1);
					OrderListActivity.this.startActivity(intent);
					OrderListActivity.this.finish();
					break;

				case 93:
					if (OrderListActivity.this.result != null) {
						ResultCodeHandler.showResultMessage(
								OrderListActivity.this.result,
								OrderListActivity.this);
					} else {
						Toast.makeText(OrderListActivity.this, "提交订单失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void bindListeners() {
		commitButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The grid is sized before the adapter is set so the first layout already uses the
		// screen-based width and spacing.
		adjustGridLayout();
		progressDialog = new ProgressDialog(context);
		String tag = getIntent().getStringExtra("intentType");
		// Any intent type other than "yuejian", including a missing one, takes the multi-slot
		// path.
		if (!"yuejian".equals(tag)) {
			Bundle bundle = getIntent().getBundleExtra("yuejianType");
			// The yuejianType bundle must be present on both paths; without it getSerializable is
			// called on null and initData throws.
			entities = (ArrayList<Region>) bundle.getSerializable("entities");
			Log.i("67890000", entities.size() + "");
			placeImage.setVisibility(View.GONE);
			coachInfo = (Region) getIntent().getBundleExtra("yuejianType")
					.getSerializable("yuejianBundle");

			// Each Region becomes a TimeSlot of type "1", with its time range as the period and
			// its date as the time.
			for (int i = 0; i < entities.size(); i++) {
				TimeSlot timeSlot = new TimeSlot();
				timeSlot.setId(entities.get(i).getCityCode());
				timeSlot.setType("1");
				timeSlot.setPeriod(entities.get(i).getTownCode());
				timeSlot.setTime(entities.get(i).getTownName());
				items.add(timeSlot);
				Log.i("08987898765456", entities.get(i).getTownCode());
			}

			adapter = new OrderTimeSlotAdapter(this, items, this);
			gridView.setAdapter(adapter);
			// totalHours is reset and then recomputed by calculateTotal from the slot periods.
			totalHours = 0;
			calculatePrice = 1;
			calculateTotal();

			// Total text is price times hours. For example, price "100" with slots "09:00-11:00"
			// and "14:00-15:00" gives 2 + 1 = 3 hours and "￥300".
			totalText.setText("￥" + Integer.parseInt(coachInfo.getVillageName())
					* totalHours);
			placeText.setText(coachInfo.getStreetName());

		} else {
			placeImage.setVisibility(View.GONE);
			coachInfo = (Region) getIntent().getBundleExtra("yuejianType")
					.getSerializable("yuejianBundle");
			TimeSlot timeSlot = new TimeSlot();
			timeSlot.setId(coachInfo.getCityCode());
			timeSlot.setType("0");
			String dateName = coachInfo.getTownCode();
			// Keeps the text after the last "年"; when there is none, lastIndexOf gives -1 and the
			// whole string is kept.
			timeSlot.setPeriod(dateName.substring(dateName.lastIndexOf("年") + 1, dateName.length()));
			timeSlot.setTime(coachInfo.getTownName());
			items.add(timeSlot);
			adapter = new OrderTimeSlotAdapter(this, items, this);
			gridView.setAdapter(adapter);
			// Hours are the two digits at 6-8 minus the two at 0-2, so "09:00-11:00" gives 2;
			// minutes are ignored, so "09:30-11:00" also gives 2.
			totalHours = Integer.parseInt(items.get(0).getPeriod().substring(6, 8))
					- Integer.parseInt(items.get(0).getPeriod().substring(0, 2));
			totalText.setText("￥" + Integer.parseInt(coachInfo.getVillageName())
					* totalHours);
			placeText.setText(coachInfo.getStreetName());
		}
	}

	@Override
	public void onIndex(int position) {
		items.remove(position);
		if (!"yuejian".equals(getIntent().getStringExtra("intentType"))
				&& position < entities.size()) {
			entities.remove(position);
			calculateTotal();
			totalText.setText("￥" + Integer.parseInt(coachInfo.getVillageName())
					* totalHours);
		}
		// The grid is redrawn in both modes so the removed slot disappears.
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Rebuilds totalHours and prices from items, using the same hour rule as initData. With price
	 * 100 and slots "09:00-11:00" and "14:00-15:00" it gives prices "200,100," and totalHours 3.
	 * It does not update the total text; callers do that.
	 */
	public void calculateTotal() {
		totalHours = 0;
		prices = "";
		for (int i = 0; i < items.size(); i++) {
			prices = prices
					+ (Integer.parseInt(items.get(i).getPeriod().substring(6, 8)) - Integer
							.parseInt(items.get(i).getPeriod().substring(0, 2)))
					* Integer.parseInt(coachInfo.getVillageName()) + ",";
			totalHours += (Integer.parseInt(items.get(i).getPeriod().substring(6, 8)) - Integer
					.parseInt(items.get(i).getPeriod().substring(0, 2)));
		}
		Log.i("totalPriceByPeroid", prices);
		Log.i("totalHours", totalHours + "");
		Log.i("calculatePrice", calculatePrice + "+" + totalHours);
		Log.i("每个订单的价钱", prices);
	}

	/**
	 * Sizes scale with screen width. At 1080 px the grid is 782 px wide, with horizontal spacing
	 * 132 and vertical spacing 69, all cut down by the int casts.
	 */
	private void adjustGridLayout() {
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(OrderListActivity.this);
		android.view.ViewGroup.LayoutParams lp = gridView.getLayoutParams();
		lp.width = (int) ((dm.widthPixels) / 1.38);
		gridView.setLayoutParams(lp);
		gridView.setHorizontalSpacing((int) ((dm.widthPixels) / 8.18));
		gridView.setVerticalSpacing((int) ((dm.widthPixels) / 15.43));
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.bt_order_list_commit:
			// Checks run in order: phone present, phone valid, total present. Each failure shows
			// its own toast and sends nothing.
			if (ValidateUtils.areAllNotEmpty(new String[] { phoneInput.getText()
					.toString() })) {
				phone = phoneInput.getText().toString();
				if (ValidateUtils.isMobileNumber(phoneInput.getText().toString())) {
					if (ValidateUtils.areAllNotEmpty(new String[] { totalText
							.getText().toString() })) {
						// Takes the text after "￥", so "￥300" gives money "300".
						money = totalText.getText().toString().split("￥")[1];
						if (payType == 0) {
							price = coachInfo.getVillageName();
						} else {
							price = coachInfo.getVillageCode();
						}
						String tag = getIntent().getStringExtra("intentType");
						if ("yuejian".equals(tag)) {
							// In the single-slot mode the reserve request goes out with the slot
							// id, price, pay type, money and phone. Its reply reaches orderHandler
							// as 17 or 18.
							orderModel.requestReserve(OrderListActivity.this,
									orderHandler, coachInfo.getCityCode(), price
											+ "", payType + 1 + "", money, phone);
						} else {
							// 组装时间段参数
							if (entities.size() != 0) {
								fitnessTimes = "";
								startTimes = "";
								endTimes = "";
								// Joins all town names (dates) with commas. The substring below drops the
								// trailing comma, which cannot fail here because entities is
								// non-empty.
								for (int i = 0; i < entities.size(); i++) {
									fitnessTimes = fitnessTimes
											+ entities.get(i).getTownName() + ",";
								}
								fitnessTimes = fitnessTimes.substring(0,
										fitnessTimes.length() - 1);
								Log.i("canshu", "fitnessTimes===>" + fitnessTimes);
								// Start times are characters 0-4 and end times 6-10 of each town
								// code, so "09:00-11:00" yields "09:00" and "11:00". Shorter codes
								// throw.
								for (int i = 0; i < entities.size(); i++) {
									startTimes = startTimes
											+ entities
													.get(i)
													.getTownCode()
													.subSequence(0,
															5
																	- 0) + ",";
								}

								startTimes = startTimes.substring(0,
										startTimes.length() - 1);
								Log.i("canshu", "startTimes===>" + startTimes);
								// Same idea for end times, using characters 6 to 10, so
								// "09:00-11:00" gives "11:00".
								for (int i = 0; i < entities.size(); i++) {
									endTimes = endTimes
											+ entities
													.get(i)
													.getTownCode()
													.substring(6 + 0,
															(11 - 0) + 0) + ",";
								}
								endTimes = endTimes.substring(0,
										endTimes.length() - 1);
								Log.i("canshu", "endTimes===>" + endTimes);
								// Only one trailing comma is removed. After the first commit the
								// string ends in a digit, so pressing commit again leaves it as
								// is.
								if (","
										.equals(prices.substring(
												prices.length() - 1,
												prices.length()))) {
									prices = prices.substring(0,
											prices.length() - 1);
								}
								// All three time strings and prices are complete before the worker
								// thread is started.
								submitOrder();
							} else {
								Toast.makeText(context, "时间段不存在", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} else {
						Toast.makeText(context, "数据异常请重新下单", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_order_list_return:
			finish();
			break;
		}
	}

	/**
	 * The order runs on a new thread each call, so the network work stays off the UI thread.
	 */
	private void submitOrder() {
		PersonalAppointmentThread at = new PersonalAppointmentThread(this);
		at.start();
	}

	/**
	 * Sends a message with only a result code. The handler's 92 and 93 cases get the reply details
	 * from the result field instead.
	 */
	protected void postResult(int what) {
		Message message = new Message();
		message.what = what;
		orderHandler.sendMessage(message);
	}
}
