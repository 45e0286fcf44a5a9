/*
 * Makes the second car of the list the shared selected car. It then shows a progress dialog and
 * starts the activity's refresh task on a new thread.
 */
package com.selretec.avis.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.model.FildoCar;

import java.util.ArrayList;

final class FildoCarsOpenSecondListener implements android.view.View.OnClickListener {
	private FildoCarsActivity activity;
	private ArrayList cars;

	FildoCarsOpenSecondListener(FildoCarsActivity activity, ArrayList cars) {
		this.activity = activity;
		this.cars = cars;
	}
	
	@Override
	public final void onClick(View view) {
		// Index 1 needs at least two cars; with only one, get(1) throws before any dialog appears.
		FildoCarsActivity.selectedCar = (FildoCar)cars.get(1);
		// The two true arguments make the dialog indeterminate and cancelable.
		FildoCarsActivity.checkInDialog = ProgressDialog.show(activity, null, activity.getText(R.string.fildo_http), true,
				true);
		(new Thread(activity.refreshTask)).start();
	}

}
