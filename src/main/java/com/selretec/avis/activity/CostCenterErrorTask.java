/*
 * Handles a failed reservation submit. For code 1009 it hides the progress dialog and opens a
 * dialog with a one-line text field, whose OK goes to SaveCostCenterListener and whose Cancel does
 * nothing. Any other code shows the message that came with the error.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.widget.EditText;

import com.avis.android.au.R;

import com.selretec.avis.utils.AvisUtils;

final class CostCenterErrorTask implements Runnable
{
  /**
   * Package-visible so SaveCostCenterListener can reach the submitting activity and its
   * submitTask.
   */
  final ReservationSubmitTask submitter;
  private String errorCode;
  private String errorMessage;

  CostCenterErrorTask(final ReservationSubmitTask submitter, final String errorCode, final String errorMessage)
  {
    this.submitter = submitter;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public final void run()
  {
    // 1009: the server asks for a cost center, let the user enter one and retry
    if (Integer.parseInt(errorCode) == 1009) {
      submitter.activity.progressDialog.dismiss();
      EditText input = new EditText(this.submitter.activity);
      input.setMaxLines(1);
      new AlertDialog.Builder(this.submitter.activity).setMessage(R.string.http_err_costCenter).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).setView(input).setPositiveButton(this.submitter.activity.getString(android.R.string.ok), new SaveCostCenterListener(this, input)).setNegativeButton(this.submitter.activity.getString(android.R.string.cancel), new NoOpDialogClickListener()).create().show();
    } else {
            AvisUtils.showMessageOnUiThread(submitter.activity, errorMessage);
    }
  }
}
