/*
 * Shows or removes the perimeter bar on each click and keeps the map's perimeterBarVisible flag in
 * step.
 */
package com.selretec.avis.activity;

import android.view.View;

final class HomeMapToggleListener implements android.view.View.OnClickListener {
	private HomeMap map;

	HomeMapToggleListener(HomeMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View view) {
		// The choice rests on the flag and not on the view, so the flag must start out matching
		// the bar's initial visibility.
		if (map.perimeterBarVisible) {
			// The flag flips after the visibility changes.
			map.perimeterBar.setVisibility(View.GONE);
		} else {
			map.perimeterBar.setVisibility(View.VISIBLE);
		}
		map.perimeterBarVisible = !map.perimeterBarVisible;
	}

}
