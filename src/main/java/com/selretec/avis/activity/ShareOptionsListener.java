/*
 * Acts on the full share menu: index 0 mails the reservation summary through a chooser, index 1
 * adds the reservation to a calendar, and index 2, the cancel item, does nothing.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.avis.android.au.R;

import com.selretec.avis.utils.AvisUtils;

final class ShareOptionsListener implements DialogInterface.OnClickListener
{
  private ShareOptionsClickListener shareOptions;

  ShareOptionsListener(final ShareOptionsClickListener shareOptions)
  {
    this.shareOptions = shareOptions;
  }

  public final void onClick(final DialogInterface dialog, final int which)
  {
    switch (which)
    {
    case 0:
      final Intent sendIntent = new Intent(Intent.ACTION_SEND);
      // The subject and body are built the same way as in the mail-only menu: the share_file
      // format with the reservation ID, and buildSummary's text as text/html.
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(shareOptions.activity.getString(R.string.share_file), shareOptions.activity.reservation.reservationId));
      sendIntent.putExtra(Intent.EXTRA_TEXT, shareOptions.activity.reservation.buildSummary(shareOptions.activity));
      sendIntent.setType("text/html");
      shareOptions.activity.startActivity(Intent.createChooser(sendIntent, this.shareOptions.activity.getString(R.string.cmd_action)));
      break;
    case 1:
      try
      {
        // Only the non-AU branch expects a result, which comes back to the activity with request
        // code 108.
        if(AvisApplication.isAuBuild()) {
            final Intent intent = AvisUtils.createCompleteCalendarIntent(shareOptions.activity, shareOptions.activity.reservation);
            shareOptions.activity.startActivity(intent);
        } else {
              final Intent intent = AvisUtils.createPickupCalendarIntent(shareOptions.activity, shareOptions.activity.reservation);
              shareOptions.activity.startActivityForResult(intent, 108);
        }
      }
      catch (Exception e)
      {
        AvisUtils.showToast(shareOptions.activity, R.string.share_err);
      }
    }
  }
}
