/*
 * Runs on the UI thread after a booking succeeds. It moves the coupon code saved in preferences
 * into the reservation and clears the saved code. If the pending list is non-empty, it shows that
 * list in a dialog whose confirm button leads to the success screen; otherwise it goes straight to
 * the success screen.
 */
package com.selretec.avis.activity;

import android.preference.PreferenceManager;

import java.util.ArrayList;

import com.selretec.avis.utils.AvisUtils;

final class ReservationResultRunnable implements Runnable {

	/**
	 * Package-visible so that ShowConfirmationClickListener can reach the activity through this
	 * runnable.
	 */
	final ReservationSubmitTask owner;

	ReservationResultRunnable(final ReservationSubmitTask owner) {
		this.owner = owner;
	}

	public final void run() {
		ArrayList pendingList = AvisApplication.takePendingList();
		if(pendingList != null && pendingList.size() > 0) {
// take stored coupon code into reservation and clear it
			owner.activity.reservation.couponDiscarded = true;
			owner.activity.reservation.setCouponCode(PreferenceManager.getDefaultSharedPreferences(owner.activity).getString("avis.coupon", ""));
			PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().putString("avis.coupon", "").commit();

			AvisUtils.showListDialog(owner.activity, pendingList, new ShowConfirmationClickListener(this));
		} else {
// take stored coupon code into reservation and clear it
			owner.activity.reservation.setCouponCode(PreferenceManager.getDefaultSharedPreferences(owner.activity).getString("avis.coupon", ""));
			PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().putString("avis.coupon", "").commit();

// show confirmation activity
			ReservationDataActivity.showReservationSuccess(owner.activity);
		}
	}
}
