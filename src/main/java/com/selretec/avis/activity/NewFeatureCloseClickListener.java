/*
 * Close button handler that simply finishes the new-feature activity it was built with.
 */
package com.selretec.avis.activity;

import android.view.View;

final class NewFeatureCloseClickListener implements View.OnClickListener {

	private NewFeatureActivity activity;

	NewFeatureCloseClickListener(final NewFeatureActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.finish();
	}
}
