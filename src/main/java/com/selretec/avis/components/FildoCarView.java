/*
 * Card for one car. It inflates fildo_car into itself and shows a scaled picture, the number from
 * getMvaNumber, equipment icons and a check-in button, and it builds a detail list that a button
 * expands and collapses. setCar reads every value through static FildoCar methods. setCheckInDate
 * formats a time as HH:mm and passes it to the check-in button, which switches to its guaranteed
 * state. Detail lines are created with the stored context, which each constructor assigns after
 * init.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.model.FildoCar;
import com.selretec.avis.model.Reservation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FildoCarView extends LinearLayout {

	/**
	 * Used by createDetailText. It is assigned after init, so it is still null while the layout
	 * inflates.
	 */
	private Context context;
	
	public FildoCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public FildoCarView(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	private void init(Context context) {
		 (
		(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fildo_car, this, true);
	}

	public final FildoCheckInButton getCheckInButton() {
		return (FildoCheckInButton) findViewById(R.id.fildoCheckIn);
	}

	public void setCheckInDate(Date date) {
		// Formats 24-hour hours and minutes in the default locale and time zone, for example
		// 14:05; a new formatter is built on each call.
		SimpleDateFormat dfHour = new SimpleDateFormat("HH:mm");
		final String time = dfHour.format( date );
		getCheckInButton().setGuaranteed(time);
	}

	/**
	 * The picture is scaled to 260 by 164 with no dp conversion. The equipment icons receive -1 as
	 * the luggage count, which hides the bags. The check-in and availability flags go into the
	 * transmission and air conditioning positions.
	 */
	public void setCar(FildoCar fildoCar, String resID ) {

		((ImageView) findViewById(R.id.imageView1)).setImageBitmap(
				AvisApplication.scaleBitmap(FildoCar.getImage(), 260, 164) );
			((FildoCheckInButton) findViewById(R.id.fildoCheckIn)).setEnabled(true);
			((TextView)findViewById(R.id.textView2)).setText( FildoCar.getMvaNumber() );
			((EquipmentIcons)this.findViewById(R.id.equip)).set(FildoCar.getNumSeats(), -1, FildoCar.getNumDoors(), FildoCar.isCheckedIn(), FildoCar.isAvailable() );
		        
		final LinearLayout details = (LinearLayout)findViewById(R.id.fildo_details);
		// If the layout has no fildo_details, only a warning is logged, and neither the detail
		// lines nor the toggle button are set up.
		if ( details != null ) {
			// Insertion starts at index 1, so whatever the layout holds at index 0 stays first,
			// and each line takes the next slot. Calling setCar again adds another full set of
			// lines, because none are removed first.
			int index = 1;
			details.addView( createDetailText(true, context.getString( R.string.car_choice ) ), index++ );
			details.addView( createDetailText(false, String.format(context.getString(R.string.car_resID), Reservation.formatReservationId(resID))), index++ );
			details.addView( createDetailText(false,FildoCar.getModel() ), index++ );
			details.addView( createDetailText(false, String.format(context.getString(R.string.car_model), FildoCar.getMvaNumber())), index++ );
			details.addView( createDetailText(false,FildoCar.getFuel() ), index++ );
			details.addView( createDetailText(true, context.getString(R.string.car_props)), index++);
			FildoCar.getPlate();
			details.addView( createDetailText(false,FildoCar.getNavigation() ), index++ );
			details.addView( createDetailText(false,FildoCar.getDoors() ), index++ );
			details.addView( createDetailText(false,FildoCar.getSeats() ), index++ );
			details.addView( createDetailText(false,FildoCar.getTransmission() ), index++ );
			details.addView( createDetailText(false,FildoCar.getPower() ), index++ );
			details.addView( createDetailText(false,FildoCar.getColor() ), index++ );
			FildoCar.getEngine();
			details.addView( createDetailText(false,FildoCar.getAirCon() ), index++ );
			details.addView( createDetailText(false,FildoCar.getMiles() ), index++ );
			details.addView( createDetailText(false,FildoCar.getTyres() ), index++ );
			// An empty model year is shown as " - " in the car_co2 line; a null value throws
			// NullPointerException on length().
			final String co2 = (FildoCar.getModelYear().length() > 0)? FildoCar.getModelYear() : " - ";
			details.addView( createDetailText(false, String.format( context.getString(R.string.car_co2), co2 )), index++ );
			
			final Button btnDetails = (Button)findViewById(R.id.button1);
			// The list starts hidden; DetailsToggleListener receives both the list and the button.
			btnDetails.setOnClickListener( new DetailsToggleListener( details, btnDetails ) );
			details.setVisibility(View.GONE);
		} else {
			Log.w( "Avis.FildoCarView", "details view not found" );
		}
		
	}
	
	/**
	 * Builds one detail line with a 5 dp left margin. An empty string sets the view to GONE, so
	 * missing values take no space; a null string throws on length(). Title lines are drawn in
	 * bold blueText.
	 */
	private TextView createDetailText( boolean isTitle, String val ) {
         
         final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
	 	 params.setMargins( AvisApplication.dpToPixels( 5.0 ), 0, 0, 0 );
         final TextView textView = new TextView(context);
         textView.setLayoutParams( params );
         textView.setText(val);
         textView.setVisibility( val.length() > 0 ? View.VISIBLE : View.GONE);
         if (isTitle) {
     		textView.setTextColor( getResources().getColor( R.color.blueText ) );
     		textView.setTypeface( Typeface.DEFAULT_BOLD);
         }
         return textView;
	}
}
