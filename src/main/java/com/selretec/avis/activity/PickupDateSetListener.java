/*
 * Applies a picked pickup date to the activity's pickup calendar and enforces a minimum lead time.
 * It then resets the return to one day later and refreshes all six day, date and time views. Both
 * calendars are shared with the search activity's other pickup and return listeners, so each one
 * writes them and then rereads them for display.
 */
package com.selretec.avis.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selretec.avis.utils.AvisUtils;
import com.selretec.avis.utils.MinuteStepTimePickerDialog;

import java.text.DateFormat;
import java.util.Calendar;

final class PickupDateSetListener implements DatePickerDialog.OnDateSetListener
{
  private SearchActivity activity;
  /**
   * Day name, date and time views for pickup and return, all rewritten on every pick.
   */
  private TextView departureDayText;
  private TextView departureDateText;
  private TextView departureTimeText;
  private TextView returnDayText;
  private TextView returnDateText;
  private TextView returnTimeText;

  PickupDateSetListener(final SearchActivity activity, final TextView departureDayText, final TextView departureDateText, final TextView departureTimeText, final TextView returnDayText, final TextView returnDateText, final TextView returnTimeText)
  {
    this.activity = activity;
    this.departureDayText = departureDayText;
    this.departureDateText = departureDateText;
    this.departureTimeText = departureTimeText;
    this.returnDayText = returnDayText;
    this.returnDateText = returnDateText;
    this.returnTimeText = returnTimeText;
  }

  public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth)
  {
    // Only the year, month and day change, so the previous time of day stays unless a later step
    // replaces it.
    this.activity.departureCalendar.set(year, monthOfYear, dayOfMonth);
    if (!this.activity.departureCalendar.before(SearchActivity.getTomorrowMidnight()))
    {
      // Dates not before the cutoff start at 10:00, and seconds are left as they were.
      this.activity.departureCalendar.set(Calendar.HOUR_OF_DAY, 10);
      this.activity.departureCalendar.set(Calendar.MINUTE, 0);
    }
    // pickup must be at least one hour from now
    final Calendar hourAhead = Calendar.getInstance();
    // The floor is the current time passed through roundToTenMinutes, plus one hour.
    MinuteStepTimePickerDialog.roundToTenMinutes(hourAhead);
    hourAhead.add(Calendar.HOUR_OF_DAY, 1);
    // If the picked day is today, the time kept from before, or 10:00, may lie less than an hour
    // ahead. The pickup then becomes the floor exactly, date included, e.g. a pick made at 11:00
    // cannot keep a 10:00 pickup.
    if (this.activity.departureCalendar.before(hourAhead)) {
      this.activity.departureCalendar.setTime(hourAhead.getTime());
    }
    this.activity.arrivalCalendar.setTime(this.activity.departureCalendar.getTime());
    // Return is pickup plus one day. This overwrites any earlier return choice.
    this.activity.arrivalCalendar.add(Calendar.DATE, 1);
    // Views are formatted from the calendars after the clamping, so they show the stored values;
    // the MEDIUM date and SHORT time follow the device's default locale.
    this.departureDayText.setText(AvisUtils.getDayName(this.activity.departureCalendar.getTime()));
    this.departureDateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(this.activity.departureCalendar.getTime()));
    this.departureTimeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(this.activity.departureCalendar.getTime()));
    this.returnDayText.setText(AvisUtils.getDayName(this.activity.arrivalCalendar.getTime()));
    this.returnDateText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(this.activity.arrivalCalendar.getTime()));
    this.returnTimeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(this.activity.arrivalCalendar.getTime()));
  }
}
