/*
 * Sets RESULT_OK on the overview activity without finishing it, so that result goes back to the
 * caller whenever the activity later finishes.
 */
package com.selretec.avis.activity;

import android.app.Activity;

final class SetResultOkTask implements Runnable
{
  private ReservationOverviewActivity activity;

  SetResultOkTask(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    activity.setResult(Activity.RESULT_OK);
  }
}
