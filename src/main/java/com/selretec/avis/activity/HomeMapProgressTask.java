package com.selretec.avis.activity;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;

final class HomeMapProgressTask implements Runnable {
	private HomeMap map;

	HomeMapProgressTask(HomeMap map) {
		this.map = map;
	}

	@Override
	public final void run() {
		// Must run on the UI thread. The dialog is shown before refreshTask starts, because
		// that task closes it.
		map.progressDialog = AnimatedProgressDialog.show(map, map.getText(R.string.http_rec));
		new Thread(map.refreshTask).start();
	}

}
