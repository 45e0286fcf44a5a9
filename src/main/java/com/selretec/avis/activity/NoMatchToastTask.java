package com.selretec.avis.activity;

import android.widget.Toast;

import com.avis.android.au.R;

final class NoMatchToastTask implements Runnable {
	private StationFetchTask task;

	NoMatchToastTask(StationFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Duration 1 is LENGTH_LONG and gravity 17 is CENTER.
		Toast toast = Toast.makeText(task.map, task.map.getText(R.string.http_err_nomatch), 1);
		toast.setGravity(17, 0, 0);
		toast.show();
	}

}
