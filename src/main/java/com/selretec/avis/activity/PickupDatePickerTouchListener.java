/*
 * When the pickup date field is touched, loads the activity's current pickup date into its date
 * picker dialog and shows the dialog.
 */
package com.selretec.avis.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

final class PickupDatePickerTouchListener implements View.OnTouchListener
{
  private SearchActivity activity;

  PickupDatePickerTouchListener(final SearchActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(final View view, final MotionEvent event)
  {
    activity.departureDatePicker.updateDate(activity.departureCalendar.get(Calendar.YEAR), activity.departureCalendar.get(Calendar.MONTH), activity.departureCalendar.get(Calendar.DAY_OF_MONTH));
    activity.departureDatePicker.show();
    // Returning false leaves the touch to the view's own handling.
    return false;
  }
}
