package com.selretec.avis.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.avis.android.au.R;

/**
 * On Click listener for toggling the available coupon field on and off.
 */
final class CouponToggleListener implements CompoundButton.OnCheckedChangeListener {

	// Parent activity
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	CouponToggleListener(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	final public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		// Visibility follows the checked state rather than flipping. GONE also frees the box's
		// layout space when unchecked.
		activity.findViewById(R.id.couponBox).setVisibility(isChecked ? View.VISIBLE : View.GONE);
		
	}	
}
