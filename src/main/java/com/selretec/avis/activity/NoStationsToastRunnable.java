/*
 * Runs on the UI thread, posted by NearbyStationsFetchTask when a station reply parses to an empty
 * list, and shows a long, centered toast.
 */
package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

final class NoStationsToastRunnable implements Runnable {

	private NearbyStationsFetchTask task;

	NoStationsToastRunnable(final NearbyStationsFetchTask task) {
		this.task = task;
	}

	public final void run() {
// report no stations
		Toast toast = Toast.makeText(task.screen, task.screen.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
