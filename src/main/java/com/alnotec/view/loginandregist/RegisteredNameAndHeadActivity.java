/*
 * The last registration step, where the user sets a nickname and an avatar. Tapping the avatar
 * opens a photo popup. The camera or gallery result is passed through a crop intent (request code
 * 3) and then to AvatarUploader. The complete button sends the nickname, the invitation code and
 * worthLevel through NicknameUpdater. Both helpers report back through RegisterHeadHandler: 128
 * and 129 cover the avatar result, and 130 and 131 both open MainActivity. The return button and
 * the back key both go back to RegisteredLoveActivity, passing the same "type" extra along.
 */
package com.alnotec.view.loginandregist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.entity.WorthEntity;
import com.alnotec.member.RequestHolder;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.AvatarUploader;
import com.alnotec.f.sync.NicknameUpdater;
import com.alnotec.view.MainActivity;
import com.alnotec.widget.ClearEditText;
import com.alnotec.widget.PhotoPopup;
import com.alnotec.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.alnotec.view.BaseActivity;

public class RegisteredNameAndHeadActivity extends BaseActivity {
    private ImageButton returnButton;
    private RoundImageView headImage;
    private ClearEditText nameEdit, invitationCodeEdit;
    private LinearLayout invitationLayout;
    private ImageButton completeButton;
    /**
     * The "type" extra from the incoming intent; it decides whether the invitation row is shown
     * and is handed back when the user leaves.
     */
    private String registerType;

    /** 显示选择头像布局 */
    private void showAvatarPopup() {
        // The freshly inflated layout only serves as the anchor for showAtLocation; the popup
        // itself sits at bottom centre with no offset.
        View parent = getLayoutInflater().inflate(R.layout.popupwindow_left,null, false);
        // A new popup replaces the previous one on every tap; its buttons are handled by
        // clickListener.
        avatarPopup = new PhotoPopup(this, clickListener, "上传个人头像");

        avatarPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    PhotoPopup avatarPopup;

    /** 点击监听器 */
    private android.view.View.OnClickListener clickListener = new AvatarPopupClickListener(this);

    /**
     * Display options used when the uploaded avatar URL is loaded into headImage.
     */
    private DisplayImageOptions headDisplayOptions = DisplayOptions
            .buildDisplayOptions(R.drawable.initial_head);
    /** 调用系统相机申请的图片临时存储uri */
    File headFile = new File(AppConfig.imageDir, MediaUtils.createHeadImageName());

    /**
     * Created while the activity is constructed on the main thread, so upload and nickname results
     * are handled there.
     */
    private RegisterHeadHandler resultHandler = new RegisterHeadHandler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //相机的intent回调
            case 1:
                // The camera wrote into headFile, so only the result code is checked; the file's
                // URI is then cropped with size argument 150.
                if (resultCode == RESULT_OK) {
                    Intent intent = MediaUtils.createCropIntent(Uri.fromFile(headFile), 150);
                    startActivityForResult(intent, 3);
                }
                break;
            //相册的intent回调
            case 2:
                // The gallery returns its pick through data, which is null when the user backs
                // out, so nothing is cropped in that case.
                if (data != null) {
                    Intent intent2 = MediaUtils.createCropIntent(data.getData(), 150);
                    startActivityForResult(intent2, 3);
                }
                break;
            //截取图片的intent回调
            case 3:
                if (data != null) {
                    // AvatarUploader gets resultHandler so that the upload outcome comes back as a
                    // message to this screen.
                    new AvatarUploader().handleCropResult(data, this, resultHandler);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.ib_regist_name_head_return:
                // The type is passed on so the previous step opens in the same mode; finish
                // removes this screen from the back stack.
                Intent intentreg = new Intent(RegisteredNameAndHeadActivity.this, RegisteredLoveActivity.class);
                intentreg.putExtra("type", registerType);
                startActivity(intentreg);
                finish();
                break;
            case R.id.iv_regist_edit_head:
                showAvatarPopup();
                break;
            case R.id.ib_regist_complete:
            	Log.i("身价", worthLevel+"身价");
                // Only the nickname is required; an empty invitation code is still sent as an
                // empty string.
                String[] parameters = new String[]{nameEdit.getText().toString()};
                if(ValidateUtils.areAllNotEmpty(parameters)) {

                    NicknameUpdater nicknameUpdater = new NicknameUpdater();
                    String nickname = nameEdit.getText().toString();
                    String code = invitationCodeEdit.getText().toString();
                    // worthLevel is passed as it stands; within this class it keeps its initial
                    // empty string.
                    nicknameUpdater.updateNickname(this, resultHandler, nickname,
                            code, worthLevel);
                }else{
                	Toast.makeText(context, "请填写您的昵称", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;

        }
    }

    @Override
    protected void initViews() {
        returnButton = (ImageButton) findViewById(R.id.ib_regist_name_head_return);
        headImage = (RoundImageView) findViewById(R.id.iv_regist_edit_head);
        nameEdit = (ClearEditText) findViewById(R.id.et_registered_name);

        invitationLayout = (LinearLayout) findViewById(R.id.linear_registered_invitation_code);
        invitationCodeEdit = (ClearEditText) findViewById(R.id.et_registered_invitation_code);
        completeButton = (ImageButton) findViewById(R.id.ib_regist_complete);

    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        completeButton.setOnClickListener(this);

    }

    /** 身价选择的drawable */
    private Drawable worthDrawable;
    /** 显示身价的文档说明 */
    private String worthTip = "您当前选择的身价比较高会影响您约会的成功率";
    /** 约会选择的身价等级 */
    private String worthLevel = "";
    private RequestHolder worthModel = new RequestHolder();
    /** 身价数据源 */
    private List<WorthEntity> worthList = new ArrayList<WorthEntity>();


    @Override
    protected void initData() {

        // 身价选择的drawable
        worthDrawable = getResources().getDrawable(R.drawable.select_worth);
        registerType = getIntent().getStringExtra("type");
        // This is true exactly when the type is "fast", since "fast" never equals "regist"; for
        // "regist", null or any other value the row keeps its layout visibility.
        if (!"regist".equals(registerType) && "fast".equals(registerType)) {
            invitationLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_regist_name_head);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key does the same as the return button, then still falls through to the
                // default key handling below.
                Intent intent = new Intent(RegisteredNameAndHeadActivity.this, RegisteredLoveActivity.class);
                intent.putExtra("type", registerType);
                startActivity(intent);
                finish();

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    class RegisterHeadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.obj may be null; cases 130 and 131 never read it.
                JSONObject json = (JSONObject) msg.obj;
                switch (msg.what) {
                    // 头像上传成功
                    case 128:
                        JSONObject jsonObject = null;
                        // The avatar URL is read from data.entity, and each level is checked with
                        // hasJsonKey before it is read.
                        if(ValidateUtils.hasJsonKey(json, "data")){
                        	jsonObject = json.getJSONObject("data");
                        }
                        if(ValidateUtils.hasJsonKey(jsonObject, "entity")){
                        	String headUrl =jsonObject.getString("entity");
                        	ImageLoader.getInstance().displayImage(headUrl, headImage,headDisplayOptions);
                        }
                        break;
                    // 头像上传失败
                    case 129:
                        // The server's own result message is preferred; the generic toast is shown
                        // only when no JSON came back.
                        if (json != null) {
                            ResultCodeHandler.showResultMessage(json,
                                    RegisteredNameAndHeadActivity.this);
                        }else{
                            Toast.makeText(RegisteredNameAndHeadActivity.this, "头像保存失败！", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Cases 131 and 130 act the same: REORDER_TO_FRONT brings an existing
                    // MainActivity forward instead of stacking a new one, and this screen
                    // finishes.
                    case 131:
                        Toast.makeText(RegisteredNameAndHeadActivity.this, "欢迎使用健健！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(RegisteredNameAndHeadActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                        break;
                    case 130:
                        Toast.makeText(RegisteredNameAndHeadActivity.this, "欢迎使用健健！", Toast.LENGTH_LONG).show();
                        Intent intent1 = new Intent(RegisteredNameAndHeadActivity.this, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent1);
                        finish();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
