package com.selretec.avis.activity;

import android.widget.Toast;

import com.avis.android.au.R;

final class NoMatchToast implements Runnable {

	private AvisListActivity activity;

	NoMatchToast(AvisListActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Toast msg = Toast.makeText(activity,
				activity.getText(R.string.http_err_nomatch), 1);
		// Gravity 17 is Gravity.CENTER and duration 1 is Toast.LENGTH_LONG.
		msg.setGravity(17, 0, 0);
		msg.show();
	}

}
