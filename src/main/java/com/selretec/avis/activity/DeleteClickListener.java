/*
 * Asks the user to confirm deleting the shown reservation. OK goes to DeleteConfirmListener, which
 * does the deletion; Cancel has no listener and only closes the dialog.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.view.View;

import com.avis.android.au.R;

final class DeleteClickListener implements View.OnClickListener
{
  /**
   * Package-visible so DeleteConfirmListener can reach the activity and its reservation.
   */
  final ReservationOverviewActivity activity;

  DeleteClickListener(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View view)
  {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setTitle(activity.getString(R.string.cmd_delete));
    builder.setMessage(activity.getString(R.string.reservation_delete));
    builder.setPositiveButton(activity.getString(android.R.string.ok), new DeleteConfirmListener(this));
    builder.setNegativeButton(R.string.cancel, null);
    builder.create().show();
  }
}
