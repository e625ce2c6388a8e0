/*
 * Handles taps on a cell of the exercise-type grid. It takes the ExerciseType at the tapped
 * position and starts RenListVariByHobbyActivity from the adapter's activity, passing the type's
 * name, id and photo path as extras.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.model.ExerciseType;
import com.alnotec.view.socialbusiness.RenListVariByHobbyActivity;

import java.util.List;

class HobbyClickListener implements AdapterView.OnItemClickListener {
	final ExerciseAdapter exerciseAdapter;
	private final List hobbyList;

	HobbyClickListener(ExerciseAdapter exerciseAdapter, List hobbyList) {
		super();
		this.exerciseAdapter = exerciseAdapter;
		this.hobbyList = hobbyList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list that was given to the grid's ExerciseTypeAdapter, so
		// the cast matches the entries that grid shows.
		ExerciseType mData = (ExerciseType) hobbyList.get(position);
		Intent intent = new Intent(exerciseAdapter.activity, RenListVariByHobbyActivity.class);
		intent.putExtra("hobbyName", mData.getName());
		intent.putExtra("id", mData.getId());
		intent.putExtra("photoPath", mData.getPhotoPath());
		exerciseAdapter.activity.startActivity(intent);
	}
}
