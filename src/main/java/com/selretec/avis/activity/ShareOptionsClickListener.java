/*
 * Opens the share menu for the reservation. State 1 gets only mail and cancel, handled by
 * ShareMailOptionListener; every other state also gets calendar, handled by ShareOptionsListener.
 * Each listener's index cases must match the item order built here.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.view.View;

import com.avis.android.au.R;

final class ShareOptionsClickListener implements View.OnClickListener
{
  /**
   * Package-visible so both share listeners can reach the activity and its reservation.
   */
  final ReservationOverviewActivity activity;

  ShareOptionsClickListener(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View view)
  {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    builder.setTitle(this.activity.getString(R.string.share_title));
    if (this.activity.reservation.state != 1)
    {
      final String[] items = { this.activity.getString(R.string.share_mail), this.activity.getString(R.string.share_cal), this.activity.getString(android.R.string.cancel) };
      builder.setItems(items, new ShareOptionsListener(this));
    }
    else
    {
      final String[] items = { this.activity.getString(R.string.share_mail), this.activity.getString(android.R.string.cancel) };
      builder.setItems(items, new ShareMailOptionListener(this));
    }
    builder.create().show();
  }
}
