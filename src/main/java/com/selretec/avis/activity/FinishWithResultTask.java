package com.selretec.avis.activity;

/**
 * Result -1 is RESULT_OK. It is set before finish() so the caller receives it.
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
    activity.setResult(-1);
    activity.finish();
  }
}
