package com.selretec.avis.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selretec.avis.utils.AvisUtils;

import java.text.DateFormat;

/**
 * Applies a picked return date and keeps the time of day, unless the return snaps to the pickup.
 */
final class ReturnDateSetListener implements DatePickerDialog.OnDateSetListener
{
  private SearchActivity activity;
  private TextView returnDateText;
  private TextView returnDateLabel;
  private TextView returnTimeText;

  ReturnDateSetListener(final SearchActivity activity, final TextView returnDateText, final TextView returnDateLabel, final TextView returnTimeText)
  {
    this.activity = activity;
    this.returnDateText = returnDateText;
    this.returnDateLabel = returnDateLabel;
    this.returnTimeText = returnTimeText;
  }

  public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth)
  {
    activity.arrivalCalendar.set(year, monthOfYear, dayOfMonth);
    // A return before pickup is moved to the exact pickup instant. Example: pickup day 10 and
    // picked day 8 gives day 10 at the pickup time.
    if (activity.arrivalCalendar.before(activity.departureCalendar)) {
      activity.arrivalCalendar.setTime(activity.departureCalendar.getTime());
    }
    returnDateText.setText(AvisUtils.getDayName(activity.arrivalCalendar.getTime()));
    returnDateLabel.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(activity.arrivalCalendar.getTime()));
    // The snap to the pickup instant may change the time too.
    returnTimeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(activity.arrivalCalendar.getTime()));
  }
}
