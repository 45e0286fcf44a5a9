/*
 * Service dialog item handler that passes the clicked item's index, which, to
 * HomeScreen.handleServiceItem.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;

final class ServiceDialogClickListener implements DialogInterface.OnClickListener {

	private HomeScreen screen;

	ServiceDialogClickListener(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		HomeScreen.handleServiceItem(screen, which);
	}
}
