/*
 * Shows a pullable list of courses for one category code taken from the launching intent, filtered
 * by a day offset of zero to three and a sort id. Each load goes through requestCourseList, which
 * starts a CourseListLoadThread holding this activity. Results arrive as messages on
 * CourseListHandler, which on success calls parseCourses to read the shared response field and
 * append rows to courses, the list behind the adapter. Choosing a day clears courses, resets page
 * to 1 and reloads; page then rises by one after each success message, and parseCourses uses it to
 * tell an empty first page from the end of the data.
 */
package com.alnotec.view.fitnessbusiness;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CoursesAdapter;
import com.alnotec.model.Course;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.alnotec.widget.popup.CourseVerifyPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择课程platform界面.
 */
public class CourseListActivity extends BaseActivity
{
    private PullToRefreshListView listView; // 课程列表.
    private ImageButton backButton; // 返回按钮.
    private TextView sortView; // 排序.
    private Button todayButton; // 今天的按钮.
    private Button tomorrowButton; // 明天的按钮.
    private Button dayAfterTomorrowButton; // 后天的按钮.
    private Button thirdDayButton; // 大后天的按钮.
    private TextView courseNameView; // 课程名称栏.
    private RelativeLayout networkLayout; // 网络异常提示布局.
    private ImageView emptyTipView; // 此类课程暂无课可选择的提示.
    private CoursesAdapter adapter; // Course列表的Adapter.
    /**
     * Created anew on each tap of the sort view, so the popup is always built from the current
     * sortIndex and bitmap.
     */
    CourseVerifyPopup sortPopup; // 排序弹窗.
    private Bitmap bitmap;

    /**
     * Built during field initialisation, which runs on the main thread when the activity is
     * constructed, so the no-argument Handler binds to the main looper and handleMessage may touch
     * views directly.
     */
    CourseListHandler handler = new CourseListHandler(); // 处理加载结果.
    /**
     * Read by parseCourses after a success message and by the handler's failure branch, which
     * checks it for null first.
     */
    JSONObject response; // Response from the server.
    /**
     * Handed to the sort popup instead of this activity, so clicks inside the popup go to
     * CourseListFilterListener rather than to onViewClick.
     */
    private View.OnClickListener clickListener = new CourseListFilterListener(
        this);

    /** 要查看的课程Code. */
    String courseCode;

    /** 课程列表. */
    ArrayList<Course> courses = new ArrayList<Course>();

    /** Page号码. */
    int page = 1;

    /** 排序. */
    String sortId = "0";

    /** 天数. */
    String dayOffset = "0";

    /**
     * 启动线程加载课程列表：分类编码、日期偏移、排序方式.
     */
    final void requestCourseList(String courseCode, String dayOffset,
        String sortId)
    {
        // The thread gets the three filter strings as they are at call time, so changing the
        // fields afterwards does not alter a request already started.
        new CourseListLoadThread(this, courseCode, dayOffset, sortId).start();
    }

    /**
     * 让列表回到顶部.
     */
    final void resetScroll()
    {
        // The flag is turned on only if it is off, then always turned off, so the list ends
        // stacking from the top whatever its earlier state. Each real change of the flag makes the
        // ListView request a new layout, and that second change is what the method relies on to
        // bring the first row back into view.
        ListView scrollView = listView.getRefreshableView();
        if (scrollView.isStackFromBottom() == false)
        {
            scrollView.setStackFromBottom(true);
        }
        scrollView.setStackFromBottom(false);
    }

    /**
     * Passed to the sort popup as the option it should show as selected.
     */
    int sortIndex = 1;

    /**
     * 显示过滤的选项.
     */
    private void showSortPopup()
    {
        // Logs the index under a fixed tag before the popup is built.
        Log.i("1234567", sortIndex + "");
        // 实例化排序弹窗
        sortPopup = new CourseVerifyPopup(this, clickListener, sortIndex, bitmap);
        // Anchored directly below the sort view, with no horizontal or vertical offset.
        sortPopup.showAsDropDown(sortView, 0, 0);

    }

    @Override
    protected void onViewClick(View v)
    {
        // The four day cases differ only in the offset string and in which button gets the
        // highlight colour and the selected background, so a change to one case must be copied to
        // the others or the styling falls out of step. Each case resets page, sets the offset,
        // clears the rows, shows the loading dialog, requests, then scrolls to the top. Example:
        // tapping the tomorrow button sets page to 1 and dayOffset to "1", and requests with the
        // unchanged courseCode and sortId.
        switch (v.getId())
        {
            // 返回按钮.
            case R.id.bt_course_list_return:
                finish();
                break;
            // 过滤按钮.
            case R.id.tv_sort:
                // 显示过滤的选项.
                showSortPopup();
                break;
            // 今天的按钮.
            case R.id.bt_jintian:
                // 设置按钮的选中样式.
                todayButton.setTextColor(Color.parseColor("#ED6A04"));
                tomorrowButton.setTextColor(Color.GRAY);
                dayAfterTomorrowButton.setTextColor(Color.GRAY);
                thirdDayButton.setTextColor(Color.GRAY);
                todayButton.setBackgroundResource(R.drawable.course_day_true);
                tomorrowButton.setBackgroundResource(R.drawable.course_day_false);
                dayAfterTomorrowButton
                    .setBackgroundResource(R.drawable.course_day_false);
                thirdDayButton.setBackgroundResource(R.drawable.course_day_false);
                // 重新开始Page
                page = 1;
                // 设置所选日期的偏移.
                dayOffset = "0";
                // 清空列表
                courses.clear();
                // Notified right after clearing, so rows from the previously chosen day never stay
                // on screen while the new request runs.
                adapter.notifyDataSetChanged();
                // The handler dismisses this dialog on both its success and its failure message.
                LoadingDialog.showLoadingDialog(CourseListActivity.this,
                    "正在获取课程信息......");
                requestCourseList(courseCode, dayOffset, sortId);
                resetScroll();
                // Undoes what an earlier empty first page may have set: the list is shown again
                // and the empty tip hidden.
                listView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
                break;
            // 明天的按钮.
            case R.id.bt_mingtian:

                // 设置按钮的选中样式.
                todayButton.setTextColor(Color.GRAY);
                tomorrowButton.setTextColor(Color.parseColor("#ED6A04"));
                dayAfterTomorrowButton.setTextColor(Color.GRAY);
                thirdDayButton.setTextColor(Color.GRAY);
                todayButton.setBackgroundResource(R.drawable.course_day_false);
                tomorrowButton.setBackgroundResource(R.drawable.course_day_true);
                dayAfterTomorrowButton
                    .setBackgroundResource(R.drawable.course_day_false);
                thirdDayButton.setBackgroundResource(R.drawable.course_day_false);
                // 重新开始Page
                page = 1;
                // 设置所选日期的偏移.
                dayOffset = "1";
                // 清空列表
                courses.clear();
                adapter.notifyDataSetChanged();
                LoadingDialog.showLoadingDialog(CourseListActivity.this,
                    "正在获取课程信息......");
                requestCourseList(courseCode, dayOffset, sortId);
                resetScroll();
                listView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
                break;
            // 后天的按钮.
            case R.id.bt_houtian:
                // 设置按钮的选中样式.
                todayButton.setTextColor(Color.GRAY);
                tomorrowButton.setTextColor(Color.GRAY);
                dayAfterTomorrowButton.setTextColor(Color.parseColor("#ED6A04"));
                thirdDayButton.setTextColor(Color.GRAY);
                todayButton.setBackgroundResource(R.drawable.course_day_false);
                tomorrowButton
                    .setBackgroundResource(R.drawable.course_day_false);
                dayAfterTomorrowButton
                    .setBackgroundResource(R.drawable.course_day_true);
                thirdDayButton.setBackgroundResource(R.drawable.course_day_false);
                // 重新开始Page
                page = 1;
                // 设置所选日期的偏移.
                dayOffset = "2";
                // 清空列表
                courses.clear();
                adapter.notifyDataSetChanged();
                LoadingDialog.showLoadingDialog(CourseListActivity.this,
                    "正在获取课程信息......");
                requestCourseList(courseCode, dayOffset, sortId);
                resetScroll();
                listView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
                break;
            // 大后天的按钮.
            case R.id.bt_dahoutian:
                // 设置按钮的选中样式.
                todayButton.setTextColor(Color.GRAY);
                tomorrowButton.setTextColor(Color.GRAY);
                dayAfterTomorrowButton.setTextColor(Color.GRAY);
                thirdDayButton.setTextColor(Color.parseColor("#ED6A04"));
                todayButton.setBackgroundResource(R.drawable.course_day_false);
                tomorrowButton
                    .setBackgroundResource(R.drawable.course_day_false);
                dayAfterTomorrowButton
                    .setBackgroundResource(R.drawable.course_day_false);
                thirdDayButton.setBackgroundResource(R.drawable.course_day_true);
                // 重新开始Page
                page = 1;
                // 设置所选日期的偏移.
                dayOffset = "3";
                // 清空列表
                courses.clear();
                adapter.notifyDataSetChanged();
                LoadingDialog.showLoadingDialog(CourseListActivity.this,
                    "正在获取课程信息......");
                requestCourseList(courseCode, dayOffset, sortId);
                resetScroll();
                listView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initViews()
    {
        listView = (PullToRefreshListView)findViewById(R.id.lv_course_varified_list);
        backButton = (ImageButton)findViewById(R.id.bt_course_list_return);
        // Mode BOTH lets both the pull-down and the pull-up gesture fire the refresh listener
        // bound in bindListeners.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        sortView = (TextView)findViewById(R.id.tv_sort);
        courseNameView = (TextView)findViewById(R.id.tv_course_list);
        todayButton = (Button)findViewById(R.id.bt_jintian);
        tomorrowButton = (Button)findViewById(R.id.bt_mingtian);
        dayAfterTomorrowButton = (Button)findViewById(R.id.bt_houtian);
        thirdDayButton = (Button)findViewById(R.id.bt_dahoutian);
        networkLayout = (RelativeLayout)findViewById(R.id.relative_network);
        emptyTipView = (ImageView)findViewById(R.id.iv_course_list_nothing_tip);
    }

    @Override
    protected void bindListeners()
    {
        backButton.setOnClickListener(this);
        sortView.setOnClickListener(this);
        // The parse paths and the handler's failure branch call onRefreshComplete to end the pull
        // indicator.
        listView.setOnRefreshListener(new CourseListRefreshListener(this));
        todayButton.setOnClickListener(this);
        tomorrowButton.setOnClickListener(this);
        dayAfterTomorrowButton.setOnClickListener(this);
        thirdDayButton.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // 恢复按钮的默认效果
        todayButton.setBackgroundResource(R.drawable.course_day_true);
        // Today starts selected to match the default dayOffset "0"; the other buttons only get
        // their unselected background here.
        todayButton.setTextColor(Color.parseColor("#ED6A04"));
        tomorrowButton.setBackgroundResource(R.drawable.course_day_false);
        dayAfterTomorrowButton.setBackgroundResource(R.drawable.course_day_false);
        thirdDayButton.setBackgroundResource(R.drawable.course_day_false);
        // 获取传递的分类编码.
        courseCode = this.getIntent().getStringExtra("courseCode");
        // 初始化adapter
        adapter = new CoursesAdapter(this, courses);
        // The adapter wraps the same courses list, so parseCourses and the day buttons change the
        // rows by changing that list and then calling notifyDataSetChanged.
        listView.setAdapter(adapter);
        courseNameView.setText(getIntent().getStringExtra("courseName"));
        // 重新设置过滤按钮的位置参数
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)sortView
            .getLayoutParams();
        // Scales a 68-pixel margin laid out for a 1080-pixel-wide screen to the actual width,
        // multiplying before dividing so integer division loses little. Example: a 720-pixel width
        // gives 720 * 68 / 1080 = 48960 / 1080 = 45 after truncation.
        params.rightMargin = ScreenUtil.getDisplayMetrics(this).widthPixels * 68 / 1080;
        sortView.setLayoutParams(params);
        // 准备数据并加载
        listView.setVisibility(View.GONE);
        // The list stays hidden until the handler's success branch shows it, so during the first
        // load only the loading dialog is visible.
        LoadingDialog.showLoadingDialog(CourseListActivity.this, "正在获取课程信息......");
        // 第一次加载,默认为今天
        requestCourseList(courseCode, dayOffset, sortId);
    }

    /**
     * Repeats the request with the current filters; it neither resets page nor clears courses.
     */
    protected void reloadCourses()
    {
        requestCourseList(courseCode, dayOffset, sortId);
    }

    /**
     * 解析课程信息.
     */
    public void parseCourses()
    {
        try
        {
            // Expects response to hold a "data" object with an "entity" array. If either is
            // missing, the exception is caught below and neither the list nor the refresh state
            // changes.
            JSONObject data = response.getJSONObject("data");
            // Row count before appending, compared after the loop to decide whether the adapter
            // must be notified.
            int size = courses.size();

            JSONArray entity = data.getJSONArray("entity");

            if (entity.length() == 0) // 没有更多数据
            {
                // With an empty array, page decides what the user sees. On page 1, meaning the
                // first load or just after a day tap, the list is hidden and the empty tip shown.
                // Once a success has raised page to 2 or more, only a short toast says there is
                // nothing more.
                if (page == 1)
                {
                    listView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // 提示是不是最后一页
                    Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // Ends the pull indicator on both empty-array paths.
                listView.onRefreshComplete();
            }
            else
            // 不是最后一页，继续加载
            {
                // 根据json中的课程数量来解析数据，构造生成必要数量的课程对象
                for (int i = 0; i < entity.length(); i++)
                {
                    // 设置暂无可报课程提示为空.
                    emptyTipView.setVisibility(View.GONE);
                    // Every key read below must be present. A missing one throws, and the catch
                    // skips the rest of the method. Courses appended before the failure stay in
                    // the list without notifyDataSetChanged or onRefreshComplete() being called.
                    JSONObject buffer = (JSONObject)entity.get(i);
                    Course result = new Course();
                    result.setCourseName(buffer.getString("courseName"));
                    result.setLatitude(buffer.getString("latitude"));
                    result.setLogitude(buffer.getString("logitude"));
                    result.setYmName(buffer.getString("ymName"));
                    result.setStartTime(buffer.getString("startTime"));
                    result.setContinueTime(buffer.getString("continueTime"));
                    result.setCoursePhoto(buffer.getString("coursePhoto"));
                    result.setDistince(buffer.getString("distince"));
                    result.setAddress(buffer.getString("address"));
                    result.setCourseId(buffer.getString("courseId"));

                    result.setVitasLevel(buffer.getString("vitasLevel"));
                    result.setTableTimeId(buffer.getString("tableTimeId"));
                    courses.add(result);
                }

                // The adapter is notified only when rows were added; the refresh is completed
                // either way.
                if (courses.size() != size)
                {
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
                else
                {
                    listView.onRefreshComplete();
                }
            }
        }

        catch (Exception e)
        {
            // Errors are printed and swallowed, so the handler still increments page after a
            // failed parse.
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_course_classify_list);
    }

    @SuppressLint("HandlerLeak")
    class CourseListHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                // Only codes 40 and 39 are handled; a message with any other code is ignored.
                switch (msg.what)
                {
                    // 加载课程出错.
                    case 40:
                        LoadingDialog.dismissLoadingDialog(CourseListActivity.this);

                        // response may be null here, so the server's message is shown only when a
                        // response exists. In every case the list is then hidden and the network
                        // tip shown.
                        if (response != null)
                        {
                            ResultCodeHandler.showResultMessage(response,
                                CourseListActivity.this);
                        }
                        listView.setVisibility(View.GONE);
                        networkLayout.setVisibility(View.VISIBLE);
                        listView.onRefreshComplete();
                        break;
                    // 加载课程成功.
                    case 39:
                        // 解析信息
                        listView.setVisibility(View.VISIBLE);
                        networkLayout.setVisibility(View.GONE);
                        // 解除用户的操作
                        LoadingDialog
                            .dismissLoadingDialog(CourseListActivity.this);
                        parseCourses();
                        // Incremented after every success message, whether or not rows were
                        // parsed, so the next empty reply counts as a later page. Example: the
                        // first load returns rows and page becomes 2; a pull that then returns an
                        // empty array gives the toast instead of the empty tip.
                        page++;
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
