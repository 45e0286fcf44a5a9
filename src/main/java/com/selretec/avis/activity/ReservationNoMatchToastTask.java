package com.selretec.avis.activity;

import android.widget.Toast;

import com.avis.android.au.R;

/**
 * Must run on the UI thread. Duration 1 is LENGTH_LONG and gravity 17 is Gravity.CENTER.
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
    final Toast toast = Toast.makeText(activity, activity.getText(R.string.http_err_nomatch), 1);
    toast.setGravity(17, 0, 0);
    toast.show();
  }
}
