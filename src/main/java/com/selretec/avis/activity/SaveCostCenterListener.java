/*
 * Runs on OK in the cost center dialog. It stores the entered text in the default shared
 * preferences under "avis.costControl", shows a new progress dialog and reruns the activity's
 * submitTask on a new thread.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.avis.android.au.R;

import com.selretec.avis.components.AnimatedProgressDialog;

final class SaveCostCenterListener implements DialogInterface.OnClickListener
{
  private CostCenterErrorTask task;
  private EditText input;

  SaveCostCenterListener(final CostCenterErrorTask task, final EditText input)
  {
    this.task = task;
    this.input = input;
  }

  public final void onClick(final DialogInterface dialog, final int which)
  {
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.task.submitter.activity);
    SharedPreferences.Editor editor = settings.edit();
    // Empty input is stored as an empty string; nothing checks the text.
    editor.putString("avis.costControl", input.getText().toString());
    // commit writes synchronously and returns after the write, so the value is stored before the
    // retry thread starts.
    editor.commit();
    task.submitter.activity.progressDialog = AnimatedProgressDialog.show(this.task.submitter.activity, task.submitter.activity.getText(R.string.http_rec));
    new Thread(task.submitter.activity.submitTask).start();
  }
}
