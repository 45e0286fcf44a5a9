package com.selretec.avis.activity;

import android.view.View;

final class HomeMapToggleListener implements android.view.View.OnClickListener {
	private HomeMap map;

	HomeMapToggleListener(HomeMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View view) {
		if (map.initialized) {
			// 8 is View.GONE and 0 is View.VISIBLE. The flag flips after the visibility changes.
			map.perimeterBar.setVisibility(8);
		} else {
			map.perimeterBar.setVisibility(0);
		}
		map.initialized = (!map.initialized) ? true : false;
	}

}
