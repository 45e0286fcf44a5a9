package com.selretec.avis.components;

import com.selretec.avis.model.Station;

/**
 * Callback that receives the Station picked by a click in ItemClickListener.
 */
public interface ItemSelectListener {
	public void onItemSelected(Station branch);
}
