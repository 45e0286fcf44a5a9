package com.selretec.avis.activity;

import android.view.View;

import com.avis.android.au.R;

final class DetailsToggleListener implements View.OnClickListener {

	private CarDetailsActivity activity;

	DetailsToggleListener(CarDetailsActivity carDetailsActivity) {
		activity = carDetailsActivity;
	}

	@Override
	public final void onClick(View view) {
		// When detailsShown is true, the arrow shows up and the details box is visible; when false,
		// the arrow shows down and the box is gone.
		activity.detailsShown = !activity.detailsShown;
		activity.detailsButton.setBackgroundResource(activity.detailsShown ? R.drawable.up
				: R.drawable.down);
		activity.findViewById(R.id.details_box).setVisibility(
				!activity.detailsShown ? View.GONE : View.VISIBLE);
	}

}
