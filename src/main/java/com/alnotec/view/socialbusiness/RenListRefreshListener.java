/*
 * Handles pull gestures on the hobby people list. Both directions call queryRecommendCoach with
 * pageNo and the activity's current hobby, age, gender and sort filters. Pulling down restarts at
 * page 1 with an emptied list, while pulling up requests pageNo as it stands.
 */
package com.alnotec.view.socialbusiness;

import android.widget.ListView;

import com.alnotec.util.AppConfig;
import com.alnotec.util.DateHelper;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.OnRefreshListener2;

/**
 * 刷新加载数据
 */
class RenListRefreshListener implements OnRefreshListener2<ListView> {
	final RenListVariByHobbyActivity activity;

	RenListRefreshListener(RenListVariByHobbyActivity activity) {
		this.activity = activity;
	}

	// 下拭重新加載
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 页面归一
		activity.pageNo = 1;
		// Emptying people first makes page 1 replace the old rows rather than be appended to them.
		activity.people.clear();
		activity.dataLoader.queryRecommendCoach(activity, activity.handler,
				activity.pageNo + "", AppConfig.cityCode, activity.hobbyId,
				activity.ageRange, activity.genderCode, activity.sortOrder);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
	}

	// 上拭加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is not changed here because ListLoadHandler increments it after each successful
		// reply. For example, once page 1 has loaded, this requests page 2.
		activity.dataLoader.queryRecommendCoach(activity, activity.handler,
				activity.pageNo + "", AppConfig.cityCode, activity.hobbyId,
				activity.ageRange, activity.genderCode, activity.sortOrder);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateHelper.formatCurrentDateTime(activity));
	}
}
