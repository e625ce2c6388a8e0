/*
 * Runs the booking screen for either a venue or a course; the intent extra "type" picks the
 * branch, and "01" means venue. initData fills the day, time and length choices, using resources
 * and the server time for venues or per-day arrays from the intent for courses. Tapping any of the
 * three summary text views opens a bottom popup of wheels, and onScrollingFinished keeps whichDay,
 * selectedTime and selectedLength in step with those wheels. On confirm, a venue booking works out
 * the date and end time from the server time, while a course booking looks up the table time id;
 * each then shows a progress dialog and starts a background thread. Results come back through
 * sendHandlerMessage to OrderHandler, which either opens OderConfirmActivity and finishes or shows
 * a failure message; every branch calls equals on "type", so that extra must be set.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.VenueImagePagerAdapter;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.TimeUtils;
import com.alnotec.widget.wheel.OnWheelChangedListener;
import com.alnotec.widget.wheel.OnWheelScrollListener;
import com.alnotec.widget.wheel.WheelView;
import com.alnotec.widget.wheel.adapter.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程/场馆预约页面：选择日期、时间（场馆还可选时长）后提交预约
 */
public class OderCourseAndVenueActivity extends BaseActivity implements OnWheelChangedListener, OnWheelScrollListener{
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * activity, so handleMessage runs there and may touch views and start activities.
     */
    private OrderHandler handler = new OrderHandler();
    ServerRequester orderHelper = new ServerRequester();
    private ViewPager viewPager;
    private TextView venueNameView;
    TextView dayView;
    TextView startTimeView;
    TextView lengthView;
    TextView imageCountView;
    private TextView titleView;

    TextView seatCountView;

    private ImageButton backButton;
    private Button confirmButton;
    private Button closeButton;
    private Button orderConfirmButton;
    private RelativeLayout lengthLayout;
    private WheelView dateWheel;
    private WheelView timeWheel;
    private WheelView lengthWheel;
    String venueId;

    /**
     * Holds the day labels shown on the date wheel. After initData it can be shorter than the
     * resource array, so index 0 is not always today, and the code therefore compares labels
     * rather than indexes.
     */
    private String[] dateItems;

    private String[] lengthItems;
    private String[] availableTimes;

    String[] todayTimeSlots;//今天可选时间段
    String[] tomorrowTimeSlots;//明天可选时间段
    /**
     * dayAfterTimeSlots and dayAfterTomorrowTimeSlots hold the slots for the two later days, in
     * the same "start-end" text form that onViewClick matches against.
     */
    String[] dayAfterTimeSlots;
    String[] dayAfterTomorrowTimeSlots;

    String tableTimeId;

    String[] remainingToday;
    String[] remainingTomorrow;
    String[] remainingDayAfter;
    String[] remainingDayAfterTomorrow;

    /**
     * Each id array runs parallel to the slot array for the same day: tableTimeIdsToday[i] belongs
     * to todayTimeSlots[i], and onViewClick depends on the two having matching lengths.
     */
    private String[] tableTimeIdsToday;
    private String[] tableTimeIdsTomorrow;
    private String[] tableTimeIdsDayAfter;
    private String[] tableTimeIdsDayAfterTomorrow;


    /**
     * Dismisses the progress dialog so it does not outlive the window, which also covers case 14
     * of the handler, since that case finishes without dismissing it. Any exception is only
     * printed, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            System.out.println("myDialog取消，失败！");
        }
        super.onDestroy();
    }

    /**
     * Holds the full list of venue start times from R.array.querytime; for today the wheel shows a
     * filtered subset instead.
     */
    private String[] timeItems;
    /**
     * whichDay, selectedTime and selectedLength hold the current wheel selection. submitVenueOrder
     * reads the summary text views, not these fields.
     */
    String whichDay;
    String selectedDate;
    String selectedTime;
    String selectedEndTime;
    String selectedStartTime;
    String selectedLength;
    String[] viewPagerPics;
    private ProgressDialog progressDialog;
    private View anchorView;
    /**
     * This is the venue's "yyyy-MM-dd HH:mm" string from the intent. It is the base for the
     * booking date and is passed to TimeUtils.filterTimeSlots to build today's list.
     */
    private String serverTime;
    /**
     * Set by submitVenueOrder and sent in case 14 as the end half of "passTime".
     */
    private String endTimeText;
    @SuppressLint("HandlerLeak")
    class OrderHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Copies the response entity into the activity fields and forwards them, with
                    // the chosen day and time, to OderConfirmActivity. finish() then removes this
                    // screen from the back stack.
                    case 14:
                        if(getIntent().getStringExtra("type").equals("01")){
                            JSONObject entity = venueJson.getJSONObject("data").getJSONObject("entity");
                            startTime = entity.getString("startTime");
                            address = entity.getString("address");
                            endTime = entity.getString("endTime");
                            gymName = entity.getString("gyName");
                            times = entity.getString("times");
                            Intent oderConfirmIntent=new Intent(OderCourseAndVenueActivity.this,OderConfirmActivity.class);
                            oderConfirmIntent.putExtra("passStartTime", startTime);
                            oderConfirmIntent.putExtra("passAddress", address);
                            oderConfirmIntent.putExtra("passEndTime", endTime);
                            oderConfirmIntent.putExtra("passCourseName", courseName);
                            oderConfirmIntent.putExtra("passGyName", gymName);
                            oderConfirmIntent.putExtra("passTimes", times);
                            oderConfirmIntent.putExtra("passWhichDay",dayView.getText());
                            // The venue time is built as start plus end, for example "09:00" and
                            // endTimeText "11:30" give "09:00-11:30".
                            oderConfirmIntent.putExtra("passTime",startTimeView.getText()+"-"+endTimeText);
                            startActivity(oderConfirmIntent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }else{
                            JSONObject entity = courseJson.getJSONObject("data").getJSONObject("entity");
                            startTime = entity.getString("startTime");
                            address = entity.getString("address");
                            courseName = entity.getString("courseName");
                            endTime = entity.getString("endTime");
                            gymName = entity.getString("gyName");
                            times = entity.getString("times");
                            Intent oderConfirmIntent=new Intent(OderCourseAndVenueActivity.this,OderConfirmActivity.class);
                            oderConfirmIntent.putExtra("passStartTime", startTime);
                            oderConfirmIntent.putExtra("passAddress", address);
                            oderConfirmIntent.putExtra("passEndTime", endTime);
                            oderConfirmIntent.putExtra("passCourseName", courseName);
                            oderConfirmIntent.putExtra("passGyName", gymName);
                            oderConfirmIntent.putExtra("passTimes", times);
                            oderConfirmIntent.putExtra("passWhichDay",dayView.getText());
                            // For courses, startTimeView already holds "start-end" text from
                            // initData, so it is passed unchanged.
                            oderConfirmIntent.putExtra("passTime",startTimeView.getText());

                            startActivity(oderConfirmIntent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                        break;
                    // Shows the server's message through ResultCodeHandler when a response object
                    // exists, and otherwise shows a generic failure toast for the current type.
                    case 15:
                        progressDialog.dismiss();
                        if(getIntent().getStringExtra("type").equals("01")){
                            if (venueJson != null) {
                                ResultCodeHandler.showResultMessage(venueJson,
                                        OderCourseAndVenueActivity.this);
                            } else {
                                Toast.makeText(OderCourseAndVenueActivity.this, "场馆预约失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            if (courseJson != null) {
                                ResultCodeHandler.showResultMessage(courseJson,
                                        OderCourseAndVenueActivity.this);
                            } else {
                                Toast.makeText(OderCourseAndVenueActivity.this, "课程预约失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Any other code only closes the progress dialog.
                    default:
                        progressDialog.dismiss();
                        break;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The course booking response read by OrderHandler; if it is null, case 15 falls back to a
     * toast.
     */
    protected JSONObject courseJson;
    /**
     * Wraps a code in a Message and queues it on handler, so the switch in OrderHandler runs on
     * the handler's thread whichever thread calls this.
     */
    protected void sendHandlerMessage(int msgWhat) {
        Message msg = new Message();
        msg.what = msgWhat;
        handler.sendMessage(msg);
    }



    /**
     * The venue booking response, read the same way as courseJson by the handler.
     */
    protected JSONObject venueJson;
    /**
     * Turns the chosen day label, start time and length label into a booking date and end time,
     * then starts the venue booking thread behind a cancelable progress dialog.
     */
    private void submitVenueOrder() {
        String serverDate = null;
        String onlyDate = null;
        // 以服务器时间为基准计算预约日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        try {
            d1 = sdf.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d1);
        // Maps the day label to an offset of 0, 1, 2 or 3 days from the server date; any other
        // label leaves the date unshifted. Only yyyy-MM-dd is kept, so a server time late in the
        // evening plus "明天" yields the next day's date with the hour dropped.
        if(dayView.getText().equals("今天")){
            // 今天：日期不变
        }else if(dayView.getText().equals("明天")){
            c.add(Calendar.DATE, 1);
        }else if(dayView.getText().equals("后天")){
            c.add(Calendar.DATE, 2);
        }else if(dayView.getText().equals("大后天")){
            c.add(Calendar.DATE, 3);
        }
        serverDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

        // The start text is parsed as HH:mm alone, so the Calendar carries only the hour and
        // minute; only HH:mm is formatted back, so the date part does not matter.
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        Date d2 = null;
        try {
            d2 = sdf2.parse(startTimeView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d2);

        // Maps the length label to minutes, for example start "09:00" with "2小时30分钟" adds 150 and
        // gives "11:30". An unknown label adds nothing, so the end equals the start. Wrapping past
        // midnight changes only the text: "22:00" plus "3小时" gives "01:00" while serverDate stays
        // the same.
        if(lengthView.getText().equals("2小时")){
            c1.add(Calendar.MINUTE, 120);
        }else if(lengthView.getText().equals("2小时30分钟")){
            c1.add(Calendar.MINUTE, 150);
        }else if(lengthView.getText().equals("3小时")){
            c1.add(Calendar.MINUTE, 180);
        }else if(lengthView.getText().equals("3小时30分钟")){
            c1.add(Calendar.MINUTE, 210);
        }else if(lengthView.getText().equals("4小时")){
            c1.add(Calendar.MINUTE, 240);
        }
        onlyDate = new SimpleDateFormat("HH:mm").format(c1.getTime());
        endTimeText = onlyDate;

        Log.i("ddddddddaaaaaatttteeeee",dayView.getText()+"999"+venueId+"000"+serverDate+"------"+startTimeView.getText()+"------"+onlyDate);
        // The dialog is cancelable, so the user can close it with back while the thread runs; it
        // is also dismissed by the handler or onDestroy.
        progressDialog = ProgressDialog.show(OderCourseAndVenueActivity.this, "请等待...", "正在预约...");
        progressDialog.setCancelable(true);
        new VenueAppointmentThread(OderCourseAndVenueActivity.this,serverDate,onlyDate).start();
    }
    /**
     * Called only from onViewClick, after the tableTimeId lookup for the chosen day and time.
     */
    private void submitCourseOrder() {
        progressDialog = ProgressDialog.show(OderCourseAndVenueActivity.this, "请等待...", "正在预约...");
        progressDialog.setCancelable(true);
        new CourseOrderThread(OderCourseAndVenueActivity.this).start();

    }

    private String courseName;
    private String startTime;
    private String endTime;
    private String address;
    private String times;
    private String gymName;
    /**
     * The three summary text views all open the same picker popup for the current type, so any of
     * them can change day, time or length.
     */
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ib_venue_course_return:
                finish();
                break;
            case R.id.tv_which_day:
                if(getIntent().getStringExtra("type").equals("01")){
                    showVenuePopup();
                }else{
                    showCoursePopup();
                }
                break;
            case R.id.tv_start_time:
                if(getIntent().getStringExtra("type").equals("01")){
                    showVenuePopup();
                }else{
                    showCoursePopup();
                }
                break;
            case R.id.tv_length:
                if(getIntent().getStringExtra("type").equals("01")){
                    showVenuePopup();
                }else{
                    showCoursePopup();
                }
                break;
            case R.id.venue_course_order_confirm:
                if(getIntent().getStringExtra("type").equals("01")){
                    submitVenueOrder();
                }else{
                    // Finds the start time text in the chosen day's slot array and takes the id at
                    // the same index. The match is exact string equality, the last match wins, and
                    // with no match tableTimeId keeps its previous value, which is null on the
                    // first press.
                    if(dayView.getText().equals("今天")){
                        for(int i=0;i<todayTimeSlots.length;i++){
                            if(startTimeView.getText().equals(todayTimeSlots[i])){
                                tableTimeId = tableTimeIdsToday[i];
                            }
                        }
                    }else if(dayView.getText().equals("明天")){
                        for(int i=0;i<tomorrowTimeSlots.length;i++){
                            if(startTimeView.getText().equals(tomorrowTimeSlots[i])){
                                tableTimeId = tableTimeIdsTomorrow[i];
                            }
                        }
                    }else if(dayView.getText().equals("后天")){
                        for(int i=0;i<dayAfterTimeSlots.length;i++){
                            if(startTimeView.getText().equals(dayAfterTimeSlots[i])){
                                tableTimeId = tableTimeIdsDayAfter[i];
                            }
                        }
                    }else if(dayView.getText().equals("大后天")){
                        for(int i=0;i<dayAfterTomorrowTimeSlots.length;i++){
                            if(startTimeView.getText().equals(dayAfterTomorrowTimeSlots[i])){
                                tableTimeId = tableTimeIdsDayAfterTomorrow[i];
                            }
                        }
                    }
                    Log.i("tableTimeId",tableTimeId);
                    submitCourseOrder();
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_order_confirm_pager);
        imageCountView = (TextView) findViewById(R.id.tv_venue_imgnum);
        anchorView = findViewById(R.id.twitter_detail_all);
        backButton = (ImageButton) findViewById(R.id.ib_venue_course_return);
        venueNameView = (TextView) findViewById(R.id.tv_venue_name);
        dayView = (TextView) findViewById(R.id.tv_which_day);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        lengthView = (TextView) findViewById(R.id.tv_length);
        orderConfirmButton = (Button) findViewById(R.id.venue_course_order_confirm);
        titleView = (TextView) findViewById(R.id.tv_title);
        lengthLayout = (RelativeLayout) findViewById(R.id.rl_length);
        seatCountView = (TextView) findViewById(R.id.tv_available_seat_count);
    }

    /**
     * Builds the course picker. The time wheel starts on the slots of whichever day is now first
     * in dateItems, because days without slots were removed in initData.
     */
    private void showCoursePopup() {
        View root = getLayoutInflater().inflate(R.layout.popupwindow_select_time, null, false);
        final PopupWindow popupWindow = new PopupWindow(root, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        dateWheel = (WheelView) root.findViewById(R.id.wv_select_atonce_date);
        timeWheel = (WheelView) root.findViewById(R.id.wv_select_atonce_time);
        closeButton = (Button) root.findViewById(R.id.bt_pop_close);
        confirmButton = (Button) root.findViewById(R.id.bt_pop_confirm);

        dateWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, dateItems));

        if (dateItems[0].equals("今天")) {
            timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, todayTimeSlots));
        } else {
            if (dateItems[0].equals("明天")) {
                timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, tomorrowTimeSlots));
            } else {
                if (dateItems[0].equals("后天")) {
                    timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, dayAfterTimeSlots));
                } else {
                    if(dateItems[0].equals("大后天")){
                        timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, dayAfterTomorrowTimeSlots));
                    }
                }
            }
        }
        dateWheel.addChangingListener(this);
        dateWheel.addScrollingListener(this);

        timeWheel.addChangingListener(this);
        timeWheel.addScrollingListener(this);

        dateWheel.setVisibleItems(5); // Number of items
        timeWheel.setVisibleItems(5); // Number of items


        // The selection is reset to the values the activity was started with, not to the wheels'
        // first items, so confirming without scrolling keeps the original day and time.
        whichDay = getIntent().getStringExtra("whichDay");
        selectedTime = getIntent().getStringExtra("startTime") + "-" +
                getIntent().getStringExtra("endTime");
        // The PopupWindow was created focusable, so it takes touches and the back key while it is
        // shown.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        closeButton.setOnClickListener(new DismissPopupClickListener(this, popupWindow));
        confirmButton.setOnClickListener(new DateSelectClickListener(this, popupWindow));
        root.setOnTouchListener(new PopupTouchDismissListener(this, popupWindow));
    }
    /**
     * Builds the venue picker with a length wheel. An empty filtered list falls back to the full
     * timeItems, matching initData, which in that case removed today so that the first day shown
     * uses the full list.
     */
    private void showVenuePopup() {
        View root = getLayoutInflater().inflate(R.layout.popupwindow_select_time_order, null, false);
        final PopupWindow popupWindow = new PopupWindow(root, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        dateWheel = (WheelView) root.findViewById(R.id.wv_select_atonce_date);
        timeWheel = (WheelView) root.findViewById(R.id.wv_select_atonce_time);
        lengthWheel = (WheelView) root.findViewById(R.id.wv_select_length);
        closeButton = (Button) root.findViewById(R.id.bt_pop_close);
        confirmButton = (Button) root.findViewById(R.id.bt_pop_confirm);

        String[] availableTimeSlots= TimeUtils.filterTimeSlots(
                serverTime,
                timeItems
        );
        dateWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, dateItems));
        if(availableTimeSlots.length == 0){
            timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, timeItems));
        }else{
            timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, availableTimeSlots));
        }

        lengthWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, lengthItems));
        dateWheel.addChangingListener(this);
        dateWheel.addScrollingListener(this);

        timeWheel.addChangingListener(this);
        timeWheel.addScrollingListener(this);

        lengthWheel.addScrollingListener(this);


        dateWheel.setVisibleItems(5); // Number of items
        timeWheel.setVisibleItems(5); // Number of items
        lengthWheel.setVisibleItems(5); // Number of items

        // The initial selection is the first item on each wheel, the same items initData put in
        // the summary views.
        if(availableTimeSlots.length == 0){
            whichDay = dateItems[0];
            selectedTime = timeItems[0];
            selectedLength = lengthItems[0];
        }else{
            whichDay = dateItems[0];
            selectedTime = availableTimeSlots[0];
            selectedLength = lengthItems[0];
        }

        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        closeButton.setOnClickListener(new CancelPopupClickListener(this, popupWindow));
        confirmButton.setOnClickListener(new ConfirmDateClickListener(this, popupWindow));
        root.setOnTouchListener(new OutsideTouchDismissListener(this, popupWindow));
    }

    /**
     * Left empty: the selection is taken once scrolling ends, not at each step.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) { }

    //滑动停止监听方法
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // In the venue branch the filter is rerun from serverTime on each scroll end, and only the
        // date wheel gets special handling. Scrolls of the time and length wheels take the default
        // path, which keeps the time wheel's position.
        if(getIntent().getStringExtra("type").equals("01")){
            int timeIndex = 0;
            int currentDateItem = dateWheel.getCurrentItem();
            int currentTimeItem = timeWheel.getCurrentItem();
            int currentLengthItem = lengthWheel.getCurrentItem();
            availableTimes = TimeUtils.filterTimeSlots(
                    serverTime,
                    timeItems
            );

            switch (wheel.getId()) {
                case R.id.wv_select_atonce_date:
                    // Today shows the filtered list, while other days get the full list through
                    // refreshTimeAdapters. Each case moves the time wheel back to its first item
                    // so the index cannot point past a shorter list.
                    if(dateItems[currentDateItem].equals("今天")){
                        whichDay = "今天";
                        timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(OderCourseAndVenueActivity.this, availableTimes));
                        timeWheel.setCurrentItem(0);
                    }else if(dateItems[currentDateItem].equals("明天")){
                        whichDay = "明天";
                        refreshTimeAdapters();
                        timeWheel.setCurrentItem(0);
                        timeIndex = 0;
                    }else if(dateItems[currentDateItem].equals("后天")){
                        whichDay = "后天";
                        refreshTimeAdapters();
                        timeWheel.setCurrentItem(0);
                        timeIndex = 0;
                    }else{
                        if(dateItems[currentDateItem].equals("大后天")){
                            whichDay = "大后天";
                            refreshTimeAdapters();
                            timeWheel.setCurrentItem(0);
                            timeIndex = 0;
                        }else{
                            // A label that is none of the four keeps the current time index.
                            timeIndex = currentTimeItem;
                        }
                    }
                    break;
                default:
                    timeIndex = currentTimeItem;
                    break;
            }

            if (timeItems[timeIndex] != null) {
                // The time is read from the same array the wheel shows. For example, if the filter
                // leaves ["20:00","21:00"], index 1 gives "21:00" for today but timeItems[1] for
                // any other day.
                selectedTime = whichDay.equals("今天") ? availableTimes[timeIndex] : timeItems[timeIndex];
            }
            if (timeItems[currentLengthItem] != null) {
                // The length is taken from lengthItems at the length wheel's position.
                selectedLength = lengthItems[currentLengthItem];
            }
        }else{
            // In the course branch only a date wheel scroll does anything: it swaps in that day's
            // slots and preselects the first one. Scrolling the time wheel leaves selectedTime
            // unchanged here.
            int currentDateItem = dateWheel.getCurrentItem();
            switch (wheel.getId()) {

                case R.id.wv_select_atonce_date:

                    if(dateItems[currentDateItem].equals("今天")){
                        whichDay = "今天";
                        timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(OderCourseAndVenueActivity.this, todayTimeSlots));
                        timeWheel.setCurrentItem(0);

                        // An empty day or a null first slot leaves selectedTime as it was.
                        if(todayTimeSlots.length != 0 && null != todayTimeSlots[0])
                        {
                            selectedTime = todayTimeSlots[0];
                        }
                    }else if(dateItems[currentDateItem].equals("明天")){
                        whichDay = "明天";
                        timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(OderCourseAndVenueActivity.this, tomorrowTimeSlots));
                        timeWheel.setCurrentItem(0);
                        if(tomorrowTimeSlots.length != 0 && null != tomorrowTimeSlots[0])
                        {
                            selectedTime = tomorrowTimeSlots[0];
                        }
                    }else if(dateItems[currentDateItem].equals("后天")){
                        whichDay = "后天";
                        timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(OderCourseAndVenueActivity.this, dayAfterTimeSlots));
                        timeWheel.setCurrentItem(0);
                        if(dayAfterTimeSlots.length != 0 && null != dayAfterTimeSlots[0])
                        {
                            selectedTime = dayAfterTimeSlots[0];
                        }
                    }else{
                        if(dateItems[currentDateItem].equals("大后天")){
                            whichDay = "大后天";
                            timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(OderCourseAndVenueActivity.this, dayAfterTomorrowTimeSlots));
                            timeWheel.setCurrentItem(0);
                            if(dayAfterTomorrowTimeSlots.length != 0 && null != dayAfterTomorrowTimeSlots[0])
                            {
                                selectedTime = dayAfterTomorrowTimeSlots[0];
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        }


    }

    /**
     * Replaces the adapters of both the date and time wheels with fresh ones over the full arrays;
     * the venue branch uses it for every day other than today.
     */
    private void refreshTimeAdapters() {
        dateWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, dateItems));
        timeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, timeItems));
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        dayView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        lengthView.setOnClickListener(this);
        orderConfirmButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new CourseVenuePageListener(this));
    }

    @Override
    protected void initData() {
        progressDialog = new ProgressDialog(this);
        seatCountView.setVisibility(View.INVISIBLE);

        venueId = getIntent().getStringExtra("Id");
        viewPagerPics = getIntent().getStringArrayExtra("viewPagerPics");
        // The image count shows "1/N" for the first page, or "0/0" when the intent carries no
        // picture array.
        VenueImagePagerAdapter adapter = new VenueImagePagerAdapter(this, viewPagerPics, false,false);
        viewPager.setAdapter(adapter);
        if (viewPagerPics != null) {
            imageCountView.setText("1/" + String.valueOf(viewPagerPics.length));
        } else {
            imageCountView.setText("0/0");
        }
        venueNameView.setText(getIntent().getStringExtra("venueOrCourseName"));
        if(getIntent().getStringExtra("type").equals("01")){
            dateItems = getResources().getStringArray(R.array.date);
            timeItems = getResources().getStringArray(R.array.querytime);
            lengthItems = getResources().getStringArray(R.array.whenlong);
            serverTime = getIntent().getStringExtra("serverTime");
            String[] availableTimeSlots = TimeUtils.filterTimeSlots(
                    serverTime,
                    timeItems
            );
            titleView.setText("场馆预约");
            // When nothing is left today, the first (today's) label is dropped by shifting the
            // rest down one place, so [a,b,c,d] becomes [b,c,d]. The start time then falls back to
            // timeItems[0], because later days use the full list.
            if(availableTimeSlots.length == 0){
                String[] tempDateItems = new String[dateItems.length-1];
                for(int i=0;i<dateItems.length-1;i++){
                    tempDateItems[i] = dateItems[i+1];
                }
                dateItems = new String[dateItems.length-1];
                dateItems = tempDateItems;
                dayView.setText(dateItems[0]);
                startTimeView.setText(timeItems[0]);
                lengthView.setText(lengthItems[0]);

            }else{
                dayView.setText(dateItems[0]);
                startTimeView.setText(availableTimeSlots[0]);
                lengthView.setText(lengthItems[0]);

            }


        }else{
            //包含课程的数据
            seatCountView.setVisibility(View.VISIBLE);
            // Indexes 0 to 3 of the date array are paired with the today through day-after-next
            // slot arrays, so the array needs at least four entries in that order; an empty slot
            // array marks its day "kong".
            String[] tempDate = getResources().getStringArray(R.array.date);
            todayTimeSlots = getIntent().getStringArrayExtra("jintianShijianduan");
            tomorrowTimeSlots = getIntent().getStringArrayExtra("mingtianShijianduan");
            dayAfterTimeSlots = getIntent().getStringArrayExtra("houtianShijianduan");
            dayAfterTomorrowTimeSlots = getIntent().getStringArrayExtra("dahoutianShijianduan");

            tableTimeIdsToday = getIntent().getStringArrayExtra("tableTimeIdJintian");
            tableTimeIdsTomorrow = getIntent().getStringArrayExtra("tableTimeIdMingtian");
            tableTimeIdsDayAfter = getIntent().getStringArrayExtra("tableTimeIdHoutian");
            tableTimeIdsDayAfterTomorrow = getIntent().getStringArrayExtra("tableTimeIdDahoutian");


            List<String> dlist = new ArrayList();
            for(int l=0;l<tempDate.length;l++){
                dlist.add(tempDate[l]);
            }
            if(todayTimeSlots.length == 0 || todayTimeSlots == null){
                dlist.set(0, "kong");
            }
            if(tomorrowTimeSlots.length == 0 || tomorrowTimeSlots == null){
                dlist.set(1, "kong");
            }
            if(dayAfterTimeSlots.length == 0 || dayAfterTimeSlots == null){
                dlist.set(2, "kong");
            }
            if(dayAfterTomorrowTimeSlots.length == 0 || dayAfterTomorrowTimeSlots == null){
                dlist.set(3, "kong");
            }

            // Removes the "kong" marks, and each deeper loop rescans from the start after a
            // removal. For example, [今天,kong,kong,大后天] loses index 1 at level j, becoming
            // [今天,kong,大后天], and the k loop then removes the remaining "kong" to leave [今天,大后天].
            for(int j=0;j<dlist.size();j++){
                if("kong".equals(dlist.get(j))){
                    dlist.remove(j);
                    for(int k=0;k<dlist.size();k++){
                        if("kong".equals(dlist.get(k))){
                            dlist.remove(k);
                            for(int t=0;t<dlist.size();t++){
                                if("kong".equals(dlist.get(t))){
                                    dlist.remove(t);
                                    for(int n=0;n<dlist.size();n++){
                                        if("kong".equals(dlist.get(n))){
                                            dlist.remove(n);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Copied into an array because the wheel adapters take String[].
            String[] d = new String[dlist.size()];
            for(int t=0;t<dlist.size();t++){
                d[t] = dlist.get(t);
            }
            dateItems = d;

            remainingToday = getIntent().getStringArrayExtra("ShengyuJintian");
            remainingTomorrow = getIntent().getStringArrayExtra("ShengyuMingtian");
            remainingDayAfter = getIntent().getStringArrayExtra("ShengyuHoutian");
            remainingDayAfterTomorrow = getIntent().getStringArrayExtra("ShengyuDahoutian");

            titleView.setText("课程预约");
            // Shows the day and "start-end" time passed in by the caller, the same values
            // showCoursePopup restores into whichDay and selectedTime.
            dayView.setText(getIntent().getStringExtra("whichDay"));
            startTimeView.setText(getIntent().getStringExtra("startTime")+"-"+
                    getIntent().getStringExtra("endTime"));
            seatCountView.setText(getIntent().getStringExtra("shengyuxiwei"));

            // The length row is hidden but keeps its layout space, since a course booking picks no
            // length; lengthView is read only by submitVenueOrder.
            lengthLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_course_order);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

}
