/*
 * Maps the checked quantity radio button to a count of one, two or three on its extra, and sets
 * zero for any other id. It then asks the owning activity to recompute the total.
 */
package com.selretec.avis.activity;

import android.widget.RadioGroup;

import com.avis.android.au.R;
import com.selretec.avis.model.Extra;

final class ExtraQuantityRadioListener implements RadioGroup.OnCheckedChangeListener {
	private ExtrasAdapter adapter;
	private Extra extra;

	ExtraQuantityRadioListener(ExtrasAdapter adapter, Extra extra) {
		this.adapter = adapter;
		this.extra = extra;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.button_one:
			extra.setQuantity(1);
			break;

		case R.id.button_two:
			extra.setQuantity(2);
			break;

		case R.id.button_three:
			extra.setQuantity(3);
			break;

		// Any id other than the three buttons, such as -1 when the group's check is cleared, sets
		// the quantity to 0.
		default:
			extra.setQuantity(0);
			break;
		}
		// This runs after every change, so the total reflects the new quantity.
		adapter.activity.updateTotal();
	}

}
