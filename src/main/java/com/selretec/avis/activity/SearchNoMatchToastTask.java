/*
 * Shows the no-match message as a long, centred toast. It uses the activity held by the
 * StationListFetchTask it was built with.
 */
package com.selretec.avis.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.avis.android.au.R;

/**
 * Must run on the UI thread.
 */
final class SearchNoMatchToastTask implements Runnable
{
  private StationListFetchTask handler;

  SearchNoMatchToastTask(final StationListFetchTask handler)
  {
    this.handler = handler;
  }

  public final void run()
  {
    final Toast toast = Toast.makeText(handler.activity, handler.activity.getText(R.string.http_err_nomatch), Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
}
