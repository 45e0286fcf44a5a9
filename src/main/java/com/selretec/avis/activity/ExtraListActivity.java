/*
 * Lets the user choose extras for a reservation and shows a running total. Every extra in the
 * application's shared list goes into a new list wrapped by the adapter. updateTotal sums the
 * adapter's items into both the reservation's extras amount and the total label. The next button
 * opens the reservation through a listener given this activity.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationListActivity;
import com.selretec.avis.model.Car;
import com.selretec.avis.model.Extra;
import com.selretec.avis.utils.AvisUtils;

import java.util.LinkedList;

public class ExtraListActivity extends OrientationListActivity {

	private ExtrasAdapter extrasAdapter;
	com.selretec.avis.model.Reservation reservation;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before any content is set, as the window requires
		// for a custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		
		// With no shared extras list the screen returns before setting any content or reading the
		// reservation.
		if(AvisApplication.extras == null){
			return;
		}
		setContentView(R.layout.extras_list);

		reservation = (com.selretec.avis.model.Reservation) getIntent().getExtras().get("reservation");
		// The extras go into a new list, so the adapter's list is separate from the shared one
		// while holding the same Extra objects.
		LinkedList<Extra> reservationExtras = new LinkedList<Extra>();
		for (Extra extra : AvisApplication.extras) {
			Car car = reservation.car;
			reservationExtras.add(extra);
		}
		extrasAdapter = new ExtrasAdapter(this, this, reservationExtras);
		setListAdapter(extrasAdapter);
		
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_text);
 
        TextView barTitle = (TextView) findViewById(R.id.bar_title);
        barTitle.setText(R.string.extras_title);
        
        Button search = (Button) findViewById(R.id.search_button);
		search.setText(R.string.cmd_next);
		search.setOnClickListener(new OpenReservationListener(this));
	

        ((TextView)findViewById(R.id.textView3)).setText(String.format("%1$.2f %2$s", reservation.car.getRate(), reservation.car.getCurrencyCode()));
        updateTotal();
    }
    
    /**
     * Recomputes the sum from scratch on each call, so repeated calls never double count; it does
     * nothing when the total label is absent.
     */
    final void updateTotal(){
    	TextView total = (TextView)findViewById(R.id.textView4);
    	if(total != null){
    		int days = AvisUtils.daysBetween(reservation.pickupDate,reservation.returnDate);
    		double sum = 0;
    		// Requires the adapter's items to be a LinkedList, which is what onCreate supplies.
    		for(Extra extra : (LinkedList<Extra>) extrasAdapter.items){
    			if(extra.getQuantity() > 0){
    				if(extra.isPricePerDay()){
        				// A per-day price is capped per unit: 5 days at 10 with a max of 40 gives
        				// a rate of 50, which exceeds 40, so 2 units add 80. A max of 0 means no
        				// cap.
        				double rate = days * extra.getPrice();
        				if(extra.getMaxPrice() > 0 && rate > extra.getMaxPrice()){
        					sum += extra.getQuantity() * extra.getMaxPrice();
        				}else{
            				sum += rate * extra.getQuantity();
        				}
    				}else{
    					// Flat-priced extras ignore the rental length: 2 units at 15 add 30.
    					sum += extra.getQuantity() * extra.getPrice();
    				}
    			}
    		}
    		// The sum is written back to the reservation as well as displayed.
    		reservation.extrasAmount = sum;
    		total.setText(String.format("%1$.2f %2$s", sum,AvisApplication.getCountryCurrency()));
    	}
    }
}
