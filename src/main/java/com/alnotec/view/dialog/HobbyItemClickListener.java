/*
 * Opens RenListVariByHobbyActivity for a tapped hobby group, passing its name, its code as id, and
 * its photo path.
 */
package com.alnotec.view.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.model.FavoriteEntity;
import com.alnotec.view.socialbusiness.RenListVariByHobbyActivity;

class HobbyItemClickListener implements AdapterView.OnItemClickListener {
    final ExerciseFragment fragment;

    HobbyItemClickListener(ExerciseFragment ctx) {
        fragment = ctx;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Grid positions index hobbyGroups directly, because the grid adapter is built over that
        // same list.
        FavoriteEntity entity = fragment.hobbyGroups.get(position);
        Intent intent = new Intent(fragment.getActivity(),
                RenListVariByHobbyActivity.class);
        intent.putExtra("hobbyName", entity.getName());
        intent.putExtra("id", entity.getCode());
        intent.putExtra("photoPath", entity.getPhotoPath());
        fragment.startActivity(intent);
    }
}
