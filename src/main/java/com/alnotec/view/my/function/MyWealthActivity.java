/*
 * Shows the user's income totals and a pull-to-refresh list of settlement records, each loaded on
 * its own thread. Results come back to the UI as message codes through postMessage to
 * messageHandler. Paging state, pageIndex, loadedCount and pageSize, is kept in fields next to the
 * closeLogItems list the adapter displays. Tapping a list row or the pending block opens
 * CloseDetailActivity with a "done" or "tobe" type.
 */
package com.alnotec.view.my.function;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CloseLogAdapter;
import com.alnotec.model.CloseLogItem;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.LoadingDialog;
import com.alnotec.view.my.function.wealth.CloseDetailActivity;
import com.alnotec.view.my.function.wealth.IncomeAccountActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyWealthActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    protected JSONObject incomeJson;
    protected JSONObject closeJson;
    private ImageButton returnButton;
    private TextView incomeAccountButton;
    TextView totalIncomeView;
    TextView monthIncomeView;
    TextView weekIncomeView;
    TextView toBeCloseView;
    PullToRefreshListView closeLogList;
    private RelativeLayout toBeCloseLayout;
    CloseLogAdapter closeLogAdapter;
    LinearLayout pageContent;
    RelativeLayout networkLayout;
    ImageView emptyTipView;

    /**
     * Pages are one-based; loading starts from page 1.
     */
    protected int pageIndex = 1;
    /**
     * The same list instance is handed to the adapter in initData, so adding to it and notifying
     * the adapter updates the rows shown.
     */
    ArrayList closeLogItems = new ArrayList();
    ServerRequester requestHelper = new ServerRequester();

    private WealthHandler messageHandler = new WealthHandler(this);

    int loadedCount = 0;
    int pageSize = 0;

    private void loadWealthInfo() {
        new WealthInfoThread(this).start();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_wealth);
    }

    protected void postMessage(int what) {
        Message message = new Message();
        message.what = what;
        messageHandler.sendMessage(message);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ib_my_wealth_return:
                finish();
                break;
            case R.id.ib_income_account:
                startActivity(new Intent(this, IncomeAccountActivity.class));
                break;
            case R.id.rl_to_be_close:
                Intent intent = new Intent(this, CloseDetailActivity.class);
                // "tobe" tells the detail screen to show pending items, unlike the "done" plus id
                // sent from a list row.
                intent.putExtra("type", "tobe");
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void initViews() {
        returnButton = (ImageButton) findViewById(R.id.ib_my_wealth_return);
        totalIncomeView = (TextView) findViewById(R.id.tv_income_total);
        monthIncomeView = (TextView) findViewById(R.id.tv_income_this_month);
        weekIncomeView = (TextView) findViewById(R.id.tv_income_this_week);
        closeLogList = (PullToRefreshListView) findViewById(R.id.lv_close_log);
        // BOTH enables pull-down and pull-up gestures, both routed to the refresh listener bound
        // below.
        closeLogList.setMode(Mode.BOTH);
        incomeAccountButton = (TextView) findViewById(R.id.ib_income_account);
        toBeCloseLayout = (RelativeLayout) findViewById(R.id.rl_to_be_close);
        toBeCloseView = (TextView) findViewById(R.id.tv_to_be_close);
        pageContent = (LinearLayout) findViewById(R.id.ll_page_content);
        networkLayout = (RelativeLayout) findViewById(R.id.relative_network);
        emptyTipView = (ImageView) findViewById(R.id.iv_my_wealth_nothing_tip);
    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
        incomeAccountButton.setOnClickListener(this);
        toBeCloseLayout.setOnClickListener(this);
        closeLogList.setOnRefreshListener(new WealthRefreshListener(this));
        closeLogList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        closeLogAdapter = new CloseLogAdapter(this, closeLogItems);
        closeLogList.setAdapter(closeLogAdapter);
        // Content stays hidden behind the loading dialog until results arrive.
        pageContent.setVisibility(View.GONE);
        LoadingDialog.showLoadingDialog(this, "正在获取财富信息......");
        // The summary and the first page of the log load on separate threads, so they may finish
        // in either order.
        loadWealthInfo();
        loadCloseLog();
    }

    protected void loadCloseLog() {
        new CloseLogThread(this).start();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, CloseDetailActivity.class);
        // Row positions are offset by one from the list: tapping position 3 opens
        // closeLogItems[2].
        intent.putExtra("id", ((CloseLogItem) closeLogItems.get(position - 1)).getId());
        intent.putExtra("type", "done");
        startActivity(intent);
    }
}
