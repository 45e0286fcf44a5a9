/*
 * Toggles a details layout between VISIBLE and GONE on each click, then updates the button to
 * match the new state: a visible layout gets the less drawable and the car_overview label, a
 * hidden one gets more and car_details.
 */
package com.selretec.avis.components;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.avis.android.au.R;

final class DetailsToggleListener implements View.OnClickListener {

	private LinearLayout layout;
	private Button button;

	DetailsToggleListener(LinearLayout layout, Button button) {
		this.layout = layout;
		this.button = button;
	}

	public final void onClick(View view) {
		layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		button.setBackgroundResource(layout.getVisibility() == View.VISIBLE ? R.drawable.less : R.drawable.more);
		button.setText(layout.getVisibility() == View.VISIBLE ? R.string.car_overview : R.string.car_details);
	}
	
}
