/*
 * Shows venues in a pull-to-refresh list or course categories in a grid, with keyword search and a
 * city picker popup. Loaders for venues, search, course types and cities are started as separate
 * objects, and MessageHandler applies each outcome to the views according to the message id it
 * receives. Paging is shared with the package's listener classes through three counters: venuePage
 * and searchPage hold the next page of each mode, and pageIndex is the page being requested, which
 * parseVenues uses to decide between replacing and appending. onCreateView builds the views once
 * and wires them in order: initViews, bindListeners, then setupAdapter, which starts the first
 * venue load.
 */
package com.alnotec.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.adapter.CityAdapter2;
import com.alnotec.adapter.CourseCategoryAdapter;
import com.alnotec.adapter.FitnessVenueAdapter;
import com.alnotec.model.Address;
import com.alnotec.model.Article;
import com.alnotec.model.Note;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.fitnessbusiness.CourseListActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场馆和课程列表
 **/
public class VenueCourseFragment extends Fragment implements View.OnClickListener {

    private ImageButton fitnessQueryButton;
    private ImageButton courseQueryButton;
    /**
     * Package-visible because the search listener needs its window token to hide the keyboard, and
     * loadNextPage reads its text to continue a search.
     */
    EditText searchEditText;
    /**
     * Rows shown by the venue list; listeners clear it before a fresh first page and parseVenues
     * appends parsed venues to it.
     */
    List<Address> venueList = new ArrayList<>();
    private PullToRefreshListView listView;
    private FitnessVenueAdapter adapter;
    private CourseCategoryAdapter courseAdapter;
    private MessageHandler handler = new MessageHandler();
    /**
     * Last venue or search response; parseVenues reads it, and cases 7 and 24 use its null-ness to
     * choose between a server message and the network error layout.
     */
    JSONObject venueJson;
    /**
     * City list response read by case 25, which expects data.entity to be an array of objects with
     * id, name and parentId.
     */
    JSONObject cityListJson;
    ServerRequester requestHelper = new ServerRequester();
    /**
     * Page currently requested; 1 means a fresh first page, which makes parseVenues replace rows
     * and show the empty tip when nothing comes back.
     */
    int pageIndex = 1;
    /**
     * Next search page; any value other than 1 makes loadNextPage continue the search instead of
     * venue paging.
     */
    int searchPage = 1;
    /**
     * Next venue page; case 6 increments it after each parsed page, and case 23 resets it.
     */
    int venuePage = 1;
    private RelativeLayout titleLayout, networkLayout;
    private ImageButton refreshButton;
    private ImageView emptyTipView;
    private int lastRequestType = 0;// 用于过滤没有变化的搜索结果。0：场馆 1:搜索
    private View rootView;
    private Button popReplacementButton;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Recreated on every tap of the location button; the handler and the touch listener check it
     * for null before using it.
     */
    PopupWindow popupWindow;
    private GridView cityGridView;
    private LinearLayout cityPopupContainer;
    private TextView popCityText, popWaitCityText;
    int cityLoadState = 0;// 城市加载状态：0未开始加载 1加载完成
    /**
     * Entries for the city grid; case 25 rebuilds it with the whole-city entry at index 0,
     * followed by the server's cities.
     */
    List<Article> cityItems = new ArrayList<>();
    /**
     * Package-visible so the city tap listener can relabel it.
     */
    Button locationButton;
    private GridView courseGridView;
    /**
     * Course categories for the grid; case 37 builds the course adapter only when this list is
     * non-null.
     */
    List<Note> courseItems;
    /**
     * Applies every view change that follows a request, switching on the message id. Any exception
     * from a case is printed rather than thrown.
     */
    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Shows the course grid on a white background with a fresh adapter and hides
                    // the network error layout.
                    case 37:
                        LoadingDialog.dismissLoadingDialog(getActivity());
                        courseGridView.setVisibility(View.VISIBLE);
                        if (courseItems != null) {
                            courseAdapter = new CourseCategoryAdapter(getActivity(), courseItems);
                            courseGridView.setAdapter(courseAdapter);
                            courseGridView.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        networkLayout.setVisibility(View.GONE);
                        break;
                    // Shows the network error layout in place of both the course grid and the
                    // venue list.
                    case 38:
                        LoadingDialog.dismissLoadingDialog(getActivity());
                        networkLayout.setVisibility(View.VISIBLE);
                        courseGridView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        break;
                    // Parses a venue page, then advances venuePage and resets searchPage so the
                    // next pull-up continues venue paging; after page 1 parses, venuePage is 2.
                    case 6:
                        LoadingDialog.dismissLoadingDialog(getActivity());
                        parseVenues(0);
                        venuePage++;
                        searchPage = 1;
                        break;
                    case 7:
                        LoadingDialog.dismissLoadingDialog(getActivity());
                        // Without a response object the network error layout is shown; otherwise
                        // ResultCodeHandler reports the server's result.
                        if (venueJson != null) {
                            ResultCodeHandler.showResultMessage(venueJson, getActivity());
                        } else {
                            networkLayout.setVisibility(View.VISIBLE);
                            courseGridView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                        // Ends the pull indicator so the list accepts another pull.
                        listView.onRefreshComplete();
                        break;
                    // Search counterpart of case 6: it parses with type 1, advances searchPage and
                    // resets venuePage to 1, so loadNextPage keeps searching.
                    case 23:
                        LoadingDialog.dismissLoadingDialog(getActivity());
                        parseVenues(1);
                        searchPage++;
                        venuePage = 1;
                        break;
                    // Same as 7, but without the listView.onRefreshComplete() call.
                    case 24:
                        LoadingDialog.dismissLoadingDialog(getActivity());
                        if (venueJson != null) {
                            ResultCodeHandler.showResultMessage(venueJson, getActivity());
                        } else {
                            networkLayout.setVisibility(View.VISIBLE);
                            courseGridView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                        break;

                    case 25:
                        // Re-enables the location button that initViews disabled, since the city
                        // list has now arrived.
                        locationButton.setClickable(true);
                        try {
                            cityItems.clear();
                            JSONArray cityListArry = cityListJson.getJSONObject("data").getJSONArray(
                                    "entity");
                            Article photographyNoteItem = null;
                            JSONObject entity;
                            // The first entry stands for the whole current city and uses cityCode
                            // as both id and parent id, so tapping it stores that code in
                            // AppConfig.cityCode.
                            photographyNoteItem = new Article();
                            photographyNoteItem.setDescription(cityCode);
                            photographyNoteItem.setTitle("全城");
                            photographyNoteItem.setImageUrl(cityCode);
                            cityItems.add(photographyNoteItem);
                            for (int i = 0; i < cityListArry.length(); i++) {
                                photographyNoteItem = new Article();
                                entity = (JSONObject) cityListArry.get(i);
                                photographyNoteItem.setDescription(entity.getString("id"));// 城市id
                                photographyNoteItem.setTitle(entity.getString("name"));// 城市名
                                photographyNoteItem.setImageUrl(entity.getString("parentId"));// 上一级城市ID
                                cityItems.add(photographyNoteItem);

                            }
                            // The grid exists only once a popup has been opened, so the adapter is
                            // set here only when a popup is still held; it is not made visible
                            // here.
                            if (cityGridView != null && popupWindow != null) {
                                cityGridView.setAdapter(new CityAdapter2(getActivity(), cityItems,
                                        popupWindow));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
            } catch (final Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Copy of AppConfig.cityCode taken at the end of initLocation; case 25 uses it as the id of
     * the whole-city entry.
     */
    private String cityCode;// 当前城市编号

    /**
     * Restores the saved city into AppConfig and the button label. Without a saved name, the
     * default name and code are used and the button keeps its layout text. A saved name without an
     * id gets the default code. It then starts the city list load.
     */
    private void initLocation() {
        String cityName = "北京";
        Map<String, String> map = userPrefs.loadCity(getActivity());
        if (ValidateUtils.areAllNotEmpty(map.get("cityName"))) {
            AppConfig.cityName = map.get("cityName");
            locationButton.setText(map.get("cityName"));
            if (ValidateUtils.areAllNotEmpty(map.get("cityId"))) {
                AppConfig.cityCode = map.get("cityId");
            } else {
                AppConfig.cityCode = "0001";

            }
        } else {
            AppConfig.cityName = cityName;
            AppConfig.cityCode = "0001";

        }
        loadCities();
        cityCode = AppConfig.cityCode;
    }

    /**
     * Static, so every instance of the fragment shares it; here it is used only to read the saved
     * city.
     */
    private static UserPrefs userPrefs = new UserPrefs();

    final void loadVenues() {
        // Starts a new venue loader on each call, using the current pageIndex and list state of
        // this fragment.
        GymListLoadThread loadThread = new GymListLoadThread(this);
        loadThread.start();
    }

    final void searchVenues() {
        // Starts a new search loader on each call; searchKeyword and pageIndex must be set before
        // calling.
        KeywordSearchThread searchThread = new KeywordSearchThread(this);
        searchThread.start();
    }

    private void loadCourseTypes() {
        CourseTypeLoadThread courseTypeLoadThread = new CourseTypeLoadThread(this);
        courseTypeLoadThread.start();

    }

    private void loadCities() {// 加载城市信息
        // Resetting the state before the lookup starts makes an opened popup show the waiting text
        // instead of a stale grid.
        cityLoadState = 0;// 0未开始加载 1加载完成
        AreaLookupThread areaLookupThread = new AreaLookupThread(this);
        areaLookupThread.start();
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        // Looks views up in rootView, so it must run after inflation; bindListeners and
        // setupAdapter rely on the fields set here.
        fitnessQueryButton = (ImageButton) rootView.findViewById(R.id.bt_query_fitness);
        courseQueryButton = (ImageButton) rootView.findViewById(R.id.bt_query_object);
        searchEditText = (EditText) rootView.findViewById(R.id.et_query_search);
        networkLayout = (RelativeLayout) rootView.findViewById(R.id.relative_venue_and_course_network);
        refreshButton = (ImageButton) rootView.findViewById(R.id.ib_venue_and_course_refresh);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_fitness);
        // Allows pulling in both directions, which PullRefreshListener2 maps to a reload and to
        // the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.query_course_main_title);
        locationButton = (Button) rootView.findViewById(R.id.bt_index_location);
        // Stays unclickable until case 25 enables it, so the popup is not opened before the city
        // list has arrived.
        locationButton.setClickable(false);
        // Pauses image loading while the list scrolls or flings.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        courseGridView = (GridView) rootView.findViewById(R.id.gv_course_round_item);
        emptyTipView = (ImageView) rootView.findViewById(R.id.iv_venue_course_list_nothing_tip);
    }

    /**
     * 发送handler消息
     */
    protected void sendHandlerMessage(int id) {
        // Wraps the id in a Message for MessageHandler, which handles it on the looper of the
        // thread that created the handler.
        Message msg = new Message();
        msg.what = id;
        handler.sendMessage(msg);
        Log.i("message123", msg.toString());
    }

    /**
     * 绑定监听器
     */
    protected void bindListeners() {
        // Buttons are handled by the fragment's own onClick, while the grid, the list and the
        // search box get the package's listener classes.
        refreshButton.setOnClickListener(this);
        fitnessQueryButton.setOnClickListener(this);
        courseQueryButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        courseGridView.setOnItemClickListener(new CourseItemClickListener());

        listView.setOnRefreshListener(new PullRefreshListener2(this));

        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }


    /***
     * 解析服务器返回的场馆信息
     */
    public void parseVenues(int type) {
        // Switching between venue and search results drops the old rows; a search page arriving
        // after venue pages starts from an empty list.
        if (lastRequestType != type) {
            venueList.clear();
        }
        // The row count before parsing is kept so a failed later page can be rolled back to it in
        // the catch block.
        int beforeAddListSize = venueList.size();
        try {
            JSONObject venueDataObject = venueJson.getJSONObject("data");
            // A first page also replaces existing rows of the same type, so a refresh does not
            // duplicate them.
            if (pageIndex == 1 && beforeAddListSize != 0) {//当第二次进入时将原listView清空
                venueList.clear();
            }
            Log.i("JsonVenueResult", venueJson.toString());
            JSONArray venueArray = venueDataObject.getJSONArray("list");
            // Every key read below must be present, and latitude and logitude must parse as
            // numbers; otherwise the exception sends the page to the catch block.
            if (venueArray.length() != 0) {
                listView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
                for (int i = 0; i < venueArray.length(); i++) {
                    Address venue = new Address();
                    JSONObject object2 = (JSONObject) venueArray.get(i);
                    venue.setGymId(object2.getString("gymId"));
                    venue.setGymName(object2.getString("gymName"));
                    venue.setGymAddress(object2.getString("gymAddress"));
                    // 获取场馆下的课程种类
                    JSONArray courseTitlesArray = object2.getJSONArray("gcTitles");
                    String[] titles = new String[courseTitlesArray.length()];
                    for (int j = 0; j < courseTitlesArray.length(); j++) {
                        titles[j] = courseTitlesArray.getString(j);
                    }
                    venue.setCourseTitles(titles);

                    venue.setDistance(object2.getString("distance"));
                    venue.setHasSeats(object2.getString("hasSeats"));
                    venue.setLatitude(Double.parseDouble(object2.getString("latitude")));
                    venue.setLongitude(Double.parseDouble(object2.getString("logitude")));
                    venue.setHeadPhoto(object2.getString("headPhoto"));
                    venue.setAppointmentTime(object2.getString("appointmentTime"));
                    venue.setQueryDate(object2.getString("queryDate"));
                    venue.setBusinessArea(object2.getString("businessArea"));
                    JSONArray courseTypesArray = object2.getJSONArray("courseTypes");
                    // Course type photos are set only when the array is non-empty; otherwise
                    // setCourseTypePhotos is not called.
                    if (courseTypesArray.length() != 0) {
                        String[] coutseTypePictureUrl = new String[courseTypesArray.length()];
                        for (int m = 0; m < courseTypesArray.length(); m++) {// 分别获
                            // 取课程
                            // 种类的
                            // 图标
                            // url
                            JSONObject courseTypePictureObject = new JSONObject();
                            courseTypePictureObject = (JSONObject) courseTypesArray.get(m);
                            coutseTypePictureUrl[m] = courseTypePictureObject.getString("photoPath");
                        }
                        Log.i("courseTypes", "" + coutseTypePictureUrl);
                        venue.setCourseTypePhotos(coutseTypePictureUrl);
                    }
                    venueList.add(venue);
                }
                if (venueList.size() != beforeAddListSize) {
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } else {
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            } else {
                // An empty first page means there are no venues, so the empty tip replaces the
                // list; an empty later page means paging reached the end.
                if (pageIndex == 1) {
                    listView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "暂时没有场馆信息", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageIndex != 1) {
                        Toast.makeText(getActivity(), "加载完毕", Toast.LENGTH_SHORT).show();
                    }
                }
                listView.onRefreshComplete();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // A later page that fails to parse is withdrawn; the page number is kept, so it loads again.
            if (pageIndex != 1 && venueList.size() > beforeAddListSize) {
                venueList.subList(beforeAddListSize, venueList.size()).clear();
            }
            // This offsets the increment that case 6 or 23 applies after this method returns:
            // venuePage 3 drops to 2 here and is back at 3 afterwards.
            if (type == 0) {
                venuePage--;
            } else {
                searchPage--;
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
        // Recorded even after a failure, so the next call can tell whether the result type
        // changed.
        lastRequestType = type;
    }

    /**
     * 设置列表适配器
     */
    protected void setupAdapter() {
        // The adapter is bound to venueList at once, but the list stays hidden until a page
        // arrives.
        adapter = new FitnessVenueAdapter(getActivity(), venueList, "0", imageLoader);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);// 在获取到场馆信息后再显示数据
        SharedPreferences preferences = getActivity().getSharedPreferences("exercise",
                Context.MODE_PRIVATE);
        // The flag is false on the first run, so the loading dialog is skipped then; it is written
        // as true right after, and later runs show the dialog.
        Boolean isFirst = preferences.getBoolean("VenueCourseDialog", false);
        if (isFirst) {
            LoadingDialog.showLoadingDialog(getActivity(), "正在获取场馆信息......");
        }
        preferences.edit().putBoolean("VenueCourseDialog", true).commit();

        // Venue loading starts before initLocation sets AppConfig's city from the saved
        // preferences and starts the city lookup.
        loadVenues();
        initLocation();
    }

    /**
     * 加载下一页
     */
    protected void loadNextPage() {

        // Picks the mode from the counters: a search page above 1 continues the search with the
        // box's current text, otherwise venue loading continues from venuePage. The last two
        // branches do the same thing, so with both counters at 1 venue page 1 loads.
        if (searchPage != 1) {
            searchKeyword = searchEditText.getText().toString();
            pageIndex = searchPage;
            searchVenues();
        } else if (venuePage != 1) {
            pageIndex = venuePage;
            loadVenues();
        } else if (venuePage == 1 && searchPage == 1) {
            pageIndex = venuePage;
            loadVenues();
        }
    }

    /**
     * Opens the course list for a tapped category, passing its getDate() value as courseCode and
     * its title as courseName.
     */
    class CourseItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(getActivity(), CourseListActivity.class);
            intent.putExtra("courseCode", courseItems.get(position).getDate());
            intent.putExtra("courseName", courseItems.get(position).getTitle());
            getActivity().startActivity(intent);

        }
    }

    /**
     * Keyword used by the search loader; the editor listener sets it from the search box, and
     * loadNextPage refreshes it before each later search page.
     */
    String searchKeyword;
    private String queryType = "venue";// 默认查询场馆 查询类型：venue：场馆 course：课程

    /**
     * Ignores taps that FastClickGuard reports as too quick, then dispatches on the view id. Each
     * mode switch resets pageIndex and venuePage to 1 and swaps the selected and unselected icons.
     */
    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {

        } else {
            switch (v.getId()) {
                case R.id.ib_venue_and_course_refresh:
                    // The refresh button repeats the last chosen mode: venues get a new adapter
                    // and the list is put into its refreshing state, while courses reload the
                    // category types.
                    if (queryType.equals("venue")) {
                        pageIndex = 1;
                        venuePage = 1;
                        fitnessQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                                R.drawable.chang_guan_true));
                        courseQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                                R.drawable.ke_cheng_false));
                        listView.setVisibility(View.VISIBLE);
                        courseGridView.setVisibility(View.GONE);
                        adapter = new FitnessVenueAdapter(getActivity(), venueList, "0", imageLoader);
                        listView.setAdapter(adapter);
                        listView.setRefreshing();
                    } else if (queryType.equals("course")) {
                        pageIndex = 1;
                        venuePage = 1;
                        fitnessQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                                R.drawable.chang_guan_false));
                        courseQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                                R.drawable.ke_cheng_true));
                        listView.setVisibility(View.GONE);
                        courseGridView.setVisibility(View.VISIBLE);
                        loadCourseTypes();
                    }
                    break;
                case R.id.bt_query_fitness:
                    queryType = "venue";
                    pageIndex = 1;
                    venuePage = 1;
                    fitnessQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                            R.drawable.chang_guan_true));
                    courseQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                            R.drawable.ke_cheng_false));
                    listView.setVisibility(View.VISIBLE);
                    courseGridView.setVisibility(View.GONE);
                    adapter = new FitnessVenueAdapter(getActivity(), venueList, "0", imageLoader);
                    listView.setAdapter(adapter);
                    // Going back to venues empties the search box, so an earlier keyword is no
                    // longer shown.
                    searchEditText.setText("");
                    loadVenues();
                    break;
                case R.id.bt_query_object:
                    queryType = "course";
                    pageIndex = 1;
                    venuePage = 1;
                    fitnessQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                            R.drawable.chang_guan_false));
                    courseQueryButton.setImageDrawable(getActivity().getResources().getDrawable(
                            R.drawable.ke_cheng_true));
                    listView.setVisibility(View.GONE);
                    // The empty tip belongs to the venue list, so it is hidden along with the
                    // list.
                    emptyTipView.setVisibility(View.GONE);
                    LoadingDialog.showLoadingDialog(getActivity(), "正在获取课程类型......");
                    loadCourseTypes();
                    break;

                case R.id.bt_index_location:

                    // A new popup is inflated on every tap, so the popup view fields below always
                    // refer to the newest one.
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View popup = inflater.inflate(R.layout.popupwindow_left, null, false);
                    popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popReplacementButton = (Button) popup.findViewById(R.id.bt_pop_replacement);
                    cityGridView = (GridView) popup.findViewById(R.id.gv_pop);
                    popCityText = (TextView) popup.findViewById(R.id.tv_pop_city);
                    popWaitCityText = (TextView) popup.findViewById(R.id.tv_pop_wait_city);
                    cityPopupContainer = (LinearLayout) popup.findViewById(R.id.gridview_outer);
                    ViewGroup.LayoutParams para = cityPopupContainer.getLayoutParams();
                    // The grid container takes a third of the screen height, for example 640
                    // pixels on a 1920-pixel-high display.
                    para.height = ScreenUtil.getDisplayMetrics(getActivity()).heightPixels / 3;
                    cityPopupContainer.setLayoutParams(para);
                    // With the city list ready the grid is shown at once; while it is still
                    // loading only the waiting text appears.
                    if (cityLoadState == 1) {
                        cityGridView.setVisibility(View.VISIBLE);

                        cityGridView.setAdapter(new CityAdapter2(getActivity(), cityItems,
                                popupWindow));
                        popCityText.setText(AppConfig.city);

                    } else if (cityLoadState == 0) {
                        cityGridView.setVisibility(View.GONE);
                        popWaitCityText.setVisibility(View.VISIBLE);
                        popWaitCityText.setText("正在加载......");
                        popCityText.setText(AppConfig.city);
                    }

                    // Listeners are attached to each new popup because the earlier ones belong to
                    // discarded views.
                    cityGridView.setOnItemClickListener(new CityItemClickListener(this));

                    popReplacementButton.setOnClickListener(new LocationClickListener(this));

                    // The popup opens below the title bar and is created focusable, so it receives
                    // input while open.
                    popupWindow.showAsDropDown(titleLayout);
                    popup.setOnTouchListener(new PopupDismissTouchListener(this));

                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built and wired only once; later calls return the cached rootView, so
        // the loads started by setupAdapter do not repeat.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_venue_and_course, container, false);
            initViews();
            bindListeners();
            setupAdapter();
        }

        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}
