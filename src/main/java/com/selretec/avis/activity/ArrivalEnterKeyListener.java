/*
 * Lets the Enter key in this field run the search from the arrival field and marks that event
 * handled; other keys and actions pass through.
 */
package com.selretec.avis.activity;

import android.view.KeyEvent;
import android.view.View;

final class ArrivalEnterKeyListener implements View.OnKeyListener
{
  private SearchActivity activity;

  ArrivalEnterKeyListener(final SearchActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(final View v, final int keyCode, final KeyEvent event)
  {
    boolean handled = false;
    // Only the key release counts, so one Enter press runs the search once instead of on both the
    // down and the up event.
    if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER))
    {
      activity.searchFromArrivalField();
      handled = true;
    }
    return handled;
  }
}
