/*
 * Runs a three-tab screen with conversations, friends and notifications. The conversation tab
 * lists RongIMClient conversations in a ChatListAdapter and reloads them on resume and on a
 * matching broadcast. The friends tab is filled by LoadFriendsTask from responseJson into the
 * parallel lists friendList and nickNames, which are given sort letters, sorted and shown with a
 * side bar and a search filter. The notification tab's five rows each open MessageGeneralActivity
 * with its own type code. Background threads report back through postMessage to a FriendsHandler.
 * Friends are fetched from onResume only after initData has set loaded.
 */
package com.alnotec.view.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.adapter.ChatListAdapter;
import com.alnotec.adapter.ContactAdapter;
import com.alnotec.chat.ConversationComparator;
import com.alnotec.chat.LoadingTask;
import com.alnotec.chat.PinyinUtils;
import com.alnotec.model.Contact2;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.my.function.MessageGeneralActivity;
import com.alnotec.widget.ClearEditText;
import com.alnotec.widget.friendlist.LoadingView;
import com.alnotec.widget.friendlist.SideBar;
import com.alnotec.widget.popup.NearbyUserPopup;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alnotec.view.BaseActivity;

public class MyFriendActivity extends BaseActivity {

    /**
     * Request helper kept for the screen's server calls.
     */
    ServerRequester utils = new ServerRequester();
    ListView friendsListView;
    /**
     * Read by LoadFriendsTask, which expects a data.entity array of friends in it.
     */
    protected JSONObject responseJson;
    protected JSONObject friendJson;
    /**
     * Pairs by index with nickNames: entry i of nickNames is the name for friendList entry i.
     */
    List<Contact2> friendList = new ArrayList<Contact2>();
    private SideBar sideBar;
    ContactAdapter friendAdapter;

    /**
     * Assigned only in onResume, and both assignSortKeys and filterFriends call it, so friends can
     * only be sorted or filtered after a resume.
     */
    private PinyinUtils pinyinHelper;
    List<String> nickNames = new ArrayList<String>();
    private TextView dialogText;
    private ClearEditText filterEdit;

    /**
     * Receives the codes sent through postMessage, so worker threads can hand results back to the
     * handler's thread.
     */
    private Handler handler = new FriendsHandler(this);

    ScrollView messageScrollView;
    LoadingView loadingView;

    private LinearLayout chatLayout;
    private LinearLayout friendsLayout;

    /**
     * Orders contacts for both the full friend list and the filtered results. Like pinyinHelper,
     * it is created in onResume.
     */
    private ConversationComparator pinyinComparator;

    List<Conversation> conversations = new ArrayList<Conversation>();

    /**
     * Set by initData. Until then onResume skips the friend reload and only loads conversation
     * info.
     */
    private boolean loaded = false;
    ConversationUpdateReceiver conversationReceiver;

    /**
     * Keeps a contact whose name contains the filter text or whose pinyin starts with it. An empty
     * filter reuses friendList itself, so the sort below reorders the shared list in place.
     */
    void filterFriends(String filterStr) {
        List<Contact2> filterDateList = new ArrayList<Contact2>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = friendList;
        } else {
            filterDateList.clear();
            for (Contact2 contact : friendList) {
                String name = contact.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || pinyinHelper.getPinyin(name)
                        .startsWith(filterStr.toString())) {
                    filterDateList.add(contact);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        friendAdapter.updateData(filterDateList);
    }

    // Sets each contact's name and the first letter used for sorting and the side bar
    private void assignSortKeys(String[] nickNames, List<Contact2> friendList) {
        // Walks the names by index, so friendList must hold at least as many entries as nickNames.
        for (int i = 0; i < nickNames.length; i++) {
            friendList.get(i).setName(nickNames[i]);
            // Takes the first pinyin letter in upper case: a pinyin of zhang gives Z, while a name
            // whose pinyin starts with a digit or symbol falls into the # group. getPinyin must
            // return at least one character or substring throws.
            String pingyin = pinyinHelper.getPinyin(nickNames[i])
                    .substring(0, 1).toUpperCase();
            if (pingyin.matches("[A-Z]")) {
                friendList.get(i).setSortLetters(pingyin.toUpperCase());
            } else {
                friendList.get(i).setSortLetters("#");
            }
        }
    }

    private void loadFriends() {
        new FriendsFetchThread(this).start();
    }

    private void loadConversations() {
        new MessageInfoThread(this).start();
    }

    /**
     * A fresh Message carries only the what code. The handler decides what each code does.
     */
    protected void postMessage(int code) {
        Message message = new Message();
        message.what = code;
        handler.sendMessage(message);
    }

    @Override
    protected void onViewClick(View v) {
        // The three tab cases show one pane and hide the other two. The chosen tab gets the
        // course_day_true background and solid text #ED6A04. The other two get course_day_false
        // and #50ED6A04, the same colour with alpha 0x50, which is about 31 percent opacity.
        switch (v.getId()) {
            case R.id.tv_chat:
                chatLayout.setVisibility(View.VISIBLE);
                friendsLayout.setVisibility(View.GONE);
                messageScrollView.setVisibility(View.GONE);
                chatTab.setBackground(getResources().getDrawable(R.drawable.course_day_true));
                friendsTab.setBackground(getResources().getDrawable(R.drawable.course_day_false));
                messageTab.setBackground(getResources().getDrawable(R.drawable.course_day_false));
                friendsTab.setTextColor(Color.parseColor("#50ED6A04"));
                chatTab.setTextColor(Color.parseColor("#ED6A04"));
                messageTab.setTextColor(Color.parseColor("#50ED6A04"));
                break;
            case R.id.tv_friends:
                chatLayout.setVisibility(View.GONE);
                friendsLayout.setVisibility(View.VISIBLE);
                messageScrollView.setVisibility(View.GONE);
                chatTab.setBackground(getResources().getDrawable(R.drawable.course_day_false));
                friendsTab.setBackground(getResources().getDrawable(R.drawable.course_day_true));
                messageTab.setBackground(getResources().getDrawable(R.drawable.course_day_false));
                chatTab.setTextColor(Color.parseColor("#50ED6A04"));
                friendsTab.setTextColor(Color.parseColor("#ED6A04"));
                messageTab.setTextColor(Color.parseColor("#50ED6A04"));
                break;
            case R.id.tv_message:
                chatLayout.setVisibility(View.GONE);
                friendsLayout.setVisibility(View.GONE);
                messageScrollView.setVisibility(View.VISIBLE);
                chatTab.setBackground(getResources().getDrawable(R.drawable.course_day_false));
                friendsTab.setBackground(getResources().getDrawable(R.drawable.course_day_false));
                messageTab.setBackground(getResources().getDrawable(R.drawable.course_day_true));
                chatTab.setTextColor(Color.parseColor("#50ED6A04"));
                friendsTab.setTextColor(Color.parseColor("#50ED6A04"));
                messageTab.setTextColor(Color.parseColor("#ED6A04"));
                break;
            case R.id.ib_my_friend_return:
                finish();
                break;
            // A new popup is built on each click and dropped directly below the add button with no
            // offset.
            case R.id.iv_add_friend:
                addFriendPopup = new NearbyUserPopup(this, new AddFriendMenuListener(this));
                addFriendPopup.showAsDropDown(addFriendButton, 0, 0);
                break;
            // The five rows open the same screen and differ only in the type extra, from 1 for
            // system messages through 5 for comments.
            case R.id.rl_system_message:
                Intent systemMessageIntent = new Intent(this, MessageGeneralActivity.class);
                systemMessageIntent.putExtra("type", "1");
                startActivity(systemMessageIntent);
                break;
            case R.id.rl_add_friend:
                Intent addFriendMessageIntent = new Intent(this, MessageGeneralActivity.class);
                addFriendMessageIntent.putExtra("type", "2");
                startActivity(addFriendMessageIntent);
                break;
            case R.id.rl_yuejian_remind:
                Intent yuejianMessageIntent = new Intent(this, MessageGeneralActivity.class);
                yuejianMessageIntent.putExtra("type", "3");
                startActivity(yuejianMessageIntent);
                break;
            case R.id.rl_thumb_up:
                Intent thumbUpMessageIntent = new Intent(this, MessageGeneralActivity.class);
                thumbUpMessageIntent.putExtra("type", "4");
                startActivity(thumbUpMessageIntent);
                break;
            case R.id.rl_comment:
                Intent commentMessageIntent = new Intent(this, MessageGeneralActivity.class);
                commentMessageIntent.putExtra("type", "5");
                startActivity(commentMessageIntent);
                break;
        }
    }

    @Override
    protected void initViews() {
        // bindListeners and initData dereference these views, so this lookup must happen before
        // either of them runs.
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.tv_dialog);
        friendsListView = (ListView) findViewById(R.id.lv_friends);
        chatListView = (ListView) findViewById(R.id.lv_chat);
        chatTab = (TextView) findViewById(R.id.tv_chat);
        friendsTab = (TextView) findViewById(R.id.tv_friends);
        returnButton = (ImageButton) findViewById(R.id.ib_my_friend_return);
        chatLayout = (LinearLayout) findViewById(R.id.linear_chat);
        friendsLayout = (LinearLayout) findViewById(R.id.linear_friends);
        messageScrollView = (ScrollView) findViewById(R.id.scrollview1);
        messageTab = (TextView) findViewById(R.id.tv_message);
        systemMessageLayout = (RelativeLayout) findViewById(R.id.rl_system_message);
        addFriendLayout = (RelativeLayout) findViewById(R.id.rl_add_friend);
        yuejianLayout = (RelativeLayout) findViewById(R.id.rl_yuejian_remind);
        thumbUpLayout = (RelativeLayout) findViewById(R.id.rl_thumb_up);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        redSystem = (TextView) findViewById(R.id.tv_red_system);
        redAddFriend = (TextView) findViewById(R.id.tv_red_add_friend);
        redYuejian = (TextView) findViewById(R.id.tv_red_yuejian);
        redThumbUp = (TextView) findViewById(R.id.tv_red_thumbup);
        redComment = (TextView) findViewById(R.id.tv_red_comment);
        addFriendButton = (ImageButton) findViewById(R.id.iv_add_friend);
        messageCountText = (TextView) findViewById(R.id.tv_xiaoxi_count);
    }

    @Override
    protected void bindListeners() {
        addFriendButton.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        friendsTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        systemMessageLayout.setOnClickListener(this);
        addFriendLayout.setOnClickListener(this);
        yuejianLayout.setOnClickListener(this);
        thumbUpLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // The side bar, the friend item clicks and the long clicks on the chat list each get a
        // listener bound to this activity.
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        friendsListView
                .setOnItemClickListener(new FriendItemClickListener(this));
        chatListView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
    }

    @Override
    protected void initData() {
        // Only the tab text colours are set here; the tab backgrounds come from the layout until a
        // tab is clicked.
        sideBar.setTextView(dialogText);
        chatTab.setTextColor(Color.parseColor("#ED6A04"));
        friendsTab.setTextColor(Color.parseColor("#50ED6A04"));
        messageTab.setTextColor(Color.parseColor("#50ED6A04"));

        // The conversation list is read directly from the client, and loaded is then set so that
        // later resumes also rebuild the friend list.
        conversations = RongIMClient.getInstance().getConversationList();
        conversationAdapter = new ChatListAdapter(MyFriendActivity.this, conversations);
        chatListView.setAdapter(conversationAdapter);
        loaded = true;

        // All five red badges start hidden.
        redSystem.setVisibility(View.INVISIBLE);
        redAddFriend.setVisibility(View.INVISIBLE);
        redYuejian.setVisibility(View.INVISIBLE);
        redThumbUp.setVisibility(View.INVISIBLE);
        redComment.setVisibility(View.INVISIBLE);
        loadConversations();

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        conversationReceiver = new ConversationUpdateReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("update_conversation_list");
        registerReceiver(conversationReceiver, intentfilter);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_friend_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(conversationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loaded) {
            // Each resume builds a new adapter over a freshly read conversation list rather than
            // updating the old one.
            conversations = RongIMClient.getInstance().getConversationList();
            conversationAdapter = new ChatListAdapter(MyFriendActivity.this, conversations);
            chatListView.setAdapter(conversationAdapter);
            // The pinyin helper and comparator are set before loadFriends, because the sort and
            // filter steps that follow need them.
            pinyinHelper = PinyinUtils.getInstance();
            pinyinComparator = new ConversationComparator();
            // Both lists are replaced together because assignSortKeys pairs them by index. A stale
            // entry in either would attach names to the wrong contacts.
            friendList = new ArrayList<Contact2>();
            nickNames = new ArrayList<String>();
            loadFriends();
        }
        // Conversation info is loaded on every resume as well as once from initData.
        loadConversations();
    }

    public class ConversationUpdateReceiver extends BroadcastReceiver {
        /**
         * Replaces the chat list adapter with one over a newly read conversation list; any other
         * code is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only code 190 asks for the conversation list to be reloaded
            if (190 == intent.getExtras().getInt("code")) {
                conversations = RongIMClient.getInstance().getConversationList();
                conversationAdapter = new ChatListAdapter(MyFriendActivity.this, conversations);
                chatListView.setAdapter(conversationAdapter);
            }
        }
    }

    NearbyUserPopup addFriendPopup;

    /**
     * computeResult fills friendList and nickNames from responseJson and sorts them. showResult
     * then shows the sorted list and turns on filtering.
     */
    class LoadFriendsTask extends LoadingTask {

        public LoadFriendsTask(LoadingView loadingView) {
            super(loadingView);
        }

        @Override
        protected Integer computeResult(Integer... params) {
            try {
                JSONArray friendJsonArray = responseJson.getJSONObject("data")
                        .getJSONArray("entity");
                for (int i = 0; i < friendJsonArray.length(); i++) {
                    Contact2 contact = new Contact2();
                    // An entry with an empty nickName is skipped for both lists, which keeps them
                    // aligned. For example, entries A named Li, B with an empty name and C named
                    // Wang give nickNames Li, Wang and friendList A, C.
                    if (ValidateUtils.areAllNotEmpty(new String[]{friendJsonArray.getJSONObject(i).getString("nickName")})) {
                        contact.setId(friendJsonArray.getJSONObject(i).getString("id"));
                        contact.setPhotoPath(friendJsonArray.getJSONObject(i).getString("shortHeaderPhotoPath"));
                        nickNames.add(friendJsonArray.getJSONObject(i).getString("nickName"));
                        friendList.add(contact);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String[] nickNameArray = nickNames.toArray(new String[0]);
            assignSortKeys(nickNameArray, friendList);
            // The sort runs after assignSortKeys, so every contact already has its name and sort
            // letter when it is compared.
            Collections.sort(friendList, pinyinComparator);
            return 1;
        }

        @Override
        protected void showResult(Integer result) {
            super.showResult(result);
            // computeResult always returns 1, so the adapter and the filter watcher are installed
            // on every run.
            if (result == 1) {
                friendAdapter = new ContactAdapter(
                        MyFriendActivity.this, friendList);
                friendsListView.setAdapter(friendAdapter);
                // The filter is wired only after friendAdapter exists, since filterFriends calls
                // updateData on it.
                filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
                filterEdit.addTextChangedListener(new FilterTextWatcher(MyFriendActivity.this));
            }
        }
    }

    /**
     * View references filled by initViews and used by the click, bind and data methods.
     */
    private TextView friendsTab, chatTab, messageTab;
    private ImageButton returnButton;
    private RelativeLayout systemMessageLayout, addFriendLayout,
            yuejianLayout, thumbUpLayout, commentLayout;
    TextView redSystem, redAddFriend, redYuejian, redThumbUp, redComment,
            messageCountText;
    private ListView chatListView;
    ChatListAdapter conversationAdapter;
    private ImageButton addFriendButton;
}
