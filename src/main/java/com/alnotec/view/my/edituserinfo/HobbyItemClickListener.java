/*
 * Toggles a hobby's selection when its grid item is tapped. selectedHobbies maps list position to
 * hobby id. A tapped position already in the map is removed and its icon set back to the normal
 * image. An absent position is added and shown with its selected image, unless the map already
 * holds maxSelectCount entries; in that case a dialog naming the limit opens and nothing changes.
 */
package com.alnotec.view.my.edituserinfo;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;
import com.nostra13.universalimageloader.core.ImageLoader;

class HobbyItemClickListener implements AdapterView.OnItemClickListener {
	final HobbyActivity activity;

	HobbyItemClickListener(HobbyActivity hobbyActivity) {
		this.activity = hobbyActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageView hobbyImage = (ImageView) view.findViewById(R.id.iv_user_love);
		if (activity.selectedHobbies.get(position) != null) {
			ImageLoader.getInstance().displayImage(
					activity.hobbyList.get(position).getImageUrl(),
					hobbyImage, activity.imageOptions);
			activity.selectedHobbies.remove(position);

		} else {
			// Example: with maxSelectCount 3 and three positions stored, tapping an unselected
			// item only opens the dialog; tapping a selected one first frees a slot for the next
			// pick.
			if (activity.selectedHobbies.size() >= activity.maxSelectCount) {
				View dialogView = LayoutInflater.from(activity.context).inflate(
						R.layout.dialog_regist_option, null);
				TextView promptText = (TextView) dialogView
						.findViewById(R.id.tv_regist_option_prompt);
				AlertDialog dialog = new AlertDialog.Builder(activity)
						.show();
				dialog.setContentView(dialogView);
				dialog.show();
				ImageButton determineButton = (ImageButton) dialogView
						.findViewById(R.id.ib_regist_option_determine);
				promptText.setText("您最多只能选择"+activity.maxSelectCount+"项");
				determineButton.setOnClickListener(new DialogDismissListener(this, dialog));
				return;
			} else {

				ImageLoader.getInstance().displayImage(
						activity.hobbyList.get(position).getSelectedImageUrl(),
						hobbyImage, activity.imageOptions);
				activity.selectedHobbies.put(position, activity.hobbyList.get(position).getId());
			}
		}

	}

}
