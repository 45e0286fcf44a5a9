package com.selretec.avis.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selretec.avis.utils.AvisUtils;
import com.selretec.avis.utils.MinuteStepTimePickerDialog;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Applies a picked pickup date, keeps pickup at least one hour ahead, and resets return to one day
 * later.
 */
final class PickupDateSetListener implements DatePickerDialog.OnDateSetListener
{
  private SearchActivity activity;
  private TextView departureDateText;
  private TextView departureDateTextLabel;
  private TextView departureTimeTextLabel;
  private TextView returnDateText;
  private TextView returnDateTextLabel;
  private TextView returnTimeTextLabel;

  PickupDateSetListener(final SearchActivity activity, final TextView departureDateText, final TextView departureDateTextLabel, final TextView departureTimeTextLabel, final TextView returnDateText, final TextView returnDateTextLabel, final TextView returnTimeTextLabel)
  {
    this.activity = activity;
    this.departureDateText = departureDateText;
    this.departureDateTextLabel = departureDateTextLabel;
    this.departureTimeTextLabel = departureTimeTextLabel;
    this.returnDateText = returnDateText;
    this.returnDateTextLabel = returnDateTextLabel;
    this.returnTimeTextLabel = returnTimeTextLabel;
  }

  public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth)
  {
    // Only the date changes, and monthOfYear is 0-based like Calendar. The time of day stays
    // unless the cutoff check below resets it.
    this.activity.departureCalendar.set(year, monthOfYear, dayOfMonth);
    if (!this.activity.departureCalendar.before(SearchActivity.getTomorrowMidnight()))
    {
      // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. Dates not before the cutoff start at 10:00,
      // and seconds are left as they were.
      this.activity.departureCalendar.set(11, 10);
      this.activity.departureCalendar.set(12, 0);
    }
    // pickup must be at least one hour from now
    final Calendar hourAhead = Calendar.getInstance();
    MinuteStepTimePickerDialog.roundToTenMinutes(hourAhead);
    // Example: a rounded 14:10 becomes 15:10. Any earlier pickup is moved to that time.
    hourAhead.add(11, 1);
    if (this.activity.departureCalendar.before(hourAhead)) {
      this.activity.departureCalendar.setTime(hourAhead.getTime());
    }
    this.activity.arrivalCalendar.setTime(this.activity.departureCalendar.getTime());
    // Field 5 is DATE, so return is pickup plus one day. This overwrites any earlier return
    // choice.
    this.activity.arrivalCalendar.add(5, 1);
    this.departureDateText.setText(AvisUtils.getDayName(this.activity.departureCalendar.getTime()));
    this.departureDateTextLabel.setText(DateFormat.getDateInstance(2).format(this.activity.departureCalendar.getTime()));
    this.departureTimeTextLabel.setText(DateFormat.getTimeInstance(3).format(this.activity.departureCalendar.getTime()));
    this.returnDateText.setText(AvisUtils.getDayName(this.activity.arrivalCalendar.getTime()));
    this.returnDateTextLabel.setText(DateFormat.getDateInstance(2).format(this.activity.arrivalCalendar.getTime()));
    this.returnTimeTextLabel.setText(DateFormat.getTimeInstance(3).format(this.activity.arrivalCalendar.getTime()));
  }
}
