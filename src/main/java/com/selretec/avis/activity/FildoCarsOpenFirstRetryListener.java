/*
 * Selects car 0 as the shared selected car, shows the cancelable progress dialog, and then runs
 * the activity's refresh task on its own thread.
 */
package com.selretec.avis.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.model.FildoCar;

import java.util.ArrayList;

final class FildoCarsOpenFirstRetryListener implements android.view.View.OnClickListener {
	private FildoCarsActivity activity;
	private ArrayList cars;

	FildoCarsOpenFirstRetryListener(FildoCarsActivity activity, ArrayList cars) {
		this.activity = activity;
		this.cars = cars;
	}

	@Override
	public final void onClick(View view) {
		// The assignment happens before the thread starts; an empty list throws
		// IndexOutOfBoundsException here.
		FildoCarsActivity.selectedCar = (FildoCar)cars.get(0);
		FildoCarsActivity.checkInDialog = ProgressDialog.show(activity,null,activity.getText(R.string.fildo_http),true,true);
		(new Thread(activity.refreshTask)).start();
	}

}
