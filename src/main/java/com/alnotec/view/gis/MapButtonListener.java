/*
 * Forwards a click on its view to the activity's showMapAppChooser.
 */
package com.alnotec.view.gis;

import android.view.View;

class MapButtonListener implements View.OnClickListener{
	final GaoDeMapActivity activity;

	MapButtonListener(GaoDeMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMapAppChooser();
	}

}
