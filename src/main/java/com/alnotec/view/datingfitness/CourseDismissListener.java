/*
 * Dialog button listener that dismisses the clicked dialog and does nothing else.
 */
package com.alnotec.view.datingfitness;

import android.content.DialogInterface;

class CourseDismissListener implements DialogInterface.OnClickListener{
	final CourseTableActivity owner;
	CourseDismissListener(CourseTableActivity activity){
		owner = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
