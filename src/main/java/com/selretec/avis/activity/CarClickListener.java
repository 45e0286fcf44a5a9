/*
 * Handles a tap on a car row by writing the tapped car into the list activity's shared
 * reservation, then passing that reservation to the car details screen.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

import com.selretec.avis.model.Car;

final class CarClickListener implements View.OnClickListener {

	private CarListAdapter adapter;

	private Car car;

	CarClickListener(CarListAdapter adapter, Car car) {
		this.adapter = adapter;
		this.car = car;
	}

	@Override
	public final void onClick(View view) {
		// This changes the activity's own reservation object, so the chosen car is still set on it
		// after the user returns to the list.
		adapter.activity.reservation.car = car;
		Intent intent = new Intent(adapter.context, CarDetailsActivity.class);
		intent.putExtra("reservation", adapter.activity.reservation);
		adapter.context.startActivity(intent);
	}

}
