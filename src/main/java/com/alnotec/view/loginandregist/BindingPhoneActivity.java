/*
 * Logs in or binds with a phone number and an SMS verification code sent and checked through
 * UserApi. On start it fills the phone field from the SIM line number and registers an SMS content
 * observer, which is given this activity and a handler. readSmsCode fills the code field from a
 * recent message. The observer is registered in initData and unregistered in onDestroy, so the two
 * must stay paired.
 */
package com.alnotec.view.loginandregist;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.net.user.UserApi;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingPhoneActivity extends BaseActivity {
    private ImageView returnButton;
    ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    ProgressDialog progressDialog;
    VerifyCountDownTimer countDownTimer;
    TextView verificationView;
    private UserApi loginApi = new UserApi();
    private ImageButton submitButton;
    /**
     * One callback object serves both the send-code and check-code requests.
     */
    private VerifyCallback verifyCallback = new VerifyCallback(this);
    /**
     * Read from the "type" extra in initData and kept for the rest of the activity.
     */
    String loginType;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_login_fast);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verification:
                String phone = phoneEdit.getText().toString();
                if (ValidateUtils.isMobileNumber(phone)) {
                    // 60000 ms total with 1000 ms ticks gives a 60-step countdown; a fresh timer
                    // is built on each valid tap.
                    countDownTimer = new VerifyCountDownTimer(BindingPhoneActivity.this, 60000, 1000);
                    countDownTimer.start();
                    // The countdown starts before the request is sent, so it runs whether or not
                    // sending succeeds.
                    loginApi.sendVerificationCode(this, verifyCallback, phone);
                } else {
                    Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ib_fast_login_submit:
                String verificationCode = codeEdit.getText().toString();
                String phone2 = phoneEdit.getText().toString();
                // The phone is checked again on submit because the field may have changed since
                // the code was requested.
                if (!ValidateUtils.isMobileNumber(phone2)) {
                    Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The server check runs only when validateVerifyCode returns false; a true result
                // stops the submit here.
                if (!ValidateUtils.validateVerifyCode(verificationCode, this)) {
                    loginApi.checkVerificationCode(this, verifyCallback, phone2, verificationCode);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        returnButton = (ImageView) findViewById(R.id.iv_fast_phone_return);
        phoneEdit = (ClearEditText) findViewById(R.id.et_fast_phone);
        codeEdit = (ClearEditText) findViewById(R.id.et_fast_verificationcode);
        verificationView = (TextView) findViewById(R.id.tv_verification);
        submitButton = (ImageButton) findViewById(R.id.ib_fast_login_submit);
    }

    @Override
    protected void bindListeners() {
        verificationView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loginType = getIntent().getStringExtra("type");
        // handler is non-null here because field initializers run when the activity is
        // constructed, before any lifecycle callback.
        smsObserver = new LoginSmsObserver(BindingPhoneActivity.this, BindingPhoneActivity.this, handler);
        // The return button is hidden, so this screen offers no close button of its own.
        returnButton.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(context);

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The line number can be null or empty on many devices, which the next check guards
        // against.
        String phone = telephonyManager.getLine1Number();
        if(ValidateUtils.areAllNotEmpty(new String[]{phone})) {
            if(phone.contains("+")) {
                // With a "+" present the first three characters are dropped: "+8612345678901"
                // becomes "12345678901". Prefixes of other lengths are cut the same way.
                phone = phone.substring(3);
                phoneEdit.setText(phone);
            }else {
                phoneEdit.setText(phone);
            }
        }
        getContentResolver().registerContentObserver(smsUri, true, smsObserver);
    }

    public Handler handler = new LoginSmsHandler(this);

    private TelephonyManager telephonyManager;
    private LoginSmsObserver smsObserver;
    private Uri smsUri = Uri.parse("content://sms/");

    /**
     * Fills the code field from the newest SMS of the last ten minutes. If there is no such
     * message, or it contains no run of six letters or digits, the field is left unchanged.
     */
    public void readSmsCode() {
        ContentResolver resolver = getContentResolver();
        String smsContent = null;

        String[] projection = {"body", "address", "person"};
        // 1000*60*10 is 600000 ms, so only messages from the last ten minutes match.
        String selectionTime = " date >  "+ (System.currentTimeMillis()-1000*60*10);
        // Sorted newest first, so the single moveToNext below reads the most recent message.
        Cursor smsCursor = resolver.query(smsUri, projection,selectionTime, null, "date desc");
        if ( (smsCursor != null) && (smsCursor.moveToNext())){
            smsContent = smsCursor.getString(smsCursor.getColumnIndex("body"));
            // find() takes the first six consecutive letters or digits anywhere in the body; a
            // longer run yields only its first six characters.
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]{"+ 6 + "}");
            Matcher matcher = pattern.matcher(smsContent);
            if (matcher.find()){
                // The match is always exactly six characters, so substring(0, 6) returns it whole.
                String code = matcher.group().substring(0, 6);
                codeEdit.setText(code);
            }
        }
        // Closed whether or not a row was read.
        if (smsCursor != null) {
            smsCursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initData created the observer.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }
}
