/*
 * Shows one car from the reservation passed in the launching intent: a scaled car image, equipment
 * icons, description, model and rate, feature lines built from the car's flags, the terms the rate
 * includes, and the pickup and return stations and dates. Every view is filled once in onCreate,
 * and nothing is refreshed afterwards. The reservation is kept in a field, and the details toggle
 * and the next-step listener are both given this activity.
 */
package com.selretec.avis.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.EquipmentIcons;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.components.TickLine;
import com.selretec.avis.model.Car;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;

public class CarDetailsActivity extends OrientationActivity {
	
	com.selretec.avis.model.Reservation reservation;
	private ImageView carImage;
	private ViewGroup detailsBox;
	private ViewGroup includesBox;
	Button detailsButton;
	boolean detailsShown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AvisUtils.trackScreen(ActivityScreen.CAR_DETAIL_ACTIVITY);

		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry a reservation extra whose car, stations and dates
		// are set; none of them is null-checked here.
		reservation = (com.selretec.avis.model.Reservation)bundle.get("reservation");
		Car car = reservation.car;
		
        // The custom title must be requested before setContentView, and its layout set only after
        // it, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.car_details);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.search_title);
	    
	    carImage = (ImageView) findViewById(R.id.car_details_img);
	    
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The image takes a third of the screen width: on a 1080-pixel-wide display it is scaled
        // to 360 pixels wide.
        int carImgWidth = metrics.widthPixels / 3;
 	    
        Bitmap carBitmap = car.getBitmap();
        carImage.setImageBitmap(AvisApplication.scaleBitmap(carBitmap, carImgWidth, 95));
        
        EquipmentIcons equipIcons = (EquipmentIcons)findViewById(R.id.equip);
        equipIcons.set(car);
       
	    ((TextView) findViewById(R.id.car_details_desc)).setText(car.getSippDescription());
		((TextView) findViewById(R.id.car_details_model)).setText(String.format(getString(R.string.car_example), car.getModel()));
		((TextView) findViewById(R.id.car_details_price)).setText(String.format(getString(R.string.car_rate), car.getRate(), car.getCurrencyCode()));        

		// Shared layout for every feature line: full width, content height and 10dp side margins
		// converted to pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(AvisApplication.dpToPixels(10), 0, AvisApplication.dpToPixels(10), 0);
		this.detailsBox = (ViewGroup) findViewById(R.id.details_box);
		// Every feature line is inserted at this same index, after the box's first child, so each
		// new line pushes earlier ones down: with sunroof and ABS both set, ABS ends up above
		// sunroof.
		int insertIndex = 1;
		if(car.isSunRoof()){
			TextView tv = new TextView(this);
			tv.setText(R.string.car_sunRoof);
			detailsBox.addView(tv, insertIndex, lp);
		}
		if(car.isAirConditioning()){
			TextView tv = new TextView(this);
			tv.setText(R.string.car_ac);
			detailsBox.addView(tv, insertIndex, lp);
		}
		if(car.isAbs()){
			TextView tv = new TextView(this);
			tv.setText(R.string.car_abs);
			detailsBox.addView(tv, insertIndex, lp);
		}
		if(car.isRadio()){
			TextView tv = new TextView(this);
			tv.setText(R.string.car_radio);
			detailsBox.addView(tv, insertIndex, lp);
		}
		// A negative airbag level adds no line; levels 0, 1 and 2 pick the driver, passenger or
		// both text.
		if(car.getAirbagLevel() >= 0){
			TextView tv = new TextView(this);
			switch(car.getAirbagLevel()){
			case 0: tv.setText(R.string.car_airbag_driver); break;
			case 1: tv.setText(R.string.car_airbag_passenger); break;
			case 2: tv.setText(R.string.car_airbag_both); break;
			}
			 
			detailsBox.addView(tv, insertIndex, lp);
		}
		if(car.isElectricWindows()){
			TextView tv = new TextView(this);
			tv.setText(R.string.car_window);
			detailsBox.addView(tv, insertIndex, lp);
		}
		if(car.isFourWheelDrive()){
			TextView tv = new TextView(this);
			tv.setText(R.string.car_4WD);
			detailsBox.addView(tv, insertIndex, lp);
		}
		// Navigation is read from the model text rather than from a flag, and the match is
		// case-sensitive.
		if(car.getModel().contains("Navigation")){
			TextView tv = new TextView(this);
			tv.setText(R.string.car_navi);
			detailsBox.addView(tv, insertIndex, lp);
		}

		includesBox = (ViewGroup) findViewById(R.id.includes_box);
		// Each included term becomes one ticked line in the includes box, in list order; an empty
		// list adds no lines.
		for(String term : (ArrayList<String>) car.getTerms()){
			   TickLine tick = new TickLine(this);
			   tick.setText(term);
			   includesBox.addView(tick);
		}
		detailsButton = (Button) findViewById(R.id.button1);
		detailsButton.setOnClickListener(new DetailsToggleListener(this));
		
		TextView resTitle = (TextView) findViewById(R.id.res_title);
		TextView departureStationLabelTextView = (TextView) findViewById(R.id.res_dep_station_label);
		TextView departureStationTextView = (TextView) findViewById(R.id.res_dep_station);
		TextView departureDateLabelTextView = (TextView) findViewById(R.id.res_dep_date_label);
		TextView departureDateTextView = (TextView) findViewById(R.id.res_dep_date);
		TextView arrivalStationLabelTextView = (TextView) findViewById(R.id.res_arr_station_label);
		TextView arrivalStationTextView = (TextView) findViewById(R.id.res_arr_station);
		TextView arrivalDateLabelTextView = (TextView) findViewById(R.id.res_arr_date_label);
		TextView arrivalDateTextView = (TextView) findViewById(R.id.res_arr_date);
		
		resTitle.setText(R.string.car_reservation);

		departureStationLabelTextView.setText(R.string.car_pickup_station);
		departureDateLabelTextView.setText(R.string.car_pickup_date);
		arrivalStationLabelTextView.setText(R.string.car_delivery_station);
		arrivalDateLabelTextView.setText(R.string.car_delivery_date);

		// The address is laid out on three lines: street, then city, then country and postal code
		// separated by a space.
		departureStationTextView.setText(	this.reservation.pickupStation.getStreet() + "\n" + 
											this.reservation.pickupStation.getCity() + "\n" + 
											this.reservation.pickupStation.getCountry() + " " + this.reservation.pickupStation.getPostalCode());
		
		departureDateTextView.setText(AvisUtils.formatCarDate(reservation.pickupDate));
		
		arrivalStationTextView.setText(this.reservation.returnStation.getStreet() + "\n" + 
				this.reservation.returnStation.getCity() + "\n" + 
				this.reservation.returnStation.getCountry() + " " + this.reservation.returnStation.getPostalCode());

		arrivalDateTextView.setText(AvisUtils.formatCarDate(reservation.returnDate));
		
		// The shared search button is reused here as the next-step control, enabled and
		// relabelled.
		Button search = (Button) findViewById(R.id.search_button);
		search.setEnabled(true);    
		search.setText(R.string.cmd_next);
		search.setOnClickListener(new ReservationNextListener(this));
	}
}
