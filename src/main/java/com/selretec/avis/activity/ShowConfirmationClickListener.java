/*
 * Button handler for the pending-list dialog shown by ReservationResultRunnable; it ignores which
 * and always opens the reservation success screen.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class ShowConfirmationClickListener implements DialogInterface.OnClickListener {

	private ReservationResultRunnable owner;

	ShowConfirmationClickListener(final ReservationResultRunnable owner) {
		this.owner = owner;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
// show confirmation activity
		ReservationDataActivity.showReservationSuccess(owner.owner.activity);
	}
}
