/*
 * Applies a picked return time to the return calendar, keeping its date, and updates only the
 * return time view.
 */
package com.selretec.avis.activity;

import android.widget.TextView;

import com.selretec.avis.utils.TimeSetListener;

import java.text.DateFormat;
import java.util.Calendar;

final class ReturnTimeSetListener implements TimeSetListener
{
  private SearchActivity activity;
  private TextView returnTimeText;

  ReturnTimeSetListener(final SearchActivity activity, final TextView returnTimeText)
  {
    this.activity = activity;
    this.returnTimeText = returnTimeText;
  }

  @Override
  public final void onTimeSet(final int hours, final int mins)
  {
    activity.arrivalCalendar.set(Calendar.HOUR_OF_DAY, hours);
    activity.arrivalCalendar.set(Calendar.MINUTE, mins);
    // A return earlier than the pickup is raised to the pickup instant, e.g. pickup at 10:00 and
    // return picked at 09:00 on the same day gives a 10:00 return.
    if (activity.arrivalCalendar.before(activity.departureCalendar)) {
      activity.arrivalCalendar.setTime(activity.departureCalendar.getTime());
    }
    returnTimeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(activity.arrivalCalendar.getTime()));
  }
}
