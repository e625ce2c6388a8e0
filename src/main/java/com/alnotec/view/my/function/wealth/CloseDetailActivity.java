/*
 * Shows settlement details in a pull-to-refresh list, in one of two modes chosen by the launching
 * intent. Type "tobe" loads unsettled entries through UnbalancedDetailThread; anything else loads
 * settled entries for the intent's "id" through BalancedDetailThread. The threads store their
 * replies in tobeResponse or closedResponse and call postMessage. DetailHandler then parses
 * data.entity into detailList on the main thread, using 17 and 18 for settled results and 116 and
 * 117 for unsettled ones.
 */
package com.alnotec.view.my.function.wealth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CloseDetailAdapter;
import com.alnotec.model.CodeItem;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结算明细
 *
 */
public class CloseDetailActivity extends BaseActivity {

    /**
     * This is the adapter's backing list; the handler cases only append to it.
     */
    ArrayList<CodeItem> detailList = new ArrayList<CodeItem>();

    ServerRequester requestHelper = new ServerRequester();
    private DetailHandler detailHandler = new DetailHandler();

    protected JSONObject tobeResponse;
    protected JSONObject closedResponse;

    /**
     * Settlement id taken from the intent in settled mode; it stays null in unsettled mode.
     */
    protected String detailId;

    private ImageButton backButton;
    private PullToRefreshListView listView;
    private ImageView emptyTip;
    private TextView titleText;
    private CloseDetailAdapter adapter;

    protected void postMessage(int type) {
        Message message = new Message();
        message.what = type;
        detailHandler.sendMessage(message);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close_detail_return:
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_close_detail_return);
        listView = (PullToRefreshListView) findViewById(R.id.lv_close_detail);
        titleText = (TextView) findViewById(R.id.tv_close_title);
        emptyTip = (ImageView) findViewById(R.id.iv_close_detail_nothing_tip);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnRefreshListener(new CloseDetailRefreshListener(this));
    }

    @Override
    protected void initData() {
        // The adapter is created before either load starts, because the handler calls
        // adapter.notifyDataSetChanged when results arrive.
        adapter = new CloseDetailAdapter(this, detailList);
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        // The literal is compared first, so a missing extra is tolerated: null selects settled
        // mode.
        if ("tobe".equals(intent.getStringExtra("type"))) {
            titleText.setText("未结算明细");
            loadTobeDetails();
        } else {
            detailId = intent.getStringExtra("id");
            titleText.setText("已结算明细");
            loadClosedDetails();
        }
    }


    class DetailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Each entry is mapped onto CodeItem's setters: nickName to code, photo to
                    // name, time to type, num to remark, price to status. A missing key throws
                    // into the outer catch; rows added before it stay in detailList, but
                    // notifyDataSetChanged and onRefreshComplete are skipped.
                    case 17:
                        CodeItem item ;
                        JSONObject data = closedResponse.getJSONObject("data");
                        JSONArray array = data.getJSONArray("entity");

                        // An empty entity array hides the list and shows the empty-tip image.
                        // Nothing in this class makes the list visible again afterwards.
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                item = new CodeItem();
                                item.setCode(array.getJSONObject(i).getString("nickName"));
                                item.setName(array.getJSONObject(i).getString("photo"));
                                item.setType(array.getJSONObject(i).getString("time"));
                                item.setRemark(array.getJSONObject(i).getString("num"));
                                item.setStatus(array.getJSONObject(i).getString("price"));
                                detailList.add(item);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyTip.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // Called for both non-empty and empty results, so the pull header is
                        // released either way.
                        listView.onRefreshComplete();
                        break;
                    case 18:
                        // A null reply shows no message; the case only ends the refresh.
                        if (closedResponse != null) {
                            ResultCodeHandler.showResultMessage(closedResponse,
                                    CloseDetailActivity.this);
                        }
                        listView.onRefreshComplete();
                        break;
                    // Same parsing as case 17, applied to the unsettled reply.
                    case 116:
                        CodeItem item0 ;
                        JSONObject data0 = tobeResponse.getJSONObject("data");
                        JSONArray array0 = data0.getJSONArray("entity");

                        if (array0.length() != 0) {
                            for (int i = 0; i < array0.length(); i++) {
                                item0 = new CodeItem();
                                item0.setCode(array0.getJSONObject(i).getString("nickName"));
                                item0.setName(array0.getJSONObject(i).getString("photo"));
                                item0.setType(array0.getJSONObject(i).getString("time"));
                                item0.setRemark(array0.getJSONObject(i).getString("num"));
                                item0.setStatus(array0.getJSONObject(i).getString("price"));
                                detailList.add(item0);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyTip.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        listView.onRefreshComplete();
                        break;
                    case 117:
                        if (tobeResponse != null) {
                            ResultCodeHandler.showResultMessage(tobeResponse,
                                    CloseDetailActivity.this);
                        }
                        listView.onRefreshComplete();
                        break;
                }
            } catch (Exception e) {
                // JSON errors are printed and swallowed here, so any onRefreshComplete call after
                // the failure point does not run.
                e.printStackTrace();
            }
        }
    }



    // 加载已结算信息
    protected void loadClosedDetails() {
        new BalancedDetailThread(this).start();
    }

    // 加载未结算数据
    protected void loadTobeDetails() {
        new  UnbalancedDetailThread(this).start();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_wealth_close_detail);
    }
}
