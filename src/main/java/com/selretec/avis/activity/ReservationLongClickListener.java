/*
 * Long-pressing a row opens the list activity's context menu for that view. Returning true
 * consumes the long press, so no normal click follows.
 */
package com.selretec.avis.activity;

import android.view.View;

final class ReservationLongClickListener implements View.OnLongClickListener
{
  private ReservationListAdapter adapter;

  ReservationLongClickListener(final ReservationListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final boolean onLongClick(final View view)
  {
    adapter.activity.openContextMenu(view);
    return true;
  }
}
