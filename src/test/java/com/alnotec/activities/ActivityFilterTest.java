/*
 * Checks that a saved activity-type filter narrows the friends feed and that saving the same
 * filter a second time is refused. feed() opens the main screen on the friends tab and reads every
 * row by building each adapter view, and collect() gathers the texts of each row.
 */
package com.alnotec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.view.MainActivity;
import com.alnotec.view.socialbusiness.friendcircle.ActivityScreeningActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityFilterTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/** The texts of every row of the friends feed. */
	static List<String> feed() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		// Settling lets the feed's loading thread finish before the rows are read.
		main.findViewById(R.id.bt_hot_dyamic).performClick();
		AppDriver.settle();
		android.widget.ListView list = ((com.alnotec.widget.PullToRefreshListView.PullToRefreshListView) main
				.findViewById(R.id.lv_friends_circle)).getRefreshableView();
		List<String> texts = new java.util.ArrayList<String>();
		// Each row is built from the adapter rather than read from the screen, so rows past the
		// visible area count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), texts);
		}
		return texts;
	}

	/**
	 * Unlike AppDriver.texts, there is no visibility check and empty texts are kept.
	 */
	static void collect(View view, List<String> texts) {
		if (view instanceof android.widget.TextView) {
			texts.add(((android.widget.TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void feedShowsOnlyTheChosenTypesAndTheSameFilterIsNotSavedTwice() throws Exception {
		JoinActivityTest.member("13800004121", "筛选的人");
		CreateActivityTest.create("户外徒步走", 0);
		CreateActivityTest.create("健身房撸铁", 2);
		// Both types appear before any filter exists, so their later absence comes from the
		// filter.
		assertTrue(feed().containsAll(java.util.Arrays.asList("户外徒步走", "健身房撸铁")));

		ActivityScreeningActivity screening = AppDriver.start(ActivityScreeningActivity.class, new Intent());
		((android.widget.ToggleButton) screening.findViewById(R.id.tb_item_activity_screening_switch)).setChecked(true);
		screening.findViewById(R.id.tv_item_activity_screening_select_activity_type).performClick();
		// Peeking leaves the intent queued, so AppDriver.next can still start the type chooser;
		// the intent is kept to route the result back.
		Intent started = shadowOf(screening).peekNextStartedActivityForResult().intent;
		Activity types = AppDriver.next();
		AbsListView grid = (AbsListView) types.findViewById(R.id.gv_screening);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			// The type is found by its label, so the test does not depend on the grid order.
			if ("户外".equals(((Button) row.findViewById(R.id.bt_item_screening_select)).getText().toString())) {
				grid.performItemClick(row, i, i);
			}
		}
		types.findViewById(R.id.bt_screening_determine).performClick();
		// The chooser's result is handed back to the screening screen, as Android would do when
		// the chooser closes.
		shadowOf(screening).receiveResult(started, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		// The reset means the next toast read comes from this submit.
		ShadowToast.reset();
		screening.findViewById(R.id.bt_activity_sumbit).performClick();
		AppDriver.settle();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(screening.isFinishing());

		List<String> feed = feed();
		assertTrue(feed.contains("户外徒步走"));
		// The activity created with type position 2 is now filtered out.
		assertFalse(feed.contains("健身房撸铁"));

		screening = AppDriver.start(ActivityScreeningActivity.class, new Intent());
		// The reopened screen shows the saved type, so submitting now would repeat the same
		// filter.
		assertTrue(AppDriver.texts(screening).contains("户外"));
		ShadowToast.reset();
		screening.findViewById(R.id.bt_activity_sumbit).performClick();
		AppDriver.settle();
		// A filter identical to a saved one is refused with this message.
		assertEquals("筛选条件已存在", ShadowToast.getTextOfLatestToast());
	}
}
