/*
 * Row inflated from tick_line into itself; setText writes to its tick_line_text view.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avis.android.au.R;

public class TickLine extends LinearLayout {

	private TextView textView;
	
	public TickLine(Context context) {
		super(context);
		init(context);
	}

	public TickLine(Context context, AttributeSet attrs) {
		// attrs is not passed to the LinearLayout constructor, so attributes on the XML tag are
		// not read by LinearLayout itself.
		super(context, null);
		init(context);
	}

	private void init(Context context) {
		(
		(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.tick_line, this);
		textView = (TextView)findViewById(R.id.tick_line_text);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}
}
