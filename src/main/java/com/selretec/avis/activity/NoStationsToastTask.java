package com.selretec.avis.activity;

import android.widget.Toast;

import com.avis.android.au.R;

final class NoStationsToastTask implements Runnable {
	private StationFetchTask task;

	NoStationsToastTask(StationFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Shown for an empty station list, using the no-match text, long and centered (1, 17).
		Toast toast = Toast.makeText(task.map, task.map.getText(R.string.http_err_nomatch), 1);
		toast.setGravity(17, 0, 0);
		toast.show();
	}

}
