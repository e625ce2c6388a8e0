/*
 * Shows five message-category rows with red-dot counters, and opens a per-category message list
 * when a row is tapped. initData hides every dot and starts a MessageInfoThread. onResume starts
 * another load whenever needsRefresh is set. Results come back as what-codes through
 * sendMessageWhat into MessageHandler, which runs on the thread that created the activity. Code 10
 * reads five counts from messageJson and updates the dots. Code 11 either shows the server's
 * result message or swaps the scroll view for the no-network layout, which the refresh button
 * swaps back before reloading.
 */
package com.alnotec.view.my.function;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity {

    private ImageButton returnButton;
    private RelativeLayout systemMessageLayout;
    private RelativeLayout addFriendLayout;
    private RelativeLayout yuejianLayout;
    private RelativeLayout thumbUpLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout networkLayout;
    private ImageButton refreshButton;
    private TextView systemRedDot;
    private TextView addFriendRedDot;
    private TextView yuejianRedDot;
    private TextView thumbUpRedDot;
    private TextView commentRedDot;
    private ScrollView scrollView;
    /**
     * MessageHandler reads this on codes 10 and 11, but nothing in this class assigns it. On code
     * 11 a null value is taken to mean a network failure.
     */
    protected JSONObject messageJson;
    ServerRequester utils = new ServerRequester();
    /**
     * It is created during field initialisation, and the no-argument Handler constructor binds it
     * to the Looper of the thread that builds the activity, normally the main thread. That is why
     * handleMessage may touch views.
     */
    private MessageHandler handler = new MessageHandler();
    /**
     * initData sets this to true and nothing here clears it. So once it is set, onResume reloads
     * the counts on every resume, including on return from MessageGeneralActivity.
     */
    private boolean needsRefresh = false; // 是否需要刷新

    /**
     * Each call starts its own thread. Nothing here waits for or cancels a thread started by an
     * earlier call.
     */
    private void loadMessages() {
        new MessageInfoThread(this).start();
    }

    /**
     * Wraps a result code as Message.what and posts it to handler, so a background caller can hand
     * results to the UI thread. Only codes 10 and 11 have any effect; any other code falls to the
     * default branch.
     */
    protected void sendMessageWhat(int resultcode) {
        Message msg = new Message();
        msg.what = resultcode;
        handler.sendMessage(msg);
    }

    @Override
    protected void onViewClick(View view) {
        // Each message row opens MessageGeneralActivity with a string type extra: system is 1, add
        // friend is 2, yuejian is 3, thumb up is 4 and comment is 5.
        switch (view.getId()) {
            case R.id.ib_my_messsage_return:
                finish();
                break;
            case R.id.rl_system_message: {
                Intent intent = new Intent(this, MessageGeneralActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
            break;
            case R.id.rl_add_friend: {
                Intent intent = new Intent(this, MessageGeneralActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
            break;
            case R.id.rl_yuejian_remind: {
                Intent intent = new Intent(this, MessageGeneralActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
            break;
            case R.id.rl_thumb_up: {
                Intent intent = new Intent(this, MessageGeneralActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
            }
            break;
            case R.id.rl_comment: {
                Intent intent = new Intent(this, MessageGeneralActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);
            }
            break;
            case R.id.ib_my_message_refresh: { // 刷新加载
                // Restores the list before reloading, which undoes what code 11 did when
                // messageJson was null. If the reload fails the same way again, the handler hides
                // the list once more.
                scrollView.setVisibility(View.VISIBLE);
                networkLayout.setVisibility(View.GONE);
                loadMessages();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        returnButton = (ImageButton) findViewById(R.id.ib_my_messsage_return);
        systemMessageLayout = (RelativeLayout) findViewById(R.id.rl_system_message);
        addFriendLayout = (RelativeLayout) findViewById(R.id.rl_add_friend);
        yuejianLayout = (RelativeLayout) findViewById(R.id.rl_yuejian_remind);
        thumbUpLayout = (RelativeLayout) findViewById(R.id.rl_thumb_up);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        systemRedDot = (TextView) findViewById(R.id.tv_red_system); // 消息提醒的红点
        addFriendRedDot = (TextView) findViewById(R.id.tv_red_add_friend);
        yuejianRedDot = (TextView) findViewById(R.id.tv_red_yuejian);
        thumbUpRedDot = (TextView) findViewById(R.id.tv_red_thumbup);
        commentRedDot = (TextView) findViewById(R.id.tv_red_comment);
        scrollView = (ScrollView) findViewById(R.id.scrollview1);
        networkLayout = (RelativeLayout) findViewById(R.id.relative_network); // 没有网络
        refreshButton = (ImageButton) findViewById(R.id.ib_my_message_refresh);

    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
        systemMessageLayout.setOnClickListener(this);
        addFriendLayout.setOnClickListener(this);
        yuejianLayout.setOnClickListener(this);
        thumbUpLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must be set before onResume checks it; from then on every later resume triggers another
        // load.
        needsRefresh = true;
        // 消息的小红点不显示
        systemRedDot.setVisibility(View.INVISIBLE);
        addFriendRedDot.setVisibility(View.INVISIBLE);
        yuejianRedDot.setVisibility(View.INVISIBLE);
        thumbUpRedDot.setVisibility(View.INVISIBLE);
        commentRedDot.setVisibility(View.INVISIBLE);

        loadMessages(); // 获取不同消息的数量。

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_message_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadMessages();
        }
    }


    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 10: {
                        // All five counts are read before any dot changes. If messageJson,
                        // data.entity or any one of the five keys is missing, the JSON exception
                        // jumps to the catch and every dot keeps its previous state.
                        String coachcounts = messageJson.getJSONObject("data").getJSONObject("entity").getString("coachSize");
                        String pushcounts = messageJson.getJSONObject("data").getJSONObject("entity").getString("addfriendSize");
                        String commentcounts = messageJson.getJSONObject("data").getJSONObject("entity").getString("commentSize");
                        String systemcounts = messageJson.getJSONObject("data").getJSONObject("entity").getString("pushSize");
                        String thumbcounts = messageJson.getJSONObject("data").getJSONObject("entity").getString("thumbSize");
                        // A count is shown unless it is exactly the string "0". For example,
                        // coachSize "3" makes the yuejian dot visible with text 3, while "0" hides
                        // it. Keys map to dots as follows: coachSize to yuejian, addfriendSize to
                        // add friend, commentSize to comment, pushSize to system, thumbSize to
                        // thumb up.
                        if (!"0".equals(coachcounts)) {
                            yuejianRedDot.setVisibility(View.VISIBLE);
                            yuejianRedDot.setText(coachcounts);
                        } else {
                            yuejianRedDot.setVisibility(View.INVISIBLE);
                        }
                        if (!"0".equals(pushcounts)) {
                            addFriendRedDot.setVisibility(View.VISIBLE);
                            addFriendRedDot.setText(pushcounts);
                        } else {
                            addFriendRedDot.setVisibility(View.INVISIBLE);
                        }
                        if (!"0".equals(commentcounts)) {
                            commentRedDot.setVisibility(View.VISIBLE);
                            commentRedDot.setText(commentcounts);
                        } else {
                            commentRedDot.setVisibility(View.INVISIBLE);
                        }
                        if (!"0".equals(systemcounts)) {
                            systemRedDot.setVisibility(View.VISIBLE);
                            systemRedDot.setText(systemcounts);
                        } else {
                            systemRedDot.setVisibility(View.INVISIBLE);
                        }
                        if (!"0".equals(thumbcounts)) {
                            thumbUpRedDot.setVisibility(View.VISIBLE);
                            thumbUpRedDot.setText(thumbcounts);
                        } else {
                            thumbUpRedDot.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }

                    case 11: { // 请求失败
                        // A non-null messageJson means the server replied, so its result goes to
                        // ResultCodeHandler. A null value is treated as no network, and the scroll
                        // view is replaced by the network layout.
                        if (messageJson != null) {
                            ResultCodeHandler.showResultMessage(messageJson, MyMessageActivity.this);
                        } else { //没有网络
                            scrollView.setVisibility(View.GONE);
                            networkLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Parse and view errors are only logged here, and the screen stays as it was.
                e.printStackTrace();
            }
        }

    }

}
