/*
 * Time-change listener that ignores every event, used to mute a TimePicker while its value is set.
 */
package com.selretec.avis.utils;

import android.widget.TimePicker;

final class NoOpTimeChangedListener implements TimePicker.OnTimeChangedListener {
	NoOpTimeChangedListener(){
		super();
	}
	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay,int minute) {
		// No op
	}
}
