package com.selretec.avis.activity;

import android.view.View;

final class NewFeatureCloseClickListener implements View.OnClickListener {

	private NewFeatureActivity activity;

	NewFeatureCloseClickListener(final NewFeatureActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		// Only finishes the activity; no result is set.
		activity.finish();
	}
}
