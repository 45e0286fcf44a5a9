package com.selretec.avis.activity;

import android.content.DialogInterface;

import com.avis.android.au.R;

import com.selretec.avis.components.AnimatedProgressDialog;

/**
 * OK button of the cancel dialog: shows a new progress dialog and runs cancelTask on a new
 * thread, off the UI thread.
 */
final class CancelConfirmListener implements DialogInterface.OnClickListener
{
  private ReservationOverviewActivity activity;

  CancelConfirmListener(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final DialogInterface dialog, final int which)
  {
    // Reassigned so a later dismiss() reaches the dialog now on screen.
    this.activity.progressDialog = AnimatedProgressDialog.show(activity, activity.getText(R.string.http_rec));
    new Thread(activity.cancelTask).start();
  }
}
