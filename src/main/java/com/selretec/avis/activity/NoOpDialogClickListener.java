/*
 * Click listener that does nothing, so its button only closes the dialog.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
