/*
 * Handles OK on the help phone dialog by opening the dialer with the localized support number
 * filled in. It reaches the activity through the dialog listener that created it.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class DialPhoneClickListener implements android.content.DialogInterface.OnClickListener {
	private HelpPhoneDialogListener parent;

	DialPhoneClickListener(HelpPhoneDialogListener helpPhoneDialogListener) {
		this.parent = helpPhoneDialogListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// ACTION_DIAL only fills in the number, and the user still has to press call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AvisUtils.getLocalizedString(R.string.tel_number)));
		parent.activity.startActivity(intent);
	}

}
