/*
 * Check-in button built in code from an icon that fills the layout, a bold title, and a smaller
 * subtitle placed below the title. Each state method (setEnabled, setGuaranteed, setImpossible and
 * setFeedback) rewrites the icon, both texts and both colours, so the most recent call decides
 * what is shown. init ends with setEnabled(false), so a new button starts with the not-yet icon
 * and silver text.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avis.android.au.R;

public class FildoCheckInButton extends RelativeLayout {

	private ImageView statusIcon;
	private TextView titleText;
	private TextView subtitleText;
	/**
	 * Needed for strings and colours. init assigns it first because setEnabled, which init calls
	 * at the end, reads it.
	 */
	private Context context;

	public FildoCheckInButton(Context context) {
		super(context);
		init(context);
	}

	public FildoCheckInButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FildoCheckInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		this.context = context;

		statusIcon = new ImageView(context);
		// The icon fills the whole layout; the title and subtitle are added after it and therefore
		// draw on top.
		final RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT );
		statusIcon.setLayoutParams(iconLayout);
		statusIcon.setImageResource( R.drawable.check_in_done );

		addView(statusIcon);
		
		titleText = new TextView(context);
		final RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// The padding is 5 raw pixels, not dp; the text size is given in sp.
		titleText.setPadding(5, 0, 0, 0);
		titleText.setTextSize(14);
		titleText.setTypeface( Typeface.DEFAULT_BOLD );
		titleText.setLayoutParams(titleLayout);
		// This id exists only so that the subtitle's BELOW rule can refer to the title; it must
		// not clash with another child's id here.
		titleText.setId(1);
		addView(titleText);
		
		subtitleText = new TextView(context);
		subtitleText.setPadding(5, 0, 0, 0);
		final RelativeLayout.LayoutParams subtitleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		subtitleLayout.addRule( RelativeLayout.BELOW, titleText.getId() );
		// A -2 px top margin pulls the subtitle up slightly against the title.
		subtitleLayout.setMargins(0, -2, 0, 0);
		subtitleText.setTextSize(12);
		subtitleText.setLayoutParams( subtitleLayout );
		addView( subtitleText );

		setEnabled( false );
			
	}

	@Override
	public void setEnabled(boolean enabled) {
		// When enabled, it shows the check_in_button icon, the checkin_poss subtitle and black
		// text. Otherwise it shows check_in_not_yet, checkin_imposs and silver text. The title is
		// checkin in both cases.
		statusIcon.setImageResource( (enabled ? R.drawable.check_in_button : R.drawable.check_in_not_yet) );
		titleText.setText(R.string.checkin);
		subtitleText.setText((enabled ? R.string.checkin_poss : R.string.checkin_imposs));
		titleText.setTextColor( context.getResources().getColor( (enabled ? R.color.black : R.color.silver )) );
		subtitleText.setTextColor( context.getResources().getColor( (enabled ? R.color.black : R.color.silver )) );
	}

	public void setGuaranteed( String time ) {
		statusIcon.setImageResource( R.drawable.check_in_done );
		titleText.setText(R.string.checkin_guaranteed);
		// The time is inserted into the checkin_time format string; FildoCarView supplies it as
		// HH:mm, for example 14:05.
		subtitleText.setText( String.format( context.getString(R.string.checkin_time), time ) );
		titleText.setTextColor( context.getResources().getColor( R.color.blueText) );
		subtitleText.setTextColor( context.getResources().getColor( R.color.blueText) );
	}
	
	public void setImpossible() {
		statusIcon.setImageResource( R.drawable.check_in_not_yet );
		titleText.setText(R.string.checkin);
		subtitleText.setText( R.string.checkin_passed );
		 titleText.setTextColor( context.getResources().getColor( R.color.silver) );
		 subtitleText.setTextColor( context.getResources().getColor( R.color.silver) );
	}
	
	public void setFeedback( boolean isOwning ) {
		// When isOwning is true, it shows the not-yet icon with checkin_passed. When false, it
		// shows the button icon with checkin_poss. The text is black in both cases.
		statusIcon.setImageResource( isOwning ? R.drawable.check_in_not_yet : R.drawable.check_in_button );
		titleText.setText( R.string.checkin_feedback );
		subtitleText.setText( ( isOwning ? R.string.checkin_passed : R.string.checkin_poss ) );
		titleText.setTextColor( context.getResources().getColor( R.color.black ) );
		subtitleText.setTextColor( context.getResources().getColor( R.color.black) );
	}
	
}
