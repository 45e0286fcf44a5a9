package com.selretec.avis.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class DisclaimerMailListener implements android.view.View.OnClickListener {
	private DisclaimerActivity activity;

	DisclaimerMailListener(DisclaimerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The disclaimer mail address comes from a localized string resource, as on the button.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AvisUtils.getLocalizedString(R.string.disc_mail)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.cmd_action)));
	}

}
