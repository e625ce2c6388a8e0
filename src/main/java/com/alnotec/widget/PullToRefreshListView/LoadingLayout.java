/*
 * Setters a pull-to-refresh loading view offers for its pull, release and refreshing labels, its
 * drawable and its last-updated text.
 */
package com.alnotec.widget.PullToRefreshListView;

import android.graphics.drawable.Drawable;

public interface LoadingLayout {
	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setPullLabel(CharSequence pullLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLoadingDrawable(Drawable drawable);
	public void setLastUpdatedLabel(CharSequence label);
}
