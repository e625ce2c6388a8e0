/*
 * Runs a one-to-one chat screen over the RongIM client. onResume reads the peer's id, name and
 * avatar from the newest intent, rebuilds the list adapter when the peer changes, then loads the
 * stored conversation from a local SQLite database and asks the client for any unread messages.
 * Text, emoji, gallery and camera images, voice clips recorded while the hold-to-talk button is
 * pressed, and map locations all go out through MessageSender, which gets the shared messages list
 * and this activity as callback. Sending and the input panels are allowed only while isFriend is
 * true. Recording state sits in static fields, and the receiver registered in initData is
 * unregistered in onDestroy.
 */
package com.alnotec.view.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.ChatAdapter;
import com.alnotec.adapter.FunctionAdapter;
import com.alnotec.callback.simple.VoidCallback;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.ChatMessage;
import com.alnotec.util.AppConfig;
import com.alnotec.util.AudioRecorder;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FileUtil;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.chat.DbHelper;
import com.alnotec.chat.ImageUtil;
import com.alnotec.chat.MediaFileNames;
import com.alnotec.chat.MessageDbUtil;
import com.alnotec.chat.MessageSender;
import com.alnotec.chat.VoicePlayer;
import com.alnotec.util.emoji.EmojiPanel;
import com.alnotec.util.emoji.EmojiSpanner;
import com.alnotec.f.sync.FriendCheckRequester;
import com.alnotec.f.sync.ImUserInfoRequester;
import com.alnotec.f.sync.SessionRequester;
import com.alnotec.view.gis.ChatShareLocActivity;
import com.alnotec.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements VoidCallback {

    /**
     * Request codes for onActivityResult: REQUEST_CAMERA for a capture into photoFile,
     * REQUEST_FILE for a gallery pick; the location screen uses the literal 10.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_FILE = 2;
    /**
     * These state values and recordState, recordDuration and recordElapsed are static, so every
     * ChatActivity instance shares one recording state; a press starts a new recording from any
     * state but STATE_RECORDING.
     */
    static int STATE_IDLE = 0;
    static int STATE_RECORDING = 1;
    static int STATE_SENDING = 2;
    static int recordState = 0;
    static float recordDuration = 0.0f;
    static double recordElapsed = 0.0d;
    static int maxRecordSeconds = 30;
    /**
     * On release, a clip whose recordDuration is below this value is rejected with a toast instead
     * of being sent.
     */
    private static int minRecordSeconds = 1;
    /**文本输入框*/ EditText inputBox;
    /**头像显示视图*/ private RoundImageView headPic;
    /**房间名称显示视图*/ private TextView roomNameView;
    /**更多*/ ImageButton moreButton;
    /**语音*/ private ImageButton audioButton;
    /**按住说话*/ private Button holdTalkButton;
    /**聊天记录列表*/ private ListView messageList;
    /**表情*/ ImageButton faceButton;
    /**工具面板*/ View addTool;
    /**确认*/ Button sendButton;
    /**聊天表情面板 */ private EmojiPanel emojiPanel;
    // 功能栏里的三个图标
    private int[] functionIcons = new int[]{R.drawable.gv_function_photo,
            R.drawable.gv_function_pic, R.drawable.gv_function_location};
    // 与上面对应的三个功能标题
    private String[] functionNames = new String[]{"照片", "拍摄", "位置"};
    /**聊天适配器*/ private ChatAdapter messageAdapter;
    /**功能栏*/ private GridView functionGrid;
    private ImageButton returnButton;
    ImageButton focusButton;
    RelativeLayout focusLayout;
    TextView focusPrompt;
    // 音频模式
    private Boolean audioMode = false;
    // 功能栏布尔
    private Boolean moreMode = false;

    // 记录用户触屏手指坐标
    private float touchStartY;
    private DisplayMetrics displayMetrics;
    AudioRecorder audioRecorder;



    // 录音显示Dialog
    Dialog voiceDialog;
    // 录音显示Dialog图标
    ImageView dialogImage;
    //取消发送
    private boolean cancelling = false;
    VoicePlayer messageHelper = new VoicePlayer();
    /**
     * Runs the friend check for userId from refreshChat, with messageHandler as the handler it is
     * given.
     */
    FriendCheckRequester chatInfoLoader = new FriendCheckRequester();
    /**
     * Starts false, so every send and panel action shows the not-friend toast until something sets
     * it to true.
     */
    Boolean isFriend = false;
    private SessionRequester focusHelper = new SessionRequester();
    /**
     * The one list shared with ChatAdapter and MessageSender; loadMessages clears and refills it
     * in place, so every holder keeps seeing the same object.
     */
    List<ChatMessage> messages = new ArrayList<>();
    ImUserInfoRequester messageStore = new ImUserInfoRequester();
    /**
     * Schema version handed to DbHelper each time loadHistory opens the message database.
     */
    int dbVersion = 2;
    /**
     * Receives the results of the unread-message requests made in loadHistory.
     */
    RongIMClient.ResultCallback<List<Message>> historyCallback = new HistoryMessageCallback(this);
    /**
     * Registered for the action "167" in initData and unregistered in onDestroy; those two calls
     * must stay paired.
     */
    public BroadcastReceiver messageReceiver = new NewMessageReceiver(this);
    private Thread recordThread;
    String userId;
    private String headUrl;
    private String roomTitle;
    String chatTitle;
    private File photoFile;
    private List<String> fileNames;
    private Bitmap thumbnail;
    String voicePath;
    private DisplayImageOptions displayOptions = DisplayOptions.buildDisplayOptions(R.drawable.initial_head);
    private String latitude;
    private String longitude;
    private  String addressName;
    private  String imagePath;
    EmojiPanel.EmojiPanelListener emojiPanelListener=new ChatInputCallback(this);



    /**
     * Set by onNewIntent so onResume reads the newest launch intent rather than the one the
     * activity was created with.
     */
    private Intent lastIntent;

    //刷新，就是进入会话更换头像时重新请求
    private void refreshChat() {
        // Builds a fresh adapter from the current headUrl and userId, so onResume must set both
        // before calling here.
        messageAdapter = new ChatAdapter(this, messages, headUrl, userId, this);
        messageList.setAdapter(messageAdapter);
        // the profile listeners were bound in bindListeners, before userId was known
        this.roomNameView.setOnClickListener(new OpenUserProfileListener(userId, this));
        this.headPic.setOnClickListener(new OpenUserProfileListener(userId, this));
        chatInfoLoader.startFriendCheck(this, messageHandler, userId);
        roomNameView.setText(roomTitle);
        ImageLoader.getInstance().displayImage(headUrl, headPic, displayOptions);
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("167");
        registerReceiver(messageReceiver, filter);
    }


    /**
     * Leaves voice mode first so the text box returns, then flips moreMode: closing hides both the
     * tool area and the grid, opening shows only the grid and gives it a new FunctionAdapter each
     * time.
     */
    private void toggleMorePanel() {
        if (audioMode) {
            audioMode = false;
            inputBox.setVisibility(View.VISIBLE);
            holdTalkButton.setVisibility(View.INVISIBLE);
            audioButton.setImageResource(R.drawable.button_audio_selector);
        }
        // 点击更多
        if (moreMode) {
            moreMode = false;
            addTool.setVisibility(View.GONE);
            functionGrid.setVisibility(View.GONE);
        } else {
            moreMode = true;
            functionGrid.setVisibility(View.VISIBLE);
            functionGrid.setAdapter(new FunctionAdapter(ChatActivity.this, functionIcons, functionNames));
        }
    }
     /**
      * Shares the moreMode flag with toggleMorePanel, so while the function grid is open a tap
      * here closes the panels instead of showing emoji; a second tap then opens them.
      */
     private void toggleEmojiPanel(){
         if (audioMode) {
             audioMode = false;
             inputBox.setVisibility(View.VISIBLE);
             holdTalkButton.setVisibility(View.INVISIBLE);
             audioButton.setImageResource(R.drawable.button_audio_selector);
         }
         // 点击表情
         if (moreMode) {
             moreMode = false;
             addTool.setVisibility(View.GONE);
             functionGrid.setVisibility(View.GONE);
         } else {
             moreMode = true;
             // The emoji panel is built once, on first open, inside addTool; later opens reuse it
             // with the same listener.
             if (emojiPanel == null) {
                 emojiPanel = new EmojiPanel(ChatActivity.this, addTool);
                 emojiPanel.setListener(emojiPanelListener);
             }
             ScreenUtil.showSoftInput(inputBox, ChatActivity.this);
             addTool.setVisibility(View.VISIBLE);
         }
     }



    /**
     * Entering voice mode hides the text box and both panels and switches the icon to the
     * keyboard; moreMode keeps its value, so if it was true the next more or face tap takes the
     * closing branch.
     */
    private void toggleVoiceMode() {
        if (audioMode) {
            audioMode = false;
            inputBox.setVisibility(View.VISIBLE);
            holdTalkButton.setVisibility(View.INVISIBLE);
            audioButton.setImageResource(R.drawable.button_audio_selector);
        } else {
            audioMode = true;
            inputBox.setVisibility(View.INVISIBLE);
            holdTalkButton.setVisibility(View.VISIBLE);
            addTool.setVisibility(View.GONE);
            functionGrid.setVisibility(View.GONE);
            audioButton.setImageResource(R.drawable.button_keyboard);
        }
    }

    /**
     * Both come from intent extras as strings in onResume; unReadCount is set back to "0" once a
     * history request has been made.
     */
    private String unReadCount;
    private String latestMessageId;

    /**
     * Opens the local database for userId, reloads the stored messages and closes it, then asks
     * the RongIM client for unReadCount messages of the private conversation, delivered to
     * historyCallback.
     */
    private void loadHistory() {
        DbHelper messageDbHelper = new DbHelper(context, "jianjian.db", null, dbVersion, userId);
        SQLiteDatabase database = messageDbHelper.getWritableDatabase();
        loadMessages(database);
        database.close();
        // When latestMessageId is set, this block makes the request and sets unReadCount to "0",
        // which makes the test below false; without it the block below makes the same request, so
        // each call sends at most one. Example: "5" gives one fetch of 5 messages. A count that is
        // not a decimal integer makes Integer.parseInt throw.
        if (ValidateUtils.areAllNotEmpty(latestMessageId)) {
            if (ValidateUtils.areAllNotEmpty(unReadCount) && !unReadCount.equals("0")) {
                RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, userId, -1, Integer.parseInt(unReadCount), historyCallback);
                unReadCount = "0";
            }
        }
        if (ValidateUtils.areAllNotEmpty(unReadCount) && !unReadCount.equals("0")) {
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, userId, -1, Integer.parseInt(unReadCount), historyCallback);
            unReadCount = "0";
        }
    }

    /**
     * Also given as the VoidCallback to ChatAdapter and MessageSender; an empty list leaves the
     * adapter as it is, otherwise it is refreshed and scrolled to the end.
     */
    @Override
    public void onDone() {
        if (messages.size() != 0) {
            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();
            messageList.setSelection(messageAdapter.getCount());
        }
    }

    /**
     * Replaces the shared list with the stored messages in the reverse of the order MessageDbUtil
     * returns them: [c, b, a] becomes [a, b, c]. messageAdapter must exist when rows are found,
     * which onResume ensures by running refreshChat before loadHistory on first entry.
     */
    public void loadMessages(SQLiteDatabase database) {
        messages.clear();
        List<ChatMessage> localMessages = MessageDbUtil.loadMessages(database, userId);
        if (localMessages.size() != 0) {
            for (int i = localMessages.size() - 1; i >= 0; i--)
                messages.add(localMessages.get(i));
        }
        onDone();
    }

    @Override
    protected void onViewClick(View v) {
        // Voice, more, face and send are refused with a toast until isFriend is true; return and
        // focus work in any case.
        switch (v.getId()) {
            /**返回按钮 */
            case R.id.ib_chat_return:
                this.finish();
                break;
        /*语音*/
            case R.id.ib_chat_audio:
                if (isFriend) {
                    toggleVoiceMode();
                } else {
                    showNotFriendToast();
                }
                break;
        /*更多*/
            case R.id.ib_chat_select_more:
                if (isFriend) {
                    toggleMorePanel();
                } else {
                    showNotFriendToast();
                }
                break;
        /*表情*/
            case R.id.ib_chat_face:
                if (isFriend) {
                    toggleEmojiPanel();
                } else {
                    showNotFriendToast();
                }
                break;
        /*确认*/
            case R.id.bt_chat_send:
                if (isFriend) {
                    // Empty input sends nothing; otherwise the text goes through EmojiSpanner, the
                    // box is cleared, and the message is sent to userId with the shared list and
                    // this activity as callback.
                    if (!inputBox.getText().toString()
                            .equals("")) {
                        TextMessage message = TextMessage.obtain(EmojiSpanner.toSpannable(inputBox.getText(),this));
                        inputBox.setText("");
                        MessageSender.sendMessage2(message, userId, messages, context, this, true, 0, null);
                    }
                } else {
                    showNotFriendToast();
                }
                break;
        /*消息体*/
            case R.id.et_chat_body:
                // Tapping the text box hides the tool area and the send button and shows the face
                // and more buttons again; moreMode is not changed here.
                addTool.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                faceButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                break;

        /*关注*/
            case R.id.ib_chat_focus:
                // Hands userId and false to focusHelper, with messageHandler as the handler.
                focusHelper.startWorkerTwo(this, messageHandler, userId, false);
                break;
        }
    }

    /**
     * Scales the image to fit a 240 by 240 box while keeping its aspect ratio, saves that
     * thumbnail to targetFile, then sends it with the full image. Example: 1200 by 800 scales by
     * 0.2 to 240 by 160. Any exception shows the failure toast, and nothing is sent if it is
     * thrown before sendImageMessage2.
     */
    public void sendImage(File targetFile, Uri imageUri) {
        try {
            Bitmap originImage = ImageUtil.loadBitmap(imageUri);
            Matrix m=new Matrix();
            m.setRectToRect(new RectF(0,0,originImage.getWidth(),originImage.getHeight()), new RectF(0,0,240,240), Matrix.ScaleToFit.CENTER);
            thumbnail=Bitmap.createBitmap(originImage,0,0,originImage.getWidth(),originImage.getHeight(),m,true);
            ImageUtil.saveBitmap(targetFile.getPath(), thumbnail);
            // The full image is read from the Uri's path, so imageUri must be a file Uri, as both
            // callers in onActivityResult pass.
            File imageFile = new File(imageUri.getPath());
            MessageSender.sendImageMessage2(imageFile, targetFile, userId, messages, context, this, true, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ChatActivity.this, "图片发送失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void initViews() {
        this.returnButton = (ImageButton) findViewById(R.id.ib_chat_return);
        this.focusLayout = (RelativeLayout) findViewById(R.id.linear_chat_focus);
        this.focusPrompt = (TextView) findViewById(R.id.tv_chat_focus_prompt);
        this.focusButton = (ImageButton) findViewById(R.id.ib_chat_focus);
        this.audioButton = (ImageButton) findViewById(R.id.ib_chat_audio);
        this.faceButton = (ImageButton) findViewById(R.id.ib_chat_face);
        this.moreButton = (ImageButton) findViewById(R.id.ib_chat_select_more);
        this.sendButton = (Button) findViewById(R.id.bt_chat_send);
        this.holdTalkButton = (Button) findViewById(R.id.bt_hold_talk);

        this.inputBox = (EditText) findViewById(R.id.et_chat_body);
        this.roomNameView = (TextView) findViewById(R.id.tv_chat_roomName);
        this.addTool = findViewById(R.id.add_tool);
        this.functionGrid = (GridView) findViewById(R.id.gridView_chat_function);
        this.messageList = (ListView) findViewById(R.id.list_groupChat);
        this.headPic = (RoundImageView) findViewById(R.id.iv_chat_headpic);
    }

    @Override
    protected void bindListeners() {
        this.roomNameView.setOnClickListener(new OpenUserProfileListener(userId, this));
        this.headPic.setOnClickListener(new OpenUserProfileListener(userId, this));
        this.returnButton.setOnClickListener(this);
        this.focusButton.setOnClickListener(this);
        this.audioButton.setOnClickListener(this);
        this.faceButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.inputBox.setOnClickListener(this);
        // Voice input is driven by raw touch events rather than clicks; see VoiceTouchListener.
        this.holdTalkButton.setOnTouchListener(new VoiceTouchListener());
        this.functionGrid.setOnItemClickListener(new FunctionItemClickListener());
        this.inputBox.setOnEditorActionListener(new SendEditorActionListener(this));
        this.inputBox.addTextChangedListener(new InputTextWatcher(this));
    }

    @Override
    protected void initData() {
        AppConfig.pageIndex = 0;
        displayMetrics = ScreenUtil.getDisplayMetrics(this);

        // 输入框高度按屏幕宽度比例设置
        int heightPic=(int)(displayMetrics.widthPixels / 10.58);
        // Input height is the screen width divided by 10.58, cut to an int: a 1080-pixel wide
        // screen gives 102 pixels.
        ViewGroup.LayoutParams layoutParams=inputBox.getLayoutParams();
        layoutParams.height=heightPic;
        inputBox.setLayoutParams(layoutParams);
        registerMessageReceiver();
    }

    public void showNotFriendToast() {
        Toast.makeText(ChatActivity.this, "双方还不是互为好友！", Toast.LENGTH_SHORT).show();
    }

    /**
     * A new dialog is built on every press and dialogImage is rebound to its image view, so both
     * fields always refer to the latest recording dialog.
     */
    void showVoiceDialog() {
        voiceDialog = new Dialog(this, R.style.DialogStyle);
        voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voiceDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        voiceDialog.setContentView(R.layout.dialog_chat_voice);
        dialogImage = (ImageView) voiceDialog.findViewById(R.id.dialog_img);
        voiceDialog.show();
    }

    /**语音长按监听*/
    class VoiceTouchListener implements View.OnTouchListener {
        final ChatActivity chatActivity = ChatActivity.this;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press starts recording only when none is running: it names a new file under
            // AppConfig.voiceDir, keeps the start y for cancel detection, shows the dialog, then
            // starts the recorder; if that fails the state goes back to idle, the dialog closes
            // and a toast is shown.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                holdTalkButton.setText("松开发送");

                if (recordState != STATE_RECORDING) {
                    voicePath = AppConfig.voiceDir + "/" + MediaFileNames.voiceFileName();
                    audioRecorder = new AudioRecorder(voicePath);
                    recordState = STATE_RECORDING;
                    touchStartY = event.getY();
                    showVoiceDialog();

                    try {
                        audioRecorder.start();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        recordState = STATE_IDLE;
                        voiceDialog.dismiss();
                        Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // The timer thread starts only after the recorder has started.
                    startRecordThread();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                holdTalkButton.setText("按住说话");

                // Release only acts on a running recording and marks it STATE_SENDING before
                // stopping; a stop failure or a too-short clip returns to idle, while a cancelled
                // or sent clip stays at STATE_SENDING until the next press.
                if (recordState == STATE_RECORDING) {
                    recordState = STATE_SENDING;
                    if (voiceDialog.isShowing()) {
                        voiceDialog.dismiss();
                    }
                    try {

                        audioRecorder.stop();
                        recordElapsed = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                        recordState = STATE_IDLE;
                        return false;
                    }
                    // When the finger was slid up to cancel, nothing is sent.
                    if (!cancelling) {
                        if (recordDuration < minRecordSeconds) {
                            Toast.makeText(context, "时间太短啦！", Toast.LENGTH_SHORT).show();
                            recordState = STATE_IDLE;
                        } else {
                            // The clip is opened in a MediaPlayer and handed with its file to
                            // VoicePreparedListener; a failure here is only logged.
                            final File file = new File(voicePath);
                            MediaPlayer player = new MediaPlayer();

                            try {
                                player.setDataSource(voicePath);
                                player.prepare();
                                player.setOnPreparedListener(new VoicePreparedListener(this, player, file));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Distance is measured upward from the press point, with a gap between the two
                // thresholds: from y 300, moving to 240 (60 up) cancels, back to 290 (10 up)
                // resumes, and at 270 (30 up) the last choice stands.
                float currentY = event.getY();
                //手指向上移动超过50的时候
                if ((touchStartY - currentY) > 50) {
                    cancelling = true;

                }
                if ((touchStartY - currentY) < 20) {
                    cancelling = false;

                }
            }
            // Returning false lets the button handle the event too; being clickable it takes the
            // press, so move and up events keep arriving here.
            return false;
        }
    }

    /**
     * One Runnable is shared by every thread that startRecordThread starts.
     */
    private Runnable recordRunnable = new VoiceTimerTask(this);
    /**
     * Passed to the friend check and the focus request as their handler.
     */
    Handler messageHandler = new FocusStateHandler(this);
    Handler refreshHandler = new UserCardHandler(this);

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.acticity_chat);
    }


    /**
     * Each recording gets a new thread; threads from earlier recordings are not joined or stopped
     * here.
     */
    void startRecordThread() {
        recordThread = new Thread(recordRunnable);
        recordThread.start();
    }

    /**
     * Grid positions match functionIcons and functionNames: 0 picks from the gallery, 1 captures a
     * photo, 2 opens the location screen with request code 10.
     */
    class FunctionItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            if (!isFriend) {
                Toast.makeText(ChatActivity.this, "双方还不是互为好友！", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (pos) {
                case 0:
                    Intent picIntent = new Intent(Intent.ACTION_PICK, null);
                    picIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(picIntent, REQUEST_FILE);
                    break;
                case 1:
                    // Makes sure the image directory exists before the camera is told to write
                    // into it.
                    File imageDir=new File(AppConfig.imageDir);
                    if(!imageDir.exists()){
                        imageDir.mkdirs();
                    }
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // fileNames is kept in a field: entry 0 names the photo the camera writes and
                    // entry 1 the thumbnail built in onActivityResult, so both must come from this
                    // same call.
                    fileNames = ImageUtil.createImageFileNames();
                    photoFile = new File(AppConfig.imageDir, fileNames.get(0));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    break;
                case 2:
                    Intent shareLocIntent = new Intent(ChatActivity.this, ChatShareLocActivity.class);
                    startActivityForResult(shareLocIntent,10);
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A gallery pick is copied into the image directory under a new name, the thumbnail
            // gets the second name, and sending happens only when the copy reports success; here
            // the null test on data, not resultCode, decides whether anything was picked.
            case REQUEST_FILE:
                if (data != null && data.getData() != null) {
                    fileNames = ImageUtil.createImageFileNames();
                    File targetFile = new File(AppConfig.imageDir, fileNames.get(1));
                    String path = ScreenUtil.getPathFromUri(this, Uri.parse(data.getData().toString()));
                    File file = new File(AppConfig.imageDir, fileNames.get(0));
                    boolean success = false;
                    try {

                        success = FileUtil.copyFile(ChatActivity.this, path, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (success) {
                        sendImage(targetFile, Uri.fromFile(file));
                    }
                }
                break;
            // Only a RESULT_OK capture is sent, and its thumbnail reuses entry 1 of the fileNames
            // set at launch.
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    File targetFile = new File(AppConfig.imageDir, fileNames.get(1));

                    sendImage(targetFile, Uri.parse(Uri.fromFile(photoFile).toString()));
                }
                break;
            case 10://地图
                // Both coordinates must be present; addressName and imagePath keep earlier values
                // when their extras are missing, and an empty address is sent with the fixed label
                // "中国". Coordinates that are not numbers make Double.parseDouble throw.
                if (data!=null){

                    if (data.getStringExtra("Latitude")!=null&&data.getStringExtra("Longitude")!=null){
                        latitude=data.getStringExtra("Latitude");
                        longitude=data.getStringExtra("Longitude");
                        if (data.getStringExtra("addressName")!=null){
                            addressName=data.getStringExtra("addressName");

                        }
                        if (data.getStringExtra("imgPath")!=null){
                            imagePath=data.getStringExtra("imgPath");
                        }
                        Uri uri= Uri.parse("file://"+imagePath);
                        if(ValidateUtils.areAllNotEmpty(addressName)){
                            MessageSender.sendMessage2(LocationMessage.obtain(Double.parseDouble(latitude),Double.parseDouble(longitude),addressName,uri),userId,messages,context,this,true,0,null);

                        }else{
                            MessageSender.sendMessage2( LocationMessage.obtain(Double.parseDouble(latitude),Double.parseDouble(longitude),"中国",uri),userId,messages,context,this,true,0,null);

                        }
                    }
                }
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in initData.
        unregisterReceiver(messageReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back always finishes the activity, and the key still goes on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stored here; onResume picks it up next.
        this.lastIntent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to the creation intent until onNewIntent supplies a newer one.
        if (lastIntent == null)
            lastIntent = getIntent();
        String title = lastIntent.getStringExtra("userName");
        String photoUrl = lastIntent.getStringExtra("headUrl");
        String id = lastIntent.getStringExtra("userId");
        // Name and avatar always end up equal to the new extras, whatever branch runs, and they
        // are set first because refreshChat reads them; only the userId test below decides whether
        // refreshChat runs, which is on first resume and whenever the peer id changes.
        if (ValidateUtils.areAllNotEmpty(roomTitle)) {
            if (!roomTitle.equals(title) )
                roomTitle = title;
        } else
            roomTitle = title;
        if (ValidateUtils.areAllNotEmpty(headUrl)) {
            if (!headUrl.equals(photoUrl))
                headUrl = photoUrl;
        } else
            headUrl = photoUrl;
        if (ValidateUtils.areAllNotEmpty(userId)) {
            if (!userId.equals(id)) {
                userId = id;
                refreshChat();
            }
        } else {
            userId = id;
            refreshChat();
        }
        try {
            // The count is removed from the intent after reading, so a later resume with the same
            // intent does not request the same messages again.
            unReadCount = lastIntent.getStringExtra("unReadMsgCount");
            lastIntent.removeExtra("unReadMsgCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            latestMessageId = lastIntent.getStringExtra("latestMessageId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // History reloads on every resume, after any refreshChat above, so the adapter exists when
        // rows are found.
        loadHistory();
    }


}
