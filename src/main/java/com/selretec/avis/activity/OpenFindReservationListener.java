package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens FindReservationActivity for a result, so that the list reloads when the user comes back.
 */
final class OpenFindReservationListener implements View.OnClickListener
{
  private ReservationListActivity activity;

  OpenFindReservationListener(final ReservationListActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View v)
  {
    final Intent intent = new Intent(this.activity, FindReservationActivity.class);
    activity.startActivityForResult(intent, 0);
  }
}
