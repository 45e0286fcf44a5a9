/*
 * Click handler that opens ReservationDataActivity, passing the extra-list activity's current
 * reservation as the reservation extra.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

final class OpenReservationListener implements View.OnClickListener {
	
	private ExtraListActivity activity;
	
	OpenReservationListener(ExtraListActivity activity) {	
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ReservationDataActivity.class);
		intent.putExtra("reservation", activity.reservation);
		activity.startActivity(intent);
	}
}
