/*
 * Applies a picked pickup time to the pickup calendar and applies the same one-hour floor as the
 * date listener. It then resets the return to exactly one day after the pickup and refreshes the
 * six pickup and return views from the shared calendars.
 */
package com.selretec.avis.activity;

import android.widget.TextView;

import com.selretec.avis.utils.AvisUtils;
import com.selretec.avis.utils.MinuteStepTimePickerDialog;
import com.selretec.avis.utils.TimeSetListener;

import java.text.DateFormat;
import java.util.Calendar;

final class PickupTimeSetListener implements TimeSetListener
{
  private SearchActivity activity;
  private TextView departureDayText;
  private TextView departureDateText;
  private TextView departureTimeText;
  private TextView returnDayText;
  private TextView returnDateText;
  private TextView returnTimeText;

  PickupTimeSetListener(final SearchActivity activity, final TextView departureDayText, final TextView departureDateText, final TextView departureTimeText, final TextView returnDayText, final TextView returnDateText, final TextView returnTimeText)
  {
    this.activity = activity;
    this.departureDayText = departureDayText;
    this.departureDateText = departureDateText;
    this.departureTimeText = departureTimeText;
    this.returnDayText = returnDayText;
    this.returnDateText = returnDateText;
    this.returnTimeText = returnTimeText;
  }

  /**
   * hours is stored as HOUR_OF_DAY, so 0 to 23 is expected; in Calendar's default lenient mode a
   * larger value rolls into the next day.
   */
  @Override
  public final void onTimeSet(final int hours, final int mins)
  {
    // The date part is unchanged.
    this.activity.departureCalendar.set(Calendar.HOUR_OF_DAY, hours);
    this.activity.departureCalendar.set(Calendar.MINUTE, mins);
    // The floor is the current time passed through roundToTenMinutes, plus one hour. Any earlier
    // pickup, such as a time already gone today, is replaced by the floor, date included.
    final Calendar hourAhead = Calendar.getInstance();
    MinuteStepTimePickerDialog.roundToTenMinutes(hourAhead);
    hourAhead.add(Calendar.HOUR_OF_DAY, 1);
    if (this.activity.departureCalendar.before(hourAhead)) {
      this.activity.departureCalendar.setTime(hourAhead.getTime());
    }
    // The return is rebuilt from the pickup on every time pick, so a return date or time the user
    // set earlier is lost, e.g. a pickup at 14:00 gives a return at 14:00 the next day.
    this.activity.arrivalCalendar.setTime(this.activity.departureCalendar.getTime());
    this.activity.arrivalCalendar.add(Calendar.DATE, 1);
    // The clamp may move the pickup to the next day, and the return always moves, so the day and
    // date fields are refreshed too.
    this.departureDayText.setText(AvisUtils.getDayName(this.activity.departureCalendar.getTime()));
    this.departureDateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(this.activity.departureCalendar.getTime()));
    this.returnDayText.setText(AvisUtils.getDayName(this.activity.arrivalCalendar.getTime()));
    this.returnDateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(this.activity.arrivalCalendar.getTime()));
    this.departureTimeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(this.activity.departureCalendar.getTime()));
    // The return time copies the formatted text so both views show the same time.
    this.returnTimeText.setText(this.departureTimeText.getText());
  }
}
