/*
 * Forwards every scroll position change of a ScrollView to one registered listener, after the
 * framework's own handling. setScrollViewListener replaces any earlier listener, and passing null
 * stops the callbacks.
 */
package com.alnotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private ScrollViewListener scrollListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface ScrollViewListener {

		void onScrollChanged2(ObservableScrollView scrollView, int x, int y,
				int oldx, int oldy);

	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// x and y are the new scroll offsets and oldx and oldy the previous ones, passed to the
		// listener unchanged.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrollChanged2(this, x, y, oldx, oldy);
		}
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

}
