/*
 * An Android screen that lets a coach edit a week of bookable hourly slots, a list of service
 * places, a reserve type and a price level, and then submit only the changes. initData asks the
 * server for tip text, the coach's reserve data and reserve records, and ScheduleHandler turns the
 * replies into UI state and into two parallel maps of day to slot: a baseline and an editable
 * copy. The seven day labels switch which day's slots the grid shows, and the map picker adds
 * places through onActivityResult. Saving compares the editable slots with the baseline by
 * position and sends comma-joined diffs with place and area edits in one JSON request.
 */
package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.ScheduleSelectAdapter;
import com.alnotec.coach.ReserveDataApi;
import com.alnotec.model.Article;
import com.alnotec.model.Card;
import com.alnotec.model.CheckedNote;
import com.alnotec.model.TimeRange;
import com.alnotec.util.AppConfig;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.TipContentLoader;
import com.alnotec.view.gis.SelectMapPointActivity;
import com.alnotec.widget.MyGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练课表页面.
 */
public class ScheduleActivity extends BaseActivity {

    /**
     * Receives the place rows built by addPlaceView, and the hint text inside it is hidden once
     * any place is present.
     */
    TextView trainAddressText;
    LinearLayout privateChatLayout;
    LinearLayout professionalLayout;
    LinearLayout trainAddressLayout;

    ScheduleSelectAdapter venueAdapter;
    /**
     * Editable slot state: day index 0 to 6 maps to slot index (hour minus 9) and its TimeRange.
     * The grid adapter is built from the inner map of the selected day.
     */
    TreeMap<Integer, TreeMap<Integer, TimeRange>> selectedSlots = new TreeMap<Integer, TreeMap<Integer, TimeRange>>();
    /**
     * Baseline slot state, filled only from the same server reply as selectedSlots. Saving
     * compares against it position by position, so its keys and sizes must match the editable map.
     */
    private TreeMap<Integer, TreeMap<Integer, TimeRange>> originalSlots = new TreeMap<Integer, TreeMap<Integer, TimeRange>>();

    /**
     * Server place id to place name, filled as places are loaded so each existing place row can be
     * matched to its id.
     */
    TreeMap<String, String> servicePlaces = new TreeMap<String, String>();
    /**
     * Values are joined with commas into placeToDelete on save. Keying by string keeps one entry
     * per key.
     */
    TreeMap<String, String> deletedPlaces = new TreeMap<String, String>();
    /**
     * Places picked on the map during this visit, keyed by placeCounter. Each Card carries the
     * place name as label, latitude as iconUrl and longitude as note.
     */
    TreeMap<Integer, Card> addedPlaces = new TreeMap<Integer, Card>();

    private ImageButton addButton;
    private MyGridView venueGrid;
    private ImageButton saveButton;
    private ImageButton tipButton;
    private ImageButton returnButton;
    private TextView priceText;
    private ImageButton priceButton;
    private TextView dayOneLabel;
    private TextView dayTwoLabel;
    private TextView dayThreeLabel;
    private TextView dayFourLabel;
    private TextView dayFiveLabel;
    private TextView daySixLabel;
    private TextView daySevenLabel;

    private String onSiteService;
    private String tipContent;
    private String reserveType;
    private String levelName;
    private String level;
    private String price;

    private TextView coachMsgText;

    private ScrollView scrollView;
    private RelativeLayout networkLayout;

    private ToggleButton switchButton;
    /**
     * Next key for addedPlaces. It only increases, so each picked place gets its own key and its
     * row tag, even after others are removed.
     */
    private int placeCounter = 0;

    /**
     * Day keys from the server's coachInfo in ascending string order. Position i becomes the label
     * for day i and the date prefix of each slot sent on save.
     */
    private String[] dates = new String[7];//存放七天的日期
    /**
     * Index of the highlighted day label. selectDay reads it as the day to un-highlight before it
     * overwrites it.
     */
    Integer selectedDay = 0;//默认为0
    ScheduleHandler handler = new ScheduleHandler();

    ReserveDataApi scheduleService = new ReserveDataApi();
    /**
     * Save results are rebuilt from empty on each save, because the save branch resets their
     * length first.
     */
    private StringBuffer removedPlaceIds = new StringBuffer();
    private StringBuffer addedPlaceData = new StringBuffer();
    private StringBuffer addedAreaIds = new StringBuffer();
    private StringBuffer removedAreaIds = new StringBuffer();

    /**
     * Rows whose author value is "1" are sent as areaToAdd and rows whose value is "0" as
     * areaToDelete, both using the description as the id.
     */
    private List<Article> areas = new ArrayList<Article>();
    /**
     * Only contributes deletions: rows with author "0" are appended to the same areaToDelete list
     * as areas.
     */
    private List<Article> coachAreas = new ArrayList<Article>();
    private TipContentLoader courseRequest = new TipContentLoader();
    Boolean switchChecked = true;
    /**
     * Price options from the case-181 reply, appended in server order. The price dialog only opens
     * when exactly three are present.
     */
    List<CheckedNote> priceLevels = new ArrayList<CheckedNote>();
    String emptyText = "";
    /**
     * Position in priceLevels whose text is shown after the case-183 reply reports a price was
     * set.
     */
    int selectedPriceIndex = 0;

    /**
     * Greys out the label of currentDay, colours targetDay's label orange and rebuilds the grid
     * adapter from that day's slot map. A value outside 0 to 6 changes no colours, and a day not
     * yet in selectedSlots gives the adapter null, because TreeMap.get returns null for a missing
     * key.
     */
    @SuppressLint("InflateParams")
    private void selectDay(Integer currentDay, Integer targetDay) {
        //移除当前的颜色设置
        switch (currentDay) {
        case 0:
            dayOneLabel.setTextColor(Color.parseColor("#FF554F4F"));
            break;
        case 1:
            dayTwoLabel.setTextColor(Color.parseColor("#FF554F4F"));
            break;
        case 2:
            dayThreeLabel.setTextColor(Color.parseColor("#FF554F4F"));
            break;
        case 3:
            dayFourLabel.setTextColor(Color.parseColor("#FF554F4F"));
            break;
        case 4:
            dayFiveLabel.setTextColor(Color.parseColor("#FF554F4F"));
            break;
        case 5:
            daySixLabel.setTextColor(Color.parseColor("#FF554F4F"));
            break;
        case 6:
            daySevenLabel.setTextColor(Color.parseColor("#FF554F4F"));
            break;
        }

        //设置新的颜色
        switch (targetDay) {
        case 0:
            dayOneLabel.setTextColor(Color.parseColor("#FFED6A04"));
            break;
        case 1:
            dayTwoLabel.setTextColor(Color.parseColor("#FFED6A04"));
            break;
        case 2:
            dayThreeLabel.setTextColor(Color.parseColor("#FFED6A04"));
            break;
        case 3:
            dayFourLabel.setTextColor(Color.parseColor("#FFED6A04"));
            break;
        case 4:
            dayFiveLabel.setTextColor(Color.parseColor("#FFED6A04"));
            break;
        case 5:
            daySixLabel.setTextColor(Color.parseColor("#FFED6A04"));
            break;
        case 6:
            daySevenLabel.setTextColor(Color.parseColor("#FFED6A04"));
            break;
        }

        selectedDay = targetDay;
        //刷新布局
        venueAdapter = new ScheduleSelectAdapter(ScheduleActivity.this, selectedSlots.get(targetDay));
        venueGrid.setAdapter(venueAdapter);
    }

    /**
     * Central click handler for the views registered in bindListeners, dispatching on view id. The
     * seven day labels map to day indexes 0 to 6.
     */
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.ib_schedule_tip:
            new AlertDialog.Builder(this).setTitle("课表规则").setMessage(tipContent).setPositiveButton("确定", null).show();
            break;
        case R.id.ib_schedule_return:
            this.finish();
            break;
        case R.id.tv_schedule_one:
            selectDay(selectedDay, 0);
            break;
        case R.id.tv_schedule_two:
            selectDay(selectedDay, 1);
            break;
        case R.id.tv_schedule_three:
            selectDay(selectedDay, 2);
            break;
        case R.id.tv_schedule_four:
            selectDay(selectedDay, 3);
            break;
        case R.id.tv_schedule_five:
            selectDay(selectedDay, 4);
            break;
        case R.id.tv_schedule_six:
            selectDay(selectedDay, 5);
            break;
        case R.id.tv_schedule_seven:
            selectDay(selectedDay, 6);
            break;
        case R.id.ib_schedule_add:
            Intent addPlaceIntent = new Intent(this, SelectMapPointActivity.class);
            // Request code 17 is the one onActivityResult checks to accept the picked place.
            startActivityForResult(addPlaceIntent, 17);
            break;
        case R.id.ib_schedule_worth:
            // The dialog is built only when three price levels have arrived, because it has
            // exactly three option rows. With any other count the tap does nothing.
            if (priceLevels.size() == 3) {
                //加载对话框布局
                View priceLayout = LayoutInflater.from(context).inflate(R.layout.dialog_select_user_price, null);
                //创建对话框
                AlertDialog priceDialog = new AlertDialog.Builder(this).setView(priceLayout).show();

                // The dialog's views come from its inflated layout, not from the activity, so
                // findViewById must be called on priceLayout.
                TextView tat_select_user_price1 = (TextView) priceLayout.findViewById(R.id.tv_select_user_price1);
                TextView tat_select_user_price2 = (TextView) priceLayout.findViewById(R.id.tv_select_user_price2);
                TextView tat_select_user_price3 = (TextView) priceLayout.findViewById(R.id.tv_select_user_price3);
                ImageButton upd_select_user_price_ok = (ImageButton) priceLayout.findViewById(R.id.ib_select_user_price_determine);

                // Fills the three option rows in list order, so option n shows the price text of
                // priceLevels entry n.
                for (int index = 0; index < priceLevels.size(); index++) {
                    if (index == 0) {
                        tat_select_user_price1.setText(priceLevels.get(index).getContent());
                    } else if (index == 1) {
                        tat_select_user_price2.setText(priceLevels.get(index).getContent());
                    } else if (index == 2) {
                        tat_select_user_price3.setText(priceLevels.get(index).getContent());
                    }
                }

                // The check-mark drawable gets bounds from its minimum size before the tab
                // listeners receive it, since a drawable needs bounds set before it can be drawn
                // at a chosen size.
                Drawable okPriceDraw = getResources().getDrawable(R.drawable.bt_select_user_price_ok);//勾勾
                okPriceDraw.setBounds(0, 0, okPriceDraw.getMinimumWidth(), okPriceDraw.getMinimumHeight());
                tat_select_user_price1.setOnClickListener(new FirstTabClickListener(this, tat_select_user_price1, okPriceDraw, tat_select_user_price2, tat_select_user_price3));
                tat_select_user_price2.setOnClickListener(new SecondTabClickListener(this, tat_select_user_price1, tat_select_user_price2, okPriceDraw, tat_select_user_price3));
                tat_select_user_price3.setOnClickListener(new ThirdTabClickListener(this, tat_select_user_price1, tat_select_user_price2, tat_select_user_price3, okPriceDraw));
                upd_select_user_price_ok.setOnClickListener(new ConfirmClickListener(this, priceDialog));
            }

            break;
        // Builds and submits one request with every change since load: slot additions and
        // removals, added and removed places, area edits and the on-site flag. Empty lists are
        // left out of the JSON.
        case R.id.ib_schedule_save:
            //得到当前选中的数据
            Iterator<Integer> dayIterator = selectedSlots.keySet().iterator();
            // Iterates the baseline days next to the editable days. With no baseline, as before
            // the load reply arrives, the outer loop does not run and no slot changes are sent.
            Iterator<Integer> originalDayIterator = originalSlots.keySet().iterator();

            // Slot diffs are local to this save, while the place and area buffers are fields that
            // are emptied here so a second save does not repeat the first one's values.
            StringBuffer addedTimesData = new StringBuffer();
            StringBuffer removedTimeData = new StringBuffer();
            addedPlaceData.setLength(0);
            removedPlaceIds.setLength(0);
            addedAreaIds.setLength(0);
            removedAreaIds.setLength(0);

            // Counts days in step with the iterators, so dates[dayCount] is the key of the same
            // day as currentDay when keys run 0 upward.
            int dayCount = 0;
            while (dayIterator.hasNext() && originalDayIterator.hasNext()) {
                Integer currentDay = dayIterator.next();
                TreeMap<Integer, TimeRange> currentNode = selectedSlots.get(currentDay);

                // The original map is walked in lockstep with the selected one, so both must hold
                // the same day keys in the same order. Days in selectedSlots without a baseline
                // day are skipped.
                Integer currentOriginalDay = originalDayIterator.next();
                TreeMap<Integer, TimeRange> currentOriginal = originalSlots.get(currentOriginalDay);

                // Slots are also paired by position in sorted order. The baseline day needs at
                // least as many slots as the editable day, or originalIterator.next has nothing to
                // return.
                Iterator<Integer> iterator = currentNode.keySet().iterator();
                Iterator<Integer> originalIterator = currentOriginal.keySet().iterator();

                while (iterator.hasNext()) {
                    Integer currentTime = iterator.next();
                    TimeRange currentTimeRange = currentNode.get(currentTime);

                    Integer currentOriginalTime = originalIterator.next();
                    TimeRange currentOriginalTimeRange = currentOriginal.get(currentOriginalTime);

                    // A changed slot whose local state is now "1" goes to the add list and one now
                    // "0" to the delete list. Any other state is not sent.
                    if (currentTimeRange.getStartTime() != currentOriginalTimeRange.getStartTime()) {
                        // Each entry is the day key, "@", then the hour restored from the slot
                        // index. For example, index 1 on day 0 becomes dates[0] + "@10", and a
                        // second entry is prefixed with a comma.
                        if (currentTimeRange.getStartTime().equals("1")) {
                            if (addedTimesData.toString().equals("")) {
                                addedTimesData.append(dates[dayCount] + "@" + (currentTime + 9));
                            } else {
                                addedTimesData.append("," + dates[dayCount] + "@" + (currentTime + 9));
                            }
                        } else if (currentTimeRange.getStartTime().equals("0")) {
                            if (removedTimeData.toString().equals("")) {
                                removedTimeData.append(dates[dayCount] + "@" + (currentTime + 9));
                            } else {
                                removedTimeData.append("," + dates[dayCount] + "@" + (currentTime + 9));
                            }
                        }
                    }
                }
                dayCount++;
            }

            // Each new place is sent as label@note@iconUrl, that is name@longitude@latitude from
            // onActivityResult, with commas between places in key order.
            int addedCount = 0;
            Iterator<Integer> addedIterator = addedPlaces.keySet().iterator();
            while (addedIterator.hasNext()) {
                Integer currentKey = addedIterator.next();
                Card currentCard = addedPlaces.get(currentKey);

                if (addedCount == 0) {
                    addedPlaceData.append(currentCard.getLabel() + "@" + currentCard.getNote() + "@" + currentCard.getIconUrl());
                } else {
                    addedPlaceData.append("," + currentCard.getLabel() + "@" + currentCard.getNote() + "@" + currentCard.getIconUrl());
                }
                addedCount++;
            }

            // Removed place ids are joined with commas in the key order of deletedPlaces.
            int deleteCount = 0;
            Iterator<String> deleteIterator = deletedPlaces.keySet().iterator();
            while (deleteIterator.hasNext()) {
                String currentKey = deleteIterator.next();
                if (deleteCount == 0) {
                    removedPlaceIds.append(deletedPlaces.get(currentKey));
                } else {
                    removedPlaceIds.append("," + deletedPlaces.get(currentKey));
                }
                deleteCount++;
            }

            // coachAreaRemoveCount is shared with the next loop, so deletions from coachAreas
            // follow those from areas with a comma between them instead of starting a new list.
            int coachAreaRemoveCount = 0;
            int trainAreaAddCount = 0;
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getAuthor().equals("1")) {
                    if (trainAreaAddCount == 0) {
                        addedAreaIds.append(areas.get(i).getDescription());
                    } else {
                        addedAreaIds.append("," + areas.get(i).getDescription());
                    }
                    trainAreaAddCount++;
                } else if (areas.get(i).getAuthor().equals("0")) {
                    if (coachAreaRemoveCount == 0) {
                        removedAreaIds.append(areas.get(i).getDescription());
                    } else {
                        removedAreaIds.append("," + areas.get(i).getDescription());
                    }
                    coachAreaRemoveCount++;
                }
            }

            for (int i = 0; i < coachAreas.size(); i++) {
                if (coachAreas.get(i).getAuthor().equals("0")) {
                    if (coachAreaRemoveCount == 0) {
                        removedAreaIds.append(coachAreas.get(i).getDescription());
                    } else {
                        removedAreaIds.append("," + coachAreas.get(i).getDescription());
                    }
                    coachAreaRemoveCount++;
                }
            }

            // A JSONException while filling params is only printed, and the request is still
            // submitted with whatever keys were added before the failure.
            JSONObject params = new JSONObject();
            try {
                // memberId is always sent. The diff keys below are added only when their text is
                // not empty according to ValidateUtils.areAllNotEmpty.
                params.put("memberId", AppConfig.UserSession.getMemberId());

                if (ValidateUtils.areAllNotEmpty(addedTimesData.toString())) {
                    params.put("timeToAdd", addedTimesData);
                }
                if (ValidateUtils.areAllNotEmpty(removedTimeData.toString())) {
                    params.put("timeToDelete", removedTimeData);
                }
                if (ValidateUtils.areAllNotEmpty(addedPlaceData.toString())) {
                    params.put("placeToAdd", addedPlaceData.toString());
                }
                if (ValidateUtils.areAllNotEmpty(removedPlaceIds.toString())) {
                    params.put("placeToDelete", removedPlaceIds.toString());
                }
                if (ValidateUtils.areAllNotEmpty(removedAreaIds.toString())) {
                    params.put("areaToDelete", removedAreaIds.toString());
                }
                if (ValidateUtils.areAllNotEmpty(addedAreaIds.toString())) {
                    params.put("areaToAdd", addedAreaIds.toString());
                }
                if (ValidateUtils.areAllNotEmpty(this.onSiteService)) {
                    params.put("onSiteService", this.onSiteService);
                }

                // checkTelephone is always sent with an empty value.
                params.put("checkTelephone", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply comes back to handler, where case 69 shows success and case 70 shows the
            // failure message.
            scheduleService.submitReserve(this, handler, params);
            break;
        }
    }

    /**
     * Looks up every view field from activity_schedule. It must run after setContentLayout and
     * before bindListeners and initData, which use these fields.
     */
    @Override
    protected void initViews() {
        venueGrid = (MyGridView) this.findViewById(R.id.gv_schedule_select);
        tipButton = (ImageButton) this.findViewById(R.id.ib_schedule_tip);

        dayOneLabel = (TextView) this.findViewById(R.id.tv_schedule_one);
        dayTwoLabel = (TextView) this.findViewById(R.id.tv_schedule_two);
        dayThreeLabel = (TextView) this.findViewById(R.id.tv_schedule_three);
        dayFourLabel = (TextView) this.findViewById(R.id.tv_schedule_four);
        dayFiveLabel = (TextView) this.findViewById(R.id.tv_schedule_five);
        daySixLabel = (TextView) this.findViewById(R.id.tv_schedule_six);
        daySevenLabel = (TextView) this.findViewById(R.id.tv_schedule_seven);

        coachMsgText = (TextView) this.findViewById(R.id.tv_schedule_coach_msg);

        trainAddressLayout = (LinearLayout) this.findViewById(R.id.linear_schedule_train_address);

        saveButton = (ImageButton) this.findViewById(R.id.ib_schedule_save);
        returnButton = (ImageButton) this.findViewById(R.id.ib_schedule_return);
        addButton = (ImageButton) this.findViewById(R.id.ib_schedule_add);

        trainAddressText = (TextView) this.findViewById(R.id.tv_schedule_train_address);

        scrollView = (ScrollView) this.findViewById(R.id.sv_schedule);
        networkLayout = (RelativeLayout) this.findViewById(R.id.relative_network);

        switchButton = (ToggleButton) this.findViewById(R.id.tb_schedule_switch);
        professionalLayout = (LinearLayout) this.findViewById(R.id.linear_schedule_professional);
        privateChatLayout = (LinearLayout) this.findViewById(R.id.linear_schedule_peivate_chat);

        priceButton = (ImageButton) this.findViewById(R.id.ib_schedule_worth);
        priceText = (TextView) this.findViewById(R.id.tv_schedule_worth);
    }

    /**
     * Sends every button and day label click to onViewClick. Grid item taps and the reserve-type
     * switch use their own listener classes.
     */
    @Override
    protected void bindListeners() {
        tipButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        dayOneLabel.setOnClickListener(this);
        dayTwoLabel.setOnClickListener(this);
        dayThreeLabel.setOnClickListener(this);
        dayFourLabel.setOnClickListener(this);
        dayFiveLabel.setOnClickListener(this);
        daySixLabel.setOnClickListener(this);
        daySevenLabel.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        venueGrid.setOnItemClickListener(new ToggleItemListener(this));
        switchButton.setOnCheckedChangeListener(new ModeSwitchListener(this));
    }

    /**
     * Puts an empty slot map at day 0 so the first selectDay gives the grid a map instead of null.
     * It keeps the scroll content hidden until the schedule reply arrives.
     */
    @Override
    protected void initData() {
        TreeMap<Integer, TimeRange> initData = new TreeMap<Integer, TimeRange>();
        selectedSlots.put(0, initData);
        selectDay(selectedDay, 0);

        scrollView.setVisibility(View.GONE);

        // All three requests report back through the same handler. Their replies are told apart by
        // message.what, and the loading dialog is dismissed in the reply cases.
        courseRequest.fetchTipContent(this, handler, "YJZHYMTX");
        LoadingDialog.showLoadingDialog(this, "正在获取课表信息......");
        scheduleService.loadCoachReserves(this, handler);
        scheduleService.loadReserveRecords(this, handler);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_schedule);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 17, the map picker started from onViewClick, is handled. A null
        // intent, as when the picker returns no data, adds nothing.
        switch (requestCode) {
        case 17:
            if (data != null) {
                Card newAddress = new Card();
                newAddress.setLabel(data.getStringExtra("addressName"));

                String latitude = data.getStringExtra("Latitude");
                String longitude = data.getStringExtra("Longitude");
                // Latitude is stored in iconUrl and longitude in note. The save step writes note
                // before iconUrl, so the wire order is longitude then latitude.
                newAddress.setIconUrl(latitude);
                newAddress.setNote(longitude);

                // The Card is stored before its row is built so the row's integer tag,
                // placeCounter, names an existing addedPlaces entry.
                addedPlaces.put(placeCounter, newAddress);
                addPlaceView(newAddress.getLabel(), 0, placeCounter, null);
                trainAddressText.setVisibility(View.GONE);
                // Incremented after the put and the view, so the next picked place gets a fresh
                // key.
                placeCounter++;
            }
            break;
        }
    }

    /**
     * 添加新的地点视图.
     */
    @SuppressLint("InflateParams")
    private void addPlaceView(String placeName, int type, int tag, String otherTag) {
        // Builds one removable place row and appends it to trainAddressLayout. Type 0 is a place
        // picked here and tagged with its addedPlaces key, and type 1 is a server place tagged
        // with its id string.
        View placeLayout = LayoutInflater.from(this).inflate(R.layout.item_schedule_select_venue, null);
        placeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = (TextView) placeLayout.findViewById(R.id.tv_item_schedule_select_venue);
        textView.setText(placeName);

        ImageButton button = (ImageButton) placeLayout.findViewById(R.id.ib_item_schedule_select_venue_remove);
        // The delete button's tag depends on the type: the integer key for picked places and the
        // server id for loaded ones. Any other type leaves it untagged.
        if (type == 0) {
            button.setTag(tag);
        } else if (type == 1) {
            button.setTag(otherTag);
        }
        // The remove listener gets the row itself, so it can detach this row from
        // trainAddressLayout along with the type and server id.
        button.setOnClickListener(new RemoveItemClickListener(this, type, otherTag, placeLayout));

        trainAddressLayout.addView(placeLayout);
    }

    /**
     * Runs server replies on the thread that created it, the UI thread since the field is set when
     * the activity is built. Each message.what value selects a reply kind, and the message object
     * is read as a JSONObject.
     */
    @SuppressLint("HandlerLeak")
    class ScheduleHandler extends Handler {
        /**
         * Overwritten by every message, so each case sees only its own reply.
         */
        private JSONObject responseData;

        /**
         * 接收发送过来的消息处理结果.
         */
        @Override
        public void handleMessage(Message message) {
            // Every case runs inside one try. Any exception, such as a missing JSON key or a null
            // reply in case 17, is printed and ends that case early.
            responseData = (JSONObject) message.obj;

            try {
                switch (message.what) {
                // Parses data.entity from the schedule reply: level, reserve type, price, service
                // places, coach message and the per-day slot states. It rebuilds both slot maps
                // and the day labels, and only at the end shows the content.
                case 17:
                    LoadingDialog.dismissLoadingDialog(ScheduleActivity.this);

                    JSONObject entity = responseData.getJSONObject("data").getJSONObject("entity");
                    if (ValidateUtils.hasJsonKey(entity, "level")) {
                        level = entity.getString("level");
                    }
                    if (ValidateUtils.hasJsonKey(entity, "levelName")) {
                        levelName = entity.getString("levelName");
                    }
                    if (ValidateUtils.hasJsonKey(entity, "reserveType")) {
                        //01-私教直约
                        //02-专业陪练
                        reserveType = entity.getString("reserveType");
                    }
                    // "01" shows the private chat layout and unchecks the switch, "02" shows the
                    // professional layout and checks it. Any other value leaves both layouts
                    // unchanged.
                    if (ValidateUtils.areAllNotEmpty(reserveType)) {
                        if (reserveType.equals("01")) {
                            //私教直约
                            professionalLayout.setVisibility(View.GONE);
                            privateChatLayout.setVisibility(View.VISIBLE);
                            switchButton.setChecked(false);
                        } else if (reserveType.equals("02")) {
                            //专业陪练
                            privateChatLayout.setVisibility(View.GONE);
                            professionalLayout.setVisibility(View.VISIBLE);
                            // Cleared before setChecked, because setChecked calls the change
                            // listener at once when the state changes, and that listener then
                            // already sees false.
                            switchChecked = false;
                            switchButton.setChecked(true);
                        }
                    }
                    // Displays the price with the per-hour-per-person suffix only if a non-empty
                    // price came back.
                    if (ValidateUtils.hasJsonKey(entity, "price")) {
                        price = entity.getString("price");
                    }
                    if (ValidateUtils.areAllNotEmpty(price)) {
                        priceText.setText(price + "元／时／人");
                    }

                    // servicePlace is read without a key check, so a reply without it throws and
                    // skips the rest of this case, including showing the content.
                    JSONArray places = entity.getJSONArray("servicePlace");
                    if (places.length() != 0) {
                        trainAddressText.setVisibility(View.GONE);
                    }
                    // Each server place is recorded by id and given a type-1 row tagged with that
                    // id, so a later removal can report the id.
                    for (int index = 0; index < places.length(); index++) {
                        JSONObject place = places.getJSONObject(index);
                        String id = place.getString("id");
                        String label = place.getString("place");
                        servicePlaces.put(id, label);
                        addPlaceView(label, 1, 0, id);
                    }

                    if (ValidateUtils.hasJsonKey(entity, "coachMsg")) {
                        String coachMsg = entity.getString("coachMsg");
                        if (coachMsg != null) {
                            coachMsgText.setText(coachMsg);
                        }
                    }

                    // Without coachInfo, the slot maps keep only the empty day 0 from initData and
                    // the day labels stay unchanged.
                    if (ValidateUtils.hasJsonKey(entity, "coachInfo")) {
                        JSONObject coachInfo = entity.getJSONObject("coachInfo");
                        // Copying the JSON day keys into TreeMaps sorts them by string order. Day
                        // index 0 is then the smallest key and dates[] follows the same order.
                        TreeMap<String, JSONObject> originalData = new TreeMap<String, JSONObject>();
                        TreeMap<String, JSONObject> currentData = new TreeMap<String, JSONObject>();
                        Iterator<String> datesKeys = coachInfo.keys();
                        while (datesKeys.hasNext()) {
                            String key = datesKeys.next();
                            JSONObject daySchedule = (JSONObject) coachInfo.get(key);
                            originalData.put(key, daySchedule);
                            currentData.put(key, daySchedule);
                        }

                        // Counts days in sorted order. It becomes the selectedSlots and
                        // originalSlots key and the position in dates, so more than seven days
                        // would index past the end of dates and fall into the catch.
                        int anchor = 0;
                        Iterator<String> iterator = originalData.keySet().iterator();
                        while (iterator.hasNext()) {
                            String currentKey = iterator.next();
                            // Reads the hour keys of one day. Each is turned into a slot index and
                            // stored in a TreeMap, so the grid and the save loop see the hours
                            // sorted by number even if the JSON order differs.
                            Iterator<String> timelyKeys = originalData.get(currentKey).keys();
                            Iterator<String> currentTimegigKeys = currentData.get(currentKey).keys();

                            TreeMap<Integer, TimeRange> data1 = new TreeMap<Integer, TimeRange>();
                            TreeMap<Integer, TimeRange> data2 = new TreeMap<Integer, TimeRange>();

                            //得到某一天当中的相关时间段的集合
                            while (timelyKeys.hasNext()) {
                                // Two separate TimeRange objects per slot keep the editable map
                                // and the baseline apart, so toggling a slot in selectedSlots
                                // leaves the originalSlots entry as it was loaded.
                                TimeRange timeRange = new TimeRange();
                                TimeRange currentTimeRange = new TimeRange();
                                String timeKey = timelyKeys.next();
                                String currentTimeKey = currentTimegigKeys.next();
                                String timeContent = originalData.get(currentKey).getString(timeKey);
                                String currentTimeContent = currentData.get(currentKey).getString(timeKey);

                                // endTime stores the raw hour key. startTime stores the local
                                // state: server "a" becomes "0", server "0" becomes "1", and any
                                // other value becomes "2" with that value kept as the remark.
                                currentTimeRange.setEndTime(currentTimeKey);
                                timeRange.setEndTime(timeKey);
                                //将服务端返回的状态值转换为本地状态
                                if (timeContent.equals("a")) {
                                    timeRange.setStartTime("0");
                                } else if (timeContent.equals("0")) {
                                    timeRange.setStartTime("1");
                                } else {
                                    timeRange.setStartTime("2");
                                    timeRange.setRemark(timeContent);
                                }

                                if (currentTimeContent.equals("a")) {
                                    currentTimeRange.setStartTime("0");
                                } else if (currentTimeContent.equals("0")) {
                                    currentTimeRange.setStartTime("1");
                                } else {
                                    currentTimeRange.setStartTime("2");
                                    currentTimeRange.setRemark(currentTimeContent);
                                }

                                // The slot index is the hour minus 9, for example hour key "9"
                                // gives 0 and "21" gives 12. Saving adds 9 back.
                                int timeProcessKey = Integer.parseInt(timeKey) - 9;

                                data1.put(timeProcessKey, timeRange);
                                data2.put(timeProcessKey, currentTimeRange);
                            }

                            //然后依次添加到集合当中去
                            dates[anchor] = currentKey;
                            // Replaces the placeholder day-0 map from initData, so the editable
                            // and baseline maps end up with the same day keys.
                            selectedSlots.put(anchor, data2);
                            originalSlots.put(anchor, data1);

                            anchor++;
                        }

                        // Shows day 0's slots, but the highlighted day label and selectedDay are
                        // left as they were.
                        venueAdapter = new ScheduleSelectAdapter(ScheduleActivity.this, selectedSlots.get(0));
                        venueGrid.setAdapter(venueAdapter);

                        // Each label is built from a day key split on "-": parts a-b-c give "b月c".
                        // Fewer than seven days leaves a null entry in dates, which throws here
                        // and skips the setVisibility below.
                        for (int index = 0; index < dates.length; index++) {
                            switch (index) {
                            case 0:
                                String[] date1 = dates[0].split("-");
                                dayOneLabel.setText(date1[1] + "月" + date1[2]);
                                break;
                            case 1:
                                String[] date2 = dates[1].split("-");
                                dayTwoLabel.setText(date2[1] + "月" + date2[2]);
                                break;
                            case 2:
                                String[] date3 = dates[2].split("-");
                                dayThreeLabel.setText(date3[1] + "月" + date3[2]);
                                break;
                            case 3:
                                String[] date4 = dates[3].split("-");
                                dayFourLabel.setText(date4[1] + "月" + date4[2]);
                                break;
                            case 4:
                                String[] date5 = dates[4].split("-");
                                dayFiveLabel.setText(date5[1] + "月" + date5[2]);
                                break;
                            case 5:
                                String[] dateSix = dates[5].split("-");
                                daySixLabel.setText(dateSix[1] + "月" + dateSix[2]);
                                break;
                            case 6:
                                String[] dateSeven = dates[6].split("-");
                                daySevenLabel.setText(dateSeven[1] + "月" + dateSeven[2]);
                                break;
                            }
                        }
                    }

                    // Reached only when the whole parse succeeded, so on any earlier exception the
                    // content stays hidden behind the loading state.
                    scrollView.setVisibility(View.VISIBLE);
                    break;
                // Schedule load failure: shows the server message or a local one, hides the
                // content and shows the network layout.
                case 18:
                    if (responseData != null) {
                        ResultCodeHandler.showResultMessage(responseData, ScheduleActivity.this);
                    } else {
                        Toast.makeText(ScheduleActivity.this, "课表获取失败!", Toast.LENGTH_SHORT).show();
                    }

                    LoadingDialog.dismissLoadingDialog(ScheduleActivity.this);
                    scrollView.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.VISIBLE);
                    break;
                // Save success only shows a toast. The baseline is not updated, so a second save
                // compares against the values first loaded.
                case 69:
                    Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
                    break;
                // Save failure shows the server message when a reply exists, else a local toast.
                case 70:
                    if (responseData != null) {
                        ResultCodeHandler.showResultMessage(responseData, ScheduleActivity.this);
                    } else {
                        Toast.makeText(ScheduleActivity.this, "课表保存失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Stores the rule text shown by the tip button. If the keys are missing,
                // tipContent stays null and the dialog has no message.
                case 84:
                    JSONObject temp = (JSONObject) message.obj;
                    if (ValidateUtils.hasJsonKey(temp, "data")) {
                        if (ValidateUtils.hasJsonKey(temp.getJSONObject("data"), "tipContent")) {
                            tipContent = temp.getJSONObject("data").getString("tipContent");
                        }
                    }
                    break;
                // Tip load failure uses the same server-message-or-toast pattern as the other
                // failure cases.
                case 85:
                    JSONObject currentData = (JSONObject) message.obj;

                    if (currentData != null) {
                        ResultCodeHandler.showResultMessage(currentData, ScheduleActivity.this);
                    } else {
                        Toast.makeText(ScheduleActivity.this, "提示获取失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Switch change success: the toast appears only if a reply exists, and the loading
                // dialog is dismissed either way.
                case 159:
                    if (responseData != null) {
                        Toast.makeText(ScheduleActivity.this, "课表开启成功!", Toast.LENGTH_SHORT).show();
                    }

                    LoadingDialog.dismissLoadingDialog(ScheduleActivity.this);
                    break;
                // Switch change failure shows the server message or a local toast, then dismisses
                // the loading dialog.
                case 160:
                    if (responseData != null) {
                        ResultCodeHandler.showResultMessage(responseData, ScheduleActivity.this);
                    } else {
                        Toast.makeText(ScheduleActivity.this, "课表开关设置失败!", Toast.LENGTH_SHORT).show();
                    }

                    LoadingDialog.dismissLoadingDialog(ScheduleActivity.this);
                    break;
                // Builds price options: levelId goes to title, the price with its unit goes to
                // content, and default goes to checked. Missing keys leave those properties unset.
                case 181:
                    if (ValidateUtils.hasJsonKey(responseData, "data")) {
                        JSONObject data = responseData.getJSONObject("data");
                        if (ValidateUtils.hasJsonKey(data, "entity")) {
                            JSONArray entity2 = data.getJSONArray("entity");

                            for (int index = 0; index < entity2.length(); index++) {
                                JSONObject jsonObject = (JSONObject) entity2.get(index);
                                CheckedNote item = new CheckedNote();
                                if (ValidateUtils.hasJsonKey(jsonObject, "levelId")) {
                                    item.setTitle(jsonObject.getString("levelId"));
                                }
                                if (ValidateUtils.hasJsonKey(jsonObject, "price")) {
                                    item.setContent(jsonObject.getString("price") + "元／时／人");
                                }
                                if (ValidateUtils.hasJsonKey(jsonObject, "default")) {
                                    item.setChecked(jsonObject.getBoolean("default"));
                                }
                                // Appended without clearing, so a second reply would add more than
                                // three options and the dialog would stop opening.
                                priceLevels.add(item);
                            }
                        }
                    }
                    break;
                // Price list failure uses the same server-message-or-toast pattern.
                case 182:
                    if (responseData != null) {
                        ResultCodeHandler.showResultMessage(responseData, ScheduleActivity.this);
                    } else {
                        Toast.makeText(ScheduleActivity.this, "价格获取失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // After a price is set, the label shows the option at selectedPriceIndex. The log
                // call needs a non-null reply, and a null one ends in the catch after the label is
                // updated.
                case 183:
                    priceText.setText(priceLevels.get(selectedPriceIndex).getContent());
                    Log.i("设置价格", responseData.toString());
                    break;
                // Price set failure uses the same server-message-or-toast pattern.
                case 184:
                    if (responseData != null) {
                        ResultCodeHandler.showResultMessage(responseData, ScheduleActivity.this);
                    } else {
                        Toast.makeText(ScheduleActivity.this, "价格设置失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            } catch (Exception ex) {
                // Only prints the exception, so a failed case leaves the screen in whatever state
                // it reached.
                ex.printStackTrace();
            }
        }
    }
}
