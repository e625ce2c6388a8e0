/*
 * Shows a loading view before background work, then either hides it when the result is 1 or
 * replaces its content with the no-data text; subclasses supply the work by overriding
 * computeResult.
 */
package com.alnotec.chat;

import android.os.AsyncTask;
import android.view.View;

import com.alnotec.R;
import com.alnotec.widget.friendlist.LoadingView;

public class LoadingTask extends AsyncTask<Integer, Integer, Integer> {
	private LoadingView loadingView;

	public LoadingTask(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return computeResult(params);
	}

	@Override
	protected void onPostExecute(Integer res) {
		showResult(res);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// show loading
		loadingView.setVisibility(View.VISIBLE);
	}

	protected Integer computeResult(Integer... params) {
		// Do nothing
		return null;
	}

	protected void showResult(Integer res) {
		super.onPostExecute(res);

		// hide loading
		if (res == 1) {
			loadingView.setVisibility(View.GONE); // success
		} else {
			// show "no_data"
			loadingView.setText(R.string.no_data);
		}
	}

}
