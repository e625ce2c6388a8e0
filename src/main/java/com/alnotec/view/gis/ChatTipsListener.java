/*
 * Turns an input-tips reply into dropdown suggestions for the chat location search. On result code
 * 0 each tip's name, in reply order, becomes a row of a new ArrayAdapter built with the
 * route_inputs layout, which is set on searchInput of the watcher's outer object.
 */
package com.alnotec.view.gis;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.alnotec.R;

import java.util.ArrayList;
import java.util.List;

class ChatTipsListener implements Inputtips.InputtipsListener {
	final ChatShareLocActivity.SearchTextWatcher parent;

	ChatTipsListener(ChatShareLocActivity.SearchTextWatcher parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == 0) {// 正确返回
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(parent.outer.getApplicationContext(),
					R.layout.route_inputs, listString);
			// Any other result code skips this, so the suggestions already shown stay as they
			// were.
			parent.outer.searchInput.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

}
