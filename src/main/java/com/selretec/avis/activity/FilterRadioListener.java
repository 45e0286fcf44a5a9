package com.selretec.avis.activity;

import android.widget.RadioGroup;

import com.avis.android.au.R;
import com.selretec.avis.model.Extra;

/**
 * Sets the extra's quantity from the checked radio button, then redraws the owning activity.
 */
final class FilterRadioListener implements RadioGroup.OnCheckedChangeListener {
	private ExtrasAdapter owner;
	private Extra selector;

	FilterRadioListener(ExtrasAdapter adapter, Extra extra) {
		owner = adapter;
		selector = extra;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.button_one:
			selector.setQuantity(1);
			break;

		case R.id.button_two:
			selector.setQuantity(2);
			break;

		case R.id.button_three:
			selector.setQuantity(3);
			break;

		// Any other id, including -1 when the group is cleared, sets the quantity to 0.
		default:
			selector.setQuantity(0);
			break;
		}
		// The refresh runs after the quantity is stored, so the redraw shows the new value.
		owner.activity.updateTotal();
	}

}
