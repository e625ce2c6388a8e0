/*
 * Lets the user toggle activity tags in a grid and returns the choice to the calling screen.
 * initData reads the parallel arrays tagsName and tagsCode and the boolean array tagsPosition from
 * the intent. Each tap flips one flag, rebuilds the adapter and recomputes the comma-joined name
 * and code strings from all flags. The done button returns those strings and the flag array under
 * result code 105.
 */
package com.alnotec.view.socialbusiness.friendcircle.screening;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.TagAdapter;
import com.alnotec.view.socialbusiness.createactivity.CreateActivityActivity;

/**
 * 活动标签选择页面
 * 
 */
public class ActivityTagChooseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ImageButton chooseReturnButton;// 返回
	private GridView tagGridView; // 活动标签列表
	private TextView okButton; // 完成按钮
	private String[] tagNames; // 标签名称数组
	private String[] tagCodes; // 标签代码数组
	private String selectedTagNames;// 选中的标签名称
	private String selectedTagCodes;// 选中的标签代码
	/**
	 * Taken from the intent and changed in place; index i must line up with tagNames[i] and
	 * tagCodes[i].
	 */
	private boolean[] selectedPositions;// 选中的标签位置

	@Override
	protected void onViewClick(View clickView) {
		// 点击返回按钮
		if (clickView.getId() == R.id.bt_acttype_choose_return) {
			finish();
		} else if (clickView.getId() == R.id.tv_choose_ok) {// 点击完成按钮
			Intent intent = new Intent(ActivityTagChooseActivity.this,
					CreateActivityActivity.class);
			// If no tag was tapped before pressing done, both strings are still null and are
			// returned as null extras, while positionArray still carries the incoming flags.
			intent.putExtra("tagCode", selectedTagCodes);
			intent.putExtra("tagName", selectedTagNames);
			intent.putExtra("positionArray", selectedPositions);
			setResult(105, intent);
			finish();
		}
	}

	@Override
	protected void initViews() {
		// 返回按钮
		chooseReturnButton = (ImageButton) findViewById(R.id.bt_acttype_choose_return);
		tagGridView = (GridView) findViewById(R.id.gv_course_tag);
		okButton = (TextView) findViewById(R.id.tv_choose_ok);
	}

	@Override
	protected void bindListeners() {
		// 设置按钮点击监听事件
		chooseReturnButton.setOnClickListener(this);
		tagGridView.setOnItemClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 获取传入的标签数据
		tagNames = getIntent().getStringArrayExtra("tagsName");
		tagCodes = getIntent().getStringArrayExtra("tagsCode");
		selectedPositions = getIntent().getBooleanArrayExtra("tagsPosition");
		tagGridView.setAdapter(new TagAdapter(this, tagNames,
				selectedPositions));
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_choose_act_tag);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both strings are rebuilt from scratch on every tap, so they always mirror the full flag
		// array rather than only the last change.
		selectedTagNames = "";
		selectedTagCodes = "";
		// 切换点击位置的选中状态，并刷新列表
		if (selectedPositions[position]) {
			selectedPositions[position] = false;
			// A fresh adapter is set on each toggle so the grid redraws with the updated flags.
			tagGridView.setAdapter(new TagAdapter(this, tagNames,
					selectedPositions));
		} else {
			selectedPositions[position] = true;
			tagGridView.setAdapter(new TagAdapter(this, tagNames,
					selectedPositions));
		}
		for (int i = 0; i < selectedPositions.length; i++) {
			// 得到选中的名称
			if (selectedPositions[i]) {
				// Each selected entry is followed by a comma; with names {x, y, z} and flags
				// {true, false, true} the result is "x,z," and the trailing comma is kept.
				selectedTagNames += tagNames[i] + ",";
				selectedTagCodes += tagCodes[i] + ",";
			}
		}
	}
}
