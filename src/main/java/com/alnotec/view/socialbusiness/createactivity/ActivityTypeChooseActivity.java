/*
 * Shows a grid of activity type names and returns the one the user taps to the screen that opened
 * it. The names, a parallel list of type codes and the current selection arrive as intent extras
 * in initData. The adapter is given the incoming selection. A tap sends back the code, name and
 * position with result code 104 and closes the screen, while the return button closes it without
 * setting a result.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.ActivityTypeAdapter;

import java.util.ArrayList;

/**
 * 活动类型选择界面
 *
 */
public class ActivityTypeChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageButton returnButton;   //返回
    private GridView typeGrid;        //活动类型选择
    private String[] typeNames;
    private int selection;

    /**
     * The list built here is replaced in initData by the "dataActTypesCode" extra.
     */
    private ArrayList<String> typeCodes = new ArrayList<String>();

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.bt_acttype_choose_return) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        returnButton = (ImageButton) findViewById(R.id.bt_acttype_choose_return);
        typeGrid = (GridView) findViewById(R.id.gv_course_type);
    }

    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(this);
        typeGrid.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        selection = 0;
        // typeNames and typeCodes must be in the same order and have the same length, because
        // onItemClick indexes both with the tapped position.
        typeNames = getIntent().getStringArrayExtra("dataActTypesName");
        typeCodes = getIntent().getStringArrayListExtra("dataActTypesCode");
        // When the caller passes no "selection" extra, the first item (index 0) is used.
        selection = getIntent().getIntExtra("selection", 0);
        ActivityTypeAdapter typeAdapter = new ActivityTypeAdapter(ActivityTypeChooseActivity.this, typeNames, selection);
        typeGrid.setAdapter(typeAdapter);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_choose_act_type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        selection = position;
        Intent intent = new Intent(ActivityTypeChooseActivity.this,
                CreateActivityActivity.class);
        // For example, tapping the third cell sends typeCodes.get(2), typeNames[2] and position 2.
        intent.putExtra("typeCode", typeCodes.get(position));
        intent.putExtra("typeName", typeNames[position]);
        intent.putExtra("Selectposition", position);
        // The caller can recognise this reply by result code 104 in onActivityResult.
        setResult(104, intent);
        finish();
    }
}
