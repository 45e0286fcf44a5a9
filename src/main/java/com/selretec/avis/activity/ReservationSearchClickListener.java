/*
 * Checks the search form before starting the server lookup. It needs a last name, a reservation
 * number of exactly 11 characters once dashes are stripped, and a number not already stored on the
 * device. Only then does it show a progress dialog and start the activity's pendingSearch on a new
 * thread.
 */
package com.selretec.avis.activity;

import android.view.View;
import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.utils.AvisUtils;

final class ReservationSearchClickListener implements android.view.View.OnClickListener {
	private FindReservationActivity activity;

	ReservationSearchClickListener(FindReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String resId = ((EditText) activity.findViewById(R.id.resId)).getText().toString();
		String lastName = ((EditText) activity.findViewById(R.id.lastname)).getText().toString();
		// When the last name is empty, nothing happens and no message is shown.
		if (resId.length() >= 0 && lastName.length() > 0) {
			resId = Reservation.stripDashes(resId);
			// The length is checked after stripDashes, so characters it removes do not count
			// toward the 11.
			if (resId.length() != 11) {
				AvisUtils.showMessageOnUiThread(activity, activity.getString(R.string.search_err));
			} else {
				// The database is opened only for this check and closed right after it.
				AvisDatabase database = new AvisDatabase(activity);
				boolean exists = database.reservationExists(resId);
				database.close();
				// A reservation that already exists in the local database is not searched again;
				// the user gets a message instead.
				if (exists) {
					AvisUtils.showMessageOnUiThread(activity, activity.getString(R.string.http_err_modify_exists));
				} else {
					// The dialog is stored on the activity so pendingSearch can close it from its own
					// thread.
					activity.progressDialog = AnimatedProgressDialog
							.show(activity, activity.getText(R.string.http_rec));
					new Thread(activity.pendingSearch).start();
				}
			}
		}
	}

}
