/*
 * On each touch, sets the first-name field's input type to 112, then hands the event to the
 * field's own touch handling and consumes it.
 */
package com.selretec.avis.activity;

import android.view.MotionEvent;
import android.view.View;

final class FirstNameTouchListener implements View.OnTouchListener {

	private ReservationDataActivity activity;

	FirstNameTouchListener(final ReservationDataActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(final View v, final MotionEvent event) {
		activity.firstNameEdit.setInputType(112);
		activity.firstNameEdit.onTouchEvent(event);
		return true;
	}
}
