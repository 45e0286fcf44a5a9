package com.selretec.avis.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * On touch listener for arrival time picker, initializes state to current values.
 */
final class TimePickerTouchListener implements View.OnTouchListener {

	// Parent activity
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	TimePickerTouchListener(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	final public boolean onTouch(View v, MotionEvent event) {
		
		// Seeds the picker with the 24-hour hour and the minute of arrivalCalendar on every touch.
		activity.arrivalTimePicker.setTime(
				activity.arrivalCalendar.get(Calendar.HOUR_OF_DAY),
				activity.arrivalCalendar.get(Calendar.MINUTE)
		);
		
		activity.arrivalTimePicker.show();
		
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
	
	
}
