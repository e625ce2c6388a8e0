/*
 * Copies rating changes made by the user into PostCommentActivity and marks it as rated. Changes
 * set from code, such as the reset to zero in initData, are ignored by the fromUser check.
 */
package com.alnotec.view.general;

import android.util.Log;
import android.widget.RatingBar;

class RatingChangeListener
	implements android.widget.RatingBar.OnRatingBarChangeListener
{
	final PostCommentActivity activity;

	RatingChangeListener(PostCommentActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		if(fromUser)
		{
			activity.rating = rating;
			activity.rated = true;
			Log.i("rating", String.valueOf(rating));
		}
	}
}
