/*
 * Robolectric tests of the people lists and a coach's profile counter. main() saves a member on
 * the device and starts MainActivity. rows() collects the nicknames shown in a list. The tests
 * open tab 2 and check the order of the seeded coaches. They apply the gender filter from its
 * popup, follow a banner and the hobby grid, and check the date count on a coach's profile after
 * one hire.
 */
package com.alnotec.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alnotec.AppDriver;
import com.alnotec.R;
import com.alnotec.view.MainActivity;
import com.alnotec.view.advert.WebViewActivity;
import com.alnotec.view.socialbusiness.RenListVariByHobbyActivity;
import com.alnotec.widget.advert.ViewFlow;
import com.alnotec.view.datingfitness.PersonalProfileActivity;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import android.widget.GridView;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import android.widget.TextView;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoachPeopleTest {

	@Before
	public void backend() {
		AppDriver.backend();
	}

	/**
	 * A bare Activity serves only as the Context for saving the member, before the main screen
	 * starts with that session.
	 */
	private MainActivity main(String phone) {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		AppDriver.savedMember(any, phone, "abc123");
		return AppDriver.start(MainActivity.class, new Intent());
	}

	/** the nicknames of the list's rows */
	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_nick_name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void tabTwoListsCoachesFilteredByGender() {
		MainActivity main = main("13800010701");
		((RadioButton) main.findViewById(R.id.tab_rb_2)).performClick();
		AppDriver.settle();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_ren)).getRefreshableView();
		// coaches first, the newest first
		assertEquals(Arrays.asList("陈强教练", "王芳老师", "李明教练"), rows(list).subList(0, 3));
		main.findViewById(R.id.bt_shai_xuan).performClick();
		// The filter popup is the application's latest popup, and its grid holds the gender
		// choices.
		GridView genders = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_which_day);
		// Choice 2 leaves 王芳老师 at the top and removes both other seeded coaches.
		genders.performItemClick(genders.getChildAt(2), 2, 2);
		AppDriver.settle();
		assertEquals("王芳老师", rows(list).get(0));
		assertTrue(!rows(list).contains("李明教练") && !rows(list).contains("陈强教练"));
		// Adapter position 1 is the first row after the header, here 王芳老师.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("王芳老师", AppDriver.backend().store().memberById(profile.getStringExtra("userId")).nickName);
	}

	@Test
	public void aCoachsProfileCountsTheDatesTheyHad() throws Exception {
		String coach = CoachProfileTest.member("13800010703");
		AppDriver.backend().store().memberById(coach).patternType = "02"; // the operator made the member a coach
		CoachProfileTest.member("13800010704");
		// A single hire should show as a count of 1 on the coach's profile. The null toast shows
		// the profile loaded without an error message.
		CoachDatesTest.hire(Robolectric.buildActivity(Activity.class).setup().get(), coach, "13800010704");
		PersonalProfileActivity profile = AppDriver.start(PersonalProfileActivity.class, new Intent().putExtra("userId", coach));
		assertEquals("1", ((TextView) profile.findViewById(R.id.tv_course_time)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hobbyGridOpensThePeopleOfThatHobby() {
		MainActivity main = main("13800010702");
		((RadioButton) main.findViewById(R.id.tab_rb_2)).performClick();
		AppDriver.settle();
		main.findViewById(R.id.ib_qun).performClick();
		AppDriver.settle();
		ViewFlow banners = (ViewFlow) main.findViewById(R.id.main_viewflow);
		banners.getChildAt(0).performClick();
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("新人健身指南", guide.getStringExtra("title"));
		GridView hobbies = (GridView) main.findViewById(R.id.gv_exercise_select);
		assertEquals(6, hobbies.getAdapter().getCount());
		// Searches the grid's cells for the 跑步 label, so the test does not depend on where that
		// hobby sits.
		int running = 0;
		while (!"跑步".equals(((TextView) hobbies.getAdapter().getView(running, null, hobbies).findViewById(R.id.tv_exercise_love_select)).getText().toString())) {
			running++;
		}
		hobbies.performItemClick(hobbies.getChildAt(running), running, running);
		Activity byHobby = AppDriver.next();
		assertEquals(RenListVariByHobbyActivity.class, byHobby.getClass());
		assertEquals("跑步", ((TextView) byHobby.findViewById(R.id.tv_hobby_name)).getText().toString());
		ListView list = ((PullToRefreshListView) byHobby.findViewById(R.id.lv_ren)).getRefreshableView();
		// The hobby list keeps the two seeded coaches in the same order as tab 2 but leaves out
		// 王芳老师.
		assertEquals(Arrays.asList("陈强教练", "李明教练"), rows(list).subList(0, 2));
		assertTrue(!rows(list).contains("王芳老师"));
	}
}
