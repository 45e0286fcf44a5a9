/*
 * Click handler on the reservation form that opens the terms activity, passing no extras.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.view.View;

final class TermsClickListener implements View.OnClickListener {

	private ReservationDataActivity activity;

	TermsClickListener(final ReservationDataActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		Intent termsIntent = new Intent(activity, TermsActivity.class);
		activity.startActivity(termsIntent);
	}
}
