package com.selretec.avis.activity;

import android.view.View;

final class NewFeatureNextClickListener implements View.OnClickListener {

	private NewFeatureActivity activity;

	NewFeatureNextClickListener(final NewFeatureActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		// page is advanced before use. Page 3 wraps back to page 0, so the sizes cycle through
		// the three cases.
		activity.page++;

		if(activity.page == 3) {
			NewFeatureActivity.resetPage(activity);
		}
		switch(activity.page) {
			case 0:
				NewFeatureActivity.setHeaderTextSize(activity, 17.0F);
				NewFeatureActivity.setBodyTextSize(activity, 15.0F);
				break;

			case 1:
				NewFeatureActivity.setHeaderTextSize(activity, 19.0F);
				NewFeatureActivity.setBodyTextSize(activity, 17.0F);
				break;

			case 2:
				NewFeatureActivity.setHeaderTextSize(activity, 21.0F);
				NewFeatureActivity.setBodyTextSize(activity, 19.0F);
				break;
		}
	}
}
