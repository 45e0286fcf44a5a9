package com.selretec.avis.activity;

import android.view.View;

final class HomeMapToggleListener implements android.view.View.OnClickListener {
	private HomeMap map;

	HomeMapToggleListener(HomeMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View view) {
		if (map.panelVisible) {
			// 8 is View.GONE and 0 is View.VISIBLE. The flag flips after the visibility changes.
			map.panel.setVisibility(8);
		} else {
			map.panel.setVisibility(0);
		}
		map.panelVisible = (!map.panelVisible) ? true : false;
	}

}
