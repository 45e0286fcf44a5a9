/*
 * Opens a three-item menu: modify, cancel the reservation, or close. The chosen index goes to
 * ModifyOptionsListener, so the item order here must match its switch cases.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.view.View;

import com.avis.android.au.R;

final class ModifyOptionsClickListener implements View.OnClickListener
{
  /**
   * Package-visible so ModifyOptionsListener can call back into the activity.
   */
  final ReservationOverviewActivity activity;

  ModifyOptionsClickListener(final ReservationOverviewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(this.activity.getString(R.string.share_title));
    builder.setInverseBackgroundForced(true);
    String[] items = { this.activity.getString(R.string.res_modify), this.activity.getString(R.string.res_cancel2), this.activity.getString(android.R.string.cancel) };
    builder.setItems(items, new ModifyOptionsListener(this));
    builder.create().show();
  }
}
