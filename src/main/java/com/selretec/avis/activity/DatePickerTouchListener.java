package com.selretec.avis.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * On touch listener for arrival date picker, initializes state to current values.
 */
final class DatePickerTouchListener implements View.OnTouchListener {

	// Parent activity
	private SearchActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	DatePickerTouchListener(SearchActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	final public boolean onTouch(View v, MotionEvent event) {
		
		// Seeds the picker from arrivalCalendar on every touch, so it opens at the stored arrival
		// date.
		activity.arrivalDatePicker.updateDate(
				activity.arrivalCalendar.get(Calendar.YEAR),
				activity.arrivalCalendar.get(Calendar.MONTH),
				activity.arrivalCalendar.get(Calendar.DAY_OF_MONTH)
		);
		
		activity.arrivalDatePicker.show();
		
		// Returning false leaves the touch unconsumed, so the view still handles it too.
		return false;
	}
}
