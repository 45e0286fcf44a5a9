/*
 * Handles a dialog button by closing the car list activity; which button was pressed is ignored.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	private CarListActivity activity;

	FinishActivityListener(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.finish();
	}

}
