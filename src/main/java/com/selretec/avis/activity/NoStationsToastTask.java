package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

final class NoStationsToastTask implements Runnable {
	private StationFetchTask task;

	NoStationsToastTask(StationFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Shown for an empty station list, using the no-match text, long and centered.
		Toast toast = Toast.makeText(task.map, task.map.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
