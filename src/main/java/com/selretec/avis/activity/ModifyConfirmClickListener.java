/*
 * OK handler of the modify-reservation dialog: it copies the id of the reservation being modified
 * onto the form's reservation, then validates and submits it.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class ModifyConfirmClickListener implements DialogInterface.OnClickListener {

	private ReservationSubmitClickListener owner;

	ModifyConfirmClickListener(final ReservationSubmitClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
// mark reservation with reservation id
		owner.activity.reservation.reservationId = AvisApplication.modifiedReservation.reservationId;
// validate and submit reservation fields
		owner.activity.validateAndSubmit();
	}
}
