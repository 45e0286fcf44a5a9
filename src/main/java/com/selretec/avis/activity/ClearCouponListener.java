/*
 * Handles a dialog button by clearing the saved coupon, writing an empty string under
 * "avis.coupon" in the default shared preferences.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class ClearCouponListener implements DialogInterface.OnClickListener {

	private CarListActivity activity;

	ClearCouponListener(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// commit() writes synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("avis.coupon", "").commit();
	}

}
