package com.selretec.avis.activity;

import android.content.Intent;

import com.selretec.avis.model.Reservation;

/**
 * Runs on the UI thread. It opens the overview for the found reservation, flagged as a return
 * reservation, and closes the search screen. The overview's result goes on to the list that
 * opened the search screen.
 */
final class ReservationOpenTask implements Runnable {
	private ReservationLookupTask lookup;
	private Reservation reservation;

	ReservationOpenTask(ReservationLookupTask reservationLookupTask, Reservation reservation) {
		this.lookup = reservationLookupTask;
		this.reservation = reservation;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(lookup.activity, ReservationOverviewActivity.class);
		intent.putExtra("isReturnReservation", true);
		intent.putExtra("reservation", reservation);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		lookup.activity.startActivity(intent);
		lookup.activity.finish();
	}

}
