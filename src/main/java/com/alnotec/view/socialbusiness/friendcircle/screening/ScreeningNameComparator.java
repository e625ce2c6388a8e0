/*
 * Orders VisibleItem rows by summary in ascending String.compareTo order; ScreeningActivity uses
 * it to sort the age range list before display. The raw Comparator casts both arguments, so any
 * other element type throws ClassCastException.
 */
package com.alnotec.view.socialbusiness.friendcircle.screening;

import com.alnotec.model.VisibleItem;

import java.util.Comparator;

/**
 * 对name进行升序排序比较器
 */
class ScreeningNameComparator implements Comparator {

	final ScreeningActivity.ScreeningHandler screeningHandler;

	ScreeningNameComparator(ScreeningActivity.ScreeningHandler screeningHandler) {
		this.screeningHandler = screeningHandler;
	}

	public int compareByName(VisibleItem item1, VisibleItem item2) {
		// Comparison is lexicographic by character, so "10" sorts before "9"; a null summary on
		// item1 throws.
		return item1.getSummary().compareTo(item2
				.getSummary());
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByName((VisibleItem) obj1, (VisibleItem) obj2);

	}
}
