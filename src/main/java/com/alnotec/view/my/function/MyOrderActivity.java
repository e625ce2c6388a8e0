/*
 * Lists the user's reservations in one of two modes, chosen by the fromwhere extra: booked people
 * (reserveType 1, orders, TrystOrderAdapter) or gym bookings (reserveType 2, gymOrders,
 * MyOrderAdapter). MyReserveApi requests report to OrderHandler as what-codes with a JSONObject or
 * null in obj. Success codes 14 and 17 append a page and advance pageIndex. Failure codes show a
 * server message or the no-network layout. Both adapters also receive the handler, and codes 86 to
 * 97 react to cancel, refund and completion results by clearing the matching list and reloading
 * page 1.
 */
package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.MyOrderAdapter;
import com.alnotec.adapter.TrystOrderAdapter;
import com.alnotec.coach.MyReserveApi;
import com.alnotec.model.FavoriteEntity;
import com.alnotec.model.OrderInfo;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {

    private ImageButton returnButton;
    private PullToRefreshListView orderList; //预约单列表
    private TextView titleText; // 标题
    private RelativeLayout networkLayout; //没有网络的layout
    private RelativeLayout emptyTipLayout; //没有预约提示
    private MyOrderAdapter courseAdapter;
    private TrystOrderAdapter orderAdapter;
    /**
     * Backs orderAdapter. Only code 14 fills it, and codes 86 and 88 clear it.
     */
    List<OrderInfo> orders = new ArrayList<OrderInfo>(); // 我约的人
    /**
     * Backs courseAdapter. appendOrders fills it, and initData and codes 90 and 96 clear it.
     */
    List<OrderInfo> gymOrders = new ArrayList<OrderInfo>(); // 场馆约健
    /**
     * Public and handed to both adapters. Every request result for this screen arrives here, on
     * the thread that created the activity.
     */
    public OrderHandler handler = new OrderHandler();
    /**
     * Stays "1" unless initData picks the gym mode. onResume keys off this value, so any fromwhere
     * other than the gym value gets the booked-people load on resume.
     */
    String reserveType = "1"; // 预约列表类型
    /**
     * The 1-based page to request next. Each code 14 or 17 reply increments it, even when the
     * reply has no entries, and the cancel, refund and completion codes reset it to 1.
     */
    int pageIndex = 1;
    MyReserveApi orderApi = new MyReserveApi();


    // 解析场馆约健的数据
    private void appendOrders(JSONObject json2) {
        // Every field is read with getString, so an entry missing any of the twelve keys throws
        // into the catch. Entries parsed before it stay in gymOrders, but notifyDataSetChanged is
        // skipped. An empty entity array on page 1 swaps the list for the empty tip; on later
        // pages it only shows a toast.
        try {
            JSONArray entity = json2.getJSONObject("data").getJSONArray("entity");
            if (entity.length() != 0) {
                for (int i = 0; i < entity.length(); i++) {
                    JSONObject jsonObj = (JSONObject) entity.get(i);
                    OrderInfo order = new OrderInfo();
                    order.setId(jsonObj.getString("id"));
                    order.setGymId(jsonObj.getString("gymId"));
                    order.setTime(jsonObj.getString("time"));
                    order.setHourStart(jsonObj.getString("hour_start"));
                    order.setHourEnd(jsonObj.getString("hour_end"));
                    order.setPhotoPath(jsonObj.getString("photoPath"));
                    order.setTitle(jsonObj.getString("title"));
                    order.setName(jsonObj.getString("name"));
                    order.setAddress(jsonObj.getString("address"));
                    order.setTotalTime(jsonObj.getString("totaltime"));
                    order.setReserveListType(jsonObj.getString("resvereListType"));
                    order.setStatus(jsonObj.getString("reserveListStatus"));
                    gymOrders.add(order);
                }
                courseAdapter.notifyDataSetChanged();
            } else {//没有更多的预约单了
                if (pageIndex == 1) {
                    orderList.setVisibility(View.GONE);
                    emptyTipLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(MyOrderActivity.this, "没有更多内容", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 我约的人
    private void initTrystOrderList() {
        // The list stays hidden until code 14 appends its first entry. If the first page comes
        // back empty, the empty tip is shown instead.
        orderList.setVisibility(View.GONE);
        orderAdapter = new TrystOrderAdapter(this, orders, handler);
        orderList.setAdapter(orderAdapter);
    }

    @Override
    protected void onViewClick(View view) {
        // Taps that FastClickGuard flags as too quick are dropped before the switch.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_my_order_return: // 返回
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void initViews() {
        returnButton = (ImageButton) findViewById(R.id.ib_my_order_return);
        titleText = (TextView) findViewById(R.id.tv_my_order_title);
        orderList = (PullToRefreshListView) findViewById(R.id.lv_my_order_result); //预约单列表
        orderList.setMode(PullToRefreshBase.Mode.BOTH); // 支持下拉刷新和加载更多
        networkLayout = (RelativeLayout) findViewById(R.id.relative_network);
        emptyTipLayout = (RelativeLayout) findViewById(R.id.my_order_nothing_tip); // 没有预约对象的提示语
    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
        orderList.setOnRefreshListener(new OrderRefreshListener(this));
    }

    @Override
    protected void initData() {
        // Only the two known fromwhere values set up an adapter. Any other value, or a missing
        // extra, leaves both adapters unset and the title as the layout defines it.
        String fromwhere = getIntent().getStringExtra("fromwhere");
        if ("JianyouYuehui".equals(fromwhere)) { // 我约的人
            titleText.setText("我约的人");
            initTrystOrderList();
        } else if ("ChangguanYuejian".equals(fromwhere)) { // 场馆约健
            titleText.setText("场馆约健");
            pageIndex = 1;
            orderList.setVisibility(View.VISIBLE);
            emptyTipLayout.setVisibility(View.GONE);
            // Setting reserveType to "2" stops onResume from also requesting the booked-people
            // list.
            reserveType = "2";
            gymOrders.clear();
            courseAdapter = new MyOrderAdapter(this, gymOrders, handler);
            orderList.setAdapter(courseAdapter);
            LoadingDialog.showLoadingDialog(MyOrderActivity.this, "正在获取预约信息......");
            // pageIndex is sent as a decimal string, here "1".
            orderApi.loadMyReserveList(MyOrderActivity.this, handler, pageIndex + "");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(reserveType)) { // 我约的人 only: the 场馆约健 list is loaded in initData
            LoadingDialog.showLoadingDialog(MyOrderActivity.this, "正在获取预约信息......");
            // Uses the current pageIndex. Once a code-14 reply has advanced it to 2, a later
            // resume requests page 2 and appends that page to orders rather than reloading page 1.
            orderApi.loadMyAppointment(MyOrderActivity.this, handler, pageIndex + "");
        }

    }


    @SuppressLint("HandlerLeak")
    public class OrderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // obj is cast without a type check, so every sender must put a JSONObject or null
            // there. The failure codes read null as a network error.
            JSONObject json = (JSONObject) msg.obj;
            try {
                switch (msg.what) {
                    case 14:// 获取我约的人的数据
                        if (json != null) {
                            // Each field is copied only when hasJsonKey finds it, so a missing key
                            // leaves that OrderInfo property unset instead of aborting the page.
                            JSONArray entity = json.getJSONObject("data").getJSONArray("entity");
                            if (entity.length() != 0) {
                                for (int i = 0; i < entity.length(); i++) {
                                    JSONObject jsonObj = entity.getJSONObject(i);
                                    OrderInfo order = new OrderInfo();
                                    // fintnessTime stays null when absent, and string
                                    // concatenation then writes it as the text null. For example,
                                    // a range S with fintnessTime F gives "F S", and the same
                                    // range with no fintnessTime gives "null S".
                                    String fintnessTime = null;
                                    if (ValidateUtils.hasJsonKey(jsonObj, "fintnessTime")) {
                                        fintnessTime = jsonObj.getString("fintnessTime");
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "startTimeAndEndTime")) {
                                        // 预约健身的时间 包含开始时间和结束时间
                                        order.setTime(fintnessTime + " " + jsonObj.getString("startTimeAndEndTime"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "address")) {
                                        order.setAddress(jsonObj.getString("address"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "appointStatusDesc")) {
                                        order.setStatusDesc(jsonObj.getString("appointStatusDesc"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "courseDesc")) {
                                        order.setTitle(jsonObj.getString("courseDesc"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "timelength")) {
                                        order.setTotalTime(jsonObj.getString("timelength"));
                                    }
                                    // setId takes its value from the nested gcMemberCache object,
                                    // while reserveId is copied separately from the entry itself
                                    // further down.
                                    if (ValidateUtils.hasJsonKey(jsonObj, "gcMemberCache")) {
                                        if (ValidateUtils.hasJsonKey(jsonObj.getJSONObject("gcMemberCache"), "shortHeaderPhotoPath")) {
                                            order.setPhotoPath(jsonObj.getJSONObject("gcMemberCache").getString("shortHeaderPhotoPath"));
                                        }
                                        if (ValidateUtils.hasJsonKey(jsonObj.getJSONObject("gcMemberCache"), "nickName")) {
                                            order.setNickName(jsonObj.getJSONObject("gcMemberCache").getString("nickName"));
                                        }
                                        if (ValidateUtils.hasJsonKey(jsonObj.getJSONObject("gcMemberCache"), "id")) {
                                            order.setId(jsonObj.getJSONObject("gcMemberCache").getString("id"));
                                        }
                                        if (ValidateUtils.hasJsonKey(jsonObj.getJSONObject("gcMemberCache"), "gender")) {
                                            order.setGender(jsonObj.getJSONObject("gcMemberCache").getString("gender"));
                                        }
                                    }
                                    // 动态绑定 图片 标签
                                    if (ValidateUtils.hasJsonKey(jsonObj, "favorites")) {
                                        JSONArray rewards2 = jsonObj.getJSONArray("favorites");
                                        List<FavoriteEntity> rewList = new ArrayList<FavoriteEntity>();
                                        for (int j = 0; j < rewards2.length(); j++) {
                                            FavoriteEntity rewardEntity = new FavoriteEntity();
                                            JSONObject jsonObj2 = (JSONObject) rewards2.get(j);
                                            if (ValidateUtils.hasJsonKey(jsonObj2, "id")) {
                                                rewardEntity.setId(jsonObj2.getString("id"));
                                            }
                                            if (ValidateUtils.hasJsonKey(jsonObj2, "favorite")) {
                                                rewardEntity.setFavorite(jsonObj2.getString("favorite"));
                                            }
                                            if (ValidateUtils.hasJsonKey(jsonObj2, "photoPath")) {
                                                rewardEntity.setPhotoPath(jsonObj2.getString("photoPath"));
                                            }
                                            rewList.add(rewardEntity);
                                        }
                                        // Favorites are attached only when at least one entry was
                                        // read, so an empty array leaves the order's list as
                                        // OrderInfo sets it by default.
                                        if (rewList.size() != 0) {
                                            order.setFavorites(rewList);
                                        }
                                    }
                                    // 单据号
                                    if (ValidateUtils.hasJsonKey(jsonObj, "payNo")) {
                                        order.setPayNo(jsonObj.getString("payNo"));
                                    }
                                    // 预约总的价格
                                    if (ValidateUtils.hasJsonKey(jsonObj, "totalPrice")) {
                                        order.setTotalPrice(jsonObj.getString("totalPrice"));
                                    }
                                    // 预约状态编号
                                    if (ValidateUtils.hasJsonKey(jsonObj, "appointStatus")) {
                                        order.setStatus(jsonObj.getString("appointStatus"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "reserveId")) {
                                        order.setReserveId(jsonObj.getString("reserveId"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "coachTelephone")) {
                                        // 教练电话
                                        order.setCoachTelephone(jsonObj.getString("coachTelephone"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "reserveCommitTime")) {
                                        order.setReserveCommitTime(jsonObj.getString("reserveCommitTime"));
                                    }
                                    if (ValidateUtils.hasJsonKey(jsonObj, "html5Path")) {
                                        order.setHtml5Path(jsonObj.getString("html5Path"));
                                    }
                                    order.setNote("");

                                    orders.add(order);
                                    // The adapter is notified, the list shown and the dialog
                                    // dismissed once per entry inside the loop, not once per page.
                                    orderAdapter.notifyDataSetChanged();
                                    orderList.setVisibility(View.VISIBLE);
                                    LoadingDialog.dismissLoadingDialog(MyOrderActivity.this);
                                }
                            } else { // 后台返回空数据
                                // An empty page after the first changes nothing visible, so the
                                // list keeps what earlier pages added.
                                if (pageIndex == 1) { // 没有一个预约单
                                    orderList.setVisibility(View.GONE);
                                    emptyTipLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                        // These three steps run whether json was null, empty or full. So every
                        // code-14 reply that parses without an exception ends the pull indicator
                        // and advances pageIndex.
                        orderList.onRefreshComplete();
                        LoadingDialog.dismissLoadingDialog(MyOrderActivity.this);
                        pageIndex++;
                        break;
                    case 15:// 我约的人 请求数据失败
                        // A non-null json means the server answered with an error result, which is
                        // shown through ResultCodeHandler. A null obj is treated as no network,
                        // and the list is swapped for the network layout.
                        LoadingDialog.dismissLoadingDialog(MyOrderActivity.this);
                        orderList.onRefreshComplete();
                        if (json != null) {
                            ResultCodeHandler.showResultMessage(json, MyOrderActivity.this);
                        } else {
                            orderList.setVisibility(View.GONE);
                            networkLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(MyOrderActivity.this, "预约单获取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 17:// 场馆约健的数据
                        LoadingDialog.dismissLoadingDialog(MyOrderActivity.this);
                        // Unlike code 14, a null json here still dismisses the dialog and advances
                        // pageIndex without adding anything.
                        if (json != null) {
                            appendOrders(json);
                        }
                        orderList.onRefreshComplete();
                        pageIndex++;
                        break;
                    case 18:// 场馆约健数据请求失败
                        LoadingDialog.dismissLoadingDialog(MyOrderActivity.this);
                        orderList.onRefreshComplete();
                        if (json != null) {
                            ResultCodeHandler.showResultMessage(json, MyOrderActivity.this);
                        } else {
                            orderList.setVisibility(View.GONE);
                            networkLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(MyOrderActivity.this, "预约获取失败!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 86:// 取消预约健身 请求成功
                        if (json != null) {
                            Toast.makeText(MyOrderActivity.this, "预约单取消成功", Toast.LENGTH_SHORT).show();
                            // Resets to page 1 and clears orders before reloading, so the
                            // refreshed list replaces the old one instead of being appended to it.
                            // No loading dialog is shown for this reload.
                            pageIndex = 1;
                            orders.clear();
                            orderAdapter.notifyDataSetChanged();
                            orderApi.loadMyAppointment(MyOrderActivity.this, handler, pageIndex + "");

                        }
                        break;
                    case 87:// 取消预约健身 请求失败
                        if (json != null) {
                            ResultCodeHandler.showResultMessage(json, MyOrderActivity.this);
                        } else {
                            Toast.makeText(MyOrderActivity.this, "预约单取消失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 88:// 退款成功
                        if (json != null) {
                            Toast.makeText(MyOrderActivity.this, "预约单开始退款", Toast.LENGTH_SHORT).show();
                            // Same reset and reload as code 86, here after a refund has started.
                            pageIndex = 1;
                            orders.clear();
                            orderAdapter.notifyDataSetChanged();
                            orderApi.loadMyAppointment(MyOrderActivity.this, handler, pageIndex + "");
                        }
                        break;
                    case 89:// 退款失败
                        if (json != null) {
                            ResultCodeHandler.showResultMessage(json, MyOrderActivity.this);
                        } else {
                            Toast.makeText(MyOrderActivity.this, "预约单退款失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 90:// 场馆约健取消预约单
                        // Runs without checking json. It clears the gym list and reloads its first
                        // page; the literal "1" matches the reset pageIndex.
                        pageIndex = 1;
                        gymOrders.clear();
                        courseAdapter.notifyDataSetChanged();
                        orderApi.loadMyReserveList(MyOrderActivity.this, handler, "1");
                        Toast.makeText(MyOrderActivity.this, "场馆取消成功", Toast.LENGTH_SHORT).show();

                        break;
                    case 91:// 场馆约健取消预约单失败
                        if (json != null) {
                            ResultCodeHandler.showResultMessage(json, MyOrderActivity.this);
                        } else {
                            Toast.makeText(MyOrderActivity.this, "场馆取消失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 96:// 预约完成保存
                        // Same reset and reload as code 90, followed by a completion toast.
                        pageIndex = 1;
                        gymOrders.clear();
                        courseAdapter.notifyDataSetChanged();
                        orderApi.loadMyReserveList(MyOrderActivity.this, handler, "1");
                        // 我的预约中健身完成按钮点击之后 场馆约健 列表刷新 并toast提示约课完成
                        Toast.makeText(MyOrderActivity.this, "健身完成", Toast.LENGTH_SHORT).show();
                        break;
                    case 97:
                        // Failure counterpart of code 96. A server message is shown when json is
                        // present, otherwise a toast; the network layout is left unchanged.
                        if (json != null) {
                            ResultCodeHandler.showResultMessage(json, MyOrderActivity.this);
                        } else {
                            Toast.makeText(MyOrderActivity.this, "健身结束失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Errors are only logged. For code 14 or 17, an exception skips that reply's
                // onRefreshComplete and pageIndex increment.
                e.printStackTrace();
            }
        }

    }


}
