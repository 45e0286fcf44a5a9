/*
 * Opens the activity's context menu for a long-pressed favorite row. It returns true, so the press
 * is consumed and no click follows.
 */
package com.selretec.avis.activity;

import android.view.View;

final class FavoriteLongClickListener implements android.view.View.OnLongClickListener {
	private FavoriteListAdapter adapter;

	FavoriteLongClickListener(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.activity.openContextMenu(view);
		return true;
	}

}
