/*
 * Opens the localized help URL through a chooser titled with the action string, so the user picks
 * the app each time.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class HelpWebClickListener implements android.view.View.OnClickListener {
	private HelpActivity activity;

	HelpWebClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AvisUtils.getLocalizedString(R.string.help_url)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.cmd_action)));
	}

}
