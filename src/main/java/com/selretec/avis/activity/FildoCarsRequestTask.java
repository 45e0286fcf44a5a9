/*
 * Builds the Fildo cars URL from the reservation ID alone and passes it to the overview activity's
 * handleHttpConnection with code 106.
 */
package com.selretec.avis.activity;

import com.selretec.avis.utils.AvisUtils;

final class FildoCarsRequestTask implements Runnable
{
  private ReservationOverviewActivity activity;

  FildoCarsRequestTask(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    final String url = AvisUtils.buildFildoCarsUrl(activity.reservation.reservationId);
    ReservationOverviewActivity.handleHttpConnection(activity, url, 106);
  }
}
