/*
 * Acts on the modify menu's choice: index 0 starts the change search and index 1 shows the cancel
 * dialog.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class ModifyOptionsListener implements DialogInterface.OnClickListener
{
  private ModifyOptionsClickListener modifyOptions;

  ModifyOptionsListener(final ModifyOptionsClickListener modifyOptions)
  {
    this.modifyOptions = modifyOptions;
  }

  public final void onClick(final DialogInterface dialog, final int which)
  {
    switch (which)
    {
    case 0:
      ReservationOverviewActivity.startChangeSearch(this.modifyOptions.activity);
      break;
    case 1:
      // Index 2, the plain cancel item, falls outside both cases, as does any other index, so it
      // does nothing.
      ReservationOverviewActivity.showCancelDialog(modifyOptions.activity);
    }
  }
}
