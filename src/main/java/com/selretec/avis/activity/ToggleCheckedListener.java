/*
 * Stores an extra's on/off toggle as quantity 1 or 0, then has the adapter's activity recompute
 * the total.
 */
package com.selretec.avis.activity;

import android.widget.CompoundButton;

import com.selretec.avis.model.Extra;

final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	private ExtrasAdapter adapter;
	private Extra extra;
	
	ToggleCheckedListener(ExtrasAdapter adapter, Extra extra) {
		this.adapter = adapter;
		this.extra = extra;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		extra.setQuantity(isChecked ? 1 : 0);
		adapter.activity.updateTotal();
	}
}
