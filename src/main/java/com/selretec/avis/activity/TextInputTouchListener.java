package com.selretec.avis.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Listener that sets the input type of the field on touch.
 */
final class TextInputTouchListener implements View.OnTouchListener {

	// Parent view field
	private EditText text;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param text
	 */
	TextInputTouchListener(EditText text) {
		
		this.text = text;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// The input type is reset on every touch, before the event is forwarded to the field.
		text.setInputType(112);
		text.onTouchEvent(event);
		// The field gets the event directly, and true stops any further touch handling.
		return true;
	}	
}
