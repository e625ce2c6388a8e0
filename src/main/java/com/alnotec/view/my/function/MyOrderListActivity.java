/*
 * Shows orders in a pull-to-refresh list filtered by one of four tab buttons, and loads them page
 * by page through OrderListApi. Tab clicks and onResume ask orderPresenter for a page and pass it
 * the shared OrderHandler. The handler gets back a JSON result tagged with a message code, appends
 * parsed OrderInfo rows to the orders list that TrystOrderAdapter displays, and advances
 * currentPage. The same handler is also given to the adapter and handles further codes; several of
 * them reset the page and type and reload. currentPage, orderType and orders are state shared by
 * the click handlers, onResume and the handler.
 */
package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.TrystOrderAdapter;
import com.alnotec.coach.OrderListApi;
import com.alnotec.model.FavoriteEntity;
import com.alnotec.model.OrderInfo;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderListActivity extends BaseActivity {

	private ImageButton returnButton;
	private PullToRefreshListView orderList;
	
	/**
	 * Loader that reports back through the handler passed to loadOrderList; the tab clicks,
	 * onResume and the handler's reload cases all call it.
	 */
	OrderListApi orderPresenter = new OrderListApi();
	private TrystOrderAdapter orderAdapter;
	private RelativeLayout networkLayout,nothingTipLayout;
	private Button allButton;
	private Button inButton;
	private Button refundButton;
	private Button completeButton;
	
	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it runs
	 * messages on that thread's looper. The same instance goes to the presenter and to the
	 * adapter.
	 */
	OrderHandler handler = new OrderHandler();
	/**
	 * The adapter gets this list in initData. It is only cleared and appended in place, never
	 * replaced, so the adapter always sees the current rows.
	 */
	List<OrderInfo> orders = new ArrayList<OrderInfo>();
	
	/**
	 * Page to request next, starting at 1. Every tab switch or reload case resets it to 1, and
	 * code 17 increments it. For example, a tab click requests page 1 and the next request asks
	 * for page 2.
	 */
	int currentPage = 1;
	/**
	 * Filter sent with each request: 0, 1, 2 and 3 go with the all, in, refund and complete
	 * buttons in onViewClick.
	 */
	int orderType = 0;
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_my_order_list_return:
			finish();
			break;
		// Every tab case follows the same steps with its own type. It recolors the four buttons so
		// only the pressed one gets the first color, resets to page 1, and empties and redraws the
		// list before the request, so rows from the previous tab do not stay visible while
		// loading.
		case R.id.bt_my_order_list_all:
			orderList.setVisibility(View.VISIBLE);
			nothingTipLayout.setVisibility(View.GONE);
			allButton.setTextColor(Color.parseColor("#FFED6A04"));
			inButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			refundButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			completeButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			currentPage = 1;
			orderType = 0;
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			// The handler dismisses this dialog on code 17, on code 18, or when an exception is
			// caught.
			LoadingDialog.showLoadingDialog(this, "正在获取订单信息......");
			orderPresenter.loadOrderList(this, handler, currentPage, orderType);
			break;
		case R.id.bt_my_order_list_in:
			orderList.setVisibility(View.VISIBLE);
			nothingTipLayout.setVisibility(View.GONE);
			allButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			inButton.setTextColor(Color.parseColor("#FFED6A04"));
			refundButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			completeButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			currentPage = 1;
			orderType = 1;
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			LoadingDialog.showLoadingDialog(this, "正在获取订单信息......");
			orderPresenter.loadOrderList(this, handler, currentPage, orderType);
			break;
		case R.id.bt_my_order_list_Refund:
			orderList.setVisibility(View.VISIBLE);
			nothingTipLayout.setVisibility(View.GONE);
			allButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			inButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			refundButton.setTextColor(Color.parseColor("#FFED6A04"));
			completeButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			currentPage = 1;
			orderType = 2;
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			LoadingDialog.showLoadingDialog(this, "正在获取订单信息......");
			orderPresenter.loadOrderList(this, handler, currentPage, orderType);
			break;
		case R.id.bt_my_order_list_Complete:
			orderList.setVisibility(View.VISIBLE);
			nothingTipLayout.setVisibility(View.GONE);
			allButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			inButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			refundButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			completeButton.setTextColor(Color.parseColor("#FFED6A04"));
			currentPage = 1;
			orderType = 3;
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			LoadingDialog.showLoadingDialog(this, "正在获取订单信息......");
			orderPresenter.loadOrderList(this, handler, currentPage, orderType);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton=(ImageButton) findViewById(R.id.ib_my_order_list_return);
		allButton = (Button) findViewById(R.id.bt_my_order_list_all);
		inButton = (Button) findViewById(R.id.bt_my_order_list_in);
		refundButton = (Button) findViewById(R.id.bt_my_order_list_Refund);
		completeButton = (Button) findViewById(R.id.bt_my_order_list_Complete);
		orderList = (PullToRefreshListView) findViewById(R.id.lv_my_order_list);
		
		// BOTH enables pulling from the top and from the bottom. What each pull does depends on
		// the refresh listener bound in bindListeners.
		orderList.setMode(PullToRefreshBase.Mode.BOTH);
		networkLayout = (RelativeLayout) findViewById(R.id.relative_network);
		nothingTipLayout = (RelativeLayout) findViewById(R.id.my_order_list_nothing_tip);
	}

	@Override
	protected void bindListeners() {
		
		returnButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		inButton.setOnClickListener(this);
		refundButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		orderList.setOnRefreshListener(new OrderListRefreshListener(this));
		
	}

	@Override
	protected void initData() {
		// The list stays hidden until a non-empty page arrives; the code 17 branch makes it
		// visible again.
		orderList.setVisibility(View.GONE);
		// The adapter gets the shared orders list and the same handler instance that the presenter
		// uses.
		orderAdapter=new TrystOrderAdapter(this,orders,handler);
		orderList.setAdapter(orderAdapter);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_order_list);
	}
	@SuppressLint("HandlerLeak")
	public class OrderHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every case casts msg.obj to a JSONObject. The failure cases treat null as "no
			// response" and fall back to a fixed toast.
			JSONObject result = (JSONObject) msg.obj;
			try {
				switch (msg.what) {
				case 17:
					// Code 17 builds rows from data.entity. Each key is copied only when
					// hasJsonKey reports it, so a missing field leaves that OrderInfo property at
					// its default.
					JSONArray jsonArray = result.getJSONObject("data").getJSONArray("entity");
					Log.i("jsonArray", jsonArray.toString());
					if(jsonArray.length() != 0){
						for(int i = 0;i < jsonArray.length();i++){
							OrderInfo order = new OrderInfo();
							JSONObject orderInfo = (JSONObject) jsonArray.get(i);
							
							if(ValidateUtils.hasJsonKey(orderInfo, "appointStatus"))
								order.setAppointStatus(orderInfo.getString("appointStatus"));
							// Photo, nickname, gender and id come from the nested gcMemberCache
							// object, not from the order object itself.
							JSONObject gcMemberCache = null;
							if(ValidateUtils.hasJsonKey(orderInfo, "gcMemberCache"))
								gcMemberCache = orderInfo.getJSONObject("gcMemberCache");
							if(ValidateUtils.hasJsonKey(gcMemberCache, "shortHeaderPhotoPath"))
								order.setShortHeaderPhotoPath(gcMemberCache.getString("shortHeaderPhotoPath"));
							if(ValidateUtils.hasJsonKey(gcMemberCache, "nickName"))
								order.setNickName(gcMemberCache.getString("nickName"));
							if(ValidateUtils.hasJsonKey(gcMemberCache, "gender"))
								order.setGender(gcMemberCache.getString("gender"));
							if(ValidateUtils.hasJsonKey(gcMemberCache, "id"))
								order.setId(gcMemberCache.getString("id"));
							if(ValidateUtils.hasJsonKey(orderInfo, "favorites")){
								JSONArray favorites = orderInfo.getJSONArray("favorites");
								List<FavoriteEntity> favorList = new ArrayList<FavoriteEntity>();
								for(int j = 0 ; j < favorites.length();j++){
									FavoriteEntity favorite = new FavoriteEntity();
									JSONObject favorInfo = (JSONObject) favorites.get(j);
									if(ValidateUtils.hasJsonKey(favorInfo, "id"))
										favorite.setId(favorInfo.getString("id"));
									if(ValidateUtils.hasJsonKey(favorInfo, "favorite"))
										favorite.setFavorite(favorInfo.getString("favorite"));
									if(ValidateUtils.hasJsonKey(favorInfo, "photoPath"))
										favorite.setPhotoPath(favorInfo.getString("photoPath"));
									favorList.add(favorite);
								}
								// An empty favorites array leaves favorites unset instead of
								// storing an empty list.
								if(favorList.size() != 0)
									order.setFavorites(favorList);
							}
							if(ValidateUtils.hasJsonKey(orderInfo, "html5Path"))
								order.setHtml5Path(orderInfo.getString("html5Path"));
							
							if(ValidateUtils.hasJsonKey(orderInfo, "appointStatusDesc"))
								order.setAppointStatusDesc(orderInfo.getString("appointStatusDesc"));
							if(ValidateUtils.hasJsonKey(orderInfo, "timelength"))
								order.setTimelength(orderInfo.getString("timelength"));
							if(ValidateUtils.hasJsonKey(orderInfo, "courseDesc"))
								order.setCourseDesc(orderInfo.getString("courseDesc"));
							if(ValidateUtils.hasJsonKey(orderInfo, "address"))
								order.setAddress(orderInfo.getString("address"));
							if(ValidateUtils.hasJsonKey(orderInfo, "telephone"))
								order.setTelephone(orderInfo.getString("telephone"));
							// Date and time range are joined into one display field with two
							// spaces between them. For example, fintnessTime X and
							// startTimeAndEndTime Y give "X  Y". When only the range is present,
							// the text starts with the two spaces.
							StringBuffer timeInfo = new StringBuffer();
							if(ValidateUtils.hasJsonKey(orderInfo, "fintnessTime"))
								timeInfo.append(orderInfo.getString("fintnessTime"));
							if(ValidateUtils.hasJsonKey(orderInfo, "startTimeAndEndTime"))
								timeInfo.append("  "+orderInfo.getString("startTimeAndEndTime"));
							order.setFintnessTime(timeInfo.toString());
							
							if(ValidateUtils.hasJsonKey(orderInfo, "payNo"))
								order.setPayNo(orderInfo.getString("payNo"));
							if(ValidateUtils.hasJsonKey(orderInfo, "reserveId"))
								order.setReserveId(orderInfo.getString("reserveId"));
							if(ValidateUtils.hasJsonKey(orderInfo, "totalPrice"))
								order.setTotalPrice(orderInfo.getString("totalPrice"));
							if(ValidateUtils.hasJsonKey(orderInfo, "reserveCommitTime"))
								order.setReserveCommitTime(orderInfo.getString("reserveCommitTime"));
							orders.add(order);
						}
						orderAdapter.notifyDataSetChanged();
						orderList.setVisibility(View.VISIBLE);
					//没刷新数组为空	
					}else{
						// An empty first page means the tab has no orders, so the empty tip
						// replaces the list. An empty later page leaves the rows already shown.
						if(currentPage == 1){
							orderList.setVisibility(View.GONE);
							nothingTipLayout.setVisibility(View.VISIBLE);
						}						
					}
					// Incremented for empty pages too, so the next request moves past the page
					// just loaded.
					currentPage++;
					
					networkLayout.setVisibility(View.GONE);
					LoadingDialog.dismissLoadingDialog(MyOrderListActivity.this);
					// Stops the pull-to-refresh spinner however the load was started.
					orderList.onRefreshComplete();
					break;
				// Code 18 passes a non-null body to ResultCodeHandler. A null body shows the
				// network layout, hides the list and shows a toast.
				case 18:
					if(result != null){
						ResultCodeHandler.showResultMessage(result, MyOrderListActivity.this);
					}else{
						networkLayout.setVisibility(View.VISIBLE);
						orderList.setVisibility(View.GONE);
						Toast.makeText(context, "获取我的订单失败", Toast.LENGTH_SHORT).show();						
					}
					LoadingDialog.dismissLoadingDialog(MyOrderListActivity.this);
					orderList.onRefreshComplete();
					break;
				// Codes 161, 163, 94 and 92 restart at page 1 with a fixed type: 0 for 161 and
				// 163, 1 for 94 and 92. They clear orders before reloading so the following code
				// 17 rebuilds the list from scratch. The tab button colors are not changed here.
				case 161:
					if(result != null){
						currentPage = 1;
						orderType = 0;
						orders.clear();
						orderPresenter.loadOrderList(MyOrderListActivity.this, handler, currentPage, orderType);
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
					}
					break;
				case 162:
					if(result != null){
						ResultCodeHandler.showResultMessage(result, MyOrderListActivity.this);
					}else{
						Toast.makeText(context, "订单确认失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 163:
					if(result != null){
						currentPage = 1;
						orderType = 0;
						orders.clear();
						orderPresenter.loadOrderList(MyOrderListActivity.this, handler, currentPage, orderType);
						Toast.makeText(context, "订单已取消", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "订单已取消", Toast.LENGTH_SHORT).show();
					}
					break;
				case 164:
					if(result != null){
						ResultCodeHandler.showResultMessage(result, MyOrderListActivity.this);
					}else{
						Toast.makeText(context, "订单取消失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 94:
					if(result != null){
						currentPage = 1;
						orderType = 1;
						orders.clear();
						orderPresenter.loadOrderList(MyOrderListActivity.this, handler, currentPage, orderType);
						Toast.makeText(context, "开始健身", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "开始健身", Toast.LENGTH_SHORT).show();
					}
					orderList.onRefreshComplete();
					break;
				case 95:
					if(result != null){
						ResultCodeHandler.showResultMessage(result, MyOrderListActivity.this);
					}else{
						Toast.makeText(context, "开始失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 92:
					if(result != null){
						currentPage = 1;
						orderType = 1;
						orders.clear();
						orderPresenter.loadOrderList(MyOrderListActivity.this, handler, currentPage, orderType);
						Toast.makeText(context, "确认退款成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "确认退款成功", Toast.LENGTH_SHORT).show();
					}
					orderList.onRefreshComplete();
					break;
				case 93:
					if(result != null){
						ResultCodeHandler.showResultMessage(result, MyOrderListActivity.this);
					}else{
						Toast.makeText(context, "确认退款失败", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any cast or JSON failure in any case ends up here. The dialog and spinner are
				// always released, but the toast appears only when the failed message was a list
				// load (17).
				e.printStackTrace();
				LoadingDialog.dismissLoadingDialog(MyOrderListActivity.this);
				orderList.onRefreshComplete();
				if(msg.what == 17)
					Toast.makeText(context, "获取我的订单失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen and requests the page held in currentPage for the
		// current orderType. It shows the dialog that the handler later dismisses.
		LoadingDialog.showLoadingDialog(this, "正在获取订单信息......");
		orderPresenter.loadOrderList(this, handler, currentPage, orderType);
	}
}
