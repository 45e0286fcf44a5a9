/*
 * Carries out the option picked in a favorite's action dialog. The first three options open the
 * search screen with the station and a request code for that option, and the fourth opens the
 * station finder; the favorite list is closed afterward in every case.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class FavoriteActionDialogListener implements
		android.content.DialogInterface.OnClickListener {
	private FavoriteItemClickListener parent;

	FavoriteActionDialogListener(FavoriteItemClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(parent.adapter.activity, SearchActivity.class);
		intent.putExtra("station", parent.item);
		// which is the index into the options array built by FavoriteItemClickListener; for
		// example, index 1, the pickup entry, sends request code 101.
		switch (which) {
		case 0:
			intent.putExtra("requestCode", 104);
			break;

		case 1:
			intent.putExtra("requestCode", 101);
			break;

		case 2:
			intent.putExtra("requestCode", 103);
			break;

		case 3:
			// This replaces the search intent entirely, so the station extra has to be put again.
			intent = new Intent(parent.adapter.activity, StationFinderActivity.class);
			intent.putExtra("station", parent.item);
			break;
		}

		parent.adapter.activity.startActivity(intent);
		parent.adapter.activity.finish();
	}

}
