/*
 * Shows the user's real photo and lets them replace it through a camera or gallery pick followed
 * by a crop. On start, initData hides the main layout, shows a loading dialog and starts a fetch
 * thread. Results come back as message codes through sendMessage to EditImgHeadHandler, which
 * reads the shared statusResponse and response fields and updates the views. Choosing a new photo
 * opens PhotoPopup, and onActivityResult routes camera and gallery results into a crop request.
 * saveAndUpload writes the cropped bitmap to a JPEG file and starts the upload thread. The edit
 * button's visibility also decides whether tapping the photo reopens the popup.
 */
package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.widget.PhotoPopup;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 编辑真实照片页面
 */
public class EditImgHeadActivity extends BaseActivity {

    private ImageButton returnButton;
    private ImageView headImage;       //真实头像
    private Button editButton;        //编辑按钮

    private TextView promptText;
    RelativeLayout headLayout;    //主界面
    RelativeLayout networkLayout; //网络连接失败
    PhotoPopup popupWindow;       //修改真实图像弹出框

    /**
     * The name is generated once, when the activity is created, so every camera capture in this
     * instance uses the same path; onActivityResult crops from this file when request 1 returns
     * RESULT_OK.
     */
    File cameraFile = new File(AppConfig.imageDir, MediaUtils.createHeadImageName());//用来保存拍照所得图像的文件

    ServerRequester helper = new ServerRequester();
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread, which lets handleMessage touch views.
     */
    private EditImgHeadHandler handler = new EditImgHeadHandler();
    /**
     * Read only in handler case 21, where status and filePath are taken from data.entity.
     */
    JSONObject statusResponse;        //用户真实照片信息json数据
    /**
     * Shared by handler cases 17, 18 and 22; case 17 reads data.entity as the new image URL, and
     * the error cases fall back to a toast when it is null.
     */
    JSONObject response;          //用户上传真实照片后json数据
    String imagePath;

    /**
     * Built around the reality_head drawable and used for every displayImage call in this
     * activity.
     */
    private DisplayImageOptions imageOptions = DisplayOptions.buildDisplayOptions(R.drawable.reality_head);

    // 为弹出窗口实现监听类
    private View.OnClickListener clickListener = new HeadClickListener(EditImgHeadActivity.this);

    //保存裁剪的信息
    private void handleCropData(Intent data) {
        // The cropped image arrives as a Bitmap under the "data" extra; a missing bundle or bitmap
        // ends here with no upload and no dialog.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                saveAndUpload(photo);
            }
        }
    }

    // 初始化PopuWindow
    private void showPopupWindow() {
        View rootView = getLayoutInflater().inflate(R.layout.popupwindow_left,
                null, false);
        // A new popup is built on every call; rootView only serves as the anchor for
        // showAtLocation at the bottom center.
        popupWindow = new com.alnotec.widget.PhotoPopup(EditImgHeadActivity.this, clickListener, "修改真实头像");
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 提交修改头像
     */
    final void startSubmitHead() {
        new HeadSaveThread(EditImgHeadActivity.this).start();
    }

    /**
     * 获取用户真实照片信息
     */
    private void fetchHeadInfo() {
        // initData shows the loading dialog before this call, so handler case 21 or 22 can dismiss
        // it.
        new HeadPhotoFetchThread(EditImgHeadActivity.this).start();
    }

    // 向handler发送指定what的消息
    protected void sendMessage(int what) {
        // Only what is set; the payload travels through the statusResponse and response fields, so
        // they must hold the result before this is called.
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    class EditImgHeadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                String status;

                // An exception inside a case, such as a missing JSON key, lands in the catch below
                // and skips the rest of that case, including the dialog dismissal.
                switch (msg.what) {
                    case 21://数据获取成功，绑定数据

                        JSONObject object = statusResponse.getJSONObject("data").getJSONObject("entity");
                        status = object.getString("status");
                        //根据真实照片状态更新界面
                        if (status.equals("01")) {
                            editButton.setVisibility(View.VISIBLE);
                        } else if (status.equals("02")) {
                            editButton.setVisibility(View.GONE);
                            headImage.setFocusable(false);
                            ImageLoader.getInstance().displayImage(object.getString("filePath"), headImage, imageOptions);
                            promptText.setText("温馨提示：真实照片需经过人工审核，审核时长大约为1-2个工作日。如果后期需要修改，请发送邮件至service@mail.example。");
                        } else if (status.equals("03")) {
                            editButton.setVisibility(View.GONE);
                            headImage.setFocusable(false);
                            ImageLoader.getInstance().displayImage(object.getString("filePath"), headImage, imageOptions);
                            promptText.setText("温馨提示：到达预约场馆或参加预约课程时需要验证您身份的真实性，请保证此照片是您本人，如需要修改，请发邮件至service @mail.example");
                        } else if (status.equals("04")) {
                            editButton.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(object.getString("filePath"), headImage, imageOptions);
                            promptText.setText("温馨提示：您之前提交的照片未通过审核，请您务必上传您本人的真实照片");
                        }
                        // Runs for every status after the branch, including unmatched ones.
                        headLayout.setVisibility(View.VISIBLE);
                        LoadingDialog.dismissLoadingDialog(EditImgHeadActivity.this);

                        break;

                    case 22:

                        // Whether or not a response exists, this case ends by showing the network
                        // layout in place of the main one.
                        if (response != null){
                            ResultCodeHandler.showResultMessage(response, EditImgHeadActivity.this);
                        }else{
                            Toast.makeText(EditImgHeadActivity.this, "获取照片失败!", Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismissLoadingDialog(EditImgHeadActivity.this);
                        headLayout.setVisibility(View.GONE);
                        networkLayout.setVisibility(View.VISIBLE);
                        break;

                    case 17://上传照片成功，更新数据

                        LoadingDialog.dismissLoadingDialog(EditImgHeadActivity.this);
                        // The dialog is dismissed before parsing, so a missing URL key still
                        // clears it.
                        String url = response.getJSONObject("data").getString("entity");
                        //将图片下载并显示对应的用户头像
                        ImageLoader.getInstance().displayImage(url, headImage, imageOptions);
                        // Hiding the button also stops a tap on the photo in onViewClick from
                        // reopening the popup.
                        editButton.setVisibility(View.GONE);
                        break;

                    case 18:

                        if (response != null) {
                            ResultCodeHandler.showResultMessage(response, EditImgHeadActivity.this);
                        }else{
                            Toast.makeText(EditImgHeadActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismissLoadingDialog(EditImgHeadActivity.this);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存裁剪之后上传真实照片
     */
    public void saveAndUpload(Bitmap photo) {

        //创建保存文件File
        File head = new File(AppConfig.imageDir + "/" + MediaUtils.createHeadImageName());
        // The head file above gets a freshly generated name on each call, separate from
        // cameraFile.
        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(head));
            // Quality 100 is the highest JPEG setting; flush and close run before the upload
            // thread starts, so the file is complete when it is read.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            LoadingDialog.showLoadingDialog(EditImgHeadActivity.this, "正在上传真实照片......");
            // The dialog shown just above is dismissed in handler case 17 or 18.
            new HeadUploadThread(EditImgHeadActivity.this, head).start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(EditImgHeadActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
        } finally {
            // On the success path this is a second close, and any IOException from it is ignored;
            // on failure it releases a stream left open by the exception.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    protected void onViewClick(View v) {
        // When FastClickGuard reports a fast click, the tap is dropped before any view is handled.
        if (FastClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.bt_img_head_return:
                finish();
                break;

            case R.id.iv_my_head:   //修改真实照片
                // The handler sets this visibility from the photo status and after an upload, so
                // it decides whether the photo is editable.
                if (editButton.getVisibility() == View.VISIBLE) {
                    showPopupWindow();
                }
                break;

            case R.id.bt_edit_img_head: //弹出修改真实头像编辑界面
                showPopupWindow();
                break;
        }
    }

    @Override
    protected void initViews() {
        //按钮控件
        returnButton = (ImageButton) findViewById(R.id.bt_img_head_return);

        //真实照片显示
        headImage = (ImageView) findViewById(R.id.iv_my_head);
        editButton = (Button) findViewById(R.id.bt_edit_img_head);
        promptText = (TextView) findViewById(R.id.tv_img_prompt);


        //界面布局
        headLayout = (RelativeLayout) findViewById(R.id.relative_img_head);
        networkLayout = (RelativeLayout) findViewById(R.id.relative_network);

    }

    @Override
    protected void bindListeners() {

        // All three views use the activity itself as listener, so clicks arrive in onViewClick.
        returnButton.setOnClickListener(this);

        headImage.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    /**
     * The main layout stays hidden until case 21 shows it; case 22 shows the network layout
     * instead.
     */
    @Override
    protected void initData() {
        //隐藏界面
        headLayout.setVisibility(View.GONE);

        //加载对话框
        LoadingDialog.showLoadingDialog(this, "正在获取个人头像信息......");
        //加载用户真实照片
        fetchHeadInfo();

    }

    @Override
    protected void setContentLayout() {

        setContentView(R.layout.activity_edit_imghead);
    }


    //处理pop返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1 (camera) and 2 (gallery) both relaunch as crop request 3. A return for
        // request 1 starts the crop on cameraFile only when the camera reports RESULT_OK.
        switch (requestCode) {
            // 如果是直接从相册获取
            case 2:
                // With no data returned, the crop is skipped and nothing is uploaded.
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    startActivityForResult(MediaUtils.createCropIntent(uri, 150), 3);
                }
                break;

            // 如果是调用相机拍照，则调用裁剪，寄存等操作
            case 1:

                if (resultCode == RESULT_OK) {
                    startActivityForResult(MediaUtils.createCropIntent(Uri.fromFile(cameraFile), 150), 3);
                }

                break;

            // 取得裁剪后的照片
            case 3:
                // A crop that returns no data leads to no upload.
                if (data != null) {
                    handleCropData(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
