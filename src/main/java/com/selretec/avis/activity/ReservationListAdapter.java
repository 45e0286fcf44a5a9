/*
 * Backs the reservation list. Each row shows the pickup weekday, date and time, a status or car
 * line, the car model and the pickup station, and gets click and long-click listeners. The row
 * count and items come from the adapter's own reservations field, and setReservations swaps that
 * list.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.avis.android.au.R;

import com.selretec.avis.model.Reservation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class ReservationListAdapter extends ArrayAdapter
{
  private final LayoutInflater inflater;
  /**
   * getCount, getItem and getView read this field, not the list given to the superclass
   * constructor.
   */
  private List reservations;
  private final DateFormat dateFormat;
  private final DateFormat timeFormat;
  final ReservationListActivity activity;

  public ReservationListAdapter(ReservationListActivity activity, Context context, List reservations)
  {
    super(context, R.layout.reservation_list_item, reservations);
    this.activity = activity;
    this.reservations = reservations;
    this.inflater = LayoutInflater.from(context);
    this.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    this.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
  }

  /**
   * Only replaces the list reference; the list view shows the change once notifyDataSetChanged is
   * called.
   */
  public final void setReservations(List reservations)
  {
    this.reservations = reservations;
  }

  public final Reservation getReservation(int index)
  {
    // The list is raw, so this cast throws ClassCastException if an element is not a Reservation.
    return ((Reservation)this.reservations.get(index));
  }

  public final int getCount()
  {
    return this.reservations.size();
  }

  public final Object getItem(int position)
  {
    return getReservation(position);
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled convertView is reused as it is; a new row is inflated only when none is passed
    // in.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.reservation_list_item, null);
    }
    final Reservation reservation = getReservation(position);
    final TextView dateText = (TextView)convertView.findViewById(R.id.res_list_date);
    final TextView shortText = (TextView)convertView.findViewById(R.id.res_list_1);
    final TextView focusText = (TextView)convertView.findViewById(R.id.res_list_2);
    final TextView infoText = (TextView)convertView.findViewById(R.id.res_list_3);
    // Made anew for each row. The pattern gives the full weekday name, a comma and a newline, so
    // the date text reads as three lines, e.g. "Monday," then the medium date, then the short
    // time.
    final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE,\n");
    dateText.setText(String.format(activity.getString(R.string.reservation_date), weekdayFormat.format(reservation.pickupDate) + this.dateFormat.format(reservation.pickupDate) + "\n" + this.timeFormat.format(reservation.pickupDate)));
    // Picks only the status text color: red for cancelled or past rentals, blue otherwise.
    boolean cancelled = false;
    // States 1, 0 and 2 each set the status text; any other state leaves the text from the view's
    // last use.
    switch (reservation.state)
    {
    case 1:
      cancelled = true;
      shortText.setText(R.string.reservation_cancelled);
      break;
    case 0:
      shortText.setText(reservation.car.getSippDescription());
      break;
    case 2:
      shortText.setText(R.string.reservation_checkedin);
    }
    final Date now = new Date();
    // A return date already past overrides the state text. State 1 keeps the cancelled label and
    // every other state shows expired, e.g. a checked-in rental whose return has passed reads as
    // expired in red.
    if (reservation.returnDate.compareTo(now) < 0)
    {
      if (reservation.state == 1)
      {
        shortText.setText(R.string.reservation_cancelled);
      }
      else
      {
        shortText.setText(R.string.reservation_expired);
      }
      cancelled = true;
    }
    shortText.setTextColor(cancelled ? activity.getResources().getColor(R.color.avisRed) : activity.getResources().getColor(R.color.blueText));
    focusText.setText(String.format(activity.getString(R.string.cars_example), reservation.car.getModel()));
    infoText.setText(reservation.pickupStation.getName() + ",  " + reservation.pickupStation.getCity());
    // New listeners are set on each bind so that a recycled view opens the reservation it now
    // shows.
    convertView.setOnClickListener(new ReservationClickListener(this, reservation));
    convertView.setOnLongClickListener(new ReservationLongClickListener(this));
    return convertView;
  }
}
