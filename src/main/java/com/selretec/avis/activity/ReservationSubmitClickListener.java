package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.model.Reservation;

final class ReservationSubmitClickListener implements View.OnClickListener {

	final ReservationDataActivity activity;

	ReservationSubmitClickListener(final ReservationDataActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		// A non-null modifiedReservation means an existing reservation is being changed, so the
		// user confirms its formatted id first. Otherwise the form is validated and sent at once.
		if(AvisApplication.modifiedReservation != null) {
// confirm modify reservation
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(activity.getString(R.string.res_modify));
			builder.setMessage(String.format(activity.getString(R.string.res_question),
							Reservation.formatReservationId(AvisApplication.modifiedReservation.reservationId)));
			builder.setPositiveButton(activity.getString(android.R.string.ok),
					new ModifyConfirmClickListener(this));
			// Cancel has no listener and leaves the form unsent.
			builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
			builder.create().show();
		} else {
// validate and submit reservation fields
			activity.validateAndSubmit();
		}
	}
}
