/*
 * Builds the cancel URL from the reservation's ID and last name and passes it to the overview
 * activity's handleHttpConnection with code 105.
 */
package com.selretec.avis.activity;

import com.selretec.avis.utils.AvisUtils;

final class CancelReservationTask implements Runnable
{
  private ReservationOverviewActivity activity;

  CancelReservationTask(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    final String url = AvisUtils.buildCancelUrl(activity.reservation.reservationId, activity.reservation.lastName);
    ReservationOverviewActivity.handleHttpConnection(activity, url, 105);
  }
}
