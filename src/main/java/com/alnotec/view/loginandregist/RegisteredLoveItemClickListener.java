/*
 * Toggles a tapped interest item between selected and unselected. selectedLoves maps a list
 * position to that item's id, and the item's image switches between its normal and selected URL to
 * match. At most ten entries are kept. Tapping an unselected item while ten are stored opens a
 * prompt dialog instead, and its confirm button closes the dialog through
 * DismissDialogClickListener.
 */
package com.alnotec.view.loginandregist;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;

class RegisteredLoveItemClickListener implements AdapterView.OnItemClickListener {

	final RegisteredLoveActivity activity;

	RegisteredLoveItemClickListener(RegisteredLoveActivity registeredLoveActivity) {
		activity = registeredLoveActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_user_love);
		// A non-null entry at this position means the item is already chosen, so this tap removes
		// it.
		if (this.activity.selectedLoves.get(position) != null) {
			// Deselect: show the normal image again
			ImageLoader.getInstance().displayImage(this.activity.loves.get(position).getImageUrl(), imageView,
					this.activity.background);
			this.activity.selectedLoves.remove(position);
		} else {
			// With nine items chosen, the tap is accepted and the size becomes ten. With ten
			// chosen, an eleventh tap only opens the dialog and nothing is added.
			if (this.activity.selectedLoves.size() >= 10) {
				View vv = LayoutInflater.from(this.activity.context).inflate(R.layout.dialog_regist_option, null);
				TextView tv_prompt = (TextView) vv.findViewById(R.id.tv_regist_option_prompt);
				AlertDialog dl = new AlertDialog.Builder(this.activity).show();
				dl.setContentView(vv);
				dl.show();
				ImageButton imageButton = (ImageButton) vv.findViewById(R.id.ib_regist_option_determine);
				tv_prompt.setText("您最多只能选择10项");
				imageButton.setOnClickListener(new DismissDialogClickListener(this, dl));
			} else {
				// Select: show the selected image and remember the item
				ImageLoader.getInstance()
						.displayImage(this.activity.loves.get(position).getSelectedImageUrl(), imageView,
								this.activity.background);
				this.activity.selectedLoves.put(position, this.activity.loves.get(position).getId());
			}
		}

	}
}
