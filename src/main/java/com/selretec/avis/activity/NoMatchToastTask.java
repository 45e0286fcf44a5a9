/*
 * Shows a long, centered no-match toast over the fetch task's map. StationFetchTask posts it to
 * the UI thread when the reply type is 1.
 */
package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

final class NoMatchToastTask implements Runnable {
	private StationFetchTask task;

	NoMatchToastTask(StationFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast toast = Toast.makeText(task.map, task.map.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
