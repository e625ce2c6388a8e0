/*
 * Fills the address box's suggestions in SelectMapPointActivity from an input-tips reply. On
 * result code 0 each tip name, in reply order, becomes a row of a new route_inputs ArrayAdapter
 * set on addressInput. Other codes keep whatever list was shown before.
 */
package com.alnotec.view.gis;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.alnotec.R;

import java.util.ArrayList;
import java.util.List;

class SearchTipsListener implements Inputtips.InputtipsListener{
	final SelectMapPointActivity.SearchTextWatcher parent;
	
	SearchTipsListener(SelectMapPointActivity.SearchTextWatcher parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// An empty tip list still installs an empty adapter, which clears the earlier suggestions.
		if (rCode == 0) {// 正确返回
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(parent.outer.getApplicationContext(),R.layout.route_inputs, listString);
			parent.outer.addressInput.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
}
