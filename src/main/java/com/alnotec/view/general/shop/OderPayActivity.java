/*
 * Drives a checkout screen: initData reads the order type and amount from the launching Intent,
 * shapes the layout for that type, and registers a receiver and text watchers, while clicks change
 * hours, pick a coupon or confirm payment. Payment flows through PayHandler: submitPay sends the
 * order through OrderPaymentService, and numbered replies carry the order ids and then the pay
 * parameters for the AlipayClient or WeChatPayer path chosen by AppConfig.payType. Outcomes from
 * those paths, from onActivityResult or from the handler end in onPaySuccess or onPayFailed, which
 * confirm or cancel by payOrderId. The amount shown in priceTotalText is shared state, since
 * getPayAmount parses it back.
 */
package com.alnotec.view.general.shop;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.PayTypeAdapter;
import com.alnotec.order.OrderPaymentService;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DecimalMath;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ListViewHelper;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.crypto.PayResult;
import com.alnotec.f.sync.AppointmentBooker;
import com.alnotec.f.sync.TipContentLoader;
import com.alnotec.view.general.shop.pay.AlipayClient;
import com.alnotec.view.general.shop.pay.WeChatPayer;
import com.alnotec.widget.PayLineEditText;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initData and onViewClick use views found in initViews, so the view lookups must run before
 * either.
 */
public class OderPayActivity extends BaseActivity {

    private TextView titleText; //支付标题
    private ListView payTypeList; //支付方式列表
    private Button submitButton; //提交按钮
    /**
     * Holds the amount due after the coupon; getPayAmount parses this text, so whatever is written
     * here must stay a plain number.
     */
    TextView priceTotalText; //费用总计
    private TextView priceText; //价格
    TextView couponsText; //优惠
    EditText integralEdit;  //使用积分数量
    EditText balanceEdit; //余额
    private TextView nameText; //项目命名
    private RelativeLayout integralLayout; //积分栏
    private LinearLayout employLayout; //约教栏
    private LinearLayout promptLayout;   //提示
    private ImageView couponsImage; //优惠券
    private ImageView notesImage; //积分帮助
    private RelativeLayout typeTitleLayout; //头部布局
    TextView integralText; //积分
    TextView balanceText; //余额
    private  ImageButton backButton; //返回按钮
    private  ImageButton appointmentButton; //约动提醒

    private ImageButton cutHourButton; //减小时
    private ImageButton plusHourButton; //加小时
    TextView hourText;
    private TextView totalText; //订单总计
    TextView allPriceText; //所有总支付费用
    PayLineEditText tipsEdit;  //小费
    EditText phoneEdit;  //联系方式

    /**
     * Taken from the session in initData, and set to 0.0 when the session has none, so it is not
     * null afterwards.
     */
    Double balance; //余额
    /**
     * Receives every network and payment reply, keyed by msg.what; created with no looper
     * argument, so it binds to the thread that constructs the activity.
     */
    PayHandler handler = new PayHandler();
    /**
     * The "type" extra; it selects the layout in initData and the order texts in the pay step, and
     * is passed to every OrderPaymentService call.
     */
    String orderType;
    private String orderNo;
    /**
     * Set only in case 17 of PayHandler, from entity.orderId; onPaySuccess and onPayFailed send
     * it, so before that reply it is still null.
     */
    private String payOrderId;
    /**
     * Chosen in case 92 from AppConfig.payType: 0 gives "01", 1 gives "02", 2 gives "03"; any
     * other type keeps the last value, null at first.
     */
    String payTypeCode;
    String coachId;

    String tradeNo;

    private String reserveId;
    int integralCount;
    /**
     * Coupon amount, 0 until the coupon screen returns one under request code 26.
     */
    int couponPrice = 0;
    String integralRule = "0"; //积分
    String deduction = "0"; //抵扣
    /**
     * Coupon id from the coupon screen, sent by submitPay; it stays empty when no coupon was
     * chosen.
     */
    String couponsUsed = new String(); //抵用券
    /**
     * Unlike money, it never changes after initData, so the hour buttons multiply it as a per-hour
     * base.
     */
    double originalMoney; //原始金额


    private OrderPaymentService payManager = new OrderPaymentService();
    private String integralRuleText = "";
    private String appointmentTipText = "";

    AppointmentBooker appointmentBooker = new AppointmentBooker();
    private TipContentLoader statsHelper = new TipContentLoader();
    Double totalPrice = 0.0; // 总共支付的费用
    /**
     * Base fee; replaced by the hour total after each plus or minus click and passed as the last
     * argument of submitOrder.
     */
    Double money; //基础费用
    Double  payPrice = 0.0;
    /**
     * Counts tip replies in case 84: the first fills integralRuleText, the second
     * appointmentTipText.
     */
    private int tipCount = 0;

    /**
     * Receives broadcasts with action "28" once registerPayReceiver has run; onDestroy unregisters
     * it.
     */
    public BroadcastReceiver payResultReceiver =  new PayResultReceiver(this);
    /**
     * All three watchers are attached at the end of initData.
     */
    TextWatcher tipsWatcher = new AmountTextWatcher(this);
    TextWatcher balanceWatcher = new BalanceTextWatcher(this);
    TextWatcher integralWatcher = new AmountWatcher(this);

    @Override
    protected void setContentLayout() {
        // Inflates the payment layout; initViews then looks up its children by id.
        setContentView(R.layout.activity_order_payment);
    }

    @Override
    protected void initViews() {
        // Each cast assumes the layout's view type; a missing id leaves the field null, and its
        // first use in initData throws.
        backButton = (ImageButton) this.findViewById(R.id.ib_mycard_information_return);
        typeTitleLayout= (RelativeLayout) this.findViewById(R.id.relative_card_type_title); //头部布局
        nameText = (TextView) this.findViewById(R.id.tv_card_name);
        priceText = (TextView) this.findViewById(R.id.tv_card_price);
        couponsText = (TextView) this.findViewById(R.id.tv_existing_coupons);
        integralEdit = (EditText) this.findViewById(R.id.et_integral_num);
        integralText = (TextView) this.findViewById(R.id.tv_existing_integral);
        payTypeList  = (ListView) this.findViewById(R.id.lv_card_pay_type);
        priceTotalText = (TextView) this.findViewById(R.id.tv_Price);
        submitButton = (Button) this.findViewById(R.id.bt_order_pay_submit);
        couponsImage = (ImageView) this.findViewById(R.id.iv_integral_coupons); //查看优惠券
        notesImage = (ImageView) this.findViewById(R.id.iv_pay_notes); // 积分规则
        integralLayout = (RelativeLayout) this.findViewById(R.id.relative_card_integral); //积分支付
        employLayout = (LinearLayout) this.findViewById(R.id.relative_employ); //是否小费
        titleText = (TextView) this.findViewById(R.id.tv_order_pay_title);
        balanceText = (TextView) this.findViewById(R.id.tv_order_pay_balance_num);
        balanceEdit = (EditText) this.findViewById(R.id.et_order_pay_balance);
        promptLayout = (LinearLayout) this.findViewById(R.id.linear_card_prompt); //积分提示
        cutHourButton = (ImageButton) this.findViewById(R.id.ib_order_pay_cut_hour);
        plusHourButton = (ImageButton) this.findViewById(R.id.ib_order_pay_plus_hour);
        hourText = (TextView) this.findViewById(R.id.tv_order_pay_cut_hour);
        totalText = (TextView) this.findViewById(R.id.tv_order_list_total);
        allPriceText = (TextView) this.findViewById(R.id.tv_order_pay_all_price);
        tipsEdit =(PayLineEditText) this.findViewById(R.id.et_order_pay_tips);
        phoneEdit = (EditText) this.findViewById(R.id.et_order_pay_phone);
        appointmentButton = (ImageButton) this.findViewById(R.id.ib_mycard_information_yuejian);

    }

    @Override
    protected void bindListeners() {
        // The activity itself is the listener; clicks reach onViewClick, which switches on the
        // view id.
        backButton.setOnClickListener(this);
        appointmentButton.setOnClickListener( this);
        couponsImage.setOnClickListener(this);
        notesImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cutHourButton.setOnClickListener(this);
        plusHourButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Pre-fills the contact field from the session value whenever it is non-null.
        if (AppConfig.UserSession.getProductDesc() != null) phoneEdit.setText(AppConfig.UserSession.getProductDesc());
        Intent intent = getIntent();
        // The "type" and "money" extras are both required: a missing type makes the equals calls
        // below throw, and a missing or non-numeric money makes parseDouble throw.
        orderType =  intent.getStringExtra("type"); //获取传递的类型用于区分订单及支付
        money = Double.parseDouble(intent.getStringExtra("money")); // 金额
        originalMoney = Double.parseDouble(intent.getStringExtra("money"));
        // Its reply becomes integralRuleText when it is the first case 84 to arrive.
        statsHelper.fetchTipContent(this, handler, "JSFYGZ"); //获取提示
        // A type matching none of these branches, such as onCard or seasonCard from the pay step,
        // keeps the default layout and leaves orderNo and reserveId null until case 92 fills them.
        if(orderType.equals("OrderCoach")){ //判断类型
            integralLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            nameText.setText("\u7ea6\u52a8\u8d39\u7528");
            orderNo = intent.getStringExtra("orderId");
            reserveId = intent.getStringExtra("reserveId");
        }else if(orderType.equals("GerenOrderCoach")){   //判断类型 个人中心
            integralLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            titleText.setText("\u652f\u4ed8");
            nameText.setText("\u9700\u652f\u4ed8\u8d39\u7528");
            orderNo = intent.getStringExtra("orderId");
            reserveId = intent.getStringExtra("reserveId");
        }else if(orderType.equals("PrivateChatCoach")){  //判断类型
            typeTitleLayout.setVisibility(View.GONE);
            integralLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            appointmentButton.setVisibility(View.VISIBLE);
            employLayout.setVisibility(View.VISIBLE);
            titleText.setText("\u8058\u8bf7");
            // Shows the single-hour fee; the hour buttons later overwrite it with the multiplied
            // total.
            totalText.setText(""+money);
            coachId = intent.getStringExtra("coachId");
            // A second tip request; when its reply arrives second, tipCount 1 routes it to
            // appointmentTipText for the reminder dialog.
            statsHelper.fetchTipContent(this, handler, "YJZHYMTX"); //获取约教页面的提示
        }else if(orderType.equals("toPay")){
            typeTitleLayout.setVisibility(View.GONE);
            integralLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            employLayout.setVisibility(View.GONE);
            appointmentButton.setVisibility(View.VISIBLE);
            titleText.setText("\u7ea6\u5065\u652f\u4ed8");
            totalText.setText(""+money);
            submitButton.setText("\u652f\u4ed8");
            reserveId = intent.getStringExtra("reserveId");
            statsHelper.fetchTipContent(this, handler, "YJZHYMTX"); //获取约教页面的提示
        }
        // All three price views start at money, and totalPrice mirrors it until the hours change.
        totalPrice = money; priceText.setText("" + money); allPriceText.setText(""+money);

        if (AppConfig.UserSession.getBalance() == null) { //得到余额
            balance = 0.0;
            balanceText.setText("0");
        } else {
            balance = AppConfig.UserSession.getBalance();
            balanceText.setText(AppConfig.UserSession.getBalance().toString());
        }


        // couponPrice is still 0 here, so unless money is negative the else branch runs and the
        // amount due equals money, e.g. 45.5 minus 0 shows 45.5.
        if(money< couponPrice){  //计算优惠券
            couponsText.setText(""+money);
            priceTotalText.setText("0");
        }else{
            priceTotalText.setText("" + DecimalMath.subtractDecimal(money, Double.parseDouble("" + couponPrice)));
            couponsText.setText(""+couponPrice);
        }

        // The list height is set after the adapter is attached, because it is sized from the rows
        // that the adapter supplies.
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(OderPayActivity.this, payTypeList);   //支付方式列表
        payTypeList.setAdapter(payTypeAdapter);
        ListViewHelper.setListViewHeight(payTypeList);
        // Registered once here; onDestroy unregisters the same instance, so the two calls must
        // stay paired.
        this.registerPayReceiver(); //注册广播接收器
        // The watchers are added only after the initial texts are set, so those setText calls do
        // not trigger them.
        integralEdit.addTextChangedListener(integralWatcher);
        balanceEdit.addTextChangedListener(balanceWatcher);
        tipsEdit.addTextChangedListener(tipsWatcher);
    }



    @Override
    protected void onViewClick(View v) {
        // Rapid repeat clicks that FastClickGuard flags are dropped without any feedback.
        if (!FastClickGuard.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_mycard_information_return: //返回
                    finish();
                    break;
                case R.id.ib_mycard_information_yuejian: //约动提醒
                    // Shows appointmentTipText as far as case 84 has loaded it by the time of the
                    // click.
                    new AlertDialog.Builder(this).setTitle("\u7ea6\u52a8\u63d0\u9192").setMessage(appointmentTipText).setPositiveButton("\u786e\u5b9a", null).show(); // 创建对话框
                    break;
                case R.id.iv_pay_notes://弹出规则感叹号
                    new AlertDialog.Builder(this).setTitle("\u79ef\u5206\u4f7f\u7528\u89c4\u5219").setMessage(integralRuleText).setPositiveButton("\u786e\u5b9a", null).show(); // 创建对话框
                    break;
                case R.id.iv_integral_coupons: //查看优惠券
                    Intent couponIntent = new Intent(this, CouponUseActivity.class);  //跳转到查看抵用券
                    // Request code 26 is the one onActivityResult treats as a coupon selection.
                    startActivityForResult(couponIntent, 26);
                    break;
                case R.id.ib_order_pay_cut_hour: //减小时
                    // Clearing the tip fires tipsWatcher before the price views are rewritten
                    // below.
                    tipsEdit.setText("");
                    // hourText must hold an integer; the current count drives the new total.
                    int count  = Integer.parseInt(hourText.getText().toString());
                    if(count > 30){
                        Toast.makeText(context, "\u8ba2\u5355\u4e0d\u80fd\u8d85\u8fc730\u4e2a\u5c0f\u65f6", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Example: 3 hours at an originalMoney of 40 becomes 2 hours, a total of 80.0;
                    // going from 1 to 0 shows the minimum toast and changes nothing.
                    count = count -1;
                    if(count == 0){Toast.makeText(context, "\u6700\u5c11\u9884\u7ea61\u4e2a\u5c0f\u65f6", Toast.LENGTH_SHORT).show();break;} //最少预约一小时
                    String numberText = ""+count;
                    hourText.setText(numberText);
                    // The total is recomputed from originalMoney, not money, so repeated clicks do
                    // not compound.
                    totalPrice = DecimalMath.multiplyDecimal(Double.parseDouble(numberText), originalMoney);
                    totalText.setText("" + totalPrice);  money = totalPrice; //重新计算单价
                    priceTotalText.setText(""+totalPrice); allPriceText.setText(""+totalPrice);
                    break;
                case R.id.ib_order_pay_plus_hour: //加小时
                    tipsEdit.setText("");
                    int  countPlus  = Integer.parseInt(hourText.getText().toString());
                    // At 30 or more the count stays as it is and a toast is shown, so this button
                    // stops at 30.
                    if(countPlus >=30){ Toast.makeText(context, "\u8ba2\u5355\u4e0d\u80fd\u8d85\u8fc730\u4e2a\u5c0f\u65f6", Toast.LENGTH_SHORT).show(); break; }
                    countPlus = countPlus +1;
                    if(countPlus == 0){ Toast.makeText(context, "\u6700\u5c11\u9884\u7ea61\u4e2a\u5c0f\u65f6", Toast.LENGTH_SHORT).show();  break; } //最少预约一小时
                    String plusNumber = "" +countPlus; hourText.setText(plusNumber);
                    // Example: 2 hours at 40 becomes 3, and every price view shows 120.0; a coupon
                    // already applied to priceTotalText is overwritten by this plain total.
                    totalPrice = DecimalMath.multiplyDecimal(Double.parseDouble(plusNumber), originalMoney);  //订单总计
                    totalText.setText("" + totalPrice); money = totalPrice;
                    priceTotalText.setText(""+totalPrice); allPriceText.setText(""+totalPrice);
                    break;
                case R.id.bt_order_pay_submit: //提交订单
                    // Payment starts only from the positive button of this confirmation dialog,
                    // through PayConfirmListener.
                    new AlertDialog.Builder(this).setMessage("\u786e\u5b9a\u652f\u4ed8\u5417\uff1f").setPositiveButton("\u786e\u5b9a", new PayConfirmListener(this)).setNegativeButton("\u53d6\u6d88", null).show();
                    break;
            }
        }
    }


    /**
     * 提交订单支付信息
     */
    final void submitPay() {
        // The loading dialog stays up until case 17, the default branch or an exception in
        // PayHandler dismisses it.
        LoadingDialog.showLoadingDialog(this, "\u6b63\u5728\u8df3\u8f6c\u652f\u4ed8\u9875\u9762...");   // 显示加载框
        // Sends the current state: the pay amount is read from priceTotalText at this moment,
        // money is the hour-adjusted fee, and the replies come back through handler.
        payManager.submitOrder(this, handler, orderType, orderNo, reserveId, integralRule, couponsUsed, deduction, getPayAmount(), payTypeCode, money);
    }


    /**
     * 订单支付成功处理回调
     */
    public void onPaySuccess() {
       // Confirms by payOrderId and order type; the reply is handled in PayHandler, where case 10
       // opens the completion screen.
       payManager.confirmOrderPay(this, handler, payOrderId,  orderType);
    }


    /**
     * 订单支付失败处理回调
     */
    public void onPayFailed() {
     // Cancels by payOrderId; reached from cases 11 and 93, a failed status in case 32, or a fail
     // or cancel result in onActivityResult.
     payManager.cancelOrderPay(this, handler, payOrderId, orderType);
    }

    /**
     * 获取订单支付金额
     */
    final Double getPayAmount() {
        // Any text that is not numeric throws NumberFormatException; inside PayHandler that lands
        // in the catch, which only logs it and dismisses the loading dialog.
        return Double.parseDouble(priceTotalText.getText().toString());
    }

    /**
     * 订单支付信息处理事件
     */
    class PayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every branch runs inside this one try, so a JSON or parse error ends the branch
            // after logging and dismissing the dialog.
            try {
                switch (msg.what) {
                    case 92:  //提交订单
                        JSONObject infoObj = (JSONObject) msg.obj;
                        JSONObject dataObj = null;
                        // orderNo and reserveId from the reply replace the Intent values, but only
                        // when their keys are present.
                        if (ValidateUtils.hasJsonKey(infoObj, "data")) dataObj = infoObj.getJSONObject("data"); if (ValidateUtils.hasJsonKey(dataObj, "orderNo")) {orderNo = dataObj.getString("orderNo");}
                        if (ValidateUtils.hasJsonKey(dataObj, "reserveId")) {reserveId = dataObj.getString("reserveId");}

                        // Pay types 0 to 2 each set a code, copy the integral field into
                        // integralRule and submit.
                        if(AppConfig.payType == 0){
                            payTypeCode = "01"; integralRule = integralEdit.getText().toString();
                            submitPay();
                        }else if(AppConfig.payType == 1){
                            payTypeCode = "02";integralRule = integralEdit.getText().toString();
                            submitPay();
                        }else if(AppConfig.payType == 2){
                            payTypeCode = "03"; integralRule = integralEdit.getText().toString();
                            submitPay();
                        }else{
                            // For any other pay type, the text before the separator string is
                            // compared to "0": an exact "0" submits, while "0.0", which the views
                            // hold once a double is printed, falls to the next test.
                            String payString = priceTotalText.getText().toString().split("\u5143")[0];
                            if(payString.equals("0")) {
                                submitPay();
                            }else{
                                // With payType 13, the value onDestroy resets to, a zero amount
                                // compared as a number still submits; a non-zero amount shows a
                                // toast, and other type values do nothing.
                                if(AppConfig.payType == 13){
                                   if(getPayAmount() == 0){
                                       submitPay();
                                   }else{
                                   Toast.makeText(context, "\u8bf7\u9009\u62e9\u652f\u4ed8\u7c7b\u578b", Toast.LENGTH_SHORT).show(); }
                                }
                            }
                        }
                        break;
                    case 11:
                        JSONObject pnObj = (JSONObject) msg.obj;
                        // Shows the server's result message, or a fallback toast when the reply is
                        // null, then cancels the pay order.
                        if (pnObj != null) ResultCodeHandler.showResultMessage(pnObj, OderPayActivity.this); // 通结果码显示信息
                        else Toast.makeText(OderPayActivity.this, "\u8d2d\u4e70\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
                        onPayFailed();
                        break;
                    case 17: //跳转到支付页面
                        JSONObject cpObj = (JSONObject) msg.obj;
                        // A null reply is ignored, and the loading dialog stays open.
                        if (cpObj != null) {
                            LoadingDialog.dismissLoadingDialog(OderPayActivity.this);   // 取消加载框
                            JSONObject data = null; JSONObject entity = null;
                            String payMode = null;
                            String partner = null; String seller_id = null; String private_key = null;
                            if (ValidateUtils.hasJsonKey(cpObj, "data")) { data = cpObj.getJSONObject("data"); }
                            if (ValidateUtils.hasJsonKey(data, "entity")) entity = data.getJSONObject("entity");
                            // payOrderId is stored here and used by every later confirm or cancel
                            // call.
                            if (ValidateUtils.hasJsonKey(entity, "orderId")) payOrderId = entity.getString("orderId");
                            if (ValidateUtils.hasJsonKey(entity, "payNo")) payMode = entity.getString("payNo"); // 支付单号
                            // A zero amount skips both pay clients and confirms at once.
                            if (getPayAmount() == 0){  //支付费用为0，直接完成
                                onPaySuccess();
                            }else{
                                // Reads the key and merchant fields from entity; any missing key
                                // stays null and is passed on as it is.
                                if (AppConfig.payType == 0) { //支付宝
                                    String alipay_public_key = null;
                                    if (ValidateUtils.hasJsonKey(entity, "ali_public_key")) {alipay_public_key = entity.getString("ali_public_key");}  //支付宝公匙
                                    if (ValidateUtils.hasJsonKey(entity, "private_key")) {private_key = entity.getString("private_key");}
                                    if (ValidateUtils.hasJsonKey(entity, "partner")) {partner = entity.getString("partner"); }
                                    //服务提供者的ID.
                                    if (ValidateUtils.hasJsonKey(entity, "seller_id")) {seller_id = entity.getString("seller_id");  }
                                    AlipayClient pay = new AlipayClient();
                                    String orderInfo = null;
                                    // The order type picks the subject and body texts; the coach
                                    // types pass a callback address, the card types an empty one,
                                    // and an unmatched type leaves orderInfo null.
                                    if (orderType.equals("onCard")) {  //附加订单信息
                                        orderInfo = pay.buildOrderInfo("\u5065\u8eab\u5361", "\u4e00\u5361\u901a\u5305\u6708\u5361", getPayAmount()+"", payMode, partner, seller_id, "");
                                    } else if (orderType.equals("seasonCard")) {
                                        orderInfo = pay.buildOrderInfo("\u5065\u8eab\u5361", "\u4e00\u5361\u901a\u5305\u5b63\u5361", getPayAmount()+"", payMode, partner, seller_id, "");
                                    } else if (orderType.equals("OrderCoach")){
                                        orderInfo = pay.buildOrderInfo("\u7ea6\u52a8", "\u7ea6\u52a8\u8d39\u7528", getPayAmount()+"", payMode, partner, seller_id, "http://www.server.example:8080/vestline/callback/zhifubao_coachPayConfim.action");
                                    } else if (orderType.equals("GerenOrderCoach")){
                                        orderInfo = pay.buildOrderInfo("\u7ea6\u52a8", "\u8bfe\u8868\u7ea6\u52a8\u8d39\u7528", getPayAmount()+"", payMode, partner, seller_id,  "http://www.server.example:8080/vestline/callback/zhifubao_coachPayConfim.action");
                                    }else if(orderType.equals("PrivateChatCoach")){
                                        orderInfo = pay.buildOrderInfo("\u7ea6\u52a8", "\u79c1\u804a\u7ea6\u52a8\u8d39\u7528", getPayAmount()+"", payMode, partner, seller_id, "http://www.server.example:8080/vestline/callback/zhifubao_coachPayConfim.action");
                                    }else if(orderType.equals("toPay")){
                                        orderInfo = pay.buildOrderInfo("\u7ea6\u52a8", "\u79c1\u804a\u7ea6\u52a8\u8d39\u7528", getPayAmount()+"", payMode, partner, seller_id, "http://www.server.example:8080/vestline/callback/zhifubao_coachPayConfim.action");
                                    }
                                    // handler is passed in along with the order info and private
                                    // key; case 32 handles a string pay result posted in msg.obj.
                                    pay.pay(OderPayActivity.this, orderInfo, payOrderId, handler, private_key);
                                } else if (AppConfig.payType == 1) { //微信
                                    String APP_ID = null;
                                    String MCH_ID = null;
                                    String API_KEY = null;
                                    // APP_ID is also copied into the static AppConfig.wechatAppId.
                                    if (ValidateUtils.hasJsonKey(entity, "APP_ID")) {APP_ID = entity.getString("APP_ID");AppConfig.wechatAppId = APP_ID; }  //微信APPID
                                    if (ValidateUtils.hasJsonKey(entity, "MCH_ID")) { MCH_ID = entity.getString("MCH_ID");}  //微信商户号
                                    if (ValidateUtils.hasJsonKey(entity, "API_KEY")) {API_KEY = entity.getString("API_KEY");}   //微信商户API
                                    WeChatPayer wpay = new WeChatPayer();
                                    // Passes the tradeNo field as it stands, with payOrderId, the
                                    // amount, a callback address and the merchant values read
                                    // above.
                                    wpay.pay(OderPayActivity.this, tradeNo, payOrderId, getPayAmount(),  "http://www.server.example:8080/vestline/callback/weixin_coachPayConfim.action" , API_KEY, APP_ID, MCH_ID);
                                }
                            }
                        }
                        break;
                    case 93: // 获取订单失败
                        JSONObject coObj = (JSONObject) msg.obj;
                        if (coObj != null) ResultCodeHandler.showResultMessage(coObj, OderPayActivity.this); // 通结果码显示信息
                        else Toast.makeText(OderPayActivity.this, "\u8ba2\u5355\u83b7\u53d6\u5931\u8d25!", Toast.LENGTH_SHORT).show();
                        // An order fetch failure also cancels by payOrderId, which is still null
                        // if case 17 has not run.
                        onPayFailed();
                        break;
                    case 10:  //跳转到完成页面
                        JSONObject payObj = (JSONObject) msg.obj;
                        if (payObj != null) {
                            // data and entity are required here; if either is missing,
                            // getJSONObject throws, the catch runs and the activity is not
                            // finished.
                            JSONObject datas = payObj.getJSONObject("data");
                            JSONObject ourData = datas.getJSONObject("entity");
                            Intent intent = new Intent(OderPayActivity.this, PayOverActivity.class);
                            // PayOverActivity receives the type, pay type, title, time and desc,
                            // with fixed fallbacks for the last three.
                            intent.putExtra("type", orderType);
                            intent.putExtra("paytype", AppConfig.payType);
                            if (ValidateUtils.hasJsonKey(ourData, "title"))   intent.putExtra("title", ourData.getString("title"));
                            else intent.putExtra("title", "\u60a8\u5df2\u6210\u529f\u652f\u4ed8");
                            if (ValidateUtils.hasJsonKey(ourData, "time")) {
                                JSONArray jsonArray = ourData.getJSONArray("time");
                                StringBuffer sb = new StringBuffer();  //解析时间
                                // Joins the time entries with newlines, e.g. ["a","b"] gives
                                // "a\nb".
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (i == 0) sb.append(jsonArray.getString(i));
                                    else sb.append("\n" + jsonArray.getString(i));
                                }
                                intent.putExtra("time", sb.toString());
                            } else intent.putExtra("time", "\u6682\u65e0\u8be6\u7ec6\u65f6\u95f4");
                            if (ValidateUtils.hasJsonKey(ourData, "desc")) intent.putExtra("desc", ourData.getString("desc"));
                            else intent.putExtra("desc", "");
                            startActivity(intent);
                        }
                        // The activity finishes even when the reply was null.
                        finish();
                        break;
                    case 18:
                        JSONObject msgObj = (JSONObject) msg.obj;
                        if (msgObj != null) ResultCodeHandler.showResultMessage(msgObj, OderPayActivity.this); // 通结果码显示信息
                        else Toast.makeText(OderPayActivity.this, "\u6570\u636e\u83b7\u53d6\u5931\u8d25!", Toast.LENGTH_SHORT).show();
                        break;
                    case 84://用于获取提示信息
                        JSONObject respobj = (JSONObject) msg.obj;
                        if (ValidateUtils.hasJsonKey(respobj, "data")){
                            if (ValidateUtils.hasJsonKey(respobj.getJSONObject("data"), "tipContent")) {
                                // Only the first two replies are kept; later ones are ignored
                                // because tipCount stops at 1.
                                if (tipCount == 0){
                                    integralRuleText = respobj.getJSONObject("data").getString("tipContent");
                                    tipCount ++;
                                }else if(tipCount ==1){
                                    appointmentTipText = respobj.getJSONObject("data").getString("tipContent");
                                }
                            }
                        }
                        break;
                    case 85:
                        JSONObject refObj = (JSONObject) msg.obj;
                        if (refObj != null) ResultCodeHandler.showResultMessage(refObj, OderPayActivity.this); // 通结果码显示信息
                        else  Toast.makeText(OderPayActivity.this, "\u63d0\u793a\u83b7\u53d6\u5931\u8d25!", Toast.LENGTH_SHORT).show();
                        break;
                    case 32:  //支付宝 获取数据
                        // msg.obj must be a String here; any other type throws ClassCastException
                        // into the catch.
                        PayResult payResult = new PayResult((String) msg.obj);
                        Log.i("\u652f\u4ed8\u5b9d", payResult.getResult());
                        String resultStatus = payResult.getResultStatus(); // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(OderPayActivity.this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                            onPaySuccess();
                        } else {
                            // "8000"代表支付结果确认中，其他状态视为支付失败
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // A pending status only shows a toast; neither onPaySuccess nor
                                // onPayFailed runs.
                                Toast.makeText(OderPayActivity.this, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OderPayActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                onPayFailed();
                            }
                        }
                        break;
                    case 33:  //支付宝验证
                        // Shows the string form of whatever object was posted.
                        Toast.makeText(OderPayActivity.this, "\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        // Unknown codes only close the loading dialog.
                        LoadingDialog.dismissLoadingDialog(OderPayActivity.this);   // 取消加载框
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Errors are only logged and the dialog closed; no message is shown to the user
                // and no cancel call is made.
                LoadingDialog.dismissLoadingDialog(OderPayActivity.this);   // 取消加载框
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 26 is the coupon screen; any other request code that returns data is treated as
        // a payment result.
        if(requestCode == 26){ //选择优惠券返回
            if (ValidateUtils.areAllNotEmpty(new String[]{integralEdit.getText().toString()})) {
                Integer.parseInt(integralEdit.getText().toString());
            }
            // Adds the current coupon back to the amount shown to recover the pre-coupon total
            // before a new coupon applies, e.g. 80 shown with a coupon of 20 gives 100, and a new
            // coupon of 30 leaves 70.
            Double couponTotle = DecimalMath.addDecimal(Double.parseDouble(priceTotalText.getText().toString()), Double.parseDouble("" + couponPrice));
            // Nothing changes when that total is not positive or the coupon screen returned no
            // data.
            if(couponTotle >0 && data != null){
                couponPrice = data.getIntExtra("price", 0);
                // The coupon id is replaced only when the new one is non-empty; otherwise the
                // previous id stays while the price changes.
                if (ValidateUtils.areAllNotEmpty(new String[]{data.getStringExtra("couponId")})) couponsUsed = data.getStringExtra("couponId");
                couponsText.setText(couponPrice + "");  //优惠
                priceTotalText.setText("" + DecimalMath.subtractDecimal(couponTotle, Double.parseDouble("" + couponPrice)));
            }
        }else{
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Expects a pay_result extra; a value other than success, fail or cancel, compared
            // ignoring case, calls no callback and shows the dialog with an empty message.
            String payResult =  bundle.getString("pay_result");  // 支付标识
            String resultAlert = "";
            if (payResult.equalsIgnoreCase("success")){
                resultAlert = "\u652f\u4ed8\u6210\u529f\uff01";
                onPaySuccess(); //支付成功回调
            }else if (payResult.equalsIgnoreCase("fail")) {
                resultAlert = "\u652f\u4ed8\u5931\u8d25\uff01";
                onPayFailed();  //支付失败回调
            }else if (payResult.equalsIgnoreCase("cancel")) {
                resultAlert = "\u652f\u4ed8\u5df2\u53d6\u6d88";
                onPayFailed(); //支付取消回调
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u652f\u4ed8\u7ed3\u679c\u901a\u77e5");
            builder.setMessage(resultAlert);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("\u786e\u5b9a", new DismissListener(this));
            builder.create().show();
        }
    }
    }


    /**
     * 注册订单支付结果接收器
     */
    private void registerPayReceiver() {
        // Matches only action "28", the broadcasts that payResultReceiver handles.
        IntentFilter payResultFilter = new IntentFilter();
        payResultFilter.addAction("28");
        // From API 33 the receiver is registered as not exported; below that, senders need the
        // app's pay-result permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(payResultReceiver, payResultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(payResultReceiver, payResultFilter, "com.alnotec.permission.PAY_RESULT", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver, called at the end of initData.
        unregisterReceiver(payResultReceiver);
        // Resets the shared pay type to 13, the value case 92 checks before allowing a zero-amount
        // submit.
        AppConfig.payType = 13;
    }
}
