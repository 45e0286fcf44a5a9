/*
 * Builds and shows an info dialog with the add-favorite message. It is a Runnable so that it can
 * be posted, and its OK button only dismisses the dialog.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;

import com.avis.android.au.R;

final class AddFavoriteDialogTask implements Runnable {
	private FavoriteListActivity activity;

	AddFavoriteDialogTask(FavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.fav_add));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Because the dialog is not cancelable, the back key or an outside tap cannot close it;
		// only OK can.
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogDismissListener());
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
