/*
 * Lets the user type a complaint reason and submit it. A tap on the submit view starts a
 * ComplaintSubmitThread holding this activity, but only when the text box is not empty; the back
 * button closes the screen. userId is read from the launching intent in initData.
 */
package com.alnotec.view.fitnessbusiness;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;

import org.json.JSONObject;

/**
 * 输入投诉原因界面.
 */
public class SpecificComplaintReasonActivity extends BaseActivity
{
    EditText reasonInput; // 投诉原因.

    String userId;

    private TextView submitView;// 提交按钮
    private ImageButton backButton;// 返回按钮
    protected JSONObject response;

    private void submitComplaint()
    {
        // A new thread is started on each accepted tap.
        new ComplaintSubmitThread(this).start();
    }

    @Override
    protected void onViewClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_post_complaint_reason:
                // The input is compared with the empty string only, so text made of spaces alone
                // still passes and is submitted.
                if (!"".equals(reasonInput.getText().toString()))
                {
                    submitComplaint();
                }
                break;
            case R.id.ib_complain_return:
                finish();
                break;
        }
    }

    @Override
    protected void initViews()
    {
        reasonInput = (EditText)findViewById(R.id.et_complaint_reason);
        submitView = (TextView)findViewById(R.id.tv_post_complaint_reason);
        backButton = (ImageButton)findViewById(R.id.ib_complain_return);
    }

    @Override
    protected void bindListeners()
    {
        submitView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // Null when the launching intent carries no "userId" extra.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_complaint_spec_reason);
    }
}
