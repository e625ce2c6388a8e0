/*
 * Password recovery by SMS code. Tapping send validates the phone number and starts a 60-second
 * countdown that locks the send text. It then runs ValidCodeThread2 behind a progress dialog.
 * Submit runs FindPasswordThread, and results reach RetrieveHandler on the main thread through
 * postMessage. An SmsObserver, registered in initData and unregistered in onDestroy, rereads
 * recent messages on each change and fills in the first six-character code it finds. initData also
 * pre-fills the phone field from the SIM line number when one is available.
 */
package com.alnotec.view.loginandregist;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.alnotec.view.BaseActivity;

public class RetrievePwdActivity extends BaseActivity {
    // 返回箭头图片
    private ImageView returnImage;
    // 发送验证码
    private TextView sendCodeText;
    // 手机号框
    private EditText phoneEdit;
    // 验证码框
    private EditText codeEdit;
    // 新密码
    private EditText newPasswordEdit;
    // 重复密码
    private EditText confirmPasswordEdit;
    // 提交按钮
    private ImageButton submitButton;
    private LinearLayout codeLayout, passwordLayout;

    /**
     * These reply fields are package-visible; this class only reads them, in RetrieveHandler's
     * failure branches, to show the server's message.
     */
    ServerRequester apiClient = new ServerRequester();
    // 修改密码返回值
    JSONObject resetResult;
    // 验证码返回值
    JSONObject codeResult;

    private TelephonyManager telephonyManager;
    /**
     * Created at construction on the main thread, so every what code sent through postMessage is
     * handled on the UI thread.
     */
    private RetrieveHandler handler2 = new RetrieveHandler();
    // 提示框
    private ProgressDialog progressDialog;
    private CodeCountDownTimer codeTimer;
    // 短信观察者
    private SmsObserver smsObserver;
    private Uri smsUri = Uri.parse("content://sms/");
    /**
     * Both fields are captured from the inputs at submit time, before validation.
     */
    private String verificationCode;

    private String phoneNumber;

    /**
     * 自定义Handler内部类
     */
    class RetrieveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // The finally block closes the progress dialog after every message, whatever its what
            // code, so each branch below needs no dismiss of its own.
            try {

                switch (msg.what) {

                    default:
                        progressDialog.dismiss();
                        break;
                    // 获得验证码失败
                    case 18:
                        // When the code request fails, the countdown is cancelled and the send
                        // text is unlocked at once so the user can retry without waiting 60
                        // seconds.
                        if (codeResult != null) {

                            ResultCodeHandler.showResultMessage(codeResult, RetrievePwdActivity.this);


                        } else {

                            Toast.makeText(RetrievePwdActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                        }



                        codeTimer.cancel();
                        sendCodeText.setText(" 重新验证 ");
                        sendCodeText.setClickable(true);
                        break;
                    // 获得验证码成功
                    case 17:
                        // On success the countdown keeps running and only the dialog is closed, by
                        // the finally block.
                        break;
                    // 重置密码成功
                    case 10:

                        Toast.makeText(RetrievePwdActivity.this, "修改成功", Toast.LENGTH_LONG).show();

                        // The soft keyboard is hidden before finishing, and only when some view
                        // holds focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (getCurrentFocus() != null)
                            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        finish();

                        break;
                    // 重置密码失败
                    case 11:

                        // Shows the server's message from resetResult when there is one, otherwise
                        // a generic failure toast.
                        if (resetResult != null) {

                            ResultCodeHandler.showResultMessage(resetResult, RetrievePwdActivity.this);

                        } else {
                            Toast.makeText(RetrievePwdActivity.this, "修改失败", Toast.LENGTH_LONG).show();

                        }

                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                progressDialog.dismiss();

            }
        }
    }

    /**
     * 发送验证码(线程）
     */
    private void sendVerificationCode(final String phoneStr) {
        // The dialog is cancelable, so back can close it while the thread keeps running; the
        // handler still calls dismiss on it later.
        progressDialog = ProgressDialog.show(RetrievePwdActivity.this, "请等待...", "正在为您获取验证码...");
        progressDialog.setCancelable(true);
        new ValidCodeThread2(RetrievePwdActivity.this, phoneStr)
                .start();

    }

    /**
     * 重置密码(线程）
     */
    private void submitPasswordReset(final String phone, final String validCode,
                                     final String password) {
        progressDialog = ProgressDialog.show(RetrievePwdActivity.this, "请等待...", "正在为您修改...");
        progressDialog.setCancelable(true);
        // Password is passed before validCode here, although this method takes validCode first.
        new FindPasswordThread(RetrievePwdActivity.this, phone, password,
                validCode).start();

    }

    /**
     * 发送消息
     */
    protected void postMessage(int what) {
        // Sends a bare what code with no obj to handler2.
        Message message = new Message();
        message.what = what;
        handler2.sendMessage(message);
    }

    @Override
    protected void onViewClick(View view) {
        // Taps judged too fast by FastClickGuard are dropped for every button on the screen.
        if (FastClickGuard.isFastClick()) {

            return;
        }
        switch (view.getId()) {
            case R.id.iv_retrieve_pwd__return:
                finish();
                break;
            case R.id.tv_retrieve_pwd_verification:

                String phoneStr = phoneEdit.getText().toString();
                if (!ValidateUtils.isMobileNumber(phoneStr)) {
                    Toast.makeText(context, "手机号输入错误！", Toast.LENGTH_LONG).show();

                } else {
                    // 60,000 ms with 1,000 ms ticks; the timer starts before the request, so the
                    // send text is locked from the first tick.
                    codeTimer = new CodeCountDownTimer(60000, 1000);
                    // 启动定时倒计时
                    codeTimer.start();

                    // 发送验证码
                    sendVerificationCode(phoneStr);
                }
                break;
            case R.id.ib_retrieve_pwd_submit:

                // 获取用户输入的密码
                String newPasswordStr = newPasswordEdit.getText().toString();

                String confirmPasswordStr = confirmPasswordEdit.getText().toString();
                phoneNumber = phoneEdit.getText().toString();
                verificationCode = codeEdit.getText().toString();
                // 验证手机号，验证码格式是否正确
                if (!ValidateUtils.isMobileNumber(phoneNumber)) {
                    Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_LONG).show();
                } else if (!ValidateUtils.validateVerifyCode(verificationCode, this)
                        && !ValidateUtils.validatePasswordWithToast(newPasswordStr, confirmPasswordStr, this)) {
                    // 重置密码
                    submitPasswordReset(phoneNumber, verificationCode,
                            newPasswordStr);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        returnImage = (ImageView) findViewById(R.id.iv_retrieve_pwd__return);
        sendCodeText = (TextView) findViewById(R.id.tv_retrieve_pwd_verification);
        phoneEdit = (EditText) findViewById(R.id.et_retrieve_pwd_phone);
        codeEdit = (EditText) findViewById(R.id.et_retrieve_pwd_verificationcode);
        newPasswordEdit = (EditText) findViewById(R.id.et_retrieve_pwd_newpassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_retrieve_pwd_renewpassword);
        submitButton = (ImageButton) findViewById(R.id.ib_retrieve_pwd_submit);
        codeLayout = (LinearLayout) findViewById(R.id.linear_retrieve_pwd_getcode);
        passwordLayout = (LinearLayout) findViewById(R.id.linear_retrieve_pwd_setpwd);

    }

    @Override
    protected void bindListeners() {
        returnImage.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        smsObserver = new SmsObserver(this, handler);
        getContentResolver().registerContentObserver(smsUri, true, smsObserver);

        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can be empty, and the guard skips the pre-fill in that case. Any '+'
        // causes the first three characters to be dropped, so "+991234" becomes "1234".
        String number = telephonyManager.getLine1Number();
        if (ValidateUtils.areAllNotEmpty(new String[]{number})) {


            if (number.contains("+")) {
                String realnumber = number.substring(3);
                phoneEdit.setText(realnumber);

            } else {

                phoneEdit.setText(number);
            }
        }
    }

    /** 从最近十分钟的短信中读取六位验证码 */
    public void readSmsCode(){
        // Reads only the newest message dated within the last 600,000 ms. For example, at now =
        // 1,000,000,000 the selection becomes " date >  999400000".
        ContentResolver contentResolver = getContentResolver();
        String projection[] = {"body", "address", "person"};
        String selection = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
        Cursor cursor = contentResolver.query(smsUri, projection, selection, null, "date desc");
        if (cursor != null && cursor.moveToNext()) {
            String body = cursor.getString(cursor.getColumnIndex("body"));
            // The first run of six letters or digits wins: "code 123456 ok" gives "123456", and
            // "abcdefgh" gives "abcdef" because find matches exactly six characters.
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
            Matcher matcher = pattern.matcher(body);
            if(matcher.find()){
                String smsCode = matcher.group().substring(0, 6) ;
                codeEdit.setText(smsCode);
            }
        }
        // The cursor is closed whether or not a row or a code was found.
        if (cursor != null) {
            cursor.close();
        }
    }

    // 短信观察者使用的Handler
    public Handler handler = new RetrievePwdHandler(this);

    /**
     * The context argument is not used; every change notification simply reruns readSmsCode.
     */
    class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            readSmsCode();
        }
    }

    // 验证码倒计时
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setText(" 重新验证 ");
            sendCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left, rounded down: 42,700 ms shows "已发送(42）".
            sendCodeText.setClickable(false);
            sendCodeText.setText("已发送(" + millisUntilFinished / 1000L + "）");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_retrieve_pwd);
    }

    @Override
    protected void onDestroy() {
        // Removes the observer registered in initData so that SMS changes stop reaching this
        // destroyed activity.
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsObserver);
    }

}
