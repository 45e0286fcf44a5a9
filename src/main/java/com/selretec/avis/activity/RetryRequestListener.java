package com.selretec.avis.activity;

import android.content.DialogInterface;

import com.avis.android.au.R;

import com.selretec.avis.components.AnimatedProgressDialog;

/**
 * Retry button: shows a new progress dialog and reruns refreshTask on a new thread, off the UI
 * thread.
 */
final class RetryRequestListener implements DialogInterface.OnClickListener
{
  private ReservationOverviewActivity activity;

  RetryRequestListener(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final DialogInterface dialog, final int which)
  {
    // Reassigned so a later dismiss() reaches the dialog now on screen.
    this.activity.progressDialog = AnimatedProgressDialog.show(activity, activity.getText(R.string.http_rec));
    new Thread(activity.refreshTask).start();
  }
}
