/*
 * Opens the overview screen for one list row. The row's reservation goes into the intent under the
 * "reservation" extra, and the list activity starts it for a result.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

import com.selretec.avis.model.Reservation;

final class ReservationClickListener implements View.OnClickListener
{
  private ReservationListAdapter adapter;
  private Reservation reservation;

  ReservationClickListener(final ReservationListAdapter adapter, final Reservation reservation)
  {
    this.adapter = adapter;
    this.reservation = reservation;
  }

  public final void onClick(final View view)
  {
    Intent intent = new Intent(this.adapter.activity, ReservationOverviewActivity.class);
    intent.putExtra("reservation", this.reservation);
    adapter.activity.startActivityForResult(intent, 0);
  }
}
