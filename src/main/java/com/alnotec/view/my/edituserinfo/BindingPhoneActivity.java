/*
 * Binds a phone number to the account and sets a new password. Input is validated on the UI
 * thread, and each validator reports problems through stateView. The SMS code request runs on
 * SendCodeThread and the bind request on BindPhoneThread, while a cancelable progress dialog is
 * shown. Worker results come back as message codes through postMessage to uiHandler. Several
 * fields are package-private, so helper classes in this package can reach them. An SMS content
 * observer, registered in initData and removed in onDestroy, goes with readSmsCode, which copies a
 * recent code into the code field.
 */
package com.alnotec.view.my.edituserinfo;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ValidateUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BindingPhoneActivity extends BaseActivity {
    private ImageButton returnButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText newPasswordEdit;
    private EditText newPasswordRepeatEdit;
    ProgressDialog progressDialog;
    BindingCountDownTimer timer;
    Button verificationButton;
    JSONObject bindJson;
    JSONObject responseJson;
    /**
     * Set from the phone field at submit time, so it holds the number actually sent for binding.
     */
    String selectedPhone;
    private Button submitButton;
    private BindingSmsObserver smsObserver;
    TextView stateView;

    ServerRequester requestHelper = new ServerRequester();
    private BindingResultHandler uiHandler = new BindingResultHandler(this);

    /**
     * checkPhone's result of "0" means valid; any other string means invalid.
     */
    private Boolean isPhoneValid(String phone) {
        if (ValidateUtils.checkPhone(phone, stateView).equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    private void requestVerificationCode(final String phone) {
        // Each click starts a new thread; only the double-click guard in onViewClick limits
        // repeats.
        new SendCodeThread(this, phone).start();
    }

    /**
     * ProgressDialog.show replaces the dialog created in initData with a visible one; being
     * cancelable, the user can dismiss it while the thread keeps running.
     */
    private void bindPhone(String phone, String password, final String verificationCode) {
        progressDialog = ProgressDialog.show(BindingPhoneActivity.this, "请等待...", "正在绑定手机号...");
        progressDialog.setCancelable(true);
        new BindPhoneThread(this, phone, password, verificationCode)
                .start();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_binding_phone);
    }

    /**
     * Sends only a what code, with no payload, so any data must travel through shared fields such
     * as responseJson.
     */
    protected void postMessage(int what) {
        Message message = new Message();
        message.what = what;
        uiHandler.sendMessage(message);
    }

    @Override
    protected void onViewClick(View v) {
        // The guard applies to every button here, including return, so a quick second tap of any
        // kind is ignored.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_binding_return:
                finish();
                break;
            case R.id.bt_binding_verification:
                String phone = phoneEdit.getText().toString();
                if (isPhoneValid(phone)) {
                    stateView.setVisibility(View.GONE);
                    requestVerificationCode(phone);
                }
                break;
            case R.id.bt_binding_submit:
                // Stored in a field rather than a local so it stays available after the bind
                // request starts.
                selectedPhone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                String rePassword = newPasswordRepeatEdit.getText().toString();
                if (isPhoneValid(selectedPhone)) {
                    stateView.setVisibility(View.GONE);
                    // Both validators return false for acceptable input. The password check runs
                    // only if the code check passes, and bindPhone runs only when both pass.
                    if (!ValidateUtils.isVerificationCodeInvalid(code, stateView) && !ValidateUtils.validatePasswordWithView(newPassword, rePassword, stateView)) {
                        stateView.setVisibility(View.GONE);
                        bindPhone(selectedPhone, newPassword, code);
                    }
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        returnButton = (ImageButton) findViewById(R.id.bt_binding_return);
        verificationButton = (Button) findViewById(R.id.bt_binding_verification);
        stateView = (TextView) findViewById(R.id.tv_binding_state);
        phoneEdit = (EditText) findViewById(R.id.et_binding_phone);
        codeEdit = (EditText) findViewById(R.id.et_binding_verificationcode);
        newPasswordEdit = (EditText) findViewById(R.id.et_binding_newpassword);
        newPasswordRepeatEdit = (EditText) findViewById(R.id.et_binding_renewpassword);
        submitButton = (Button) findViewById(R.id.bt_binding_submit);
    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
        verificationButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // handler is already set here because field initializers run at construction, before
        // initData.
        smsObserver = new BindingSmsObserver(BindingPhoneActivity.this, BindingPhoneActivity.this, handler);
        progressDialog = new ProgressDialog(context);
        getContentResolver().registerContentObserver(smsUri, true, smsObserver);

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = telephonyManager.getLine1Number();
        // Guards against a null or empty line number before it is inspected.
        if(ValidateUtils.areAllNotEmpty(new String[]{phone})) {
            if(phone.contains("+")) {
                // Drops the first three characters of an international-format number, such as a
                // "+86" prefix.
                phone = phone.substring(3);
                phoneEdit.setText(phone);
            }else {
                phoneEdit.setText(phone);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Relies on initData having set smsObserver.
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    public Handler handler = new BindingSmsHandler(this);

    private TelephonyManager telephonyManager;
    private Uri smsUri = Uri.parse("content://sms/");

    /**
     * Fills the code field from the newest SMS within ten minutes, using the first run of six
     * letters or digits in its body. The field is left as is when nothing matches.
     */
    public void readSmsCode() {
        ContentResolver resolver = getContentResolver();
        String smsContent = null;

        String[] projection = {"body", "address", "person"};
        // The cutoff is now minus 600000 ms, which is ten minutes.
        String selectionTime = " date >  "+ (System.currentTimeMillis()-1000*60*10);
        // Newest first, so the first moveToNext yields the latest message.
        Cursor smsCursor = resolver.query(smsUri, projection,selectionTime, null, "date desc");
        if ( (smsCursor != null) && (smsCursor.moveToNext())){
            smsContent = smsCursor.getString(smsCursor.getColumnIndex("body"));
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]{"+ 6 + "}");
            Matcher matcher = pattern.matcher(smsContent);
            if (matcher.find()){
                String code = matcher.group().substring(0, 6);
                codeEdit.setText(code);
            }
        }
        // The cursor is closed on both the found and not-found paths.
        if (smsCursor != null) {
            smsCursor.close();
        }
    }
}
