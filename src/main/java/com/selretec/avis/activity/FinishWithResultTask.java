package com.selretec.avis.activity;

import android.app.Activity;

/**
 * The result is RESULT_OK. It is set before finish() so the caller receives it.
 */
final class FinishWithResultTask implements Runnable
{
  private ReservationOverviewActivity activity;

  FinishWithResultTask(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
