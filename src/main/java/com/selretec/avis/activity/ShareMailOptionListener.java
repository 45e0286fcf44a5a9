/*
 * Handles the share menu built for reservations with state 1, where only mail and cancel are
 * offered. Index 0 sends the reservation summary through a chooser; any other index does nothing.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.avis.android.au.R;

final class ShareMailOptionListener implements DialogInterface.OnClickListener
{
  private ShareOptionsClickListener shareOptions;

  ShareMailOptionListener(final ShareOptionsClickListener shareOptions)
  {
    this.shareOptions = shareOptions;
  }

  public final void onClick(final DialogInterface dialog, final int which)
  {
    switch (which)
    {
    case 0:
      final Intent sendIntent = new Intent(Intent.ACTION_SEND);
      // The subject fills the share_file format with the reservation ID; the body is
      // buildSummary's text, sent as text/html.
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(shareOptions.activity.getString(R.string.share_file), shareOptions.activity.reservation.reservationId));
      sendIntent.putExtra(Intent.EXTRA_TEXT, shareOptions.activity.reservation.buildSummary(shareOptions.activity));
      sendIntent.setType("text/html");
      // The chooser lets the user pick any app that accepts the send intent.
      shareOptions.activity.startActivity(Intent.createChooser(sendIntent, this.shareOptions.activity.getString(R.string.cmd_action)));
      break;
    }
  }
}
