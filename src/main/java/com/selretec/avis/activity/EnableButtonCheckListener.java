/*
 * Keeps a button's enabled state equal to a checkbox's checked state, so unchecking disables the
 * button again.
 */
package com.selretec.avis.activity;

import android.widget.Button;
import android.widget.CompoundButton;

final class EnableButtonCheckListener implements CompoundButton.OnCheckedChangeListener {

	private Button button;

	EnableButtonCheckListener(final Button button) {
		this.button = button;
	}

	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		button.setEnabled(isChecked);
	}
}
