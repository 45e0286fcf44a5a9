package com.selretec.avis.activity;

import android.widget.TextView;

import com.selretec.avis.utils.TimeSetListener;

import java.text.DateFormat;

/**
 * Applies a picked return time. The date part is unchanged.
 */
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
    activity.arrivalCalendar.set(11, hours);
    activity.arrivalCalendar.set(12, mins);
    // A return earlier than pickup snaps to the pickup instant, so return and pickup may be equal.
    if (activity.arrivalCalendar.before(activity.departureCalendar)) {
      activity.arrivalCalendar.setTime(activity.departureCalendar.getTime());
    }
    returnTimeText.setText(DateFormat.getTimeInstance(3).format(activity.arrivalCalendar.getTime()));
  }
}
