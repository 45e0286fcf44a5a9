package com.selretec.avis.activity;

import android.view.View;

final class NewFeatureNextClickListener implements View.OnClickListener {

	private NewFeatureActivity activity;

	NewFeatureNextClickListener(final NewFeatureActivity a) {
		activity = a;
	}

	public final void onClick(final View v) {
		// page is advanced before use. Page 3 shows the last page and sets no image; pages above 3
		// change nothing.
		activity.page++;

		if(activity.page == 3) {
			activity.showLastPage();
		}
		switch(activity.page) {
			case 0:
				activity.setImage(17.0F);
				activity.setTextImage(15.0F);
				break;

			case 1:
				activity.setImage(19.0F);
				activity.setTextImage(17.0F);
				break;

			case 2:
				activity.setImage(21.0F);
				activity.setTextImage(19.0F);
				break;
		}
	}
}
