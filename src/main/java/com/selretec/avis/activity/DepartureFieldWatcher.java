/*
 * Watches the departure text field and clears the activity's departure station once the text is
 * empty. Only the final text matters, so the other two callbacks are empty.
 */
package com.selretec.avis.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class DepartureFieldWatcher implements TextWatcher
{
  private SearchActivity activity;

  DepartureFieldWatcher(final SearchActivity activity)
  {
    this.activity = activity;
  }

  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
  {
  }

  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
  {
  }

  public final void afterTextChanged(final Editable s)
  {
    // Any non-empty edit leaves the chosen station in place.
    if (s.toString().length() == 0) {
      SearchActivity.clearDepartureStation(activity);
    }
  }
}
