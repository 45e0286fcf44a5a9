/*
 * Turns the checked radio button into a query for the car list adapter's filter: three buttons
 * pass fixed comma-separated letter lists, and any other id passes null.
 */
package com.selretec.avis.activity;

import android.widget.RadioGroup;

import com.avis.android.au.R;

final class CarFilterRadioListener implements RadioGroup.OnCheckedChangeListener {

	private CarListActivity activity;

	CarFilterRadioListener(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Filter.filter works asynchronously, so the list updates after this method has returned.
		switch (checkedId) {
		case R.id.radio1:
			activity.carAdapter.getFilter().filter("M,N,E,H");
			break;
		case R.id.radio2:
			activity.carAdapter.getFilter().filter("C,D,I,J,S,R");
			break;
		case R.id.radio3:
			activity.carAdapter.getFilter().filter("F,G,P,U,L,W,X,O");
			break;
		default:
			activity.carAdapter.getFilter().filter(null);
			break;
		}
	}

}
