/*
 * Forwards a click to the listener together with the Station fixed at construction, so one
 * instance serves one row; clicks are ignored while the listener is null.
 */
package com.selretec.avis.components;

import android.view.View;

import com.selretec.avis.model.Station;

final class ItemClickListener implements View.OnClickListener {

	private ItemSelectListener listener;
	private Station branch;
	
	ItemClickListener(ItemSelectListener listener, Station branch) {
		this.listener = listener;
		this.branch = branch;
	}

	public final void onClick(View view) {
		if ( listener != null )
			listener.onItemSelected(branch);
	}

}
