package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

final class ReservationNextListener implements View.OnClickListener {

	private CarDetailsActivity activity;

	ReservationNextListener(CarDetailsActivity carDetailsActivity) {
		activity = carDetailsActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		// If any extras are loaded, the flow goes to the extras list first; otherwise it goes
		// straight to reservation data. Both carry the reservation.
		if (AvisApplication.extras != null && AvisApplication.extras.size() > 0) {
			intent = new Intent(activity, ExtraListActivity.class);
			intent.putExtra("reservation", activity.reservation);
			activity.startActivity(intent);
		} else {
			intent = new Intent(activity, ReservationDataActivity.class);
			intent.putExtra("reservation", activity.reservation);
			activity.startActivity(intent);
		}
	}

}
