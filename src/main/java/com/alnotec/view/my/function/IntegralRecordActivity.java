/*
 * Fetches and lists the user's integral records. initData hides the list, shows a loading dialog
 * and starts IntegralListThread. Results arrive as message codes through sendMessage and
 * IntegralRecordHandler, which reads the shared response field. Code 17 turns data.entity into
 * IntegralRecord items for an IntegralRecordAdapter or shows the empty tip. Code 18 or a parsing
 * exception ends in a server message or the network layout, and each path dismisses the dialog.
 */
package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.IntegralRecordAdapter;
import com.alnotec.model.IntegralRecord;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The suppression covers the inner Handler subclass, which keeps a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class IntegralRecordActivity extends BaseActivity {

    private ListView listView;
    private ImageButton returnButton;
    private RelativeLayout networkLayout;
    private ImageView emptyTip;

    /**
     * Rebuilt from scratch on each code 17 message, so a repeated result replaces the list rather
     * than appending to it.
     */
    private List<IntegralRecord> integralList;

    ServerRequester helper = new ServerRequester();
    /**
     * Created in a field initializer on the thread that constructs the activity, so handleMessage
     * runs there and may update views.
     */
    private IntegralRecordHandler handler = new IntegralRecordHandler();

    /**
     * Read by the handler: data.entity on code 17, and a null check on code 18 that chooses
     * between a server message and the network layout.
     */
    JSONObject response;//json数据响应

    //获取健币记录的数据
    private void loadIntegralRecords() {
        // Runs off the calling thread; the dialog opened in initData is dismissed only by handler
        // codes 17 and 18 or the handler's catch.
        IntegralListThread integralListThread = new IntegralListThread(IntegralRecordActivity.this);
        integralListThread.start();
    }

    // 向handler发送指定what的消息
    protected void sendMessage(int what) {
        // Only what is set; the payload travels through the response field.
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    class IntegralRecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case 17:
                        integralList = new ArrayList<IntegralRecord>();
                        //服务器端返回的json数据，把json数据解析成JSONObject对象
                        JSONObject dataItem = response.getJSONObject("data");
                        //健币记录数组
                        JSONArray array = dataItem.getJSONArray("entity");

                        // An empty entity array hides the list and shows the empty tip instead.
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = (JSONObject) array.get(i);
                                IntegralRecord record = new IntegralRecord();
                                record.setCreateTime(item.getString("createTime"));
                                record.setIntegralSource(item.getString("integralSource"));
                                // The amount is plain string concatenation: integralTo "+" with
                                // quantity "20" gives "+20"; no number parsing happens.
                                record.setAmount(item.getString("integralTo") + item.getString("quantity"));
                                integralList.add(record);
                            }

                            if (integralList != null) {
                                IntegralRecordAdapter adapter = new IntegralRecordAdapter(
                                        IntegralRecordActivity.this, integralList);
                                listView.setAdapter(adapter);
                            }

                            // The list was hidden in initData and is shown again only here.
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.GONE);
                            emptyTip.setVisibility(View.VISIBLE);
                        }
                        LoadingDialog.dismissLoadingDialog(IntegralRecordActivity.this);

                        break;
                    // With a response, only the server message is shown and the list stays hidden;
                    // the network layout appears only when response is null.
                    case 18:
                        //获取数据失败
                        if (response != null) {
                            ResultCodeHandler.showResultMessage(response, IntegralRecordActivity.this);
                        } else {
                            listView.setVisibility(View.GONE);
                            networkLayout.setVisibility(View.VISIBLE);
                        }
                        LoadingDialog.dismissLoadingDialog(IntegralRecordActivity.this);
                        break;
                }
            } catch (Exception e) {
                // A JSON error, such as a missing key, shows the network layout and still
                // dismisses the dialog.
                e.printStackTrace();
                networkLayout.setVisibility(View.VISIBLE);
                LoadingDialog.dismissLoadingDialog(IntegralRecordActivity.this);
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        // A tap that FastClickGuard flags as fast is dropped.
        if (FastClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.bt_integral_return://返回按钮
                IntegralRecordActivity.this.finish();//结束当前Activity，返回上一Activity
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {

        listView = (ListView) findViewById(R.id.lv_integral_record);
        returnButton = (ImageButton) findViewById(R.id.bt_integral_return);
        networkLayout = (RelativeLayout) findViewById(R.id.relative_network);
        emptyTip = (ImageView) findViewById(R.id.integral_record_nothing_tip);
    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Hidden until a code 17 message finds at least one record.
        listView.setVisibility(View.GONE);
        LoadingDialog.showLoadingDialog(this, "正在获取健币记录......");
        loadIntegralRecords();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_integral_record);
    }

}
