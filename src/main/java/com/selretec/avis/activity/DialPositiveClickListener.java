/*
 * OK-button handler of the call dialog built by PhoneCallClickListener; it opens the phone dialer
 * for the localized number.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class DialPositiveClickListener implements DialogInterface.OnClickListener {

	private PhoneCallClickListener owner;

	DialPositiveClickListener(final PhoneCallClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(final DialogInterface dialog, final int whichButton) {
		// ACTION_DIAL only fills in the number in the dialer; the user still places the call.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AvisUtils.getLocalizedString(R.string.tel_number)));
		owner.activity.startActivity(dialIntent);
	}
}
