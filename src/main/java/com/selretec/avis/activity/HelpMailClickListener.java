package com.selretec.avis.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class HelpMailClickListener implements android.view.View.OnClickListener {
	private HelpActivity activity;

	HelpMailClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The help mail address comes from a localized string resource, as the help URL does.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AvisUtils.getLocalizedString(R.string.help_mail)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.cmd_action)));
	}

}
