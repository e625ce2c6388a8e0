/*
 * Item-click listener for an exercise-type grid. It holds the owning ExerciseAdapter and the
 * grid's backing list, and on a click it reads the entry at the clicked position.
 */
package com.alnotec.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ExerciseGridClickListener implements AdapterView.OnItemClickListener {
	final ExerciseAdapter exerciseAdapter;
	private final List dataList;

	ExerciseGridClickListener(ExerciseAdapter exerciseAdapter, List dataList) {
		super();
		this.exerciseAdapter = exerciseAdapter;
		this.dataList = dataList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dataList.get(position);
	}
}
