/*
 * RadioGroup that gives its buttons segment backgrounds once inflation finishes. A single child
 * gets segment_button. Otherwise the first child gets a left piece, the last a right piece and
 * each one between a middle piece, all from either the red set or the plain set, chosen by the
 * first AttrIds.attrExtra flag. Children added in code after inflation get no background, and the
 * one-argument constructor always uses the plain set.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.library.ui.res.AttrIds;
import com.avis.android.au.R;

public class SegmentedControl extends RadioGroup {

	private boolean useRedStyle;
	
	public SegmentedControl(Context context) {
		super(context);
	}

	public SegmentedControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray attributes = context.obtainStyledAttributes( attrs, AttrIds.attrExtra, 0, 0);
		useRedStyle = attributes.getBoolean(0, false);
		attributes.recycle();
	}

	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
			
		
		// With four buttons, index 0 is left, 1 and 2 are middle and 3 is right. With two buttons
		// the middle loop does not run. With none, nothing changes.
		final int buttonsCount = super.getChildCount(); 
		if (buttonsCount == 1) {
			
			super.getChildAt(0).setBackgroundResource( R.drawable.segment_button);
			
		} else if (buttonsCount > 1) {
			
		    super.getChildAt(0).setBackgroundResource( useRedStyle ? R.drawable.segment_radio_red_left : R.drawable.segment_radio_left );
		    
		    for(int i = 1; i < (buttonsCount-1); ++i ) {
		    	super.getChildAt(i).setBackgroundResource( useRedStyle ? R.drawable.segment_radio_red_middle : R.drawable.segment_radio_middle);
		    }
		    
		    super.getChildAt( (buttonsCount - 1) ).setBackgroundResource( useRedStyle ? R.drawable.segment_radio_red_right : R.drawable.segment_radio_right );
		    
		}
	}
	
	@Override
	public void check(int id) {
		super.check(id);
		// find the appropriate radio button and set it to true
		final View v = findViewById(id);
		if ( (v != null) && (v instanceof RadioButton ) ) {
		  ((RadioButton)v).setChecked(true);
		}
	}
	
}
