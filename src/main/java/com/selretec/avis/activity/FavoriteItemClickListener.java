/*
 * Handles a tap on a favorite row. In simple view it returns the station to the caller with
 * RESULT_OK and closes the screen. Otherwise it offers four actions in a list dialog, and
 * FavoriteActionDialogListener carries out the choice.
 */
package com.selretec.avis.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.model.Station;

final class FavoriteItemClickListener implements android.view.View.OnClickListener {
	/**
	 * Both fields are package-visible so that FavoriteActionDialogListener can read the activity
	 * and the tapped station.
	 */
	final FavoriteListAdapter adapter;
	final Station item;

	FavoriteItemClickListener(FavoriteListAdapter adapter, Station item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.activity.simpleView) {
			Intent intent = new Intent();
			intent.putExtra("station", item);
			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();
		} else {
			// The order matters, because FavoriteActionDialogListener maps indexes 0 to 3 to these
			// entries in this order.
			String[] options = { adapter.activity.getString(R.string.fav_both), adapter.activity
					.getString(R.string.search_pickup_station), adapter.activity
					.getString(R.string.search_delivery_station), adapter.activity
					.getString(R.string.service_stations) };
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			builder.setTitle(R.string.fav_hint).setItems(options, new FavoriteActionDialogListener(this)).create().show();
		}
	}

}
