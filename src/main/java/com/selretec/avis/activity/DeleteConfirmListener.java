/*
 * Runs once the delete is confirmed: it removes the activity's reservation from the local
 * database, closes that database and finishes the activity with RESULT_OK.
 */
package com.selretec.avis.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.selretec.avis.database.AvisDatabase;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
  private DeleteClickListener owner;

  DeleteConfirmListener(final DeleteClickListener owner)
  {
    this.owner = owner;
  }

  public final void onClick(final DialogInterface dialog, final int which)
  {
    AvisDatabase database = new AvisDatabase(this.owner.activity);
    database.deleteReservation(this.owner.activity.reservation);
    database.close();
    this.owner.activity.setResult(Activity.RESULT_OK);
    this.owner.activity.finish();
  }
}
