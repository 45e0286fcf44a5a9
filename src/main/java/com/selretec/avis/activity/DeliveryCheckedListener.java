/*
 * Ties the delivery checkbox to the search activity. It shows or hides the delivery box and
 * records the flag on the activity.
 */
package com.selretec.avis.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.avis.android.au.R;

final class DeliveryCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  private SearchActivity activity;

  DeliveryCheckedListener(final SearchActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
  {
    activity.findViewById(R.id.deliveryBox).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    activity.deliveryEnabled = isChecked;
    // With delivery off, the arrival station is set back to the departure station, which replaces
    // any separate return station chosen while delivery was on.
    if (!isChecked) {
      SearchActivity.applyArrivalStation(activity, activity.departureStation);
    }
  }
}
