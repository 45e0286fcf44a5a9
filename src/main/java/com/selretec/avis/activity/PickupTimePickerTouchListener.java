/*
 * When the pickup time field is touched, loads the hour and minute of the pickup calendar into the
 * activity's time picker and shows it. Returning false lets the view handle the touch too.
 */
package com.selretec.avis.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

final class PickupTimePickerTouchListener implements View.OnTouchListener
{
  private SearchActivity activity;

  PickupTimePickerTouchListener(final SearchActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(final View view, final MotionEvent event)
  {
    activity.departureTimePicker.setTime(activity.departureCalendar.get(Calendar.HOUR_OF_DAY), activity.departureCalendar.get(Calendar.MINUTE));
    activity.departureTimePicker.show();
    return false;
  }
}
