/*
 * Shows the no-match message as a long toast centred on the screen. The overview activity is used
 * only as the toast's context and text source.
 */
package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

/**
 * Must run on the UI thread.
 */
final class ReservationNoMatchToastTask implements Runnable
{
  private ReservationOverviewActivity activity;

  ReservationNoMatchToastTask(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    final Toast toast = Toast.makeText(activity, activity.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
}
