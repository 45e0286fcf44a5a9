/*
 * Saves the shown reservation to the local database. On success it shows a saved toast and calls
 * setupChangeButton; on failure it shows a general error toast.
 */
package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;

import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.utils.AvisUtils;

final class SaveReservationClickListener implements View.OnClickListener
{
  private ReservationOverviewActivity activity;

  SaveReservationClickListener(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View view)
  {
    final AvisDatabase database = new AvisDatabase(activity);
    if (database.saveReservation(activity.reservation))
    {
      AvisUtils.showToast(activity, R.string.res_saved);
      activity.setupChangeButton();
    }
    else
    {
      AvisUtils.showToast(activity, R.string.http_err_gen);
    }
    // The database is closed on both paths, after the save result has been used.
    database.close();
  }
}
