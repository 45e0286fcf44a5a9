/*
 * Stateless click handler that delegates to AvisApplication to open preferences.
 */
package com.selretec.avis.activity;

import android.view.View;

final class OpenPreferencesClickListener implements View.OnClickListener {

	public final void onClick(final View v) {
		AvisApplication.openPreferences();
	}
}
